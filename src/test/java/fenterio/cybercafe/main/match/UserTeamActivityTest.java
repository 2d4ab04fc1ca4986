/*
 * Checks that a person's team list, opened with PERSON_ID, shows each team with a leader mark and
 * a member count, and that tapping a row opens that team's page.
 */
package fenterio.cybercafe.main.match;

import static fenterio.cybercafe.main.TestSession.close;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.waitFor;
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

import fenterio.cybercafe.main.R;

/** A person's teams (所在战队), as the personal page and the homepage open it. */
@RunWith(RobolectricTestRunner.class)
public class UserTeamActivityTest {

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void aPersonsTeamsOpenTheirPages() {
        signIn("10001");
        // The viewer (10001) differs from the person (10002), so this is someone else's team list.
        UserTeamActivity screen = open(UserTeamActivity.class, new Intent().putExtra("PERSON_ID", "10002"));
        RecyclerView list = screen.findViewById(R.id.rv_item);
        // Both rows must be counted and row 1 bound before the text can be read.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Row 1 is team 30003: "(队长)" marks that 10002 leads it, and "1/5" is its member count
        // over a total of five.
        assertEquals("杭城王者(队长)", ((TextView) row.findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals("1/5", ((TextView) row.findViewById(R.id.tv_team_member_num)).getText().toString());

        row.performClick();
        // The row passes its team to TeamDetailActivity through TEAM_ID.
        Intent team = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamDetailActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("30003", team.getStringExtra("TEAM_ID"));
    }
}
