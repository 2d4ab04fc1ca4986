/*
 * Butter Knife binding for MyDiscussionActivity. The constructor looks up tv_head in the given
 * view tree and stores it in the activity's tvHead field; by default that tree is the window's
 * decor view. unbind clears the field again.
 */
package fenterio.cybercafe.main.circle.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenterio.cybercafe.main.R;

public class MyDiscussionActivity_ViewBinding implements Unbinder {
  private MyDiscussionActivity target;

  @UiThread
  public MyDiscussionActivity_ViewBinding(MyDiscussionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDiscussionActivity_ViewBinding(MyDiscussionActivity target, View source) {
    this.target = target;

    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDiscussionActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
  }
}
