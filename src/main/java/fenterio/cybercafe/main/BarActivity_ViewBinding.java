/*
 * Wires BarActivity's fields to views found under a given root and sends clicks on three views to
 * its onViewClicked, then undoes all of it in unbind. Each required lookup throws, naming the
 * field or method, if the id is missing or the view has the wrong type. The clicked views are kept
 * in their own fields so unbind can still reach them to remove the listeners.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds BarActivity's views and click handlers (ButterKnife's generated form).
 */
public class BarActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private BarActivity target;
    private View tvCityView;
    private View tvRightView;
    private View llBackView;

    @UiThread
    public BarActivity_ViewBinding(final BarActivity target, View source) {
        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // Looked up as a plain View first because the same view serves as the field and as the
        // click source.
        View view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
        target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
        tvCityView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread posts its
        // reset, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view2, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_back has no field, only a listener. All three views share onViewClicked, which has to
        // tell them apart by view id.
        View view3 = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        llBackView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BarActivity target = this.target;
        // A second unbind fails here instead of hitting the nulled fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.tvCity = null;
        target.llSearch = null;
        target.tvHead = null;
        target.tvRight = null;

        // Listeners are removed because each one holds the activity and would otherwise keep it
        // reachable from the views.
        tvCityView.setOnClickListener(null);
        tvCityView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
