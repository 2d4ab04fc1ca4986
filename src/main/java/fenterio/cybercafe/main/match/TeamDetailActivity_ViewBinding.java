/*
 * Binds the team detail screen's views to the fields of TeamDetailActivity and routes clicks from
 * six of them to its single onViewClick method. The constructor looks up each id in the source
 * view, stores the view on the activity, and keeps the clickable views in this binder's own
 * fields. unbind undoes both steps: it clears the activity's view fields, then detaches every
 * click listener. A binder can be unbound only once.
 */
package fenterio.cybercafe.main.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.interfacetool.BottomDividerTextView;
import fenterio.cybercafe.main.R;

public class TeamDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private TeamDetailActivity target;

  /**
   * These fields keep each view that has a click listener, so unbind can remove the listeners
   * later; the back, member-manage and invite views have no field on the activity and are
   * reachable only through here.
   */
  private View llRightView;
  private View ivAvatarView;
  private View btnJoinView;
  private View llBackView;
  private View tvTeamMemberManageView;
  private View tvTeamInviteView;

  @UiThread
  public TeamDetailActivity_ViewBinding(TeamDetailActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamDetailActivity_ViewBinding(final TeamDetailActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is missing from
    // the source or has another type; the quoted field text is used only to name the culprit in
    // that error.
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    // The view is found and cast in two steps because it serves both as a field and as a click
    // source; the message names both uses.
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onViewClick'");
    target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    llRightView = view;
    // Every listener here forwards to the same onViewClick, which must tell views apart by id;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one's
    // handling is reset on the main thread, so a double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvTeamName = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'tvTeamName'", TextView.class);
    target.tvTeamIntro = Utils.findRequiredViewAsType(source, R.id.tv_team_intro, "field 'tvTeamIntro'", BottomDividerTextView.class);
    target.tvTeamCity = Utils.findRequiredViewAsType(source, R.id.tv_team_city, "field 'tvTeamCity'", BottomDividerTextView.class);
    target.tvTeamServer = Utils.findRequiredViewAsType(source, R.id.tv_team_server, "field 'tvTeamServer'", BottomDividerTextView.class);
    target.tvTeamContact = Utils.findRequiredViewAsType(source, R.id.tv_team_contact, "field 'tvTeamContact'", BottomDividerTextView.class);
    target.rvTeamMember = Utils.findRequiredViewAsType(source, R.id.rv_team_member, "field 'rvTeamMember'", RecyclerView.class);
    target.llTeamDetailManage = Utils.findRequiredViewAsType(source, R.id.ll_team_detail_manage, "field 'llTeamDetailManage'", LinearLayout.class);
    target.rvTeamMatch = Utils.findRequiredViewAsType(source, R.id.rv_team_match, "field 'rvTeamMatch'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onViewClick'");
    target.btnJoin = Utils.castView(view, R.id.btn_join, "field 'btnJoin'", Button.class);
    btnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    // Views from here on are looked up only to get a click listener, so no activity field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_team_member_manage, "method 'onViewClick'");
    tvTeamMemberManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_team_invite, "method 'onViewClick'");
    tvTeamInviteView = view;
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
    TeamDetailActivity target = this.target;
    // Calling unbind again throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree; any later use of these
    // fields in the activity will fail.
    target.tvHead = null;
    target.imgRight = null;
    target.llRight = null;
    target.ivAvatar = null;
    target.tvTeamName = null;
    target.tvTeamIntro = null;
    target.tvTeamCity = null;
    target.tvTeamServer = null;
    target.tvTeamContact = null;
    target.rvTeamMember = null;
    target.llTeamDetailManage = null;
    target.rvTeamMatch = null;
    target.btnJoin = null;
    target.tvMemberCount = null;

    // Each anonymous listener captured the activity, so removing it stops the view from keeping
    // the activity reachable.
    llRightView.setOnClickListener(null);
    llRightView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvTeamMemberManageView.setOnClickListener(null);
    tvTeamMemberManageView = null;
    tvTeamInviteView.setOnClickListener(null);
    tvTeamInviteView = null;
  }
}
