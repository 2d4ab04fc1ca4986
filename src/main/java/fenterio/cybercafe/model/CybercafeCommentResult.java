/*
 * Response describing a newly stored comment: the author's id, nickname and head photo URL, plus
 * the comment id and creation time, on top of CommonResult's status. Every getter replaces null
 * with "", so a result carrying only a status code still gives non-null strings. The keys match
 * the entries shown in DocDetail's commentList sample.
 */
package fenterio.cybercafe.model;

public class CybercafeCommentResult extends CommonResult {

    /**
     * authorHeadPhotoUrl : http://files.example/upload/data/1516009031624.png
     * authorId : 190039
     * authorNickName : 测试1
     * commentId : 1002
     * createTime : 02/23/2018 14:24:19
     */

    private String authorHeadPhotoUrl;
    private String authorId;
    private String authorNickName;
    private String commentId;
    private String createTime;

    /**
     * The first form sets the status code and message; the second leaves them to CommonResult's
     * no-argument constructor.
     */
    public CybercafeCommentResult(int code, String message, String authorHeadPhotoUrl, String authorId, String authorNickName, String commentId, String createTime) {
        super(code, message);
        this.authorHeadPhotoUrl = authorHeadPhotoUrl;
        this.authorId = authorId;
        this.authorNickName = authorNickName;
        this.commentId = commentId;
        this.createTime = createTime;
    }

    public CybercafeCommentResult(String authorHeadPhotoUrl, String authorId, String authorNickName, String commentId, String createTime) {
        this.authorHeadPhotoUrl = authorHeadPhotoUrl;
        this.authorId = authorId;
        this.authorNickName = authorNickName;
        this.commentId = commentId;
        this.createTime = createTime;
    }

    public String getAuthorHeadPhotoUrl() {
        return authorHeadPhotoUrl == null ? "" : authorHeadPhotoUrl;
    }

    public void setAuthorHeadPhotoUrl(String authorHeadPhotoUrl) {
        this.authorHeadPhotoUrl = authorHeadPhotoUrl;
    }

    public String getAuthorId() {
        return authorId == null ? "" : authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorNickName() {
        return authorNickName == null ? "" : authorNickName;
    }

    public void setAuthorNickName(String authorNickName) {
        this.authorNickName = authorNickName;
    }

    public String getCommentId() {
        return commentId == null ? "" : commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCreateTime() {
        // createTime is returned as the raw text received; the sample shows a month/day/year time
        // layout, and no parsing happens here.
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
