/*
 * Immutable message that pairs a type string with an on/off flag. getType turns a null type into
 * an empty string.
 */
package fenterio.cybercafe.model;

/**
 * @Description：活动的点赞或者评论
 */

public class EventActivityMessage {

    private final String type;
    private final boolean enable;

    public EventActivityMessage(String type, boolean enable) {
        this.type = type;
        this.enable = enable;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public boolean isEnable() {
        return enable;
    }
}
