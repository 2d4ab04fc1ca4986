package fenterio.cybercafe.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/**
 * Resources read through the application context.
 */
public class ResUtils extends BaseUtils {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * The drawable comes with its bounds set to its own size, so that it shows when it is handed
     * to setCompoundDrawables or an ImageSpan.
     */
    public static Drawable getDrawable(@DrawableRes int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        return context.getString(id, formatArgs);
    }
}
