/*
 * One post with its author, text, time, image field, comments and likes. Every String getter
 * returns an empty string in place of null, so callers can use the values without checks. The two
 * list getters do not, and return null when the lists were absent.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 一条动态（旧朋友圈、相册）
 */
public class Articles {
    private String id;
    private String authorId;
    private String authorNickname;
    private String authorHeadPhotoUrl;
    private String content;
    private String createdTime;
    /**
     * images is a single String rather than a list, holding whatever the response sent for the
     * post's pictures.
     */
    private String images;
    private List<Comments> comments;
    private List<PraisedPersons> praisedPersons;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getAuthorId() {
        return authorId == null ? "" : authorId;
    }

    public String getAuthorNickname() {
        return authorNickname == null ? "" : authorNickname;
    }

    public String getAuthorHeadPhotoUrl() {
        return authorHeadPhotoUrl == null ? "" : authorHeadPhotoUrl;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getCreatedTime() {
        return createdTime == null ? "" : createdTime;
    }

    public String getImages() {
        return images == null ? "" : images;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public List<PraisedPersons> getPraisedPersons() {
        return praisedPersons;
    }
}
