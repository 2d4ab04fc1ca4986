/*
 * Draws a divider one dp thick along the bottom of a text view, after the text itself. Its start
 * and end insets come from the BottomDividerLinearLayout attributes, so both views are configured
 * the same way in XML.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.utils.DisplayUtils;
import fenterio.cybercafe.utils.ResUtils;

/**
 * A TextView with a divider along its bottom edge, drawn as BottomDividerLinearLayout draws its
 * own, with the same start and end offsets.
 */
public class BottomDividerTextView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converted to pixels once, at construction.
     */
    private final float dividerSize = DisplayUtils.dp2px(1f);
    private int startOffset, endOffset;

    public BottomDividerTextView(Context context) {
        this(context, null);
    }

    public BottomDividerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ResUtils.getColor(R.color.zhu_xian));
        paint.setStrokeWidth(dividerSize);
        if (attrs != null) {
            // This reuses BottomDividerLinearLayout's styleable, so the view reads
            // dividerLeftOffset and dividerRightOffset. Without attrs, both offsets stay 0.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomDividerLinearLayout);
            startOffset = typedArray.getDimensionPixelSize(R.styleable.BottomDividerLinearLayout_dividerLeftOffset, 0);
            endOffset = typedArray.getDimensionPixelSize(R.styleable.BottomDividerLinearLayout_dividerRightOffset, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred one stroke width above the bottom edge, so it lies wholly inside
        // the view. The line ends dividerSize plus endOffset short of the right edge; with a 3 px
        // stroke, a 300 px width and no offsets it runs from x 0 to 297.
        canvas.drawLine(startOffset,
                getMeasuredHeight() - dividerSize,
                getMeasuredWidth() - dividerSize - endOffset,
                getMeasuredHeight() - dividerSize,
                paint);
    }
}
