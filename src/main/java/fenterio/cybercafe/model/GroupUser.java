/*
 * One page of group members; getPages never returns null and builds Pages(0, 0, 0) when needed,
 * and every string getter of UsersBean returns an empty string for a missing value.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 小组成员列表
 */
public class GroupUser extends CommonResult {
    private Pages pages;
    private List<UsersBean> users;

    public Pages getPages() {
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    /**
     * May return null when the response has no users list, because no fallback is applied here.
     */
    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean {
        private String partyId;
        private String avatar;
        private String nickName;
        private String signature;
        /**
         * An int flag whose values are not defined in this class; it reads 0 when absent.
         */
        private int certification;

        public String getPartyId() {
            return partyId == null ? "" : partyId;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getSignature() {
            return signature == null ? "" : signature;
        }

        public int getCertification() {
            return certification;
        }
    }
}
