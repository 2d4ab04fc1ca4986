/*
 * Connects CircleMessageFragment's view fields and click handling to views found under a given
 * root view. The constructor looks up each required view by id, assigns it to the target, and
 * wires three row layouts to the fragment's onClick through a debouncing listener, keeping those
 * three views in fields. unbind reverses this: it nulls the target's fields and detaches the three
 * listeners, and it can run only once.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CircleMessageFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private CircleMessageFragment target;

  /**
   * Kept so that unbind can remove the click listener from this same view.
   */
  private View view2131689994;

  private View view2131689967;

  private View view2131690000;

  @UiThread
  public CircleMessageFragment_ViewBinding(final CircleMessageFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.imgAboutMe = Utils.findRequiredViewAsType(source, R.id.img_about_me, "field 'imgAboutMe'", ImageView.class);
    target.imgAboutMeRed = Utils.findRequiredViewAsType(source, R.id.img_about_me_red, "field 'imgAboutMeRed'", ImageView.class);
    target.tvAboutMe = Utils.findRequiredViewAsType(source, R.id.tv_about_me, "field 'tvAboutMe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_about_me, "field 'llAboutMe' and method 'onClick'");
    target.llAboutMe = Utils.castView(view, R.id.ll_about_me, "field 'llAboutMe'", LinearLayout.class);
    view2131689994 = view;
    // The debouncing listener drops a click that arrives right after another before it calls the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgConcern = Utils.findRequiredViewAsType(source, R.id.img_concern, "field 'imgConcern'", ImageView.class);
    target.imgConcernRed = Utils.findRequiredViewAsType(source, R.id.img_concern_red, "field 'imgConcernRed'", ImageView.class);
    target.tvConcern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_concern, "field 'llConcern' and method 'onClick'");
    target.llConcern = Utils.castView(view, R.id.ll_concern, "field 'llConcern'", LinearLayout.class);
    view2131689967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_group, "field 'llNewGroup' and method 'onClick'");
    target.llNewGroup = Utils.castView(view, R.id.ll_new_group, "field 'llNewGroup'", LinearLayout.class);
    view2131690000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.conversationlist = Utils.findRequiredViewAsType(source, R.id.conversationlist, "field 'conversationlist'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMessageFragment target = this.target;
    // A second call throws instead of working on a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAboutMe = null;
    target.imgAboutMeRed = null;
    target.tvAboutMe = null;
    target.llAboutMe = null;
    target.imgConcern = null;
    target.imgConcernRed = null;
    target.tvConcern = null;
    target.llConcern = null;
    target.llNewGroup = null;
    target.conversationlist = null;

    // Detaching the listeners means these views no longer hold a reference to the fragment through
    // them.
    view2131689994.setOnClickListener(null);
    view2131689994 = null;
    view2131689967.setOnClickListener(null);
    view2131689967 = null;
    view2131690000.setOnClickListener(null);
    view2131690000 = null;
  }
}
