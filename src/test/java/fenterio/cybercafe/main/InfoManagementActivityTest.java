/*
 * Exercises the channel screen, which lists chosen channels in rvAdd and the rest in rvNoAdd.
 * Adding or removing a channel moves its row between the lists and rewrites the user's userGames
 * rows on the stub server. It also posts an EventInfo on EventBus, which this test object counts
 * once registered. Dragging a chosen row reorders the stored choice. names lays a list out so its
 * view holders exist and reads their labels. chosenOnServer joins the stored typeIds, so the
 * server's order shows in the string.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import fenterio.cybercafe.model.EventInfo;
import stub.server.Store;
import stub.server.StubServer;

/** Choosing the shown news channels. */
@RunWith(RobolectricTestRunner.class)
public class InfoManagementActivityTest {

    /**
     * Counts EventInfo posts received after the test registers itself.
     */
    private int announced;

    @Subscribe
    public void onEvent(EventInfo event) {
        announced++;
    }

    @After
    public void closeScreens() {
        TestSession.close();
    }

    @Before
    public void signIn() {
        TestSession.signIn("10001");
    }

    private static String names(RecyclerView list) {
        // A measure and a layout with a tall fixed frame give every row a view holder. Without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText()).append(' ');
        }
        // trim drops the trailing space, so two names read "A B".
        return names.toString().trim();
    }

    private static String chosenOnServer() {
        Store store = StubServer.running().store();
        StringBuilder chosen = new StringBuilder();
        // The store is read under its lock, as elsewhere, while the server may be writing.
        synchronized (store) {
            for (JsonObject row : store.findAll("userGames", "partyId", "10001")) {
                chosen.append(row.get("typeId").getAsString());
            }
        }
        return chosen.toString();
    }

    @Test
    public void addingAndRemovingAChannelIsKeptAndAnnounced() {
        final InfoManagementActivity activity = TestSession.open(InfoManagementActivity.class, null);
        waitFor(() -> activity.rvAdd.getAdapter().getItemCount() == 2 && activity.rvNoAdd.getAdapter().getItemCount() == 2);
        assertEquals("英雄联盟 王者荣耀", names(activity.rvAdd));
        assertEquals("绝地求生 守望先锋", names(activity.rvNoAdd));

        EventBus.getDefault().register(this);
        // Position 1 of the unchosen list is 守望先锋. Its add button moves it to the end of the
        // chosen list.
        activity.rvNoAdd.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_add).performClick();
        waitFor(() -> activity.rvAdd.getAdapter().getItemCount() == 3 && activity.rvNoAdd.getAdapter().getItemCount() == 1);
        assertEquals("英雄联盟 王者荣耀 守望先锋", names(activity.rvAdd));
        // 124 is the three chosen channels' typeIds in list order. Removing 英雄联盟 below leaves 24.
        assertEquals("124", chosenOnServer());

        // The same ll_add button on a chosen row removes it. 英雄联盟 goes back to the unchosen list
        // ahead of 绝地求生.
        activity.rvAdd.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_add).performClick();
        waitFor(() -> activity.rvAdd.getAdapter().getItemCount() == 2 && activity.rvNoAdd.getAdapter().getItemCount() == 2);
        assertEquals("王者荣耀 守望先锋", names(activity.rvAdd));
        assertEquals("英雄联盟 绝地求生", names(activity.rvNoAdd));
        assertEquals("24", chosenOnServer());
        // One EventInfo for the add and one for the removal.
        assertEquals(2, announced);
    }

    /** A long press on the first chosen channel, a drag below the second, and the release. */
    @Test
    public void aChannelDraggedBelowTheNextIsKeptInTheNewOrder() {
        final InfoManagementActivity activity = TestSession.open(InfoManagementActivity.class, null);
        waitFor(() -> activity.rvAdd.getAdapter().getItemCount() == 2 && activity.rvNoAdd.getAdapter().getItemCount() == 2);
        // Called for its layout side effect, so getChildAt(0) has a real height.
        names(activity.rvAdd);
        float row = activity.rvAdd.getChildAt(0).getHeight();
        long down = SystemClock.uptimeMillis();
        // Presses at the middle of the first row, at x 100.
        activity.rvAdd.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, row / 2, 0));
        // Advancing a second of main-looper time lets the long-press timeout pass so the drag can
        // start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Two moves, to one row height and then 1.7 row heights, carry the pointer past the second
        // row's middle. For a 100-pixel row the pointer goes 50, 100, 170.
        for (float y : new float[]{row, row * 1.7f}) {
            activity.rvAdd.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        activity.rvAdd.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, row * 1.7f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the release, the reversed order 21 must reach the server.
        waitFor(() -> "21".equals(chosenOnServer()));
        assertEquals("王者荣耀 英雄联盟", names(activity.rvAdd));
    }
}
