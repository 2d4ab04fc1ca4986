/*
 * Binds the views of SetTwoActivity's layout into that activity's fields and routes taps on eight
 * row layouts to the activity's single onClick method. The constructor finds each view by id under
 * a root view, casts it into the matching target field and, for clickable rows, attaches a
 * debouncing listener and keeps the row in a private field. unbind later undoes both steps, so the
 * activity's fields and the row listeners stop referring to each other. Binding must come first,
 * and unbind may run only once.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.interfacetool.CircularImage;

public class SetTwoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets it to null, which is also how a second
     * unbind call is detected.
     */
    private SetTwoActivity target;

    /**
     * Each of these keeps a row that received a click listener, so unbind can detach it, even for
     * rows that have no matching activity field.
     */
    private View llBackView;
    private View llHeadView;
    private View llNickNameView;
    private View llAddressView;
    private View llSignatureView;
    private View llForgetView;
    private View llGenderView;
    private View llAgeView;

    @UiThread
    public SetTwoActivity_ViewBinding(SetTwoActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetTwoActivity_ViewBinding(final SetTwoActivity target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // Clickable rows are fetched as plain Views first, so one reference serves the field cast,
        // the stored listener view and the listener itself.
        View view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, then passes
        // the tapped view to the activity's onClick, which tells the rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircularImage.class);
        View view2 = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onClick'");
        target.llHead = Utils.castView(view2, R.id.ll_head, "field 'llHead'", LinearLayout.class);
        llHeadView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.ll_nickName, "field 'llNickName' and method 'onClick'");
        target.llNickName = Utils.castView(view3, R.id.ll_nickName, "field 'llNickName'", LinearLayout.class);
        llNickNameView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onClick'");
        target.llAddress = Utils.castView(view4, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        llAddressView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.ll_signature, "field 'llSignature' and method 'onClick'");
        target.llSignature = Utils.castView(view5, R.id.ll_signature, "field 'llSignature'", LinearLayout.class);
        llSignatureView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        View view6 = Utils.findRequiredView(source, R.id.ll_forget, "field 'llForget' and method 'onClick'");
        target.llForget = Utils.castView(view6, R.id.ll_forget, "field 'llForget'", LinearLayout.class);
        llForgetView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The gender and age rows only get a click handler; no activity field is assigned for
        // them.
        View view7 = Utils.findRequiredView(source, R.id.ll_gender, "method 'onClick'");
        llGenderView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.ll_age, "method 'onClick'");
        llAgeView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws. Target is cleared before the fields, so from
        // this point the binding reads as unbound.
        SetTwoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree.
        target.imgBack = null;
        target.llBack = null;
        target.tvHead = null;
        target.tvRight = null;
        target.imgRight = null;
        target.llRight = null;
        target.llActivityHead = null;
        target.imgHead = null;
        target.llHead = null;
        target.tvNickName = null;
        target.llNickName = null;
        target.tvAddress = null;
        target.llAddress = null;
        target.tvSignature = null;
        target.llSignature = null;
        target.llPhone = null;
        target.tvGender = null;
        target.tvAge = null;
        target.llForget = null;

        // Detaching the listeners stops the anonymous listeners, which hold the activity, from
        // keeping it reachable through the views.
        llBackView.setOnClickListener(null);
        llBackView = null;
        llHeadView.setOnClickListener(null);
        llHeadView = null;
        llNickNameView.setOnClickListener(null);
        llNickNameView = null;
        llAddressView.setOnClickListener(null);
        llAddressView = null;
        llSignatureView.setOnClickListener(null);
        llSignatureView = null;
        llForgetView.setOnClickListener(null);
        llForgetView = null;
        llGenderView.setOnClickListener(null);
        llGenderView = null;
        llAgeView.setOnClickListener(null);
        llAgeView = null;
    }
}
