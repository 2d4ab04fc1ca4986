/*
 * Tests the question screen of task 50004 for user 10001. setUp adds an UNDONE userTasks row,
 * inserts a detector record for the task's package through ChkTaskFinish, and takes the extras of
 * the detail intent from the task list. It then opens TaskQuestionActivity with those extras.
 * answer(position) selects an answer row, taps ll_ok, then confirms in the dialog that opens.
 * state is the object added to the store, so reading it shows what the server wrote.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fenterio.cybercafe.TaskDetector.ChkTaskFinish;
import fenterio.cybercafe.TaskDetector.TaskFinishInfo;
import stub.server.Store;
import stub.server.StubServer;

/**
 * The question of a download task (TaskQuestionActivity, opened by TaskActivity once the app has
 * been played for the time asked): a wrong answer locks the question for a while, the right one
 * finishes the day of a task of two days.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskQuestionActivityTest {

    private Store store;
    private JsonObject state;
    private TaskQuestionActivity screen;

    @Before
    public void setUp() {
        TestSession.signIn("10001");
        store = StubServer.running().store();
        state = new JsonObject();
        state.addProperty("partyId", "10001");
        state.addProperty("taskId", "50004");
        state.addProperty("status", "UNDONE");
        store.add("userTasks", state);
        // Seeds the detector's record for 50004 before the list is opened.
        new ChkTaskFinish(RuntimeEnvironment.getApplication())
                .insert(new TaskFinishInfo(0L, 0L, "10001", "50004", "com.example.quizking", 30, 30, 3, 0));
        Intent detail = TaskMainActivityTest.tapTask("每天玩答题王");
        screen = TestSession.open(TaskQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskQuestionActivity.class).putExtras(detail.getExtras()));
    }

    @After
    public void close() {
        TestSession.close();
    }

    private void answer(int position) {
        RecyclerView answers = screen.findViewById(R.id.rc_answer);
        TestSession.waitFor(() -> answers.findViewHolderForAdapterPosition(position) != null);
        TestSession.tap(answers.findViewHolderForAdapterPosition(position).itemView);
        TestSession.tap(screen.findViewById(R.id.ll_ok));
        // The dialog is the latest one shown, and its own ll_ok confirms the choice.
        TestSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok));
    }

    @Test
    public void aWrongAnswerLocksTheQuestion() {
        // Position 0 is a wrong answer; the dialog that follows has the "好的" button.
        answer(0);
        assertEquals("好的", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok)).getText().toString());

        TestSession.tap(screen.findViewById(R.id.ll_ok));
        // The toast gives the seconds left, matched as 110 to 129 since time passes between taps.
        assertTrue(TestSession.toast().matches("还需1[12][0-9]秒才能回答"));
        // A wrong answer leaves the task row UNDONE.
        assertEquals("UNDONE", Store.text(state, "status"));
    }

    @Test
    public void theRightAnswerFinishesTheDay() {
        answer(1);
        assertEquals("任务完成", TestSession.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Position 1 is right: the screen finishes with RESULT_OK, and the row becomes ONGOING
        // rather than FINISHED.
        assertEquals("ONGOING", Store.text(state, "status"));

        // Reopening the detail from the list shows the day as done.
        TaskActivity task = TestSession.open(TaskActivity.class, TaskMainActivityTest.tapTask("每天玩答题王"));
        assertEquals("今日已完成", ((Button) task.findViewById(R.id.btn_jishou)).getText().toString());
    }
}
