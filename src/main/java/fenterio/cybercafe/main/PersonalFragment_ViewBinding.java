/*
 * Connects PersonalFragment's view fields to views found by id in an inflated view tree, and sends
 * clicks on fourteen of those views to the fragment's single onClick method. The constructor looks
 * up each id, casts the view to the field's declared type, and assigns it to the target. For every
 * view that gets a click listener, it also keeps a private reference. unbind() nulls the target's
 * fields and detaches those listeners. It can succeed only once, because it clears the stored
 * target before anything else.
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

import fenterio.cybercafe.interfacetool.CircularImage;

/**
 * Holds only the views needed for cleanup; the fragment owns the bound fields, and this object
 * only fills and clears them.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind() call; unbind() uses null here as its
   * "already cleared" signal.
   */
  private PersonalFragment target;

  /**
   * Each of these fields keeps a clicked view so unbind() can remove its listener, including
   * ll_edit, ll_training_record, ll_bars and ll_point, which have no field on the fragment.
   */
  private View llBackView;
  private View rlRightView;
  private View imgLevelView;
  private View llMyHomepageView;
  private View llPropsView;
  private View llMyTeamView;
  private View llCybercafeView;
  private View llMallView;
  private View llCdkView;
  private View llYqmView;
  private View llEditView;
  private View llTrainingRecordView;
  private View llBarsView;
  private View llPointView;

  /**
   * Every id must exist in source; a missing view or a view of the wrong type makes Utils throw,
   * and the error text comes from the description string passed with each lookup.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    View view;
    // Lookup and cast are separate steps so the same uncast view can be both stored for unbind()
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener drops a second click that arrives before its re-enable post has
    // run on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view itself, so one onClick on the fragment can
        // serve all fourteen ids by inspecting that view.
        target.onClick(p0);
      }
    });
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.imgSystemRed = Utils.findRequiredViewAsType(source, R.id.img_system_red, "field 'imgSystemRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onClick'");
    target.rlRight = Utils.castView(view, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The head image is bound as the custom CircularImage type, so the layout must declare that
    // class for img_head or the cast fails.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", fenterio.cybercafe.interfacetool.CircularImage.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_level, "field 'imgLevel' and method 'onClick'");
    target.imgLevel = Utils.castView(view, R.id.img_level, "field 'imgLevel'", ImageView.class);
    imgLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llNickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvEditAward = Utils.findRequiredViewAsType(source, R.id.tv_edit_award, "field 'tvEditAward'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_homepage, "field 'llMyHomepage' and method 'onClick'");
    target.llMyHomepage = Utils.castView(view, R.id.ll_my_homepage, "field 'llMyHomepage'", LinearLayout.class);
    llMyHomepageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPropsNum = Utils.findRequiredViewAsType(source, R.id.tv_props_num, "field 'tvPropsNum'", TextView.class);
    target.tvPropsName = Utils.findRequiredViewAsType(source, R.id.tv_props_name, "field 'tvPropsName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_props, "field 'llProps' and method 'onClick'");
    target.llProps = Utils.castView(view, R.id.ll_props, "field 'llProps'", LinearLayout.class);
    llPropsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAccumulatedMoney = Utils.findRequiredViewAsType(source, R.id.tv_accumulatedMoney, "field 'tvAccumulatedMoney'", TextView.class);
    target.tvPointNum = Utils.findRequiredViewAsType(source, R.id.tv_point_num, "field 'tvPointNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_team, "field 'llMyTeam' and method 'onClick'");
    target.llMyTeam = Utils.castView(view, R.id.ll_my_team, "field 'llMyTeam'", LinearLayout.class);
    llMyTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cybercafe, "field 'llCybercafe' and method 'onClick'");
    target.llCybercafe = Utils.castView(view, R.id.ll_cybercafe, "field 'llCybercafe'", LinearLayout.class);
    llCybercafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mall, "field 'llMall' and method 'onClick'");
    target.llMall = Utils.castView(view, R.id.ll_mall, "field 'llMall'", LinearLayout.class);
    llMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cdk, "field 'llCdk' and method 'onClick'");
    target.llCdk = Utils.castView(view, R.id.ll_cdk, "field 'llCdk'", LinearLayout.class);
    llCdkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yqm, "field 'llYqm' and method 'onClick'");
    target.llYqm = Utils.castView(view, R.id.ll_yqm, "field 'llYqm'", LinearLayout.class);
    llYqmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    target.imgNewSex = Utils.findRequiredViewAsType(source, R.id.img_new_sex, "field 'imgNewSex'", ImageView.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.img_v, "field 'imgV'", ImageView.class);
    // This view is bound only for its click listener; the description names just the method
    // because the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_edit, "method 'onClick'");
    llEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_training_record, "method 'onClick'");
    llTrainingRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bars, "method 'onClick'");
    llBarsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_point, "method 'onClick'");
    llPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must run at most once and before the fragment is reused with a new view tree; it does not
   * touch the views themselves beyond removing listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // A second call fails here instead of silently nulling listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later unbind() call hits the check above, even if a
    // later step in this method throws.
    this.target = null;

    // The fields are nulled so the fragment stops referencing a view tree it may outlive.
    target.imgBack = null;
    target.llBack = null;
    target.tvHead = null;
    target.imgRight = null;
    target.imgSystemRed = null;
    target.rlRight = null;
    target.imgHead = null;
    target.tvNickname = null;
    target.imgLevel = null;
    target.llNickname = null;
    target.tvEdit = null;
    target.tvEditAward = null;
    target.llMyHomepage = null;
    target.tvPropsNum = null;
    target.tvPropsName = null;
    target.llProps = null;
    target.tvAccumulatedMoney = null;
    target.tvPointNum = null;
    target.llMyTeam = null;
    target.llCybercafe = null;
    target.llMall = null;
    target.llCdk = null;
    target.llYqm = null;
    target.llActivityHead = null;
    target.imgNewSex = null;
    target.imgV = null;

    // Removing each listener releases the anonymous listener objects, which capture the fragment
    // through the final target parameter; after this, clicks on these views do nothing.
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    imgLevelView.setOnClickListener(null);
    imgLevelView = null;
    llMyHomepageView.setOnClickListener(null);
    llMyHomepageView = null;
    llPropsView.setOnClickListener(null);
    llPropsView = null;
    llMyTeamView.setOnClickListener(null);
    llMyTeamView = null;
    llCybercafeView.setOnClickListener(null);
    llCybercafeView = null;
    llMallView.setOnClickListener(null);
    llMallView = null;
    llCdkView.setOnClickListener(null);
    llCdkView = null;
    llYqmView.setOnClickListener(null);
    llYqmView = null;
    llEditView.setOnClickListener(null);
    llEditView = null;
    llTrainingRecordView.setOnClickListener(null);
    llTrainingRecordView = null;
    llBarsView.setOnClickListener(null);
    llBarsView = null;
    llPointView.setOnClickListener(null);
    llPointView = null;
  }
}
