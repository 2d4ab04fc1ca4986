/*
 * Colors the status bar of an activity's window with a color value.
 */
package fenterio.cybercafe.utils;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class BarUtils {

    /**
     * 设置状态栏颜色
     *
     * @param color 颜色值（不是资源 id）
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        // The window draws the bar color only with this flag set and the translucent flag cleared.
        // Window.setStatusBarColor needs API 21.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(color);
    }
}
