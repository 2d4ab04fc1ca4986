/*
 * Binds JoinMessageFragment's rv_item RecyclerView: the constructor looks the view up in the
 * source and assigns it to the fragment's field. unbind clears both that field and the stored
 * target.
 */
package fenterio.cybercafe.main.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenterio.cybercafe.main.R;

public class JoinMessageFragment_ViewBinding implements Unbinder {
  private JoinMessageFragment target;

  @UiThread
  public JoinMessageFragment_ViewBinding(JoinMessageFragment target, View source) {
    this.target = target;

    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rvItem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinMessageFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItem = null;
  }
}
