/*
 * Holds the outcome of placing a stake in a CommonResult reply: a user point figure, the
 * QuizResList options and an accumulated point figure. QuizInfoDetail carries the same three
 * values under the same names.
 */
package fenterio.cybercafe.model;

import java.util.List;

public class Stake extends CommonResult {
    private int userPoint;
    private List<QuizResList> quizResList;
    private int accumulatedPoint;

    /**
     * Stores the list reference as given, so later changes to that list appear through
     * getQuizResList.
     */
    public Stake(int code, String message, int userPoint, List<QuizResList> quizResList, int accumulatedPoint) {
        super(code, message);
        this.userPoint = userPoint;
        this.quizResList = quizResList;
        this.accumulatedPoint = accumulatedPoint;
    }

    public Stake(int userPoint, List<QuizResList> quizResList, int accumulatedPoint) {
        this.userPoint = userPoint;
        this.quizResList = quizResList;
        this.accumulatedPoint = accumulatedPoint;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public List<QuizResList> getQuizResList() {
        return quizResList;
    }

    public void setQuizResList(List<QuizResList> quizResList) {
        this.quizResList = quizResList;
    }

    public int getAccumulatedPoint() {
        return accumulatedPoint;
    }

    public void setAccumulatedPoint(int accumulatedPoint) {
        this.accumulatedPoint = accumulatedPoint;
    }

    /**
     * The two int fields read 0 and the list is null when only code and message are set.
     */
    public Stake(int code, String message) {
        super(code, message);
    }

}
