/*
 * Tests the discussion settings screen for 10001's discussion with 10002. open signs in, creates
 * the discussion, starts the screen with the discussion's id, and waits until the member count
 * text is filled. It also stores the id in a field for later assertions. The tests then drive the
 * member grid, the rename row, clearing history and quitting; confirm taps the OK button of the
 * latest dialog. Results are checked through started intents, toasts and IM client queries.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@RunWith(RobolectricTestRunner.class)
public class ConversationChatGroupActivityTest {

    /**
     * Set only by open, so every test must call open before reading it.
     */
    private String id;

    @After
    public void tearDown() {
        TestSession.close();
    }

    /** 10001's discussion 周末开黑 with 10002, opened from its chat's settings button. */
    private ConversationChatGroupActivity open() {
        TestSession.signInToChat("10001");
        id = TestSession.discussion("周末开黑", "10002");
        ConversationChatGroupActivity activity = TestSession.open(ConversationChatGroupActivity.class,
                new Intent().putExtra("fenterio_targetId", id));
        // The count text stays empty until the screen's data has loaded, so a non-empty text marks
        // the screen as ready.
        TestSession.waitFor(() -> text(activity, R.id.tv_number).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        TestSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok));
    }

    @Test
    public void showsTheMembersAndOpensAddingAndRenaming() {
        ConversationChatGroupActivity activity = open();
        assertEquals("全体群成员 (2)", text(activity, R.id.tv_number));
        assertEquals("周末开黑", text(activity, R.id.tv_group_name));
        RecyclerView grid = activity.findViewById(R.id.img_recyclerView);
        assertEquals("电竞阿丽", ((TextView) CircleTests.row(grid, 1).findViewById(R.id.tv_name)).getText().toString());

        // With the two members at positions 0 and 1, position 2 is the add cell. The intent it
        // starts must carry the discussion id and both member ids in order.
        CircleTests.row(grid, 2).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationChatAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(id, add.getStringExtra("fenterio_targetId"));
        assertEquals(Arrays.asList("10001", "10002"), add.getStringArrayListExtra("fenterio_listPersonal"));

        CircleTests.row(grid, 1).performClick();
        // Tapping a member cell opens that member's homepage with the personId extra.
        assertEquals("10002", shadowOf(activity).getNextStartedActivity().getStringExtra("personId"));

        activity.findViewById(R.id.ll_name).performClick();
        Intent rename = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationGroupNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("周末开黑", rename.getStringExtra("fenterio_targetName"));
    }

    @Test
    public void clearsTheMessagesWhenConfirmed() {
        ConversationChatGroupActivity activity = open();
        // A message is sent first, so clearing has something to remove. TestSession.im hands back
        // the IM callback's result, which is used again below to read the history.
        TestSession.<Message>im(answer -> RongIMClient.getInstance().sendMessage(Conversation.ConversationType.DISCUSSION, id, "今晚开黑", answer));
        activity.findViewById(R.id.ll_cancle).performClick();
        confirm();
        assertEquals("删除成功", TestSession.toast());
        List<Message> left = TestSession.im(answer -> RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.DISCUSSION, id, answer));
        assertEquals(0, left.size());
    }

    @Test
    public void quitsTheDiscussionWhenConfirmed() {
        ConversationChatGroupActivity activity = open();
        // The btn_back view acts as the quit button on this screen, and the quit only takes effect
        // after confirm.
        activity.findViewById(R.id.btn_back).performClick();
        confirm();
        assertEquals("已成功退出", TestSession.toast());
        // RESULT_OK is the result that makes ConversationActivity finish as well.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Once the quit has gone through, the discussion lookup must find nothing.
        assertNull(TestSession.discussion(id));
    }
}
