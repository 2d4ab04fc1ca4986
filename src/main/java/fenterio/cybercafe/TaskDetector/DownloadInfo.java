/*
 * Plain holder for one download record: partyId, taskId and pkgName together form the table's
 * primary key, and an integer status marks the download. The no-argument constructor is used when
 * a row is read back from a cursor and filled through the setters.
 */
package fenterio.cybercafe.TaskDetector;

public class DownloadInfo {

    private String partyId;
    private String taskId;
    private String pkgName;

    /**
     * 下载状态，非0表示已下载
     */
    private int isDownload;

    public DownloadInfo() {
    }

    public DownloadInfo(String partyId, String taskId, String pkgName, int isDownload) {
        this.partyId = partyId;
        this.taskId = taskId;
        this.pkgName = pkgName;
        this.isDownload = isDownload;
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

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }
}
