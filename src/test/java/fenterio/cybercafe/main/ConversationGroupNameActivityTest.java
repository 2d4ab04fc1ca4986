/*
 * Tests renaming a discussion. rename opens the name screen with the discussion's id and current
 * name as extras, types the given name, and taps the header's right button. An accepted name is
 * trimmed and saved, and the screen finishes. A refused name shows a toast, leaves the screen open
 * and keeps the old name.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationGroupNameActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /** As ConversationChatGroupActivity opens it for a discussion named 周末开黑. */
    private ConversationGroupNameActivity rename(String id, String name) {
        ConversationGroupNameActivity activity = TestSession.open(ConversationGroupNameActivity.class, new Intent()
                .putExtra("fenterio_targetId", id).putExtra("fenterio_targetName", "周末开黑"));
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        activity.findViewById(R.id.ll_right).performClick();
        return activity;
    }

    @Test
    public void renamesTheDiscussion() {
        TestSession.signInToChat("10001");
        String id = TestSession.discussion("周末开黑", "10002");
        // The name is typed with spaces on both sides, but the stored name must come back without
        // them.
        ConversationGroupNameActivity activity = rename(id, "  越城开黑  ");
        assertEquals("修改成功", TestSession.toast());
        assertTrue(activity.isFinishing());
        assertEquals("越城开黑", TestSession.discussion(id).getName());
    }

    @Test
    public void aNameIsOneToTenCharacters() {
        TestSession.signInToChat("10001");
        String id = TestSession.discussion("周末开黑", "10002");
        // Each name breaks the rule on one side: spaces only trim down to empty, and the second
        // name has eleven characters, one past the limit of ten.
        for (String name : new String[]{"   ", "一二三四五六七八九十一"}) {
            ConversationGroupNameActivity activity = rename(id, name);
            assertEquals("名称不能为空且在10字以内", TestSession.toast());
            assertFalse(activity.isFinishing());
        }
        // After both refusals, the store still holds the original name.
        assertEquals("周末开黑", TestSession.discussion(id).getName());
    }
}
