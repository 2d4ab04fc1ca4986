/*
 * Immutable event that carries a message category and its count; getName turns a null name into an
 * empty string, so receivers can compare it without a null check.
 */
package fenterio.cybercafe.model;

/**
 * 未读消息数的变化：name 为消息类别（"消息"、"朋友圈"、"好友消息"…），number 为数量或有无（1/0）
 */
public class EventBusMessageNumber {
    private final String name;
    private final int number;

    public EventBusMessageNumber(String name, int number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getNumber() {
        return number;
    }
}
