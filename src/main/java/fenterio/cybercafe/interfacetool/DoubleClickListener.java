package fenterio.cybercafe.interfacetool;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener for a GestureDetector that only cares for double taps.
 */
public abstract class DoubleClickListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public abstract boolean onDoubleTap(MotionEvent e);
}
