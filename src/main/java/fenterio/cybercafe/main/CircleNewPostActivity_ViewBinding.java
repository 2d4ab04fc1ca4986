/*
 * Connects the post activity to its layout. Every field is looked up by id and cast to its
 * declared type, and the six clickable views send their clicks to onViewClick through debouncing
 * listeners. References to those clickable views are kept so unbind can detach their listeners and
 * null every field, after which the binding is unusable.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.interfacetool.TopicEditText;

public class CircleNewPostActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind. A null target marks the binding as already
     * released.
     */
    private CircleNewPostActivity target;

    /**
     * Each holds a clickable view only so unbind can remove its listener. These views include
     * ll_back and ll_right, which have no activity field.
     */
    private View viewTvAddress;
    private View viewLlCamera;
    private View viewLlBack;
    private View viewTvTopic;
    private View viewTvAt;
    private View viewLlRight;

    /**
     * Binds against the window's decor view, so any view in the activity's layout can be found.
     */
    @UiThread
    public CircleNewPostActivity_ViewBinding(CircleNewPostActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleNewPostActivity_ViewBinding(final CircleNewPostActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so a
        // layout change fails here rather than later.
        target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", TopicEditText.class);
        target.llEdittext = Utils.findRequiredViewAsType(source, R.id.ll_edittext, "field 'llEdittext'", LinearLayout.class);
        target.switchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'switchTop'", Switch.class);
        target.llGroupTop = Utils.findRequiredViewAsType(source, R.id.ll_group_top, "field 'llGroupTop'", LinearLayout.class);
        target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClick'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        viewTvAddress = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap does not open two pickers or publish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.switchAddress = Utils.findRequiredViewAsType(source, R.id.switch_address, "field 'switchAddress'", Switch.class);
        view = Utils.findRequiredView(source, R.id.ll_camera, "field 'llCamera' and method 'onViewClick'");
        target.llCamera = Utils.castView(view, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
        viewLlCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_topic, "field 'tvTopic' and method 'onViewClick'");
        target.tvTopic = Utils.castView(view, R.id.tv_topic, "field 'tvTopic'", TextView.class);
        viewTvTopic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_at, "field 'tvAt' and method 'onViewClick'");
        target.tvAt = Utils.castView(view, R.id.tv_at, "field 'tvAt'", TextView.class);
        viewTvAt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
        // Only a click handler is bound for ll_back and ll_right. Their ids must stay in the
        // onViewClick annotation for this to match.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_right, "method 'onViewClick'");
        viewLlRight = view;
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
        CircleNewPostActivity target = this.target;
        // A second unbind call throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the binding from holding onto views after release. Any later
        // use of them in the activity would hit null.
        target.etText = null;
        target.llEdittext = null;
        target.switchTop = null;
        target.llGroupTop = null;
        target.svContent = null;
        target.tvAddress = null;
        target.switchAddress = null;
        target.llCamera = null;
        target.tvTopic = null;
        target.tvAt = null;
        target.llBottom = null;
        target.tvHead = null;
        target.tvRight = null;
        target.rvPhoto = null;

        // Each kept view gets its listener detached before the reference is dropped, so a late
        // click cannot reach the released activity.
        viewTvAddress.setOnClickListener(null);
        viewTvAddress = null;
        viewLlCamera.setOnClickListener(null);
        viewLlCamera = null;
        viewTvTopic.setOnClickListener(null);
        viewTvTopic = null;
        viewTvAt.setOnClickListener(null);
        viewTvAt = null;
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewLlRight.setOnClickListener(null);
        viewLlRight = null;
    }
}
