/*
 * Checks TopicEditText in the mode that setSpanMustInFirst(true) turns on. insertTopic puts "@name
 * " before text already typed, getTopicList reports the inserted person, and deleting a character
 * inside the mention removes it from that list.
 */
package fenterio.cybercafe.interfacetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenterio.cybercafe.model.TopicObject;

/** The reply mention that comments are posted with: it leads the text, and is gone once broken. */
@RunWith(RobolectricTestRunner.class)
public class TopicEditTextTest {

    @Test
    public void replyMentionLeadsTheTextAndIsDroppedWhenEdited() {
        TopicEditText editText = new TopicEditText(RuntimeEnvironment.getApplication());
        editText.setSpanMustInFirst(true);
        editText.setText("好");
        // The mention's text is built from the second, third and fourth arguments, giving "@阿明 "
        // at offset 0.
        editText.insertTopic(new TopicObject("10002", "@", "阿明", " "));

        assertEquals("@阿明 好", editText.getText().toString());
        assertEquals("10002", editText.getTopicList().get(0).getPartyId());

        // Offsets 2 to 3 hold 明, so the mention is broken and its entry must leave the topic list.
        editText.getText().delete(2, 3);
        assertTrue(editText.getTopicList().isEmpty());
    }
}
