/*
 * Base for popups that dim their host activity while showing. Both show overrides dim either the
 * whole activity window (alpha 0.5) or, if a view is bound, that view through an alpha animation.
 * Every dismiss path restores full opacity. The back key, a tap outside and the transparent
 * background all dismiss the popup. Subclasses build their views in initView and can attach a
 * shared empty-state view to a BaseQuickAdapter list.
 */
package fenterio.cybercafe.interfacetool;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fenterio.cybercafe.main.R;

/**
 * 所有popupWindow的基类
 * <p>
 * 若为列表数据，则有固定格式；
 * </p>
 */
public abstract class BasePopupWindow extends PopupWindow {
    /**
     * Fades the bound view from full to half opacity; with fillAfter set, it stays at 0.5 until
     * the hide animation runs.
     */
    private Animation pwShowAnimation = new AlphaAnimation(1f, 0.5f);       //记录打开popupWindow动画
    private Animation pwHideAnimation = new AlphaAnimation(0.5f, 1f);       //记录关闭popupWindow动画
    /**
     * When false, changeAlpha does nothing, so neither the window alpha nor the bound view
     * changes.
     */
    private boolean changeAlpha = true;                                     //是否做渐变

    protected Activity activity;
    protected View anchorView;
    protected View emptyView;
    protected View animationView;

    /**
     * The layout is inflated with no parent, so its root layout params are dropped and the given
     * width and height apply. initView runs inside this constructor, so in a subclass it runs
     * before that subclass's own field initializers.
     */
    public BasePopupWindow(Activity activity, @LayoutRes int layoutResID, View anchorView, int width, int height) {
        super(View.inflate(activity, layoutResID, null), width, height, true);
        init(activity, anchorView);

        initView();
    }

    /**
     * 是否渐变
     *
     * @param changeAlpha
     */
    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    /**
     * 绑定动画view，popupWindow动画只作用于bindAnimationView内
     */
    public void bindAnimationView(View animationView) {
        this.animationView = animationView;
    }

    /**
     * 初始化控件，只在构造函数内调用
     */
    protected abstract void initView();

    private void init(Activity activity, View anchorView) {
        //监听返回键
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;

                // Dismisses on the back key and consumes the event; any other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    result = true;
                }

                return result;
            }
        });

        //创建一个透明背景，便于点击popupWindow非布局区域dismiss
        this.anchorView = anchorView;
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);

        //消失时恢复透明度
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeAlpha(1f);
            }
        });

        pwHideAnimation.setDuration(250);   //关闭时动画 淡入淡出 0.25s
        pwHideAnimation.setFillAfter(true);

        pwShowAnimation.setDuration(250);   //开启时动画 淡入淡出 0.25s
        pwShowAnimation.setFillAfter(true);
    }

    @Override
    public void setOnDismissListener(final OnDismissListener onDismissListener) {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeAlpha(1f);

                onDismissListener.onDismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before the popup appears; showAsDropDown below does the same.
        changeAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        changeAlpha(0.5f);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * 列表数据刷新后调用此方法
     *
     * @param listAdapter
     */
    protected void setEmptyView(BaseQuickAdapter listAdapter) {
        // Acts only when the list is empty and initEmptyView has already built the view. The view
        // is taken off its old parent first because a View can have only one parent.
        if (listAdapter.getData().size() == 0 && emptyView != null) {
            ViewGroup vg = (ViewGroup) emptyView.getParent();
            if (vg != null)
                vg.removeView(emptyView);

            listAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 初始化empty view
     *
     * @param rv
     * @param tips 空页面提示语
     */
    protected void initEmptyView(RecyclerView rv, String tips) {
        // The same view is reused on later calls. It is inflated against rv without attaching, so
        // its params are RecyclerView.LayoutParams, which the overload below casts to.
        if (emptyView == null)
            emptyView = LayoutInflater.from(activity).inflate(R.layout.common_view_empty, rv, false);
        TextView tvTips = ButterKnife.findById(emptyView, R.id.tv_empty);
        tvTips.setText(tips);
    }

    protected void initEmptyView(RecyclerView rv, String tips, int height) {
        // A width of -1 is MATCH_PARENT.
        initEmptyView(rv, tips, -1, height);
    }

    protected void initEmptyView(RecyclerView rv, String tips, int width, int height) {
        initEmptyView(rv, tips);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) emptyView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        emptyView.setLayoutParams(lp);
    }

    public void dismiss() {
        super.dismiss();
    }

    /**
     * 调节activity透明度
     *
     * @param newAlpha 0.0~1.0
     */
    private void changeAlpha(float newAlpha) {
        // Does nothing once the activity is finishing or destroyed, when it has no window, or when
        // changeAlpha is off. With a bound view, a value of 1 or more picks the hide animation and
        // any smaller value picks the show animation.
        if (checkActivity() && activity.getWindow() != null && changeAlpha) {
            if (animationView != null)
                animationView.startAnimation(newAlpha >= 1f ? pwHideAnimation : pwShowAnimation);
            else {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = newAlpha > 1f ? 1f : newAlpha;
                activity.getWindow().setAttributes(params);
            }
        }
    }

    /**
     * 判断activity是否过期
     *
     * @return
     */
    private boolean checkActivity() {
        boolean result = true;

        // isDestroyed exists only from API 17, so older versions check only isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                result = false;
            }
        } else {
            if (activity.isFinishing()) {
                result = false;
            }
        }

        return result;
    }

    protected <VT extends View> VT getViewById(@IdRes int id) {
        // VT is inferred from the caller's assignment, and the cast is not checked until the value
        // is used.
        return super.getContentView().findViewById(id);
    }
}
