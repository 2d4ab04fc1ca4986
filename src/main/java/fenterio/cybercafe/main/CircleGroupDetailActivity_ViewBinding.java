/*
 * Binds a CircleGroupDetailActivity's view fields by finding each id under a root view and casting
 * it to the field's widget type, and routes clicks on four views to the activity's single onClick.
 * The constructor does every lookup at once and throws on the first id that is missing or of the
 * wrong type. Views that carry a listener are also kept in private fields so unbind can detach
 * them. unbind may run once: it nulls the activity's fields and removes the four listeners the
 * constructor attached.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects CircleGroupDetailActivity's annotated fields to their views by id and routes the clicks to onClick.
 */
public class CircleGroupDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null afterwards marks the binding as spent.
     */
    private CircleGroupDetailActivity target;
    /**
     * These four hold the views that got click listeners, so unbind can remove them; ll_right and
     * tv_all have no activity field and are reachable only here.
     */
    private View viewLlBack;
    private View viewLlRight;
    private View viewTvStatus;
    private View viewTvAll;

    @UiThread
    public CircleGroupDetailActivity_ViewBinding(CircleGroupDetailActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleGroupDetailActivity_ViewBinding(final CircleGroupDetailActivity target, View source) {
        this.target = target;

        View view;
        // The description string only appears in the error thrown when the id is missing, naming
        // the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewLlBack = view;
        // DebouncingOnClickListener ignores further clicks until the main looper re-enables it, so
        // a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        target.tvPersonNum = Utils.findRequiredViewAsType(source, R.id.tv_person_num, "field 'tvPersonNum'", TextView.class);
        target.rvGroupHead = Utils.findRequiredViewAsType(source, R.id.rv_group_head, "field 'rvGroupHead'", RecyclerView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'onClick'");
        target.tvStatus = Utils.castView(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
        viewTvStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
        // ll_right only routes clicks; the activity has no field for it, so the view is held
        // solely in viewLlRight.
        view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
        viewLlRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
        viewTvAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleGroupDetailActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its widgets even if the activity
        // object lives on.
        target.llBack = null;
        target.tvHead = null;
        target.tvRight = null;
        target.imgHead = null;
        target.tvGroupName = null;
        target.tvPersonNum = null;
        target.rvGroupHead = null;
        target.tvType = null;
        target.tvContent = null;
        target.tvStatus = null;
        target.btnAdd = null;
        // Detaching the listeners releases the anonymous classes that still hold the captured
        // target.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewLlRight.setOnClickListener(null);
        viewLlRight = null;
        viewTvStatus.setOnClickListener(null);
        viewTvStatus = null;
        viewTvAll.setOnClickListener(null);
        viewTvAll = null;
    }
}
