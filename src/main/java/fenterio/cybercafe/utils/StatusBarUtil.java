/*
 * Adjusts an activity's status bar by combining system UI visibility flags on the decor view with
 * BarUtils coloring. Each method ORs in or masks out only its own flags and keeps the others
 * already set.
 */
package fenterio.cybercafe.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * 状态栏：颜色、透明和图标深浅
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     *
     * @param colorId 颜色资源 id
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int colorId) {
        // Resolves the resource id to a color value first, because BarUtils expects a color rather
        // than an id.
        BarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, colorId));
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void transparencyBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // These layout flags let content extend under the bar while keeping insets stable. The
        // transparent color then lets that content show through.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        BarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * 状态栏深色图标（用于浅色背景）
     */
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The light-status-bar flag darkens the icons and takes effect from API 23.
        // StatusBarLightModeWhite clears this same bit.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 状态栏白色图标（用于深色背景）
     */
    public static void StatusBarLightModeWhite(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
