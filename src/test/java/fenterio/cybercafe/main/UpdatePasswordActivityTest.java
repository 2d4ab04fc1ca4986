/*
 * Robolectric tests drive UpdatePasswordActivity against the stub server. Each test signs a user
 * in, opens the screen with the isNewUser extra that SetTwoActivity passes, fills the three
 * password fields and taps OK. It then checks the toast, whether the screen is finishing, and the
 * password held in the store. The stored value is compared with md5.MD5 of the typed text, so the
 * store must end up holding that digest and not the plain password.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.function.md5;
import stub.server.Store;
import stub.server.StubServer;

/** Changing or setting the password, opened as SetTwoActivity opens it (extra isNewUser). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    /**
     * This is the same store the screen's requests change, so assertions read the server's state
     * directly.
     */
    private final Store store = StubServer.running().store();
    private UpdatePasswordActivity screen;

    private void open(String partyId, boolean isNewUser) {
        signIn(partyId);
        screen = TestSession.open(UpdatePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class).putExtra("isNewUser", isNewUser));
    }

    private void submit(String old, String password, String confirm) {
        // Clearing toasts first matters when submit runs twice in one test: toast() then reports
        // only the message from this tap.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirm);
        TestSession.tap(screen.findViewById(R.id.btn_ok));
    }

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void changesThePassword() {
        open("10001", false);
        submit("123456", "abc12345", "abc12345");
        assertEquals("修改成功", toast());
        assertTrue(screen.isFinishing());
        assertEquals(md5.MD5("abc12345"), Store.text(store.user("10001"), "password"));
    }

    @Test
    public void aNewUserSetsOneWithoutTheOld() {
        // As a new user, the old-password field is hidden and an empty old password is accepted.
        open("10003", true);
        assertEquals(View.GONE, screen.findViewById(R.id.et_old_password).getVisibility());
        submit("", "abc12345", "abc12345");
        assertEquals("设置成功", toast());
        assertEquals(md5.MD5("abc12345"), Store.text(store.user("10003"), "password"));
    }

    @Test
    public void refusesAWrongOldPasswordAndAMismatch() {
        open("10001", false);
        // The confirmation differs by one character, so the mismatch is refused before the old
        // password is checked.
        submit("123456", "abc12345", "abc12346");
        assertEquals("两次输入密码不一致", toast());
        submit("654321", "abc12345", "abc12345");
        assertEquals("原密码错误", toast());
        assertFalse(screen.isFinishing());
        // After both refusals, the store still holds the digest of 123456, so neither attempt
        // changed the password.
        assertEquals(md5.MD5("123456"), Store.text(store.user("10001"), "password"));
    }
}
