/*
 * Drives the groups page (page 2) and the group detail screen: an empty my-groups list, switching
 * to hot groups, filtering by game type, joining, leaving, dissolving, search and member listing.
 * Membership is read from the groupMembers rows in the stub store through member. The detail
 * screen is opened from a deep copy of a stored group whose status extra decides what tv_status
 * does: status 1 joins, and status 0 leaves for a member and dissolves for the leader.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fenterio.cybercafe.model.GroupList;
import stub.server.Store;
import stub.server.StubServer;

/** The groups page: my groups, the hot groups and joining; a group's detail: leaving and dissolving. */
@RunWith(RobolectricTestRunner.class)
public class CircleGroupFragmentTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /**
     * Returns true at the first groupMembers row of the group whose partyId matches, and false
     * when there is none.
     */
    private static boolean member(String groupId, String partyId) {
        for (JsonObject row : StubServer.running().store().findAll("groupMembers", "groupId", groupId)) {
            if (Store.text(row, "partyId").equals(partyId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anEmptyMyGroupsThenJoiningAHotGroup() {
        TestSession.signIn("10001");
        CircleGroupFragment page = CircleTests.<CircleGroupFragment>page(2);
        RecyclerView list = page.getView().findViewById(R.id.rv_group);
        // Row 0 is the page header, which holds both the empty-list text and the tabs.
        TextView none = (TextView) CircleTests.row(list, 0).findViewById(R.id.tv_no);
        TestSession.waitFor(() -> "暂无参加的小组".contentEquals(none.getText()));
        CircleTests.row(list, 0).findViewById(R.id.tv_hot_group).performClick();
        // Three or more rows means the header plus at least two hot groups.
        TestSession.waitFor(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals("绍兴开黑群", ((TextView) CircleTests.row(list, 1).findViewById(R.id.tv_group_name)).getText().toString());
        CircleTests.row(list, 1).findViewById(R.id.btn_add).performClick();
        assertEquals("加入成功", TestSession.toast());
        // Passes when 10001 is a member of either seeded group.
        assertEquals(true, member("10001", "10001") || member("10002", "10001"));
    }

    @Test
    public void myGroupsStayMineAfterAGameTypeWasPicked() {
        TestSession.signIn("10001");
        CircleGroupFragment page = CircleTests.<CircleGroupFragment>page(2);
        RecyclerView list = page.getView().findViewById(R.id.rv_group);
        TestSession.waitFor(() -> "暂无参加的小组".contentEquals(((TextView) CircleTests.row(list, 0).findViewById(R.id.tv_no)).getText()));
        CircleTests.row(list, 0).findViewById(R.id.tv_hot_group).performClick();
        // With every game type, the hot list shows the header and two groups.
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 3);
        RecyclerView types = CircleTests.row(list, 0).findViewById(R.id.rv_type);
        // Four type chips; per the note below, chip 2 is 王者荣耀.
        TestSession.waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 4);
        CircleTests.row(types, 2).findViewById(R.id.ll_string).performClick();// 王者荣耀
        // Filtering keeps one group, so there are two rows.
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 2);
        CircleTests.row(list, 0).findViewById(R.id.tv_my_group).performClick();
        // Switching back to my groups shows only the header; the game-type filter must not leak
        // into it.
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 1);

        // deepCopy keeps the status change off the stored row. Status 1 makes tv_status join the
        // group.
        JsonObject bean = StubServer.running().store().find("groups", "groupId", "10001").deepCopy();
        bean.addProperty("status", 1);
        TestSession.open(CircleGroupDetailActivity.class, new Intent()
                .putExtra("groupsBean", new Gson().fromJson(bean, GroupList.GroupsBean.class)))
                .findViewById(R.id.tv_status).performClick();
        assertEquals("加入成功", TestSession.toast());
        // The page behind it picks up the join and lists 绍兴开黑群 under my groups.
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("绍兴开黑群", ((TextView) CircleTests.row(list, 1).findViewById(R.id.tv_group_name)).getText().toString());
    }

    /** As the topic/group feed's "查看详情" opens it, for a member of the group. */
    private static CircleGroupDetailActivity detail(String groupId) {
        // A copy with status 0 opens the detail as a member does, so tv_status leaves the group,
        // or dissolves it when the leader is signed in.
        JsonObject bean = StubServer.running().store().find("groups", "groupId", groupId).deepCopy();
        bean.addProperty("status", 0);
        return TestSession.open(CircleGroupDetailActivity.class, new Intent()
                .putExtra("groupsBean", new Gson().fromJson(bean, GroupList.GroupsBean.class)));
    }

    @Test
    public void aMemberLeavesAndTheLeaderDissolves() {
        TestSession.signIn("10001");
        JsonObject row = new JsonObject();
        row.addProperty("groupId", "10001");
        row.addProperty("partyId", "10001");
        // Makes 10001 a member of group 10001 before the screen opens.
        StubServer.running().store().add("groupMembers", row);
        detail("10001").findViewById(R.id.tv_status).performClick();
        assertEquals("成功退出", TestSession.toast());
        assertFalse(member("10001", "10001"));
        TestSession.close();

        TestSession.signIn("10002");
        // For leader 10002 the same button dissolves the group, which first asks for confirmation.
        detail("10001").findViewById(R.id.tv_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        assertEquals("成功解散", TestSession.toast());
        assertNull(StubServer.running().store().find("groups", "groupId", "10001"));
    }

    @Test
    public void aGroupIsFoundByNameAndItsMembersAreListed() {
        TestSession.signIn("10001");
        CircleGroupFragment page = CircleTests.<CircleGroupFragment>page(2);
        page.getView().findViewById(R.id.ll_search).performClick();
        SearchGroupActivity search = TestSession.open(SearchGroupActivity.class, shadowOf(page.getActivity()).getNextStartedActivity());
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("王者");
        RecyclerView found = search.findViewById(R.id.id_Recyclerview);
        TestSession.waitFor(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("王者上分队", ((TextView) CircleTests.row(found, 0).findViewById(R.id.tv_group_name)).getText().toString());

        // Group 10002's detail lists its members; its first member is shown under the nickname
        // checked below.
        CircleGroupDetailActivity detail = detail("10002");
        detail.findViewById(R.id.tv_all).performClick();
        CircleGroupUserActivity users = TestSession.open(CircleGroupUserActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = users.findViewById(R.id.rv_user);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() >= 1);
        assertEquals("微信玩家", ((TextView) CircleTests.row(list, 0).findViewById(R.id.tv_nickname)).getText().toString());
    }
}
