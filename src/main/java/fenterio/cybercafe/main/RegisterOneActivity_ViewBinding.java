/*
 * Connects RegisterOneActivity's fields to the views of its layout, and sends clicks on five of
 * them (ll_back, btn_get_code, btn_phone_reg, ll_weixin_reg, ll_qq_reg) to the activity's onClick.
 * Construction must happen after the layout exists, since each lookup fails when a view is
 * missing. unbind reverses it all and may be called only once.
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

public class RegisterOneActivity_ViewBinding implements Unbinder {
  private RegisterOneActivity target;

  /**
   * view2131689696 and the four fields after it hold the ll_back, btn_get_code, btn_phone_reg,
   * ll_weixin_reg and ll_qq_reg views in that order, so unbind can detach their listeners.
   */
  private View view2131689696;

  private View view2131690069;

  private View view2131690710;

  private View view2131690711;

  private View view2131690712;

  @UiThread
  public RegisterOneActivity_ViewBinding(RegisterOneActivity target) {
    // Looks the views up in the activity window's decor view, which holds the content set from its
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterOneActivity_ViewBinding(final RegisterOneActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception thrown when the id is missing or has the
    // wrong type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Clickable views are found and cast in two steps because the plain View is also kept and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131689696 = view;
    // DebouncingOnClickListener drops clicks that arrive again before the first one has been
    // handled, then hands the view to onClick.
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
    view2131690069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etMima = Utils.findRequiredViewAsType(source, R.id.et_mima, "field 'etMima'", EditText.class);
    target.etMimaConfirm = Utils.findRequiredViewAsType(source, R.id.et_mima_confirm, "field 'etMimaConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_phone_reg, "field 'btnPhoneReg' and method 'onClick'");
    target.btnPhoneReg = Utils.castView(view, R.id.btn_phone_reg, "field 'btnPhoneReg'", Button.class);
    view2131690710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin_reg, "field 'llWeixinReg' and method 'onClick'");
    target.llWeixinReg = Utils.castView(view, R.id.ll_weixin_reg, "field 'llWeixinReg'", LinearLayout.class);
    view2131690711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_reg, "field 'llQqReg' and method 'onClick'");
    target.llQqReg = Utils.castView(view, R.id.ll_qq_reg, "field 'llQqReg'", LinearLayout.class);
    view2131690712 = view;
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
    RegisterOneActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.etPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.etMima = null;
    target.etMimaConfirm = null;
    target.btnPhoneReg = null;
    target.llWeixinReg = null;
    target.llQqReg = null;
    target.llTopHead = null;

    // Listeners are removed so the views no longer refer back to the activity through their click
    // handlers.
    view2131689696.setOnClickListener(null);
    view2131689696 = null;
    view2131690069.setOnClickListener(null);
    view2131690069 = null;
    view2131690710.setOnClickListener(null);
    view2131690710 = null;
    view2131690711.setOnClickListener(null);
    view2131690711 = null;
    view2131690712.setOnClickListener(null);
    view2131690712 = null;
  }
}
