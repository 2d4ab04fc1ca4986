package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists inside a scroll view. The list is measured with all its rows,
 * as LinearLayoutManager does when its RecyclerView is given no height limit, so the scroll view
 * shows it whole.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
