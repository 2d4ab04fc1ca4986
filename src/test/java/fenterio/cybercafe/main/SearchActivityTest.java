/*
 * Checks café search as user 10001. All three cafés are listed at first, typing part of a name
 * filters the list to one row without waiting, and tapping that row opens the café screen with the
 * café's bar id.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Café search from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void typingANameShowsTheMatchingCafesAndATapOpensOne() {
        CafeTesting.signIn("10001");
        SearchActivity screen = TestSession.open(SearchActivity.class, null);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.id_Recyclerview);
        // The adapter is set asynchronously, so the test waits until it exists and holds all three
        // cafés.
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        ((EditText) screen.findViewById(R.id.et_search)).setText("城南");
        // This is checked right after setText, so the filter runs without a server round trip.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("星际网咖(城南店)", ((TextView) CircleTests.row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        CircleTests.row(list, 0).findViewById(R.id.ll_cybercafe).performClick();
        Intent cafe = shadowOf(screen).getNextStartedActivity();
        assertEquals(CybercafeActivity.class.getName(), cafe.getComponent().getClassName());
        // The café is passed on under the key "fenterio_barId".
        assertEquals("20003", cafe.getStringExtra("fenterio_barId"));
    }
}
