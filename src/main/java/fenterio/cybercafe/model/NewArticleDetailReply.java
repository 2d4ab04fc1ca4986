/*
 * Holds one page of replies under a comment, with the author id and paging data, on top of the
 * fields of CommonResult. String getters turn a null field into "", and getPages turns a missing
 * page block into an all-zero Pages, so callers can read those without null checks. getCommentList
 * has no such guard and may return null.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 一条评论下的回复
 */
public class NewArticleDetailReply extends CommonResult {
    private String authorId;
    private Pages pages;
    /**
     * Returned as held by getCommentList, null included; a caller that edits the returned list
     * edits this object's list.
     */
    private List<CommentListBean> commentList;

    public String getAuthorId() {
        return authorId == null ? "" : authorId;
    }

    public Pages getPages() {
        // A new Pages(0, 0, 0) is built on each call when pages is null, so totals read as zero
        // pages and zero items, and setTotalSize on that copy is not kept.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * One reply. The constructor sets every field and only getters follow, so a bean does not
     * change after it is built; each String getter returns "" in place of null.
     */
    public static class CommentListBean {
        private int childCertification;
        private String childAuthorId;
        private String childContent;
        private String childHeadPhoto;
        private String childId;
        private String childNickname;
        private String createdTime;
        private String gender;

        public CommentListBean(int childCertification, String childAuthorId, String childContent, String childHeadPhoto,
                               String childId, String childNickname, String createdTime, String gender) {
            this.childCertification = childCertification;
            this.childAuthorId = childAuthorId;
            this.childContent = childContent;
            this.childHeadPhoto = childHeadPhoto;
            this.childId = childId;
            this.childNickname = childNickname;
            this.createdTime = createdTime;
            this.gender = gender;
        }

        public int getChildCertification() {
            return childCertification;
        }

        public String getChildAuthorId() {
            return childAuthorId == null ? "" : childAuthorId;
        }

        public String getChildContent() {
            return childContent == null ? "" : childContent;
        }

        public String getChildHeadPhoto() {
            return childHeadPhoto == null ? "" : childHeadPhoto;
        }

        public String getChildId() {
            return childId == null ? "" : childId;
        }

        public String getChildNickname() {
            return childNickname == null ? "" : childNickname;
        }

        public String getCreatedTime() {
            return createdTime == null ? "" : createdTime;
        }

        public String getGender() {
            return gender == null ? "" : gender;
        }
    }
}
