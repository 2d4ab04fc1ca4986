/*
 * Tracks which app owns the foreground window, for other code to read while the accessibility
 * service is running. The system creates the service, and onCreate publishes it through the static
 * instance until onDestroy clears it, so callers reach it through getInstance or getIsNull rather
 * than binding. isAccessibilitySettingsOn checks the system settings instead, which can say the
 * service is enabled before the system has created it. onAccessibilityEvent overwrites
 * foregroundPackage on each window-state change, and any thread may read it through
 * getForegroundPackage.
 */
package fenterio.cybercafe.TaskDetector;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

/**
 * 辅助功能服务：记录前台窗口所属的包名，供 ChkTaskFinish 统计任务应用的使用时间。
 * 用户在系统的辅助功能设置中开启后，系统创建并绑定本服务。
 */
public class DetectionService extends AccessibilityService {

    /**
     * Volatile, so a reader on another thread sees the instance that onCreate set or the null that
     * onDestroy set.
     */
    private static volatile DetectionService instance;

    private volatile String foregroundPackage;

    /**
     * 正在运行的服务，未开启时为 null
     */
    public static DetectionService getInstance() {
        return instance;
    }

    public static boolean getIsNull() {
        return instance == null;
    }

    /**
     * 系统设置中是否开启了本服务
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        // The global switch is checked first; a missing setting reads as 0, which means disabled.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        // A colon-separated list of enabled services, each written as package/class; null when
        // nothing is enabled.
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String self = context.getPackageName() + "/" + DetectionService.class.getName();
        if (services != null) {
            for (String service : services.split(":")) {
                if (service.equalsIgnoreCase(self)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前前台窗口的包名
     */
    public String getForegroundPackage() {
        return foregroundPackage;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window-state changes update the value, and events with no package keep the previous
        // one.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            foregroundPackage = event.getPackageName().toString();
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so getIsNull turns true before teardown goes on.
        instance = null;
        super.onDestroy();
    }
}
