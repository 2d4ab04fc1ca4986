/*
 * Downloads one URL into a file on its own thread while other threads can pause, resume or close
 * it. run copies the stream in chunks and adds each chunk to downloadSize. After each chunk it
 * waits on the object's monitor while paused. onThreadResume and closeThread change the flags
 * under that monitor and call notify to wake the waiting loop. A reader polls getDownloadSize for
 * progress, and isFinished turns true only after the whole stream is read without a close.
 */
package fenterio.cybercafe.function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载一个文件的线程：边读边写入 file，可暂停、继续和关闭；updateUIThread 读取已下载的字节数
 */
public class FileDownloadThread extends Thread {
    private final URL url;
    private final File file;
    /**
     * Only the download thread writes it; volatile lets a reader thread see each update.
     */
    private volatile int downloadSize = 0;
    private volatile boolean finished = false;
    /**
     * Not volatile because every read and write happens while holding the object's monitor.
     */
    private boolean isPause = false;
    private volatile boolean isClose = false;

    public FileDownloadThread(URL url, File file) {
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[8192];
        try {
            URLConnection conn = url.openConnection();
            // Asks the server not to compress the body, so the bytes counted match the size of the
            // saved file.
            conn.setRequestProperty("Accept-Encoding", "identity");
            InputStream in = conn.getInputStream();
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (Exception ex) {
                // If the file cannot be opened, the input stream is closed before the error is
                // passed on.
                in.close();
                throw ex;
            }
            try {
                int len;
                // The close flag is checked before each read, so a close takes effect once the
                // current read returns.
                while (!isClose && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloadSize += len;
                    synchronized (this) {
                        // Loops around wait, so a spurious wake-up while still paused goes back to
                        // waiting, and a close ends the pause.
                        while (isPause && !isClose) {
                            wait();
                        }
                    }
                }
            } finally {
                // Both streams are closed on normal end, on close and on error.
                out.close();
                in.close();
            }
            // A closed download stays unfinished even if the file was written up to that point,
            // and an exception skips this line.
            finished = !isClose;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void onThreadPause() {
        isPause = true;
    }

    public synchronized void onThreadResume() {
        isPause = false;
        // Wakes the download loop if it is waiting while paused.
        notify();
    }

    public synchronized void closeThread() {
        isClose = true;
        // Also wakes a paused loop, so closing does not wait for a resume.
        notify();
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public boolean isFinished() {
        return finished;
    }
}
