/*
 * Answers whether a package was downloaded for a participant and task, and records completed
 * downloads, through a DownloadInfoStorage that the constructor opens. Lookups use the three-part
 * key of partyId, taskId and pkgName. completeDownload inserts only when no row with that key
 * exists. closeDataBase closes the storage only when it is still open, so a second call does
 * nothing.
 */
package fenterio.cybercafe.TaskDetector;

import android.content.Context;

public class ChkDownload {
    private DownloadInfoStorage downloadInfoStorage;

    public ChkDownload(Context context) {
        downloadInfoStorage = new DownloadInfoStorage(context);
        downloadInfoStorage.openDataBase();
    }

    /**
     * 判断包名对应的应用是否已下载
     * @param partyId 参与者Id
     * @param taskId 任务Id
     * @param pkgName 包名
     *
     * @return 是否下载完成。完成返回true，其它状态返回false
     */
    public boolean hasDownloaded(String partyId, String taskId, String pkgName) {
        boolean isDownloaded = false;
        DownloadInfo downloadInfoTmp = getInfo(partyId, taskId, pkgName);

        if (downloadInfoTmp != null)
        {
            // Any non-zero isDownload value counts as downloaded. A missing row or a stored 0
            // gives false.
            if(downloadInfoTmp.getIsDownload() != 0)
                isDownloaded = true;
        }

        return isDownloaded;
    }

    public DownloadInfo getInfo(String partyId, String taskId, String pkgName) {
        //条件查询，查询列表包含主键和isDownload字段的值
        return downloadInfoStorage.getInfo(partyId, taskId, pkgName);
    }

    public DownloadInfo getInfo(DownloadInfo downloadInfo) {
        //条件查询，查询列表包含主键和isDownload字段的值
        return downloadInfoStorage.getInfo(downloadInfo);
    }

    /**
     * 记录已存在或插入成功时返回true
     * @param downloadInfo
     * @return
     */
    public boolean completeDownload(DownloadInfo downloadInfo) {
        DownloadInfo downloadInfoTmp = getInfo(downloadInfo);
        // The check short-circuits: an existing row returns true without inserting. Otherwise the
        // result depends on insert returning a row id of 0 or more, since -1 signals failure.
        return (downloadInfoTmp != null) || downloadInfoStorage.insert(downloadInfo) >= 0;
    }

    public void closeDataBase() {
        boolean isOpen = downloadInfoStorage.getIsOpen();

        if (isOpen)
            downloadInfoStorage.closeDataBase();
    }
}
