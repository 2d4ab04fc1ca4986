/*
 * Attaches GroupsActivity's group list and header title to their views under the given root and
 * makes the back row call the activity's no-argument onClick. unbind clears both fields and the
 * listener and may run only once.
 */
package fenterio.cybercafe.main.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.main.R;

/**
 * Connects GroupsActivity's annotated fields to their views by id and routes the clicks to onClick.
 */
public class GroupsActivity_ViewBinding implements Unbinder {
    private GroupsActivity target;
    /**
     * The back row itself, kept only so unbind can remove its listener.
     */
    private View viewLlBack;

    @UiThread
    public GroupsActivity_ViewBinding(GroupsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupsActivity_ViewBinding(final GroupsActivity target, View source) {
        this.target = target;

        View view;
        target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, since onClick here takes no argument; the
                // back row is the only view bound to it.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupsActivity target = this.target;
        // The first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGroup = null;
        target.tvHead = null;
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
    }
}
