/*
 * Drives the team picker for match 20002 as signed-in player 10001. It waits for the list to load,
 * then checks the first row's name and member count. Tapping that row must start
 * TeamDetailActivity with the team and match ids. A search for a name no team has must then show
 * the empty label.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.close;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.main.match.TeamDetailActivity;

/** Picking a team of a match (战队选取), as match detail opens it: the signed-up teams, searched by name. */
@RunWith(RobolectricTestRunner.class)
public class MatchTeamSelectActivityTest {

    @After
    public void tearDown() {
        // TestSession.close ends the session that signIn and open began, so the next test starts
        // from nothing.
        close();
    }

    @Test
    public void aPlayerFindsAMatchTeamAndOpensIt() {
        signIn("10001");
        // The extra key is "match_id" in lower case here, while the detail intent checked below
        // carries "MATCH_ID" in upper case; each spelling is asserted as that screen uses it.
        MatchTeamSelectActivity screen = open(MatchTeamSelectActivity.class, new Intent().putExtra("match_id", "20002"));
        RecyclerView list = screen.findViewById(R.id.rc_match_team);
        // The adapter is attached and rows are bound after the data arrives, so the test polls
        // until position 0 has a view holder; reading it earlier gives null.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("越城战神", ((TextView) row.findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals("1/5人", ((TextView) row.findViewById(R.id.tv_team_member_num)).getText().toString());

        // The click goes to the row's ll_match_team container, the view whose tap starts
        // TeamDetailActivity.
        row.findViewById(R.id.ll_match_team).performClick();
        Intent team = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamDetailActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("30001", team.getStringExtra("TEAM_ID"));
        assertEquals("20002", team.getStringExtra("MATCH_ID"));

        // ll_right is tapped before et_search is filled and btn_search is pressed; the query 王者 is
        // expected to match no signed-up team of match 20002.
        screen.findViewById(R.id.ll_right).performClick();
        ((EditText) screen.findViewById(R.id.et_search)).setText("王者");
        screen.findViewById(R.id.btn_search).performClick();
        TextView empty = screen.findViewById(R.id.tv_team_empty);
        // The search answer arrives later, so the test polls until tv_team_empty turns visible.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
