/*
 * A loading dialog in the nullDialog style. Its layout is set in the private constructor, so
 * instances come from createDialog and their views can be looked up immediately. setMessage fills
 * in the text line and makes it visible.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.widget.TextView;

import fenterio.cybercafe.main.R;

/**
 * The loading dialog: a spinning wheel with an optional line of text below it.
 */
public class CustomProgressDialog extends BaseDialog {

    private CustomProgressDialog(Context context) {
        super(context, R.style.nullDialog);
        setContentView(R.layout.custom_progress_dialog);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public void setMessage(String message) {
        // The lookup works because the content view was set in the constructor; the layout must
        // contain tv_loading_message, or this line throws.
        TextView tvMessage = (TextView) findViewById(R.id.tv_loading_message);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextView.VISIBLE);
    }
}
