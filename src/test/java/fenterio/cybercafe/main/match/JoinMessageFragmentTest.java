/*
 * Tests cover the team messages list in MessageActivity against the stub store. Opening as a user
 * waits until the first row is bound, then taps that row's agree button. Accepting an invitation
 * (10001 into team 30003) or a join request (10003 into 30001, seen by leader 10002) adds a
 * teamMembers row with the asked-for position and turns the button into a disabled 已同意. If the
 * position was filled meanwhile, the server refuses with a toast, the button stays enabled and no
 * membership is added.
 */
package fenterio.cybercafe.main.match;

import static fenterio.cybercafe.main.TestSession.close;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.server;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.main.MessageActivity;
import fenterio.cybercafe.main.R;
import stub.server.Store;

/** Team messages (战队消息, the first page of MessageActivity): accepting an invitation or a request to join. */
@RunWith(RobolectricTestRunner.class)
public class JoinMessageFragmentTest {

    /**
     * Set fresh for each test from the running server, so seeded and added rows are visible to
     * both sides.
     */
    private Store store;
    /**
     * Assigned inside the wait in openMessages; the helpers below read row 0 through it.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        store = server();
    }

    @After
    public void tearDown() {
        close();
    }

    private void openMessages(String partyId) {
        signIn(partyId);
        MessageActivity screen = open(MessageActivity.class, null);
        // The wait needs a bound holder at position 0, not just adapter items, so that agreeButton
        // can reach the row's views without a null holder.
        waitFor(() -> (list = screen.findViewById(R.id.rv_item)) != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null);
    }

    private TextView agreeButton() {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_agree);
    }

    private JsonObject membership(String teamId, String partyId) {
        // Scans the team's members for the given party; null means that party is not a member.
        for (JsonObject member : store.findAll("teamMembers", "teamId", teamId)) {
            if (Store.text(member, "partyId").equals(partyId)) {
                return member;
            }
        }
        return null;
    }

    @Test
    public void anInvitedPlayerAcceptsTheInvitation() {
        openMessages("10001");
        TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_team_name);
        assertEquals("杭城王者", row.getText().toString());

        agreeButton().performClick();
        // The button turning disabled is the sign that the server's answer arrived.
        waitFor(() -> !agreeButton().isEnabled());

        assertEquals("已同意", agreeButton().getText().toString());
        // The new membership carries position 203 for the invited player.
        assertEquals("203", Store.text(membership("30003", "10001"), "positionId"));
    }

    @Test
    public void aLeaderAcceptsARequestToJoin() {
        openMessages("10002");
        agreeButton().performClick();
        waitFor(() -> !agreeButton().isEnabled());

        // Accepting the request stores 10003 in team 30001 at position 101.
        assertEquals("101", Store.text(membership("30001", "10003"), "positionId"));
    }

    @Test
    public void aPositionTakenMeanwhileIsRefused() {
        openMessages("10002");
        // A member is placed at position 101 of team 30001 after the list loaded, so the shown
        // request now asks for a position that is taken.
        synchronized (store) {
            JsonObject other = new JsonObject();
            other.addProperty("teamId", "30001");
            other.addProperty("partyId", "10001");
            other.addProperty("positionId", "101");
            store.add("teamMembers", other);
        }
        // Clearing toasts lets the wait below stop only on the toast from this tap.
        ShadowToast.reset();
        agreeButton().performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("该位置已有队员", ShadowToast.getTextOfLatestToast());
        assertTrue(agreeButton().isEnabled());
        assertFalse(membership("30001", "10003") != null);
    }
}
