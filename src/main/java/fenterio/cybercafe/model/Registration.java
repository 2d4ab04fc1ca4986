/*
 * Holds the reply to registration: party id, nickname, head photo URL, an access token, a second
 * token under the rongyunAccessToken name, and a userLoginId. It extends CommonResult and is
 * marked Serializable. Its constructors follow the other replies: one with code and message, one
 * without them, and one with only them.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

public class Registration extends CommonResult implements Serializable {
    /**
     * No constructor sets this field, so it is filled only through setUserLoginId and is null
     * until then.
     */
    private String userLoginId;
    private String partyId;
    private String nickname;
    private String headPhotoUrl;
    private String accessToken;
    private String rongyunAccessToken;

    public Registration(int code, String message, String partyId, String nickname, String headPhotoUrl, String accessToken, String rongyunAccessToken) {
        super(code, message);
        this.partyId = partyId;
        this.nickname = nickname;
        this.headPhotoUrl = headPhotoUrl;
        this.accessToken = accessToken;
        this.rongyunAccessToken = rongyunAccessToken;
    }

    public Registration(String partyId, String nickname, String headPhotoUrl, String accessToken, String rongyunAccessToken) {
        this.partyId = partyId;
        this.nickname = nickname;
        this.headPhotoUrl = headPhotoUrl;
        this.accessToken = accessToken;
        this.rongyunAccessToken = rongyunAccessToken;
    }

    public String getUserLoginId() {
        // Returns "" instead of null, so callers can use the value without a null check;
        // getRongyunAccessToken does the same, while the other getters may return null.
        return userLoginId == null ? "" : userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRongyunAccessToken() {
        return rongyunAccessToken == null ? "" : rongyunAccessToken;
    }

    public void setRongyunAccessToken(String rongyunAccessToken) {
        this.rongyunAccessToken = rongyunAccessToken;
    }

    /**
     * Leaves every data field null; the two getters with fallbacks still return "" for their
     * values.
     */
    public Registration(int code, String message) {
        super(code, message);
    }

}
