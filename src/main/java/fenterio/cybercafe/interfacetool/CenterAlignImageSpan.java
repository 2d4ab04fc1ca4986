/*
 * An ImageSpan that centers its drawable vertically on the text's ascent-to-descent range instead
 * of sitting it on the baseline. The drawable's bounds come from a given width and height, or from
 * its minimum size.
 */
package fenterio.cybercafe.interfacetool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import fenterio.cybercafe.utils.ResUtils;

/**
 * Span 竖直居中对齐
 */
public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Drawable d) {
        this(d, d.getMinimumWidth(), d.getMinimumHeight());
    }

    public CenterAlignImageSpan(@DrawableRes int drawableRes) {
        this(ResUtils.getDrawable(drawableRes));
    }

    public CenterAlignImageSpan(@DrawableRes int drawableRes, int width, int height) {
        this(ResUtils.getDrawable(drawableRes), width, height);
    }

    public CenterAlignImageSpan(Drawable d, int width, int height) {
        super(d);
        // The bounds set here are what ImageSpan uses for the span's width, and draw uses
        // bounds.bottom as the image height.
        d.setBounds(0, 0, width, height);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int txtBottomY = y + fontMetricsInt.descent + y;                                                     //文字底部Y坐标加基线Y坐标
        // y is the baseline, so this works out to y + (ascent + descent) / 2 minus half the image
        // height. With y = 40, ascent = -30, descent = 8 and an image 20 high: txtBottomY = 88,
        // (88 - 30) / 2 = 29, and transY = 19, so the image spans 19 to 39 around the text's
        // middle at 29.
        int transY = (txtBottomY + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;            //图片绘制Y坐标

        // save/restore keeps the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
