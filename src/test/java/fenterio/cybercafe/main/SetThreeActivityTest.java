/*
 * Drives SetThreeActivity through its field editors against StubServer's store. Each test signs
 * user 10001 in, opens the editor for one field code passed as the "setTwo" extra, and after
 * saving checks the toast, the store's user record and SPUtils. Because open goes through
 * TestSession.signIn, which resets the server, every open call starts from the seed data. The
 * codes used here are 1 nickname, 3 ID card, 5 signature, 7 gender and 8 age.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** Editing one field of the profile (SetThreeActivity, opened by SetTwoActivity's rows with "setTwo"). */
@RunWith(RobolectricTestRunner.class)
public class SetThreeActivityTest {

    @After
    public void close() {
        TestSession.close();
    }
    /**
     * Reassigned by every open call, since signIn resets the server; user() always reads from the
     * latest store.
     */
    private Store store;

    private SetThreeActivity open(int setTwo) {
        TestSession.signIn("10001");
        store = StubServer.running().store();
        final SetThreeActivity screen = TestSession.open(SetThreeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetThreeActivity.class).putExtra("setTwo", setTwo));
        // Waits until tvRight is visible before returning, because the tests read etName right
        // away and expect it to hold the stored value.
        TestSession.waitFor(() -> screen.tvRight.getVisibility() == View.VISIBLE);
        return screen;
    }

    private JsonObject user() {
        return store.user("10001");
    }

    /** Taps 保存, with the text when one is given. */
    private void save(SetThreeActivity screen, String text) {
        // Reset first, so a test that saves twice reads the toast of the second tap and not a
        // leftover from the first.
        ShadowToast.reset();
        // Passing null leaves the field as it is. The gender and ID-card editors use this, because
        // their values come from other views.
        if (text != null) {
            screen.etName.setText(text);
        }
        TestSession.tap(screen.llRight);
    }

    @Test
    public void aNewNicknameIsSavedAndThePageCloses() {
        final SetThreeActivity screen = open(1);
        assertEquals("网咖小王", screen.etName.getText().toString());

        // The surrounding spaces are trimmed, so the store and SPUtils both get "夜猫子".
        save(screen, " 夜猫子 ");
        TestSession.waitFor(screen::isFinishing);

        assertEquals("夜猫子", Store.text(user(), "nickname"));
        assertEquals("夜猫子", SPUtils.getInstance().getString("my_nickname"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameSignatureAndAgeFollowTheirRules() {
        SetThreeActivity screen = open(1);
        // An eleven-character nickname is rejected with err_not_nickname, and two spaces with the
        // empty-name toast. The stored nickname keeps its seed value through both attempts.
        save(screen, "一二三四五六七八九十一");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_not_nickname), ShadowToast.getTextOfLatestToast());
        save(screen, "  ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("网咖小王", Store.text(user(), "nickname"));

        // Opening again signs in again, which resets the server, so the signature check starts
        // from the seed "周末开黑". A 20-character signature is refused here.
        screen = open(5);
        save(screen, "一二三四五六七八九十一二三四五六七八九十");
        assertEquals("不能超过20字", ShadowToast.getTextOfLatestToast());
        assertEquals("周末开黑", Store.text(user(), "signature"));

        screen = open(8);
        assertEquals("22", screen.etName.getText().toString());
        save(screen, "abc");
        assertEquals("请输入正确的年龄", ShadowToast.getTextOfLatestToast());
        // 150 is accepted and the store ends up with 120, so an out-of-range age is capped rather
        // than rejected.
        save(screen, "150");
        TestSession.waitFor(screen::isFinishing);
        assertEquals(120, Store.number(user(), "age"));
    }

    @Test
    public void genderIsChosenWithTheButtons() {
        SetThreeActivity screen = open(7);
        assertTrue(screen.rbMale.isChecked());
        // The text row is hidden for gender and only the radio buttons count, which is why save is
        // called with null.
        assertEquals(View.GONE, screen.llUpdate.getVisibility());

        screen.rbFemale.setChecked(true);
        save(screen, null);
        TestSession.waitFor(screen::isFinishing);
        assertEquals("f", Store.text(user(), "gender"));
    }

    @Test
    public void theIdCardNeedsAValidNumberAndTheSmsCode() {
        final SetThreeActivity screen = open(3);
        assertEquals(View.VISIBLE, screen.llIdCard.getVisibility());
        final Button getCode = screen.btnGetCode;
        // The tap asks the server to send a code to the user's phone; the store records it, and
        // the button stops taking taps.
        TestSession.tap(getCode);
        TestSession.waitFor(() -> getCode.getText().toString().endsWith("S"));
        String code = store.smsCode("13800000001");
        assertNotNull(code);
        assertFalse(getCode.isClickable());

        EditText idCard = screen.etIdcode;
        // This 18-character number ending in X is rejected with err_not_idcard even though the
        // code is correct.
        idCard.setText("33060219900101123X");
        screen.etCode.setText(code);
        save(screen, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_not_idcard), ShadowToast.getTextOfLatestToast());

        idCard.setText("330602199001011231");
        // Picks a six-digit code that surely differs from the one sent.
        screen.etCode.setText("000000".equals(code) ? "111111" : "000000");
        save(screen, null);
        TestSession.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves idCard empty in the store.
        assertEquals("", Store.text(user(), "idCard"));

        screen.etCode.setText(code);
        save(screen, null);
        TestSession.waitFor(screen::isFinishing);
        assertEquals("330602199001011231", Store.text(user(), "idCard"));
        assertEquals("330602199001011231", SPUtils.getInstance().getString("my_idcard"));
        // A successful save uses the code up: the store no longer holds one for the phone.
        assertNull(store.smsCode("13800000001"));
    }
}
