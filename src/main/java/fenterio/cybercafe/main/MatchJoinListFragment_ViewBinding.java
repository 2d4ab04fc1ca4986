/*
 * Binds the fragment's RecyclerView and empty-label fields to views in the inflated layout, and
 * clears them again. Utils.findRequiredViewAsType fails in the constructor when a view is missing
 * or has another type. unbind sets target to null first, so a second call throws
 * IllegalStateException.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MatchJoinListFragment_ViewBinding implements Unbinder {
  private MatchJoinListFragment target;

  @UiThread
  public MatchJoinListFragment_ViewBinding(MatchJoinListFragment target, View source) {
    this.target = target;

    target.rcMatch = Utils.findRequiredViewAsType(source, R.id.rc_match, "field 'rcMatch'", RecyclerView.class);
    target.tvMatchEmpty = Utils.findRequiredViewAsType(source, R.id.tv_match_empty, "field 'tvMatchEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchJoinListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcMatch = null;
    target.tvMatchEmpty = null;
  }
}
