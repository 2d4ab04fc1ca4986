/*
 * Writes info and debug messages to the Android log under the single tag cybercafe.
 */
package fenterio.cybercafe.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "cybercafe";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
