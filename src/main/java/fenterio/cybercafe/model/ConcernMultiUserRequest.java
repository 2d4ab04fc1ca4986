/*
 * Request body carrying one friendId; getFriendId returns "" when it is null.
 */
package fenterio.cybercafe.model;

public class ConcernMultiUserRequest {

    /**
     * friendId : 190030
     */

    private String friendId;

    public ConcernMultiUserRequest(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendId() {
        return friendId == null ? "" : friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
