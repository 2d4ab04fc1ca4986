/*
 * Result for one page of people who praised an article. It reuses NewArticle's nested
 * PraisedPersonsBean, so each entry is the same type as the praiser list on an article detail.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * Description：点赞人员列表
 */

public class PraisePersonList extends CommonResult {


    /**
     * pages : {"pageNum":1,"pageSize":1,"pageTotal":1}
     * praisedPersons : [{"headPhotoUrl":"headPhotoUrl","isFemale":1,"nickname":"情人眼里出西施"}]
     */

    private Pages pages;
    private List<NewArticle.ArticlesBean.PraisedPersonsBean> praisedPersons;

    /**
     * Returns a new Pages(0, 0, 0) whenever none was set, so callers can read page numbers without
     * a null check.
     */
    public Pages getPages() {
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }

    public List<NewArticle.ArticlesBean.PraisedPersonsBean> getPraisedPersons() {
        // Returns the list as stored, so it is null when never set.
        return praisedPersons;
    }

    public void setPraisedPersons(List<NewArticle.ArticlesBean.PraisedPersonsBean> praisedPersons) {
        this.praisedPersons = praisedPersons;
    }

    public PraisePersonList(int resultCode, String resultMsg, Pages pages, List<NewArticle.ArticlesBean.PraisedPersonsBean> praisedPersons) {
        super(resultCode, resultMsg);
        this.pages = pages;
        this.praisedPersons = praisedPersons;
    }

    /**
     * Leaves the result code and message to CommonResult's no-argument constructor.
     */
    public PraisePersonList(Pages pages, List<NewArticle.ArticlesBean.PraisedPersonsBean> praisedPersons) {
        this.pages = pages;
        this.praisedPersons = praisedPersons;
    }
}
