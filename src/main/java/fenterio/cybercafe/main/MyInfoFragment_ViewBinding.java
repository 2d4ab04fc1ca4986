/*
 * Wires a fragment's list and empty-state label to views found under the given root, then releases
 * them in unbind. unbind can run only once after the constructor, because a second call throws.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyInfoFragment_ViewBinding implements Unbinder {
  private MyInfoFragment target;

  @UiThread
  public MyInfoFragment_ViewBinding(final MyInfoFragment target, View source) {
    this.target = target;

    // rvInfo is filled from the view with id rv_match, so the layout must hold a RecyclerView
    // under that id or binding throws here.
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'rvInfo'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInfo = null;
    target.tvEmpty = null;
  }
}
