/*
 * Runs a fragment's setup in a fixed order. onCreate registers with EventBus. onCreateView
 * inflates getLayoutRes, binds the views, reads the stored session and city values, and calls
 * initWidget. onViewCreated then calls initData. When the view is torn down, pending requests are
 * cleared and views unbound, and only onDestroy unregisters from EventBus. Because the session
 * values are re-read in every onCreateView, a fragment whose view is recreated picks up login
 * changes made since.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import fenterio.cybercafe.event.BindPhoneEvent;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.retrofit.ApiClient;
import fenterio.cybercafe.retrofit.ApiStores;
import fenterio.cybercafe.utils.SPUtils;
import fenterio.cybercafe.utils.ToastUtils;

/**
 * Fragment 基类：加载 getLayoutRes() 的布局并绑定控件，读取登录信息，视图建好后调用 initData()；
 * 注册 EventBus
 */
public abstract class BaseFragment extends Fragment {
    /**
     * These fields are filled in onCreateView, so they are unset before the first view is created.
     */
    protected SPUtils spUtils;
    protected String partyId;
    protected String userLoginId;
    protected String accessToken;
    protected String cityId;
    protected String cityName;
    /**
     * 是否已登录(创建视图时检查)
     */
    protected boolean isLoginned = false;
    /**
     * 是否已绑定手机号（登录名为手机号）
     */
    protected boolean isPhoneBound = false;
    protected View emptyView;
    private Unbinder baseUnbinder;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, longer than the view. An event can arrive after
        // onDestroyView, while bound views are null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        baseUnbinder = ButterKnife.bind(this, view);
        spUtils = SPUtils.getInstance();
        partyId = spUtils.getString("fenterio_partyId");
        userLoginId = spUtils.getString("fenterio_userLoginId");
        accessToken = spUtils.getString("fenterio_accessToken");
        cityId = spUtils.getString("fenterio_address_cityId");
        cityName = spUtils.getString("fenterio_address_cityName");
        // A null or empty token counts as logged out. The value is a snapshot and is not updated
        // when the stored token changes later.
        isLoginned = !TextUtils.isEmpty(accessToken);
        isPhoneBound = comFunction.checkPhone(userLoginId);
        // initWidget can already use the bound views and the session fields read just above.
        initWidget(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass that overrides onViewCreated must call super, or initData never runs.
        initData();
    }

    protected abstract int getLayoutRes();

    /**
     * 初始化控件，在 onCreateView 中绑定控件之后调用
     */
    protected void initWidget(View root) {
    }

    /**
     * 初始化数据，在视图建好之后调用
     */
    protected void initData() {
    }

    /**
     * 动态的点赞、评论、关注等变化，需要的子类重写并加 @Subscribe
     */
    public void onEvent(EventArticleMessage message) {
    }

    // 获取Retrofit接口对象
    public ApiStores getApiStores() {
        // A new Retrofit proxy is created on every call.
        return ApiClient.retrofit().create(ApiStores.class);
    }

    // 添加订阅：在 io 线程请求，在主线程回调，视图销毁时取消
    public void addDisposable(Observable observable, ApiCallback observer) {
        // Created lazily. It is cleared, not disposed, in onDestroyView, so it stays usable for
        // the next view.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // subscribeWith returns the observer it was given. On the raw Observable its result is
        // typed as a plain Observer, hence the cast back to ApiCallback.
        mCompositeDisposable.add((ApiCallback) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * 初始化列表的空页面
     *
     * @param tips 空页面提示语
     */
    protected void initEmptyView(RecyclerView rv, String tips) {
        // Inflated once and then reused. Later calls only change the text. rv supplies layout
        // params without the view being attached.
        if (emptyView == null)
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.common_view_empty, rv, false);
        TextView tvTips = ButterKnife.findById(emptyView, R.id.tv_empty);
        tvTips.setText(tips);
    }

    protected void initEmptyView(RecyclerView rv, String tips, int height) {
        initEmptyView(rv, tips);
        // The cast holds because rv's own layout params were generated at inflation. rv therefore
        // needs a LayoutManager by then. height is in pixels.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) emptyView.getLayoutParams();
        lp.height = height;
        emptyView.setLayoutParams(lp);
    }

    /**
     * 确认对话框：点确定时关闭并执行 okListener，点取消时关闭
     */
    protected void showDialog(String message, final View.OnClickListener okListener) {
        // A one-element array lets the click listener refer to the dialog still being constructed.
        final CustomDialog[] dialog = new CustomDialog[1];
        dialog[0] = new CustomDialog(getActivity(), message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before okListener runs, so a listener that opens another
                // dialog or finishes the screen starts from a closed one.
                dialog[0].dismiss();
                okListener.onClick(v);
            }
        });
        dialog[0].show();
    }

    /**
     * 输入框去掉首尾空格后的文字
     */
    protected String getString(TextView textView) {
        return textView.getText().toString().trim();
    }

    protected void showToast(String message) {
        ToastUtils.showShort(message);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(getActivity(), cls).putExtras(bundle));
    }

    @Override
    public void onDestroyView() {
        if (mCompositeDisposable != null) {
            // clear() cancels the view's requests but lets the container take new ones if the view
            // is created again.
            mCompositeDisposable.clear();
        }
        // Unbinding nulls the bound fields, so code that runs later must not use them.
        if (baseUnbinder != null) {
            baseUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate. Skipping it would keep the fragment receiving
        // events after it is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 绑定手机号成功
     */
    @Subscribe
    public void onEvent(BindPhoneEvent event) {
        isPhoneBound = true;
    }
}
