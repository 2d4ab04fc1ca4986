/*
 * Opens a 24-hour time picker and writes the chosen time into a text field as HH:mm. The starting
 * time is taken from the given string, or from initDateTime when that string is blank. If neither
 * can be parsed, the current time is used.
 */
package fenterio.cybercafe.function;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择对话框：选定的时间以 HH:mm 写入输入框（推送提醒的免打扰时段）
 */
public class DateTimeDialogUtil {
    /**
     * Needed as the owner of the dialog.
     */
    private Activity activity;
    private String initDateTime;

    /**
     * @param initDateTime 输入框为空时先显示的时间（HH:mm），为空时显示当前时间
     */
    public DateTimeDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * 弹出时间选择框，从 dateTime（HH:mm[:ss]）开始，确定后写入 inputDate
     */
    public void dateTimePicKDialog(final EditText inputDate, String dateTime) {
        // Starts from the current time, so a failed parse below still leaves valid values.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        try {
            // For example, "08:30:00" splits into 08, 30 and 00, giving hour 8 and minute 30. A
            // null initDateTime, a missing colon or text such as "abc" throws and is caught below.
            String[] parts = (dateTime == null || dateTime.trim().isEmpty() ? initDateTime : dateTime).trim().split(":");
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            // 不是 HH:mm 或没有时间时从当前时间开始
        }
        // The final true asks the picker for 24-hour mode, matching the HH:mm text written back.
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Zero-padded, so hour 7 and minute 5 become "07:05".
                inputDate.setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minuteOfHour));
            }
        }, hour, minute, true).show();
    }
}
