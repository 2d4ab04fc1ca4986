/*
 * Opens the invite screen as signed-in leader 10001, with match, team and player extras, and waits
 * in setUp until the position spinner holds its five entries. send() picks a spinner index, writes
 * the message, resets toasts and taps send, so each test asserts only on the toast from its own
 * send. One test checks the invite stored for a free position; the other checks that a taken
 * position is refused and the screen stays open.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.close;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.server;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.Store;

/** A team leader invites a player from the wall into a position (as MatchWallDetailActivity starts it). */
@RunWith(RobolectricTestRunner.class)
public class MatchInviteActivityTest {

    private Store store;
    private MatchInviteActivity screen;
    private Spinner positions;

    @Before
    public void openInvite() {
        store = server();
        signIn("10001");
        screen = open(MatchInviteActivity.class, new Intent().putExtra("matchId", "20001")
                .putExtra("teamId", "30002").putExtra("playerId", "10003"));
        positions = screen.findViewById(R.id.spinner_position_v23);
        // The positions come from the server, so the spinner is usable only once all five are in.
        waitFor(() -> positions.getCount() == 5);
    }

    @After
    public void tearDown() {
        close();
    }

    private void send(int position, String text) {
        positions.setSelection(position);
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        ShadowToast.reset();
        screen.findViewById(R.id.ll_right).performClick();
    }

    @Test
    public void theLeaderInvitesThePlayerToAFreePosition() {
        send(0, "来打上单");
        waitFor(screen::isFinishing);

        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        List<JsonObject> invites = store.findAll("teamRequests", "partyId", "10003");
        // The last request for player 10003 is taken, so any earlier requests in the store do not
        // affect the check.
        JsonObject invite = invites.get(invites.size() - 1);
        assertEquals("invite", Store.text(invite, "joinWay"));
        assertEquals("30002", Store.text(invite, "teamId"));
        // Spinner index 0 is stored as positionId "101"; the stored id comes from the position,
        // not from the index.
        assertEquals("101", Store.text(invite, "positionId"));
        assertEquals("来打上单", Store.text(invite, "message"));
    }

    @Test
    public void aTakenPositionIsRefused() {
        // A taken position is marked in its spinner label, here at index 2.
        assertEquals("中单(已有)", positions.getItemAtPosition(2));
        send(2, "来打中单");
        assertEquals("该位置已有人", ShadowToast.getTextOfLatestToast());
        // A refused invite only shows a toast and keeps the screen open for another choice.
        assertFalse(screen.isFinishing());
    }
}
