/*
 * Bottom-anchored, full-width dialog for typing a reply into a TopicEditText and tapping a post
 * area. Both constructors run initView, which sets the layout and window attributes and looks up
 * the two views; show() then focuses the text field and raises the keyboard shortly after.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import fenterio.cybercafe.function.SoftInput;
import fenterio.cybercafe.main.R;

public class ReplyDialog extends BaseDialog {
    private TopicEditText et_comment;
    private LinearLayout ll_post;
    private Context context;
    private SoftInput softInput;

    public ReplyDialog(Context context) {
        super(context, R.style.replyDialog);
        this.context = context;
        initView();
    }

    public ReplyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        softInput = new SoftInput(context);
        setContentView(R.layout.article_dialog_reply);
        Window dialogWindow = getWindow();
        // Without a window the layout attributes and view lookups are skipped, leaving et_comment
        // and ll_post null.
        if (dialogWindow == null) {
            return;
        } else {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            et_comment = (TopicEditText) findViewById(R.id.et_comment);
            ll_post = (LinearLayout) findViewById(R.id.ll_post);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    public TopicEditText getEditText() {
        return et_comment;
    }

    public void setPostClickListener(View.OnClickListener listener) {
        ll_post.setOnClickListener(listener);
    }

    public void show() {
        super.show();
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        // The 100 ms delay lets the dialog window appear and take focus before the keyboard is
        // requested; new Handler() binds to the calling thread's looper, so show must run on a
        // looper thread such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                softInput.showSoftInput();
            }
        }, 100);
    }

    /**
     * false shows the dialog without focusing the field or opening the keyboard.
     */
    public void show(boolean showInput) {
        if (showInput) {
            show();
        } else {
            super.show();
        }
    }

    public void dismiss() {
        super.dismiss();
    }
}
