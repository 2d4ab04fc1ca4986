/*
 * A confirmation dialog that shows a message with OK and cancel areas. In the three-argument
 * constructor, cancel just dismisses the dialog. The views are kept after setup, so the message
 * and both listeners can be replaced later and take effect at once.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenterio.cybercafe.main.R;

public class CustomDialog extends BaseDialog {
    private LinearLayout ll_ok, ll_cancel;
    private TextView tv_top;
    private Context context;
    private String msg;
    public CustomDialog(Context context, String msg, View.OnClickListener okListener) {
        super(context, R.style.iDialog);
        this.msg = msg;
        this.okListener = okListener;
        this.cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Must run after msg and both listeners are assigned, because it binds them to the views.
        initView();
    }
    /**
     * The given cancelListener replaces the dismiss-only default, so to close the dialog on cancel
     * it must call dismiss itself.
     */
    public CustomDialog(Context context, String msg, View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        super(context, R.style.iDialog);
        this.context = context;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.msg = msg;
        initView();
    }
    private void initView(){
        setContentView(R.layout.dingzuo_dialog);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_top.setText(msg);
        ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
        ll_ok.setOnClickListener(okListener);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(cancelListener);

    }
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    /**
     * Updates both the stored field and the view; the views always exist, since initView runs in
     * every constructor.
     */
    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
        ll_ok.setOnClickListener(okListener);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        ll_cancel.setOnClickListener(cancelListener);
    }
    public void setMessage(String tips) {
        this.msg = tips;
        tv_top.setText(tips);
    }
}
