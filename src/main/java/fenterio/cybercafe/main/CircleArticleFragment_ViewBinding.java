/*
 * Fills CircleArticleFragment's list, refresh, empty-text and action button fields from a given
 * root view, and nulls them on unbind. A fragment has no window to search, so the caller passes
 * the fragment's view; a second unbind throws.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scalified.fab.ActionButton;

public class CircleArticleFragment_ViewBinding implements Unbinder {
  private CircleArticleFragment target;

  @UiThread
  public CircleArticleFragment_ViewBinding(CircleArticleFragment target, View source) {
    this.target = target;

    target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvArticle'", RecyclerView.class);
    target.slArticle = Utils.findRequiredViewAsType(source, R.id.sl_article, "field 'slArticle'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", ActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleArticleFragment target = this.target;
    // A cleared binding has a null target, so a repeated unbind fails here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArticle = null;
    target.slArticle = null;
    target.tvEmpty = null;
    target.actionButton = null;
  }
}
