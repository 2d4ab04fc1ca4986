/*
 * Walks the article task 50003 through TaskAricleActivity. Commit starts disabled, accepting
 * creates an UNDONE row, and commit then refuses with a toast. UMShareAPI.setShareSucceedsForTests
 * decides whether a share tap fails or succeeds, and close() sets it back to false so no later
 * test inherits a succeeding share. After one successful share, the next tap of the same button
 * finishes the task: the row becomes FINISHED and the points 505.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** The share-an-article task (TaskAricleActivity): accepted, shared, then finished; no finish before a share. */
@RunWith(RobolectricTestRunner.class)
public class TaskAricleActivityTest {

    @After
    public void close() {
        UMShareAPI.setShareSucceedsForTests(false);
        TestSession.close();
    }

    @Test
    public void anArticleIsSharedAndTheTaskFinished() {
        TestSession.signIn("10001");
        Store store = StubServer.running().store();
        TaskAricleActivity screen = TestSession.open(TaskAricleActivity.class, TaskMainActivityTest.tapTask("分享网咖活动"));
        Button go = screen.findViewById(R.id.btn_jieshou);
        Button commit = screen.findViewById(R.id.btn_commit);
        assertFalse(commit.isEnabled());

        go.performClick();
        TestSession.waitFor(() -> go.getText().toString().equals("继续任务"));
        assertEquals("UNDONE", Store.text(store.find("userTasks", "taskId", "50003"), "status"));
        commit.performClick();
        assertEquals("任务还未完成!", TestSession.toast());
        // Once accepted, the same button shares; while shares fail it only toasts and the task
        // stays unfinished.
        go.performClick();
        assertEquals("此版本未接入第三方平台", TestSession.toast());

        UMShareAPI.setShareSucceedsForTests(true);
        go.performClick();
        assertEquals("分享成功", TestSession.toast());
        // After a successful share, this tap submits instead of sharing.
        go.performClick();
        TestSession.waitFor(() -> go.getText().toString().equals("任务已完成"));
        assertEquals("任务完成", TestSession.toast());
        assertEquals("FINISHED", Store.text(store.find("userTasks", "taskId", "50003"), "status"));
        assertEquals(505, Store.number(store.user("10001"), "accumulatePoints"));
    }
}
