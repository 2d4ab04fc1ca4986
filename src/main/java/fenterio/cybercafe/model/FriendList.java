/*
 * Describes one person in a follow list as seven strings. Every getter replaces null with an empty
 * string, so list rendering can use the values directly without null checks. One constructor takes
 * six values and a shorter one takes four.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * @Description：我关注的人model
 */

public class FriendList implements Serializable {

	private String partyId;
	private String nickname;
	private String headPhotoUrl;
	private String concern;// 是否已关注0未关注，1已关注，2互相关注
	private String gender; // 女性为空 ， 男性为M
	private String mutualConcern; // yes 互相关注 ； no单向关注
	/**
	 * No constructor or setter in this class assigns status. getStatus therefore returns an empty
	 * string unless the field is filled by some other means.
	 */
	private String status; // 好友状态，ENABLED 为好友

	public FriendList(String partyId, String nickname, String headPhotoUrl,
			String concern, String gender, String mutualConcern) {
		super();
		this.partyId = partyId;
		this.nickname = nickname;
		this.headPhotoUrl = headPhotoUrl;
		this.concern = concern;
		this.gender = gender;
		this.mutualConcern = mutualConcern;
	}

	public String getPartyId() {
		return partyId == null ? "" : partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getNickname() {
		return nickname == null ? "" : nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl == null ? "" : headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getConcern() {
		return concern == null ? "" : concern;
	}

	public void setConcern(String concern) {
		this.concern = concern;
	}

	public String getGender() {
		return gender == null ? "" : gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMutualConcern() {
		return mutualConcern == null ? "" : mutualConcern;
	}

	public void setMutualConcern(String mutualConcern) {
		this.mutualConcern = mutualConcern;
	}

	public String getStatus() {
		return status == null ? "" : status;
	}

	/**
	 * This shorter form leaves gender and mutualConcern null, so their getters return empty
	 * strings, the same as for an unknown value.
	 */
	public FriendList(String partyId, String nickname, String headPhotoUrl,
			String concern) {
		super();
		this.partyId = partyId;
		this.nickname = nickname;
		this.headPhotoUrl = headPhotoUrl;
		this.concern = concern;
	}

}
