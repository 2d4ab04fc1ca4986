package fenterio.cybercafe.function;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The download folder of app updates and the names of the files saved there.
 */
public class FileUtil {

    /**
     * The last path segment of the URL, the name a download is saved under.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Creates the folder "fenterio" on the external storage, where the installer then looks for
     * the downloaded file, and returns its path.
     */
    public static String setMkdir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "fenterio");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getPath();
    }
}
