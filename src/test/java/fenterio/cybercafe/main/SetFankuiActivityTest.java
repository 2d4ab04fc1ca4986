/*
 * Tests the feedback page as user 10001. Text made only of spaces is refused with a toast and the
 * page stays open. Real text is sent without its outer spaces, and the page then thanks the user
 * and finishes.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

/** Feedback (SetFankuiActivity, from settings). */
@RunWith(RobolectricTestRunner.class)
public class SetFankuiActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void feedbackIsSentAndThePageCloses() {
        TestSession.signIn("10001");
        final SetFankuiActivity screen = TestSession.open(SetFankuiActivity.class, null);
        EditText text = screen.findViewById(R.id.et_feedback);

        // Text of three spaces counts as empty, so the page neither sends it nor finishes.
        text.setText("   ");
        TestSession.tap(screen.findViewById(R.id.ll_right));
        assertEquals("写点什么吧", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The text has spaces around it, but the store is searched for the trimmed text, so the
        // suggestion is sent trimmed.
        text.setText(" 希望多些网吧活动 ");
        TestSession.tap(screen.findViewById(R.id.ll_right));
        // Sending is asynchronous, so the test waits for the page to finish before it checks the
        // toast and the stored record.
        TestSession.waitFor(screen::isFinishing);
        assertEquals("感谢你的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", Store.text(StubServer.running().store().find("feedbacks", "suggestion", "希望多些网吧活动"), "partyId"));
    }
}
