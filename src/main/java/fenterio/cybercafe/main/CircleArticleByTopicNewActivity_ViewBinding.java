/*
 * Fills CircleArticleByTopicNewActivity's view fields from its layout by id and nulls them again
 * on unbind. Each lookup fails at bind time if the view is missing or has another type. Only
 * fields are bound and no click listeners are attached, so unbind has nothing to detach, and a
 * second unbind call throws.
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
import butterknife.internal.Utils;

import com.scalified.fab.ActionButton;

public class CircleArticleByTopicNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null to mark the binding as cleared.
   */
  private CircleArticleByTopicNewActivity target;

  @UiThread
  public CircleArticleByTopicNewActivity_ViewBinding(CircleArticleByTopicNewActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleArticleByTopicNewActivity_ViewBinding(CircleArticleByTopicNewActivity target,
      View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvArticle'", RecyclerView.class);
    // actionButton is typed as the fab library's ActionButton, so the layout's view with this id
    // must be of that class.
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", ActionButton.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleArticleByTopicNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that uses them after unbind gets
    // null.
    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.imgRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.rvArticle = null;
    target.actionButton = null;
    target.llButton = null;
  }
}
