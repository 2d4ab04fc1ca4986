package fenterio.cybercafe.function;

import fenterio.cybercafe.utils.ActivityStackManager;

/**
 * The older screens' name for the activity stack: BaseActivity registers each activity with
 * ActivityStackManager, and finishAll closes them all (a dead session sends the user to log in).
 */
public class ActivityCollector {

    public static void finishAll() {
        ActivityStackManager.getInstance().killAllActivity();
    }
}
