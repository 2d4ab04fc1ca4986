/*
 * Binds TeamFragment's annotated view fields to its layout and wires three click sources: the
 * popup button calls showPopupWindow, and the location label and the add icon both call onClick.
 * unbind clears the fragment's fields, detaches the listeners, and can run only once.
 */
package fenterio.cybercafe.main.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import fenterio.cybercafe.main.R;

public class TeamFragment_ViewBinding implements Unbinder {
  private TeamFragment target;

  /**
   * Views that have listeners, kept so unbind can detach them; the add icon has no fragment field
   * and is reachable only here.
   */
  private View showPopupBtnView;
  private View tvLocationView;
  private View ivAddView;

  @UiThread
  public TeamFragment_ViewBinding(final TeamFragment target, View source) {
    this.target = target;

    View view;
    target.popAnchor = Utils.findRequiredViewAsType(source, R.id.pop_anchor, "field 'popAnchor'", Space.class);
    target.topIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'topIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.show_popup_btn, "field 'showPopupBtn' and method 'showPopupWindow'");
    // The popup button is stored as a plain View, so no cast is needed.
    target.showPopupBtn = view;
    showPopupBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopupWindow();
      }
    });
    target.vpTeam = Utils.findRequiredViewAsType(source, R.id.vp_team, "field 'vpTeam'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.srlTeam = Utils.findRequiredViewAsType(source, R.id.srl_team, "field 'srlTeam'", SwipeRefreshLayout.class);
    // Bound only for its click; TeamFragment.onClick tells it apart from the location label by id.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    ivAddView = view;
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
    TeamFragment target = this.target;
    // A second unbind throws IllegalStateException, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popAnchor = null;
    target.topIndicator = null;
    target.showPopupBtn = null;
    target.vpTeam = null;
    target.tvLocation = null;
    target.etSearch = null;
    target.srlTeam = null;

    // The listeners captured the fragment, so clearing them stops the views from keeping it
    // reachable after unbind.
    showPopupBtnView.setOnClickListener(null);
    showPopupBtnView = null;
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}
