package fenterio.cybercafe.luckview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * Holds the wheel ({@link RotatePan}) and the button over it, and turns the wheel so that a given
 * prize stops under the pointer at the top, then tells the listener.
 */
public class LuckPanLayout extends RelativeLayout {
    /** Whole turns the wheel makes before it slows down onto the prize. */
    private static final int TURNS = 5;
    private static final long DURATION = 4000;
    private AnimationEndListener animationEndListener;

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * Spins the wheel, after delay milliseconds, to stop with prize pos under the pointer.
     */
    public void rotate(final int pos, int delay) {
        RotatePan pan = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RotatePan) {
                pan = (RotatePan) getChildAt(i);
            }
        }
        float from = pan.getRotation() % 360;
        // sector pos sits pos sectors clockwise of the top: turning back by that much brings it up
        float to = 360 * TURNS + (360 - pos * pan.sweep()) % 360;
        ObjectAnimator animator = ObjectAnimator.ofFloat(pan, "rotation", from, to);
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.endAnimation(pos);
                }
            }
        });
        animator.start();
    }
}
