/*
 * Binds BarFragment's RecyclerView from the fragment's inflated view and clears it again on
 * unbind. The lookup throws if recyclerView is missing or is not a RecyclerView.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds BarFragment's views (ButterKnife's generated form).
 */
public class BarFragment_ViewBinding implements Unbinder {
    private BarFragment target;

    @UiThread
    public BarFragment_ViewBinding(final BarFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BarFragment target = this.target;
        // target is nulled on the first unbind, so unbind works only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
