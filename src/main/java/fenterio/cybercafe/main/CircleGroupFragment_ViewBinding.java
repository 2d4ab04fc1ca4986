/*
 * Finds the fragment's single RecyclerView under the given root and stores it in rvGroup; unbind
 * clears that field and may be called only once.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Connects CircleGroupFragment's annotated fields to their views by id.
 */
public class CircleGroupFragment_ViewBinding implements Unbinder {
    private CircleGroupFragment target;

    @UiThread
    public CircleGroupFragment_ViewBinding(CircleGroupFragment target, View source) {
        this.target = target;

        target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleGroupFragment target = this.target;
        // A second call throws because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGroup = null;
    }
}
