package fenterio.cybercafe.model;

/**
 * 发表评论的结果：新评论和得到的经验
 */
public class CircleCommentResult extends CommonResult {
    private int exp;
    private String commentId;
    private String authorId;
    private String authorNickName;
    private String authorHeadPhotoUrl;
    private String createTime;

    public int getExp() {
        return exp;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public String getAuthorHeadPhotoUrl() {
        return authorHeadPhotoUrl;
    }

    public String getCreateTime() {
        return createTime;
    }
}
