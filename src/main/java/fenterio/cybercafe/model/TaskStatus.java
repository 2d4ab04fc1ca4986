/*
 * Reports task state in a CommonResult reply as six strings: task, service, system and bar
 * statuses, plus start and end times. All values pass through unchanged; no status is interpreted
 * or compared here, and the times are not parsed.
 */
package fenterio.cybercafe.model;

/**
 * 任务状态
 */

public class TaskStatus extends CommonResult {
    private String taskStatus;//任务状态
    private String serviceStatus;//服务状态
    private String systemStatus;//系统状态
    private String barStatus;
    /**
     * Start and end times are plain strings, so comparing or formatting them is up to the caller.
     */
    private String startTime;
    private String endTime;

    /**
     * Passes code and message to CommonResult first, then stores the six strings in parameter
     * order; a null argument stays null.
     */
    public TaskStatus(int code, String message, String taskStatus, String serviceStatus, String systemStatus, String barStatus, String startTime, String endTime) {
        super(code, message);
        this.taskStatus = taskStatus;
        this.serviceStatus = serviceStatus;
        this.systemStatus = systemStatus;
        this.barStatus = barStatus;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public TaskStatus(String taskStatus, String serviceStatus, String systemStatus, String barStatus, String startTime, String endTime) {
        this.taskStatus = taskStatus;
        this.serviceStatus = serviceStatus;
        this.systemStatus = systemStatus;
        this.barStatus = barStatus;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getSystemStatus() {
        return systemStatus;
    }

    public void setSystemStatus(String systemStatus) {
        this.systemStatus = systemStatus;
    }

    public String getBarStatus() {
        return barStatus;
    }

    public void setBarStatus(String barStatus) {
        this.barStatus = barStatus;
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
     * Leaves all six strings null, so callers reading a status from such a reply must handle null.
     */
    public TaskStatus(int code, String message) {
        super(code, message);

    }

}
