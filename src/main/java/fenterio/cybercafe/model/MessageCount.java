/*
 * Unread counts for each message type, held as a list of Messages that is returned as received and
 * may be null.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 各类消息的未读数
 */
public class MessageCount extends CommonResult {
    private List<Messages> messages;

    public List<Messages> getMessages() {
        return messages;
    }
}
