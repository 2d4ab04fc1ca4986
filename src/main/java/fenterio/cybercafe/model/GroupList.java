/*
 * One page of groups: the paging data and a list of GroupsBean entries. getPages builds Pages(0,
 * 0, 0) when the field is null, so paging code always gets an object, while getGroups may return
 * null. Every string getter of GroupsBean turns null into an empty string. Only the name, the
 * content, the discussion id and the status have setters, so a held GroupsBean can be changed in
 * place.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 小组列表
 */
public class GroupList extends CommonResult {
    private Pages pages;
    private List<GroupsBean> groups;

    /**
     * When the field is null a new Pages(0, 0, 0) is built on each call, so two calls do not
     * return the same object.
     */
    public Pages getPages() {
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    /**
     * Unlike getPages, this returns null when the response has no groups list.
     */
    public List<GroupsBean> getGroups() {
        return groups;
    }

    /**
     * 一个小组。status 为 0 时已加入，leader 为组长的 partyId，discussionId 为小组聊天的讨论组 id
     */
    public static class GroupsBean implements Serializable {
        private String groupId;
        private String groupName;
        private String content;
        private String imageUrl;
        private String discussionId;
        private String leader;
        private String type;
        private String typeId;
        private int articleNum;
        private int personNum;
        private int status;

        public String getGroupId() {
            return groupId == null ? "" : groupId;
        }

        public String getGroupName() {
            return groupName == null ? "" : groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl == null ? "" : imageUrl;
        }

        public String getDiscussionId() {
            return discussionId == null ? "" : discussionId;
        }

        public void setDiscussionId(String discussionId) {
            this.discussionId = discussionId;
        }

        public String getLeader() {
            return leader == null ? "" : leader;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public String getTypeId() {
            return typeId == null ? "" : typeId;
        }

        public int getArticleNum() {
            return articleNum;
        }

        public int getPersonNum() {
            return personNum;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Changing the status here alters only this object; this class sends nothing anywhere.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
