/*
 * Checks that the task list's rows start the right screens: TaskActivity with the task in its
 * "ser_task" extra, and TaskAricleActivity for the article task. tapTask is the shared entry for
 * the other task tests. It opens a fresh list, finds the row by its title and returns the intent
 * the click started, so callers open the detail with the extras the list put in.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.model.Tasks;

/** The task list (TaskMainActivity): each task opens its detail, an article task the share screen. */
@RunWith(RobolectricTestRunner.class)
public class TaskMainActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    /** Opens the task list and taps the row of the task: the intent of the detail screen it starts. */
    static Intent tapTask(String title) {
        TaskMainActivity list = TestSession.open(TaskMainActivity.class, null);
        RecyclerView rows = list.idRecyclerview;
        // The list's data arrives in the background; a bound first row shows it has loaded.
        TestSession.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Rows off screen have no view holder, so each position is scrolled to and the looper
            // idled to bind it before its title is read.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                row.performClick();
                return shadowOf(list).getNextStartedActivity();
            }
        }
        // Reached only when no row carries the title.
        throw new AssertionError("no task " + title);
    }

    @Test
    public void aTaskOpensItsDetailAndAnArticleTheShareScreen() {
        TestSession.signIn("10001");
        Intent detail = tapTask("下载电竞助手");
        assertEquals(TaskActivity.class.getName(), detail.getComponent().getClassName());
        Tasks task = (Tasks) detail.getSerializableExtra("ser_task");
        assertEquals("50001", task.getTaskId());
        // A task the user has not accepted comes with an empty status.
        assertEquals("", task.getStatus());

        Intent article = tapTask("分享网咖活动");
        assertEquals(TaskAricleActivity.class.getName(), article.getComponent().getClassName());
    }
}
