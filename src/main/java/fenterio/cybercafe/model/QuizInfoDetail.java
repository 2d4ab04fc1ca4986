/*
 * Holds the detail reply for one quiz as a CommonResult subclass: title, texts and images, two
 * sides each with a name and image, point figures, a result, the quiz id, start and end times as
 * strings, and a list of QuizResList options. Three constructors fill it. One also passes code and
 * message up, one sets only the data fields, and one sets only code and message and leaves every
 * data field at its default. The getters and setters read and write the fields directly, with no
 * checks or conversions.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 赌局详情
 */

public class QuizInfoDetail extends CommonResult {
    private String imageUrl;
    private String title;
    private String comment;
    private String content;
    private String teamA_Name;
    private String teamB_Name;
    private String teamA_ImageUrl;
    private String teamB_ImageUrl;
    /**
     * perPoint, userPoint and accumulatedPoint are primitive ints, so an object made by the
     * code-and-message constructor reports 0 for them rather than null, while every String and the
     * list stay null.
     */
    private int perPoint;
    private int userPoint;
    private String result;
    private int accumulatedPoint;
    private String quizId;
    /**
     * Kept as a plain string like endTime; no format is parsed or checked here, so comparing the
     * two times is up to the caller.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    private List<QuizResList> quizResList;

    /**
     * Passes code and message to the CommonResult constructor, then stores the sixteen data values
     * in parameter order; nothing is validated, so nulls and negative numbers are kept as given.
     */
    public QuizInfoDetail(int code, String message, String imageUrl, String title, String comment, String content, String teamA_Name, String teamB_Name, String teamA_ImageUrl, String teamB_ImageUrl, int perPoint, int userPoint, String result, int accumulatedPoint, String quizId, String startTime, String endTime, List<QuizResList> quizResList) {
        super(code, message);
        this.imageUrl = imageUrl;
        this.title = title;
        this.comment = comment;
        this.content = content;
        this.teamA_Name = teamA_Name;
        this.teamB_Name = teamB_Name;
        this.teamA_ImageUrl = teamA_ImageUrl;
        this.teamB_ImageUrl = teamB_ImageUrl;
        this.perPoint = perPoint;
        this.userPoint = userPoint;
        this.result = result;
        this.accumulatedPoint = accumulatedPoint;
        this.quizId = quizId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.quizResList = quizResList;
    }

    /**
     * Makes the same assignments without code and message, so those are left to whatever
     * CommonResult's no-argument constructor sets.
     */
    public QuizInfoDetail(String imageUrl, String title, String comment, String content, String teamA_Name, String teamB_Name, String teamA_ImageUrl, String teamB_ImageUrl, int perPoint, int userPoint, String result, int accumulatedPoint, String quizId, String startTime, String endTime, List<QuizResList> quizResList) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.comment = comment;
        this.content = content;
        this.teamA_Name = teamA_Name;
        this.teamB_Name = teamB_Name;
        this.teamA_ImageUrl = teamA_ImageUrl;
        this.teamB_ImageUrl = teamB_ImageUrl;
        this.perPoint = perPoint;
        this.userPoint = userPoint;
        this.result = result;
        this.accumulatedPoint = accumulatedPoint;
        this.quizId = quizId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.quizResList = quizResList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeamA_Name() {
        return teamA_Name;
    }

    public void setTeamA_Name(String teamA_Name) {
        this.teamA_Name = teamA_Name;
    }

    public String getTeamB_Name() {
        return teamB_Name;
    }

    public void setTeamB_Name(String teamB_Name) {
        this.teamB_Name = teamB_Name;
    }

    public String getTeamA_ImageUrl() {
        return teamA_ImageUrl;
    }

    public void setTeamA_ImageUrl(String teamA_ImageUrl) {
        this.teamA_ImageUrl = teamA_ImageUrl;
    }

    public String getTeamB_ImageUrl() {
        return teamB_ImageUrl;
    }

    public void setTeamB_ImageUrl(String teamB_ImageUrl) {
        this.teamB_ImageUrl = teamB_ImageUrl;
    }

    public int getPerPoint() {
        return perPoint;
    }

    public void setPerPoint(int perPoint) {
        this.perPoint = perPoint;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getAccumulatedPoint() {
        return accumulatedPoint;
    }

    public void setAccumulatedPoint(int accumulatedPoint) {
        this.accumulatedPoint = accumulatedPoint;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing options through it changes
     * this object; it is null if no list was given.
     */
    public List<QuizResList> getQuizResList() {
        return quizResList;
    }

    public void setQuizResList(List<QuizResList> quizResList) {
        this.quizResList = quizResList;
    }

    /**
     * Builds an object carrying only code and message, such as a failure reply, with all quiz
     * fields unset.
     */
    public QuizInfoDetail(int code, String message) {
        super(code, message);
    }

}
