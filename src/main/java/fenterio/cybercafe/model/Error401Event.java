/*
 * Carries no data, so receivers can react only to its arrival and its type.
 */
package fenterio.cybercafe.model;

/**
 * @Description：401异常发生的时候发出的event
 */

public class Error401Event {
    public Error401Event() {
    }
}
