/*
 * Wraps a list of TaskRecommend items in a Serializable CommonResult reply; the list is null when
 * only code and message are given, and otherwise it is stored as passed.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务推荐及列表信息
 */

public class TaskRecommends extends CommonResult implements Serializable {
    private List<TaskRecommend> tasks;

    public TaskRecommends(int code, String message, List<TaskRecommend> tasks) {
        super(code, message);
        this.tasks = tasks;
    }

    public TaskRecommends(List<TaskRecommend> tasks) {
        this.tasks = tasks;
    }

    public List<TaskRecommend> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskRecommend> tasks) {
        this.tasks = tasks;
    }

    public TaskRecommends(int code, String message) {
        super(code, message);
    }

}
