/*
 * Wires InfoDetailActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each id under the given root, casts it to the field's type and assigns it
 * into the activity. The five clickable views also get a debouncing listener that forwards the
 * clicked view to onViewClick, and they are kept in fields here so unbind can detach them. unbind
 * clears the target reference first, so a second call throws, then nulls every bound field and
 * removes each listener. Lookups are required, so a missing id or wrong view type fails during
 * construction rather than later.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.R;
import fenterio.cybercafe.widget.ImageWebView;

public class InfoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null means the bindings are already released.
   */
  private InfoDetailActivity target;

  /**
   * Views kept only so unbind can remove their click listeners; ll_info_share is among them
   * although the activity has no field for it.
   */
  private View viewLlBack;
  private View viewLlCommentPost;
  private View viewLlCollect;
  private View viewRlComment;
  private View viewLlInfoShare;

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoDetailActivity_ViewBinding(final InfoDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used for views that need both a field and a listener, so
    // the raw View stays available for setOnClickListener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // The debouncing listener ignores further clicks until it re-enables itself shortly
    // afterwards, so a quick double tap runs onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.wvDetail = Utils.findRequiredViewAsType(source, R.id.wv_detail, "field 'wvDetail'", ImageWebView.class);
    target.imgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'imgCollect'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvCreatTime = Utils.findRequiredViewAsType(source, R.id.tv_creat_time, "field 'tvCreatTime'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_comment_post, "field 'llCommentPost' and method 'onViewClick'");
    target.llCommentPost = Utils.castView(view, R.id.ll_comment_post, "field 'llCommentPost'", LinearLayout.class);
    viewLlCommentPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'llCollect' and method 'onViewClick'");
    target.llCollect = Utils.castView(view, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    viewLlCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    target.llCommentNumber = Utils.findRequiredViewAsType(source, R.id.ll_comment_number, "field 'llCommentNumber'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onViewClick'");
    target.rlComment = Utils.castView(view, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    viewRlComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Looked up only for its listener; the description names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.ll_info_share, "method 'onViewClick'");
    viewLlInfoShare = view;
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
    InfoDetailActivity target = this.target;
    // Guards against unbinding twice: the target is cleared before anything else, so a repeated
    // call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvHead = null;
    target.wvDetail = null;
    target.imgCollect = null;
    target.tvTitle = null;
    target.tvSource = null;
    target.tvAuthor = null;
    target.tvCreatTime = null;
    target.tvRight = null;
    target.imgRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.llCommentPost = null;
    target.llCollect = null;
    target.tvCommentNumber = null;
    target.llCommentNumber = null;
    target.rlComment = null;

    // Listeners are removed before the references are dropped, so the views no longer lead back to
    // the activity's onViewClick.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewLlCommentPost.setOnClickListener(null);
    viewLlCommentPost = null;
    viewLlCollect.setOnClickListener(null);
    viewLlCollect = null;
    viewRlComment.setOnClickListener(null);
    viewRlComment = null;
    viewLlInfoShare.setOnClickListener(null);
    viewLlInfoShare = null;
  }
}
