/*
 * The result of posting a comment: the common code and message plus the new comment's id, author
 * and time and an exp count. String getters return an empty string for null, and exp is 0 when
 * absent.
 */
package fenterio.cybercafe.model;

/**
 * 发表评论的结果：新评论的 id、作者和时间，exp 为得到的经验
 */
public class CircleCommentResult extends CommonResult {
    private String commentId;
    private String authorId;
    private String authorNickName;
    private String authorHeadPhotoUrl;
    private String createTime;
    private int exp;

    public String getCommentId() {
        return commentId == null ? "" : commentId;
    }

    public String getAuthorId() {
        return authorId == null ? "" : authorId;
    }

    public String getAuthorNickName() {
        return authorNickName == null ? "" : authorNickName;
    }

    public String getAuthorHeadPhotoUrl() {
        return authorHeadPhotoUrl == null ? "" : authorHeadPhotoUrl;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public int getExp() {
        return exp;
    }
}
