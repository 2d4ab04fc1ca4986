/*
 * Shows short toasts on the application context set through BaseUtils.init.
 */
package fenterio.cybercafe.utils;

import android.widget.Toast;

/**
 * 吐司
 */
public class ToastUtils extends BaseUtils {

    public static void showShort(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
