/*
 * Looks up each view of CdkExchangeActivity's layout by id and stores it in the matching activity
 * field. Binding fails at once if a required view is missing or has the wrong type. The four
 * clickable containers are also kept in this object so unbind can detach their listeners. unbind
 * then nulls every field, and it can run only once per binding.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects CdkExchangeActivity's fields to its layout views. Clicks on ll_back, ll_right, btn_get
 * and ll_cdk are routed to target.onClick.
 */
public class CdkExchangeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind call sees that and throws.
   */
  private CdkExchangeActivity target;

  /**
   * Kept only so unbind can remove the click listeners set here; the other views need no reference
   * in this object.
   */
  private View backView;
  private View rightView;
  private View btnGetView;
  private View cdkView;

  @UiThread
  public CdkExchangeActivity_ViewBinding(CdkExchangeActivity target) {
    // The activity's decor view is used as the search root, so any view in its window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CdkExchangeActivity_ViewBinding(final CdkExchangeActivity target, View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Clickable views are fetched as plain View first and then cast for the field, so the same
    // reference can receive the listener and be stored for unbind.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backView = view;
    // The debouncing listener ignores further taps until its reset is posted back to the main
    // thread, so a quick double tap runs onClick once.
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
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    target.etCdk = Utils.findRequiredViewAsType(source, R.id.et_cdk, "field 'etCdk'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get, "field 'btnGet' and method 'onClick'");
    target.btnGet = Utils.castView(view, R.id.btn_get, "field 'btnGet'", Button.class);
    btnGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wvCdkInstr = Utils.findRequiredViewAsType(source, R.id.wv_cdk_instr, "field 'wvCdkInstr'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_cdk, "field 'llCdk' and method 'onClick'");
    target.llCdk = Utils.castView(view, R.id.ll_cdk, "field 'llCdk'", LinearLayout.class);
    cdkView = view;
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
    CdkExchangeActivity target = this.target;
    // Guards against unbinding twice, which would otherwise reach the already-nulled listener
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views, so code that runs after
    // unbind sees null.
    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.imgRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.etCdk = null;
    target.btnGet = null;
    target.wvCdkInstr = null;
    target.llCdk = null;

    // Each listener is detached while its view is still referenced. Once the view reference is
    // nulled it can no longer be reached to remove the listener, and the listener would keep
    // pointing at the activity.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    btnGetView.setOnClickListener(null);
    btnGetView = null;
    cdkView.setOnClickListener(null);
    cdkView = null;
  }
}
