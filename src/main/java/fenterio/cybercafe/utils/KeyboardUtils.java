/*
 * Hides the soft keyboard by delegating to a new SoftInput wrapped around the given activity.
 */
package fenterio.cybercafe.utils;

import android.app.Activity;

import fenterio.cybercafe.function.SoftInput;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * 隐藏当前界面的软键盘
     */
    public static void hideSoftInput(Activity activity) {
        new SoftInput(activity).hideSoftInput();
    }
}
