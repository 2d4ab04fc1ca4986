/*
 * Checks the quiz screens against the stub server's store after signing in as user 10001. The list
 * opens only a quiz that has started, and it opens the records screen. On a quiz, a stake is
 * confirmed through a dialog, and the test compares the screen with the stored balance and stakes.
 * A quiz closed on the server after the screen loaded refuses the stake. A decided quiz takes no
 * bets, and the records list only decided stakes. Each test reads the store, which setUp takes
 * from the running server, and closes the session afterwards.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

/**
 * Quizzes: the list (QuizMainActivity) opens an open quiz and the records; on a quiz (QuizActivity)
 * points are staked on a team while betting is open; the records (QuizRecordActivity) show the
 * decided stakes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * Shared data of the stub server; tests change it to arrange cases and read it to check what
     * the screens sent.
     */
    private Store store;

    @Before
    public void setUp() {
        // The sign-in comes before the store is fetched, so every test starts as user 10001 with a
        // 500-point balance.
        TestSession.signIn("10001");
        store = StubServer.running().store();
    }

    @After
    public void close() {
        TestSession.close();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens a quiz by id through the intent extra the screen reads, and returns only after team
     * A's name is no longer empty, which shows the quiz details have been bound.
     */
    private QuizActivity quiz(String quizId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("fenterio_quizId", quizId);
        QuizActivity screen = TestSession.open(QuizActivity.class, intent);
        TestSession.waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.tv_ateam).isEmpty());
        return screen;
    }

    @Test
    public void theListOpensAnOpenQuizAndTheRecords() {
        // Opens the list with no intent extras.
        QuizMainActivity list = TestSession.open(QuizMainActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.id_Recyclerview);
        TestSession.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // RecyclerView binds only rows that are laid out, so the test scrolls and idles the main
        // looper before it asks for the holder at position 2.
        rows.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View notStarted = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("竞猜将在2030-09-01 19:00开启", text(notStarted, R.id.type_name));
        // A quiz that has not started yet shows its opening time, and tapping it must start no
        // activity.
        notStarted.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The open quiz at position 0 is started with its id 60001 under the key that quiz() also
        // uses.
        assertEquals("60001", shadowOf(list).getNextStartedActivity().getStringExtra("fenterio_quizId"));
        list.findViewById(R.id.ll_right).performClick();
        assertEquals(QuizRecordActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsAreStakedOnATeam() {
        QuizActivity screen = quiz("60001");
        View page = screen.getWindow().getDecorView();
        // Before the stake, team A holds 75% support and team B's button still offers a bet.
        assertEquals("支持率：75.00%", text(page, R.id.tv_percentagea));
        assertEquals("下注支持", text(page, R.id.btn_b));
        WebView rules = screen.findViewById(R.id.web_view);
        // The rules text is loaded into the WebView as HTML data, so the test checks it through
        // the shadow's last loadDataWithBaseURL call.
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("<p>城市赛决赛，五局三胜。"));

        TestSession.tap(screen.findViewById(R.id.btn_b));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("可用积分:500", text(dialog, R.id.tv_userpoint));
        // One tap on add raises the stake to 200, and 200 is the amount the confirm button sends.
        TestSession.tap(dialog.findViewById(R.id.ll_add));
        assertEquals("200", text(dialog, R.id.btn_mach));
        TestSession.tap(dialog.findViewById(R.id.ll_ok));
        // The page's stake total changes to 200 only after the server has accepted the bet.
        TestSession.waitFor(() -> text(page, R.id.tv_point).equals("200"));

        // Worked numbers: the balance drops from 500 to 500 − 200 = 300, B's support moves to 50%,
        // and the user now has two stakes, the one already in the store and the new one.
        assertEquals("支持率：50.00%", text(page, R.id.tv_percentageb));
        assertEquals(300, Store.number(store.user("10001"), "accumulatePoints"));
        assertEquals(2, store.findAll("quizStakes", "partyId", "10001").size());
    }

    @Test
    public void aStakeOnAQuizClosedMeanwhileIsRefused() {
        QuizActivity screen = quiz("60001");
        // The status is changed in the store after the screen has loaded, so the screen still
        // offers betting and only the server can refuse the bet.
        store.find("quizzes", "quizId", "60001").addProperty("status", "3");
        TestSession.tap(screen.findViewById(R.id.btn_a));
        TestSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok));
        assertEquals("竞猜已停止押注", TestSession.toast());
        // After the refusal the balance stays at the full 500.
        assertEquals(500, Store.number(store.user("10001"), "accumulatePoints"));
    }

    @Test
    public void aDecidedQuizShowsTheWinnerTakesNoBetsAndOffersTheRules() {
        QuizActivity screen = quiz("60002");
        assertEquals("胜", ((Button) screen.findViewById(R.id.btn_a)).getText().toString());
        assertEquals("负", ((Button) screen.findViewById(R.id.btn_b)).getText().toString());
        // Clears the recorded dialogs so that a null afterwards proves the tap on a decided quiz
        // opened none.
        ShadowDialog.reset();
        screen.findViewById(R.id.btn_a).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        screen.findViewById(R.id.ll_right).performClick();
        // The rules page is opened with type "14".
        assertEquals("14", shadowOf(screen).getNextStartedActivity().getStringExtra("fenterio_type"));
    }

    @Test
    public void theRecordsShowTheDecidedStakes() {
        // A stake on the decided quiz 60002 is added, together with a copy that points to the
        // undecided 60001.
        JsonObject lost = new JsonObject();
        lost.addProperty("partyId", "10001");
        lost.addProperty("quizId", "60002");
        lost.addProperty("quizResultId", "6000202");
        lost.addProperty("stakePoint", 100);
        lost.addProperty("modifiedTime", "2017-05-12 22:00");
        store.add("quizStakes", lost);
        JsonObject undecided = lost.deepCopy();
        undecided.addProperty("quizId", "60001");
        undecided.addProperty("quizResultId", "6000101");
        store.add("quizStakes", undecided);

        QuizRecordActivity screen = TestSession.open(QuizRecordActivity.class, null);
        RecyclerView rows = screen.findViewById(R.id.rc_record);
        TestSession.waitFor(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(1) != null);
        // Only decided stakes are listed, so the copy on 60001 is left out. Two rows means the
        // lost stake plus one decided stake the store already holds, the one shown with +500.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("-100积分", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_point));
        assertEquals("失败", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_status));
        assertEquals("+500积分", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.tv_point));
    }
}
