/*
 * Rule-text response that holds content, title, docId and publichTime strings on top of
 * CommonResult's code and message. The class is marked Serializable.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * @Description：规则说明的model
 */

public class Instruction extends CommonResult implements Serializable {

	private String content;
	private String title;
	private String docId;
	private String publichTime;

	public Instruction(int code, String message, String content, String title,
			String docId, String publichTime) {
		super(code, message);
		this.content = content;
		this.title = title;
		this.docId = docId;
		this.publichTime = publichTime;
	}

	/**
	 * Sets the four text fields and leaves code and message to the superclass no-argument
	 * constructor.
	 */
	public Instruction(String content, String title, String docId,
			String publichTime) {
		super();
		this.content = content;
		this.title = title;
		this.docId = docId;
		this.publichTime = publichTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getPublichTime() {
		return publichTime;
	}

	public void setPublichTime(String publichTime) {
		this.publichTime = publichTime;
	}

	/**
	 * Carries only code and message. All four text fields stay null, and the getters return them
	 * without substitution.
	 */
	public Instruction(int code, String message) {
		super(code, message);
	}

}
