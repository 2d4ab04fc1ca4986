/*
 * Seeds three task states for player 10001 into the stub store, then opens the my-tasks screen.
 * Two rows are listed, the undone task and the finished one, while the given-up task is left out.
 * Tapping the finished row starts TaskAricleActivity with the Tasks object under ser_task. Tapping
 * the undone row starts TaskActivity.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.model.Tasks;
import stub.server.Store;
import stub.server.StubServer;

/** My tasks (MyTaskActivity, from the cafés' task page): the tasks taken, done or not, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    /**
     * Adds one userTasks record that links partyId 10001 to a task with the given status. Callers
     * add the records before opening the screen, so its first load sees them.
     */
    private static void took(Store store, String taskId, String status) {
        JsonObject state = new JsonObject();
        state.addProperty("partyId", "10001");
        state.addProperty("taskId", taskId);
        state.addProperty("status", status);
        store.add("userTasks", state);
    }

    @Test
    public void theTasksTakenAreListedAndOpenTheirDetail() {
        TestSession.signIn("10001");
        Store store = StubServer.running().store();
        took(store, "50001", "UNDONE");
        took(store, "50002", "GIVEUP");
        took(store, "50003", "FINISHED");
        MyTaskActivity screen = TestSession.open(MyTaskActivity.class, null);
        // Both the list view and its first bound row are polled for before any row is read.
        TestSession.waitFor(() -> screen.findViewById(R.id.id_Recyclerview) != null
                && ((RecyclerView) screen.findViewById(R.id.id_Recyclerview)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView rows = screen.findViewById(R.id.id_Recyclerview);
        // Three records give two rows: task 50002, marked GIVEUP, is not listed.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("下载电竞助手", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The button text follows the status: UNDONE shows 待完成 and FINISHED shows 已完成.
        assertEquals("待完成", ((Button) first.findViewById(R.id.btn_task)).getText().toString());
        // Row 1 may bind after row 0, so it is awaited on its own.
        TestSession.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("已完成", ((Button) second.findViewById(R.id.btn_task)).getText().toString());

        second.performClick();
        // The start is polled with peek, which leaves the intent queued for getNextStartedActivity
        // to take next.
        TestSession.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskAricleActivity.class.getName(), article.getComponent().getClassName());
        // The serialized task keeps its status, so the article screen receives FINISHED.
        assertEquals("FINISHED", ((Tasks) article.getSerializableExtra("ser_task")).getStatus());
        // The undone row leads to TaskActivity rather than the article screen.
        first.performClick();
        TestSession.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(TaskActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
