/*
 * Binds MallCommodityListActivity's header views and its list. The constructor assigns eight
 * fields from a root view and keeps the ll_back view, and unbind reverses that, once only.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MallCommodityListActivity's views; a click on ll_back goes to onClick.
 */
public class MallCommodityListActivity_ViewBinding implements Unbinder {
  private MallCommodityListActivity target;

  /**
   * A separate handle to ll_back, so its listener can still be detached after target.llBack is
   * nulled.
   */
  private View llBackView;

  @UiThread
  public MallCommodityListActivity_ViewBinding(MallCommodityListActivity target) {
    // Activity form: searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallCommodityListActivity_ViewBinding(final MallCommodityListActivity target, View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Debounced: a click that arrives before the listener re-enables after an earlier one is
    // ignored, so one tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    // The layout id rc_commodity is bound to the field mRecyclerView, so a layout without
    // rc_commodity fails at construction time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_commodity, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCommodityListActivity target = this.target;
    // A second call throws, because the first set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.imgRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.mRecyclerView = null;

    // Clears the listener, which holds the activity through the captured target.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
