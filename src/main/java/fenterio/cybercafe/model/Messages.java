package fenterio.cybercafe.model;

/**
 * 一类消息的未读数和最后一条：messageType 1 与我相关，5 好友消息
 */
public class Messages extends CommonResult {
    private String messageType;
    private int messageCount;
    private String lastMessage;
    private String headPhotoUrl;

    public String getMessageType() {
        return messageType == null ? "" : messageType;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getLastMessage() {
        return lastMessage == null ? "" : lastMessage;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl == null ? "" : headPhotoUrl;
    }
}
