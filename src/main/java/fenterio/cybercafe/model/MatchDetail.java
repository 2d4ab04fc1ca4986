/*
 * Match detail response. It combines a Match.MatchesBean with its comments
 * (NewArticleDetail.CommentsBean) and praisers (NewArticle.ArticlesBean.PraisedPersonsBean),
 * separate comment and praise counts, and paging info, on top of CommonResult's code and message.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * @Description：比赛详情model
 */

public class MatchDetail extends CommonResult {

	/**
	 * commentNum and praiseNum are stored apart from the lists, and nothing in this class keeps
	 * them equal to the list sizes.
	 */
	private int commentNum;
	private Match.MatchesBean match;
	private int praiseNum;
	private List<NewArticleDetail.CommentsBean> commentList;
	private List<NewArticle.ArticlesBean.PraisedPersonsBean> praiseList;
	private Pages pages;

	public MatchDetail(int code, String message, int commentNum,
			Match.MatchesBean match, int praiseNum,
			List<NewArticleDetail.CommentsBean> commentList,
			List<NewArticle.ArticlesBean.PraisedPersonsBean> praiseList,
			Pages pages) {
		super(code, message);
		this.commentNum = commentNum;
		this.match = match;
		this.praiseNum = praiseNum;
		this.commentList = commentList;
		this.praiseList = praiseList;
		this.pages = pages;
	}

	/**
	 * Holds the same fields without code and message, which are left to the superclass no-argument
	 * constructor.
	 */
	public MatchDetail(int commentNum, Match.MatchesBean match, int praiseNum,
			List<NewArticleDetail.CommentsBean> commentList,
			List<NewArticle.ArticlesBean.PraisedPersonsBean> praiseList,
			Pages pages) {
		super();
		this.commentNum = commentNum;
		this.match = match;
		this.praiseNum = praiseNum;
		this.commentList = commentList;
		this.praiseList = praiseList;
		this.pages = pages;
	}

	/**
	 * A null pages field yields a new Pages(0, 0, 0) on every call. That object is not stored, so
	 * edits to it do not persist.
	 */
	public Pages getPages() {
		return pages == null ? new Pages(0, 0, 0) : pages;
	}

	public void setPages(Pages pages) {
		this.pages = pages;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public Match.MatchesBean getMatch() {
		return match;
	}

	public void setMatch(Match.MatchesBean match) {
		this.match = match;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	/**
	 * The list getters return the stored references without copying, and may return null.
	 */
	public List<NewArticleDetail.CommentsBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<NewArticleDetail.CommentsBean> commentList) {
		this.commentList = commentList;
	}

	public List<NewArticle.ArticlesBean.PraisedPersonsBean> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<NewArticle.ArticlesBean.PraisedPersonsBean> praiseList) {
		this.praiseList = praiseList;
	}

}
