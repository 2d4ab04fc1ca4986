/*
 * Wraps a list of QuizList items in a CommonResult reply; the code-and-message constructor leaves
 * the list null, while the other constructors store the given list without copying it.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 赌局列表
 */

public class QuizInfoList extends CommonResult {
    private List<QuizList> quizList;

    public QuizInfoList(int code, String message, List<QuizList> quizList) {
        super(code, message);
        this.quizList = quizList;
    }

    public QuizInfoList(List<QuizList> quizList) {
        this.quizList = quizList;
    }

    public List<QuizList> getQuizList() {
        return quizList;
    }

    public void setQuizList(List<QuizList> quizList) {
        this.quizList = quizList;
    }

    public QuizInfoList(int code, String message) {
        super(code, message);
    }

}
