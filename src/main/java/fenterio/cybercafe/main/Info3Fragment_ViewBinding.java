/*
 * Wires Info3Fragment to its inflated layout: it finds each bound view in the source view and
 * stores it in the fragment's fields, and gives six views debounced click listeners that all call
 * onViewClicked. Those six views are also kept here so that unbind can detach their listeners.
 * unbind then clears the fragment's view fields and its own reference to the fragment.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class Info3Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; unbind uses it to detect a second call.
   */
  private Info3Fragment target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View view2131690077;

  private View view2131689697;

  private View view2131690080;

  private View view2131689700;

  private View view2131690074;

  private View view2131690075;

  @UiThread
  public Info3Fragment_ViewBinding(final Info3Fragment target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.pointGroup = Utils.findRequiredViewAsType(source, R.id.point_group, "field 'pointGroup'", LinearLayout.class);
    target.topIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'topIndicator'", MagicIndicator.class);
    // ll_btn is both a field and a click target, so it is looked up once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_btn, "field 'llBtn' and method 'onViewClicked'");
    target.llBtn = Utils.castView(view, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    view2131690077 = view;
    // DebouncingOnClickListener drops repeat clicks in quick succession, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpInfo = Utils.findRequiredViewAsType(source, R.id.vp_info, "field 'vpInfo'", ViewPager.class);
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    target.flHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", FrameLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131689697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
    // These four views are click targets only; no fragment field is set for them.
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
    Info3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.pointGroup = null;
    target.topIndicator = null;
    target.llBtn = null;
    target.vpInfo = null;
    target.imgTop = null;
    target.tvCity = null;
    target.flSearch = null;
    target.flHeader = null;
    target.llContent = null;
    target.imgBack = null;
    target.clRoot = null;

    // Clearing each listener drops the anonymous listener that holds the fragment.
    view2131690077.setOnClickListener(null);
    view2131690077 = null;
    view2131689697.setOnClickListener(null);
    view2131689697 = null;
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
