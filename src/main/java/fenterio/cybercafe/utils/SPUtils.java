/*
 * Reads and writes values in the app's default SharedPreferences through the context held by
 * BaseUtils. For that reason, BaseUtils.init must run before any getInstance call. Each
 * getInstance builds a new wrapper over the same default preferences.
 */
package fenterio.cybercafe.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认 SharedPreferences 的读写
 */
public class SPUtils extends BaseUtils {
    private final SharedPreferences sp;

    private SPUtils() {
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    public static SPUtils getInstance() {
        return new SPUtils();
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as an empty string, which ApiClient treats as not logged in.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
