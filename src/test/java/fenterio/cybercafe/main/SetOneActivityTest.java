/*
 * Tests the settings page as user 10001, after its nickname has loaded. It shows the version and
 * the autoplay choice. Picking a choice from the list dialog updates the label, the server and the
 * local int preference. Logging out after the confirm dialog clears the four session keys, opens
 * login and finishes the page.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** Settings (SetOneActivity, from the me tab's gear): the version, video autoplay and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SetOneActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    private SetOneActivity open() {
        TestSession.signIn("10001");
        final SetOneActivity screen = TestSession.open(SetOneActivity.class, null);
        // The profile loads asynchronously, and the page is only ready for the tests once the
        // nickname is shown.
        TestSession.waitFor(() -> "网咖小王".equals(screen.tvNickName.getText().toString()));
        return screen;
    }

    @Test
    public void autoplayIsChosenFromTheList() {
        SetOneActivity screen = open();
        // The version label reads 3.7, and the user's stored choice starts on the Wi-Fi-only
        // option.
        assertEquals("3.7", screen.tvVersion.getText().toString());
        assertEquals("仅Wifi", screen.tvPlayStatus.getText().toString());

        TestSession.tap(screen.findViewById(R.id.ll_play_status));
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 2 maps to value 2. The label changes at once, and the value is saved on the
        // server and under "video_play_status".
        choices.getListView().performItemClick(null, 2, 2);
        assertEquals("关闭", screen.tvPlayStatus.getText().toString());
        assertEquals("修改成功", TestSession.toast());
        assertEquals(2, Store.number(StubServer.running().store().user("10001"), "playStatus"));
        assertEquals(2, SPUtils.getInstance().getInt("video_play_status"));
    }

    @Test
    public void loggingOutClearsTheSessionAndOpensLogin() {
        SetOneActivity screen = open();
        TestSession.tap(screen.llGo);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logging out takes two steps: tapping llGo opens a confirm dialog, and its ll_ok performs
        // the logout.
        TestSession.tap(confirm.findViewById(R.id.ll_ok));

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Each session key must read as empty after logout. The key name is the assertion message,
        // so a failure names the key that was left behind.
        for (String key : new String[]{"fenterio_accessToken", "fenterio_userLoginId", "fenterio_partyId", "fenterio_rongyuntoken"}) {
            assertEquals(key, "", SPUtils.getInstance().getString(key));
        }
        assertTrue(screen.isFinishing());
    }
}
