/*
 * Exercises the match tab of MainActivity. The tab holds a match pager and a team pager, each with
 * three game pages. matchTab seeds the city and indicator settings, opens MainActivity and
 * switches to tab1. The helpers find a view by its text, get a page's view once the pager's
 * FragmentAdapter holds three items, read the first row's text, and tap a row to capture the
 * intent it starts. The tests cover opening matches and a live link, switching games through a
 * popup, the login gate on teams, changing city through SelectCityActivity, the team-creation
 * rules, and a GotoTeamEvent that shows the team pager.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.close;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.server;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.adapter.FragmentAdapter;
import fenterio.cybercafe.event.GotoTeamEvent;
import fenterio.cybercafe.main.match.TeamCreateActivity;
import fenterio.cybercafe.main.user.BindPhoneActivity;
import fenterio.cybercafe.utils.SPUtils;

/** The match tab of the main screen: matches per game type, and teams per game type in a city. */
@RunWith(RobolectricTestRunner.class)
public class NewMatchMainFragmentTest {

    /**
     * Set by matchTab and read by tapRow and the assertions to get intents started from the main
     * screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // TestSession.server runs before each test, including teamsNeedALogin, which never calls
        // signIn.
        server();
    }

    @After
    public void tearDown() {
        close();
    }

    /** The main screen in 绍兴市, its match tab chosen. */
    private View matchTab() {
        SPUtils sp = SPUtils.getInstance();
        // City id 12270 is saved together with the name 绍兴市, the pair the tab starts from.
        // fenterio_isIndicator is set to false before the screen opens.
        sp.put("fenterio_address_cityId", "12270");
        sp.put("REAL_CITY_NAME", "绍兴市");
        sp.put("fenterio_isIndicator", false);
        main = open(MainActivity.class, null);
        main.findViewById(R.id.rl_tab_match).performClick();
        // Tab fragments are found by tag, and tab1 is the match tab.
        return main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. It returns null
     * when there is none, so a caller's performClick would then throw a NullPointerException.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the pager's page, once loaded. */
    private <T extends View> T page(ViewPager pager, int index, int id) {
        // The adapter is set and filled after loading, so a count of 3 is awaited before getItem;
        // index must be 0 to 2. The fragment returned is then awaited until its view exists.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        Fragment fragment = ((FragmentAdapter<?>) pager.getAdapter()).getItem(index);
        waitFor(() -> fragment.getView() != null);
        return fragment.getView().findViewById(id);
    }

    /** The text of a view in the list's first row, or null while there is none. */
    private static String text(RecyclerView list, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Returns null both when the row is not bound yet and when the row has no view with that
        // id, so waitFor can poll on the result.
        TextView view = row == null ? null : (TextView) row.itemView.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private Intent tapRow(RecyclerView list, int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Idling the main looper runs queued main-thread tasks before the click is made.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Returns the intent the click started from main, or null if none was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void matchesOfEachGameInTheCityOpenTheirPage() {
        signIn("10001");
        View tab = matchTab();
        ViewPager pager = tab.findViewById(R.id.vp_match);
        RecyclerView matches = page(pager, 0, R.id.rv_match);
        // City 12270 has two matches in the first game.
        waitFor(() -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 2);

        Intent detail = tapRow(matches, 0, R.id.ll_match);
        assertEquals(MatchDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20001", detail.getStringExtra("match_id"));
        // Row 1's click starts WebActivity with a url, while row 0's click opens the match detail,
        // so the two matches lead to different screens.
        Intent live = tapRow(matches, 1, R.id.ll_match);
        assertEquals(WebActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("http://live.example/20002", live.getStringExtra("url"));

        // show_popup_btn opens a popup of game tags. Tapping 绝地求生 moves the pager to page 2, whose
        // list shows the empty label.
        tab.findViewById(R.id.show_popup_btn).performClick();
        View tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(tags, "绝地求生").performClick();
        assertEquals(2, pager.getCurrentItem());
        TextView empty = page(pager, 2, R.id.tv_match_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void teamsNeedALogin() {
        View tab = matchTab();
        // Without signIn, tapping the team tab shows 请先登录 and starts LoginActivity.
        find(tab, "战队").performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teamsOfEachGameFollowTheChosenCity() {
        signIn("10001");
        View tab = matchTab();
        find(tab, "战队").performClick();
        ViewPager pager = tab.findViewById(R.id.vp_team);
        RecyclerView lol = page(pager, 0, R.id.rv_team);
        // Team lists are awaited by item count: 绍兴市 has two teams in the first game.
        waitFor(() -> lol.getAdapter().getItemCount() == 2);
        TextView city = tab.findViewById(R.id.tv_location);
        assertEquals("绍兴市", city.getText().toString());

        city.performClick();
        // The city label starts SelectCityActivity for a result with JUST_SELECT set to true. The
        // result is handed back by hand with a new CITY_ID and CITY_NAME pair.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("JUST_SELECT", false));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("CITY_ID", "12250").putExtra("CITY_NAME", "杭州市"));
        assertEquals("杭州市", city.getText().toString());
        // After the switch to 杭州市, city 12250, the first game's list reloads and its first row
        // shows 暂无战队. Here the empty state is a row in the list, not a separate label.
        waitFor(() -> "暂无战队".equals(text(lol, R.id.tv_empty)));

        pager.setCurrentItem(1);
        // The second game's page lists 杭城王者 for the new city.
        RecyclerView kings = page(pager, 1, R.id.rv_team);
        waitFor(() -> "杭城王者".equals(text(kings, R.id.tv_team_name)));
    }

    @Test
    public void creatingATeamNeedsABoundPhoneAndNoTeamOfThatGame() {
        // For 10003 the add button shows a dialog, and its ll_ok starts BindPhoneActivity, the
        // bound-phone rule of this test.
        signIn("10003");
        View tab = matchTab();
        find(tab, "战队").performClick();
        page(tab.findViewById(R.id.vp_team), 0, R.id.rv_team);
        tab.findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The session is closed before the user changes, so matchTab opens a fresh MainActivity.
        close();

        signIn("10001");
        tab = matchTab();
        find(tab, "战队").performClick();
        ViewPager pager = tab.findViewById(R.id.vp_team);
        RecyclerView lol = page(pager, 0, R.id.rv_team);
        waitFor(() -> lol.getAdapter().getItemCount() == 2);
        // Idling lets the tab take in the loaded list before iv_add is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.iv_add).performClick();
        // 10001 already has a team in the first game, so creation is refused with a toast.
        assertEquals("您已有队伍", ShadowToast.getTextOfLatestToast());

        // In the third game 10001 has no team, so iv_add starts TeamCreateActivity with GAME_ID 3
        // and a MEMBER_COUNT_LIST of two entries.
        pager.setCurrentItem(2);
        RecyclerView pubg = page(pager, 2, R.id.rv_team);
        waitFor(() -> pubg.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.iv_add).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("3", create.getStringExtra("GAME_ID"));
        assertEquals(2, create.getParcelableArrayListExtra("MEMBER_COUNT_LIST").size());
    }

    @Test
    public void aHomepagesTeamLinkOpensTheTeamPage() {
        signIn("10001");
        View tab = matchTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vp_match).getVisibility());
        // GotoTeamEvent is posted on the default EventBus, and idling delivers it on the main
        // thread. After that vp_team is shown, where vp_match was shown before.
        EventBus.getDefault().post(new GotoTeamEvent());
        shadowOf(Looper.getMainLooper()).idle();
        View teams = tab.findViewById(R.id.vp_team);
        assertTrue(teams != null && teams.isShown());
        // The second half posts the same event to a MainActivity opened with no signIn and no tab
        // tap, and the team pager is still shown.
        close();

        main = open(MainActivity.class, null);
        EventBus.getDefault().post(new GotoTeamEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.vp_team).isShown());
    }
}
