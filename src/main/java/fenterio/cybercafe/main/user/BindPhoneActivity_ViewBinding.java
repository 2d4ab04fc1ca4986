/*
 * Binds the phone-binding screen. The header, the phone and verification-code fields, the send
 * button and the right-hand text are set on BindPhoneActivity. The send button, the back row and
 * the right-hand row all report clicks, with the clicked view, to onViewClick. unbind may run once
 * and undoes both the fields and the three listeners.
 */
package fenterio.cybercafe.main.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.main.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Clickable views kept only for unbind; viewBtnSend is the same object as target.btnSend.
   */
  private View viewLlBack;
  private View viewBtnSend;
  private View viewLlRight;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    // btn_send is needed as both a field and a listener source, so it is looked up once and then
    // cast to Button, which throws if that id is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_right is bound as a field only; clicks are taken on the separate ll_right view below.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onViewClick'");
    viewLlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // The first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
    target.etPhone = null;
    target.etVerify = null;
    target.btnSend = null;
    target.tvRight = null;

    // Detaching the listeners keeps a late click from calling onViewClick after the fields are
    // null.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewLlRight.setOnClickListener(null);
    viewLlRight = null;
  }
}
