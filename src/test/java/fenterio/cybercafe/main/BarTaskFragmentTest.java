package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.model.Tasks;
import fenterio.cybercafe.utils.SPUtils;

/**
 * The cafés' task page (BarTaskFragment, a page of BarActivity; until that is built, a plain
 * activity hosts it): the tasks of the city, each opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BarTaskFragmentTest {

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void theCitysTasksAreListedAndOpenTheirScreen() {
        TestSession.signIn("10001");
        SPUtils.getInstance().put("fenterio_address_cityId", "12001");
        AppCompatActivity host = TestSession.open(AppCompatActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BarTaskFragment()).commitNow();
        RecyclerView rows = host.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50001", ((Tasks) detail.getSerializableExtra("ser_task")).getTaskId());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(TaskAricleActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
