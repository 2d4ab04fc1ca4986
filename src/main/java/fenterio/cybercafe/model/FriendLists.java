package fenterio.cybercafe.model;

import java.util.List;

/**
 * One page of the user's friends (sociality/queryFriendList).
 */
public class FriendLists extends CommonResult {
    private List<FriendList> friendList;
    private Pages pages;

    public List<FriendList> getFriendList() {
        return friendList;
    }

    public Pages getPages() {
        return pages;
    }
}
