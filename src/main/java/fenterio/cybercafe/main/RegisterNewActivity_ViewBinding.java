/*
 * Connects RegisterNewActivity's fields and clicks to its layout. The constructor looks up each
 * view by id, stores it in the matching activity field, and for the five clickable views installs
 * a listener that forwards to onClick. unbind reverses this, so it must come after construction
 * and only once.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  private RegisterNewActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity
   * fields are nulled.
   */
  private View viewLlBack;
  private View viewBtnGetCode;
  private View viewBtnPhoneReg;
  private View viewLlWeixinReg;
  private View viewLlQqReg;

  @UiThread
  public RegisterNewActivity_ViewBinding(RegisterNewActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterNewActivity_ViewBinding(final RegisterNewActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Clickable views are found first and cast second, because the raw view is also kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // Forwards to onClick while filtering rapid repeat clicks, so a fast double tap does not run a
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    viewBtnGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_reg, "field 'btnPhoneReg' and method 'onClick'");
    target.btnPhoneReg = Utils.castView(view, R.id.btn_phone_reg, "field 'btnPhoneReg'", Button.class);
    viewBtnPhoneReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin_reg, "field 'llWeixinReg' and method 'onClick'");
    target.llWeixinReg = Utils.castView(view, R.id.ll_weixin_reg, "field 'llWeixinReg'", LinearLayout.class);
    viewLlWeixinReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_reg, "field 'llQqReg' and method 'onClick'");
    target.llQqReg = Utils.castView(view, R.id.ll_qq_reg, "field 'llQqReg'", LinearLayout.class);
    viewLlQqReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTopHead = Utils.findRequiredViewAsType(source, R.id.ll_top_head, "field 'llTopHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterNewActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.etPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.btnPhoneReg = null;
    target.llWeixinReg = null;
    target.llQqReg = null;
    target.llTopHead = null;

    // Removing each listener drops the views' references back to the activity.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewBtnGetCode.setOnClickListener(null);
    viewBtnGetCode = null;
    viewBtnPhoneReg.setOnClickListener(null);
    viewBtnPhoneReg = null;
    viewLlWeixinReg.setOnClickListener(null);
    viewLlWeixinReg = null;
    viewLlQqReg.setOnClickListener(null);
    viewLlQqReg = null;
  }
}
