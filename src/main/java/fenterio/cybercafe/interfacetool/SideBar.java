/*
 * Draws a vertical strip of index strings, evenly spaced over the view's height, and maps touches
 * to them. A touch picks the entry whose slot holds its y position. When the entry changes, the
 * listener is told and the entry is shown in the optional dialog text view. Lifting or cancelling
 * the touch clears the highlight and hides that view.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表右侧的字母索引：按住或滑过一个字母时通知监听，并在提示框中显示这个字母
 */
public class SideBar extends View {
    private List<String> indexText = new ArrayList<>();
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textDialog;
    /**
     * Index of the highlighted entry; it is -1 while nothing is touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexText(ArrayList<String> indexText) {
        this.indexText = indexText;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexText.isEmpty()) {
            return;
        }
        // Each entry gets an equal slot. With a 520-pixel view and 26 entries, each slot is 20
        // pixels, and the baseline sits 70% of the way down its slot, 14 pixels from its top.
        float singleHeight = (float) getHeight() / indexText.size();
        for (int i = 0; i < indexText.size(); i++) {
            paint.setColor(i == choose ? Color.rgb(0xFF, 0x6A, 0x2B) : Color.rgb(0x66, 0x66, 0x66));
            canvas.drawText(indexText.get(i), getWidth() / 2f, singleHeight * i + singleHeight * 0.7f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (indexText.isEmpty()) {
            return false;
        }
        // Maps the touch to a slot: y 250 on a 520-pixel view with 26 entries gives 12. A finger
        // dragged well past either end gives an index out of range, which the check below ignores.
        int c = (int) (event.getY() / getHeight() * indexText.size());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < indexText.size()) {
            choose = c;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(indexText.get(c));
            }
            if (textDialog != null) {
                textDialog.setText(indexText.get(c));
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming here. With an empty list, false is
        // returned earlier, so the touch passes on.
        return true;
    }
}
