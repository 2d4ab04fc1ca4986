/*
 * Tests the café hub BarActivity. Before each test, open() signs in through CafeTesting, which
 * also stores 绍兴市 as the chosen city, and then opens the hub. BarFragment lists the city's cafés
 * and filters them by the name in et_search when the search action fires. BarTaskFragment lists
 * the coupon tasks and sends rows to TaskActivity or TaskAricleActivity, and tv_right opens
 * MyTaskActivity. Taps are checked through the intents Robolectric records as started.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.adapter.RecycleCybercafeAdapter;
import fenterio.cybercafe.model.Bar;
import fenterio.cybercafe.model.Tasks;

/** The café hub (from the me tab): the city's cafés, searched by name, and the coupon tasks page. */
@RunWith(RobolectricTestRunner.class)
public class BarActivityTest {

    private BarActivity screen;

    @Before
    public void open() {
        CafeTesting.signIn("10001");
        screen = TestSession.open(BarActivity.class, null);
    }

    @After
    public void close() {
        TestSession.close();
    }

    /**
     * Collects café names in adapter order, so the search result can be compared as one string.
     */
    private static List<String> names(RecycleCybercafeAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Bar bar : adapter.getData()) {
            names.add(bar.getBarName());
        }
        return names;
    }

    @Test
    public void listsTheCitysCafesAndFindsThemByName() {
        // The fragment's adapter is kept while new data arrives, so the test waits on its data
        // rather than on a new adapter.
        final RecyclerView list = (RecyclerView) TestSession.fragment(screen, BarFragment.class).getView().findViewById(R.id.recyclerView);
        final RecycleCybercafeAdapter adapter = (RecycleCybercafeAdapter) list.getAdapter();
        TestSession.waitFor(() -> adapter.getData().size() > 0);
        assertEquals("绍兴市", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(3, adapter.getData().size());

        EditText search = (EditText) screen.findViewById(R.id.et_search);
        search.setText("星际");
        // Searching runs on the keyboard's search action, not on each character typed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSession.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("[星际网咖(解放路店), 星际网咖(城南店)]", names(adapter).toString());

        CircleTests.row(list, 1).findViewById(R.id.ll_cybercafe).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CybercafeActivity.class.getName(), detail.getComponent().getClassName());
        // The café opened is the second result, and its id is passed as fenterio_barId.
        assertEquals("20003", detail.getStringExtra("fenterio_barId"));
    }

    @Test
    public void theCouponTasksPageListsTheCitysTasksAndOpensThem() {
        final RecyclerView list = (RecyclerView) TestSession.fragment(screen, BarTaskFragment.class).getView().findViewById(R.id.recyclerView);
        // The task page's list loads before the pager moves to it.
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 4);
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("奖券领取", ((TextView) screen.findViewById(R.id.tv_head)).getText().toString());
        assertEquals("获得2张延时券", ((TextView) CircleTests.row(list, 1).findViewById(R.id.tv_reward)).getText().toString());

        // Row 2 and row 0 open different screens. The task is passed serialized under ser_task.
        CircleTests.row(list, 2).performClick();
        Intent task = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskAricleActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("分享网咖活动", ((Tasks) task.getSerializableExtra("ser_task")).getTitle());
        CircleTests.row(list, 0).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.tv_right).performClick();
        assertEquals(MyTaskActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
