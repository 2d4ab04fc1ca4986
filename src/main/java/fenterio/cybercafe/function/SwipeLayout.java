/*
 * A swipe-to-reveal row: the first child is an action area, and the second is the content drawn
 * over it, which a ViewDragHelper lets the user drag left by up to the action area's width.
 * Touches reach the helper through onInterceptTouchEvent and onTouchEvent. Each position change
 * goes through moved, which stores the offset and reports state changes to an optional listener.
 * Releasing a drag, or calling open or close, starts a settle animation that computeScroll steps
 * each frame until it ends.
 */
package fenterio.cybercafe.function;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑条目：第一个子 View 是靠右的按钮区，第二个是盖在上面的内容；内容向左滑开露出按钮区。
 */
public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private View backView;
    private View frontView;
    private int offset; // 内容当前的左移量（0 关闭，-按钮区宽度 打开）
    private OnSwipeLayoutListener swipeLayoutListener;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content view can be captured, so touches on the action area are never
                // dragged.
                return child == frontView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return backView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the left edge in [-width, 0]. With a 120 px action area, a drag to -150
                // stays at -120 and a drag to +30 stays at 0.
                return Math.max(-backView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                moved(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward fling closes. With no horizontal speed,
                // the row opens only past half the action area, e.g. beyond -60 px for a 120 px
                // area.
                if (xvel < 0 || (xvel == 0 && offset < -backView.getWidth() / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by index, so the layout must declare the action area first and the
        // content second.
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout returns the content to its laid-out place, so the stored offset is
        // reapplied to keep an open row open after a relayout.
        frontView.offsetLeftAndRight(offset);
    }

    private void moved(int left) {
        int previous = offset;
        // The offset is stored before any listener runs, so the listener and onViewReleased both
        // see the current position.
        offset = left;
        invalidate();
        if (swipeLayoutListener == null) {
            return;
        }
        // Reaching either end reports only onClose or onOpen. Any position in between reports
        // onDraging, plus onStartOpen when leaving 0 or onStartClose when leaving the fully open
        // position.
        if (left == 0) {
            swipeLayoutListener.onClose(this);
        } else if (left == -backView.getWidth()) {
            swipeLayoutListener.onOpen(this);
        } else {
            swipeLayoutListener.onDraging(this);
            if (previous == 0) {
                swipeLayoutListener.onStartOpen(this);
            } else if (previous == -backView.getWidth()) {
                swipeLayoutListener.onStartClose(this);
            }
        }
    }

    public void open() {
        slideTo(-backView.getWidth());
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        // smoothSlideViewTo returns true only when the content still has to move; the requested
        // frame then drives computeScroll.
        if (dragHelper.smoothSlideViewTo(frontView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each step moves the content and calls onViewPositionChanged, and through it moved.
        // Another frame is requested while settling continues.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setSwipeLayoutListener(OnSwipeLayoutListener swipeLayoutListener) {
        this.swipeLayoutListener = swipeLayoutListener;
    }

    /**
     * 打开、关闭和拖动中的状态变化
     */
    public interface OnSwipeLayoutListener {
        void onClose(SwipeLayout mSwipeLayout);

        void onOpen(SwipeLayout mSwipeLayout);

        void onDraging(SwipeLayout mSwipeLayout);

        void onStartClose(SwipeLayout mSwipeLayout);

        void onStartOpen(SwipeLayout mSwipeLayout);
    }
}
