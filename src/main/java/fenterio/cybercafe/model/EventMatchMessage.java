/*
 * Immutable message with a type, an id and a flag. Note that the constructor takes them in the
 * order type, id, flag.
 */
package fenterio.cybercafe.model;

/**
 * @Description：针对比赛的操作发出的EventBus
 */

public class EventMatchMessage {

    private final String type;
    private final boolean enable;
    private final String id;


    public EventMatchMessage(String type, String id, boolean enable) {
        this.type = type;
        this.enable = enable;
        this.id = id;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    /**
     * Lowercases with the default locale, so a type of "ABC" reads back as "abc". A null type
     * becomes an empty string.
     */
    public String getType() {
        return type == null ? "" : type.toLowerCase();
    }

    public boolean isEnable() {
        return enable;
    }
}
