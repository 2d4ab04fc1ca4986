/*
 * Tests the password reset. start gets the stub server's store and opens the reset screen before
 * each test. The main path types a registered phone, asks for a code, reads the code the store
 * recorded for that phone, sets a new password and submits. The screen must then start the main
 * screen. The store must hold the MD5 of the new password, and preferences must hold the user's
 * party id and access token.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.server;
import static fenterio.cybercafe.main.TestSession.toast;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.function.md5;
import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;

/** A forgotten password, reset from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private Store store;
    private ForgetPasswordActivity screen;

    @Before
    public void start() {
        store = server();
        screen = open(ForgetPasswordActivity.class, null);
    }

    @After
    public void close() {
        TestSession.close();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void resetsThePasswordAndLogsIn() {
        type(R.id.et_phone, "13800000002");
        screen.findViewById(R.id.btn_get_code).performClick();
        // A button text ending in "S" shows the countdown has started, so the code request
        // succeeded and the store has a code to read.
        waitFor(() -> ((Button) screen.findViewById(R.id.btn_get_code)).getText().toString().endsWith("S")); // the countdown runs
        type(R.id.et_code, store.smsCode("13800000002"));
        type(R.id.et_mima, "xyz789");
        screen.findViewById(R.id.btn_ok).performClick();

        // peek waits without taking the intent off the queue, so getNextStartedActivity can still
        // read it below.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(md5.MD5("xyz789"), Store.text(store.user("10002"), "password"));
        assertEquals("10002", SPUtils.getInstance().getString("fenterio_partyId"));
        assertEquals(Store.text(store.user("10002"), "accessToken"), SPUtils.getInstance().getString("fenterio_accessToken"));
    }

    @Test
    public void anUnregisteredPhoneGetsNoCode() {
        type(R.id.et_phone, "13900000009");
        screen.findViewById(R.id.btn_get_code).performClick();
        assertEquals("账号未被注册,请确认", toast());
        // The store must hold no code for a phone that was refused.
        assertNull(store.smsCode("13900000009"));
    }
}
