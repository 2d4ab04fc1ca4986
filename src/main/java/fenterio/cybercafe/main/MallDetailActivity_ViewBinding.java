/*
 * onViewClick receives the clicked view, so the activity must branch on its id to tell the three
 * clickable views apart. The constructor resolves each id under the given root and fails with a
 * field-named exception if one is missing or has the wrong type. unbind nulls the twenty fields,
 * detaches the three listeners and is valid only once.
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

/**
 * Binds MallDetailActivity's views; clicks on ll_back, ll_address and btn_exchange go to onViewClick.
 */
public class MallDetailActivity_ViewBinding implements Unbinder {
  private MallDetailActivity target;

  /**
   * These three references stand for the clickable fields but outlive their nulling, so unbind can
   * remove the listeners afterward.
   */
  private View btnExchangeView;
  private View llBackView;
  private View llAddressView;

  @UiThread
  public MallDetailActivity_ViewBinding(MallDetailActivity target) {
    // Binds against the decor view, so the ids may sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallDetailActivity_ViewBinding(final MallDetailActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first so the same object can take both the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_exchange, "field 'btnExchange' and method 'onViewClick'");
    target.btnExchange = Utils.castView(view, R.id.btn_exchange, "field 'btnExchange'", Button.class);
    btnExchangeView = view;
    // Debounced, so a quick double tap on btn_exchange produces a single onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imgUrl = Utils.findRequiredViewAsType(source, R.id.img_url, "field 'imgUrl'", ImageView.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // Plain display fields: each must exist with the stated class, but none gets a listener or
    // other setup here.
    target.tvOriginPoints = Utils.findRequiredViewAsType(source, R.id.tv_originPoints, "field 'tvOriginPoints'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvMyPoint = Utils.findRequiredViewAsType(source, R.id.tv_my_point, "field 'tvMyPoint'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'llDiscount'", LinearLayout.class);
    // Third clickable view. Its handler is the same onViewClick, so only the id separates it from
    // ll_back and btn_exchange.
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClick'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallDetailActivity target = this.target;
    // Guards against a double unbind; clearing this.target on the next line arms the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExchange = null;
    target.imgUrl = null;
    target.llActivityHead = null;
    target.llBack = null;
    target.imgRight = null;
    target.llRight = null;
    target.imgBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.tvOriginPoints = null;
    target.tvPoints = null;
    target.tvBalance = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvMyPoint = null;
    target.tvTime = null;
    target.tvDiscount = null;
    target.llDiscount = null;
    target.llAddress = null;
    target.tvAddress = null;

    // The binding's own references stay valid after the activity's fields are nulled, so the
    // listeners can still be removed here.
    btnExchangeView.setOnClickListener(null);
    btnExchangeView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
  }
}
