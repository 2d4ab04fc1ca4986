/*
 * Opens the collection screen for player 10001 and checks that its pager has three pages. The news
 * page must show its empty label, the match page must list one match, and after turning to the
 * third page the café list must hold one café with the no-cafés label gone. Fragments are fetched
 * through TestSession.fragment and polled, since pages are created and filled later.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My collection (MyCollectionActivity, from the me tab): the saved news, followed matches and followed cafés, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void eachTabListsWhatTheUserKeeps() {
        TestSession.signIn("10001");
        final MyCollectionActivity screen = TestSession.open(MyCollectionActivity.class, null);
        assertEquals(3, screen.vpCollection.getAdapter().getCount());
        final MyInfoFragment news = TestSession.fragment(screen, MyInfoFragment.class);
        final MatchMyConcernFragment matches = TestSession.fragment(screen, MatchMyConcernFragment.class);
        // Both pages are awaited in one poll: the news page's empty label and the match page's
        // visible list with an adapter.
        TestSession.waitFor(() -> news.tvEmpty.getVisibility() == View.VISIBLE && matches.rvMatch.getVisibility() == View.VISIBLE
                && matches.rvMatch.getAdapter() != null);
        assertEquals(1, matches.rvMatch.getAdapter().getItemCount());

        // The third page's fragment is created only once the pager moves toward it, so the
        // fragment may be null at first and is polled for.
        screen.vpCollection.setCurrentItem(2);
        TestSession.waitFor(() -> TestSession.fragment(screen, MyCybercafeFragment.class) != null
                && TestSession.fragment(screen, MyCybercafeFragment.class).mRecyclerView.getAdapter() != null);
        MyCybercafeFragment cafes = TestSession.fragment(screen, MyCybercafeFragment.class);
        RecyclerView list = cafes.mRecyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        // tvNo stays GONE because the list has a café in it.
        assertEquals(View.GONE, cafes.tvNo.getVisibility());
    }
}
