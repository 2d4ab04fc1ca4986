/*
 * Stand-in for RongCloud IM (io.rong.imlib / io.rong.imkit), because neither the SDK nor its
 * service can be had. A small in-app replacement written from the app's callers: a conversation as
 * the current user sees it in the list (its type, the other person or discussion, a title, what
 * came last).
 */
package io.rong.imlib.model;

public class Conversation {

    private final ConversationType conversationType;
    private final String targetId;
    private final String conversationTitle;
    private final int unreadMessageCount;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle,
                        int unreadMessageCount, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
        this.unreadMessageCount = unreadMessageCount;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** null when the conversation holds no message. */
    public Message getLatestMessage() {
        return latestMessage;
    }

    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        CHATROOM("chatroom"),
        SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The lower-case name used in conversation URIs. */
        public String getName() {
            return name;
        }

        /** The type with that lower-case name, or null. */
        public static ConversationType fromName(String name) {
            for (ConversationType type : values()) {
                if (type.name.equals(name)) return type;
            }
            return null;
        }
    }
}
