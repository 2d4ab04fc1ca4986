/*
 * Has no fields, so it acts purely as a signal by its type.
 */
package fenterio.cybercafe.model;

/**
 * @Description：加入或者退出群组之后发出该EventBus
 */

public class EventGroup {

    public EventGroup() {
    }
}
