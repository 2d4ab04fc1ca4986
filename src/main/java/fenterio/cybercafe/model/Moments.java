/*
 * Message list response that holds a list of Moment entries on top of CommonResult's code and
 * message.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description：消息列表的model
 */

public class Moments extends CommonResult implements Serializable {

	private List<Moment> messages;

	public Moments(int code, String message, List<Moment> messages) {
		super(code, message);
		this.messages = messages;
	}

	public Moments(List<Moment> messages) {
		super();
		this.messages = messages;
	}

	public List<Moment> getMessages() {
		return messages;
	}

	public void setMessages(List<Moment> messages) {
		this.messages = messages;
	}

	/**
	 * This code-and-message constructor leaves messages null, and getMessages returns that null
	 * unchanged, so callers must check for it.
	 */
	public Moments(int code, String message) {
		super(code, message);
	}

}
