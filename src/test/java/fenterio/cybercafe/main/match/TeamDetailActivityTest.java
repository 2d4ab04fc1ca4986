/*
 * Drives a team's page (TeamDetailActivity) against the stub server, covering asking to join, the
 * guards on joining, quitting, dissolving, expelling, following members and the big logo. Each
 * test calls team() first. team() signs in, can seed a membership row, opens the page and waits
 * for the member list, so the helpers that read screen and store need it to have run. tap() and
 * quit() let the main looper finish its queued work and clear earlier toasts before clicking. That
 * way each assertion sees only what that click caused. Expected names, counts and follow states
 * come from the stub store's rows for the parties and teams used.
 */
package fenterio.cybercafe.main.match;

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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.main.MatchTeamJoinActivity;
import fenterio.cybercafe.main.MatchTeamMemberManageActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.TestSession;
import fenterio.cybercafe.main.user.BindPhoneActivity;
import stub.server.Store;
import stub.server.StubServer;

/** A team's page as the team list opens it: join, quit, dissolve, manage members, follow members, the big logo. */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailActivityTest {

    /**
     * Set by team() and read by members(), tap() callers and quit(), so none of these work before
     * team().
     */
    private TeamDetailActivity screen;
    /**
     * The stub server's store, taken in team() so a test can add rows before the page loads and
     * then check the rows the page changed.
     */
    private Store store;

    @After
    public void tearDown() {
        close();
    }

    /** Signs in (adding the player to a team first when asked) and opens the team's page. */
    private TeamDetailActivity team(String partyId, String teamId, String member) {
        signIn(partyId);
        store = StubServer.running().store();
        // A member row is added before the page opens, so the page's first load already lists that
        // party; every added row gets position "105".
        if (member != null) {
            JsonObject row = new JsonObject();
            row.addProperty("teamId", teamId);
            row.addProperty("partyId", member);
            row.addProperty("positionId", "105");
            store.add("teamMembers", row);
        }
        // The names in later toasts come from the loaded team, not from TEAM_NAME: the page is
        // opened as "战队" yet a toast names 杭城王者.
        screen = open(TeamDetailActivity.class, new Intent().putExtra("TEAM_ID", teamId).putExtra("TEAM_NAME", "战队"));
        TextView count = screen.findViewById(R.id.tv_member_count);
        // Loading is asynchronous. Waiting for the member count text and a bound first row lets
        // tests read row 0 right away.
        waitFor(() -> count.getText().length() > 0 && members().findViewHolderForAdapterPosition(0) != null);
        return screen;
    }

    private RecyclerView members() {
        return screen.findViewById(R.id.rv_team_member);
    }

    private void tap(View view) {
        // Runs queued main-thread work before the click, then clears toasts so
        // getTextOfLatestToast() reports this click's toast or null.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        view.performClick();
    }

    /** Quits or dissolves through the menu at the top right, confirming. */
    private void quit() {
        // ll_right opens a popup menu. Its tv_team_quit item quits for a member and dissolves for
        // the leader, and both ask for the same confirmation.
        tap(screen.findViewById(R.id.ll_right));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.tv_team_quit));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
    }

    @Test
    public void aGuestAsksToJoinAtAFreePosition() {
        // 10001 is not in team 30003, so the contact is hidden until joining.
        team("10001", "30003", null);
        TextView contact = screen.findViewById(R.id.tv_team_contact);
        assertEquals("联系方式: 入队后可查看", contact.getText().toString());

        tap(screen.findViewById(R.id.btn_join));
        // The join page is only requested for result, so the test builds it itself from the same
        // intent.
        Intent join = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MatchTeamJoinActivity.class.getName(), join.getComponent().getClassName());
        MatchTeamJoinActivity ask = TestSession.open(MatchTeamJoinActivity.class, join);
        Spinner positions = ask.findViewById(R.id.sp_join_position_v23);
        waitFor(() -> positions.getCount() == 5);
        ((EditText) ask.findViewById(R.id.et_team_join_intro)).setText("中路法师");
        // Submitting with the spinner's first position gives the "position taken" toast, so that
        // position is held by a member.
        ask.findViewById(R.id.ll_right).performClick();
        assertEquals("您选的位置已有其他玩家!", ShadowToast.getTextOfLatestToast());

        // Idling after setSelection lets the spinner's selection callback run before the second
        // submit; index 2 is sent as positionId "203".
        positions.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ask.findViewById(R.id.ll_right).performClick();
        waitFor(ask::isFinishing);
        assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        // Index 1 assumes the store already lists one apply request ahead of this new one.
        JsonObject request = store.findAll("teamRequests", "joinWay", "apply").get(1);
        assertEquals("10001", Store.text(request, "partyId"));
        assertEquals("203", Store.text(request, "positionId"));
        assertEquals("中路法师", Store.text(request, "message"));
    }

    @Test
    public void joiningNeedsABoundPhoneAndNoTeamOfThatGame() {
        // 10003 has no bound phone (BindPhoneActivityTest reads its mobilePhone as ""), so joining
        // asks to bind one first.
        team("10003", "30001", null);
        tap(screen.findViewById(R.id.btn_join));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Closing ends this session so the next signIn starts a fresh page as another player.
        close();

        // 10001 already has a team for this game, so joining stops at a toast and starts no page.
        team("10001", "30001", null);
        tap(screen.findViewById(R.id.btn_join));
        assertEquals("您已有队伍", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aMemberQuitsTheTeam() {
        team("10001", "30003", "10001");
        // Members see the contact that guests do not.
        assertEquals("联系方式: 微信 hcwz", ((TextView) screen.findViewById(R.id.tv_team_contact)).getText().toString());
        quit();
        waitFor(screen::isFinishing);
        assertEquals("您已成功退出战队:杭城王者", ShadowToast.getTextOfLatestToast());
        // After 10001's own row is removed, the team is expected to keep exactly one member.
        assertEquals(1, store.findAll("teamMembers", "teamId", "30003").size());
    }

    @Test
    public void theLeaderDissolvesTheTeam() {
        // No row is added: the store already makes 10001 the leader of 30002, so the menu
        // dissolves rather than quits.
        team("10001", "30002", null);
        quit();
        waitFor(screen::isFinishing);
        assertEquals("您已成功解散战队:绍兴一中", ShadowToast.getTextOfLatestToast());
        // Dissolving deletes the team row and every member row of that team.
        assertNull(store.find("teams", "teamId", "30002"));
        assertTrue(store.findAll("teamMembers", "teamId", "30002").isEmpty());
    }

    @Test
    public void theLeaderExpelsAMember() {
        // 10002 leads 30001 and 10003 is added, so row 1 is the added player and shows the
        // leader's 踢出 button.
        team("10002", "30001", "10003");
        tap(screen.findViewById(R.id.tv_team_member_manage));
        Intent manage = shadowOf(screen).getNextStartedActivityForResult().intent;
        MatchTeamMemberManageActivity members = TestSession.open(MatchTeamMemberManageActivity.class, manage);
        RecyclerView list = members.findViewById(R.id.rc_team_member);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("踢出", ((TextView) row.findViewById(R.id.btn_concern)).getText().toString());
        row.findViewById(R.id.btn_concern).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the member by nickname (10003's is 微信玩家).
        assertEquals("确定将微信玩家踢出战队?", ((TextView) confirm.findViewById(R.id.tv_top)).getText().toString());
        confirm.findViewById(R.id.ll_ok).performClick();

        assertEquals("成功踢出", toast());
        assertEquals(1, list.getAdapter().getItemCount());
        // Both the manage list and the store drop to the leader alone.
        assertEquals(1, store.findAll("teamMembers", "teamId", "30001").size());
    }

    @Test
    public void aViewerFollowsAndUnfollowsMembers() {
        team("10001", "30001", "10003");
        waitFor(() -> members().findViewHolderForAdapterPosition(1) != null);
        View leader = members().findViewHolderForAdapterPosition(0).itemView;
        View player = members().findViewHolderForAdapterPosition(1).itemView;
        assertEquals("电竞阿丽(队长)", ((TextView) leader.findViewById(R.id.tv_nickname)).getText().toString());
        // The viewer already follows the leader (10002) but not the added player.
        assertEquals("已关注", ((TextView) leader.findViewById(R.id.btn_concern)).getText().toString());
        assertEquals("关注", ((TextView) player.findViewById(R.id.btn_concern)).getText().toString());

        tap(player.findViewById(R.id.btn_concern));
        // Following needs no confirmation; it shows up as a concerns row for 10003.
        waitFor(() -> store.findAll("concerns", "personId", "10003").size() == 1);
        tap(leader.findViewById(R.id.btn_concern));
        // Unfollowing needs a confirmation; once it is given, the concerns row for 10002 goes.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        waitFor(() -> store.findAll("concerns", "personId", "10002").isEmpty());
    }

    @Test
    public void cancellingAnUnfollowLeavesNoDialogOpen() {
        team("10001", "30001", null);
        View leader = members().findViewHolderForAdapterPosition(0).itemView;
        tap(leader.findViewById(R.id.btn_concern));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel).performClick();
        // Dialog dismissal may be queued, so the looper is idled before every dialog shown during
        // the test is checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        assertEquals("已关注", ((TextView) leader.findViewById(R.id.btn_concern)).getText().toString());
    }

    @Test
    public void theLogoOpensBig() {
        team("10001", "30001", null);
        // Tapping the logo opens a dialog holding the enlarged image (img_head).
        tap(screen.findViewById(R.id.iv_avatar));
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        assertFalse(big.findViewById(R.id.img_head) == null);
    }
}
