/*
 * Paged list of related users, marked Serializable; getPages never returns null and builds
 * Pages(0, 0, 0) when none came back.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的人 / 粉丝 / 互相关注的人
 */
public class FriendLists extends CommonResult implements Serializable {
    private Pages pages;
    private List<FriendList> friendList;

    public Pages getPages() {
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public List<FriendList> getFriendList() {
        return friendList;
    }
}
