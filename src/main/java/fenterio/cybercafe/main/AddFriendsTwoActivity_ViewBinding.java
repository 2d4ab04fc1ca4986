/*
 * ButterKnife-style binder for AddFriendsTwoActivity. It looks up the title bar views, the list
 * and the empty-state text in a source view and assigns them to the activity's fields. Clicks on
 * the back area go to the activity's onClick. unbind may run only once; after it, the fields are
 * null and the back area has no listener.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.R;

/**
 * Binds the title bar and the list into AddFriendsTwoActivity and routes clicks on ll_back to
 * onClick.
 */
public class AddFriendsTwoActivity_ViewBinding implements Unbinder {
  private AddFriendsTwoActivity target;

  private View llBackView;

  @UiThread
  public AddFriendsTwoActivity_ViewBinding(AddFriendsTwoActivity target) {
    // Binding to the activity itself searches its window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendsTwoActivity_ViewBinding(final AddFriendsTwoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is absent or has the
    // wrong type, so a layout change shows up at bind time.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    // Kept so that unbind can still detach the listener after the field has been cleared.
    llBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, and passes the clicked view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    target.idRecyclerview = Utils.findRequiredViewAsType(source, R.id.id_Recyclerview, "field 'idRecyclerview'", RecyclerView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendsTwoActivity target = this.target;
    // A second call fails here instead of clearing an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.imgRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.idRecyclerview = null;
    target.tvNo = null;

    // Removing the listener ends the anonymous listener's reference to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
