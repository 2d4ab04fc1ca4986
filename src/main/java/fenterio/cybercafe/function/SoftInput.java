/*
 * Shows and hides the soft keyboard for an Activity context. It can also manage a comment EditText
 * and a bottom input bar. showBottom and hideBottom pair the keyboard change with focus, text and
 * visibility changes. Either view may be null, in which case its steps are skipped. Every keyboard
 * method casts the context to Activity, so a non-Activity context throws.
 */
package fenterio.cybercafe.function;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SoftInput {
    private LinearLayout ll_input_bottom;
    private EditText et_comment;
    private Context context;

    public SoftInput(Context context) {
        this.context = context;
    }

    public SoftInput(Context context, EditText et_comment) {
        this.context = context;
        this.et_comment = et_comment;
    }

    public SoftInput(Context context, LinearLayout ll_input_bottom, EditText et_comment) {
        this.ll_input_bottom = ll_input_bottom;
        this.et_comment = et_comment;
        this.context = context;
    }

    /**
     * Nothing happens unless some view already holds focus.
     */
    public void showSoftInput() {
        if (((Activity) context).getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state rather than forcing it open, so calling it
            // while the keyboard is already up can close it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideSoftInput() {
        if (((Activity) context).getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the window token of the focused view, which the guard
            // above ensures is present.
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public void showBottom() {
        // This runs before et_comment asks for focus, so on a screen where nothing is focused yet
        // the keyboard is not toggled.
        showSoftInput();
        if (et_comment != null)
            et_comment.requestFocus();
        if (ll_input_bottom != null) {
            ll_input_bottom.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottom() {
        hideSoftInput();
        if (et_comment != null) {
            // Hiding also discards any text that was typed.
            et_comment.setText("");
        }
        if (ll_input_bottom != null) {
            ll_input_bottom.setVisibility(View.GONE);
        }
    }

    public LinearLayout getll_input_bottom() {
        return ll_input_bottom;
    }

    /**
     * The setters let the managed views or the context be swapped after construction. The next
     * show or hide call uses the new values.
     */
    public void setll_input_bottom(LinearLayout ll_input_bottom) {
        this.ll_input_bottom = ll_input_bottom;
    }

    public EditText getEt_comment() {
        return et_comment;
    }

    public void setEt_comment(EditText et_comment) {
        this.et_comment = et_comment;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
