/*
 * Holds a list of Article on top of CommonResult. It is Serializable so it can be passed whole,
 * and the list may be null.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页文章（活动、帮助等）列表
 */
public class SearchArticle extends CommonResult implements Serializable {
    private List<Article> articles;

    public List<Article> getArticles() {
        return articles;
    }
}
