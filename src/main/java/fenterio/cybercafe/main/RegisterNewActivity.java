/*
 * Runs account sign-up either with a phone number plus a verification code or with a WEIXIN or QQ
 * account. For the phone path, the code first asks the server whether the number is free, then
 * VerTask posts it to /users/verification and a 60-second countdown locks the get-code button. For
 * the third-party path, UMShareAPI fetches the profile, a listener copies openId and nickname into
 * fields, and WxLoginTask tries /users/platform, falling back to postRegistration when the server
 * answers 400. Fields such as phone, openId, platformId and wxnickname carry data from click
 * handlers and callbacks into the tasks, so they must be set before a task starts. Every
 * successful path stores the tokens in spUtils, finishes this screen and opens MainActivity.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.Platform;
import fenterio.cybercafe.model.Registration;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.RegexUtils;

public class RegisterNewActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.btn_phone_reg)
    Button btnPhoneReg;
    @BindView(R.id.ll_weixin_reg)
    LinearLayout llWeixinReg;
    @BindView(R.id.ll_qq_reg)
    LinearLayout llQqReg;
    @BindView(R.id.ll_top_head)
    LinearLayout llTopHead;
    //获取验证码
    private VerTask iVerTask;
    /**
     * Written on the background thread by VerTask and read in its onPostExecute; stays null until
     * some response with status "200" has been parsed, and is never reset afterwards.
     */
    private CommonResult commonResult;
    private String message;
    // 计时器
    private TimeCount time;
    private String openId;//第三方登录时，拿到openid访问后台接口
    private Platform platforms;// 第三方对象
    private UMShareAPI mShareAPI;
    /**
     * 1 for WEIXIN, 2 for QQ; set in onClick before authorization starts, then read by WxLoginTask
     * and the openId form of postRegistration.
     */
    private int platformId;
    /**
     * Same single-run guard as iVerTask, for the third-party login request.
     */
    private WxLoginTask iWxLoginTask;//获取第三方登录数据任务
    private String wxheadimgurl;//头像
    private String wxnickname;//昵称
    /**
     * Captured only after the registration check succeeds, so VerTask sends that number even if
     * the field is edited later.
     */
    private String phone;

    @Override
    protected int getLayoutRes() {
        return R.layout.register_new;
    }

    @Override
    protected void initData() {
        mShareAPI = UMShareAPI.get(this);
        // Counts 60000 ms in 1000 ms steps; the same instance is restarted for each code sent and
        // cancelled in onDestroy.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void notification() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result back to the share SDK so the authorization begun by getPlatformInfo can
        // finish and reach the listeners below.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.ll_qq_reg, R.id.ll_back, R.id.btn_get_code, R.id.ll_weixin_reg, R.id.btn_phone_reg})
    public void onClick(View v) {
        SHARE_MEDIA platform;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_get_code:
                // Format is checked before connectivity, and the server is asked only when both
                // pass.
                if (infoCheckPhone()) {
                    if (comFunction.isWiFi_3G(this)) {
                        getAccountIsRegistered();
                    } else {
                        comFunction.toastMsg(getString(R.string.err_not_netlink), this);
                    }
                }
                break;
            case R.id.btn_phone_reg:
                // Only emptiness of the phone is checked on this path, not its format; the code is
                // sent as typed and the server decides.
                if (etPhone.getText().toString().trim().equals("")) {
                    comFunction.toastMsg(getString(R.string.err_empty_phone), this);
                } else {
                    postRegistration(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                }
                break;
            case R.id.ll_weixin_reg://微信

                // platformId has to be set here, before the listener fires, because WxLoginTask
                // reads it when it starts.
                platformId = 1;
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI = UMShareAPI.get(this);
                mShareAPI.getPlatformInfo(RegisterNewActivity.this, platform, umGetUserInfoListener);
                break;
            case R.id.ll_qq_reg://QQ
                platformId = 2;
                platform = SHARE_MEDIA.QQ;
                mShareAPI.getPlatformInfo(RegisterNewActivity.this, platform, umGetUserInfoListener_qq);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    //检测手机号码是否输入正确
    public boolean infoCheckPhone() {
        // Returns true only for a non-blank number that passes checkPhone; each failure shows its
        // own toast and returns false.
        boolean flag = false;
        // 判断手机是否为空
        if (comFunction.isNullorSpace(etPhone.getText().toString().trim())) {
            comFunction.toastMsg(getString(R.string.err_empty_phone), this);
        } else if (!comFunction.checkPhone(etPhone.getText().toString().trim())) {
            comFunction.toastMsg(getString(R.string.err_type_phone), this);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * A success reply means the number is not yet registered and leads on to sending the code. A
     * failure with code 400 means it is taken, and other failures get only the base callback
     * handling.
     */
    private void getAccountIsRegistered() {
        addDisposable(apiStores().getAccountIsRegistered(etPhone.getText().toString().trim()), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                phone = etPhone.getText().toString().trim();
                if (iVerTask == null) {
                    iVerTask = new VerTask();
                    iVerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onFailure(String msg, CommonResult model) {
                super.onFailure(msg, model);
                if (model.getCode() == 400) {
                    showToast("手机号已被注册");
                }
            }
        });

    }

    /**
     * Phone form of the overload. mobile is final because the success callback stores it as the
     * login id.
     */
    private void postRegistration(final String mobile, String code) {
        Map body = new HashMap();
        body.put("mobilePhone", mobile);
        body.put("verifyCode", code);
        addDisposable(apiStores().postRegistration(ConvertUtils.ApiBody(body)), new ApiCallback<Registration>() {
            @Override
            public void onSuccess(Registration model) {
                // The login id here is the typed phone number, while the openId form takes it from
                // the response.
                spUtils.put("fenterio_userLoginId", mobile);
                spUtils.put("fenterio_accessToken", model.getAccessToken());
                spUtils.put("fenterio_partyId", model.getPartyId());
                // The messaging token is saved only when non-empty, so an empty value leaves any
                // earlier stored token in place.
                if (!model.getRongyunAccessToken().equals("")) {//融云用户token
                    spUtils.put("fenterio_rongyuntoken", model.getRongyunAccessToken());
                }
                // Finishing before opening MainActivity keeps this screen off the back stack.
                finish();
                startActivity(MainActivity.class);
            }

            @Override
            public void onFailure(String msg, Registration model) {
                super.onFailure(msg, model);
                showToast(model.getMessage());
            }
        });
    }

    /**
     * Registers a new account for a third-party openId. The nickname has emoji replaced by the
     * empty string before sending.
     */
    private void postRegistration(String openId, int platform, String nickname) {
        Map body = new HashMap();
        body.put("openId", openId);
        body.put("platform", platform);
        body.put("nickname", RegexUtils.filterEmoji(nickname, ""));
        addDisposable(apiStores().postRegistration(ConvertUtils.ApiBody(body)), new ApiCallback<Registration>() {
            @Override
            public void onSuccess(Registration model) {
                // Unlike the phone form, the login id comes from the server's reply.
                spUtils.put("fenterio_userLoginId", model.getUserLoginId());
                spUtils.put("fenterio_accessToken", model.getAccessToken());
                spUtils.put("fenterio_partyId", model.getPartyId());
                if (!model.getRongyunAccessToken().equals("")) {//融云用户token
                    spUtils.put("fenterio_rongyuntoken", model.getRongyunAccessToken());
                }
                finish();
                startActivity(MainActivity.class);
            }

            @Override
            public void onFailure(String msg, Registration model) {
                super.onFailure(msg, model);
                showToast(model.getMessage());
            }
        });
    }

    // QQ登录
    private UMAuthListener umGetUserInfoListener_qq = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA arg0) {

        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            // Keeps the text after the last full-width colon, so "A：B" shows "B". split returns no
            // elements only when the message is nothing but colons, and then the whole message is
            // shown.
            String msg[] = arg2.getMessage().split("：");
            if (msg.length > 0) {
                comFunction.toastMsg(msg[msg.length - 1], RegisterNewActivity.this);
            } else {
                comFunction.toastMsg(arg2.getMessage(), RegisterNewActivity.this);
            }


        }

        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> data) {

            // QQ reports the avatar and nickname under profile_image_url and screen_name, while
            // the WEIXIN listener reads headimgurl and nickname into the same fields.
            openId = data.get("openid"); // 取得openid
            wxheadimgurl = data.get("profile_image_url");//头像地址
            wxnickname = data.get("screen_name");//QQ昵称
            //访问后台接口
            if (iWxLoginTask == null) {
                iWxLoginTask = new WxLoginTask();
                iWxLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {

        }
    };

    // 微信登录
    private UMAuthListener umGetUserInfoListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA arg0) {

        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            // Same message trimming as the QQ listener.
            String msg[] = arg2.getMessage().split("：");
            if (msg.length > 0) {
                comFunction.toastMsg(msg[msg.length - 1], RegisterNewActivity.this);
            } else {
                comFunction.toastMsg(arg2.getMessage(), RegisterNewActivity.this);
            }


        }

        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> data) {

            openId = data.get("openid"); // 取得openid
            wxheadimgurl = data.get("headimgurl");//头像地址
            wxnickname = data.get("nickname");//微信昵称
            //访问后台接口
            if (iWxLoginTask == null) {
                iWxLoginTask = new WxLoginTask();
                iWxLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {

        }
    };

    /**
     * 获取第三方登录数据任务
     */
    private class WxLoginTask extends AsyncTask<String, Void, String> {

        String act;
        String errorString;
        /**
         * The task's own request map; doInBackground's varargs parameter shadows it, so it is
         * reached as this.params.
         */
        Map params = new HashMap();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread, so openId and platformId are read as they stand when the task
            // starts.
            act = "/users/platform";
            params.put("openId", openId);//value是获取的值  key是服务器要求的字段    openId：第三方用户标准
            params.put("platform", platformId);//平台id 1:微信 2:QQ
        }

        @Override
        protected String doInBackground(String... params) {

            // 根据地址和参数拿到JSN数据
            String[] msg = comFunction.getAllFromServer_G(RegisterNewActivity.this, this.params, act, false, null,
                    null);

            // msg[0] is a status string and msg[1] the body or error text. Only "200" is parsed,
            // "500" and "net_error" show msg[1], and any other status leaves errorString null.
            if (msg[0] != null && "200".equals((msg[0]))) {

                platforms = gson.fromJson(msg[1], Platform.class);

                // A body code of 200 leaves errorString null and logs in. 400 is turned into the
                // "400" marker, meaning no account exists for this openId yet. Any other code uses
                // the server message or the default text.
                if (platforms.getCode() != 200) {
                    if (platforms.getCode() == 400) {
                        errorString = "400";
                    } else {

                        message = platforms.getMessage();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }

                    }

                }
            } else if ("500".equals(msg[0]) || "net_error".equals(msg[0])) {
                errorString = msg[1];
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The guard is cleared before branching so the user can try again after any outcome.
            iWxLoginTask = null;
            if (errorString == null) {

                spUtils.put("fenterio_userLoginId", platforms.getUserLoginId());
                spUtils.put("fenterio_accessToken", platforms.getAccessToken());
                spUtils.put("fenterio_partyId", platforms.getPartyId());
                finish();
                startActivity(MainActivity.class);
            } else {

                // 返回400时用第三方账号注册
                if (errorString.equals("400")) {
                    // A 400 marker registers a new account with the openId, platformId and
                    // nickname saved by the listener.
                    postRegistration(openId, platformId, wxnickname);
                } else {
                    comFunction.toastMsg(errorString, RegisterNewActivity.this);
                }

            }

        }
    }


    /**
     *
     * 获取验证码的进程
     *
     */
    class VerTask extends AsyncTask<String, Void, String> {

        String act;
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();
        /**
         * Starts at 200 and is replaced by the body code only when that code is not 200; it is
         * used just to detect 401.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {
            // 把手机号参数传给服务器
            js_input = new JSONObject();
            act = "/users/verification";
            try {
                // Sends the number both through creatAesMobile and as plain text. On a
                // JSONException the trace is printed and the request goes out with whatever was
                // already put.
                js_input.put("zkncry", comFunction.creatAesMobile(phone));
                js_input.put("mobilePhone", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String[] msg = comFunction.getDataFromServer_P(RegisterNewActivity.this, act, js_input, false, null,
                    null);



            // Status handling is the same as in WxLoginTask: only "200" is parsed and other
            // unknown statuses leave errorString null.
            if (msg[0] != null && "200".equals((msg[0]))) {
                commonResult = gson.fromJson(msg[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }

                }
            } else if ("500".equals(msg[0]) || "net_error".equals(msg[0])) {
                errorString = msg[1];
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iVerTask = null;

            if (errorString == null) {
                // Reached when no error text was set and nothing has ever been parsed, for example
                // an unrecognised status on the first request; the request is then simply sent
                // again.
                if (commonResult == null) {
                    iVerTask = new VerTask();
                    iVerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Starting the countdown disables the button until onFinish.
                    time.start();
                }
            } else {
                comFunction.toastMsg(errorString, RegisterNewActivity.this);
                if (code == 401) {
                    // A 401 body code is also broadcast as Error401Event for any subscriber.
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    /**
     * 内部类 继承CountDownTimer 重写父类的方法 onTick() 、 onFinish()
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            // After the full 60 s the button is usable again with the retry label.
            btnGetCode.setText(getString(R.string.tv_revalidation));
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled again on every tick; for example, 45200 ms left shows "45S" because of
            // integer division.
            btnGetCode.setClickable(false);
            btnGetCode.setText(millisUntilFinished / 1000 + "S");
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish touches the button after the activity is gone.
        time.cancel();
    }
}
