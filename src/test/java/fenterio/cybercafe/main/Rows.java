package fenterio.cybercafe.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Test support: a view in a row of a list, with the list laid out on a phone-sized screen first. */
final class Rows {

    private Rows() {
    }

    static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }
}
