/*
 * Carries no payload; receivers learn only that the event occurred.
 */
package fenterio.cybercafe.model;

/**
 * @Description：兑换礼品之后显示发出EventBus，然后界面刷新
 */

public class EventExchange {
    public EventExchange() {
    }
}
