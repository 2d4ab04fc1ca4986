package fenterio.cybercafe.utils;

import android.content.Context;

/**
 * Base of the static helpers: holds the application context they work with. The application
 * hands it in once at start through init.
 */
public class BaseUtils {

    protected static Context context;

    public static void init(Context context) {
        BaseUtils.context = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return context;
    }
}
