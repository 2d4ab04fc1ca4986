/*
 * Tests push reminders as user 10001. The quiet hours are picked in TimePickerDialogs and sent
 * with each toggle of the task switch. Turning the switch off stores taskStatus "0" with the
 * chosen start time. Turning it back on after a new start time is picked stores the new time.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

/** Push reminders (SetPushActivity, from settings): the four switches and the quiet hours. */
@RunWith(RobolectricTestRunner.class)
public class SetPushActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    /** Picks a time in the picker that the row opens. */
    private void pick(LinearLayout row, int hour, int minute) {
        // Tapping the row opens the picker, and the time counts only after the positive button is
        // pressed.
        TestSession.tap(row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        TestSession.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aSwitchTurnsOffWithTheQuietHoursChosen() {
        TestSession.signIn("10001");
        Store store = StubServer.running().store();
        final SetPushActivity screen = TestSession.open(SetPushActivity.class, null);
        // At first rlTaskOff is shown, rlTaskNo is hidden and no start time is set.
        TestSession.waitFor(() -> screen.rlTaskOff.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.rlTaskNo.getVisibility());
        assertEquals("", screen.startTime.getText().toString());

        // Picking 23:00 to 07:30 only updates the labels. The server is not told until the switch
        // is tapped.
        pick(screen.llStart, 23, 0);
        pick(screen.llEnd, 7, 30);
        assertEquals("23:00", screen.startTime.getText().toString());
        TestSession.tap(screen.llTask);
        TestSession.waitFor(() -> screen.rlTaskNo.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, screen.rlTaskOff.getVisibility());
        assertEquals(View.VISIBLE, screen.rlBarOff.getVisibility());
        assertEquals("07:30", screen.endTime.getText().toString());
        // The toggle stores taskStatus "0" together with the quiet start 23:00. The bar switch is
        // left showing rlBarOff.
        assertEquals("0", Store.text(store.user("10001"), "taskStatus"));
        assertEquals("23:00", Store.text(store.user("10001"), "quietStart"));

        // Picking a new start of 22:15 and toggling again sends the new time, so the server's
        // quiet start becomes 22:15.
        pick(screen.llStart, 22, 15);
        TestSession.tap(screen.llTask);
        TestSession.waitFor(() -> screen.rlTaskOff.getVisibility() == View.VISIBLE);
        assertEquals("22:15", Store.text(store.user("10001"), "quietStart"));
    }
}
