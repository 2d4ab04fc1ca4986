/*
 * Lets the user bind a mobile number to their account in two steps: request an SMS code, then
 * confirm it. Tapping send validates the number, asks the server whether the account is
 * registered, and only then starts a 60-second countdown on the send button and requests the code.
 * Tapping the right-hand confirm area re-checks the number, requires that a countdown has started
 * and that a code was typed, then posts the bind request. The flag hasVerified is the only state
 * shared between the two steps. A successful bind saves the number locally, broadcasts a
 * BindPhoneEvent and closes the screen with RESULT_OK.
 */
package fenterio.cybercafe.main.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.event.BindPhoneEvent;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.RegexUtils;

/**
 * 绑定手机页面
 */

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Becomes true when the first countdown subscribes and is never set back to false. The confirm
     * step only checks that a code was requested, not that the request succeeded.
     */
    private boolean hasVerified = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_user_bind_phone;
    }

    @OnClick({R.id.ll_back, R.id.btn_send, R.id.ll_right})
    public void onViewClick(View view) {
        // Both the send and confirm branches validate the phone first, so an invalid number shows
        // the same error toast from either button.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send:
                if (checkPhone()) {
                    getAccountIsRegistered();
                }
                break;
            case R.id.ll_right:
                // The && short-circuits, so the verify-code check and its toasts are skipped when
                // the phone number is already rejected.
                if (checkPhone() && checkVerifyCode()) {
                    bindPhone();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tvHead.setText("手机号码绑定");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
    }

    //校验手机号
    private boolean checkPhone() {
        if (RegexUtils.isMobileSimple(getString(etPhone))) {
            return true;
        } else {
            showToast(getString(R.string.err_type_phone));
            return false;
        }
    }

    //校验验证码
    private boolean checkVerifyCode() {
        // The checks run in order and only the first failure is shown: a missing request beats an
        // empty code field.
        if (!hasVerified) {
            showToast("请先获取验证码");
        } else if (TextUtils.isEmpty(getString(etVerify))) {
            showToast("请输入验证码");
        } else {
            return true;
        }
        return false;
    }

    //开始ui倒计时
    private void startTick() {
        // interval(0, 1s) emits 0 at once, then one value per second; take(60) stops after the
        // values 0 through 59, so the countdown lasts about 60 seconds before onComplete restores
        // the button. The subscription is registered through addDisposable.
        addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        //开始倒计时的时候，禁用按钮，避免重复点击
                        btnSend.setEnabled(false);
                        hasVerified = true;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        resolveTickUI(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //倒计时异常，恢复到按钮初始状态
                        resolveNormalUI();
                    }

                    @Override
                    public void onComplete() {
                        //倒计时结束，恢复到按钮初始状态
                        resolveNormalUI();
                    }
                }));
    }

    //重置按钮UI
    private void resolveNormalUI() {
        btnSend.setText("发送验证码");
        btnSend.setEnabled(true);
    }

    //处理按钮倒计时UI
    private void resolveTickUI(Long value) {
        btnSend.setEnabled(false);
        // Displays 59 minus the tick, so the label runs from 59 (value 0) down to 0 (value 59).
        // For example, tick 10 shows 49 through the verify_format string.
        btnSend.setText(getString(R.string.verify_format, 59 - value));
    }

    //绑定手机号
    private void bindPhone() {
        // partyId is inherited from BaseActivity; the phone and code are read again from the
        // fields at submit time, so edits made after the code was sent are what get bound.
        Map<String, String> params = new HashMap<>(3);
        params.put("partyId", partyId);
        params.put("mobilePhone", getString(etPhone));
        params.put("verifyCode", getString(etVerify));
        addDisposable(apiStores().bindPhone(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                showToast("绑定成功");
                // Saves the bound number under the "fenterio_userLoginId" key before the event is
                // posted, so listeners that react to BindPhoneEvent can read the new value.
                spUtils.put("fenterio_userLoginId", getString(etPhone));
                EventBus.getDefault().post(new BindPhoneEvent());
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    //获取验证码
    private void getVerification() {

        //开始倒计时
        startTick();

        Map<String, String> params = new HashMap<>(2);
        params.put("mobilePhone", getString(etPhone));
        // The number is sent twice: once as plain text and once as the output of
        // comFunction.creatAesMobile under the zkncry key.
        String zkncry = comFunction.creatAesMobile(getString(etPhone));
        params.put("zkncry", zkncry);
        addDisposable(apiStores().postVerification(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {

            }
        });
    }

    /**
     * 检查服务端帐号是否注册
     */
    private void getAccountIsRegistered() {
        // The dialog is hidden in onFinish, which runs after the callback finishes whatever the
        // outcome. getVerification is reached only through onSuccess.
        showProgressDialog();
        addDisposable(apiStores().getAccountIsRegistered(getString(etPhone)), new ApiCallback<CommonResult>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(CommonResult model) {
                getVerification();
            }
        });
    }
}
