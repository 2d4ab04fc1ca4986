/*
 * Multi-line text input whose soft keyboard offers a Done action on its Enter key. init sets the
 * input type and DONE option, and onCreateInputConnection rewrites the editor info the keyboard
 * receives.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Description :  多行文本框在本应用中均可以使用Enter键完成
 */

public class MultiLineWithDoneEditText extends AppCompatEditText {
    public MultiLineWithDoneEditText(Context context) {
        super(context);
        init();
    }

    public MultiLineWithDoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MultiLineWithDoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);    // multiple lines
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);

        // 0xff selects the action bits of imeOptions; when they overlap DONE, XOR clears exactly
        // the set action bits before DONE is written back, leaving the flag bits untouched.
        int imeActions = outAttrs.imeOptions & 0xff;
        if ((imeActions & EditorInfo.IME_ACTION_DONE) != 0) {
            // clear the existing action
            outAttrs.imeOptions ^= imeActions;
            // set the DONE action
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // Multi-line text views normally set this flag so Enter inserts a line break; clearing it
        // lets the keyboard show the Done action on Enter.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        return connection;
    }
}
