package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.main.circle.HomepageActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /** As the IM opens a chat: ACTION_VIEW on its rong:// conversation URI. */
    private static ConversationActivity open(String type, String targetId, String query) {
        // The query argument is appended raw after targetId, so when it is not empty it must start
        // with "&", as the push test's "&isFromPush=true" does.
        return TestSession.open(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://fenterio.cybercafe.main/conversation/" + type + "?targetId=" + targetId + query)));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_head)).getText().toString();
    }

    /** Opened from 10002's homepage, as its chat button starts it through the IM. */
    @Test
    public void aPrivateChatIsTitledWithThePeerAndSends() {
        TestSession.signInToChat("10001");
        HomepageActivity page = TestSession.open(HomepageActivity.class, new Intent().putExtra("personId", "10002"));
        // The homepage's chat button only becomes visible once its data has loaded, so tapping
        // before this wait would start nothing.
        TestSession.waitFor(() -> page.findViewById(R.id.tv_chat).getVisibility() == View.VISIBLE);
        TestSession.tap(page.findViewById(R.id.tv_chat));
        // The intent the homepage started is reopened here, so the test covers the URI and extras
        // the homepage itself builds.
        ConversationActivity activity = TestSession.open(ConversationActivity.class, shadowOf(page).getNextStartedActivity());
        TestSession.waitFor(() -> title(activity).equals("电竞阿丽"));
        ViewGroup chat = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        // The conversation fragment's view is walked by child index: child 0 is taken as the
        // message list, and child 1 as the input row. In that row, child 0 is the text field and
        // child 1 is the send button. Any layout change in that fragment shifts these indexes.
        ViewGroup input = (ViewGroup) chat.getChildAt(1);
        ((EditText) input.getChildAt(0)).setText("今晚开黑");
        input.getChildAt(1).performClick();
        ListView messages = (ListView) chat.getChildAt(0);
        // The count is checked straight after the click with no wait, so the sent message must
        // reach the list during the click itself.
        assertEquals(1, messages.getAdapter().getCount());
        TextView text = messages.getAdapter().getView(0, null, messages).findViewById(android.R.id.text2);
        assertEquals("今晚开黑", text.getText().toString());
    }

    @Test
    public void aChatWithAnUnknownUserSaysSo() {
        TestSession.signInToChat("10001");
        open("private", "99999", "");
        assertEquals("用户不存在", TestSession.toast());
    }

    @Test
    public void aChatOpenedFromAPushConnectsAgain() {
        TestSession.signInToChat("10001");
        // Disconnecting first makes the assertion show that the push flag alone leads the screen
        // to connect again as 10001.
        RongIM.getInstance().disconnect();
        open("private", "10002", "&isFromPush=true");
        assertEquals("10001", RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void aDiscussionIsTitledWithItsNameAndOpensItsSettings() {
        TestSession.signInToChat("10001");
        // The returned id serves both as the URI target and as the extra the settings screen must
        // receive.
        String id = TestSession.discussion("周末开黑", "10002");
        ConversationActivity activity = open("discussion", id, "");
        assertEquals("周末开黑", title(activity));
        activity.findViewById(R.id.ll_right).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationChatGroupActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(id, settings.getStringExtra("fenterio_targetId"));
        // Handing back RESULT_OK from the settings screen must also finish the chat.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
