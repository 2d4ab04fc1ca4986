/*
 * Has no state; posting an instance is the whole message.
 */
package fenterio.cybercafe.model;

/**
 * @Description：咨询或者有新消息来临的时候发出这个EventBus
 */

public class EventInfo {
    public EventInfo() {
    }
}
