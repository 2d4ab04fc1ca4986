/*
 * Checks adding a member to an existing discussion. A follow record from 10001 to 10003 is put in
 * the stub server's store, and a discussion with 10002 is created. The add screen then opens with
 * the discussion id and the current member ids as extras. Tapping the row at position 1 must add
 * 10003, close the screen, and show 10003 in the discussion's member list.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationChatAddActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    @Test
    public void aTapAddsAFollowedUserToTheDiscussion() {
        TestSession.signInToChat("10001");
        JsonObject follow = new JsonObject();
        follow.addProperty("partyId", "10001");
        follow.addProperty("personId", "10003");
        StubServer.running().store().add("concerns", follow);
        String id = TestSession.discussion("周末开黑", "10002");
        // as ConversationChatGroupActivity opens it from its add cell
        ConversationChatAddActivity activity = TestSession.open(ConversationChatAddActivity.class, new Intent()
                .putExtra("fenterio_targetId", id)
                .putStringArrayListExtra("fenterio_listPersonal", new ArrayList<>(Arrays.asList("10001", "10002"))));
        RecyclerView list = activity.findViewById(R.id.id_Recyclerview);
        // Both conditions are checked because the adapter may still be missing, or still empty,
        // while the list loads.
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // CircleTests.row lays the list out first, since an unlaid RecyclerView has no view holder
        // to click.
        CircleTests.row(list, 1).findViewById(R.id.ll_free).performClick();
        assertEquals("已成功添加", TestSession.toast());
        assertTrue(activity.isFinishing());
        // The list is compared in order, so the new member is expected after the existing two.
        assertEquals(Arrays.asList("10001", "10002", "10003"), TestSession.discussion(id).getMemberIdList());
    }
}
