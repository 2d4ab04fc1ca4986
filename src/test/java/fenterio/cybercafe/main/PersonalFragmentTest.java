/*
 * Tests the me tab as player 10001. The open helper signs in, opens MainActivity, taps the
 * personal tab and waits until tab3's fragment shows the nickname and the accumulated money. One
 * test checks the profile numbers and that the invitation code and nickname are saved in SPUtils.
 * One taps each shortcut in a table of view ids and screen classes and checks the started class
 * and its extras. One grants the requested permission, returns a picked file, and waits until the
 * stub store holds the uploaded bytes under the user's background key.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.main.match.UserTeamActivity;
import fenterio.cybercafe.main.training.RecordActivity;
import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** The me tab (PersonalFragment, MainActivity's tab 3): the profile and its numbers, the shortcuts, the background picture. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @After
    public void close() {
        TestSession.close();
    }

    /** MainActivity with the me tab chosen, once the profile has come. */
    private PersonalFragment open() {
        TestSession.signIn("10001");
        MainActivity main = TestSession.open(MainActivity.class, null);
        TestSession.tap(main.findViewById(R.id.rl_tab_personal));
        final PersonalFragment me = (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
        // Both fields are filled from the profile answer. Waiting on the money field as well makes
        // sure the numbers below are in place before any assertion runs.
        TestSession.waitFor(() -> "网咖小王".equals(me.tvNickname.getText().toString()) && me.tvAccumulatedMoney.length() > 0);
        return me;
    }

    @Test
    public void theProfileAndItsNumbersAreShown() {
        PersonalFragment me = open();
        // The props summary shows a count of 2 with the name 订座券.
        assertEquals("2", me.tvPropsNum.getText().toString());
        assertEquals("订座券", me.tvPropsName.getText().toString());
        assertEquals("500", me.tvPointNum.getText().toString());
        assertEquals("36", me.tvAccumulatedMoney.getText().toString());
        assertEquals("完善资料", me.tvEdit.getText().toString());
        // While 完善资料 is showing, the edit award is visible and imgV is hidden.
        assertEquals(View.VISIBLE, me.tvEditAward.getVisibility());
        assertEquals(View.GONE, me.imgV.getVisibility());
        // The fragment saves the invitation code and the nickname in SPUtils; MyyqmActivity reads
        // the code back as my_yqm.
        assertEquals("WB10001", SPUtils.getInstance().getString("my_yqm"));
        assertEquals("网咖小王", SPUtils.getInstance().getString("my_nickname"));
    }

    @Test
    public void theShortcutsOpenTheirScreens() {
        PersonalFragment me = open();
        // Each pair holds a view id and the activity class its tap must start. The taps run in
        // this order on the same fragment, and each one takes its own started intent.
        Object[][] shortcuts = {{R.id.ll_back, SetOneActivity.class}, {R.id.rl_right, MessageActivity.class},
                {R.id.ll_edit, SetTwoActivity.class}, {R.id.img_level, MallMyLevelActivity.class},
                {R.id.ll_props, MyPropsActivity.class}, {R.id.ll_point, MallExchangeRecordActivity.class},
                {R.id.ll_my_homepage, HomepageActivity.class}, {R.id.ll_my_team, UserTeamActivity.class},
                {R.id.ll_training_record, RecordActivity.class}, {R.id.ll_cybercafe, MyCollectionActivity.class},
                {R.id.ll_bars, BarActivity.class}, {R.id.ll_mall, MallMainNewActivity.class},
                {R.id.ll_cdk, CdkExchangeActivity.class}, {R.id.ll_yqm, MyyqmActivity.class}};
        ShadowActivity main = shadowOf(me.getActivity());
        for (Object[] shortcut : shortcuts) {
            TestSession.tap(me.getView().findViewById((Integer) shortcut[0]));
            Intent next = main.getNextStartedActivity();
            assertEquals(((Class<?>) shortcut[1]).getName(), next.getComponent().getClassName());
            // Three targets also need extras: type 2 for the exchange records, and the signed-in
            // id 10001, under personId for HomepageActivity and under PERSON_ID for
            // UserTeamActivity.
            if (shortcut[1] == MallExchangeRecordActivity.class) {
                assertEquals(2, next.getIntExtra("type", 0));
            } else if (shortcut[1] == HomepageActivity.class) {
                assertEquals("10001", next.getStringExtra("personId"));
            } else if (shortcut[1] == UserTeamActivity.class) {
                assertEquals("10001", next.getStringExtra("PERSON_ID"));
            }
        }
    }

    @Test
    public void aPickedPictureBecomesTheBackground() throws Exception {
        PersonalFragment me = open();
        Activity main = me.getActivity();
        TestSession.tap(me.llActivityHead);
        // Tapping llActivityHead asks for a permission first. The test answers as granted by
        // calling onRequestPermissionsResult directly with the recorded request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the fragment starts an ACTION_PICK intent for a result.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A small file written into the app's cache dir serves as the picked picture, and its
        // bytes are compared with what the server stores.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "background.jpg");
        byte[] bytes = "a background".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        // Handing back the result with the file Uri is what starts the upload.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        final Store store = StubServer.running().store();
        // The upload completes later. The key is empty until then, so the poll waits for a
        // non-empty key whose object exists, reading both while synchronized on the store.
        TestSession.waitFor(() -> {
            synchronized (store) {
                String key = Store.text(store.user("10001"), "personBackgroundImageUrl");
                return !key.isEmpty() && store.object(key) != null;
            }
        });
        String key = Store.text(store.user("10001"), "personBackgroundImageUrl");
        // The key ends with the user id and 1.000, and assertArrayEquals checks the stored bytes
        // are exactly those written.
        assertTrue(key.endsWith("10001_1.000.jpg"));
        assertArrayEquals(bytes, store.object(key));
    }
}
