/*
 * The test signs 10001 into the chat client, starts a private conversation with 10002, and creates
 * the discussion 周末开黑 with 10002, then opens MyDiscussionActivity. Its conversation list fragment
 * shows one row, the discussion, even though a private conversation also exists. A click on that
 * row starts a conversation intent whose URI path is /conversation/discussion and whose targetId
 * is the discussion's id.
 */
package fenterio.cybercafe.main.circle.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.TestSession;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class MyDiscussionActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    @Test
    public void listsTheDiscussionsIJoinedAndOpensOne() {
        TestSession.signInToChat("10001");
        RongIMClient.getInstance().startConversation(Conversation.ConversationType.PRIVATE, "10002", null);
        String id = TestSession.discussion("周末开黑", "10002");
        MyDiscussionActivity activity = TestSession.open(MyDiscussionActivity.class, null);
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
        assertEquals(1, list.getAdapter().getCount());
        // The list gets a size before rows are built from its adapter.
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("周末开黑", title.getText().toString());

        // The click goes through the list's item click handling at position 0 with no child view.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("/conversation/discussion", chat.getData().getPath());
        assertEquals(id, chat.getData().getQueryParameter("targetId"));
    }
}
