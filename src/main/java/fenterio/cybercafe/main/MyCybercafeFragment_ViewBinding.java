/*
 * Binds MyCybercafeFragment's tv_no text and its list from the fragment's root; unbind releases
 * both, once only.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyCybercafeFragment_ViewBinding implements Unbinder {
  private MyCybercafeFragment target;

  @UiThread
  public MyCybercafeFragment_ViewBinding(MyCybercafeFragment target, View source) {
    this.target = target;

    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    // The layout id id_Recyclerview maps to the field mRecyclerView, so a layout without that id
    // fails here at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_Recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCybercafeFragment target = this.target;
    // Throws on a second call, because the first cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNo = null;
    target.mRecyclerView = null;
  }
}
