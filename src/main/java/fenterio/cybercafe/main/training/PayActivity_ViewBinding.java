/*
 * Wires up the payment screen. Ten views, from the header and background image to the price
 * fields, the content editor, the cbAlipay and cbWxpay check boxes and the pay button, are found
 * under the given root and stored on PayActivity. The pay button, the back row and the alipay and
 * wxpay rows all send clicks, with the clicked view, to onViewClick. unbind may run once; it nulls
 * every stored view and removes all four listeners.
 */
package fenterio.cybercafe.main.training;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.interfacetool.BottomDividerTextView;
import fenterio.cybercafe.interfacetool.MultiLineWithDoneEditText;
import fenterio.cybercafe.main.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * The four clickable views, held only so unbind can detach their listeners; btnPayView is the
   * same object as target.btnPay.
   */
  private View llBackView;
  private View llAlipayView;
  private View llWxpayView;
  private View btnPayView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", BottomDividerTextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", MultiLineWithDoneEditText.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    target.cbWxpay = Utils.findRequiredViewAsType(source, R.id.cb_wxpay, "field 'cbWxpay'", CheckBox.class);
    // btn_pay is both a field and a click source, so it is found once as a plain View and then
    // cast to Button; the cast throws if the layout has a different view type at that id.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The alipay and wxpay rows get listeners but no fields, so the activity sees them only as the
    // view passed to onViewClick.
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onViewClick'");
    llAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wxpay, "method 'onViewClick'");
    llWxpayView = view;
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
    PayActivity target = this.target;
    // The first call nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the bindings are
    // cleared.
    target.tvHead = null;
    target.llActivityHead = null;
    target.imgBackground = null;
    target.tvGameName = null;
    target.etPrice = null;
    target.tvPrice = null;
    target.etContent = null;
    target.cbAlipay = null;
    target.cbWxpay = null;
    target.btnPay = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    llAlipayView.setOnClickListener(null);
    llAlipayView = null;
    llWxpayView.setOnClickListener(null);
    llWxpayView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
