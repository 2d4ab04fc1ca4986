/*
 * Posts to match 20001's recruitment wall as player 10001 and checks the recruits stored for that
 * player. post() opens a fresh screen, writes the text, resets toasts and taps send, and leaves
 * the caller to wait for the screen to finish or for a toast. The tests cover a post that
 * succeeds, text made only of spaces, and a second post by the same player.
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

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.Store;

/** Posting to a match's recruitment wall (上墙), as MatchFragment starts it with the matchId. */
@RunWith(RobolectricTestRunner.class)
public class MatchPostToWallActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = server();
        signIn("10001");
    }

    @After
    public void tearDown() {
        close();
    }

    private MatchPostToWallActivity post(String text) {
        MatchPostToWallActivity screen = open(MatchPostToWallActivity.class, new Intent().putExtra("matchId", "20001"));
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        ShadowToast.reset();
        screen.findViewById(R.id.ll_right).performClick();
        return screen;
    }

    @Test
    public void aPlayerPostsWhatHePlaysToTheWall() {
        // The surrounding spaces are trimmed before storing, while the inner space is kept, giving
        // "中单 大师".
        MatchPostToWallActivity screen = post(" 中单 大师 ");
        waitFor(screen::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> mine = store.findAll("recruits", "partyId", "10001");
        assertEquals(1, mine.size());
        assertEquals("20001", Store.text(mine.get(0), "matchId"));
        assertEquals("中单 大师", Store.text(mine.get(0), "powerDesc"));
    }

    @Test
    public void nothingWrittenOrASecondPostStaysOnTheScreen() {
        // Text made only of spaces counts as empty, so the toast comes straight from the tap and
        // nothing is sent.
        MatchPostToWallActivity empty = post("  ");
        assertEquals("写些什么吧", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // The first post must finish before the second, so the store already holds one recruit
        // when the second is sent.
        waitFor(post("第一次")::isFinishing);
        MatchPostToWallActivity again = post("第二次");
        // The refusal comes back from the server, so the toast is waited for instead of read at
        // once.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您已上墙", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // Still one recruit, so the refused post stored nothing.
        assertEquals(1, store.findAll("recruits", "partyId", "10001").size());
    }
}
