/*
 * Binds a form screen with header controls, a code entry with its get-code button, et_name and
 * et_idcode text boxes, three row groups and two gender radio buttons. Three views (the right
 * header row, back row and get-code button) forward debounced taps to the activity's onClick,
 * which tells them apart by id. unbind nulls all sixteen target fields, then removes the three
 * listeners through the views kept here; calling it twice throws.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetThreeActivity_ViewBinding implements Unbinder {
  private SetThreeActivity target;

  /**
   * These three views are kept in the binding, not read back from the target, because unbind nulls
   * the target's fields before clearing listeners.
   */
  private View llBackView;
  private View llRightView;
  private View btnGetCodeView;

  @UiThread
  public SetThreeActivity_ViewBinding(SetThreeActivity target) {
    // The decor view is the search root, so the content layout must be in place before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetThreeActivity_ViewBinding(final SetThreeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong class throws out of the constructor at that lookup, leaving fields
    // assigned before it set and all later ones null.
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // llUpdate, llIdCard and llGender are looked up without any listener; they are only stored on
    // the activity.
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_idCard, "field 'llIdCard'", LinearLayout.class);
    target.llGender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdcode = Utils.findRequiredViewAsType(source, R.id.et_idcode, "field 'etIdcode'", EditText.class);
    // rbMale is found by rb_m and rbFemale by rb_f; both must be RadioButton instances in the
    // layout or the cast throws.
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_m, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_f, "field 'rbFemale'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields means a second unbind fails at the check above instead of
    // touching the activity again.
    SetThreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRight = null;
    target.tvRight = null;
    target.imgBack = null;
    target.llBack = null;
    target.imgRight = null;
    target.tvHead = null;
    target.llActivityHead = null;
    target.btnGetCode = null;
    target.etCode = null;
    target.llUpdate = null;
    target.llIdCard = null;
    target.llGender = null;
    target.etName = null;
    target.etIdcode = null;
    target.rbMale = null;
    target.rbFemale = null;

    // Listeners are removed in back, right, code order, which differs from binding order and does
    // not change the result.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
  }
}
