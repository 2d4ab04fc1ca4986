/*
 * Forwards clicks on its text to a View.OnClickListener, doing nothing when none was given. On
 * every draw it overrides the paint, setting the stored colour and removing the default link
 * underline. comFunction uses it for mentions, topics and links.
 */
package fenterio.cybercafe.interfacetool;

import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable stretch of text in the given colour, without underline, that hands clicks on.
 */
public class BaseClickableSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    private final int color;

    public BaseClickableSpan(View.OnClickListener listener, @ColorInt int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null)
            listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
