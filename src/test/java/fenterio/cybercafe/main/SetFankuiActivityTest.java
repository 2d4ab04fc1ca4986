package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

/** Feedback (SetFankuiActivity, from settings). */
@RunWith(RobolectricTestRunner.class)
public class SetFankuiActivityTest {

    @Test
    public void feedbackIsSentAndThePageCloses() {
        StubServer server = Signed.in("10001");
        final SetFankuiActivity screen = Robolectric.buildActivity(SetFankuiActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.et_feedback);

        text.setText("   ");
        Signed.tap(screen.findViewById(R.id.ll_right));
        assertEquals("写点什么吧", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        text.setText(" 希望多些网吧活动 ");
        Signed.tap(screen.findViewById(R.id.ll_right));
        Signed.until(screen::isFinishing);
        assertEquals("感谢你的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", Store.text(server.store().find("feedbacks", "suggestion", "希望多些网吧活动"), "partyId"));
    }
}
