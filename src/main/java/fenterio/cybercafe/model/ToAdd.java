/*
 * Pairs a Pages value with a list of UserList entries in a CommonResult reply.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 关注人
 */

public class ToAdd extends CommonResult {
    private Pages pages;
    private List<UserList> userList;

    public ToAdd(int code, String message, Pages pages, List<UserList> userList) {
        super(code, message);
        this.pages = pages;
        this.userList = userList;
    }

    public ToAdd(Pages pages, List<UserList> userList) {
        this.pages = pages;
        this.userList = userList;
    }

    public Pages getPages() {
        // Falls back to a new Pages(0, 0, 0) when none is stored, so callers never get null, but
        // changes to that fallback are lost; getUserList has no such fallback.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }

    public List<UserList> getUserList() {
        return userList;
    }

    public void setUserList(List<UserList> userList) {
        this.userList = userList;
    }

    public ToAdd(int code, String message) {
        super(code, message);
    }

}
