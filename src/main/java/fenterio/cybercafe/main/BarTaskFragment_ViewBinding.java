/*
 * Sets BarTaskFragment's recyclerView from the source view on construction and nulls it on unbind.
 * A missing or mistyped view throws at binding time.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BarTaskFragment_ViewBinding implements Unbinder {
  private BarTaskFragment target;

  @UiThread
  public BarTaskFragment_ViewBinding(BarTaskFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarTaskFragment target = this.target;
    // unbind may run only once. The second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
