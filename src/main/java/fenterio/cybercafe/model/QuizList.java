/*
 * One quiz entry. status is a String, so compare it with the codes above by value; every getter
 * may return null.
 */
package fenterio.cybercafe.model;

/**
 * 竞猜列表的一项。status："0" 未开始，"1" 押注中，"2" 已结束，"3" 停止押注
 */
public class QuizList {
    private String quizId;
    private String status;
    private String imageUrl;
    private String startTime;

    public String getQuizId() {
        return quizId;
    }

    public String getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }
}
