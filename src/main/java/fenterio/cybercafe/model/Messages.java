package fenterio.cybercafe.model;

/**
 * 一类消息：类型、未读数、最后一条及其时间
 */
public class Messages extends CommonResult {
    private String messageType;
    private int messageCount;
    private String lastMessage;
    private String lastMessageTime;

    public String getMessageType() {
        return messageType;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }
}
