/*
 * Holds one clickable text view of the friend-selection screen. The constructor finds and casts
 * it, stores it on the activity and keeps its own reference; unbind nulls the activity's field
 * before removing the listener through that reference. A second unbind throws because target is
 * already null.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.R;

/**
 * Binds tv_discussion into SelectChatFriendsActivity and routes its clicks to onViewClick.
 */
public class SelectChatFriendsActivity_ViewBinding implements Unbinder {
  private SelectChatFriendsActivity target;

  private View tvDiscussionView;

  @UiThread
  public SelectChatFriendsActivity_ViewBinding(SelectChatFriendsActivity target) {
    // Searches from the window's decor view, so the activity's content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectChatFriendsActivity_ViewBinding(final SelectChatFriendsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_discussion, "field 'tvDiscussion' and method 'onViewClick'");
    target.tvDiscussion = Utils.castView(view, R.id.tv_discussion, "field 'tvDiscussion'", TextView.class);
    tvDiscussionView = view;
    // Debounced, so a rapid double tap reaches onViewClick once; the handler receives the tapped
    // view as p0.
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
    SelectChatFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDiscussion = null;

    tvDiscussionView.setOnClickListener(null);
    tvDiscussionView = null;
  }
}
