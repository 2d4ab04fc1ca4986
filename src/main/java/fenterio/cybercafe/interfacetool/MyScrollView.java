/*
 * Extends ScrollView to pass each scroll change to two optional listeners. One gets the raw old
 * and new offsets; the other gets a flag telling whether the bottom of the content has been
 * reached. Either listener may be left unset.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling: the position to a ScrollViewListener (headers that
 * fade in), and whether the bottom is reached to a ScrollToBottomListener (loading the next page).
 */
public class MyScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }

    private ScrollViewListener scrollViewListener;
    private ScrollToBottomListener scrollToBottomListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setScrollToBottomListener(ScrollToBottomListener scrollToBottomListener) {
        this.scrollToBottomListener = scrollToBottomListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null)
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        // Compares the scroll offset plus the visible height with the height of the single child.
        // With a 2000-pixel child, an 800-pixel view and y 1200, the flag is true. The flag is
        // sent on every scroll change, not only when it flips. The child count check keeps
        // getChildAt(0) from being read when there is no child.
        if (scrollToBottomListener != null && getChildCount() > 0)
            scrollToBottomListener.onScrollToBottom(y + getHeight() >= getChildAt(0).getHeight());
    }
}
