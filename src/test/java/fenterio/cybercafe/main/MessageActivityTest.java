/*
 * Opens MainActivity and then MessageActivity for player 10001. It finds the two tab titles of the
 * indicator by walking the view tree, and reads each tab's unread mark from how many children its
 * BadgePagerTitleView holds. Choosing the system tab loads its notice and drops that tab's mark.
 * The stub server's store then records the notice as read. MainActivity is opened first so the me
 * tab's dot can be checked as well.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.Store;
import stub.server.StubServer;

/** Notices (MessageActivity, from the me tab's bell): the team and system tabs, a red dot on a tab with unread ones. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    /**
     * Depth-first walk that appends every BadgePagerTitleView under view to found, in tree order.
     * It does not look inside a badge view once that view is found.
     */
    private static void badges(View view, List<BadgePagerTitleView> found) {
        if (view instanceof BadgePagerTitleView) {
            found.add((BadgePagerTitleView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                badges(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void theSystemTabShowsItsUnreadNoticesAndReadsThem() {
        TestSession.signIn("10001");
        MainActivity main = TestSession.open(MainActivity.class, null);
        final MessageActivity screen = TestSession.open(MessageActivity.class, null);
        final List<BadgePagerTitleView> tabs = new ArrayList<>();
        // The titles are built after the tabs load, so the list is cleared and refilled on each
        // poll until exactly two are found.
        TestSession.waitFor(() -> {
            tabs.clear();
            badges(screen.topIndicator, tabs);
            return tabs.size() == 2;
        });
        // The child count serves as the unread mark: one child is the title alone, and two means a
        // badge sits beside it. So the team tab has nothing unread and the system tab has
        // something.
        assertEquals(1, tabs.get(0).getChildCount());
        assertEquals(2, tabs.get(1).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_dot_personal).getVisibility());

        // Tapping child 0, the title inside the badge wrapper, selects the system tab.
        TestSession.tap(tabs.get(1).getChildAt(0));
        final RecyclerView list = screen.findViewById(R.id.rv_match);
        TestSession.waitFor(() -> list != null && list.getAdapter() != null);
        View row = CircleTests.row(list, 0);
        assertEquals("欢迎加入网咖小站，完善资料可得积分", ((TextView) row.findViewById(R.id.btn_push)).getText().toString());
        assertEquals("03-02 09:30", ((TextView) row.findViewById(R.id.btn_time)).getText().toString());
        assertEquals(1, tabs.get(1).getChildCount());
        // Store.find picks the message whose messageType is 4. Its read flag must now be "Y",
        // which shows the screen reported the read to the server.
        assertEquals("Y", Store.text(StubServer.running().store().find("messages", "messageType", "4"), "read"));
    }
}
