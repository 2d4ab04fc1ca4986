package fenterio.cybercafe.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Test support: a screen started but never laid out, a view in a row of a list, a view's text. */
final class Screens {

    private Screens() {
    }

    /** Started but never laid out. */
    static <T extends Activity> T openUnlaid(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).create().start().resume().get();
    }

    /** A view in a row of a list, laid out as CircleTests.row lays it out. */
    static View row(RecyclerView list, int position, int id) {
        return CircleTests.row(list, position).findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
