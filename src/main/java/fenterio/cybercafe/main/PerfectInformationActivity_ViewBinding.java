/*
 * Fills the profile-completion screen's fields from its layout. It sends taps on six views (back
 * row, confirm button, avatar, get-code button and the two gender rows) to the activity's single
 * onClick, which must tell them apart by view id. Each clickable view is also kept in a private
 * field, so unbind can detach its listener after nulling the target's fields. The constructor must
 * run after the layout is in place, and unbind may be called only once.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.interfacetool.CircularImage;

public class PerfectInformationActivity_ViewBinding implements Unbinder {
  private PerfectInformationActivity target;

  /**
   * These six references mirror the clickable views so unbind can clear their listeners without
   * reading the target's fields, which it has already nulled.
   */
  private View viewLlBack;
  private View viewBtnOk;
  private View viewImgHead;
  private View viewBtnGetCode;
  private View viewLlMan;
  private View viewLlWoman;

  @UiThread
  public PerfectInformationActivity_ViewBinding(PerfectInformationActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run;
    // otherwise the first required lookup throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectInformationActivity_ViewBinding(final PerfectInformationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming both the field and the method.
    // castView then checks the class, so a type mismatch also fails here with the field named in
    // the message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread
    // re-enables clicks, so a quick double tap on the back row calls onClick once. The anonymous
    // listener captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // img_head must be a CircularImage in the layout, or castView throws.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircularImage.class);
    viewImgHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", ScrollView.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.imgMan = Utils.findRequiredViewAsType(source, R.id.img_man, "field 'imgMan'", ImageView.class);
    target.imgWomen = Utils.findRequiredViewAsType(source, R.id.img_women, "field 'imgWomen'", ImageView.class);
    // Both gender rows call the same onClick; the activity distinguishes them only by p0's id,
    // ll_man or ll_woman.
    view = Utils.findRequiredView(source, R.id.ll_man, "field 'llMan' and method 'onClick'");
    target.llMan = Utils.castView(view, R.id.ll_man, "field 'llMan'", LinearLayout.class);
    viewLlMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_woman, "field 'llWoman' and method 'onClick'");
    target.llWoman = Utils.castView(view, R.id.ll_woman, "field 'llWoman'", LinearLayout.class);
    viewLlWoman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etYqm = Utils.findRequiredViewAsType(source, R.id.et_yqm, "field 'etYqm'", EditText.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    viewBtnGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    // Views without a listener, such as etPhone, llCode and llPhone, are only found and stored,
    // and unbind just nulls them.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes any second unbind throw instead
    // of working on cleared views.
    PerfectInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.imgBack = null;
    target.btnOk = null;
    target.imgHead = null;
    target.svMain = null;
    target.etNickname = null;
    target.imgMan = null;
    target.imgWomen = null;
    target.llMan = null;
    target.llWoman = null;
    target.etYqm = null;
    target.tvHead = null;
    target.btnGetCode = null;
    target.etCode = null;
    target.llPhone = null;
    target.llCode = null;
    target.etPhone = null;

    // Listeners are removed after the target's fields are nulled. Each removal drops the view's
    // reference to the anonymous listener and, through it, to the activity.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewImgHead.setOnClickListener(null);
    viewImgHead = null;
    viewBtnGetCode.setOnClickListener(null);
    viewBtnGetCode = null;
    viewLlMan.setOnClickListener(null);
    viewLlMan = null;
    viewLlWoman.setOnClickListener(null);
    viewLlWoman = null;
  }
}
