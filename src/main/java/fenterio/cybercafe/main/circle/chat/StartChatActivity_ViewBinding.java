/*
 * Butter Knife binding for StartChatActivity. The constructor fills four view fields from the
 * source tree. It also attaches debouncing click listeners to ll_back and tv_discussion that
 * forward to onViewClick. Those two views are kept in fields so unbind can detach their listeners.
 * unbind clears every field it set and throws if called a second time.
 */
package fenterio.cybercafe.main.circle.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.main.R;

public class StartChatActivity_ViewBinding implements Unbinder {
  private StartChatActivity target;

  private View llBackView;

  private View tvDiscussionView;

  @UiThread
  public StartChatActivity_ViewBinding(StartChatActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartChatActivity_ViewBinding(final StartChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.rvFriend = Utils.findRequiredViewAsType(source, R.id.rv_friend, "field 'rvFriend'", RecyclerView.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.srlFriend = Utils.findRequiredViewAsType(source, R.id.srl_friend, "field 'srlFriend'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    llBackView = view;
    // The debouncing listener ignores repeat clicks until the current one has been handled, so one
    // quick double tap cannot, for example, start StartChatMultiActivity twice.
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
    StartChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
    target.rvFriend = null;
    target.etKeyword = null;
    target.srlFriend = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the released activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvDiscussionView.setOnClickListener(null);
    tvDiscussionView = null;
  }
}
