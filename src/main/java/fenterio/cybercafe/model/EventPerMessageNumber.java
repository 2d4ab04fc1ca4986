/*
 * Immutable event that pairs a personal message category with its unread count; unlike
 * EventBusMessageNumber, getName returns a null name as it is.
 */
package fenterio.cybercafe.model;

/**
 * @Description：个人消息数变化时发出的EventBus，name 为消息类别（"系统消息"、"战队消息"、"消息"），number 为未读数
 */

public class EventPerMessageNumber {
    private final String name;
    private final int number;

    public EventPerMessageNumber(String name, int number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }
}
