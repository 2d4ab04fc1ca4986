/*
 * Serializable detail response for one document: id, title, content, image URL, the users who
 * liked it, a list of comments and paging info for that list. String getters return "" for null
 * and getPages returns a zeroed Pages, but the two lists are returned unchanged and may be null.
 * The like list reuses NewArticle.ArticlesBean.PraisedPersonsBean, so changing that nested type
 * also changes what this class holds.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

public class DocDetail extends CommonResult implements Serializable {

    /**
     * docId : 10004
     * docTitle : Python学习（12）：Python读取文件的各种姿势
     * docImageUrl : http://files.example/upload/data/1511411933397.jpg
     * likeUserList : [{"likeUserHeadPhotoUrl":"http://files.example/upload/data/1516009031624.png","likeUserId":"190039"}]
     * commentList : [{"authorHeadPhotoUrl":"http://files.example/upload/data/1516009031624.png","authorId":"190039","authorNickName":"测试1","commentId":"1002","createTime":"02/23/2018 14:24:19"}]
     * pages : {"totalRecords":1,"startIndex":0,"pageSize":1}
     */

    private String docId;
    private String docTitle;
    /**
     * docContent does not appear in the sample above; when it is absent, getDocContent returns "".
     */
    private String docContent;
    private String docImageUrl;
    private List<NewArticle.ArticlesBean.PraisedPersonsBean> likeUserList;
    /**
     * The pages field below appears to describe paging for this comment list; the sample shows one
     * record with a page size of 1.
     */
    private List<CommentList> commentList;
    private Pages pages;

    public DocDetail(int code, String message, String docId, String docTitle, String docContent, String docImageUrl, List<NewArticle.ArticlesBean.PraisedPersonsBean> likeUserList, List<CommentList> commentList, Pages pages) {
        super(code, message);
        this.docId = docId;
        this.docTitle = docTitle;
        this.docContent = docContent;
        this.docImageUrl = docImageUrl;
        this.likeUserList = likeUserList;
        this.commentList = commentList;
        this.pages = pages;
    }

    /**
     * Without code and message, the status falls back to CommonResult's no-argument constructor.
     */
    public DocDetail(String docId, String docTitle, String docContent, String docImageUrl, List<NewArticle.ArticlesBean.PraisedPersonsBean> likeUserList, List<CommentList> commentList, Pages pages) {
        this.docId = docId;
        this.docTitle = docTitle;
        this.docContent = docContent;
        this.docImageUrl = docImageUrl;
        this.likeUserList = likeUserList;
        this.commentList = commentList;
        this.pages = pages;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocTitle() {
        return docTitle == null ? "" : docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocContent() {
        return docContent == null ? "" : docContent;
    }

    public void setDocContent(String docContent) {
        this.docContent = docContent;
    }

    public String getDocImageUrl() {
        return docImageUrl == null ? "" : docImageUrl;
    }

    public void setDocImageUrl(String docImageUrl) {
        this.docImageUrl = docImageUrl;
    }

    public List<NewArticle.ArticlesBean.PraisedPersonsBean> getLikeUserList() {
        return likeUserList;
    }

    public void setLikeUserList(List<NewArticle.ArticlesBean.PraisedPersonsBean> likeUserList) {
        this.likeUserList = likeUserList;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentList> commentList) {
        this.commentList = commentList;
    }

    public Pages getPages() {
        // Each call without stored paging builds a new Pages(0, 0, 0), so the result must be
        // passed to setPages to keep it.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }
}
