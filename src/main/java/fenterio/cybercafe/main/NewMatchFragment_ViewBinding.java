/*
 * Binds NewMatchFragment's view fields to a root view and wires the popup button to
 * showPopupWindow, then undoes both on unbind.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import fenterio.cybercafe.R;

public class NewMatchFragment_ViewBinding implements Unbinder {
  private NewMatchFragment target;

  private View showPopBtnView;

  @UiThread
  public NewMatchFragment_ViewBinding(final NewMatchFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, so the layout must contain all four
    // views.
    target.popAnchor = Utils.findRequiredView(source, R.id.pop_anchor, "field 'popAnchor'");
    target.topIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'topIndicator'", MagicIndicator.class);
    target.vpMatch = Utils.findRequiredViewAsType(source, R.id.vp_match, "field 'vpMatch'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.show_popup_btn, "field 'showPopBtn' and method 'showPopupWindow'");
    target.showPopBtn = view;
    showPopBtnView = view;
    // The debouncing listener drops clicks that arrive too close together, so one quick double tap
    // opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopupWindow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMatchFragment target = this.target;
    // The target field doubles as the bound flag: it is cleared here, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popAnchor = null;
    target.topIndicator = null;
    target.vpMatch = null;
    target.showPopBtn = null;

    // The button is also kept in its own field so its listener can still be removed after the
    // fragment's field is nulled.
    showPopBtnView.setOnClickListener(null);
    showPopBtnView = null;
  }
}
