/*
 * Checks the recruitment wall of match 20001 from three players' sides. The wall helper signs a
 * player in, opens the screen with a match id and a team id, waits for the first row, and keeps
 * the screen and list in fields for the assertions. Team leader 10001 with team 30002 sees one
 * poster, and inviting him starts MatchInviteActivity with the match, team and player ids. A
 * player with an empty team id, or the poster himself, gets a toast and no started activity.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.close;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A match's recruitment wall, as MatchFragment opens it with the player's team of that match. */
@RunWith(RobolectricTestRunner.class)
public class MatchWallDetailActivityTest {

    /**
     * Set on each call to wall, so after a second call this field refers to the newest screen.
     */
    private MatchWallDetailActivity screen;
    private RecyclerView list;

    @After
    public void tearDown() {
        close();
    }

    /**
     * Returns the first row's view. It waits until that row is bound, so it only returns once the
     * wall holds at least one entry.
     */
    private View wall(String partyId, String teamId) {
        signIn(partyId);
        screen = open(MatchWallDetailActivity.class, new Intent().putExtra("matchId", "20001").putExtra("teamId", teamId));
        list = screen.findViewById(R.id.rv_intro);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void aLeaderSeesWhoIsOnTheWallAndInvitesHim() {
        View row = wall("10001", "30002");
        // Exactly one entry is on the wall of match 20001.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("微信玩家", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上单 钻石 周末有空", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());

        row.findViewById(R.id.btn_invite).performClick();
        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(MatchInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("20001", invite.getStringExtra("matchId"));
        assertEquals("30002", invite.getStringExtra("teamId"));
        // playerId 10003 is the poster shown in the row, the same player whose own tap is refused
        // in the next test.
        assertEquals("10003", invite.getStringExtra("playerId"));
    }

    @Test
    public void withoutATeamOrForHimselfNoInvitation() {
        // With an empty teamId the invite tap shows 您暂无战队 and starts nothing.
        wall("10002", "").findViewById(R.id.btn_invite).performClick();
        assertEquals("您暂无战队", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The first session is closed before the second sign-in, so the second call to wall opens
        // a fresh screen under another user.
        close();

        // Player 10003 is the one posting on the wall, so his tap on his own row is refused even
        // though he passes team 30001.
        wall("10003", "30001").findViewById(R.id.btn_invite).performClick();
        assertEquals("您无法邀请自己", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
