/*
 * Fills in and submits the create-group screen, then checks the toast, whether the screen finished
 * and the groups and members rows in the stub store. The fill helper drives every attempt, so each
 * test varies only the name and the intro.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CircleGroupCreateActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /**
     * Opens the screen, waits for the three game types, picks the second, enters name and intro,
     * and submits. Results are read afterwards through the toast and the store.
     */
    private CircleGroupCreateActivity fill(String name, String content) {
        CircleGroupCreateActivity activity = TestSession.open(CircleGroupCreateActivity.class, null);
        RecyclerView types = activity.findViewById(R.id.rv_game_type);
        TestSession.waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        // Type row 1 is stored as typeId "2".
        CircleTests.row(types, 1).findViewById(R.id.ll_string).performClick();
        ((EditText) activity.findViewById(R.id.et_group_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        activity.findViewById(R.id.ll_right).performClick();
        return activity;
    }

    @Test
    public void createsAGroupOfTheChosenGameLedByTheUser() {
        TestSession.signIn("10001");
        CircleGroupCreateActivity activity = fill("周末开黑", "一起上分");
        assertEquals("创建成功", TestSession.toast());
        assertTrue(activity.isFinishing());
        JsonObject group = StubServer.running().store().find("groups", "groupName", "周末开黑");
        assertEquals("2", Store.text(group, "typeId"));
        assertEquals("10001", Store.text(group, "leader"));
        // The creator is written as both the leader and the group's first member.
        assertEquals("10001", Store.text(StubServer.running().store().find("groupMembers", "groupId", Store.text(group, "groupId")), "partyId"));
    }

    @Test
    public void aTakenNameOrAMissingFieldCreatesNothing() {
        TestSession.signIn("10001");
        fill("绍兴开黑群", "重名");
        assertEquals("小组名称已存在", TestSession.toast());
        // Closes the session so that the second fill opens a fresh screen.
        TestSession.close();
        fill("新小组", "");
        // An empty intro is refused with the 120-character hint, so no group with the new name is
        // created.
        assertEquals("请填写120字以内的小组简介", TestSession.toast());
        assertNull(StubServer.running().store().find("groups", "groupName", "新小组"));
    }
}
