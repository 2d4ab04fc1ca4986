package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

/** Push reminders (SetPushActivity, from settings): the four switches and the quiet hours. */
@RunWith(RobolectricTestRunner.class)
public class SetPushActivityTest {

    /** Picks a time in the picker that the row opens. */
    private void pick(LinearLayout row, int hour, int minute) {
        Signed.tap(row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        Signed.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aSwitchTurnsOffWithTheQuietHoursChosen() {
        StubServer server = Signed.in("10001");
        final SetPushActivity screen = Robolectric.buildActivity(SetPushActivity.class).setup().get();
        Signed.until(() -> screen.rlTaskOff.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.rlTaskNo.getVisibility());
        assertEquals("", screen.startTime.getText().toString());

        pick(screen.llStart, 23, 0);
        pick(screen.llEnd, 7, 30);
        assertEquals("23:00", screen.startTime.getText().toString());
        Signed.tap(screen.llTask);
        Signed.until(() -> screen.rlTaskNo.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, screen.rlTaskOff.getVisibility());
        assertEquals(View.VISIBLE, screen.rlBarOff.getVisibility());
        assertEquals("07:30", screen.endTime.getText().toString());
        assertEquals("0", Store.text(server.store().user("10001"), "taskStatus"));
        assertEquals("23:00", Store.text(server.store().user("10001"), "quietStart"));

        pick(screen.llStart, 22, 15);
        Signed.tap(screen.llTask);
        Signed.until(() -> screen.rlTaskOff.getVisibility() == View.VISIBLE);
        assertEquals("22:15", Store.text(server.store().user("10001"), "quietStart"));
    }
}
