/*
 * Reads an asset file into a string decoded as UTF-8, and returns an empty string when opening or
 * reading fails.
 */
package fenterio.cybercafe.utils;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils extends BaseUtils {

    public static String getContent(String path) {
        InputStream is = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            is = getApplicationContext().getAssets().open(path);
            int len = -1;
            byte[] buf = new byte[is.available()];
            // A zero-length buffer would make read return 0 instead of -1 and loop forever, so an
            // available() count of 0 skips reading and yields an empty string.
            while (buf.length > 0 && (len = is.read(buf)) != -1)
                stringBuilder.append(new String(buf, 0, len, "utf-8"));
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
