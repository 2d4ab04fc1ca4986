package fenterio.cybercafe.utils;

import fenterio.cybercafe.function.DisplayUtil;

/**
 * Screen size and dp conversion through the application context.
 */
public class DisplayUtils extends BaseUtils {

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        return DisplayUtil.dip2px(context, dp);
    }
}
