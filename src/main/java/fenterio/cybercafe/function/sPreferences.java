/*
 * Wraps the app's default SharedPreferences with one-line writers for strings, ints and booleans.
 * Each writer commits with apply, so the new value is visible in memory at once while the disk
 * write happens later.
 */
package fenterio.cybercafe.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 旧界面使用的 SharedPreferences 读写（应用默认文件）
 */
public class sPreferences {
    private final SharedPreferences sp;

    public sPreferences(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public void updateSp(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void updateSp(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void updateSp(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
