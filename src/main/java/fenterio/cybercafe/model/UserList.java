/*
 * Server row for one addable user. Every getter maps a missing field to an empty string, and
 * status is the only field with a setter.
 */
package fenterio.cybercafe.model;

/**
 * 可添加的用户（搜索、附近的人）：distance 为公里数，status "Y" 为已关注
 */
public class UserList {
    private String partyId;
    private String nickname;
    private String headPhotoUrl;
    private String gender;
    private String distance;
    private String status;

    public String getPartyId() {
        return partyId == null ? "" : partyId;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl == null ? "" : headPhotoUrl;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    /**
     * Stores the value as given, including null, which getStatus then reports as an empty string.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
