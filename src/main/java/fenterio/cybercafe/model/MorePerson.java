/*
 * Profile of one group chat member: id, nickname and avatar URL, each read with an empty-string
 * fallback for null.
 */
package fenterio.cybercafe.model;

/**
 * 群聊成员的资料
 */
public class MorePerson {
    private String partyId;
    private String nickname;
    private String headPhotoUrl;

    public String getPartyId() {
        return partyId == null ? "" : partyId;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl == null ? "" : headPhotoUrl;
    }
}
