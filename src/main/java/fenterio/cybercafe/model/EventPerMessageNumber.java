package fenterio.cybercafe.model;

/**
 * 个人页消息红点的EventBus：name 为消息类别（系统消息、战队消息、消息），number 为 0 时无未读
 */
public class EventPerMessageNumber {
    private String name;
    private int number;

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
