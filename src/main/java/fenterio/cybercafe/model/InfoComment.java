/*
 * One page of news comments that reuses NewArticleDetail.CommentsBean for each entry; the list and
 * the pages are returned as received and may be null.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 资讯评论（一页）
 */
public class InfoComment extends CommonResult {
    private List<NewArticleDetail.CommentsBean> commentList;
    private Pages pages;

    public List<NewArticleDetail.CommentsBean> getCommentList() {
        return commentList;
    }

    public Pages getPages() {
        return pages;
    }
}
