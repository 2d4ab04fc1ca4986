/*
 * Puts the invitation code in SPUtils under my_yqm, as the me tab does, then opens the invitation
 * screen. It checks the reward text the screen loads and the code it displays. A long press must
 * copy the code to the system clipboard with a toast, and the share button must show its own
 * toast.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.utils.SPUtils;

/** My invitation code (MyyqmActivity, from the me tab, which keeps the code as "my_yqm"): the reward rules, copy and share. */
@RunWith(RobolectricTestRunner.class)
public class MyyqmActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void theCodeIsShownCopiedAndShared() {
        TestSession.signIn("10001");
        // Set before open, so the screen can read the code when it is created.
        SPUtils.getInstance().put("my_yqm", "WB10001");
        MyyqmActivity screen = TestSession.open(MyyqmActivity.class, null);
        final TextView reward = screen.findViewById(R.id.tv_yqmreward);
        // The reward text arrives later, so the poll waits for it to contain 邀请码 before the exact
        // comparison.
        TestSession.waitFor(() -> reward.getText().toString().contains("邀请码"));
        assertEquals("好友注册时填写你的邀请码，你们都能得到积分奖励。", reward.getText().toString());

        TextView code = screen.findViewById(R.id.tv_yqm);
        assertEquals("WB10001", code.getText().toString());
        // A long click, not a tap, is what copies the code.
        code.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WB10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("成功复制邀请码", ShadowToast.getTextOfLatestToast());

        TestSession.tap(screen.findViewById(R.id.btn_yqm));
        // Sharing answers with a toast and starts nothing.
        assertEquals("此版本未接入第三方平台", ShadowToast.getTextOfLatestToast());
    }
}
