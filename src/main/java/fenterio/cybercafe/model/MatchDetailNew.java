/*
 * Match detail that combines the match itself with one page of its comments. MatchBean carries the
 * match's text, its status, the viewer's follow state and team data, including member counts as
 * TeamMemberNum entries. CommentListBean is one comment and can also be built in code through its
 * constructor. None of the getters replaces null, so match, commentList and pages may all be null.
 */
package fenterio.cybercafe.model;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.model.match.TeamMemberNum;

/**
 * 赛事详情(match/queryMatchDetail2)：赛事信息、评论分页
 */
public class MatchDetailNew extends CommonResult {
    private MatchBean match;
    private List<CommentListBean> commentList;
    private Pages pages;

    public MatchBean getMatch() {
        return match;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * These pages belong to the comment list; the match itself is not paged.
     */
    public Pages getPages() {
        return pages;
    }

    public static class MatchBean {
        private String matchId;
        private String title;
        private String imageUrl;
        private String url;
        private String matchContent;
        /**
         * A string code whose values this class does not define.
         */
        private String status;
        /**
         * CONCERN_ENABLED 已关注, CONCERN_CANCELLED 未关注
         */
        private String concernStatus;
        /**
         * 1 是所在战队的队长
         */
        private int isLeader;
        private String typeId;
        /**
         * teamNum is an int, haveTeam an int flag and teamId a string, and nothing here keeps
         * haveTeam and teamId consistent.
         */
        private int teamNum;
        private int haveTeam;
        private String teamId;
        /**
         * The getter returns this stored list itself, so a caller that changes the returned list
         * changes this object.
         */
        private ArrayList<TeamMemberNum> teamMemberNums;

        public String getMatchId() {
            return matchId;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getMatchContent() {
            return matchContent;
        }

        public String getStatus() {
            return status;
        }

        public String getConcernStatus() {
            return concernStatus;
        }

        public int getIsLeader() {
            return isLeader;
        }

        public String getTypeId() {
            return typeId;
        }

        public int getTeamNum() {
            return teamNum;
        }

        public int getHaveTeam() {
            return haveTeam;
        }

        public String getTeamId() {
            return teamId;
        }

        public ArrayList<TeamMemberNum> getTeamMemberNums() {
            return teamMemberNums;
        }
    }

    public static class CommentListBean {
        private String authorHeadPhotoUrl;
        private String authorId;
        private String authorNickName;
        private String commentId;
        /**
         * string2Unicode 编码后的内容，或 "$$昵称$$partyId$$编码内容" 形式的回复
         */
        private String content;
        private String createTime;
        private String gender;

        /**
         * All seven fields are set together here; there are no setters, so a comment cannot be
         * changed after it is built.
         */
        public CommentListBean(String authorHeadPhotoUrl, String authorId, String authorNickName, String commentId,
                               String content, String createTime, String gender) {
            this.authorHeadPhotoUrl = authorHeadPhotoUrl;
            this.authorId = authorId;
            this.authorNickName = authorNickName;
            this.commentId = commentId;
            this.content = content;
            this.createTime = createTime;
            this.gender = gender;
        }

        public String getAuthorHeadPhotoUrl() {
            return authorHeadPhotoUrl;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getAuthorNickName() {
            return authorNickName;
        }

        public String getCommentId() {
            return commentId;
        }

        /**
         * Returns the content still encoded, so callers decode it and, for a reply, first separate
         * the nickname, the partyId and the encoded text between the $$ markers.
         */
        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGender() {
            // The gender is a string whose values are not defined here.
            return gender;
        }
    }
}
