/*
 * Pairs one page of Tasks with its Pages. The task list starts empty rather than null, and
 * getPages returns an all-zero Pages when none came.
 */
package fenterio.cybercafe.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页任务及分页信息
 */
public class TasksList extends CommonResult {
    private List<Tasks> tasks = new ArrayList<>();
    private Pages pages;

    public List<Tasks> getTasks() {
        return tasks;
    }

    public Pages getPages() {
        return pages == null ? new Pages(0, 0, 0) : pages;
    }
}
