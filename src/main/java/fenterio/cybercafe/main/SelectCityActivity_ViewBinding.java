/*
 * Binds the city picker: a SideBar, a ListView, a RecyclerView of cities, header parts and a
 * TextView field named dialog are found under source and stored on the activity. Three views (the
 * back row, right row and tv_pos_city text) get debounced listeners that all call onViewClick, so
 * that method must switch on the view id. unbind nulls the twelve fields, then detaches the three
 * listeners through the views kept here, and throws if called again.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.R;
import fenterio.cybercafe.interfacetool.SideBar;

public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  /**
   * Each kept view backs one listener; unbind needs these references after the target's fields are
   * gone.
   */
  private View viewLlBack;

  private View viewLlRight;

  private View viewTvPosCity;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // With the decor view as root, the content layout must already be set, or the first lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCityActivity_ViewBinding(final SelectCityActivity target, View source) {
    this.target = target;

    View view;
    // sideBar comes from the id sidrbar and sortListView from country_lvcountry. Renaming either
    // id in the layout breaks binding at run time with IllegalStateException rather than at build
    // time.
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    target.sortListView = Utils.findRequiredViewAsType(source, R.id.country_lvcountry, "field 'sortListView'", ListView.class);
    target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onViewClick'");
    target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    viewLlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_pos_city, "field 'tvPosCity' and method 'onViewClick'");
    target.tvPosCity = Utils.castView(view, R.id.tv_pos_city, "field 'tvPosCity'", TextView.class);
    viewTvPosCity = view;
    // tv_pos_city is both a stored field and a click source; tapping it calls onViewClick with
    // that view, so the handler must recognise its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    // dialog is a TextView found by the id dialog; it is only stored, with no listener.
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBar = null;
    target.sortListView = null;
    target.llActivityHead = null;
    target.llBack = null;
    target.imgBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.llRight = null;
    target.imgRight = null;
    target.tvPosCity = null;
    target.rvCity = null;
    target.dialog = null;

    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewLlRight.setOnClickListener(null);
    viewLlRight = null;
    viewTvPosCity.setOnClickListener(null);
    viewTvPosCity = null;
  }
}
