/*
 * Finds the location-search screen's list, search box, right header row, title text, back icon and
 * empty label under source and stores them on the activity. Only the right row gets a debounced
 * listener, which calls onClick. unbind must come after construction; it clears these six fields,
 * detaches the listener, and throws on a repeat call.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenterio.cybercafe.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects SearchLocationActivity's annotated fields to their views by id and routes the clicks to onClick.
 */
public class SearchLocationActivity_ViewBinding implements Unbinder {
    private SearchLocationActivity target;
    private View viewLlRight;

    @UiThread
    public SearchLocationActivity_ViewBinding(SearchLocationActivity target) {
        // The decor view is the search root, so binding must follow setContentView; any required
        // id absent from that tree throws IllegalStateException naming the field.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchLocationActivity_ViewBinding(final SearchLocationActivity target, View source) {
        this.target = target;

        View view;
        target.idRecyclerview = Utils.findRequiredViewAsType(source, R.id.id_Recyclerview, "field 'idRecyclerview'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
        target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        viewLlRight = view;
        // The anonymous listener captures the final target parameter rather than the field, so it
        // keeps pointing at the activity until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idRecyclerview = null;
        target.etSearch = null;
        target.llRight = null;
        target.tvRight = null;
        target.imgBack = null;
        target.tvNo = null;
        viewLlRight.setOnClickListener(null);
        viewLlRight = null;
    }
}
