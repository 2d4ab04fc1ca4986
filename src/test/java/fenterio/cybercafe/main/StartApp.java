/*
 * Runs the app's start-up path as one Robolectric test, launched from main through JUnitCore,
 * which prints failure traces and exits with 0 only on success. The test builds WelcomeActivity
 * and answers its permission request with a denial of fine location. It then keeps waiting for the
 * current screen to start another and builds that one, until MainActivity is reached. Each
 * screen's visible texts are printed by a recursive walk of its view tree, and finally the city
 * name and id stored in SPUtils are printed.
 */
package fenterio.cybercafe.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import fenterio.cybercafe.utils.PermissionUtils;
import fenterio.cybercafe.utils.SPUtils;
import stub.server.StubServer;

/**
 * The app's start command (README): starts the stand-in server, launches WelcomeActivity under
 * Robolectric and follows it to MainActivity, printing what each screen shows. The user declines
 * the location permission and takes the first-run guide's button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner, so that run uses the
        // non-preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + StubServer.running().url());
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(screen);
        // Called directly, as if the user had answered the dialog with a denial of
        // ACCESS_FINE_LOCATION.
        screen.onRequestPermissionsResult(PermissionUtils.CODE_MULTI_PERMISSION, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        while (!(screen instanceof MainActivity)) {
            Intent next = next(screen);
            // Builds the screen named by the intent's component and passes it the intent, so its
            // extras arrive.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(screen);
            if (screen instanceof LauncherActivity) {
                System.out.println("  (tap: 立即体验)");
                // Clicked right after setup, so the next call to next() waits for the screen this
                // button starts.
                screen.findViewById(R.id.btn_start).performClick();
            }
        }
        System.out.println("  city: " + SPUtils.getInstance().getString("fenterio_address_cityName")
                + " (" + SPUtils.getInstance().getString("fenterio_address_cityId") + ")");
    }

    /** Runs the clock and the background work until the screen starts the next one. */
    private static Intent next(Activity activity) throws InterruptedException {
        // Up to 300 rounds of 100 ms of looper time plus a 50 ms real sleep. That gives about 30 s
        // of virtual clock and 15 s of wall time for background threads. An intent without a
        // component is passed over.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException(activity.getClass().getSimpleName() + " went nowhere");
    }

    private static void show(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + ":");
        show(activity.getWindow().getDecorView());
    }

    private static void show(View view) {
        // A hidden view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed, and a selected view is marked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText() + (view.isSelected() ? "  [selected]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
