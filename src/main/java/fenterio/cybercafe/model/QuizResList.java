/*
 * Describes one answer option of a quiz with its id, text, share as a string and user count;
 * QuizInfoDetail and Stake both hold lists of it. Unlike the reply classes, it does not extend
 * CommonResult.
 */
package fenterio.cybercafe.model;

public class QuizResList {
    private String quizResultId;
    private String quizContent;
    /**
     * The share arrives as a String, so any arithmetic on it needs parsing first; nothing here
     * checks its form.
     */
    private String quizResultPercentage;
    private int userCount;

    public QuizResList(String quizResultId, String quizContent, String quizResultPercentage, int userCount) {
        this.quizResultId = quizResultId;
        this.quizContent = quizContent;
        this.quizResultPercentage = quizResultPercentage;
        this.userCount = userCount;
    }

    /**
     * Leaves the three strings null and userCount at 0.
     */
    public QuizResList() {
    }

    public String getQuizResultId() {
        return quizResultId;
    }

    public void setQuizResultId(String quizResultId) {
        this.quizResultId = quizResultId;
    }

    public String getQuizContent() {
        return quizContent;
    }

    public void setQuizContent(String quizContent) {
        this.quizContent = quizContent;
    }

    public String getQuizResultPercentage() {
        return quizResultPercentage;
    }

    public void setQuizResultPercentage(String quizResultPercentage) {
        this.quizResultPercentage = quizResultPercentage;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
