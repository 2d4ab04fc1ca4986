/*
 * Adds a userList of UserList entries to the common result code and message.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 附近的人
 */
public class AllUserlist extends CommonResult {
    private List<UserList> userList;

    public List<UserList> getUserList() {
        return userList;
    }
}
