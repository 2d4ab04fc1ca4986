package fenterio.cybercafe.model;

/**
 * Response of users/platform: the session of the user bound to a third-party openId (code 400
 * when none is).
 */
public class Platform extends CommonResult {
    private String userLoginId;
    private String accessToken;
    private String partyId;
    private String token;//融云token

    public String getUserLoginId() {
        return userLoginId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getToken() {
        return token;
    }
}
