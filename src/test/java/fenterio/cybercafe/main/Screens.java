package fenterio.cybercafe.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Test support for the mall's screens: a screen started but never laid out, and rows of lists. */
final class Screens {

    private Screens() {
    }

    /** Started but never laid out. */
    static <T extends Activity> T openUnlaid(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).create().start().resume().get();
    }

    /** A view in a row of a list, with the list laid out on a phone-sized screen first. */
    static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
