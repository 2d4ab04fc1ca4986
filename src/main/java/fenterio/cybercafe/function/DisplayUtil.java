package fenterio.cybercafe.function;

import android.content.Context;

/**
 * dp to pixels for the given context's screen.
 */
public class DisplayUtil {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
