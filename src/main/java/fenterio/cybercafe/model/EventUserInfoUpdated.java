/*
 * Has no fields; the event's type is the only information it carries.
 */
package fenterio.cybercafe.model;

/**
 * @Description：用户信息有了更新之后要发送的EventBus
 */

public class EventUserInfoUpdated {
    public EventUserInfoUpdated() {
    }
}
