/*
 * Tests registration against the stub server. A phone number is registered with the SMS code that
 * the server keeps in its store, and the test checks that the new user's session is saved and the
 * main screen opens. A phone that is already registered and a wrong code are both refused, and
 * neither creates a code nor a user. An unknown WeChat profile, supplied through the platform info
 * for tests, creates a user and its binding. After each test the fake profile is cleared.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.server;
import static fenterio.cybercafe.main.TestSession.toast;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;

/** Registration, opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNewActivityTest {

    private Store store;
    private RegisterNewActivity screen;

    @Before
    public void start() {
        // server() starts the stub and hands back its store, which the tests read for SMS codes,
        // users and bindings.
        store = server();
        screen = open(RegisterNewActivity.class, null);
    }

    @After
    public void close() {
        TestSession.close();
        // Clears the injected platform profile so that a later test cannot log in with it.
        UMShareAPI.setPlatformInfoForTests(null);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void opensMain() {
        // Registration answers asynchronously, so the test waits for any started activity before
        // it checks that the activity is MainActivity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registersWithTheSmsCodeAndLogsIn() {
        type(R.id.et_phone, "13900000009");
        screen.findViewById(R.id.btn_get_code).performClick();
        // The code is not fixed. It is read back from the store once the request has been served
        // and then typed in as the user would.
        waitFor(() -> store.smsCode("13900000009") != null);
        type(R.id.et_code, store.smsCode("13900000009"));
        screen.findViewById(R.id.btn_phone_reg).performClick();

        opensMain();
        JsonObject user = store.userByPhone("13900000009");
        // The session keys must hold exactly the new user's party id, access token and phone as
        // login id.
        assertEquals(Store.text(user, "partyId"), SPUtils.getInstance().getString("fenterio_partyId"));
        assertEquals(Store.text(user, "accessToken"), SPUtils.getInstance().getString("fenterio_accessToken"));
        assertEquals("13900000009", SPUtils.getInstance().getString("fenterio_userLoginId"));
    }

    @Test
    public void refusesARegisteredPhoneAndAWrongCode() {
        type(R.id.et_phone, "13800000001");
        screen.findViewById(R.id.btn_get_code).performClick();
        assertEquals("手机号已被注册", toast());
        // Asking for a code with a phone that is already registered shows a toast, and the server
        // keeps no code for that phone.
        assertNull(store.smsCode("13800000001"));

        // Resets the toasts so the next toast() reads the wrong-code message and not the earlier
        // one.
        ShadowToast.reset();
        type(R.id.et_phone, "13900000009");
        type(R.id.et_code, "1");
        screen.findViewById(R.id.btn_phone_reg).performClick();
        assertEquals("验证码错误", toast());
        // A wrong code creates no user for the phone.
        assertNull(store.userByPhone("13900000009"));
    }

    @Test
    public void anUnknownWeChatAccountIsRegistered() {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-new");
        profile.put("nickname", "新玩家");
        UMShareAPI.setPlatformInfoForTests(profile);
        screen.findViewById(R.id.ll_weixin_reg).performClick();

        opensMain();
        JsonObject binding = store.find("platforms", "openId", "wx-new");
        // The binding is stored under the profile's openid with platform 1, and the new user takes
        // the profile's nickname.
        assertEquals(1, Store.number(binding, "platform"));
        assertEquals("新玩家", Store.text(store.user(Store.text(binding, "partyId")), "nickname"));
        assertEquals(Store.text(binding, "partyId"), SPUtils.getInstance().getString("fenterio_partyId"));
    }
}
