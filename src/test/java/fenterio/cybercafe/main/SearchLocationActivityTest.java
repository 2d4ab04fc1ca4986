/*
 * Checks the place picker for a post. With the position in preferences set to 120.16, 30.28, the
 * three nearby places are listed nearest first. Typing narrows them to one, and tapping it returns
 * RESULT_OK with that place's address and longitude and also stores the address under the
 * post-address key.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.utils.SPUtils;

/** Choosing the place of a post: nearby places nearest first, filtered by the typed words. */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    @Test
    public void theNearestPlaceComesFirstAndThePickGoesBackToThePost() {
        TestSession.signIn("10001");
        // The coordinates are written before the screen opens because the list is ordered by
        // distance from them.
        SPUtils.getInstance().put("fenterio_Longitude", "120.16");
        SPUtils.getInstance().put("fenterio_Latitude", "30.28");
        SearchLocationActivity activity = TestSession.open(SearchLocationActivity.class, null);
        RecyclerView places = activity.findViewById(R.id.id_Recyclerview);
        TestSession.waitFor(() -> places.getAdapter().getItemCount() == 3);
        assertEquals("西湖文化广场", ((TextView) CircleTests.row(places, 0).findViewById(R.id.tv_place)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_search)).setText("柯桥");
        // Unlike the café search, this filter result is waited for, so the list may be refreshed
        // asynchronously.
        TestSession.waitFor(() -> places.getAdapter().getItemCount() == 1);
        CircleTests.row(places, 0).findViewById(R.id.ll_location).performClick();
        // The result intent carries the name and the longitude of the chosen place as strings.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("柯桥万达广场", shadowOf(activity).getResultIntent().getStringExtra("address"));
        assertEquals("120.49", shadowOf(activity).getResultIntent().getStringExtra("longitude"));
        assertEquals("柯桥万达广场", SPUtils.getInstance().getString("fenterio_post_address"));
    }
}
