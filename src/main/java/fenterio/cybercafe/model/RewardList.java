/*
 * One quiz record. status is a String compared by value, so a null status is not the "" listed as
 * not yet drawn; point is an int and reads 0 when absent.
 */
package fenterio.cybercafe.model;

/**
 * 一条竞猜记录。status："1" 胜利，"2" 失败，"" 未开奖；point 为赢得（或输掉）的积分
 */
public class RewardList {
    private String title;
    private int point;
    private String status;
    private String modifiedTime;

    public String getTitle() {
        return title;
    }

    public int getPoint() {
        return point;
    }

    public String getStatus() {
        return status;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }
}
