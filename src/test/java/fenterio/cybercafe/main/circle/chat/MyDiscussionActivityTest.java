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

import java.util.Arrays;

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
        StartChatActivityTest.signInAndConnect();
        RongIMClient.getInstance().startConversation(Conversation.ConversationType.PRIVATE, "10002", null);
        String[] id = new String[1];
        RongIMClient.getInstance().createDiscussion("周末开黑", Arrays.asList("10002"), new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String discussionId) {
                id[0] = discussionId;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        MyDiscussionActivity activity = TestSession.open(MyDiscussionActivity.class, null);
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
        assertEquals(1, list.getAdapter().getCount());
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("周末开黑", title.getText().toString());

        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("/conversation/discussion", chat.getData().getPath());
        assertEquals(id[0], chat.getData().getQueryParameter("targetId"));
    }
}
