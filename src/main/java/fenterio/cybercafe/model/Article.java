package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * An article of bars/searchArticle: redirectType "1" opens the café whose id is the content, "2"
 * and "3" open the article itself.
 */
public class Article implements Serializable {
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
