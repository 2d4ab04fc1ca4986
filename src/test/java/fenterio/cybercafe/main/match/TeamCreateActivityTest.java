/*
 * Tests run TeamCreateActivity signed in as 10001, with a city saved in preferences and external
 * storage write granted. create builds the extras the team tab passes, the game id and a
 * parcelable list of TeamMemberNum, then waits until the position spinner has one entry per member
 * of the first team size. pickAvatar answers the screen's ACTION_PICK with a file URI in the cache
 * directory. fill types the name, intro and contact and presses the header's right button. Results
 * are read from the stub store: the teams row, the uploaded object under its imageUrl and the
 * creator's teamMembers row. Editing gets a TeamDetail through the app's own Retrofit client, so
 * the screen receives the parcel that team detail would pass.
 */
package fenterio.cybercafe.main.match;

import static fenterio.cybercafe.main.TestSession.close;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.toast;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.TeamDetail;
import fenterio.cybercafe.model.match.TeamMemberNum;
import fenterio.cybercafe.retrofit.ApiClient;
import fenterio.cybercafe.retrofit.ApiStores;
import fenterio.cybercafe.utils.SPUtils;
import stub.server.StubServer;
import stub.server.Store;

/** Creating a team (as the team tab starts it) with its name check, and editing one (as team detail starts it). */
@RunWith(RobolectricTestRunner.class)
public class TeamCreateActivityTest {

    private Store store;

    @Before
    public void setUp() {
        // Signing in first makes 10001 the leader of any team created here.
        signIn("10001");
        store = StubServer.running().store();
        // The saved city id becomes the new team's cityId, checked as 12270 below.
        SPUtils.getInstance().put("fenterio_address_cityId", "12270");
        SPUtils.getInstance().put("fenterio_address_cityName", "绍兴市");
        // Granting the permission in advance means no permission prompt is pending while the
        // avatar is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        close();
    }

    /** The screen as the team tab's add button starts it, for a game's page. */
    private TeamCreateActivity create(String gameId, int... memberNums) {
        ArrayList<TeamMemberNum> nums = new ArrayList<>();
        for (int num : memberNums) {
            // Each size goes through Gson from JSON such as {"teamMemberNum":4}, building the
            // model as a server reply would.
            nums.add(new Gson().fromJson("{\"teamMemberNum\":" + num + "}", TeamMemberNum.class));
        }
        Bundle bundle = new Bundle();
        bundle.putString("GAME_ID", gameId);
        bundle.putParcelableArrayList("MEMBER_COUNT_LIST", nums);
        TeamCreateActivity screen = open(TeamCreateActivity.class, new Intent().putExtras(bundle));
        Spinner positions = screen.findViewById(R.id.spinner_position);
        // Only the first size is waited for, so at least one size must be passed: create("3", 4,
        // 2) waits for 4 positions with the first selected.
        waitFor(() -> positions.getCount() == memberNums[0] && positions.getSelectedItemPosition() == 0);
        return screen;
    }

    private void pickAvatar(TeamCreateActivity screen, byte[] picture) throws Exception {
        // Idling first runs pending main-thread work, so the avatar tap reaches a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.iv_avatar).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Peeking does not consume the recorded start; the next line takes it once it is there.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // The picked image comes back as a file URI that the screen reads and uploads with the
        // team.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private void fill(TeamCreateActivity screen, String name, String contact) {
        ((EditText) screen.findViewById(R.id.et_team_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_intro)).setText("周五晚上开黑");
        ((EditText) screen.findViewById(R.id.et_contact)).setText(contact);
        // Clearing toasts makes the latest toast belong to this press.
        ShadowToast.reset();
        screen.findViewById(R.id.ll_right).performClick();
    }

    @Test
    public void aPlayerCreatesATeamWithALogo() throws Exception {
        TeamCreateActivity screen = create("3", 4, 2);
        // The same bytes are compared later with the object stored under the team's imageUrl.
        byte[] logo = "a small logo".getBytes("UTF-8");
        pickAvatar(screen, logo);
        fill(screen, "吃鸡小队", "QQ 888");
        // The screen finishes only after the create succeeds, so the store is read after this
        // wait.
        waitFor(screen::isFinishing);

        assertEquals("创建成功!快邀请朋友一起加入吧!", ShadowToast.getTextOfLatestToast());
        JsonObject team = store.find("teams", "name", "吃鸡小队");
        assertEquals("3", Store.text(team, "typeId"));
        assertEquals("10001", Store.text(team, "leader"));
        assertEquals("12270", Store.text(team, "cityId"));
        // memberNum 4 is the first size passed, the one the spinner's positions were built for.
        assertEquals(4, Store.number(team, "memberNum"));
        assertEquals("周五晚上开黑", Store.text(team, "comment"));
        assertEquals(1, Store.number(team, "isShow"));
        assertEquals(new String(logo, "UTF-8"), new String(store.object(Store.text(team, "imageUrl")), "UTF-8"));
        JsonObject member = store.find("teamMembers", "teamId", Store.text(team, "teamId"));
        // The creator is stored as the team's first member, with position 301.
        assertEquals("301", Store.text(member, "positionId"));
    }

    @Test
    public void aLogoAndAFreeNameAreNeeded() throws Exception {
        TeamCreateActivity screen = create("1", 5, 3);
        fill(screen, "越城战神", "QQ 888");
        // Without a picked logo, the press is refused before anything reaches the server.
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        pickAvatar(screen, new byte[]{1, 2, 3});
        fill(screen, "越城战神", "QQ 888");
        // 越城战神 is already a seeded team name, so the server refuses it.
        assertEquals("队名已存在", toast());
        assertFalse(screen.isFinishing());
        // Still one team with that name, and 10001 still leads only one team: the refusal added no
        // row.
        assertEquals(1, store.findAll("teams", "name", "越城战神").size());
        assertEquals(1, store.findAll("teams", "leader", "10001").size());
    }

    @Test
    public void withoutTeamSizesTheScreenCloses() {
        // Without MEMBER_COUNT_LIST the screen cannot build its positions, so it shows a toast and
        // closes itself.
        TeamCreateActivity screen = open(TeamCreateActivity.class, new Intent().putExtra("GAME_ID", "1"));
        assertEquals("队伍人数有误", ShadowToast.getTextOfLatestToast());
        assertNotNull(screen);
        waitFor(screen::isFinishing);
    }

    @Test
    public void theLeaderEditsTheTeam() throws Exception {
        Map<String, Object> query = new HashMap<>();
        query.put("partyId", "10001");
        query.put("teamId", "30002");
        // Fetches team 30002 as 10001 through the app's API and blocks for the first answer.
        TeamDetail team = ApiClient.retrofit().create(ApiStores.class).getTeamDetail(query).blockingFirst();
        Bundle bundle = new Bundle();
        bundle.putParcelable("TEAM", team);
        bundle.putString("GAME_ID", team.getTypeId());
        TeamCreateActivity screen = open(TeamCreateActivity.class, new Intent().putExtras(bundle));
        // The edit screen opens with the team's current name filled in.
        assertEquals("绍兴一中", ((EditText) screen.findViewById(R.id.et_team_name)).getText().toString());

        fill(screen, "绍兴一中二队", "QQ 999");
        waitFor(screen::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject row = store.find("teams", "teamId", "30002");
        assertEquals("绍兴一中二队", Store.text(row, "name"));
        assertEquals("QQ 999", Store.text(row, "contact"));
        // No new logo was picked, so imageUrl keeps its earlier value.
        assertEquals("team/30002.png", Store.text(row, "imageUrl"));
    }
}
