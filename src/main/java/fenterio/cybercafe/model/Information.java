/*
 * Detail of one news item: its text fields are returned exactly as received, together with a
 * collect flag and a comment count.
 */
package fenterio.cybercafe.model;

/**
 * 一条资讯的详情
 */
public class Information extends CommonResult {
    private String id;
    private String title;
    private String author;
    private String source;
    private String createdTime;
    /**
     * The body is kept as received; this class does no decoding and no HTML handling.
     */
    private String content;
    private String imageUrl;
    private String videoUrl;
    private String typeId;
    /**
     * 0 已收藏
     */
    private int collect;
    /**
     * A plain int with a default of 0, so a missing count reads as no comments.
     */
    private int commentsNum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTypeId() {
        return typeId;
    }

    public int getCollect() {
        return collect;
    }

    public int getCommentsNum() {
        return commentsNum;
    }
}
