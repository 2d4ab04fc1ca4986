/*
 * Holds one task on top of CommonResult: its display data, reward, download or question details,
 * and progress. It is Serializable so it can be passed whole. String getters turn null into "",
 * and getCouponInfo turns a missing reward into an empty CouponInfo, so a task can be read without
 * null checks. Only status and childStatus have setters, so progress can be changed in place while
 * the rest stays as received.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * 一个任务。taskType："1" 下载，"2" 关注，"3" 分享；couponInfo 为完成后获得的奖励。
 * status：""/"GIVEUP" 未接受，"UNDONE" 进行中，"ONGOING" 多日任务进行中（childStatus 为当日子任务），"FINISHED" 已完成
 */
public class Tasks extends CommonResult implements Serializable {
    private String taskType;
    private String title;
    private String imageUrl;
    private CouponInfo couponInfo;
    private String taskId;
    private String content;
    private String url;
    private String packgeName;
    private String size;
    /**
     * The int durations and flags (timeLength, online, onlineDay, isAsk, answerType,
     * childTimeLength) have no guard, so an absent value reads 0.
     */
    private int timeLength;
    /**
     * Reads "" when null, which the states above treat the same as "GIVEUP": not accepted.
     */
    private String status;
    private int online;
    private int onlineDay;
    private int isAsk;
    private String flowComent;
    private String question;
    private String answer;
    /**
     * The four answer options. Each reads "" when null, so an empty option looks the same as a
     * missing one.
     */
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private int answerType;
    private String childTaskId;
    private String childStatus;
    private int childTimeLength;

    public String getTaskType() {
        return taskType == null ? "" : taskType;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public CouponInfo getCouponInfo() {
        // A new placeholder CouponInfo is built on each call when the reward is missing, so any
        // change made to it is not kept.
        return couponInfo == null ? new CouponInfo("", 0, "", 0, 0) : couponInfo;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getPackgeName() {
        return packgeName == null ? "" : packgeName;
    }

    public String getSize() {
        return size == null ? "" : size;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getFlowComent() {
        return flowComent == null ? "" : flowComent;
    }

    public String getQuestion() {
        return question == null ? "" : question;
    }

    public String getAnswer() {
        return answer == null ? "" : answer;
    }

    public String getAnswerA() {
        return answerA == null ? "" : answerA;
    }

    public String getAnswerB() {
        return answerB == null ? "" : answerB;
    }

    public String getAnswerC() {
        return answerC == null ? "" : answerC;
    }

    public String getAnswerD() {
        return answerD == null ? "" : answerD;
    }

    public String getChildTaskId() {
        return childTaskId == null ? "" : childTaskId;
    }

    public String getChildStatus() {
        return childStatus == null ? "" : childStatus;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public int getOnline() {
        return online;
    }

    public int getOnlineDay() {
        return onlineDay;
    }

    public int getIsAsk() {
        return isAsk;
    }

    public int getAnswerType() {
        return answerType;
    }

    public int getChildTimeLength() {
        return childTimeLength;
    }

    /**
     * Stores the value as given, with no check; a value outside the listed states matches none of
     * them.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Changes the current day's child-task state the same way, also without checks.
     */
    public void setChildStatus(String childStatus) {
        this.childStatus = childStatus;
    }
}
