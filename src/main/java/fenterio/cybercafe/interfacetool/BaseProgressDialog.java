package fenterio.cybercafe.interfacetool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a picture or a task's answers are uploaded.
 */
public class BaseProgressDialog extends ProgressDialog {

    public BaseProgressDialog(Context context) {
        super(context);
    }
}
