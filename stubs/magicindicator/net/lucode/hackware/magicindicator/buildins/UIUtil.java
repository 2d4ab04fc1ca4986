/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), because no registry serves that
 * library. Written from the app's callers: small measuring helpers.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Used by the stand-in's own views: the part of a laid-out title view that its text takes (for a
     * TextView, its centred text; otherwise the whole view), in the view's own coordinates.
     */
    public static Rect contentBounds(View view) {
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            int width = (int) Math.min(text.getPaint().measureText(String.valueOf(text.getText())), view.getWidth());
            Paint.FontMetrics metrics = text.getPaint().getFontMetrics();
            int height = (int) Math.min(metrics.descent - metrics.ascent, view.getHeight());
            bounds.set((view.getWidth() - width) / 2, (view.getHeight() - height) / 2,
                    (view.getWidth() + width) / 2, (view.getHeight() + height) / 2);
        }
        return bounds;
    }
}
