/*
 * Opens the recommended-people screen as 10003 and checks that its first kind is certified
 * players, and that tapping a person starts their home page with that person's id.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.main.circle.HomepageActivity;

/** The full list of recommended people, by kind, as the followed feed's first strip entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class CircleHotRecommendActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    @Test
    public void certifiedPlayersComeFirstAndATapOpensTheirPage() {
        TestSession.signIn("10003");
        CircleHotRecommendActivity activity = TestSession.open(CircleHotRecommendActivity.class, null);
        RecyclerView kinds = activity.findViewById(R.id.rv_recommend);
        // Two kinds of recommendation, each a row holding its own horizontal list.
        TestSession.waitFor(() -> kinds.getAdapter().getItemCount() == 2);
        View certified = CircleTests.row(kinds, 0);
        assertEquals("认证玩家", ((TextView) certified.findViewById(R.id.tv_typeName)).getText().toString());
        RecyclerView people = certified.findViewById(R.id.rv_hot_recommend);
        // The first certified player is 10002, passed to the home page as personId.
        CircleTests.row(people, 0).findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("personId"));
    }
}
