/*
 * A home-page article as received. It is Serializable, and unlike several other models its getters
 * return null for absent fields rather than empty strings.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * 首页文章：redirectType "1" 时 content 是网吧ID；有 url 时打开网页，否则显示 content
 */
public class Article implements Serializable {
    private String title;
    private String imageUrl;
    private String redirectType;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
