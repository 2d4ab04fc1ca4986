package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the user homepage; its scrolling is followed through addOnScrollListener.
 */
public class ScrollChangeAppCompatRecyclerView extends RecyclerView {

    public ScrollChangeAppCompatRecyclerView(Context context) {
        super(context);
    }

    public ScrollChangeAppCompatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
