/*
 * Immutable message carrying two ids, a type, a flag and a child comment object from
 * NewArticleDetail. The three string getters map null to an empty string, but getChildComment
 * returns the stored object unchanged.
 */
package fenterio.cybercafe.model;

/**
 * @Description：发表评论之后的evenBus
 */

public class EventCommentMessage {

    private final String parentId;// 父动态Id或子id要评论的评论Id
    private final String chileId; // 被点赞的Id,是父评论或者子动态id
    private final String type;
    private final boolean enable;
    /**
     * Its getter has no null guard, so a receiver must check this value for null before using it.
     */
    private final NewArticleDetail.CommentsBean.ChildCommentsBean childComment;


    public EventCommentMessage(String parentId, String chileId, String type, boolean enable, NewArticleDetail.CommentsBean.ChildCommentsBean childComment) {
        this.parentId = parentId;
        this.chileId = chileId;
        this.type = type;
        this.enable = enable;
        this.childComment = childComment;
    }

    public NewArticleDetail.CommentsBean.ChildCommentsBean getChildComment() {
        return childComment;
    }

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public String getChileId() {
        return chileId == null ? "" : chileId;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public boolean isEnable() {
        return enable;
    }
}
