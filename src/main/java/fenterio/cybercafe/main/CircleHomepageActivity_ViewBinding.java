/*
 * Connects CircleHomepageActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id in the source view, casts it to the field's declared type
 * and stores it in the target; views that react to taps get a debounced listener forwarding to
 * target.onClick and are also kept in private fields. unbind reverses this by nulling the target's
 * fields, detaching every stored listener and dropping the target, so a second call throws.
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
import fenterio.cybercafe.interfacetool.MyRecyclerView;
import fenterio.cybercafe.interfacetool.MyScrollView;

public class CircleHomepageActivity_ViewBinding<T extends CircleHomepageActivity> implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each view field holds a view that got a click listener, so unbind can later remove that
   * listener.
   */
  private View view2131689703;

  private View view2131689893;

  private View view2131689896;

  private View view2131689726;

  private View view2131689908;

  private View view2131689909;

  private View view2131689902;

  private View view2131689689;

  private View view2131689794;

  private View view2131689907;

  private View view2131689906;

  @UiThread
  public CircleHomepageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The text argument names the field and is used in the error raised when the id is absent or
    // the view has another type.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llNickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
    // Clickable views are found once as a plain View, then cast for the field, so one lookup
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_match, "field 'tvMatch' and method 'onClick'");
    target.tvMatch = Utils.castView(view, R.id.tv_match, "field 'tvMatch'", TextView.class);
    view2131689703 = view;
    // The debounced listener drops repeat taps in quick succession, so a fast double tap calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same target.onClick, so the activity has to tell the taps
        // apart by the view's id.
        target.onClick(p0);
      }
    });
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onClick'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    view2131689893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_background, "field 'imgBackground' and method 'onClick'");
    target.imgBackground = Utils.castView(view, R.id.img_background, "field 'imgBackground'", ImageView.class);
    view2131689896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    // The head image is cast to the app's CircularImage, so the layout must use that view type for
    // this id.
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircularImage.class);
    view2131689726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvConcernNum = Utils.findRequiredViewAsType(source, R.id.tv_concern_num, "field 'tvConcernNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    // The personal-info block is bound as a LinearLayout field and also routes its taps to
    // onClick.
    view = Utils.findRequiredView(source, R.id.ll_per_info, "field 'llPerInfo' and method 'onClick'");
    target.llPerInfo = Utils.castView(view, R.id.ll_per_info, "field 'llPerInfo'", LinearLayout.class);
    view2131689908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvConcern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_gz, "field 'llGz' and method 'onClick'");
    target.llGz = Utils.castView(view, R.id.ll_gz, "field 'llGz'", LinearLayout.class);
    view2131689909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'imgLevel'", ImageView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rlBackground'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_article, "field 'tvArticle' and method 'onClick'");
    target.tvArticle = Utils.castView(view, R.id.tv_article, "field 'tvArticle'", TextView.class);
    view2131689902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both lists are typed as MyRecyclerView; a plain RecyclerView under these ids would fail the
    // cast.
    target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvArticle'", MyRecyclerView.class);
    target.rvMatch = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'rvMatch'", MyRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // The scroll container is bound as MyScrollView, so the activity gets that type directly.
    target.svHomepage = Utils.findRequiredViewAsType(source, R.id.sv_homepage, "field 'svHomepage'", MyScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131689689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    view2131689794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.img_v, "field 'imgV'", ImageView.class);
    // The fans and concern blocks get only a listener and no field, so the activity cannot reach
    // these views except through the click.
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
    view2131689907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_concern, "method 'onClick'");
    view2131689906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version so the fields and listeners are still
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException, since target is already null from the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity stop holding views after unbinding; the views that
    // also had listeners are cleared here as fields too.
    target.tvNickname = null;
    target.llNickname = null;
    target.tvMatch = null;
    target.imgBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.tvChat = null;
    target.llBottom = null;
    target.imgBackground = null;
    target.imgHead = null;
    target.tvConcernNum = null;
    target.tvFansNum = null;
    target.llPerInfo = null;
    target.tvConcern = null;
    target.llGz = null;
    target.imgSex = null;
    target.imgLevel = null;
    target.tvSignature = null;
    target.rlBackground = null;
    target.tvArticle = null;
    target.rvArticle = null;
    target.rvMatch = null;
    target.tvEmpty = null;
    target.svHomepage = null;
    target.llBack = null;
    target.imgRight = null;
    target.llRight = null;
    target.llActivityHead = null;
    target.imgV = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and the
    // stored view is then released.
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689893.setOnClickListener(null);
    view2131689893 = null;
    view2131689896.setOnClickListener(null);
    view2131689896 = null;
    view2131689726.setOnClickListener(null);
    view2131689726 = null;
    view2131689908.setOnClickListener(null);
    view2131689908 = null;
    view2131689909.setOnClickListener(null);
    view2131689909 = null;
    view2131689902.setOnClickListener(null);
    view2131689902 = null;
    view2131689689.setOnClickListener(null);
    view2131689689 = null;
    view2131689794.setOnClickListener(null);
    view2131689794 = null;
    view2131689907.setOnClickListener(null);
    view2131689907 = null;
    view2131689906.setOnClickListener(null);
    view2131689906 = null;

    // Cleared last, after all fields and listeners, so a repeated unbind is caught by the check at
    // the top.
    this.target = null;
  }
}
