/*
 * One comment, built through its six-argument constructor or read from a response. Every getter
 * returns an empty string for null and otherwise the stored text unchanged, so content is handed
 * back still encoded.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * 网吧文章的一条评论。content 为 string2Unicode 编码后的文字，回复为 "$$昵称$$partyId$$编码文字"
 */
public class CommentList implements Serializable {
    private String commentId;
    private String authorId;
    private String authorNickName;
    private String authorHeadPhotoUrl;
    private String content;
    private String createTime;

    /**
     * Arguments follow field order; swapping two String arguments still compiles but silently
     * mixes the fields.
     */
    public CommentList(String commentId, String authorId, String authorNickName, String authorHeadPhotoUrl, String content, String createTime) {
        this.commentId = commentId;
        this.authorId = authorId;
        this.authorNickName = authorNickName;
        this.authorHeadPhotoUrl = authorHeadPhotoUrl;
        this.content = content;
        this.createTime = createTime;
    }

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

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }
}
