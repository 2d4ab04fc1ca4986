/*
 * One banner with an image, a redirect type and content; it is Serializable, and each getter
 * returns its field unchanged, null included.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * 一张轮播图：redirectType "1" 时 content 是网吧ID，"2" 时是文章内容，"3" 时是网页地址
 */
public class Banner implements Serializable {
    private String imageUrl;
    private String redirectType;
    private String content;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getContent() {
        return content;
    }
}
