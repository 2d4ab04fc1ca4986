/*
 * Connects SetOneActivity's annotated view fields and its onViewClick method to views of the
 * layout, and undoes that connection. The constructor looks up each required view, casts it into
 * the matching target field, and gives each of the seven clickable rows a debouncing listener that
 * forwards to onViewClick. It keeps its own reference to each clickable view so that unbind can
 * detach those listeners after the target fields are cleared. unbind nulls every field and
 * listener and may be called only once.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.R;
import fenterio.cybercafe.interfacetool.CircularImage;

public class SetOneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private SetOneActivity target;

  /**
   * Separate references to the clickable views, kept so that unbind can still remove their
   * listeners after the target's fields are nulled.
   */
  private View llBackView;

  private View llSetView;

  private View llSetBoundView;

  private View llPushView;

  private View llFankuiView;

  private View llGoView;

  private View llPlayStatusView;

  @UiThread
  public SetOneActivity_ViewBinding(SetOneActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetOneActivity_ViewBinding(final SetOneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and puts
    // the quoted field description in the message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Clickable rows are looked up once, then both cast into the field and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a fast double tap reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircularImage.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_set, "field 'llSet' and method 'onViewClick'");
    target.llSet = Utils.castView(view, R.id.ll_set, "field 'llSet'", LinearLayout.class);
    llSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setBound, "field 'llSetBound' and method 'onViewClick'");
    target.llSetBound = Utils.castView(view, R.id.ll_setBound, "field 'llSetBound'", LinearLayout.class);
    llSetBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_push, "field 'llPush' and method 'onViewClick'");
    target.llPush = Utils.castView(view, R.id.ll_push, "field 'llPush'", LinearLayout.class);
    llPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fankui, "field 'llFankui' and method 'onViewClick'");
    target.llFankui = Utils.castView(view, R.id.ll_fankui, "field 'llFankui'", LinearLayout.class);
    llFankuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_go, "field 'llGo' and method 'onViewClick'");
    target.llGo = Utils.castView(view, R.id.ll_go, "field 'llGo'", LinearLayout.class);
    llGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvPlayStatus = Utils.findRequiredViewAsType(source, R.id.tv_play_status, "field 'tvPlayStatus'", TextView.class);
    // ll_play_status has no field in the activity, so only its listener is attached and no cast is
    // made.
    view = Utils.findRequiredView(source, R.id.ll_play_status, "method 'onViewClick'");
    llPlayStatusView = view;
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
    SetOneActivity target = this.target;
    // A second call to unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.imgRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.llSet = null;
    target.llSetBound = null;
    target.llPush = null;
    target.llFankui = null;
    target.tvVersion = null;
    target.llGo = null;
    target.tvPlayStatus = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener classes.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llSetView.setOnClickListener(null);
    llSetView = null;
    llSetBoundView.setOnClickListener(null);
    llSetBoundView = null;
    llPushView.setOnClickListener(null);
    llPushView = null;
    llFankuiView.setOnClickListener(null);
    llFankuiView = null;
    llGoView.setOnClickListener(null);
    llGoView = null;
    llPlayStatusView.setOnClickListener(null);
    llPlayStatusView = null;
  }
}
