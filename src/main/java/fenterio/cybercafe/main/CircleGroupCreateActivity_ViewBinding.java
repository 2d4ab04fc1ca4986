/*
 * Binds CircleGroupCreateActivity's header, group name, game type, list and content fields to
 * views under a root. Clicks on ll_back and ll_right both go to the activity's onClick, which must
 * tell them apart by view id. The one-argument constructor searches the window's decor view, so
 * the layout must be set first. unbind nulls all fields and detaches both listeners, and it may be
 * called only once.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects CircleGroupCreateActivity's annotated fields to their views by id and routes the clicks to onClick.
 */
public class CircleGroupCreateActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which makes a repeated unbind detectable.
     */
    private CircleGroupCreateActivity target;
    /**
     * The two click views are held separately so unbind can reach both after the target's fields
     * are cleared.
     */
    private View viewLlBack;
    private View viewLlRight;

    @UiThread
    public CircleGroupCreateActivity_ViewBinding(CircleGroupCreateActivity target) {
        // The decor view is the root of the whole window, so every id in the content layout is
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleGroupCreateActivity_ViewBinding(final CircleGroupCreateActivity target, View source) {
        this.target = target;

        // This one local is reused for both click views. Each is copied into its own field before
        // reuse, or unbind could not reach the first.
        View view;
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewLlBack = view;
        // The debouncing listener drops repeat clicks until the main thread posts its reset, so
        // one tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
        target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        viewLlRight = view;
        // ll_right reports to the same onClick as ll_back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
        // The et_game_type view is only required to be a TextView.
        target.etGameType = Utils.findRequiredViewAsType(source, R.id.et_game_type, "field 'etGameType'", TextView.class);
        target.rvGameType = Utils.findRequiredViewAsType(source, R.id.rv_game_type, "field 'rvGameType'", RecyclerView.class);
        // Any lookup above throws, naming the field, if its id is missing or has the wrong view
        // type.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleGroupCreateActivity target = this.target;
        // A second unbind throws here because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.llBack = null;
        target.tvHead = null;
        target.tvRight = null;
        target.imgRight = null;
        target.llRight = null;
        target.llActivityHead = null;
        target.etGroupName = null;
        target.etGameType = null;
        target.rvGameType = null;
        target.etContent = null;
        // Listeners are detached so the views no longer reference the activity through their click
        // callbacks.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewLlRight.setOnClickListener(null);
        viewLlRight = null;
    }
}
