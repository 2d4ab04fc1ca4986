/*
 * Has no fields, so posting it only signals that the event happened.
 */
package fenterio.cybercafe.model;

/**
 * @Description：座位预约成功之后发出的这个EventBus
 */

public class EventBookSeat {

    public EventBookSeat() {
    }
}
