/*
 * Drives the group feed screen, opened in group-detail mode for group 10001, and checks the
 * results through its views, the intents it starts and the stub server's store. Each test calls
 * open with a different party and then taps through the screen. The After hook closes the session,
 * so one test's sign-in does not reach the next.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

/** A group's feed (group 10001, led by 10002), as a row of the groups page opens it. */
@RunWith(RobolectricTestRunner.class)
public class CircleArticleByTopicNewActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /**
     * Signs in the given party, opens the feed with the intent the groups page would send, and
     * returns it only once group details have loaded.
     */
    private static CircleArticleByTopicNewActivity open(String partyId) {
        TestSession.signIn(partyId);
        CircleArticleByTopicNewActivity feed = TestSession.open(CircleArticleByTopicNewActivity.class,
                new Intent().putExtra("intentType", "group_detail").putExtra("groupId", "10001"));
        // A non-empty member count is the signal that the group's data has arrived, so no test
        // taps a button before the screen is filled.
        TestSession.waitFor(() -> ((TextView) feed.findViewById(R.id.tv_member_num)).getText().length() > 0);
        return feed;
    }

    @Test
    public void aVisitorJoinsThroughTheGroupChatAndMayThenPost() {
        CircleArticleByTopicNewActivity feed = open("10001");
        // Party 10001 starts outside the group, so the row holding the post button is hidden.
        assertEquals(View.GONE, feed.findViewById(R.id.ll_button).getVisibility());
        feed.findViewById(R.id.tv_chat_room).performClick();
        // Confirms the join dialog that the chat-room tap raised; only then does the toast appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        assertEquals("已加入小组", TestSession.toast());
        TestSession.waitFor(() -> feed.findViewById(R.id.ll_button).getVisibility() == View.VISIBLE);
        // Drains work still queued on the main looper, so the action button is tapped after the
        // screen has finished reacting to the join.
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewById(R.id.action_button).performClick();
        Intent post = shadowOf(feed).getNextStartedActivity();
        assertEquals(CircleNewPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("10001", post.getStringExtra("group"));
    }

    @Test
    public void theLeaderOpensTheGroupChatOnce() {
        CircleArticleByTopicNewActivity feed = open("10002");
        feed.findViewById(R.id.tv_chat_room).performClick();
        // For the leader, the tap stores a discussionId on group 10001. The test waits until that
        // value is non-empty and then expects this exact text.
        TestSession.waitFor(() -> !Store.text(StubServer.running().store().find("groups", "groupId", "10001"), "discussionId").isEmpty());
        assertEquals("绍兴开黑群", Store.text(StubServer.running().store().find("groups", "groupId", "10001"), "discussionId"));
    }
}
