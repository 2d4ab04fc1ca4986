/*
 * Covers the video detail screen's mobile-data consent. Accepting the alert should keep the choice
 * locally under video_play_status and on the server as the user's playStatus. A related video then
 * opens in place of the current screen. When the consent is stored before opening, no alert is
 * shown. open waits until both the title and the related-video list have loaded.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** Watching a video item on mobile data: the consent, and the related videos. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailVideoActivityTest {

    @After
    public void closeScreens() {
        TestSession.close();
    }

    private static InfoDetailVideoActivity open(String infoId) {
        final InfoDetailVideoActivity activity = TestSession.open(InfoDetailVideoActivity.class, new Intent().putExtra("infoId", infoId));
        waitFor(() -> activity.tvTitle.getText().length() > 0 && activity.rvVideo.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void consentToPlayOnMobileDataIsKeptAndRelatedVideosOpen() {
        TestSession.signIn("10001");
        InfoDetailVideoActivity activity = open("20002");
        assertEquals("新英雄技能演示", activity.tvTitle.getText().toString());
        assertEquals(1, activity.rvVideo.getAdapter().getItemCount());

        // The consent alert appears here because video_play_status has not been set to 1.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> SPUtils.getInstance().getInt("video_play_status") == 1);
        assertEquals(1, Store.number(StubServer.running().store().user("10001"), "playStatus"));

        CircleTests.row(activity.rvVideo, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The one related video of 20002 is 20003, and the screen finishes itself instead of
        // staying beneath the next one.
        assertEquals("20003", next.getStringExtra("infoId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterConsentVideosPlayWithoutAsking() {
        SPUtils.getInstance().put("video_play_status", 1);
        // The server is started without a sign-in, so this viewer is a guest.
        TestSession.server();
        open("20003");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
