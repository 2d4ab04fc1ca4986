/*
 * Binds InfoManagementActivity's header views and two text-and-list pairs, tv_no_add with
 * rv_no_add and tv_add with rv_add. Only ll_back gets a click listener, and it forwards to the
 * activity's onClick. unbind nulls the eleven fields, detaches that one listener and must not be
 * called twice.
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

public class InfoManagementActivity_ViewBinding implements Unbinder {
  private InfoManagementActivity target;

  /**
   * The ll_back view, kept so unbind can clear its listener even after the activity's llBack field
   * is nulled.
   */
  private View viewLlBack;

  @UiThread
  public InfoManagementActivity_ViewBinding(InfoManagementActivity target) {
    // Convenience form that binds against the decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoManagementActivity_ViewBinding(final InfoManagementActivity target, View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Found once and used both for the llBack field and for the listener, so the field and the
    // clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // Debounced, so a second tap that arrives before the earlier click's re-enable has run is
    // ignored and onClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    target.tvNoAdd = Utils.findRequiredViewAsType(source, R.id.tv_no_add, "field 'tvNoAdd'", TextView.class);
    target.rvNoAdd = Utils.findRequiredViewAsType(source, R.id.rv_no_add, "field 'rvNoAdd'", RecyclerView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.rvAdd = Utils.findRequiredViewAsType(source, R.id.rv_add, "field 'rvAdd'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoManagementActivity target = this.target;
    // Fails fast if unbind already ran; this.target is cleared next so the check works on the
    // following call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.imgRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.tvNoAdd = null;
    target.rvNoAdd = null;
    target.tvAdd = null;
    target.rvAdd = null;

    // Works after the fields are nulled because it uses this binding's own reference, not
    // target.llBack.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
  }
}
