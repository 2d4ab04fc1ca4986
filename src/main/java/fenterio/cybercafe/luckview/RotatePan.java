package fenterio.cybercafe.luckview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.constant.Constant;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.utils.SPUtils;

/**
 * The lottery wheel: one sector per prize, in the order of the lottery's prize list, whose names
 * the mall stored as "mall_luck_img0", "mall_luck_img1", ... Sector 0 is centred at the top, under
 * the pointer; the others follow clockwise.
 */
public class RotatePan extends View {
    private final List<String> names = new ArrayList<>();
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        SPUtils sp = SPUtils.getInstance();
        for (int i = 0; !sp.getString(Constant.MALLLUCKIMG + i).isEmpty(); i++) {
            names.add(sp.getString(Constant.MALLLUCKIMG + i));
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The angle of one sector, in degrees. */
    public float sweep() {
        return names.isEmpty() ? 360 : 360f / names.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        for (int i = 0; i < names.size(); i++) {
            float start = -90 - sweep() / 2 + i * sweep();
            sectorPaint.setColor(ContextCompat.getColor(getContext(), i % 2 == 0 ? R.color.zhu_se : R.color.zhu_zi));
            canvas.drawArc(oval, start, sweep(), true, sectorPaint);
            // the name stands upright along the sector's middle, two thirds out
            canvas.save();
            canvas.rotate(i * sweep(), cx, cy);
            canvas.drawText(names.get(i), cx, cy - radius * 2 / 3, textPaint);
            canvas.restore();
        }
    }
}
