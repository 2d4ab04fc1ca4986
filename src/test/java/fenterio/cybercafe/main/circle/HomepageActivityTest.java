/*
 * Tests sign in as 10003, open HomepageActivity for 10002, and wait until the fan count reads 1 as
 * the sign that the profile has loaded. Each test then taps a control and polls the stub store
 * with TestSession.waitFor until the matching row appears or disappears, because the requests
 * finish off the main thread. The tests cover following and opening the fans list, liking and
 * unliking a post, blacklisting and reporting through the right-hand menu dialog, and the person's
 * groups list.
 */
package fenterio.cybercafe.main.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fenterio.cybercafe.main.CircleFansListActivity;
import fenterio.cybercafe.main.CircleTests;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.TestSession;
import stub.server.Store;
import stub.server.StubServer;

/** A user's homepage (10002) as another user (10003) sees it from a feed row. */
@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    private static HomepageActivity open() {
        TestSession.signIn("10003");
        HomepageActivity page = TestSession.open(HomepageActivity.class, new Intent().putExtra("personId", "10002"));
        // The seed gives 10002 one fan, so a count of 1 shows that the profile request has
        // returned and the header is filled.
        TestSession.waitFor(() -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_fans_num)).getText()));
        return page;
    }

    @Test
    public void followingCountsAFanAndTheFansListOpens() {
        HomepageActivity page = open();
        page.findViewById(R.id.tv_concern).performClick();
        // A follow is stored as a concerns row with the follower in partyId and the followed user
        // in personId.
        TestSession.waitFor(() -> StubServer.running().store().find("concerns", "partyId", "10003") != null);
        assertEquals("10002", Store.text(StubServer.running().store().find("concerns", "partyId", "10003"), "personId"));
        page.findViewById(R.id.ll_fans).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CircleFansListActivity.class.getName(), next.getComponent().getClassName());
        // The fans list is opened with queryType f, which selects fans rather than follows.
        assertEquals("f", next.getStringExtra("queryType"));
    }

    @Test
    public void aLikeChangesThePostsRowAndASecondTapTakesItBack() {
        HomepageActivity page = open();
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.rv_article);
        TestSession.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        CircleTests.row(list, 1).findViewById(R.id.ll_like).performClick();
        // The count is checked before waiting on the server, so the row updates itself right away,
        // from the seeded 1 to 2.
        assertEquals("2", ((TextView) CircleTests.row(list, 1).findViewById(R.id.tv_praiseNum)).getText().toString());
        TestSession.waitFor(() -> StubServer.running().store().find("articlePraises", "partyId", "10003") != null);
        CircleTests.row(list, 1).findViewById(R.id.ll_like).performClick();
        // The second tap removes the praise row from the store, and the count returns to 1.
        TestSession.waitFor(() -> StubServer.running().store().find("articlePraises", "partyId", "10003") == null);
        assertEquals("1", ((TextView) CircleTests.row(list, 1).findViewById(R.id.tv_praiseNum)).getText().toString());
    }

    @Test
    public void blacklistingAndReportingReachTheServer() {
        HomepageActivity page = open();
        page.findViewById(R.id.ll_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_black).performClick();
        TestSession.waitFor(() -> StubServer.running().store().find("blacklist", "partyId", "10003") != null);
        // Idling lets the blacklist answer run out on the main thread before the menu is opened
        // again, so getLatestDialog returns the new menu.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.ll_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        TestSession.waitFor(() -> StubServer.running().store().find("feedbacks", "partyId", "10003") != null);
        // A report is stored as a feedbacks row from 10003 with suggestion text filled in.
        assertNotNull(Store.text(StubServer.running().store().find("feedbacks", "partyId", "10003"), "suggestion"));
    }

    @Test
    public void thePersonsGroupsAreListed() {
        HomepageActivity page = open();
        page.findViewById(R.id.ll_group).performClick();
        GroupsActivity groups = TestSession.open(GroupsActivity.class, shadowOf(page).getNextStartedActivity());
        android.support.v7.widget.RecyclerView list = groups.findViewById(R.id.rv_group);
        // The groups load after the screen opens, so the test waits for at least one row before
        // reading the seeded group's name.
        TestSession.waitFor(() -> list.getAdapter().getItemCount() >= 1);
        assertEquals("绍兴开黑群", ((TextView) CircleTests.row(list, 0).findViewById(R.id.tv_group_name)).getText().toString());
    }
}
