/*
 * Finds the tv_phone text view under source, stores it on the activity and routes its debounced
 * taps to onViewClick. unbind nulls the field and removes that listener, and throws if run twice.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetBoundActivity_ViewBinding implements Unbinder {
  private SetBoundActivity target;

  private View viewTvPhone;

  @UiThread
  public SetBoundActivity_ViewBinding(SetBoundActivity target) {
    // Uses the decor view as root, so it must run after the content layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetBoundActivity_ViewBinding(final SetBoundActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClick'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    viewTvPhone = view;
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
    SetBoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;

    // Removing the listener drops the view's hold on the activity, which the anonymous class
    // captured.
    viewTvPhone.setOnClickListener(null);
    viewTvPhone = null;
  }
}
