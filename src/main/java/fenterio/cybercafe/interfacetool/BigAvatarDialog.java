/*
 * Shows an avatar image from a URL full screen in a transparent dialog that closes on the first
 * touch anywhere.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import fenterio.cybercafe.main.R;

public class BigAvatarDialog {
    /**
     * Each call builds a new dialog. Glide loads the image asynchronously, so the dialog may
     * appear before the image does.
     */
    public static void showBigAvatar(Context context, String headUrl) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.head_dialog, null);
        ImageView imgHead = rootView.findViewById(R.id.img_head);
        Glide.with(context).load(headUrl).into(imgHead);
        final BaseDialog mDialog = new BaseDialog(context, R.style.TransparentDialog);

        // The first touch event, usually ACTION_DOWN, dismisses the dialog; returning false leaves
        // the event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDialog.dismiss();

                return false;
            }
        });

        mDialog.setContentView(rootView);
        mDialog.show();
        // Stretches the window to fill the screen after show(); the null check guards a dialog
        // that has no window.
        if (mDialog.getWindow() != null) {
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            mDialog.getWindow().setAttributes(lp);
        }
    }
}
