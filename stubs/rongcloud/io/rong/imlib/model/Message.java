/*
 * Stand-in for RongCloud IM (io.rong.imlib / io.rong.imkit), because neither the SDK nor its
 * service can be had. A small in-app replacement written from the app's callers: one text message:
 * who sent it, what it says and when.
 */
package io.rong.imlib.model;

public class Message {

    private final String senderUserId;
    private final String content;
    private final long sentTime;

    public Message(String senderUserId, String content, long sentTime) {
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
