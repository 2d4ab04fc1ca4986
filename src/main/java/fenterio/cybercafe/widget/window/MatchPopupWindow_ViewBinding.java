/*
 * Connects MatchPopupWindow's annotated fields and click method to views inside a given root view,
 * and undoes that on unbind. The constructor looks up the required views by id, assigns them to
 * the target's fields, and routes clicks on the empty area to onEmptyClick. unbind clears those
 * fields and removes the listener.
 */
package fenterio.cybercafe.widget.window;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import fenterio.cybercafe.main.R;

public class MatchPopupWindow_ViewBinding implements Unbinder {
    private MatchPopupWindow target;

    /**
     * Keeps the empty-area view so unbind can remove its click listener after the target's fields
     * are cleared.
     */
    private View view2131690481;

    @UiThread
    public MatchPopupWindow_ViewBinding(final MatchPopupWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, and the message names the
        // field and the method that needed it.
        view = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView' and method 'onEmptyClick'");
        target.emptyView = Utils.castView(view, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
        view2131690481 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling onEmptyClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptyClick();
            }
        });
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchPopupWindow target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
        target.flowLayout = null;

        view2131690481.setOnClickListener(null);
        view2131690481 = null;
    }
}
