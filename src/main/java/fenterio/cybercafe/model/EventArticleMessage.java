/*
 * Immutable message holding an id, a type and an on/off flag, all fixed at construction. Both
 * string getters return an empty string instead of null, so receivers can compare them without
 * null checks.
 */
package fenterio.cybercafe.model;

/**
 * @Description：对动态点赞或者取消
 */

public class EventArticleMessage {

    private final String id;
    private final String type;
    private final boolean enable;

    public EventArticleMessage(String id, String type, boolean enable) {
        this.id = id;
        this.type = type;
        this.enable = enable;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public boolean isEnable() {
        return enable;
    }
}
