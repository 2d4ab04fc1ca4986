/*
 * Binds SetPushActivity's views by id and routes its clicks. The constructor looks up every bound
 * field in the given root view and assigns it straight into the activity's fields. For the seven
 * clickable rows it also installs a listener that forwards to the activity's onClick and keeps a
 * reference to that row. unbind() then nulls the activity's fields and removes those listeners,
 * and it may be called only once per binding.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.R;

public class SetPushActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private SetPushActivity target;

  /**
   * Each clickable row is kept in its own field so unbind can detach exactly the listeners this
   * class installed, even after the activity's own fields are nulled.
   */
  private View llBackClickView;
  private View llTaskClickView;
  private View llServiceClickView;
  private View llPushClickView;
  private View llCybercafeClickView;
  private View llStartClickView;
  private View llEndClickView;

  @UiThread
  public SetPushActivity_ViewBinding(SetPushActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPushActivity_ViewBinding(final SetPushActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception whose message includes this description if the id
    // is missing from the layout, so a layout change that drops a view fails at bind time instead
    // of later in the activity.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Looks up the view first, then casts it separately, because the same view is needed both as
    // the typed field and as the click target.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before an earlier click has
    // been handled, which keeps a fast double tap from posting the same toggle twice. All seven
    // rows forward to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    target.rlTaskOff = Utils.findRequiredViewAsType(source, R.id.rl_task_off, "field 'rlTaskOff'", RelativeLayout.class);
    target.rlTaskNo = Utils.findRequiredViewAsType(source, R.id.rl_task_no, "field 'rlTaskNo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_task, "field 'llTask' and method 'onClick'");
    target.llTask = Utils.castView(view, R.id.ll_task, "field 'llTask'", LinearLayout.class);
    llTaskClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.rlServiceOff = Utils.findRequiredViewAsType(source, R.id.rl_service_off, "field 'rlServiceOff'", RelativeLayout.class);
    target.rlServiceNo = Utils.findRequiredViewAsType(source, R.id.rl_service_no, "field 'rlServiceNo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onClick'");
    target.llService = Utils.castView(view, R.id.ll_service, "field 'llService'", LinearLayout.class);
    llServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.rlSystemOff = Utils.findRequiredViewAsType(source, R.id.rl_system_off, "field 'rlSystemOff'", RelativeLayout.class);
    target.rlSystemNo = Utils.findRequiredViewAsType(source, R.id.rl_system_no, "field 'rlSystemNo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_push, "field 'llPush' and method 'onClick'");
    target.llPush = Utils.castView(view, R.id.ll_push, "field 'llPush'", LinearLayout.class);
    llPushClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.rlBarOff = Utils.findRequiredViewAsType(source, R.id.rl_bar_off, "field 'rlBarOff'", RelativeLayout.class);
    target.rlBarNo = Utils.findRequiredViewAsType(source, R.id.rl_bar_no, "field 'rlBarNo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_cybercafe, "field 'llCybercafe' and method 'onClick'");
    target.llCybercafe = Utils.castView(view, R.id.ll_cybercafe, "field 'llCybercafe'", LinearLayout.class);
    llCybercafeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_start, "field 'llStart' and method 'onClick'");
    target.llStart = Utils.castView(view, R.id.ll_start, "field 'llStart'", LinearLayout.class);
    llStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_end, "field 'llEnd' and method 'onClick'");
    target.llEnd = Utils.castView(view, R.id.ll_end, "field 'llEnd'", LinearLayout.class);
    llEndClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPushActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so code in the activity
    // that touches them after unbinding hits a null reference.
    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.imgRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.rlTaskOff = null;
    target.rlTaskNo = null;
    target.llTask = null;
    target.rlServiceOff = null;
    target.rlServiceNo = null;
    target.llService = null;
    target.rlSystemOff = null;
    target.rlSystemNo = null;
    target.llPush = null;
    target.rlBarOff = null;
    target.rlBarNo = null;
    target.llCybercafe = null;
    target.startTime = null;
    target.llStart = null;
    target.endTime = null;
    target.llEnd = null;

    // Removing the listeners breaks the link from each view back to the activity through its
    // listener, so the views no longer hold the activity after unbinding.
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    llTaskClickView.setOnClickListener(null);
    llTaskClickView = null;
    llServiceClickView.setOnClickListener(null);
    llServiceClickView = null;
    llPushClickView.setOnClickListener(null);
    llPushClickView = null;
    llCybercafeClickView.setOnClickListener(null);
    llCybercafeClickView = null;
    llStartClickView.setOnClickListener(null);
    llStartClickView = null;
    llEndClickView.setOnClickListener(null);
    llEndClickView = null;
  }
}
