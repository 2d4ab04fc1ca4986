/*
 * Connects MatchPopupWindow's annotated fields and click method to views found under a source
 * view, and undoes that on unbind. The constructor looks up the required empty view and flow
 * layout, assigns them to the target, and wires a debounced click on the empty view to
 * onEmptyClick. unbind nulls those fields, removes that click listener and clears the target.
 */
package fenterio.cybercafe.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import fenterio.cybercafe.main.R;

public class MatchPopupWindow_ViewBinding<T extends MatchPopupWindow> implements Unbinder {
  protected T target;

  private View emptyClickView;

  @UiThread
  public MatchPopupWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView' and method 'onEmptyClick'");
    target.emptyView = Utils.castView(view, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    // Kept so unbind can remove the click listener set below.
    emptyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyClick();
      }
    });
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;
    target.flowLayout = null;

    emptyClickView.setOnClickListener(null);
    emptyClickView = null;

    this.target = null;
  }
}
