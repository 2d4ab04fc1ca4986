/*
 * Holds one message entry (body, sender, creation time and avatar URL) as strings. It can be built
 * empty and filled with setters, or filled at once by the four-argument constructor.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

public class ListMessages implements Serializable{
	
	private String messageBody;
	private String messageFrom;
	private String createdTime;
	private String headPhotoUrl;
	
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
	/**
	 * This accessor pair is named getCreateTime and setCreateTime, but it reads and writes the
	 * field createdTime. Code that looks fields up by name sees createdTime.
	 */
	public String getCreateTime() {
		return createdTime;
	}
	public void setCreateTime(String createTime) {
		this.createdTime = createTime;
	}
	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}
	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}
	
	public ListMessages(String messageBody, String messageFrom,
			String createTime, String headPhotoUrl) {
		super();
		this.messageBody = messageBody;
		this.messageFrom = messageFrom;
		this.createdTime = createTime;
		this.headPhotoUrl = headPhotoUrl;
	}
	public ListMessages() {
		super();
	}
	

}
