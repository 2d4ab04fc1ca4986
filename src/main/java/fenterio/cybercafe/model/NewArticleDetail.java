/*
 * Holds one article's full detail together with the inherited result code and message: author and
 * viewer fields, location, counters, a page block, and lists of comments, links, praisers and
 * topics. Most string getters turn a null field into an empty string, and getPages turns a null
 * page block into a zero one, so screens can read most values without null checks. getHaveTeam,
 * the list getters and the number getters return stored values unchanged. Comments nest two levels
 * deep through CommentsBean and ChildCommentsBean, whose Gson annotations let each listed field be
 * read from either of two JSON keys.
 */
package fenterio.cybercafe.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description：  文章详细
 */

public class NewArticleDetail extends CommonResult {
    /**
     * authorCertification : 0
     * address : 深圳
     * authorId : 1001
     * authorNickname : admin
     * commentsNum : 0
     * concern : 1
     * content : 这是有圖片的新增熱門文章
     * coordinateLat : 22.645208741058655
     * coordinateLng : 113.80886008039534
     * createdTime : 1523952447000
     * distance : 0.16851650344749310000
     * gender : 1
     * id : 109
     * level : 0
     * praiseNum : 0
     * userNickname : admin
     * isPraise : 0
     * linkList : []
     * pages : {"pageNum":0,"pageSize":0,"pageTotal":0}
     * topicList : []
     * haveTeam : 1
     */

    private int authorCertification;
    /**
     * Stored as a string although the sample above shows the number 1. getHaveTeam hands it back
     * unchanged, so unlike most string fields here it can come back null.
     */
    private String haveTeam;
    private String address;
    private String authorHeadPhotoUrl;
    private String authorId;
    private String authorNickname;
    private String backgroundUrl;
    private int commentsNum;
    private String concern;
    private String content;
    /**
     * Both coordinates are doubles that default to 0.0, so a missing coordinate reads back the
     * same as a real zero.
     */
    private double coordinateLat;
    private double coordinateLng;
    /**
     * Kept as text. The 13-digit sample value comes back from getCreatedTime as the same string,
     * or as an empty string when null, and any conversion is left to callers.
     */
    private String createdTime;
    /**
     * Kept as text, so the sample value with twenty decimal places reaches callers digit for digit
     * instead of being rounded to a double.
     */
    private String distance;
    private String gender;
    private String id;
    /**
     * A single string, not a list; this class does not split or parse it.
     */
    private String images;
    private int level;
    /**
     * May be null. Read it through getPages, which substitutes a zero page block.
     */
    private Pages pages;
    private int praiseNum;
    private String userHeadPhotoUrl;
    private String userNickname;
    /**
     * A string flag: the sample value 0 comes back as the text "0", and a missing value comes back
     * as an empty string.
     */
    private String isPraise;
    /**
     * Separate from commentsNum; nothing here keeps the list size and the counter in step.
     */
    private List<CommentsBean> comments;
    /**
     * These three lists reuse the nested bean types of NewArticle. A link, praiser or topic here
     * is therefore the same Java type as in an article list and can be passed between the two.
     */
    private List<NewArticle.ArticlesBean.LinkListBean> linkList;
    private List<NewArticle.ArticlesBean.PraisedPersonsBean> praisedPersons;
    private List<NewArticle.ArticlesBean.TopicListBean> topicList;

    /**
     * Parameter order differs from field order: haveTeam comes second, the result fields come
     * third and fourth, and isPraise sits between images and level. Most parameters are strings,
     * so two swapped arguments still compile and silently land in the wrong fields.
     */
    public NewArticleDetail(int authorCertification, String haveTeam, int resultCode, String resultMsg, String address, String authorHeadPhotoUrl, String authorId, String authorNickname, String backgroundUrl, int commentsNum, String concern, String content, double coordinateLat, double coordinateLng, String createdTime, String distance, String gender, String id, String images, String isPraise, int level, Pages pages, int praiseNum, String userHeadPhotoUrl, String userNickname, List<CommentsBean> comments, List<NewArticle.ArticlesBean.LinkListBean> linkList, List<NewArticle.ArticlesBean.PraisedPersonsBean> praisedPersons, List<NewArticle.ArticlesBean.TopicListBean> topicList) {
        super(resultCode, resultMsg);
        this.authorCertification = authorCertification;
        this.address = address;
        this.authorHeadPhotoUrl = authorHeadPhotoUrl;
        this.authorId = authorId;
        this.authorNickname = authorNickname;
        this.backgroundUrl = backgroundUrl;
        this.commentsNum = commentsNum;
        this.concern = concern;
        this.content = content;
        this.coordinateLat = coordinateLat;
        this.coordinateLng = coordinateLng;
        this.createdTime = createdTime;
        this.distance = distance;
        this.gender = gender;
        this.id = id;
        this.images = images;
        this.level = level;
        this.pages = pages;
        this.praiseNum = praiseNum;
        this.userHeadPhotoUrl = userHeadPhotoUrl;
        this.userNickname = userNickname;
        this.isPraise = isPraise;
        this.comments = comments;
        this.linkList = linkList;
        this.praisedPersons = praisedPersons;
        this.topicList = topicList;
        this.haveTeam = haveTeam;
    }

