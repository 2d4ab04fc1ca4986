/*
 * One person who praised a post: an id and a nickname, each read as "" when null.
 */
package fenterio.cybercafe.model;

/**
 * 给动态点赞的人（旧朋友圈）
 */
public class PraisedPersons {
    private String id;
    private String nickname;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }
}
