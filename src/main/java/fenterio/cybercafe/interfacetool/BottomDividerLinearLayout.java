/*
 * A LinearLayout that, when horizontal, draws a divider one dp thick along its bottom edge in a
 * resource color. The divider can be inset from the left and right ends by pixel offsets read from
 * XML attributes.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.utils.DisplayUtils;
import fenterio.cybercafe.utils.ResUtils;

public class BottomDividerLinearLayout extends LinearLayout {
    private Paint paint;                                            //画笔
    /**
     * Used both as the stroke width and as the distance from the bottom and right edges.
     */
    private float dividerSize = DisplayUtils.dp2px(1f);            //分隔条尺寸：分隔条粗细
    /**
     * Pixel insets from the left and right ends; both are 0 unless set in XML.
     */
    private int startOffset, endOffset;

    public BottomDividerLinearLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public BottomDividerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomDividerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ResUtils.getColor(R.color.zhu_xian));
        paint.setStrokeWidth(dividerSize);

        // A ViewGroup skips onDraw by default, so drawing is switched on only for horizontal
        // layouts. Orientation is read once here, so a later setOrientation(HORIZONTAL) will not
        // turn the divider on.
        if (getOrientation() == HORIZONTAL) {
            setWillNotDraw(false);
        }

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomDividerLinearLayout);
            int id;
            // Loops over only the attributes present in XML; cases 0 and 1 are positions in the
            // R.styleable.BottomDividerLinearLayout array.
            for (int i = 0, count = typedArray.getIndexCount(); i < count; i++) {
                id = typedArray.getIndex(i);
                switch (id) {
                    case 0:     //起始偏移
                        startOffset = typedArray.getDimensionPixelSize(id, 0);
                        break;
                    case 1:     //末端偏移
                        endOffset = typedArray.getDimensionPixelSize(id, 0);
                        break;
                }
            }

            // A TypedArray must be recycled after use.
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getOrientation() == HORIZONTAL) {
            // If 1 dp is 3 px and the view is 1080 x 150 with endOffset 30, the line runs at y =
            // 147 from x = startOffset to 1080 - 3 - 30 = 1047. The stroke is centered on that y.
            canvas.drawLine(startOffset,
                    getMeasuredHeight() - dividerSize,
                    getMeasuredWidth() - dividerSize - endOffset,
                    getMeasuredHeight() - dividerSize,
                    paint);
        }
    }
}
