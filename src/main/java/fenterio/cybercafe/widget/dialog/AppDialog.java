/*
 * A two-button confirmation dialog on BaseDialog with a fixed layout: a title, a positive row and
 * a negative row. Callers either set the texts and listeners one by one and then call show(), or
 * use a show overload that fills everything in and displays the dialog. Tapping either row always
 * dismisses the dialog before the matching listener, if set, is called.
 */
package fenterio.cybercafe.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.main.R;

public class AppDialog extends BaseDialog {

    private TextView tvTitle;
    private LinearLayout llPositive;
    private LinearLayout llNegative;
    private Button btnPositive;
    private Button btnNegative;

    private View.OnClickListener onPositiveListener;
    private View.OnClickListener onNegativeListener;


    public AppDialog(Context context) {
        // Uses the iDialog style when no theme is given.
        this(context, R.style.iDialog);
    }

    public AppDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        // The views are looked up here, before any setter can run, because setTitle and the text
        // setters write straight into these fields.
        View v = getLayoutInflater().inflate(R.layout.dingzuo_dialog, null);
        tvTitle = (TextView) v.findViewById(R.id.tv_top);
        llPositive = (LinearLayout) v.findViewById(R.id.ll_ok);
        llNegative = (LinearLayout) v.findViewById(R.id.ll_cancel);
        btnPositive = (Button) v.findViewById(R.id.btn_ok);
        btnNegative = (Button) v.findViewById(R.id.btn_cancel);
        setContentView(v);

        //初始化控件，并添加点击事件
        llPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so a listener can show it again.
                // The listener receives the tapped row, not the button inside it.
                dismiss();
                if (onPositiveListener != null) {
                    onPositiveListener.onClick(view);
                }
            }
        });
        llNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onNegativeListener != null) {
                    onNegativeListener.onClick(view);
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        onPositiveListener = listener;
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        onNegativeListener = listener;
    }

    public void setNegativeText(String negativeText) {
        btnNegative.setText(negativeText);
    }

    public void setPositiveText(String positiveText) {
        btnPositive.setText(positiveText);
    }

    public void show(String title, View.OnClickListener positiveListener) {
        // Uses 确定 as the positive label, and through the next overload 取消 as the negative label
        // with no negative listener, so the cancel row only closes the dialog.
        show(title, "确定", positiveListener);
    }

    public void show(String title, String positiveText, View.OnClickListener positiveListener) {
        show(title, positiveText, positiveListener, "取消", null);
    }

    public void show(String title, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener) {
        // A dialog already on screen is closed first and reopened with the new title, texts and
        // listeners; each call replaces both listeners, so passing null clears an earlier one.
        if (isShowing()) {
            dismiss();
        }
        setTitle(title);
        setPositiveText(positiveText);
        setNegativeText(negativeText);
        setOnPositiveListener(positiveListener);
        setOnNegativeListener(negativeListener);
        show();
    }
}
