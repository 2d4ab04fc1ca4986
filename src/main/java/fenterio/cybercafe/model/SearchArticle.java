package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * Articles of one type (bars/searchArticle), e.g. banners or activities; handed on in a Bundle.
 */
public class SearchArticle extends CommonResult implements Serializable {
    private List<Article> articles;

    public List<Article> getArticles() {
        return articles;
    }
}
