/*
 * Response holding a list of MorePerson users alongside CommonResult's code and message.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * @Description：看大家的model 也就是看当日的用户轨迹
 */

public class MorePersons extends CommonResult {

	private List<MorePerson> userList;

	public MorePersons(int code, String message, List<MorePerson> userList) {
		super(code, message);
		this.userList = userList;
	}

	public MorePersons(List<MorePerson> userList) {
		super();
		this.userList = userList;
	}

	public List<MorePerson> getUserList() {
		return userList;
	}

	public void setUserList(List<MorePerson> userList) {
		this.userList = userList;
	}

	/**
	 * Leaves userList null. getUserList returns it without substitution, so a response built this
	 * way reads back null.
	 */
	public MorePersons(int code, String message) {
		super(code, message);
	}

}
