/*
 * One page of posts, shared by several feeds, with extra topic data for topic pages. getPages
 * builds Pages(0, 0, 0) when absent and the topic strings fall back to empty, while getArticles
 * may return null. Each ArticlesBean is one post with its author, place, text, images and counts,
 * plus nested lists of the shown comments, mentioned users, topics and likers. Its setters cover
 * only the comment count, the follow state, the like state and the like count, so a shown post can
 * be updated in place.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 动态列表（附近、关注、话题、小组、个人主页），话题页另有话题的介绍、图片和类型
 */
public class NewArticle extends CommonResult {
    private String topicDesc;
    private String topicImageUrl;
    /**
     * topicType falls back to 0, and its values are not defined here.
     */
    private int topicType;
    private Pages pages;
    private List<ArticlesBean> articles;

    public String getTopicDesc() {
        return topicDesc == null ? "" : topicDesc;
    }

    public String getTopicImageUrl() {
        return topicImageUrl == null ? "" : topicImageUrl;
    }

    public int getTopicType() {
        return topicType;
    }

    public Pages getPages() {
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    /**
     * Unlike the other getters, this has no null fallback, so check the result before iterating.
     */
    public List<ArticlesBean> getArticles() {
        return articles;
    }

    /**
     * 一条动态。isPraise、concern 为 "Y"/"N"
     */
    public static class ArticlesBean {
        private String address;
        private String authorHeadPhotoUrl;
        private String authorId;
        private String authorNickname;
        private String concern;
        private String content;
        private String createdTime;
        /**
         * The distance is kept as the received string; no unit or formatting is applied here.
         */
        private String distance;
        private String gender;
        private String groupId;
        private String groupName;
        /**
         * haveTeam is a string here, unlike the int haveTeam in Match.
         */
        private String haveTeam;
        private String id;
        /**
         * images is one string that this class does not split into separate URLs.
         */
        private String images;
        private String isPraise;
        private int authorCertification;
        private int commentsNum;
        /**
         * isTop is an int whose values are not defined here; it reads 0 when absent.
         */
        private int isTop;
        private int level;
        private int praiseNum;
        /**
         * Nothing ties this list's size to commentsNum.
         */
        private List<CommentsBean> comments;
        private List<LinkListBean> linkList;
        private List<PraisedPersonsBean> praisedPersons;
        private List<TopicListBean> topicList;

        public String getAddress() {
            return address == null ? "" : address;
        }

        public String getAuthorHeadPhotoUrl() {
            return authorHeadPhotoUrl == null ? "" : authorHeadPhotoUrl;
        }

        public String getAuthorId() {
            return authorId == null ? "" : authorId;
        }

        public String getAuthorNickname() {
            return authorNickname == null ? "" : authorNickname;
        }

        public String getConcern() {
            return concern == null ? "" : concern;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getCreatedTime() {
            return createdTime == null ? "" : createdTime;
        }

        public String getDistance() {
            return distance == null ? "" : distance;
        }

        public String getGender() {
            return gender == null ? "" : gender;
        }

        public String getGroupId() {
            return groupId == null ? "" : groupId;
        }

        public String getGroupName() {
            return groupName == null ? "" : groupName;
        }

        public String getHaveTeam() {
            return haveTeam == null ? "" : haveTeam;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getImages() {
            return images == null ? "" : images;
        }

        public String getIsPraise() {
            return isPraise == null ? "" : isPraise;
        }

        public int getAuthorCertification() {
            return authorCertification;
        }

        public int getCommentsNum() {
            return commentsNum;
        }

        public int getIsTop() {
            return isTop;
        }

        public int getLevel() {
            return level;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        /**
         * The four list getters return null when a list is absent, unlike the string getters.
         */
        public List<CommentsBean> getComments() {
            return comments;
        }

        public List<LinkListBean> getLinkList() {
            return linkList;
        }

        public List<PraisedPersonsBean> getPraisedPersons() {
            return praisedPersons;
        }

        public List<TopicListBean> getTopicList() {
            return topicList;
        }

        /**
         * Changes only this object; the server is not told.
         */
        public void setCommentsNum(int commentsNum) {
            this.commentsNum = commentsNum;
        }

        /**
         * Any string is accepted, and the getter falls back to "" only for null.
         */
        public void setConcern(String concern) {
            this.concern = concern;
        }

        /**
         * Keep isPraise and praiseNum in step: after a like, set isPraise to "Y" and raise
         * praiseNum, for example from 4 to 5.
         */
        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        /**
         * 列表中显示的评论
         */
        public static class CommentsBean {
            private String authorNickname;
            private String content;

            public String getAuthorNickname() {
                return authorNickname == null ? "" : authorNickname;
            }

            /**
             * The content is returned as received; nothing here decodes it.
             */
            public String getContent() {
                return content == null ? "" : content;
            }
        }

        /**
         * 文中 @ 的人
         */
        public static class LinkListBean {
            private String partyId;
            private String nickname;

            /**
             * The partyId of the mentioned user, or "" when missing.
             */
            public String getPartyId() {
                return partyId == null ? "" : partyId;
            }

            public String getNickname() {
                return nickname == null ? "" : nickname;
            }
        }

        /**
         * 文中的话题（文中写作 #topicName#）
         */
        public static class TopicListBean {
            private String topicId;
            private String topicName;

            /**
             * The topic id, or "" when missing, for the topic that appears in the post text.
             */
            public String getTopicId() {
                return topicId == null ? "" : topicId;
            }

            public String getTopicName() {
                return topicName == null ? "" : topicName;
            }
        }

        /**
         * 点赞的人
         */
        public static class PraisedPersonsBean {
            private String headPhotoUrl;
            private String id;
            private String nickname;
            private String praiseGender;

            /**
             * The only nested bean with a constructor, so a liker entry can be created in code and
             * not only read from a response.
             */
            public PraisedPersonsBean(String headPhotoUrl, String id, String nickname, String praiseGender) {
                this.headPhotoUrl = headPhotoUrl;
                this.id = id;
                this.nickname = nickname;
                this.praiseGender = praiseGender;
            }

            public String getHeadPhotoUrl() {
                return headPhotoUrl == null ? "" : headPhotoUrl;
            }

            public String getId() {
                return id == null ? "" : id;
            }

            public String getNickname() {
                return nickname == null ? "" : nickname;
            }

            /**
             * praiseGender is a string whose values are not defined in this class.
             */
            public String getPraiseGender() {
                return praiseGender == null ? "" : praiseGender;
            }
        }
    }
}
