/*
 * Adds a fixed gap around the items of a RecyclerView laid out by a LinearLayoutManager. Each item
 * gets a trailing gap and the first item also gets a leading gap, so spacing is equal between
 * items and at both ends.
 */
package fenterio.cybercafe.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fenterio.cybercafe.utils.DisplayUtils;

/**
 * RecyclerView ItemDecoration，使HorizontalLayoutManager和VerticalLayoutManager的item之间有空间
 */

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int mDpSpace = DisplayUtils.dp2px(4.0F);
    /**
     * Cached from the first RecyclerView seen, so one instance should decorate only one list.
     */
    private LinearLayoutManager mLayoutManager;

    public ItemSpaceDecoration() {
    }

    public ItemSpaceDecoration(int dpSpace) {
        this.mDpSpace = DisplayUtils.dp2px(dpSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (mLayoutManager == null) {
                mLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            }
            int orientation = mLayoutManager.getOrientation();
            // A view being removed can report NO_POSITION (-1), which counts as a non-first item.
            // With 4dp in a horizontal list, item 0 gets 4dp left and right and item 1 gets only
            // 4dp right, so every gap is 4dp. With any layout manager that is not linear, outRect
            // is left untouched.
            int index = parent.getChildAdapterPosition(view);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = index == 0 ? mDpSpace : 0;
                outRect.set(left, 0, mDpSpace, 0);
            } else {
                int top = index == 0 ? mDpSpace : 0;
                outRect.set(0, top, 0, mDpSpace);
            }
        }
    }
}