    /**
     * Makes the same assignments as the constructor above, minus the result fields. With no
     * explicit parent call, resultCode and resultMsg are whatever CommonResult's no-argument
     * constructor sets.
     */
    public NewArticleDetail(int authorCertification, String haveTeam, String address, String authorHeadPhotoUrl, String authorId, String authorNickname, String backgroundUrl, int commentsNum, String concern, String content, double coordinateLat, double coordinateLng, String createdTime, String distance, String gender, String id, String images, String isPraise, int level, Pages pages, int praiseNum, String userHeadPhotoUrl, String userNickname, List<CommentsBean> comments, List<NewArticle.ArticlesBean.LinkListBean> linkList, List<NewArticle.ArticlesBean.PraisedPersonsBean> praisedPersons, List<NewArticle.ArticlesBean.TopicListBean> topicList) {
        this.haveTeam = haveTeam;
        this.authorCertification = authorCertification;
        this.address = address;
        this.authorHeadPhotoUrl = authorHeadPhotoUrl;
        this.authorId = authorId;
        this.authorNickname = authorNickname;
        this.backgroundUrl = backgroundUrl;
        this.commentsNum = commentsNum;
        this.concern = concern;
        this.content = content;
        this.coordinateLat = coordinateLat;
        this.coordinateLng = coordinateLng;
        this.createdTime = createdTime;
        this.distance = distance;
        this.gender = gender;
        this.id = id;
        this.images = images;
        this.level = level;
        this.pages = pages;
        this.praiseNum = praiseNum;
        this.userHeadPhotoUrl = userHeadPhotoUrl;
        this.userNickname = userNickname;
        this.isPraise = isPraise;
        this.comments = comments;
        this.linkList = linkList;
        this.praisedPersons = praisedPersons;
        this.topicList = topicList;
    }

    public int getAuthorCertification() {
        return authorCertification;
    }

    public void setAuthorCertification(int authorCertification) {
        this.authorCertification = authorCertification;
    }

    /**
     * Returns the raw field, so it may be null, unlike the empty-string fallbacks of the getters
     * below.
     */
    public String getHaveTeam() {
        return haveTeam;
    }

    public void setHaveTeam(String haveTeam) {
        this.haveTeam = haveTeam;
    }

