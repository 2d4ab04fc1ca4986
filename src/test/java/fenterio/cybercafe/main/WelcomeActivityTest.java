/*
 * Tests walk WelcomeActivity from launch to the screen it starts next, with the stub server
 * answering the city lookup and the version check. Location comes either from a hand-built
 * AMapLocation fed to the screen's private listener, or from a denied permission result. next()
 * then pumps the main looper and sleeps until an activity start or a showing dialog appears.
 * Outcomes are read back from SPUtils: the city id and name, and fenterio_isIndicator, set to
 * false where MainActivity is expected straight away. Version tests raise versionNo, and in one
 * case minVersionNo, on the store's resource with resourceTypeId 3 to bring up the update dialog.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.StubServer;

/** The start: WelcomeActivity locates, looks the city up, checks the version, then goes on. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * The singleton gives the same preferences the screens read and write, so the test can both
     * prepare and check them.
     */
    private final SPUtils sp = SPUtils.getInstance();

    @Before
    public void startServer() {
        // Runs before each test, so the stub server is up before any screen is opened.
        TestSession.server();
    }

    @After
    public void destroyScreens() {
        TestSession.close();
    }

    /** The user answers the permission request with no: the location client then reports error 12. */
    private WelcomeActivity startDenied() {
        // Passing a null intent opens the screen as a plain launch.
        WelcomeActivity welcome = TestSession.open(WelcomeActivity.class, null);
        // Calls the screen's permission callback directly, as the system would, with request code
        // 100 and the fine location permission denied.
        welcome.onRequestPermissionsResult(100, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        return welcome;
    }

    private Intent next(android.app.Activity activity) throws InterruptedException {
        return next(activity, true);
    }

    /**
     * Runs the clock and the background work until the screen starts something other than the
     * permission request, or (when asked to) shows a dialog: then null.
     */
    private Intent next(android.app.Activity activity, boolean orDialog) throws InterruptedException {
        // The loop runs 150 rounds of 100 ms looper time plus a 50 ms real sleep, giving up to 15
        // s of looper time and about 7.5 s of wall time before returning null.
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Robolectric records a permission request as a started activity with this action, so
            // such intents are skipped and the wait goes on.
            if (intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                return intent;
            }
            // With orDialog false, a dialog that is already open does not end the wait; the
            // download test needs this while the update dialog is still up.
            if (orDialog && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                return null;
            }
            // Idling only runs the main thread, so the real sleep gives background network work
            // time to post its results.
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void startsMainOnTheFirstTabWithTheCityTheServerGave() throws Exception {
        // With the guide marked as seen, a successful start goes straight to MainActivity.
        sp.put("fenterio_isIndicator", false);
        WelcomeActivity welcome = TestSession.open(WelcomeActivity.class, null);
        // the location SDK can't locate under Robolectric: its answer is handed to the listener the screen set
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(0);
        location.setCity("杭州市");
        // The listener is read by reflection from the private field mLocationListener, so renaming
        // that field breaks this test.
        Field listener = WelcomeActivity.class.getDeclaredField("mLocationListener");
        listener.setAccessible(true);
        ((AMapLocationListener) listener.get(welcome)).onLocationChanged(location);

        Intent intent = next(welcome);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The id comes from the stub server's city lookup for 杭州市, while the name is the located
        // one.
        assertEquals("12250", sp.getString("fenterio_address_cityId"));
        assertEquals("杭州市", sp.getString("fenterio_address_cityName"));
        MainActivity main = TestSession.open(MainActivity.class, intent);
        // Opening MainActivity with the intent from the welcome screen selects the first tab,
        // shows fragment tab0 and records TabSelection 0.
        assertTrue(main.findViewById(R.id.rl_tab_info).isSelected());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
        assertEquals(0, sp.getInt("TabSelection"));
        assertEquals("12250", main.cityId);
    }

    @Test
    public void firstRunWithoutLocationTakesTheFallbackCityAndTheGuide() throws Exception {
        // With location denied and no guide flag set, the fallback city 12270 / 绍兴市 is stored and
        // the guide screen follows.
        WelcomeActivity welcome = startDenied();
        Intent intent = next(welcome);
        assertEquals("12270", sp.getString("fenterio_address_cityId"));
        assertEquals("绍兴市", sp.getString("fenterio_address_cityName"));
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());

        LauncherActivity launcher = TestSession.open(LauncherActivity.class, intent);
        // The guide's start button clears the guide flag, starts MainActivity and finishes itself.
        launcher.findViewById(R.id.btn_start).performClick();
        assertFalse(sp.getBoolean("fenterio_isIndicator", true));
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aNewerVersionOffersAnUpdateThatMayBeDeclined() throws Exception {
        sp.put("fenterio_isIndicator", false);
        // Raising versionNo on the version resource makes the server report a newer release, so a
        // dialog appears instead of a start.
        StubServer.running().store().find("resources", "resourceTypeId", "3").addProperty("versionNo", "3.8");
        WelcomeActivity welcome = startDenied();
        // A null result here means the wait stopped on the showing dialog.
        assertNull(next(welcome));
        // A visible cancel button marks the update as optional; declining it lets the start
        // continue to MainActivity.
        View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    @Test
    public void anUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        StubServer server = StubServer.running();
        server.store().find("resources", "resourceTypeId", "3").addProperty("versionNo", "3.8");
        // 30000 zero bytes are served as the apk, so the file length written to storage can be
        // checked exactly.
        server.store().objects.put("apk/cybercafe.apk", new byte[30000]);
        // Write permission is granted so the download can be saved under external storage without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = startDenied();
        assertNull(next(welcome));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();

        // The update dialog may still be showing, so only a started activity, the installer
        // intent, ends this wait.
        Intent install = next(welcome, false);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "fenterio/cybercafe.apk");
        assertEquals(30000, apk.length());
    }

    @Test
    public void aVersionBelowTheLeastMustUpdate() throws Exception {
        // With minVersionNo 3.8 above the running version, the update is forced: the cancel button
        // is gone and a toast explains why.
        JsonObject resource = StubServer.running().store().find("resources", "resourceTypeId", "3");
        resource.addProperty("versionNo", "3.9");
        resource.addProperty("minVersionNo", "3.8");
        WelcomeActivity welcome = startDenied();
        assertNull(next(welcome));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel).getVisibility());
        assertEquals("当前版本过低，请更新", ShadowToast.getTextOfLatestToast());
    }
}
