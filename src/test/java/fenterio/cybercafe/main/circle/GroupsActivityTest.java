package fenterio.cybercafe.main.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import fenterio.cybercafe.adapter.GroupAdapter;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.TestSession;
import stub.server.Store;
import stub.server.StubServer;

/** The groups of a user (10002) as another user (10003) opens them from the user's homepage. */
@RunWith(RobolectricTestRunner.class)
public class GroupsActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    @Test
    public void aSecondPageTheServerRefusesIsAskedForAgain() {
        secondPageFailsOnceThenLoads(q -> {
            throw new StubServer.Failure(500, "服务器繁忙");
        });
    }

    @Test
    public void aSecondPageLostToAnHttpErrorIsAskedForAgain() {
        secondPageFailsOnceThenLoads(q -> {
            throw new IllegalStateException("down");// answered with HTTP 500
        });
    }

    /** Scrolls 10002's two pages of groups with the second page failing once as the handler makes it fail. */
    private static void secondPageFailsOnceThenLoads(StubServer.Handler failing) {
        TestSession.signIn("10003");
        Store store = StubServer.running().store();
        for (int i = 1; i <= 11; i++) {// 12 groups of 10002: two pages of 10
            JsonObject group = new JsonObject();
            group.addProperty("groupId", "2000" + i);
            group.addProperty("groupName", "小组" + i);
            store.add("groups", group);
            JsonObject member = new JsonObject();
            member.addProperty("groupId", "2000" + i);
            member.addProperty("partyId", "10002");
            store.add("groupMembers", member);
        }
        AtomicBoolean failed = new AtomicBoolean();
        AtomicReference<StubServer.Handler> groupList = new AtomicReference<>();
        groupList.set(StubServer.running().get("group/list", q -> q.num("pageNumber", 1) == 2 && failed.compareAndSet(false, true)
                ? failing.answer(q) : groupList.get().answer(q)));
        try {
            HomepageActivity page = TestSession.open(HomepageActivity.class, new Intent().putExtra("personId", "10002"));
            // the header takes taps once the user has loaded, with their one fan
            TestSession.waitFor(() -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_fans_num)).getText()));
            page.findViewById(R.id.ll_group).performClick();
            GroupsActivity groups = TestSession.open(GroupsActivity.class, shadowOf(page).getNextStartedActivity());
            RecyclerView list = groups.findViewById(R.id.rv_group);
            GroupAdapter adapter = (GroupAdapter) list.getAdapter();
            TestSession.waitFor(() -> {// up and down, until the list asks for page 2 again after it failed
                list.scrollBy(0, -10000);
                list.scrollBy(0, 10000);
                return failed.get() && adapter.getData().size() == 12;
            });
            assertEquals("小组11", adapter.getData().get(11).getGroupName());
        } finally {
            StubServer.running().get("group/list", groupList.get());
        }
    }
}
