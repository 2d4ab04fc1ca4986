/*
 * Runs one file download on a FileDownloadThread worker and reports its progress to a Handler.
 * run() first reads the content length, then starts the worker and polls it about every 100 ms.
 * Each poll fills the size, percent and speed fields that the getters return, and the handler is
 * told with message codes 1 (length known), 2 (progress) and 3 (finished). Pause, resume and close
 * are flags set from another thread; while paused, the loop pauses the worker and blocks on this
 * object's monitor until resume or close.
 */
package fenterio.cybercafe.function;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class updateUIThread extends Thread {
    private static final String TAG = "MultiThreadDownload";
    private int fileSize;
    private String UrlStr;
    private String ThreadNo;
    private String fileName;
    private String savePath;
    private Handler handler;
    private long startTime;
    /**
     * Bytes received so far, as last read from the worker; oldDownloadSize keeps the previous
     * sample so speed can be worked out.
     */
    private int downloadSize;
    private long curTime;
    private int downloadPercent = 0;
    private int downloadSpeed = 0;
    private int usedTime = 0;
    private int oldDownloadSize = 0;
    private boolean completed = false;
    private boolean isPause = false;
    private boolean isClose = false;
    private FileDownloadThread fdt;

    public updateUIThread(Handler handler, String urlStr, String savePath, String fileName) {
        this.handler = handler;
        this.UrlStr = urlStr;
        this.savePath = savePath;
        this.fileName = fileName;
        Log.e(TAG, this.toString());
    }

    /**
     * Only sets the flag; the run loop sees it on its next pass, pauses the worker and then blocks
     * in onThreadWait.
     */
    public synchronized void onThreadPause() {
        isPause = true;
    }

    private void onThreadWait() {
        try {
            synchronized (this) {
                // Waits in a loop so that a wakeup without a resume blocks again, while a close
                // ends the wait even if the thread is still paused.
                while (isPause && !isClose) {
                    wait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void onThreadResume() {
        isPause = false;
        notify();
    }

    /**
     * notify() runs while this monitor is held, so the woken run thread rechecks its loop only
     * after this method returns, and by then isClose is already true. The interrupt also breaks a
     * sleep(100), and run's catch then ends the thread.
     */
    public synchronized void closeThread() {
        try {
            notify();
            setClose(true);
            this.interrupt();
            fdt.closeThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClose(boolean isClose) {
        this.isClose = isClose;
    }

    public void run() {
        try {
            /**
             * 将下载地址由http替换为https
             */
            UrlStr = UrlStr.replace("http://files.example", "https://files.example");
            URL url = new URL(UrlStr);
            URLConnection conn = url.openConnection();
            // Asks for an unencoded body so the reported length matches the bytes the worker
            // counts; this connection is used only to read that length.
            conn.setRequestProperty("Accept-Encoding", "identity");
            fileSize = conn.getContentLength();
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }

            // Plain string concatenation, so savePath must end with a path separator.
            File file = new File(savePath + fileName);

            // Sent once, before the worker starts, so the handler can already read getFileSize.
            sendMsg(1);

            fdt = new FileDownloadThread(url, file);
            fdt.setName("downloadThread");
            fdt.start();
            startTime = System.currentTimeMillis();

            boolean finished = false;
            while (!finished) {
                if (isPause) {
                    fdt.onThreadPause();
                    onThreadWait();
                    // A close during a pause ends run without sending message 3.
                    if (isClose) {
                        return;
                    }
                } else {
                    // 未暂停时保持FileDownloadThread运行
                    fdt.onThreadResume();
                    oldDownloadSize = downloadSize;
                    downloadSize = 0;
                    downloadSize += fdt.getDownloadSize();
                    finished = fdt.isFinished();
                    // Multiplies as a long so that large files cannot overflow int: 30,000,000
                    // bytes * 100 is more than Integer.MAX_VALUE, but as a long it gives
                    // 3,000,000,000 / 40,000,000 = 75.
                    downloadPercent = (int) (downloadSize * 100L / fileSize);
                    curTime = System.currentTimeMillis();
                    Log.i("qwertrrrrr", "curTime = " + curTime + " downloadSize = " + downloadSize + " fileSize = " + fileSize + " usedTime " + (int) ((curTime - startTime) / 1000) + "downloadPercent" + (downloadSize * 100.0 / fileSize));
                    usedTime = (int) ((curTime - startTime) / 1000);
                    if (usedTime == 0)
                        usedTime = 1;
                    // Bytes since the previous sample, times 10 for the roughly 100 ms tick,
                    // divided by 1024 to give about KB per second: 51,200 new bytes give 500.
                    downloadSpeed = (downloadSize - oldDownloadSize) * 10 / 1024;
                    sleep(100);
                    // Sent after the sleep, so the handler reads the fields from this pass.
                    sendMsg(2);
                }
            }
            completed = true;
            Log.e(TAG, "ok");
            sendMsg(3);
        } catch (Exception e) {
            Log.e(TAG, "multi file error Exception :" + e.getMessage());
            e.printStackTrace();
        }
        super.run();
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public boolean isCompleted() {
        return completed;
    }


    public String toString() {
        return "MultiThreadDownload [threadNum=" + "" + ", fileSize=" + fileSize
                + ", UrlStr=" + UrlStr + ", ThreadNo=" + ThreadNo + ", fileName=" + fileName
                + ", savePath=" + savePath + "]";
    }

    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

}
