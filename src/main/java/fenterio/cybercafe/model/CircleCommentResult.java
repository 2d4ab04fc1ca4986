package fenterio.cybercafe.model;

/**
 * 发表评论的结果：新评论的 id、作者信息和时间
 */
public class CircleCommentResult extends CommonResult {
    private String commentId;
    private String authorNickName;
    private String authorHeadPhotoUrl;
    private String createTime;

    public String getCommentId() {
        return commentId;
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
