/*
 * Checks a runtime permission and, if it is not granted, asks for it with request code 100 and
 * returns false. The user's answer arrives later through the activity's permission-result
 * callback, so false means "not granted yet" rather than "refused".
 */
package fenterio.cybercafe.function;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionCheck {
    public static String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * 检查权限
     *
     * @param permission 权限描述
     */
    public static boolean chkPermission(Context mContext, String permission) {
        // mContext must be an Activity, because the cast for requestPermissions throws otherwise.
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, 100);
            return false;
        }
        return true;
    }

}
