/*
 * Binds ArticleActivity's title bar, article list, like and comment counters and bottom bar from a
 * given source view. Clicks on the back, like and comment areas all go to the activity's single
 * onClick, which receives the clicked view and so can tell them apart. Only the two-argument
 * constructor exists here, so the caller supplies the root view. unbind reverses every assignment
 * and removes every listener.
 */
package fenterio.cybercafe.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ArticleActivity's views and click handlers (ButterKnife's generated form).
 */
public class ArticleActivity_ViewBinding implements Unbinder {
    private ArticleActivity target;
    /**
     * The three clickable views are held here, apart from the activity's fields, so unbind can
     * still reach them after nulling those fields.
     */
    private View llBackView;
    private View llLikeView;
    private View llCommentView;

    @UiThread
    public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
        this.target = target;

        // Lookups run in order, and the first missing or mistyped id throws with its quoted
        // description, leaving the later fields unset.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // For a clickable view, the raw view is found first and then cast to the field type, and
        // that same instance gets the listener.
        View view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Back, like and comment all end in the same onClick, and the view passed in is
                // the one that was tapped.
                target.onClick(p0);
            }
        });
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        target.llActivityHead = Utils.findRequiredViewAsType(source, R.id.ll_activity_head, "field 'llActivityHead'", LinearLayout.class);
        target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvArticle'", RecyclerView.class);
        target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onClick'");
        target.llLike = Utils.castView(view2, R.id.ll_like, "field 'llLike'", LinearLayout.class);
        llLikeView = view2;
        // Uses the same debounced routing as the back area.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onClick'");
        target.llComment = Utils.castView(view3, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
        llCommentView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleActivity target = this.target;
        // Throws on a second unbind rather than touching an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.llBack = null;
        target.tvHead = null;
        target.imgRight = null;
        target.tvRight = null;
        target.llRight = null;
        target.llActivityHead = null;
        target.rvArticle = null;
        target.imgLike = null;
        target.tvLikeNum = null;
        target.llLike = null;
        target.tvCommentNum = null;
        target.llComment = null;
        target.llBottom = null;

        // Listeners are detached after the fields are cleared, using the views kept in this
        // binder. Each stored view is then nulled, so the binder holds no views.
        llBackView.setOnClickListener(null);
        llBackView = null;
        llLikeView.setOnClickListener(null);
        llLikeView = null;
        llCommentView.setOnClickListener(null);
        llCommentView = null;
    }
}
