/*
 * Pairs a list of RewardList items, held under the field name quizList, with a Pages value in a
 * CommonResult reply.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 赌局中奖信息
 */

public class QuizRewardList extends CommonResult {
    private List<RewardList> quizList;
    private Pages pages;

    public QuizRewardList(int code, String message, List<RewardList> quizList, Pages pages) {
        super(code, message);
        this.quizList = quizList;
        this.pages = pages;
    }

    public QuizRewardList(List<RewardList> quizList, Pages pages) {
        this.quizList = quizList;
        this.pages = pages;
    }

    public List<RewardList> getQuizList() {
        return quizList;
    }

    public void setQuizList(List<RewardList> quizList) {
        this.quizList = quizList;
    }

    public Pages getPages() {
        // Never returns null: when no Pages was stored it builds a new Pages(0, 0, 0) on each
        // call, so edits made to that returned object are not kept by this reply.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }

    public QuizRewardList(int code, String message) {
        super(code, message);
    }

}
