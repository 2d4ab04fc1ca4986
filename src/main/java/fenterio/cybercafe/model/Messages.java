/*
 * Summary of one message type: the type code, the unread count, the last message, an avatar URL
 * and a time. Every string getter returns an empty string for a missing value.
 */
package fenterio.cybercafe.model;

/**
 * 一类消息的未读数和最后一条：messageType 1 与我相关，2 任务，3 网吧服务，4 系统推送，5 好友消息，7 战队
 */
public class Messages extends CommonResult {
    private String messageType;
    private int messageCount;
    private String lastMessage;
    private String headPhotoUrl;
    private String lastMessageTime;

    public String getMessageType() {
        // The type is a string, so compare it with "5" as text, not with the number 5.
        return messageType == null ? "" : messageType;
    }

    public int getMessageCount() {
        // A plain int that reads 0 when the count is absent.
        return messageCount;
    }

    public String getLastMessage() {
        return lastMessage == null ? "" : lastMessage;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl == null ? "" : headPhotoUrl;
    }

    public String getLastMessageTime() {
        return lastMessageTime == null ? "" : lastMessageTime;
    }
}
