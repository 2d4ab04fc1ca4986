/*
 * Butter Knife binding for StartChatMultiActivity. It fills etGroupName, rvFriend and tvDone.
 * Clicks on tv_done, iv_back and tv_discussion go through debouncing listeners to onViewClick.
 * Each clickable view is kept in a field so unbind can remove its listener. unbind clears the
 * activity fields and listeners and throws on a second call.
 */
package fenterio.cybercafe.main.circle.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.main.R;

public class StartChatMultiActivity_ViewBinding implements Unbinder {
  private StartChatMultiActivity target;

  private View tvDoneView;

  private View ivBackView;

  private View tvDiscussionView;

  @UiThread
  public StartChatMultiActivity_ViewBinding(StartChatMultiActivity target) {
    // Uses the window's decor view as the source, so the activity's layout must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartChatMultiActivity_ViewBinding(final StartChatMultiActivity target, View source) {
    this.target = target;

    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    target.rvFriend = Utils.findRequiredViewAsType(source, R.id.rv_friend, "field 'rvFriend'", RecyclerView.class);
    View view;
    // tv_done is both a bound field and a click source, so it is looked up once as a plain View.
    // castView then checks that it is a TextView. The quoted text names both uses in any error.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onViewClick'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discussion, "method 'onViewClick'");
    tvDiscussionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartChatMultiActivity target = this.target;
    // target is nulled first, so a repeated unbind fails here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupName = null;
    target.rvFriend = null;
    target.tvDone = null;

    // Each listener is removed before its view reference is dropped, so none of the three views
    // can still call onViewClick on the released activity.
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvDiscussionView.setOnClickListener(null);
    tvDiscussionView = null;
  }
}
