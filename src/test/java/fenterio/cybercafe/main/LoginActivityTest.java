/*
 * Drives the login screen against the stub server's Store, started fresh with each test. It covers
 * phone and password login, the error toast, third-party sign-in through UMShareAPI's test hook,
 * and the agreement page. A successful login is expected to open MainActivity and keep the session
 * values in SPUtils, which kept reads back. next waits for the started intent because the login
 * answer arrives asynchronously. The @After clears the platform profile so a later test has none.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.server;
import static fenterio.cybercafe.main.TestSession.toast;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;

/** The login screen, opened as the tabs' login guards open it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Store store;
    private LoginActivity screen;

    @Before
    public void start() {
        store = server();
        screen = open(LoginActivity.class, null);
    }

    @After
    public void close() {
        TestSession.close();
        UMShareAPI.setPlatformInfoForTests(null);
    }

    private Intent next() {
        // Only peeks while waiting, so the intent stays for getNextStartedActivity to return.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private void logIn(String phone, String password) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_mima)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    /** Signs in with a platform that answers this profile. */
    private void signInWith(int button, String openId, String nickname) {
        // The openid is matched against platform rows, and screen_name becomes the nickname of a
        // newly registered user.
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", openId);
        profile.put("screen_name", nickname);
        UMShareAPI.setPlatformInfoForTests(profile);
        screen.findViewById(button).performClick();
    }

    private static String kept(String key) {
        return SPUtils.getInstance().getString(key);
    }

    @Test
    public void logsInAndOpensMain() {
        logIn("13800000001", "123456");

        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The kept token must equal the one the server holds for 10001.
        assertEquals(Store.text(store.user("10001"), "accessToken"), kept("fenterio_accessToken"));
        assertEquals("10001", kept("fenterio_partyId"));
        assertEquals("13800000001", kept("fenterio_userLoginId"));
        assertEquals(store.rongyunToken(store.user("10001")), kept("fenterio_rongyuntoken"));
        assertEquals("网咖小王", kept("my_nickname"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        logIn("13800000001", "654321");

        assertEquals("手机号或密码错误", toast());
        // The key is unset after a failed login, and SPUtils returns "" for it.
        assertEquals("", kept("fenterio_accessToken"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void weChatIsNotAvailableUnlessATestAnswers() {
        screen.findViewById(R.id.ll_weixin).performClick();
        // With no profile set through setPlatformInfoForTests, the platform login shows this
        // message instead.
        assertEquals("此版本未接入第三方平台", toast());
    }

    @Test
    public void aBoundWeChatAccountLogsIn() {
        // The seed is expected to bind this openid to user 10003.
        signInWith(R.id.ll_weixin, "wx-open-10003", "微信玩家");

        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("10003", kept("fenterio_partyId"));
        assertEquals(Store.text(store.user("10003"), "accessToken"), kept("fenterio_accessToken"));
    }

    @Test
    public void anUnknownQqAccountIsRegistered() {
        // The nickname ends in a surrogate pair, a character outside the basic plane, and the new
        // user's nickname is expected without it.
        signInWith(R.id.ll_qq, "qq-new", "新玩家\uD83D\uDE00");

        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // The new platform row ties the openid to the created partyId, which also becomes the kept
        // session's partyId.
        String partyId = Store.text(store.find("platforms", "openId", "qq-new"), "partyId");
        assertEquals(2, Store.number(store.find("platforms", "openId", "qq-new"), "platform"));
        assertEquals("新玩家", Store.text(store.user(partyId), "nickname"));
        assertEquals(partyId, kept("fenterio_partyId"));
        assertEquals(Store.text(store.user(partyId), "accessToken"), kept("fenterio_accessToken"));
    }

    @Test
    public void opensTheAgreement() {
        screen.findViewById(R.id.ll_xiexi).performClick();
        // Opened from the recorded intent, since Robolectric does not start it.
        KaArticleActivity page = open(KaArticleActivity.class, next());

        waitFor(() -> "用户协议".contentEquals(((TextView) page.findViewById(R.id.tv_head)).getText()));
        WebView web = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注册即表示你同意遵守本协议"));
    }
}
