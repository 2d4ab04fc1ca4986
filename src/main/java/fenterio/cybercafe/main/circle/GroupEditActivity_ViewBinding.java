/*
 * Looks up the group editor's name field, multi-line description field, header title and
 * right-hand text under the given root and stores them on GroupEditActivity. The back row and the
 * right-hand row both forward clicks, with the clicked view, to onViewClick. unbind reverses this
 * once: it clears the four fields and removes both listeners.
 */
package fenterio.cybercafe.main.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.interfacetool.MultiLineWithDoneEditText;

/**
 * Connects GroupEditActivity's annotated fields to their views by id and routes the clicks to onViewClick.
 */
public class GroupEditActivity_ViewBinding implements Unbinder {
    private GroupEditActivity target;
    /**
     * Held only so unbind can detach the click listeners; the target keeps no reference to these
     * two rows.
     */
    private View viewLlBack;
    private View viewLlRight;

    @UiThread
    public GroupEditActivity_ViewBinding(GroupEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupEditActivity_ViewBinding(final GroupEditActivity target, View source) {
        this.target = target;

        View view;
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        // The description view must be a MultiLineWithDoneEditText, or this lookup throws with a
        // message naming the field.
        target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", MultiLineWithDoneEditText.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
        viewLlBack = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // reaches onViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_right, "method 'onViewClick'");
        viewLlRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etDescription = null;
        target.tvRight = null;
        target.tvHead = null;
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewLlRight.setOnClickListener(null);
        viewLlRight = null;
    }
}
