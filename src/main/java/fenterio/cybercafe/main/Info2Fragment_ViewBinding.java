/*
 * Connects Info2Fragment's annotated fields and click handler to its layout. The constructor finds
 * each id in the source view as a required view, casts it to the field's type and stores it on the
 * target. Six clickable views get a DebouncingOnClickListener that forwards to onViewClicked, and
 * each is kept in a field so unbind can detach its listener. unbind clears the target and every
 * bound field, and may be called only once.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class Info2Fragment_ViewBinding implements Unbinder {
    private Info2Fragment target;

    /**
     * Each field holds one clickable view found in the constructor, kept so unbind can remove its
     * listener.
     */
    private View view2131690077;
    private View view2131690083;
    private View view2131690080;
    private View view2131689700;
    private View view2131690074;
    private View view2131690075;

    @UiThread
    public Info2Fragment_ViewBinding(final Info2Fragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error raised when the view is missing or has
        // another type.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.pointGroup = Utils.findRequiredViewAsType(source, R.id.point_group, "field 'pointGroup'", LinearLayout.class);
        target.topIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'topIndicator'", MagicIndicator.class);
        // ll_btn is both a field and a click target, so it is found as a plain View, cast for the
        // field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.ll_btn, "field 'llBtn' and method 'onViewClicked'");
        target.llBtn = Utils.castView(view, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
        view2131690077 = view;
        // Debouncing drops a click that comes right after another, so a quick double tap does not
        // run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vpMatch = Utils.findRequiredViewAsType(source, R.id.vp_match, "field 'vpMatch'", ViewPager.class);
        target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", ScrollView.class);
        target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
        target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
        target.topIndicatorCopy = Utils.findRequiredViewAsType(source, R.id.top_indicator_copy, "field 'topIndicatorCopy'", MagicIndicator.class);
        // The copy button is wired the same way and reaches the same handler case as ll_btn.
        view = Utils.findRequiredView(source, R.id.ll_btn_copy, "field 'llBtnCopy' and method 'onViewClicked'");
        target.llBtnCopy = Utils.castView(view, R.id.ll_btn_copy, "field 'llBtnCopy'", LinearLayout.class);
        view2131690083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flBanner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'flBanner'", FrameLayout.class);
        target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
        // The remaining four ids are click targets with no field, so they are found but never
        // cast.
        view = Utils.findRequiredView(source, R.id.ll_city_sel, "method 'onViewClicked'");
        view2131690080 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
        view2131689700 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mall, "method 'onViewClicked'");
        view2131690074 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_match, "method 'onViewClicked'");
        view2131690075 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Info2Fragment target = this.target;
        // A second unbind throws instead of acting on a cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because target is cleared first, any later call fails the check above.
        this.target = null;

        // Nulling the fields drops the fragment's references into the view tree; code reading them
        // after unbind sees null.
        target.viewpager = null;
        target.pointGroup = null;
        target.topIndicator = null;
        target.llBtn = null;
        target.vpMatch = null;
        target.imgTop = null;
        target.tvCity = null;
        target.svMain = null;
        target.llInfo = null;
        target.flSearch = null;
        target.topIndicatorCopy = null;
        target.llBtnCopy = null;
        target.flBanner = null;
        target.llOperation = null;

        // Removing each listener drops that view's reference back to the fragment.
        view2131690077.setOnClickListener(null);
        view2131690077 = null;
        view2131690083.setOnClickListener(null);
        view2131690083 = null;
        view2131690080.setOnClickListener(null);
        view2131690080 = null;
        view2131689700.setOnClickListener(null);
        view2131689700 = null;
        view2131690074.setOnClickListener(null);
        view2131690074 = null;
        view2131690075.setOnClickListener(null);
        view2131690075 = null;
    }
}
