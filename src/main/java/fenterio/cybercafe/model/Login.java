/*
 * Login response. On top of CommonResult's code and message, it holds a certification state, the
 * user's partyId, nickname and avatar URL, an access token and a rongyun access token. The
 * two-argument constructor fills only code and message, for responses that carry no user data.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

public class Login extends CommonResult implements Serializable{
     /**
      * Stays at the int default 0 when the object is built with the two-argument constructor.
      */
     private int certification;//0未认证，1已认证
     private String partyId;
     private String nickname;
     private String headPhotoUrl;
     private String accessToken;
     private String rongyunAccessToken;
	public int getCertification() {
		return certification;
	}
	public void setCertification(int certification) {
		this.certification = certification;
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
	/**
	 * This is the only getter here that guards against null, returning an empty string. The other
	 * getters return stored values directly.
	 */
	public String getRongyunAccessToken() {
		return rongyunAccessToken == null ? "" : rongyunAccessToken;
	}
	public void setRongyunAccessToken(String rongyunAccessToken) {
		this.rongyunAccessToken = rongyunAccessToken;
	}
	/**
	 * Builds a Login{...} string from five fields by concatenation, so null fields appear as the
	 * text null. Certification is not included.
	 */
	@Override
	public String toString() {
		return "Login{" +
				"partyId='" + partyId + '\'' +
				", nickname='" + nickname + '\'' +
				", headPhotoUrl='" + headPhotoUrl + '\'' +
				", accessToken='" + accessToken + '\'' +
				", rongyunAccessToken='" + rongyunAccessToken + '\'' +
				'}';
	}

	public Login(int certification, int code, String message, String partyId, String nickname, String headPhotoUrl, String accessToken, String rongyunAccessToken) {
		super(code, message);
		this.certification = certification;
		this.partyId = partyId;
		this.nickname = nickname;
		this.headPhotoUrl = headPhotoUrl;
		this.accessToken = accessToken;
		this.rongyunAccessToken = rongyunAccessToken;
	}

	public Login(int code, String message) {
		super(code, message);
	}

}
