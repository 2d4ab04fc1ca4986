/*
 * Plain data holder for one task-completion record: when the task began and when it was answered,
 * the party and task ids, the package name, the required and actual times, the arrival mode and an
 * error count. TaskStorage writes these fields to a SQLite row and builds one of these from a row.
 * The no-argument constructor leaves the two timestamps null and the int fields at 0 until the
 * setters run.
 */
package fenterio.cybercafe.TaskDetector;

public class TaskFinishInfo{
    private Long        timestampBegin;     //任务开始时间
    private Long        timestampAnswer;    //回答时间
    private String      partyId;
    private String      taskId;             //任务ID
    private String      pkgName;            //包名
    private int         needTime;           //完成任务须要的时间
    private int         elapsedTime;        //任务实际上花了的时间
    private int         chkMode;            //任务到达方式
    private int         errorCount;         //错误统计

    public TaskFinishInfo(){

    }

    public TaskFinishInfo(Long timestampBegin, Long timestampAnswer, String partyId, String taskId, String pkgName, int needTime,
                          int elapsedTime, int chkMode, int errorCount) {
        this.timestampBegin = timestampBegin;
        this.timestampAnswer = timestampAnswer;
        this.partyId = partyId;
        this.taskId = taskId;
        this.pkgName = pkgName;
        this.needTime = needTime;
        this.elapsedTime = elapsedTime;
        this.chkMode = chkMode;
        this.errorCount = errorCount;
    }

    /**
     * Returns the boxed value, so this is null when neither the full constructor nor the setter
     * supplied a timestamp.
     */
    public Long getTimestampBegin() {
        return timestampBegin;
    }

    /**
     * Takes a primitive long, so the timestamp cannot be reset to null through this setter.
     */
    public void setTimestampBegin(long timestampBegin) {
        this.timestampBegin = timestampBegin;
    }

    public Long getTimestampAnswer() {
        return timestampAnswer;
    }

    public void setTimestampAnswer(long timestampAnswer) {
        this.timestampAnswer = timestampAnswer;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getNeedTime() {
        return needTime;
    }

    public void setNeedTime(int needTime) {
        this.needTime = needTime;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getChkMode() {
        return chkMode;
    }

    public void setChkMode(int chkMode) {
        this.chkMode = chkMode;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

}
