/*
 * Holds no data; subscribers react to its type alone.
 */
package fenterio.cybercafe.model;

/**
 * @Description：有关咨询不为空时发出这个EventBus
 */

public class EventInfoNum {
    public EventInfoNum() {
    }
}
