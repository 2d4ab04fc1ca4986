/*
 * Exercises the circle tab's article feeds through page 0 (the square) and page 1 (the followed
 * feed). Liking is checked by counting praise rows in the stub store. Following is checked through
 * the recommendation popup the followed feed shows to a new user.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Store;
import stub.server.StubServer;

/** The circle tab's feeds: the square ("1") and the followed ("2"). */
@RunWith(RobolectricTestRunner.class)
public class CircleArticleFragmentTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /**
     * Counts the praise rows for articleId whose partyId matches. A duplicate like would make the
     * count 2, so a check for exactly 1 also rules out a double write.
     */
    private static int praises(String articleId, String partyId) {
        int n = 0;
        for (com.google.gson.JsonObject row : StubServer.running().store().findAll("articlePraises", "articleId", articleId)) {
            n += Store.text(row, "partyId").equals(partyId) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theSquareListsEveryonesPostsAndATapLikesOrUnlikes() {
        TestSession.signIn("10001");
        CircleArticleFragment feed = CircleTests.<CircleArticleFragment>page(0);
        RecyclerView list = feed.getView().findViewById(R.id.rv_article);
        // Three rows means the header plus at least two posts.
        TestSession.waitFor(() -> list.getAdapter().getItemCount() >= 3);
        // newest first, after the header: 10002 (own, not liked), then 10001 (liked in the seed)
        CircleTests.row(list, 1).findViewById(R.id.ll_like).performClick();
        // 10001 had not liked 10002, so one tap adds exactly one praise row.
        TestSession.waitFor(() -> praises("10002", "10001") == 1);
        CircleTests.row(list, 2).findViewById(R.id.ll_like).performClick();
        // Article 10001 was already liked by 10001, so the same tap removes the praise and the
        // shown count drops to 0.
        TestSession.waitFor(() -> praises("10001", "10001") == 0);
        assertEquals("0", ((TextView) CircleTests.row(list, 2).findViewById(R.id.tv_praiseNum)).getText().toString());
    }

    @Test
    public void aNewUserIsOfferedRecommendedPeopleAndFollowsThemInOneTap() {
        TestSession.signIn("10003");
        CircleArticleFragment feed = CircleTests.<CircleArticleFragment>page(1);
        // For 10003 the followed page opens a popup of recommended users, which the test waits for
        // before reading its list.
        TestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView users = popup.getContentView().findViewById(R.id.rv_user);
        CircleTests.row(users, 0);
        // One tap on the popup's follow button follows the recommended users.
        popup.getContentView().findViewById(R.id.tv_concern).performClick();
        assertEquals("关注成功", TestSession.toast());
        // After the tap, 10003 has two follow rows.
        assertEquals(2, StubServer.running().store().findAll("concerns", "partyId", "10003").size());
        // the strip starts with the entry to the full list of recommendations
        RecyclerView strip = feed.getView().findViewById(R.id.rv_hot_recommend);
        // Row 0 of the strip is the entry to the full list, so tapping it starts
        // CircleHotRecommendActivity instead of a person's page.
        CircleTests.row(strip, 0).findViewById(R.id.ll_item).performClick();
        assertEquals(CircleHotRecommendActivity.class.getName(),
                shadowOf(feed.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
