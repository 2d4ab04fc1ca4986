/*
 * Tests the match page opened with a match_id; the screen and the store are fields that detail()
 * sets before each test acts. detail() either signs in a party or blanks the stored access token
 * for a signed-out visit, then opens the screen, waits for the title, and fires the web view's
 * page-finished callback by hand. tap() idles the main looper and resets toasts before clicking,
 * so each check sees only the toast its own click made. The tests cover following, commenting,
 * signing a team up on a server, picking or creating a team, the login and phone checks, and a
 * match closed to sign-ups.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.close;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.toast;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.match.TeamCreateActivity;
import fenterio.cybercafe.main.match.TeamDetailActivity;
import fenterio.cybercafe.main.user.BindPhoneActivity;
import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** A match's page as the match list opens it: follow, comment, sign up, pick or create a team. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailNewActivityTest {

    /**
     * Both fields are replaced on every detail() call; the login test calls it twice and closes
     * the session in between.
     */
    private MatchDetailNewActivity screen;
    private Store store;

    @After
    public void tearDown() {
        close();
    }

    /** The match's page, its web content loaded (which shows the comments). */
    private MatchDetailNewActivity detail(String partyId, String matchId) {
        if (partyId == null) {
            // A signed-out visit still needs the server running, so it is started without a
            // sign-in and the saved token is cleared.
            store = TestSession.server();
            SPUtils.getInstance().put("fenterio_accessToken", "");
        } else {
            signIn(partyId);
            store = StubServer.running().store();
        }
        screen = open(MatchDetailNewActivity.class, new Intent().putExtra("match_id", matchId));
        TextView title = screen.findViewById(R.id.tv_head);
        waitFor(() -> title.getText().length() > 0);
        WebView web = screen.findViewById(R.id.wv_match);
        // Robolectric's web view never finishes loading on its own, so the client's callback is
        // called directly; the idle then runs the work it posts, which fills the comments.
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void tap(int id) {
        // Pending main-looper work runs before the click so the view is in its loaded state when
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private PopupWindow waitForPopup() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private RecyclerView comments() {
        return screen.findViewById(R.id.rv_comment);
    }

    @Test
    public void aPlayerFollowsAndUnfollowsTheMatch() {
        detail("10001", "20001");
        assertEquals("绍兴网咖英雄联盟城市赛", text(R.id.tv_head));
        tap(R.id.ll_concern);
        // the screen has the answer once it sets its result, and only then does the next tap unfollow
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        // Player 10001 already followed one other match, so two rows now means this match was
        // added.
        assertEquals(2, store.findAll("matchConcerns", "partyId", "10001").size());
        tap(R.id.ll_concern);
        waitFor(() -> store.findAll("matchConcerns", "partyId", "10001").size() == 1);
        // Unfollowing removed only this match's row, leaving the earlier one for match 20003.
        assertEquals("20003", Store.text(store.find("matchConcerns", "partyId", "10001"), "matchId"));
    }

    @Test
    public void aPlayerCommentsAndDeletesHisComment() {
        detail("10001", "20001");
        assertEquals("评论(1)", text(R.id.tv_comment_num));
        assertEquals(1, comments().getAdapter().getItemCount());

        tap(R.id.ll_comment);
        // The comment tap shows a reply dialog, which is the latest dialog at this point.
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_comment)).setText("冲冠军");
        reply.findViewById(R.id.ll_post).performClick();
        waitFor(() -> comments().getAdapter().getItemCount() == 2);
        assertEquals("评论(2)", text(R.id.tv_comment_num));
        // A successful post clears the input so the dialog is ready for another comment.
        assertEquals("", ((EditText) reply.findViewById(R.id.et_comment)).getText().toString());
        JsonObject mine = store.find("matchComments", "authorId", "10001");
        // The store holds the content as comFunction.string2Unicode writes it, so the expected
        // text is converted the same way, while the row below shows it converted back.
        assertEquals(comFunction.string2Unicode("冲冠军"), Store.text(mine, "content"));

        // The new comment is at position 0, and its holder exists only once the reloaded list has
        // been laid out.
        waitFor(() -> comments().findViewHolderForAdapterPosition(0) != null);
        View row = comments().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("冲冠军", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.findViewById(R.id.tv_delete).performClick();
        // The delete tap asks for confirmation first, and the comment is removed only after OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        assertEquals("删除成功", toast());
        assertNull(store.find("matchComments", "authorId", "10001"));
        assertEquals("评论(1)", text(R.id.tv_comment_num));
    }

    @Test
    public void theLeaderSignsHisTeamUpOnAServer() {
        detail("10001", "20001");
        tap(R.id.btn_join);
        // For a team leader, the join tap shows a popup of two servers instead of starting another
        // screen.
        PopupWindow servers = waitForPopup();
        RecyclerView list = servers.getContentView().findViewById(R.id.rv_server);
        assertEquals(2, list.getAdapter().getItemCount());
        // Choosing list position 1 stores placeId "2" in the sign-up, so the row's position is not
        // the stored id.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        servers.getContentView().findViewById(R.id.tv_confirm).performClick();

        assertEquals("报名成功!", toast());
        // After signing up the button becomes a link to the team, and the next tap starts the team
        // page with the team and match ids.
        assertEquals("我的战队", text(R.id.btn_join));
        JsonObject signUp = store.find("signUps", "teamId", "30002");
        assertEquals("20001", Store.text(signUp, "matchId"));
        assertEquals("2", Store.text(signUp, "placeId"));

        tap(R.id.btn_join);
        Intent team = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamDetailActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("30002", team.getStringExtra("TEAM_ID"));
        assertEquals("20001", team.getStringExtra("MATCH_ID"));
    }

    @Test
    public void aPlayerWithoutATeamPicksOrCreatesOne() {
        // Player 10001 has no team for match 20003, so the join tap shows a dialog to pick or
        // create one.
        detail("10001", "20003");
        tap(R.id.btn_join);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        choose.findViewById(R.id.tv_team_dialog_select).performClick();
        Intent select = shadowOf(screen).getNextStartedActivity();
        assertEquals(MatchTeamSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("20003", select.getStringExtra("match_id"));

        // A second tap shows a fresh dialog; its create option passes the game id, the match id
        // and a one-entry member count list.
        tap(R.id.btn_join);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_team_dialog_create).performClick();
        Intent create = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("2", create.getStringExtra("GAME_ID"));
        assertEquals("20003", create.getStringExtra("MATCH_ID"));
        assertEquals(1, create.getParcelableArrayListExtra("MEMBER_COUNT_LIST").size());
    }

    @Test
    public void signingUpNeedsALoginAndABoundPhone() {
        // A null party gives a signed-out visit: the join tap shows a login toast and starts the
        // login screen.
        detail(null, "20001");
        tap(R.id.btn_join);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        close();

        // Player 10003 is signed in, but the join tap shows a dialog whose OK leads to binding a
        // phone.
        detail("10003", "20001");
        tap(R.id.btn_join);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMatchUnderWayTakesNoSignUp() {
        detail("10001", "20002");
        Button join = screen.findViewById(R.id.btn_join);
        // For match 20002 the button carries a closed label and is disabled, so it cannot start a
        // sign-up.
        assertEquals("报名已结束", join.getText().toString());
        assertFalse(join.isEnabled());
    }
}
