/*
 * Base class for the app's activities: onCreate applies the layout a subclass names, registers
 * with ActivityStackManager and EventBus, binds ButterKnife views, and loads saved city and login
 * values from SPUtils before calling the subclass hook initData. Requests attached through
 * addSubscription or addDisposable run on the io scheduler, report on the main thread, and are
 * kept in composites that onDestroy releases along with the bindings, the bus registration and the
 * stack entry. Touch dispatch hides the keyboard unless the touched leaf view is an EditText, and
 * a 401 event clears stored login values and opens LoginActivity.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import fenterio.cybercafe.event.BindPhoneEvent;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.retrofit.ApiClient;
import fenterio.cybercafe.retrofit.ApiStores;
import fenterio.cybercafe.utils.ActivityStackManager;
import fenterio.cybercafe.utils.BarUtils;
import fenterio.cybercafe.utils.KeyboardUtils;
import fenterio.cybercafe.utils.SPUtils;
import fenterio.cybercafe.utils.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Unbinder unbinder;
    protected SPUtils spUtils;
    /**
     * Selected city values, read from SPUtils in onCreate; public so other code can read them from
     * an activity reference.
     */
    public String cityName, cityId;
    /**
     * RxJava 1 and RxJava 2 composites, each created on first use and released in onDestroy.
     */
    private CompositeSubscription mCompositeSubscription;
    private CompositeDisposable mCompositeDisposable;
    protected String rongyunToken;
    protected String accessToken;
    protected String userLoginId;
    protected String partyId;
    /**
     * 是否已登录(创建界面时检查)
     */
    protected boolean isLoginned = false;
    /**
     * 是否已绑定手机号（登录名为手机号）
     */
    protected boolean isPhoneBound = false;
    /**
     * Shared empty-list view, inflated once by initEmptyView and reused on later calls.
     */
    protected View emptyView;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With 0 nothing is set here, so ButterKnife.bind below only finds views if the layout is
        // already in place.
        if (getLayoutRes() != 0) {// 旧界面在子类 onCreate 中自己 setContentView
            setContentView(getLayoutRes());
        }
        ActivityStackManager.getInstance().addActivity(this);
        // Registering succeeds for every subclass because this class declares @Subscribe methods;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        spUtils = SPUtils.getInstance();
        notification();

        rongyunToken = spUtils.getString("fenterio_rongyuntoken");//融云token
        cityId = spUtils.getString("fenterio_address_cityId");//选择的城市Id
        cityName = spUtils.getString("fenterio_address_cityName");//选择的城市名字
        accessToken = spUtils.getString("fenterio_accessToken");//APP访问权限凭证
        userLoginId = spUtils.getString("fenterio_userLoginId");//登录时返回的用户名
        partyId = spUtils.getString("fenterio_partyId");//登录用户ID

        // Login is judged only by a non-empty access token; this class sets the flag only here, so
        // it reflects the state when the screen was created.
        isLoginned = !TextUtils.isEmpty(spUtils.getString("fenterio_accessToken"));//登录
        isPhoneBound = comFunction.checkPhone(userLoginId);
        // Called last so subclasses can already use the token, user id and city values read above.
        initData();
    }

    /**
     * 设置状态栏颜色，如果要改变颜色，在子类中重写
     */
    protected void notification() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.zhu_beijing));
    }

    /**
     * 取消当前异步请求
     */
    @SafeVarargs
    protected final <T extends AsyncTask> void cancelRequests(T... taskArges) {
        // Null entries are skipped; cancel(true) also interrupts a task that is already running.
        for (T task : taskArges) {
            if (task != null) {
                task.cancel(true);
            }
        }
    }

    /**
     * 点击非EditText区域，隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch event, moves included, and the event is always passed on to super,
        // so normal touch handling is unchanged.
        View v = findViewAtPosition(getContentView(), (int) ev.getRawX(), (int) ev.getRawY());
        // A touch on no leaf view (v is null) also hides the keyboard, since null is not an
        // EditText.
        if (!isHideKeyboard() || v instanceof EditText) {// 当点击位置是输入框时不隐藏键盘

        } else {
            KeyboardUtils.hideSoftInput(this);// 隐藏键盘
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取指定屏幕坐标处的最底层子View
     */
    private View findViewAtPosition(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                View foundView = findViewAtPosition(child, x, y);
                if (foundView != null) {
                    return foundView;
                }
            }
            return null;
        } else {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (rect.contains(x, y)) {
                return view;
            }
            return null;
        }
    }

    /**
     * 点击非输入框区域时是否隐藏键盘，不需要的界面重写返回 false
     */
    protected boolean isHideKeyboard() {
        return true;
    }

    /**
     * 界面布局，返回 0 时由子类自己 setContentView
     */
    protected int getLayoutRes() {
        return 0;
    }

    /**
     * 初始化数据，在 onCreate 中取得登录信息之后调用
     */
    protected void initData() {
    }

    /**
     * Gives the activity to anonymous inner classes, where plain this refers to the inner object.
     */
    public BaseActivity getThis() {
        return this;
    }

    /**
     * 获取当前界面容器View
     */
    public View getContentView() {
        ViewGroup content = (ViewGroup) getWindow().getDecorView();
        // The first child of android.R.id.content is the root of the layout given to
        // setContentView.
        return ((FrameLayout) content.findViewById(android.R.id.content)).getChildAt(0);
    }

    // 获取Retrofit接口对象
    public ApiStores apiStores() {
        return ApiClient.retrofit().create(ApiStores.class);
    }

    // 添加订阅
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // Work subscribes on the io scheduler and reports on the main thread; once onUnsubscribe
        // has run, RxJava 1 unsubscribes anything added to the same composite.
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    // 添加订阅（RxJava2）：在 io 线程请求，在主线程回调，界面销毁时取消
    public void addDisposable(io.reactivex.Observable observable, ApiCallback observer) {
        // subscribeWith returns the observer it was given, so the callback itself goes into the
        // composite and is disposed in onDestroy.
        addDisposable((ApiCallback) observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    // 添加订阅：界面销毁时取消
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Same name as the RxJava 1 overload; Java picks the method by the Observable type passed.
     */
    public void addSubscription(io.reactivex.Observable observable, ApiCallback observer) {
        addDisposable(observable, observer);
    }

    // 注销订阅接口，防止内存泄漏（RXJAVA）
    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 初始化列表的空页面
     *
     * @param tips 空页面提示语
     */
    protected void initEmptyView(RecyclerView rv, String tips) {
        if (emptyView == null)
            emptyView = LayoutInflater.from(this).inflate(R.layout.common_view_empty, rv, false);
        TextView tvTips = ButterKnife.findById(emptyView, R.id.tv_empty);
        tvTips.setText(tips);
    }

    protected void initEmptyView(RecyclerView rv, String tips, int height) {
        initEmptyView(rv, tips);
        // The cast relies on the inflation with rv as parent above; for height 400 the view's
        // params height becomes 400 pixels.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) emptyView.getLayoutParams();
        lp.height = height;
        emptyView.setLayoutParams(lp);
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            // One dialog instance per activity, created on first use and reused by later calls.
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 确认对话框：点确定时关闭并执行 okListener，点取消时关闭
     */
    protected void showDialog(String message, final View.OnClickListener okListener) {
        // The one-element array lets the anonymous listener reach the dialog that is still being
        // constructed, since a local variable would not yet be assigned.
        final CustomDialog[] dialog = new CustomDialog[1];
        dialog[0] = new CustomDialog(this, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
                okListener.onClick(v);
            }
        });
        dialog[0].show();
    }

    /**
     * 点击事件，子类按控件 id 处理
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 输入框去掉首尾空格后的文字
     */
    protected String getString(TextView textView) {
        // For input "  abc  " the result is "abc"; inner spaces are kept.
        return textView.getText().toString().trim();
    }

    /**
     * 显示一个短时间的Toast信息提示
     *
     * @param message 提示内容
     */
    protected void showToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 启动其他activity
     *
     * @param cls 目标activity
     */
    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 启动其他activity
     *
     * @param cls    目标activity
     * @param bundle 传递的参数
     */
    protected void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    @Override
    protected void onDestroy() {
        // Release order: view bindings, RxJava 1 subscriptions, RxJava 2 disposables, bus
        // registration, stack entry, and only then the framework teardown.
        if (unbinder != null) {
            unbinder.unbind();
        }

        onUnsubscribe();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        // 取消注册
        EventBus.getDefault().unregister(this);

        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }


    /**
     * 绑定手机号成功
     */
    @Subscribe
    public void onEvent(BindPhoneEvent event) {
        // Every activity still registered on the bus receives this, so all open screens update the
        // flag.
        isPhoneBound = true;
    }

    /**
     * 监听401事件
     *
     * @param event 401事件
     */
    @Subscribe
    public void onError401(Error401Event event) {
        if (event != null) {
            // Stops the event from reaching the remaining subscribers, so other open activities on
            // the bus do not repeat the logout.
            EventBus.getDefault().cancelEventDelivery(event);
            // Only the login-related keys are cleared; the saved city values stay.
            spUtils.put("fenterio_rongyuntoken", "");
            spUtils.put("fenterio_accessToken", "");
            spUtils.put("fenterio_userLoginId", "");
            spUtils.put("fenterio_partyId", "");
            // Uses the flag from creation time: a screen opened while logged in closes all stacked
            // activities and tells the user the account signed in elsewhere, otherwise it only
            // asks the user to log in.
            if (isLoginned) {
                ActivityStackManager.getInstance().killAllActivity();
            }
            ToastUtils.showShort(isLoginned ? "账号已在别处登陆" : "请先登录");
            startActivity(LoginActivity.class);
        }
    }

}
