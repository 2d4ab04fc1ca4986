/*
 * A comment with the author's nickname, its text and its time; each getter returns an empty string
 * in place of null.
 */
package fenterio.cybercafe.model;

/**
 * 动态下的一条评论（旧朋友圈）
 */
public class Comments {
    private String authorNickname;
    private String content;
    private String createdTime;

    public String getAuthorNickname() {
        return authorNickname == null ? "" : authorNickname;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getCreatedTime() {
        return createdTime == null ? "" : createdTime;
    }
}
