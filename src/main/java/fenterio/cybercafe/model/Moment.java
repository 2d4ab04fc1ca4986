/*
 * One entry of a message list, held as strings: message body, sender name and id, avatar URL, a
 * document id and image URL, and creation time.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * @Description：消息列表的data model
 */

public class Moment implements Serializable {

	private String messageBody;
	private String messageFrom;
	private String fromUserId;
	private String headPhotoUrl;
	private String docId;
	private String docImageUrl;
	private String createdTime;

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public String getMessageFrom() {
		return messageFrom;
	}

	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	/**
	 * Neither docId nor docImageUrl is checked for null anywhere in this class.
	 */
	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocImageUrl() {
		return docImageUrl;
	}

	public void setDocImageUrl(String docImageUrl) {
		this.docImageUrl = docImageUrl;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * The constructor parameters follow the field order. Getters return values as stored, null
	 * included.
	 */
	public Moment(String messageBody, String messageFrom, String fromUserId,
			String headPhotoUrl, String docId, String docImageUrl,
			String createdTime) {
		super();
		this.messageBody = messageBody;
		this.messageFrom = messageFrom;
		this.fromUserId = fromUserId;
		this.headPhotoUrl = headPhotoUrl;
		this.docId = docId;
		this.docImageUrl = docImageUrl;
		this.createdTime = createdTime;
	}

	/**
	 * This no-argument form leaves every field null, to be filled through setters.
	 */
	public Moment() {
		super();
	}

}
