/*
 * Holds one published document entry as five plain strings: id, title, image URL, publish time and
 * content. It can be filled through the no-argument constructor plus setters, or all at once
 * through the five-argument constructor.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * Every field is a String, so the whole object can go through Java serialization. The getters
 * return stored values as they are, null included.
 */
public class DynamicInfo implements Serializable{
	
	private String docId;
	private String docTitle;
	private String docImageUrl;
	private String publishTime;
	private String docContent;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocTitle() {
		return docTitle;
	}

	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}

	public String getDocImageUrl() {
		return docImageUrl;
	}

	public void setDocImageUrl(String docImageUrl) {
		this.docImageUrl = docImageUrl;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getDocContent() {
		return docContent;
	}

	public void setDocContent(String docContent) {
		this.docContent = docContent;
	}

	public DynamicInfo() {
		super();
	}

	public DynamicInfo(String docId, String docTitle, String docImageUrl,
			String publishTime, String docContent) {
		super();
		this.docId = docId;
		this.docTitle = docTitle;
		this.docImageUrl = docImageUrl;
		this.publishTime = publishTime;
		this.docContent = docContent;
	}

}
