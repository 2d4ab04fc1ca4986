package fenterio.cybercafe.utils;

/**
 * Screen size and dp conversion through the application context.
 */
public class DisplayUtils extends BaseUtils {

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
