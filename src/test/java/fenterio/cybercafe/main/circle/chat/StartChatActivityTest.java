/*
 * Tests run StartChatActivity signed into chat as 10001. Its list of followed users comes from the
 * stub server, and a tap on a row starts a private conversation. The discussion button hands off
 * to StartChatMultiActivity, whose OK result closes this screen too. waitForRows is shared with
 * StartChatMultiActivityTest.
 */
package fenterio.cybercafe.main.circle.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import fenterio.cybercafe.main.CircleTests;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.TestSession;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class StartChatActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /**
     * Polls until the BaseQuickAdapter holds exactly the given number of items; extra rows keep it
     * waiting.
     */
    static void waitForRows(RecyclerView list, int rows) {
        TestSession.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
    }

    /** The seed's 10001 follows 10002. */
    @Test
    public void aTapOnAFollowedUserOpensTheirPrivateChat() {
        TestSession.signInToChat("10001");
        StartChatActivity activity = TestSession.open(StartChatActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rv_friend);
        waitForRows(list, 1);
        CircleTests.row(list, 0).performClick();

        // The row tap starts a conversation URI rather than a named activity, with the followed
        // user as targetId.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("/conversation/private", chat.getData().getPath());
        assertEquals("10002", chat.getData().getQueryParameter("targetId"));
        // Resolving the intent through the package manager shows which declared activity handles
        // the private conversation URI.
        assertEquals("fenterio.cybercafe.main.ConversationActivity",
                activity.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // The conversation the tap started is now first in the chat client's list, with the user's
        // display title rather than the id.
        List<Conversation> mine = TestSession.im(RongIMClient.getInstance()::getConversationList);
        assertEquals("电竞阿丽", mine.get(0).getConversationTitle());
    }

    @Test
    public void aDiscussionMadeOnTheMultiScreenClosesThisOneToo() {
        TestSession.signInToChat("10001");
        StartChatActivity activity = TestSession.open(StartChatActivity.class, null);
        TestSession.tap(activity.findViewById(R.id.tv_discussion));
        Intent multi = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartChatMultiActivity.class.getName(), multi.getComponent().getClassName());
        // Returning RESULT_OK from the multi screen makes this screen finish as well.
        shadowOf(activity).receiveResult(multi, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
