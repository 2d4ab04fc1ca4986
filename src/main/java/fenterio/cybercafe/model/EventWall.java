/*
 * Holds nothing; subscribers react only to receiving it.
 */
package fenterio.cybercafe.model;

/**
 * @Description：致敬墙有了更新之后，就会发送
 */

public class EventWall {
    public EventWall() {
    }
}
