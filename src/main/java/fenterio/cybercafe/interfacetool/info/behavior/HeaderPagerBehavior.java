/*
 * A pair of coordinator behaviours for a collapsible header and the content below it. The header
 * behaviour takes vertical nested scrolls before the scrolling child does, moving the header by
 * translation within its own height, and on release snaps it closed or open. Once closed, it
 * ignores nested scrolls until openPager is called. ContentBehavior lays the content out under the
 * header and copies the header's translation, so both move together.
 */
package fenterio.cybercafe.interfacetool.info.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可收起的头部（首页轮播图等）：列表向上滑时头部随之上移直到收起，收起后只能由 openPager 再展开；
 * 松手时停在一半以上则收起，否则展开。收起、展开时通知 OnPagerStateListener
 */
public class HeaderPagerBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Captured both in layout and at scroll start, so that closePager and openPager can move the
     * header.
     */
    private View header;
    private boolean closed = false;
    private OnPagerStateListener pagerStateListener;

    public interface OnPagerStateListener {
        void onPagerClosed();

        void onPagerOpened();
    }

    public HeaderPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerStateListener(OnPagerStateListener pagerStateListener) {
        this.pagerStateListener = pagerStateListener;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        header = child;
        parent.onLayoutChild(child, layoutDirection);
        // Keeps a closed header fully hidden after each layout, using its new height; an open
        // header keeps its current translation.
        child.setTranslationY(closed ? -child.getHeight() : child.getTranslationY());
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int axes, int type) {
        header = child;
        // Refusing while closed means no later pre-scroll or stop callbacks move the header, and
        // that is what keeps it closed.
        return !closed && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int[] consumed, int type) {
        // Clamps the new translation between minus the height and 0. With a 300-pixel header at
        // -100, dy 50 gives -150, and dy -150 gives 0.
        float translation = Math.max(-child.getHeight(), Math.min(0, child.getTranslationY() - dy));
        // Reports the pixels the header took, so the list scrolls only the rest. In the second
        // case, -100 - 0 = -100 is consumed, leaving -50 for the list.
        consumed[1] = (int) (child.getTranslationY() - translation);
        child.setTranslationY(translation);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, View child, View target, int type) {
        if (!closed) {
            // Past half the height the header snaps closed: at -160 of 300 it closes, and at -140
            // it reopens.
            if (child.getTranslationY() < -child.getHeight() / 2f) {
                closePager();
            } else {
                openPager();
            }
        }
    }

    /**
     * 收起头部
     */
    public void closePager() {
        // If no header has been seen yet, only the state and the listener call take effect.
        if (header != null) {
            header.setTranslationY(-header.getHeight());
        }
        closed = true;
        if (pagerStateListener != null) {
            pagerStateListener.onPagerClosed();
        }
    }

    /**
     * 展开头部
     */
    public void openPager() {
        if (header != null) {
            header.setTranslationY(0);
        }
        closed = false;
        if (pagerStateListener != null) {
            pagerStateListener.onPagerOpened();
        }
    }

    /**
     * 头部下方的内容：排在头部之下，并随头部一起移动
     */
    public static class ContentBehavior extends CoordinatorLayout.Behavior<View> {

        public ContentBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            // Depends on any sibling whose behaviour is a HeaderPagerBehavior; the cast assumes
            // that sibling has CoordinatorLayout params.
            return ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior() instanceof HeaderPagerBehavior;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            parent.onLayoutChild(child, layoutDirection);
            for (View dependency : parent.getDependencies(child)) {
                // Pushes the content down by the header's bottom, so it starts right under a
                // header with no translation.
                child.offsetTopAndBottom(dependency.getBottom());
            }
            return true;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            // Copies the header's translation, so closing the header moves the content up by the
            // header's height.
            child.setTranslationY(dependency.getTranslationY());
            return true;
        }
    }
}
