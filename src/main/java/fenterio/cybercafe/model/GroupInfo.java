/*
 * Response holding a single GroupList.GroupsBean. The only constructor sets code and message,
 * leaving the group null unless it is set afterwards.
 */
package fenterio.cybercafe.model;

/**
 * @Description：群组介绍model
 */

public class GroupInfo extends CommonResult {

	private GroupList.GroupsBean group;

	public GroupList.GroupsBean getGroup() {
		return group;
	}

	public void setGroup(GroupList.GroupsBean group) {
		this.group = group;
	}

	public GroupInfo(int code, String message) {
		super(code, message);
	}

}
