/*
 * Clips an image view's drawing to a circle centred in the view, with a radius of half the shorter
 * side: a 100 by 60 px view gets radius 30 at (50, 30). The path is rebuilt on every draw, so size
 * changes need no extra step, and the background, drawn before onDraw, is not clipped.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows its picture cut to the largest circle that fits (the avatars).
 */
public class CircularImage extends AppCompatImageView {

    private final Path circle = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore confine the clip to the image drawing, so anything the view draws
        // afterwards is unaffected.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
