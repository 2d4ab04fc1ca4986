/*
 * Drives the nearby-people screen through its real entry against the stub server's users and
 * locations. A tap on AddFriendsActivity's ll_around starts an intent, and that intent opens
 * AddFriendAroundActivity. One test checks that rows are ordered by distance, that distances are
 * formatted, and that tapping a row's right side follows the person on the server. The other test
 * removes the signed-in user's stored location, so the position saved while searching cafés is
 * used instead.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.Screens.row;
import static fenterio.cybercafe.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class AddFriendAroundActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /** People nearby, opened from the add-friends page, once it lists that many. */
    private static RecyclerView around(int people) {
        AddFriendsActivity add = TestSession.open(AddFriendsActivity.class, null);
        add.findViewById(R.id.ll_around).performClick();
        // Opening with the intent AddFriendsActivity started carries whatever extras that screen
        // sets.
        AddFriendAroundActivity activity = TestSession.open(AddFriendAroundActivity.class, shadowOf(add).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.id_Recyclerview);
        // Waiting for the exact count shows that the list has loaded, not merely that an adapter
        // exists.
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == people);
        return list;
    }

    @Test
    public void nearbyPeopleComeNearestFirstAndCanBeFollowed() {
        TestSession.signIn("10001");
        RecyclerView list = around(2);
        assertEquals("电竞阿丽", text(row(list, 0, R.id.tv_name)));
        // Under a kilometre, the distance is shown in metres, as "340m". Otherwise it is shown in
        // kilometres with two decimals, as "50.41km".
        assertEquals("340m", text(row(list, 0, R.id.tv_juli)));
        assertEquals("微信玩家", text(row(list, 1, R.id.tv_name)));
        assertEquals("50.41km", text(row(list, 1, R.id.tv_juli)));

        row(list, 1, R.id.ll_item_right).performClick();
        TestSession.waitFor(() -> text(row(list, 1, R.id.btn_add)).equals("已关注"));
        // The follow button stays visible after following; it is relabelled, not hidden.
        assertTrue(row(list, 1, R.id.btn_add).getAlpha() > 0);
        assertTrue(AddFriendsActivityTest.follows("10003"));
    }

    @Test
    public void aUserWithNoKnownPlaceIsPlacedWhereTheyLookForCafes() {
        Store store = CafeTesting.signIn("10001");
        // With its own location row gone, the server holds no place for 10001.
        store.remove("userLocations", store.find("userLocations", "partyId", "10001"));
        SPUtils.getInstance().put("fenterio_Latitude", "30.2690");// in 杭州市, beside 微信玩家
        SPUtils.getInstance().put("fenterio_Longitude", "120.1600");
        // SearchActivity is opened with the coordinates in SPUtils, and the test waits until its 3
        // cafés have loaded. After that step 微信玩家 must be the nearest person.
        RecyclerView cafes = TestSession.open(SearchActivity.class, null).findViewById(R.id.id_Recyclerview);
        TestSession.waitFor(() -> cafes.getAdapter() != null && cafes.getAdapter().getItemCount() == 3);
        assertEquals("微信玩家", text(row(around(2), 0, R.id.tv_name)));
    }
}
