/*
 * Checks binding a phone for user 10003, who has none. The flow sends an SMS code, reads the code
 * the stub store recorded for that number and types it in, then submits. Success updates the
 * server user and the locally saved login id. A test also covers refusal of a submit before any
 * code, of a registered number and of a wrong code.
 */
package fenterio.cybercafe.main.user;

import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.toast;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.TestSession;
import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** Binding a phone, opened as SetBoundActivity opens it for a user who has none. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * Fetched when the test instance is built, before signIn, and used to read the recorded SMS
     * codes and the user row.
     */
    private final Store store = StubServer.running().store();
    private BindPhoneActivity screen;

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void bindsThePhoneWithTheSmsCode() {
        signIn("10003");
        screen = TestSession.open(BindPhoneActivity.class, null);
        type(R.id.et_phone, "13900000009");
        screen.findViewById(R.id.btn_send).performClick();
        // The code is sent asynchronously, so the test waits until the store holds it.
        waitFor(() -> store.smsCode("13900000009") != null);

        type(R.id.et_verify, store.smsCode("13900000009"));
        screen.findViewById(R.id.ll_right).performClick();

        assertEquals("绑定成功", toast());
        assertTrue(screen.isFinishing());
        assertEquals("13900000009", Store.text(store.user("10003"), "mobilePhone"));
        // Binding also replaces the locally stored login id with the new phone.
        assertEquals("13900000009", SPUtils.getInstance().getString("fenterio_userLoginId"));
    }

    @Test
    public void refusesARegisteredPhoneAndAWrongCode() {
        signIn("10003");
        screen = TestSession.open(BindPhoneActivity.class, null);
        type(R.id.et_phone, "13800000002");
        // Submitting before any code is requested gives "请先获取验证码" (get the code first).
        TestSession.tap(screen.findViewById(R.id.ll_right));
        assertEquals("请先获取验证码", toast());

        // Each toast is cleared before the next action so toast() reads the new message.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("手机号已被注册", toast());
        // A number that is already registered gives a toast and gets no code.
        assertNull(store.smsCode("13800000002"));

        ShadowToast.reset();
        type(R.id.et_phone, "13900000009");
        screen.findViewById(R.id.btn_send).performClick();
        waitFor(() -> store.smsCode("13900000009") != null);
        // "1" does not match the recorded code, so the bind is refused and the user's phone stays
        // "".
        type(R.id.et_verify, "1");
        screen.findViewById(R.id.ll_right).performClick();
        assertEquals("验证码错误", toast());
        assertFalse(screen.isFinishing());
        assertEquals("", Store.text(store.user("10003"), "mobilePhone"));
    }
}
