/*
 * Connects MatchDetailNewActivity's view fields to views found by ID under a root view, and sends
 * clicks on six of them to the activity's onViewClick. The one-argument constructor uses the
 * window's decor view as that root. Each clickable view is also kept in a field here, so that
 * unbind can remove its listener after clearing the activity's fields. After one unbind the object
 * cannot be used again.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.interfacetool.MyRecyclerView;
import fenterio.cybercafe.interfacetool.MyScrollView;

/**
 * Provides unbinding for {@link MatchDetailNewActivity}.
 */
public class MatchDetailNewActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    private MatchDetailNewActivity target;

    /**
     * These keep each clickable view so its listener can still be removed after the matching
     * target field has been nulled.
     */
    private View llBackClick;
    private View llRightClick;
    private View llAllTeamsClick;
    private View llConcernClick;
    private View llCommentClick;
    private View btnJoinClick;

    @UiThread
    public MatchDetailNewActivity_ViewBinding(MatchDetailNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MatchDetailNewActivity_ViewBinding(final MatchDetailNewActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the ID is missing or the view has another type;
        // the quoted string names the field in that error.
        target.imgMatch = Utils.findRequiredViewAsType(source, R.id.img_match, "field 'imgMatch'", ImageView.class);
        target.wvMatch = Utils.findRequiredViewAsType(source, R.id.wv_match, "field 'wvMatch'", WebView.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
        target.llCommentNum = Utils.findRequiredViewAsType(source, R.id.ll_comment_num, "field 'llCommentNum'", LinearLayout.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", MyRecyclerView.class);
        target.svMatch = Utils.findRequiredViewAsType(source, R.id.sv_match, "field 'svMatch'", MyScrollView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // Clickable views are found and cast in separate steps because the uncast View is both
        // stored for unbind and given the listener.
        View llBackView = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClick'");
        target.llBack = Utils.castView(llBackView, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackClick = llBackView;
        // Every listener forwards to the same onViewClick, which tells the sources apart by the
        // view it receives. The debouncing base class skips repeat clicks that arrive before the
        // previous one has been handled.
        llBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        View llRightView = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onViewClick'");
        target.llRight = Utils.castView(llRightView, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        llRightClick = llRightView;
        llRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
        target.tvBottomTeamNum = Utils.findRequiredViewAsType(source, R.id.tv_bottom_team_num, "field 'tvBottomTeamNum'", TextView.class);
        View llAllTeamsView = Utils.findRequiredView(source, R.id.ll_all_teams, "field 'llAllTeams' and method 'onViewClick'");
        target.llAllTeams = Utils.castView(llAllTeamsView, R.id.ll_all_teams, "field 'llAllTeams'", LinearLayout.class);
        llAllTeamsClick = llAllTeamsView;
        llAllTeamsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.imgConcern = Utils.findRequiredViewAsType(source, R.id.img_concern, "field 'imgConcern'", ImageView.class);
        View llConcernView = Utils.findRequiredView(source, R.id.ll_concern, "field 'llConcern' and method 'onViewClick'");
        target.llConcern = Utils.castView(llConcernView, R.id.ll_concern, "field 'llConcern'", LinearLayout.class);
        llConcernClick = llConcernView;
        llConcernView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.tvBottomCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_bottom_comment_num, "field 'tvBottomCommentNum'", TextView.class);
        View llCommentView = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onViewClick'");
        target.llComment = Utils.castView(llCommentView, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
        llCommentClick = llCommentView;
        llCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        View btnJoinView = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onViewClick'");
        target.btnJoin = Utils.castView(btnJoinView, R.id.btn_join, "field 'btnJoin'", Button.class);
        btnJoinClick = btnJoinView;
        btnJoinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchDetailNewActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are cleared, so it is already detached even if
        // a later step fails.
        this.target = null;

        // Nulling the view fields lets the activity drop its references to the view tree.
        target.imgMatch = null;
        target.wvMatch = null;
        target.tvCommentNum = null;
        target.llCommentNum = null;
        target.rvComment = null;
        target.svMatch = null;
        target.imgBack = null;
        target.llBack = null;
        target.tvHead = null;
        target.tvRight = null;
        target.imgRight = null;
        target.llRight = null;
        target.llActivityHead = null;
        target.tvBottomTeamNum = null;
        target.llAllTeams = null;
        target.imgConcern = null;
        target.llConcern = null;
        target.tvBottomCommentNum = null;
        target.llComment = null;
        target.btnJoin = null;

        // Removing the listeners stops the views from calling into the activity after unbinding;
        // each listener field is then released too.
        llBackClick.setOnClickListener(null);
        llBackClick = null;
        llRightClick.setOnClickListener(null);
        llRightClick = null;
        llAllTeamsClick.setOnClickListener(null);
        llAllTeamsClick = null;
        llConcernClick.setOnClickListener(null);
        llConcernClick = null;
        llCommentClick.setOnClickListener(null);
        llCommentClick = null;
        btnJoinClick.setOnClickListener(null);
        btnJoinClick = null;
    }
}
