/*
 * Checks the news detail screen against a stub server started before each test. A signed-in reader
 * collects and then uncollects the item, shares it twice and follows the comment row. A guest is
 * sent to login and told why a share failed. Sharing goes through UMShareAPI, whose test switch
 * makes a share succeed. The @After sets it back to false so the next test sees a failing share.
 * open waits until the title is filled, which marks the detail as loaded.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

/** Reading a news item: collecting and sharing it, and the way to its comments. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

    @Before
    public void startServer() {
        TestSession.server();
    }

    @After
    public void shareFailsAgain() {
        UMShareAPI.setShareSucceedsForTests(false);
        TestSession.close();
    }

    private static InfoDetailActivity open(String infoId) {
        final InfoDetailActivity activity = TestSession.open(InfoDetailActivity.class, new Intent().putExtra("infoId", infoId));
        waitFor(() -> activity.tvTitle.getText().length() > 0);
        return activity;
    }

    @Test
    public void aSignedInReaderCollectsAndSharesTheItem() {
        TestSession.signIn("10001");
        final InfoDetailActivity activity = open("20001");
        assertEquals("全球总决赛八强出炉", activity.tvTitle.getText().toString());
        // The count 2 belongs to the seeded item 20001.
        assertEquals("2", activity.tvCommentNumber.getText().toString());
        final Store store = StubServer.running().store();

        activity.llCollect.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(store.find("infoCollects", "partyId", "10001"));

        // Cleared so the next check sees only what the second tap does.
        ShadowToast.reset();
        activity.llCollect.performClick();
        // The store is read under its own lock while the server handles the uncollect request.
        waitFor(() -> {
            synchronized (store) {
                return store.find("infoCollects", "partyId", "10001") == null;
            }
        });
        // Runs pending main-looper work so any toast the uncollect would post has been shown
        // before asserting that none was.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        UMShareAPI.setShareSucceedsForTests(true);
        activity.findViewById(R.id.ll_info_share).performClick();
        // The first share earns points and a point record, while the second tap below only reports
        // success, so the reward comes once.
        waitFor(() -> "恭喜你，分享成功！获取5积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(505, Store.number(store.user("10001"), "accumulatePoints"));
        assertEquals("分享资讯", Store.text(store.find("pointRecords", "partyId", "10001"), "content"));
        activity.findViewById(R.id.ll_info_share).performClick();
        waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));

        activity.rlComment.performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("20001", comments.getStringExtra("infoId"));
    }

    @Test
    public void aGuestIsSentToLoginToCommentAndToldWhyAShareFailed() {
        // No one is signed in here, and item 20005 is expected to hide its comment count.
        InfoDetailActivity activity = open("20005");
        assertEquals(View.GONE, activity.llCommentNumber.getVisibility());

        activity.llCommentPost.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Flushes the main looper between the two taps so the share message is the latest toast.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_info_share).performClick();
        assertEquals("此版本未接入第三方平台", ShadowToast.getTextOfLatestToast());
    }
}
