/*
 * Binds HomeFragment's view fields under a root view and routes clicks on fifteen of them to the
 * fragment's onClick. Every lookup is required, so construction throws on the first id that is
 * missing or of the wrong widget type, and the fields after it stay unset. Each clickable view is
 * also stored in a private field, so unbind can still remove its listener after the fragment's own
 * fields are nulled. Binding is one-shot: unbind clears all fields, detaches the fifteen listeners
 * and marks the binding spent.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.R;
import fenterio.cybercafe.interfacetool.MyRecyclerView;
import fenterio.cybercafe.interfacetool.MyScrollView;

/**
 * Holds the fragment and its clickable views from construction until unbind.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private HomeFragment target;

  /**
   * These fifteen fields mirror the clickable layouts and exist so unbind can call
   * setOnClickListener(null) on each.
   */
  private View viewLlSearch;

  private View viewLlJuan;

  private View viewLlCancelOrder;

  private View viewLlLoc;

  private View viewLlPostPhone;

  private View viewLlCitySel;

  private View viewLlMail;

  private View viewLlActivity;

  private View viewLlSignin;

  private View viewLlHelp;

  private View viewLlDay;

  private View viewLlLottery;

  private View viewLlQuiz;

  private View viewLlOrderCybercafe;

  private View viewLlMatch;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found untyped first so the same view can be cast into its
    // field and given a listener.
    View view;
    // The type check uses the project's own MyRecyclerView, so the layout must declare that class
    // or a subclass; the same holds for MyScrollView below.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_Recyclerview, "field 'mRecyclerView'", MyRecyclerView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.point_group, "field 'group'", LinearLayout.class);
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
    // The message names both the field and the method, so a missing ll_search reports both uses.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    viewLlSearch = view;
    // Every listener forwards the clicked view itself, so the fragment's onClick must tell the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // etSearch is bound as a plain TextView, so any TextView or subclass in the layout passes the
    // cast.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_juan, "field 'llJuan' and method 'onClick'");
    target.llJuan = Utils.castView(view, R.id.ll_juan, "field 'llJuan'", LinearLayout.class);
    viewLlJuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvJuan = Utils.findRequiredViewAsType(source, R.id.tv_juan, "field 'tvJuan'", TextView.class);
    // llMyOrders is bound without a click listener, unlike the layouts around it.
    target.llMyOrders = Utils.findRequiredViewAsType(source, R.id.ll_my_orders, "field 'llMyOrders'", LinearLayout.class);
    target.tvTxtTime = Utils.findRequiredViewAsType(source, R.id.tv_txt_time, "field 'tvTxtTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Both this layout and tvCancelOrder are bound, but only the layout gets a listener.
    view = Utils.findRequiredView(source, R.id.ll_cancel_order, "field 'llCancelOrder' and method 'onClick'");
    target.llCancelOrder = Utils.castView(view, R.id.ll_cancel_order, "field 'llCancelOrder'", LinearLayout.class);
    viewLlCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCancelOrder = Utils.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.btnConcern = Utils.findRequiredViewAsType(source, R.id.btn_concern, "field 'btnConcern'", Button.class);
    // The ll_ lookups from here on run day, quiz, lottery, help, signin, activity, mail, city,
    // phone. Each follows the same three steps: cast into the field, store the view, set the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_day, "field 'llDay' and method 'onClick'");
    target.llDay = Utils.castView(view, R.id.ll_day, "field 'llDay'", LinearLayout.class);
    viewLlDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quiz, "field 'llQuiz' and method 'onClick'");
    target.llQuiz = Utils.castView(view, R.id.ll_quiz, "field 'llQuiz'", LinearLayout.class);
    viewLlQuiz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lottery, "field 'llLottery' and method 'onClick'");
    target.llLottery = Utils.castView(view, R.id.ll_lottery, "field 'llLottery'", LinearLayout.class);
    viewLlLottery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'onClick'");
    target.llHelp = Utils.castView(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    viewLlHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_signin, "field 'llSignin' and method 'onClick'");
    target.llSignin = Utils.castView(view, R.id.ll_signin, "field 'llSignin'", LinearLayout.class);
    viewLlSignin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_activity, "field 'llActivity' and method 'onClick'");
    target.llActivity = Utils.castView(view, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    viewLlActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mail, "field 'llMail' and method 'onClick'");
    target.llMail = Utils.castView(view, R.id.ll_mail, "field 'llMail'", LinearLayout.class);
    viewLlMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_city_sel, "field 'llCitySel' and method 'onClick'");
    target.llCitySel = Utils.castView(view, R.id.ll_city_sel, "field 'llCitySel'", LinearLayout.class);
    viewLlCitySel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_post_phone, "field 'llPostPhone' and method 'onClick'");
    target.llPostPhone = Utils.castView(view, R.id.ll_post_phone, "field 'llPostPhone'", LinearLayout.class);
    viewLlPostPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seat and cafe text and image fields are display-only and get no listener.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvZuowei = Utils.findRequiredViewAsType(source, R.id.tv_zuowei, "field 'tvZuowei'", TextView.class);
    target.tvSeat = Utils.findRequiredViewAsType(source, R.id.tv_seat, "field 'tvSeat'", TextView.class);
    target.tvOrderDistance = Utils.findRequiredViewAsType(source, R.id.tv_order_distance, "field 'tvOrderDistance'", TextView.class);
    target.tvCybercafeName = Utils.findRequiredViewAsType(source, R.id.tv_cybercafe_name, "field 'tvCybercafeName'", TextView.class);
    target.imgBarHead = Utils.findRequiredViewAsType(source, R.id.img_bar_head, "field 'imgBarHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_cybercafe, "field 'llOrderCybercafe' and method 'onClick'");
    target.llOrderCybercafe = Utils.castView(view, R.id.ll_order_cybercafe, "field 'llOrderCybercafe'", LinearLayout.class);
    viewLlOrderCybercafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name differs from its id sv_main; the description string uses the field name.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'scrollView'", MyScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_loc, "field 'llLoc' and method 'onClick'");
    target.llLoc = Utils.castView(view, R.id.ll_loc, "field 'llLoc'", LinearLayout.class);
    viewLlLoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_match, "field 'llMatch' and method 'onClick'");
    target.llMatch = Utils.castView(view, R.id.ll_match, "field 'llMatch'", LinearLayout.class);
    viewLlMatch = view;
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
    // Copied to a local so the field can be nulled first, leaving the binding spent even if a
    // later step throws.
    HomeFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirty-six fields the constructor set are nulled, whether or not they had listeners.
    target.mRecyclerView = null;
    target.group = null;
    target.imgTop = null;
    target.llSearch = null;
    target.imageView = null;
    target.etSearch = null;
    target.tvCity = null;
    target.llJuan = null;
    target.tvJuan = null;
    target.llMyOrders = null;
    target.tvTxtTime = null;
    target.tvTime = null;
    target.llCancelOrder = null;
    target.tvCancelOrder = null;
    target.tvAddress = null;
    target.btnConcern = null;
    target.llDay = null;
    target.llQuiz = null;
    target.llLottery = null;
    target.llHelp = null;
    target.llSignin = null;
    target.llActivity = null;
    target.llMail = null;
    target.llCitySel = null;
    target.llPostPhone = null;
    target.tvNumber = null;
    target.tvZuowei = null;
    target.tvSeat = null;
    target.tvOrderDistance = null;
    target.tvCybercafeName = null;
    target.imgBarHead = null;
    target.llOrderCybercafe = null;
    target.scrollView = null;
    target.llLoc = null;
    target.mViewPager = null;
    target.llMatch = null;

    // Listeners are removed after the fields; the stored views are still reachable here although
    // the fragment no longer points to them.
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
    viewLlJuan.setOnClickListener(null);
    viewLlJuan = null;
    viewLlCancelOrder.setOnClickListener(null);
    viewLlCancelOrder = null;
    viewLlLoc.setOnClickListener(null);
    viewLlLoc = null;
    viewLlPostPhone.setOnClickListener(null);
    viewLlPostPhone = null;
    viewLlCitySel.setOnClickListener(null);
    viewLlCitySel = null;
    viewLlMail.setOnClickListener(null);
    viewLlMail = null;
    viewLlActivity.setOnClickListener(null);
    viewLlActivity = null;
    viewLlSignin.setOnClickListener(null);
    viewLlSignin = null;
    viewLlHelp.setOnClickListener(null);
    viewLlHelp = null;
    viewLlDay.setOnClickListener(null);
    viewLlDay = null;
    viewLlLottery.setOnClickListener(null);
    viewLlLottery = null;
    viewLlQuiz.setOnClickListener(null);
    viewLlQuiz = null;
    viewLlOrderCybercafe.setOnClickListener(null);
    viewLlOrderCybercafe = null;
    viewLlMatch.setOnClickListener(null);
    viewLlMatch = null;
  }
}
