/*
 * Opens the follow-list screen in two modes: queryType "c" lists those a person follows, and "f"
 * lists their fans. Mention-picking is checked through the result intent, and follow-back through
 * the concerns rows in the stub store.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.model.TopicObject;
import stub.server.Store;
import stub.server.StubServer;

/** The followed and fans lists, and picking a followed person to @ in a post. */
@RunWith(RobolectricTestRunner.class)
public class CircleFansListActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /**
     * Waits until the list has an adapter with exactly one row, since each seeded list holds a
     * single person.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_fans);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        return list;
    }

    @Test
    public void aPostPicksAFollowedPersonToMention() {
        TestSession.signIn("10001");
        CircleFansListActivity picker = TestSession.open(CircleFansListActivity.class, new Intent()
                .putExtra("personId", "10001").putExtra("isAtPerson", true).putExtra("queryType", "c"));
        CircleTests.row(list(picker), 0).findViewById(R.id.rl_fans).performClick();
        // The returned TopicObject holds the party id and, as its content, the nickname used for
        // the mention.
        TopicObject mention = (TopicObject) shadowOf(picker).getResultIntent().getSerializableExtra("atPerson");
        assertEquals("10002", mention.getPartyId());
        assertEquals("电竞阿丽", mention.getContent());
    }

    @Test
    public void aFanIsFollowedBackFromTheFansList() {
        TestSession.signIn("10002");
        CircleFansListActivity fans = TestSession.open(CircleFansListActivity.class, new Intent()
                .putExtra("personId", "10002").putExtra("queryType", "f"));
        CircleTests.row(list(fans), 0).findViewById(R.id.btn_concern).performClick();
        // 10002 starts with no follow rows, so the first one found is the follow-back.
        TestSession.waitFor(() -> StubServer.running().store().find("concerns", "partyId", "10002") != null);
        assertEquals("10001", Store.text(StubServer.running().store().find("concerns", "partyId", "10002"), "personId"));
    }
}
