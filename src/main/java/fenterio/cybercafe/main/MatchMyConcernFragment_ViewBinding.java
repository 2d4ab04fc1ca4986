/*
 * Binds MatchMyConcernFragment's rv_match list and tv_empty text from the fragment's root view;
 * unbind clears both, once only.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MatchMyConcernFragment_ViewBinding implements Unbinder {
  private MatchMyConcernFragment target;

  /**
   * Only a root-taking constructor exists and there is no window lookup, so the caller must pass
   * the fragment's inflated view.
   */
  @UiThread
  public MatchMyConcernFragment_ViewBinding(MatchMyConcernFragment target, View source) {
    this.target = target;

    target.rvMatch = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'rvMatch'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchMyConcernFragment target = this.target;
    // Throws if called again after the fields were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMatch = null;
    target.tvEmpty = null;
  }
}
