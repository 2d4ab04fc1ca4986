/*
 * Tests run StartChatMultiActivity signed into chat as 10001, after a concerns row is added so
 * that 10002 follows 10001 back; the screen then lists 10002 as its one row. Tapping a row selects
 * that friend, and the done button's label counts the selected friends. Done with a friend and a
 * name creates a discussion in the chat client, starts its conversation, sets RESULT_OK and
 * finishes. Without a friend, or without a name, it shows a toast and starts nothing.
 */
package fenterio.cybercafe.main.circle.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import fenterio.cybercafe.main.CircleTests;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.TestSession;
import io.rong.imlib.model.Discussion;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartChatMultiActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /** 10001 and 10002 follow each other; the screen lists 10002. */
    private StartChatMultiActivity openWithOneMutualFriend() {
        TestSession.signInToChat("10001");
        // The added row has 10002 as follower and 10001 as the followed user; together with the
        // seeded follow the other way, this makes the two mutual friends.
        JsonObject back = new JsonObject();
        back.addProperty("partyId", "10002");
        back.addProperty("personId", "10001");
        StubServer.running().store().add("concerns", back);
        StartChatMultiActivity activity = TestSession.open(StartChatMultiActivity.class, null);
        // Waits for exactly one row, so a second listed user would fail the setup.
        StartChatActivityTest.waitForRows((RecyclerView) activity.findViewById(R.id.rv_friend), 1);
        return activity;
    }

    @Test
    public void theChosenFriendsAndINameADiscussion() {
        StartChatMultiActivity activity = openWithOneMutualFriend();
        CircleTests.row((RecyclerView) activity.findViewById(R.id.rv_friend), 0).performClick();
        // One selected friend shows as 完成(1) on the done button.
        assertEquals("完成(1)", ((TextView) activity.findViewById(R.id.tv_done)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_group_name)).setText("周末开黑");
        TestSession.tap(activity.findViewById(R.id.tv_done));

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("/conversation/discussion", chat.getData().getPath());
        Discussion made = TestSession.discussion(chat.getData().getQueryParameter("targetId"));
        assertEquals("周末开黑", made.getName());
        // The member list holds the signed-in user first, then the chosen friend.
        assertEquals(Arrays.asList("10001", "10002"), made.getMemberIdList());
        // RESULT_OK is what StartChatActivity reacts to by finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDiscussionNeedsAFriendThenAName() {
        StartChatMultiActivity activity = openWithOneMutualFriend();
        // The friend check comes before the name check: with nothing selected and no name, only
        // the friend toast shows.
        TestSession.tap(activity.findViewById(R.id.tv_done));
        assertEquals("选个人吧!", TestSession.toast());
        CircleTests.row((RecyclerView) activity.findViewById(R.id.rv_friend), 0).performClick();
        TestSession.tap(activity.findViewById(R.id.tv_done));
        assertEquals("写个名称吧!", TestSession.toast());
        // A null here means neither refused tap started a conversation.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
