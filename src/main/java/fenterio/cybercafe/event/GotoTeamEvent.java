/*
 * Empty marker class: an instance carries no data, only its type.
 */
package fenterio.cybercafe.event;

public class GotoTeamEvent {
}
