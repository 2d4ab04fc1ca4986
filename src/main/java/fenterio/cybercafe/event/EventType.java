/*
 * The three kinds of change an event can report.
 */
package fenterio.cybercafe.event;

public enum EventType {
    CREATE, UPDATE, DELETE
}
