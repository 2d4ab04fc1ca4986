/*
 * Wires the views of InfoDetailVideoActivity's layout into the activity's fields and sends clicks
 * on four of them to its onClick. The constructor does every lookup at once against a root view.
 * unbind reverses it: it nulls each field it set and detaches the four listeners it installed.
 * unbind may run only once per binding, and after it the activity's view fields are null.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.interfacetool.MyRecyclerView;
import fenterio.cybercafe.video.SampleControlVideo;

/**
 * Holds the bound activity until unbind, which uses a null check on this field to detect a second
 * call.
 */
public class InfoDetailVideoActivity_ViewBinding implements Unbinder {
  private InfoDetailVideoActivity target;

  /**
   * Kept only so unbind can detach the click listener; the activity's own rlComment field is
   * nulled separately.
   */
  private View viewRlComment;

  private View viewLlCommentPost;

  private View viewLlCollect;

  /**
   * ll_info_share is bound for clicks alone, so this reference is the only handle to it and has no
   * matching activity field.
   */
  private View viewLlInfoShare;

  @UiThread
  public InfoDetailVideoActivity_ViewBinding(InfoDetailVideoActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoDetailVideoActivity_ViewBinding(final InfoDetailVideoActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife throws when the id is missing. A
    // renamed id therefore fails here at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onClick'");
    target.rlComment = Utils.castView(view, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    viewRlComment = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable posted after an
    // earlier click has run, so a double tap fires onClick once. The view is passed through so
    // onClick can tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'imgComment'", ImageView.class);
    target.imgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'imgCollect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'llCollect' and method 'onClick'");
    target.llCollect = Utils.castView(view, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    viewLlCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment_post, "field 'llCommentPost' and method 'onClick'");
    target.llCommentPost = Utils.castView(view, R.id.ll_comment_post, "field 'llCommentPost'", LinearLayout.class);
    viewLlCommentPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    // findRequiredViewAsType finds and casts in one step; a view of another class under
    // detail_player fails with an exception naming the field.
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", SampleControlVideo.class);
    target.activityDetailPlayer = Utils.findRequiredViewAsType(source, R.id.activity_detail_player, "field 'activityDetailPlayer'", RelativeLayout.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", MyRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCreatTime = Utils.findRequiredViewAsType(source, R.id.tv_creat_time, "field 'tvCreatTime'", TextView.class);
    target.changeSpeed = Utils.findRequiredViewAsType(source, R.id.change_speed, "field 'changeSpeed'", Button.class);
    target.llCommentNumber = Utils.findRequiredViewAsType(source, R.id.ll_comment_number, "field 'llCommentNumber'", LinearLayout.class);
    target.jump = Utils.findRequiredViewAsType(source, R.id.jump, "field 'jump'", Button.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.postDetailNestedScroll = Utils.findRequiredViewAsType(source, R.id.post_detail_nested_scroll, "field 'postDetailNestedScroll'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_info_share, "method 'onClick'");
    viewLlInfoShare = view;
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
    InfoDetailVideoActivity target = this.target;
    // Throws on a second unbind, since the first one nulls this.target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlComment = null;
    target.imgComment = null;
    target.imgCollect = null;
    target.llCollect = null;
    target.llCommentPost = null;
    target.tvCommentNumber = null;
    target.detailPlayer = null;
    target.activityDetailPlayer = null;
    target.rvVideo = null;
    target.tvTitle = null;
    target.tvCreatTime = null;
    target.changeSpeed = null;
    target.llCommentNumber = null;
    target.jump = null;
    target.tvSource = null;
    target.tvAuthor = null;
    target.postDetailNestedScroll = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity, which they keep
    // through the captured target.
    viewRlComment.setOnClickListener(null);
    viewRlComment = null;
    viewLlCommentPost.setOnClickListener(null);
    viewLlCommentPost = null;
    viewLlCollect.setOnClickListener(null);
    viewLlCollect = null;
    viewLlInfoShare.setOnClickListener(null);
    viewLlInfoShare = null;
  }
}
