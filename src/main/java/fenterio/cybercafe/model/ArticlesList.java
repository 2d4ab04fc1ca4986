/*
 * Serializable response for a page of articles, inherited status code and message plus paging
 * info, the articles and profile fields (nickname, head photo, background). Only getPages
 * substitutes a default; the other getters return stored values, including null.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

public class ArticlesList extends CommonResult implements Serializable{

    /**
     * pages : {"totalRecords":8,"startIndex":0,"pageSize":10}
     * userNickname : 测试1
     * userHeadPhotoUrl : http://files.example/upload/data/1516009031624.png
     */

    private Pages pages;
    private String userNickname;
    private String userHeadPhotoUrl;
    private String backgroundUrl;
    private List<Articles> articles;

    /**
     * Use this constructor when the status code and message are known; the next one leaves them to
     * CommonResult's no-argument constructor.
     */
    public ArticlesList(int code, String message, Pages pages, List<Articles> articles, String userNickname, String userHeadPhotoUrl, String backgroundUrl) {
        super(code, message);
        this.pages = pages;
        this.articles = articles;
        this.userNickname = userNickname;
        this.userHeadPhotoUrl = userHeadPhotoUrl;
        this.backgroundUrl = backgroundUrl;
    }

    public ArticlesList(Pages pages, List<Articles> articles, String userNickname, String userHeadPhotoUrl, String backgroundUrl) {
        this.pages = pages;
        this.articles = articles;
        this.userNickname = userNickname;
        this.userHeadPhotoUrl = userHeadPhotoUrl;
        this.backgroundUrl = backgroundUrl;
    }

    public Pages getPages() {
        // A missing pages object yields a fresh Pages(0, 0, 0). It is not stored, so each call
        // returns a new instance and changes to it are lost unless passed to setPages.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }

    public List<Articles> getArticles() {
        // May return null when the response had no article list; callers must check before
        // iterating.
        return articles;
    }

    public void setArticles(List<Articles> articles) {
        this.articles = articles;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserHeadPhotoUrl() {
        return userHeadPhotoUrl;
    }

    public void setUserHeadPhotoUrl(String userHeadPhotoUrl) {
        this.userHeadPhotoUrl = userHeadPhotoUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * Builds a status-only result whose payload stays null; getPages then reports zero pages.
     */
    public ArticlesList(int code, String message) {
        super(code, message);
    }
}
