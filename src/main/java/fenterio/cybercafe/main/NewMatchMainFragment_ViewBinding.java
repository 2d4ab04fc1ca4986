/*
 * Looks up the fragment's indicator strip, header row and content frame inside source and stores
 * them on the fragment. unbind later clears those three fields. No click listeners are set, so
 * unbind only nulls fields, and a second call throws because target is already null.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewMatchMainFragment_ViewBinding implements Unbinder {
  private NewMatchMainFragment target;

  @UiThread
  public NewMatchMainFragment_ViewBinding(NewMatchMainFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class. A fragment layout missing any of these ids therefore fails at bind time rather than
    // later.
    target.topIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'topIndicator'", MagicIndicator.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMatchMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topIndicator = null;
    target.llHead = null;
    target.container = null;
  }
}
