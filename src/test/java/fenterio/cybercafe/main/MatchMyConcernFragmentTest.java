/*
 * Opens MyCollectionActivity without an intent as player 10001, waits until its followed-matches
 * fragment is attached, has an adapter and has bound its first row, then taps that row and checks
 * the intent for the match page.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.close;
import static fenterio.cybercafe.main.TestSession.fragment;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Followed matches (我关注的比赛, a page of MyCollectionActivity) open their page. */
@RunWith(RobolectricTestRunner.class)
public class MatchMyConcernFragmentTest {

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void aFollowedMatchOpensItsPage() {
        signIn("10001");
        MyCollectionActivity host = open(MyCollectionActivity.class, null);
        // The three checks run in order because the fragment can be missing, its adapter unset, or
        // its first row not yet bound; the fragment is looked up again on each check instead of
        // being kept.
        waitFor(() -> fragment(host, MatchMyConcernFragment.class) != null
                && fragment(host, MatchMyConcernFragment.class).rvMatch.getAdapter() != null
                && fragment(host, MatchMyConcernFragment.class).rvMatch.findViewHolderForAdapterPosition(0) != null);
        RecyclerView list = fragment(host, MatchMyConcernFragment.class).rvMatch;
        assertEquals("王者荣耀周末杯", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_match_name)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_match).performClick();
        // Robolectric only records the start, so the match page is checked through the intent that
        // was asked for.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MatchDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // Match 20003 is the one player 10001 already follows in the store, the same one the match
        // page test leaves in place after unfollowing.
        assertEquals("20003", detail.getStringExtra("match_id"));
    }
}
