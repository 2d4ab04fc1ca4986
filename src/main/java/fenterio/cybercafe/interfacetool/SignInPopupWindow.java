/*
 * Centered sign-in popup with two image buttons: one opens the mall screen and closes the popup,
 * the other only closes it. Its size wraps the layout content, and show() centers it in the window
 * that holds the anchor view.
 */
package fenterio.cybercafe.interfacetool;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fenterio.cybercafe.main.MallMainNewActivity;
import fenterio.cybercafe.main.R;

public class SignInPopupWindow extends BasePopupWindow {

    public SignInPopupWindow(Activity activity, View anchorView) {
        super(activity, R.layout.pw_sign_in, anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        ((ImageView) getViewById(R.id.img_goto)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the hosting Activity as context, so the launch needs no new-task flag; the
                // popup is dismissed right after.
                activity.startActivity(new Intent(activity, MallMainNewActivity.class));
                dismiss();
            }
        });

        ((ImageView) getViewById(R.id.img_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

}
