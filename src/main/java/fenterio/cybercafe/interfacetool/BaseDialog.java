package fenterio.cybercafe.interfacetool;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;

/**
 * The app's dialogs: a plain Dialog in one of the app's dialog styles (iDialog for the centred
 * confirm dialogs, nullDialog, TransparentDialog for full-screen pictures, replyDialog for the
 * bottom reply bar), holding the content view the caller sets.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
