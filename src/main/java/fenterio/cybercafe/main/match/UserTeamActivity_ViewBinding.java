/*
 * Connects UserTeamActivity's header title and item list to views found by id under the given root
 * and sends back-row clicks to the activity's argument-less onClick. unbind clears all of them,
 * once.
 */
package fenterio.cybercafe.main.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.main.R;

public class UserTeamActivity_ViewBinding implements Unbinder {
  private UserTeamActivity target;

  private View llBackView;

  @UiThread
  public UserTeamActivity_ViewBinding(UserTeamActivity target) {
    // With no root given, lookups search the whole window through its decor view, so the
    // activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTeamActivity_ViewBinding(final UserTeamActivity target, View source) {
    this.target = target;

    View view;
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rvItem'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
    target.rvItem = null;

    // Removing the listener stops a late click from reaching an activity whose view fields are
    // already null.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
