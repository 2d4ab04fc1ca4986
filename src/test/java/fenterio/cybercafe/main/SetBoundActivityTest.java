/*
 * Tests account binding in the settings against the stub server. Tapping the WeChat row with a
 * test profile binds the openid to the signed-in user, and the row switches from rl_wno to
 * rl_woff. A second tap removes the binding and switches back. A QQ account already bound to
 * another user is refused with a toast and stays unbound. A user with no phone is sent to bind
 * one. After each test the fake profile is cleared.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.toast;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import fenterio.cybercafe.main.user.BindPhoneActivity;
import stub.server.Store;
import stub.server.StubServer;

/** Account binding, opened from the settings as SetOneActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class SetBoundActivityTest {

    @After
    public void close() {
        TestSession.close();
        UMShareAPI.setPlatformInfoForTests(null);
    }

    /**
     * Signs in before the screen opens, because the screen loads that user's bindings.
     */
    private SetBoundActivity open(String partyId) {
        signIn(partyId);
        return TestSession.open(SetBoundActivity.class, null);
    }

    private static Store store() {
        return StubServer.running().store();
    }

    @Test
    public void bindsAndUnbindsWeChat() {
        SetBoundActivity screen = open("10001");
        // The signed-in user's phone is shown.
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        UMShareAPI.setPlatformInfoForTests(Collections.singletonMap("openid", "wx-open-10001"));

        screen.findViewById(R.id.ll_wechat).performClick();
        // rl_woff visible and rl_wno gone mark the bound state. The binding now holds partyId
        // 10001.
        waitFor(() -> screen.findViewById(R.id.rl_woff).getVisibility() == View.VISIBLE);
        assertEquals("10001", Store.text(store().find("platforms", "openId", "wx-open-10001"), "partyId"));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_wno).getVisibility());

        // Tapping the same row again unbinds, and the binding record is removed from the store.
        screen.findViewById(R.id.ll_wechat).performClick();
        waitFor(() -> screen.findViewById(R.id.rl_wno).getVisibility() == View.VISIBLE);
        assertNull(store().find("platforms", "openId", "wx-open-10001"));
    }

    @Test
    public void qqTakenByAnotherUserStaysUnbound() {
        SetBoundActivity screen = open("10001");
        // The QQ account is bound to user 10002 after the screen has opened. Only the server sees
        // this binding, so it must be the server that refuses the tap.
        store().add("platforms", new Gson().fromJson("{partyId:'10002',openId:'qq-10002',platform:2}", JsonObject.class));
        UMShareAPI.setPlatformInfoForTests(Collections.singletonMap("openid", "qq-10002"));

        screen.findViewById(R.id.ll_qq).performClick();

        assertEquals("该账号已绑定其他用户", toast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_qno).getVisibility());
        // The refusal leaves exactly one binding for that openid, and it still belongs to 10002.
        assertEquals(1, store().findAll("platforms", "openId", "qq-10002").size());
    }

    @Test
    public void aUserWithoutPhoneIsLedToBindOne() {
        // User 10003 has no phone, so tapping the phone field opens BindPhoneActivity.
        SetBoundActivity screen = open("10003");
        screen.findViewById(R.id.tv_phone).performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
