/*
 * Tests the followed-cafés page for two players. For 10001 the list shows one café, and tapping it
 * starts an activity that carries the café's id. For 10002 the page shows the no-cafés label.
 * cafesPage opens a new collection screen each time and turns it to page 2, and CafeTesting.signIn
 * sets the user before each opening.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The followed cafés page (MyCybercafeFragment) of 我的收藏. */
@RunWith(RobolectricTestRunner.class)
public class MyCybercafeFragmentTest {

    @After
    public void close() {
        TestSession.close();
    }

    /** 我的收藏 (MyCollectionActivity) turned to its third page, the followed cafés. */
    private static View cafesPage() {
        // Opened after the caller has signed in, so the page loads that user's follows.
        MyCollectionActivity screen = TestSession.open(MyCollectionActivity.class, null);
        screen.vpCollection.setCurrentItem(2);
        // Waits for both the fragment and its view, since the fragment exists before its view is
        // created.
        TestSession.waitFor(() -> TestSession.fragment(screen, MyCybercafeFragment.class) != null
                && TestSession.fragment(screen, MyCybercafeFragment.class).getView() != null);
        return TestSession.fragment(screen, MyCybercafeFragment.class).getView();
    }

    @Test
    public void listsTheFollowedCafesAndOpensOne() {
        CafeTesting.signIn("10001");
        View page = cafesPage();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.id_Recyclerview);
        TestSession.waitFor(() -> list.getAdapter() != null);
        assertEquals("极速电竞馆", ((TextView) CircleTests.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        CircleTests.row(list, 0).findViewById(R.id.ll_cybercafe).performClick();
        // The page's context is the hosting activity, so that activity's shadow records the
        // started intent; the café comes back as fenterio_barId 20002.
        assertEquals("20002", shadowOf((android.app.Activity) page.getContext()).getNextStartedActivity().getStringExtra("fenterio_barId"));

        // The second sign-in comes without a close, and cafesPage then opens a new
        // MyCollectionActivity for 10002.
        CafeTesting.signIn("10002");
        final TextView none = (TextView) cafesPage().findViewById(R.id.tv_no);
        // The label turns visible only after the empty answer arrives, hence the poll.
        TestSession.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无关注的网吧", none.getText().toString());
    }
}
