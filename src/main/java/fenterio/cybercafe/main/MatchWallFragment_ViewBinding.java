/*
 * Binds MatchWallFragment's views by id into its fields and routes show_popup_btn clicks to
 * showPopupWindow through Butterknife's debouncing listener. unbind clears all of them again and
 * may run only once.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MatchWallFragment_ViewBinding implements Unbinder {
    private MatchWallFragment target;

    /**
     * Kept so unbind can remove the click listener from the same button.
     */
    private View view2131690093;

    @UiThread
    public MatchWallFragment_ViewBinding(final MatchWallFragment target, View source) {
        this.target = target;

        // Each description string names the field and, for the button, the method; Butterknife
        // uses it in the error it throws when the id is absent from source.
        target.popAnchor = Utils.findRequiredView(source, R.id.pop_anchor, "field 'popAnchor'");
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'magicIndicator'", MagicIndicator.class);
        view2131690093 = Utils.findRequiredView(source, R.id.show_popup_btn, "field 'showPopupBtn' and method 'showPopupWindow'");
        target.showPopupBtn = view2131690093;
        view2131690093.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPopupWindow();
            }
        });
        target.vpMatch = Utils.findRequiredViewAsType(source, R.id.vp_match, "field 'vpMatch'", ViewPager.class);
        target.rvMatch = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'rvMatch'", RecyclerView.class);
        target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'indicatorLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchWallFragment target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.popAnchor = null;
        target.magicIndicator = null;
        target.showPopupBtn = null;
        target.vpMatch = null;
        target.rvMatch = null;
        target.indicatorLayout = null;

        // Removing the listener drops the button's reference to the fragment before the field is
        // cleared.
        view2131690093.setOnClickListener(null);
        view2131690093 = null;
    }
}
