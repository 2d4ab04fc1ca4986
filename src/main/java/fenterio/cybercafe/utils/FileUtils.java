package fenterio.cybercafe.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders on the external storage.
 */
public class FileUtils {

    /**
     * Where the photo preview saves the pictures the user downloads; created when missing.
     */
    public static File getImageDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "fenterio" + File.separator + "images");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }
}