    public Pages getPages() {
        // Builds a new Pages(0, 0, 0) on each call while the field is null and never stores it.
        // Two calls therefore return different objects, and changes made to the returned one are
        // lost.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }

    public String getAddress() {
        // Example: with address null this returns "", the same as a stored empty string, so
        // callers cannot tell an absent address from a blank one. The other string getters below
        // follow the same rule.
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthorHeadPhotoUrl() {
        return authorHeadPhotoUrl == null ? "" : authorHeadPhotoUrl;
    }

    public void setAuthorHeadPhotoUrl(String authorHeadPhotoUrl) {
        this.authorHeadPhotoUrl = authorHeadPhotoUrl;
    }

    public String getAuthorId() {
        return authorId == null ? "" : authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorNickname() {
        return authorNickname == null ? "" : authorNickname;
    }

    public void setAuthorNickname(String authorNickname) {
        this.authorNickname = authorNickname;
    }

    public String getBackgroundUrl() {
        return backgroundUrl == null ? "" : backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * A stored counter, not computed from the comments list, so it can differ from
     * comments.size().
     */
    public int getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String getConcern() {
        return concern == null ? "" : concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getCoordinateLat() {
        return coordinateLat;
    }

    public void setCoordinateLat(double coordinateLat) {
        this.coordinateLat = coordinateLat;
    }

    public double getCoordinateLng() {
        return coordinateLng;
    }

    public void setCoordinateLng(double coordinateLng) {
        this.coordinateLng = coordinateLng;
    }

    public String getCreatedTime() {
        return createdTime == null ? "" : createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImages() {
        return images == null ? "" : images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getIsPraise() {
        return isPraise == null ? "" : isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Like commentsNum, a stored count that is not computed from praisedPersons.
     */
    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getUserHeadPhotoUrl() {
        return userHeadPhotoUrl == null ? "" : userHeadPhotoUrl;
    }

    public void setUserHeadPhotoUrl(String userHeadPhotoUrl) {
        this.userHeadPhotoUrl = userHeadPhotoUrl;
    }

    public String getUserNickname() {
        return userNickname == null ? "" : userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    /**
     * Returns the list as stored, with no empty-list fallback, so callers must check for null
     * before iterating. The same holds for the three list getters below.
     */
    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public List<NewArticle.ArticlesBean.LinkListBean> getLinkList() {
        return linkList;
    }

    public void setLinkList(List<NewArticle.ArticlesBean.LinkListBean> linkList) {
        this.linkList = linkList;
    }

    public List<NewArticle.ArticlesBean.PraisedPersonsBean> getPraisedPersons() {
        return praisedPersons;
    }

    public void setPraisedPersons(List<NewArticle.ArticlesBean.PraisedPersonsBean> praisedPersons) {
        this.praisedPersons = praisedPersons;
    }

    public List<NewArticle.ArticlesBean.TopicListBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<NewArticle.ArticlesBean.TopicListBean> topicList) {
        this.topicList = topicList;
    }

    /**
     * One comment on the article, with its replies held in childComments.
     */
    public static class CommentsBean {
        /**
         * authorCertification : 0
         * authorId : 123
         * childCommentsNum : 0
         * content : 这是一个测试评论1
         * createdTime : 1523096888000
         * gender : 1
         * id : 3
         * level : 1
         * parentId : -1
         */

        private int authorCertification;
        private String authorHeadPhotoUrl;
        private String authorId;
        /**
         * Gson reads this field from either authorNickname or authorNickName and writes it as
         * authorNickname.
         */
        @SerializedName(value = "authorNickname", alternate = {"authorNickName"})
        private String authorNickname;
        /**
         * A stored count, kept separately from childComments and not checked against its size.
         */
        private int childCommentsNum;
        private String content;
        /**
         * Written as createTime but also read from createdTime, the key used in the sample above.
         * getCreatedTime returns an empty string when neither key was set.
         */
        @SerializedName(value = "createTime", alternate = "createdTime")
        private String createdTime;
        private String gender;
        /**
         * Read from either id or commentId, so a JSON object using either key fills the same
         * field.
         */
        @SerializedName(value = "id", alternate = "commentId")
        private String id;
        private int level;
        /**
         * Held as text: the sample value -1 comes back from getParentId as the string "-1", so
         * comparisons against it must be string comparisons.
         */
        private String parentId;
        /**
         * Read from childComments or childCommentList. getChildComments returns null when neither
         * key was present.
         */
        @SerializedName(value = "childComments", alternate = "childCommentList")
        private List<ChildCommentsBean> childComments;

        /**
         * Sets every field; the parameters follow the declaration order.
         */
        public CommentsBean(int authorCertification, String authorHeadPhotoUrl, String authorId, String authorNickname, int childCommentsNum, String content, String createdTime, String gender, String id, int level, String parentId, List<ChildCommentsBean> childComments) {
            this.authorCertification = authorCertification;
            this.authorHeadPhotoUrl = authorHeadPhotoUrl;
            this.authorId = authorId;
            this.authorNickname = authorNickname;
            this.childCommentsNum = childCommentsNum;
            this.content = content;
            this.createdTime = createdTime;
            this.gender = gender;
            this.id = id;
            this.level = level;
            this.parentId = parentId;
            this.childComments = childComments;
        }

        public int getAuthorCertification() {
            return authorCertification;
        }

        public void setAuthorCertification(int authorCertification) {
            this.authorCertification = authorCertification;
        }

        public String getAuthorHeadPhotoUrl() {
            return authorHeadPhotoUrl == null ? "" : authorHeadPhotoUrl;
        }

        public void setAuthorHeadPhotoUrl(String authorHeadPhotoUrl) {
            this.authorHeadPhotoUrl = authorHeadPhotoUrl;
        }

        public String getAuthorId() {
            return authorId == null ? "" : authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getAuthorNickname() {
            return authorNickname == null ? "" : authorNickname;
        }

        public void setAuthorNickname(String authorNickname) {
            this.authorNickname = authorNickname;
        }

        public int getChildCommentsNum() {
            return childCommentsNum;
        }

        public void setChildCommentsNum(int childCommentsNum) {
            this.childCommentsNum = childCommentsNum;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedTime() {
            return createdTime == null ? "" : createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getGender() {
            return gender == null ? "" : gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * A null parentId comes back as an empty string, not as "-1", so an empty result and the
         * sample value -1 must be handled as different cases.
         */
        public String getParentId() {
            return parentId == null ? "" : parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public List<ChildCommentsBean> getChildComments() {
            return childComments;
        }

        public void setChildComments(List<ChildCommentsBean> childComments) {
            this.childComments = childComments;
        }

        /**
         * One reply under a comment. Its annotations also accept keys prefixed with child, such as
         * childContent, so the same class reads either form of reply.
         */
        public static class ChildCommentsBean {


            /**
             * authorId : 123
             * content : 这是一个测试评论1
             * createdTime : 1523096888000
             * gender : 1
             * id : 3
             * level : 1
             * parentId : -1
             */
            @SerializedName(value = "authorHeadPhotoUrl", alternate = "childHeadPhoto")
            private String authorHeadPhotoUrl;
            /**
             * Read from authorId or childAuthorId, and written back as authorId.
             */
            @SerializedName(value = "authorId", alternate = "childAuthorId")
            private String authorId;
            @SerializedName(value = "authorNickname", alternate = "childNickname")
            private String authorNickname;
            @SerializedName(value = "content", alternate = "childContent")
            private String content;
            /**
             * No annotation here, so only the exact key createdTime fills this field. CommentsBean
             * differs: it writes createTime and reads both keys.
             */
            private String createdTime;
            private String gender;
            /**
             * Likewise read only from id; a commentId key would not fill it.
             */
            private String id;
            private int level;
            private String parentId;

            /**
             * Short form: leaves the head photo URL, createdTime, gender and id null, and level at
             * 0. The getters then return empty strings for those four strings and 0 for level.
             */
            public ChildCommentsBean(String authorId, String authorNickname, String content, String parentId) {
                this.authorId = authorId;
                this.authorNickname = authorNickname;
                this.content = content;
                this.parentId = parentId;
            }

            /**
             * Full form that sets every field, with authorHeadPhotoUrl first, as in the field
             * order.
             */
            public ChildCommentsBean(String authorHeadPhotoUrl, String authorId, String authorNickname, String content, String createdTime, String gender, String id, int level, String parentId) {
                this.authorHeadPhotoUrl = authorHeadPhotoUrl;
                this.authorId = authorId;
                this.authorNickname = authorNickname;
                this.content = content;
                this.createdTime = createdTime;
                this.gender = gender;
                this.id = id;
                this.level = level;
                this.parentId = parentId;
            }

            public String getAuthorHeadPhotoUrl() {
                return authorHeadPhotoUrl == null ? "" : authorHeadPhotoUrl;
            }

            public void setAuthorHeadPhotoUrl(String authorHeadPhotoUrl) {
                this.authorHeadPhotoUrl = authorHeadPhotoUrl;
            }

            public String getAuthorId() {
                return authorId == null ? "" : authorId;
            }

            public void setAuthorId(String authorId) {
                this.authorId = authorId;
            }

            public String getAuthorNickname() {
                return authorNickname == null ? "" : authorNickname;
            }

            public void setAuthorNickname(String authorNickname) {
                this.authorNickname = authorNickname;
            }

            public String getContent() {
                return content == null ? "" : content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreatedTime() {
                return createdTime == null ? "" : createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public String getGender() {
                return gender == null ? "" : gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getId() {
                return id == null ? "" : id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * An int that reads 0 when never set, for example after the four-argument constructor.
             */
            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getParentId() {
                return parentId == null ? "" : parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }
        }
    }
}
