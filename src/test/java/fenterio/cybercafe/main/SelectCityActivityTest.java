/*
 * Checks the city picker. The list is sorted by the first letter of the pinyin, and a section
 * letter maps to its first row. A normal pick stores the city and announces it through EventBus,
 * and the screen finishes. In just-select mode a hot city is only returned. Without a located
 * city, a tap keeps the stored city. A city found through the search screen is stored and
 * announced as well. The test class itself subscribes and keeps the last EventCity it receives.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.adapter.SortAdapter;
import fenterio.cybercafe.model.CitySortModel;
import fenterio.cybercafe.model.EventCity;
import fenterio.cybercafe.utils.SPUtils;

/** Choosing the city: from the pinyin-sorted list, and by search. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /**
     * Last event received by onEvent. It is set only after a test has registered this instance
     * with EventBus.
     */
    private EventCity posted;

    @Subscribe
    public void onEvent(EventCity event) {
        posted = event;
    }

    @After
    public void closeScreens() {
        TestSession.close();
    }

    /**
     * Each test needs the stub server running for the city lists.
     */
    @Before
    public void startServer() {
        TestSession.server();
    }

    private SelectCityActivity open(Intent intent) {
        final SelectCityActivity activity = TestSession.open(SelectCityActivity.class, intent);
        // The list adapter is filled asynchronously, so open() returns only once it exists.
        waitFor(() -> activity.sortListView.getAdapter() != null);
        return activity;
    }

    @Test
    public void aCityPickedFromTheListIsStoredAndAnnounced() {
        SelectCityActivity activity = open(new Intent());
        SortAdapter adapter = (SortAdapter) activity.sortListView.getAdapter();
        // sorted by the first letter of the pinyin; 广州 is named by hand (guang, not an)
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            letters.append(((CitySortModel) adapter.getItem(i)).getSortLetters());
        }
        // Nine cities sorted by letter: B, G, H, ... The first H is at index 2, and a letter that
        // has no city, such as A, maps to −1.
        assertEquals("BGHJNSSSW", letters.toString());
        assertEquals(2, adapter.getPositionForSection('H'));
        assertEquals(-1, adapter.getPositionForSection('A'));

        // Registered just before the click, so the only event caught is the one the pick posts.
        EventBus.getDefault().register(this);
        ListView list = activity.sortListView;
        // Position 2 is the first H city, Hangzhou. The test checks that its name and id 12250 are
        // stored, announced and returned with RESULT_OK.
        list.performItemClick(list, 2, 2);
        assertEquals("杭州市", SPUtils.getInstance().getString("fenterio_address_cityName"));
        assertEquals("12250", SPUtils.getInstance().getString("fenterio_address_cityId"));
        assertEquals("12250", posted.getCityId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHotCityPickedOnlyToSelectIsReturnedWithoutStoringIt() {
        SPUtils.getInstance().put("fenterio_address_cityName", "绍兴市");
        // With KEY_JUST_SELECT, tapping hot city row 1 puts Hangzhou in the result but leaves the
        // stored Shaoxing unchanged.
        SelectCityActivity activity = open(new Intent().putExtra(SelectCityActivity.KEY_JUST_SELECT, true));
        CircleTests.row(activity.rvCity, 1).performClick();

        assertEquals("杭州市", shadowOf(activity).getResultIntent().getStringExtra(SelectCityActivity.KEY_CITY_NAME));
        assertEquals("绍兴市", SPUtils.getInstance().getString("fenterio_address_cityName"));
    }

    @Test
    public void withoutALocatedCityTappingItKeepsTheStoredCity() {
        // An empty located-city name makes the label show the no-location text. Tapping it then
        // changes nothing and does not finish the screen.
        SPUtils.getInstance().put("REAL_CITY_NAME", "");
        SPUtils.getInstance().put("fenterio_address_cityName", "绍兴市");
        SelectCityActivity activity = open(new Intent());
        assertEquals("暂无定位", activity.tvPosCity.getText().toString());
        activity.tvPosCity.performClick();

        assertEquals("绍兴市", SPUtils.getInstance().getString("fenterio_address_cityName"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCityFoundBySearchIsStoredAndAnnounced() {
        SelectCityActivity activity = open(new Intent());
        activity.llRight.performClick();
        // The search screen is opened from the intent that the right-hand button started.
        SearchCityActivity searchCity = TestSession.open(SearchCityActivity.class, shadowOf(activity).getNextStartedActivity());

        ((EditText) searchCity.findViewById(R.id.et_search)).setText("州");
        // Typing "州" matches three cities, and row 2 is Guangzhou, with id 14010.
        assertEquals(3, searchCity.idRecyclerview.getAdapter().getItemCount());
        EventBus.getDefault().register(this);
        CircleTests.row(searchCity.idRecyclerview, 2).performClick();

        assertEquals("广州市", shadowOf(searchCity).getResultIntent().getStringExtra(SearchCityActivity.KEY_CITY_NAME));
        assertEquals("14010", SPUtils.getInstance().getString("fenterio_address_cityId"));
        assertEquals("广州市", posted.getCityName());
    }
}
