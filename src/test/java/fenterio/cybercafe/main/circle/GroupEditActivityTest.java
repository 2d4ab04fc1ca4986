/*
 * Tests open GroupEditActivity with the extras CircleGroupDetailActivity passes for group 10001,
 * type a new name and press the header's right button. They then check the toast and the groupName
 * held in the stub store's groups row. The leader 10002 may rename the group; member 10001 is
 * refused with 无权操作 and the stored name stays unchanged.
 */
package fenterio.cybercafe.main.circle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.TestSession;
import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GroupEditActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /** As CircleGroupDetailActivity opens it for the group 10001 (leader 10002). */
    private void rename(String partyId, String name) {
        // The signed-in user decides the outcome: the server compares it with the group's leader.
        TestSession.signIn(partyId);
        GroupEditActivity activity = TestSession.open(GroupEditActivity.class, new Intent()
                .putExtra("GROUP_NAME", "绍兴开黑群").putExtra("GROUP_DESCRIPTION", "绍兴的英雄联盟玩家")
                .putExtra("GROUP_ID", "10001").putExtra("TYPE_ID", "1"));
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        // The right-hand header button sends the edit; the tests read the toast right after the
        // tap.
        activity.findViewById(R.id.ll_right).performClick();
    }

    @Test
    public void theLeaderRenamesTheGroup() {
        rename("10002", "越城开黑群");
        assertEquals("修改成功", TestSession.toast());
        assertEquals("越城开黑群", Store.text(StubServer.running().store().find("groups", "groupId", "10001"), "groupName"));
    }

    @Test
    public void onlyTheLeaderMayEdit() {
        rename("10001", "越城开黑群");
        assertEquals("无权操作", TestSession.toast());
        assertEquals("绍兴开黑群", Store.text(StubServer.running().store().find("groups", "groupId", "10001"), "groupName"));
    }
}
