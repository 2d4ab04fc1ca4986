/*
 * Carries one group change: its EventType plus the group's name and description, set once in the
 * constructor and never changed after.
 */
package fenterio.cybercafe.event;

public class GroupEvent {

    private EventType type;

    private String groupName;

    private String groupDescription;

    public GroupEvent(EventType type, String groupName, String groupDescription) {
        this.type = type;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
    }

    public EventType getType() {
        return type;
    }

    /**
     * A null name or description is read back as an empty string, so callers need no null checks.
     */
    public String getGroupName() {
        return (groupName == null ? "" : groupName);
    }

    public String getGroupDescription() {
        return (groupDescription == null ? "" : groupDescription);
    }

}
