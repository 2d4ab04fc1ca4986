package fenterio.cybercafe.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks at start for the permissions the app needs: location (the city), phone state (the
 * location SDK) and storage (update downloads, photos).
 */
public class PermissionUtils {

    public static final int CODE_MULTI_PERMISSION = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * When all are granted already, grant hears it at once. The request is made in every case:
     * Android then answers the activity's onRequestPermissionsResult, at once when nothing is
     * missing, and the caller goes on from there.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        boolean allGranted = true;
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                allGranted = false;
        }
        if (allGranted && grant != null)
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        ActivityCompat.requestPermissions(activity, PERMISSIONS, CODE_MULTI_PERMISSION);
    }
}
