/*
 * A SwipeRefreshLayout that takes over a touch gesture only when the finger moves mostly
 * vertically, leaving sideways and diagonal drags to the child views.
 */
package fenterio.cybercafe.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Raw screen coordinates of the previous event, so each ACTION_MOVE is measured against the
     * last move rather than the first touch.
     */
    int rawX;
    int rawY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取X坐标
                rawX = (int) ev.getRawX();
                // 获取Y坐标
                rawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取到距离差
                float dx = Math.abs(ev.getRawX() - rawX);
                float dy = Math.abs(ev.getRawY() - rawY);
                // 判断怎么移动
                if (dy / dx > 3){
                    intercept = true;
                }
                // 记录坐标
                rawX = (int) ev.getRawX();
                rawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        // super is evaluated first on every event, so the refresh logic still sees the down event
        // and tracks the gesture; the layout intercepts only when both super and the ratio test
        // agree.
        if(!super.onInterceptTouchEvent(ev) || !intercept){
            return false;
        }
        return true;
    }
}
