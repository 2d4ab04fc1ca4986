/*
 * Exercises two routes to new contacts on AddFriendsActivity against the stub server: search by
 * name, and the phone's contact numbers. Tests sign in, open screens through TestSession and close
 * them in tearDown. follows reads the concerns rows that a follow writes, straight from the
 * server's store. The search test also checks that following a user who was on the chat blacklist
 * takes them off it. The contacts test feeds the screen a fake Phone cursor.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.Screens.row;
import static fenterio.cybercafe.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddFriendsActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /** Whether 10001 follows the user, on the server. */
    static boolean follows(String personId) {
        // Static and package-visible because AddFriendAroundActivityTest reuses it.
        Store store = StubServer.running().store();
        // The store is locked while its rows are read, as the other tests here do whenever they
        // read it.
        synchronized (store) {
            // Only rows whose partyId is 10001 are checked, so the helper answers for that user
            // alone. The first row with a matching personId returns true.
            for (JsonObject row : store.findAll("concerns", "partyId", "10001")) {
                if (Store.text(row, "personId").equals(personId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static RecyclerView search(AddFriendsActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        // ll_right starts the search with the text just typed.
        activity.findViewById(R.id.ll_right).performClick();
        RecyclerView list = activity.findViewById(R.id.id_Recyclerview);
        // This waits only for an adapter to exist, so the helper also serves the search without
        // matches.
        TestSession.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aSearchFindsUsersToFollowAndUnfollow() {
        TestSession.signInToChat("10001");
        // Blacklisting 10003 in chat first lets the test check that following removes the block.
        RongIM.getInstance().addToBlacklist("10003", null);
        AddFriendsActivity activity = TestSession.open(AddFriendsActivity.class, null);
        RecyclerView list = search(activity, "玩家");
        assertEquals("微信玩家", text(row(list, 0, R.id.tv_name)));
        assertEquals("+关注", text(row(list, 0, R.id.btn_add)));

        row(list, 0, R.id.ll_item_right).performClick();
        TestSession.waitFor(() -> text(row(list, 0, R.id.btn_add)).equals("已关注"));
        assertTrue(follows("10003"));
        // im turns the callback-style getBlacklistStatus into a value the test can assert on.
        assertEquals(RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST,
                TestSession.<RongIMClient.BlacklistStatus>im(answer -> RongIMClient.getInstance().getBlacklistStatus("10003", answer)));

        // Tapping a followed row asks for confirmation, and ll_ok in the latest dialog confirms
        // the unfollow.
        row(list, 0, R.id.ll_item_right).performClick();
        TestSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok));
        TestSession.waitFor(() -> text(row(list, 0, R.id.btn_add)).equals("+关注"));
        assertFalse(follows("10003"));
    }

    @Test
    public void aSearchWithoutMatchSaysSo() {
        TestSession.signIn("10001");
        AddFriendsActivity activity = TestSession.open(AddFriendsActivity.class, null);
        search(activity, "无此人");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no).getVisibility());
    }

    @Test
    public void contactsThatAreUsersCanBeFollowedAndChattedWith() {
        TestSession.signInToChat("10001");
        Store store = StubServer.running().store();
        store.remove("concerns", store.find("concerns", "partyId", "10001"));
        List<String> numbers = Arrays.asList("138-0000-0002", "139 0000 0000");
        // The cursor serves the two numbers in order. The row index starts at -1, so the first
        // moveToNext lands on row 0. getString ignores the column, since each row holds only a
        // number.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, new BaseCursor() {
            private int row = -1;

            @Override
            public boolean moveToNext() {
                return ++row < numbers.size();
            }

            @Override
            public String getString(int column) {
                return numbers.get(row);
            }

            @Override
            public void close() {
            }
        });
        AddFriendsActivity activity = TestSession.open(AddFriendsActivity.class, null);
        activity.findViewById(R.id.ll_book).performClick();
        TestSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Spaces and dashes are stripped before the numbers are passed on, so "138-0000-0002"
        // becomes "13800000002".
        assertEquals(Arrays.asList("13800000002", "13900000000"), next.getStringArrayListExtra("ser_phonelist"));

        AddFriendsTwoActivity two = TestSession.open(AddFriendsTwoActivity.class, next);
        RecyclerView list = two.findViewById(R.id.id_Recyclerview);
        assertEquals("电竞阿丽", text(row(list, 0, R.id.tv_name)));
        row(list, 0, R.id.ll_item_right).performClick();
        TestSession.waitFor(() -> text(row(list, 0, R.id.btn_add)).equals("已关注"));
        assertTrue(follows("10002"));
        // ll_friends opens a chat whose URI carries the person's id as the targetId query
        // parameter.
        row(list, 0, R.id.ll_friends).performClick();
        assertEquals("10002", shadowOf(two).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }
}
