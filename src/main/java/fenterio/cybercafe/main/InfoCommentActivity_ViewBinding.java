/*
 * Connects InfoCommentActivity's view fields to views found by id, either under the activity's
 * decor view or under a given root, and sends clicks on the back area and the post button to the
 * activity's onClick. The constructor looks up each required view and fails if one is missing or
 * has the wrong type. unbind may run only once: it clears every field, detaches the two click
 * listeners and drops the target.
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
import fenterio.cybercafe.interfacetool.TopicEditText;

public class InfoCommentActivity_ViewBinding implements Unbinder {
  private InfoCommentActivity target;

  private View viewLlBack;

  private View viewTvPostComment;

  @UiThread
  public InfoCommentActivity_ViewBinding(InfoCommentActivity target) {
    // The single-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoCommentActivity_ViewBinding(final InfoCommentActivity target, View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // This view is kept in viewLlBack so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // The debouncing listener filters rapid repeat clicks before passing the view to the
    // activity's onClick.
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
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", TopicEditText.class);
    // Like ll_back, the post button is bound both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_post_comment, "field 'tvPostComment' and method 'onClick'");
    target.tvPostComment = Utils.castView(view, R.id.tv_post_comment, "field 'tvPostComment'", TextView.class);
    viewTvPostComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoCommentActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.imgRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.rvComment = null;
    target.etComment = null;
    target.tvPostComment = null;
    target.tvNo = null;

    // Removing the listeners means the views no longer call back into the released activity.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvPostComment.setOnClickListener(null);
    viewTvPostComment = null;
  }
}
