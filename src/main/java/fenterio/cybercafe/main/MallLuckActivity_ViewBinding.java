/*
 * Connects MallLuckActivity's annotated fields and click handler to its layout. The constructor
 * finds each view by id under a source view and assigns it to the activity's field. For the five
 * clickable views, it also attaches a debouncing listener that forwards to the activity's single
 * onClick switch. Those five views are kept so that unbind can detach their listeners and null
 * every bound field. unbind is allowed once only.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.luckview.LuckPanLayout;
import fenterio.cybercafe.luckview.RotatePan;

public class MallLuckActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value here is how a second unbind call is detected.
   */
  private MallLuckActivity target;

  /**
   * This and the next four fields hold the views given click listeners, so unbind can remove the
   * listeners after the activity's fields are cleared.
   */
  private View view2131690278;

  private View view2131689696;

  private View view2131689857;

  private View view2131690279;

  private View view2131690280;

  @UiThread
  public MallLuckActivity_ViewBinding(MallLuckActivity target) {
    // Uses the window's decor view as the source, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallLuckActivity_ViewBinding(final MallLuckActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is absent or the view has a different
    // type, so layout mismatches show up at bind time.
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.rotatePan = Utils.findRequiredViewAsType(source, R.id.rotatePan, "field 'rotatePan'", RotatePan.class);
    // Clickable views are found and cast in two steps so the untyped View can be stored and used
    // for the listener.
    view = Utils.findRequiredView(source, R.id.go, "field 'go' and method 'onClick'");
    target.go = Utils.castView(view, R.id.go, "field 'go'", ImageView.class);
    view2131690278 = view;
    // Forwards to MallLuckActivity.onClick, which switches on the view id. Clicks repeated in
    // quick succession are dropped before reaching it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.luckpanLayout = Utils.findRequiredViewAsType(source, R.id.luckpan_layout, "field 'luckpanLayout'", LuckPanLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131689696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    view2131689857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_jilu, "field 'btnJilu' and method 'onClick'");
    target.btnJilu = Utils.castView(view, R.id.btn_jilu, "field 'btnJilu'", Button.class);
    view2131690279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guize, "field 'btnGuize' and method 'onClick'");
    target.btnGuize = Utils.castView(view, R.id.btn_guize, "field 'btnGuize'", Button.class);
    view2131690280 = view;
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
    MallLuckActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoint = null;
    target.rotatePan = null;
    target.go = null;
    target.luckpanLayout = null;
    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.imgRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.btnJilu = null;
    target.btnGuize = null;

    // Removes each listener so the views no longer hold anonymous classes that refer to the
    // activity.
    view2131690278.setOnClickListener(null);
    view2131690278 = null;
    view2131689696.setOnClickListener(null);
    view2131689696 = null;
    view2131689857.setOnClickListener(null);
    view2131689857 = null;
    view2131690279.setOnClickListener(null);
    view2131690279 = null;
    view2131690280.setOnClickListener(null);
    view2131690280 = null;
  }
}
