/*
 * Drives the first registration screen, where an account starts either from a phone number with a
 * verification code and password, or from a SHARE_MEDIA.WEIXIN or SHARE_MEDIA.QQ authorization.
 * The code button checks the number, asks the server whether it is already registered, then runs
 * VerTask to request a code and starts the 60-second TimeCount. The register button validates the
 * passwords and runs PostCheckCodeTask, which on success hands phone, password and code to
 * PerfectInformationActivity. A completed authorization fills openId, nickname and avatar, and
 * WxLoginTask then either logs the user in or sends them on to finish registering. Each task field
 * is set when its task starts and cleared in its onPostExecute, so a second tap meanwhile starts
 * no duplicate.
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
import fenterio.cybercafe.retrofit.ApiCallback;

/**
 * 注册界面
 */
public class RegisterOneActivity extends BaseActivity {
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
    @BindView(R.id.et_mima)
    EditText etMima;
    @BindView(R.id.et_mima_confirm)
    EditText etMimaConfirm;
    @BindView(R.id.ll_top_head)
    LinearLayout llTopHead;

    private VerTask iVerTask;
    /**
     * Written from the background thread by both VerTask and PostCheckCodeTask and read in their
     * onPostExecute, so it holds whichever of them parsed a response last.
     */
    private CommonResult commonResult;
    /**
     * Shared scratch for the server message; VerTask, PostCheckCodeTask and WxLoginTask all write
     * it before copying it into their own errorString.
     */
    private String message;
    private UMShareAPI mShareAPI;
    private UMAuthListener umGetUserInfoListener;
    private UMAuthListener umGetUserInfoListener_qq;
    private TimeCount time;
    private Platform platforms;
    private WxLoginTask iWxLoginTask;
    /**
     * 1 for SHARE_MEDIA.WEIXIN, 2 for SHARE_MEDIA.QQ; set in onClick before authorization starts,
     * then sent by WxLoginTask as "platform" and passed on in its bundle.
     */
    private int platformId;
    private PostCheckCodeTask iPostCheckCodeTask;
    private String phone;//获取验证码时保存的手机号
    /**
     * openId, wxnickname and wxheadimgurl are filled by whichever listener completes; QQ's avatar
     * and name also land in these wx-named fields.
     */
    private String openId;
    private String wxnickname;
    private String wxheadimgurl;

    @Override
    protected int getLayoutRes() {
        return R.layout.register1;
    }

    @Override
    protected void initData() {
        mShareAPI = UMShareAPI.get(this);

        // Listener for SHARE_MEDIA.WEIXIN: reads openid, headimgurl and nickname from the returned
        // map, then starts WxLoginTask unless one is already running.
        umGetUserInfoListener = new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                openId = data.get("openid");
                wxheadimgurl = data.get("headimgurl");
                wxnickname = data.get("nickname");
                if (iWxLoginTask == null) {
                    iWxLoginTask = new WxLoginTask();
                    iWxLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                String message = t.getMessage();
                // Only the text after the last full-width colon is shown, so "a：b" shows "b". A
                // message made only of such colons splits into an empty array, and the else branch
                // shows it whole.
                String[] split = message.split("：");
                if (split.length > 0) {
                    comFunction.toastMsg(split[split.length - 1], RegisterOneActivity.this);
                } else {
                    comFunction.toastMsg(t.getMessage(), RegisterOneActivity.this);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //授权取消的回调
            }
        };

        // Same flow as the listener above, except that QQ returns avatar and name under
        // profile_image_url and screen_name.
        umGetUserInfoListener_qq = new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                openId = data.get("openid");
                wxheadimgurl = data.get("profile_image_url");
                wxnickname = data.get("screen_name");
                if (iWxLoginTask == null) {
                    iWxLoginTask = new WxLoginTask();
                    iWxLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                String message = t.getMessage();
                String[] split = message.split("：");
                if (split.length > 0) {
                    comFunction.toastMsg(split[split.length - 1], RegisterOneActivity.this);
                } else {
                    comFunction.toastMsg(t.getMessage(), RegisterOneActivity.this);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //授权取消的回调
            }
        };

        // Counts down 60000 ms in 1000 ms steps, so the code button stays locked for about 60
        // ticks after each code request.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void notification() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so the authorization started in onClick can
        // finish and call its listener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.ll_back, R.id.btn_get_code, R.id.btn_phone_reg, R.id.ll_weixin_reg, R.id.ll_qq_reg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_get_code:
                // The number must pass infoCheckPhone and a network must be present before the
                // registration check runs; VerTask starts only after that check succeeds.
                if (infoCheckPhone()) {
                    if (comFunction.isWiFi_3G(this)) {
                        getAccountIsRegistered();
                    } else {
                        comFunction.toastMsg(getString(R.string.err_not_netlink), this);
                    }
                }
                break;
            case R.id.btn_phone_reg:
                // Only emptiness is checked here; the number actually sent is the phone field
                // saved at the last successful registration check, not this text.
                if (etPhone.getText().toString().trim().equals("")) {
                    comFunction.toastMsg(getString(R.string.err_empty_phone), this);
                    return;
                }

                // Both entries are compared after trimming, so "abc1 " and "abc1" count as a
                // match.
                if (!etMima.getText().toString().trim().equals(etMimaConfirm.getText().toString().trim())) {
                    comFunction.toastMsg("两次输入密码不一致", this);
                    return;
                }

                // 判断输入的密码格式
                if (comFunction.isNumAndABC(etMima.getText().toString().trim())) {
                    // A check already in flight keeps further taps from starting another
                    // PostCheckCodeTask.
                    if (iPostCheckCodeTask == null) {
                        iPostCheckCodeTask = new PostCheckCodeTask();
                        iPostCheckCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    comFunction.toastMsg(getString(R.string.err_not_password), this);
                }
                break;
            case R.id.ll_weixin_reg:
                // platformId is set before authorization because WxLoginTask reads it once the
                // listener completes.
                platformId = 1;
                SHARE_MEDIA wx = SHARE_MEDIA.WEIXIN;
                mShareAPI = UMShareAPI.get(this);
                mShareAPI.getPlatformInfo(this, wx, umGetUserInfoListener);
                break;
            case R.id.ll_qq_reg:
                platformId = 2;
                SHARE_MEDIA qq = SHARE_MEDIA.QQ;
                // Uses the UMShareAPI instance stored in initData; the WEIXIN branch fetches it
                // again just above.
                mShareAPI.getPlatformInfo(this, qq, umGetUserInfoListener_qq);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding looks its views up in the window's decor view, so it runs after
        // super.onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Returns false and shows a toast on the first failing check: blank input first, then the
     * comFunction.checkPhone format test.
     */
    public boolean infoCheckPhone() {
        // 检查手机号----------------------------
        boolean isTrueInfo = true;
        if (comFunction.isNullorSpace(etPhone.getText().toString().trim())) {
            isTrueInfo = false;
            comFunction.toastMsg(getString(R.string.err_empty_phone), this);
        } else if (!comFunction.checkPhone(etPhone.getText().toString().trim())) {
            isTrueInfo = false;
            comFunction.toastMsg(getString(R.string.err_type_phone), this);
        }
        return isTrueInfo;
    }

    /*检测账户是否注册*/
    private void getAccountIsRegistered() {
        // Success means the number is free to register; a failure whose model code is 400 means it
        // is already taken.
        addDisposable(apiStores().getAccountIsRegistered(etPhone.getText().toString().trim()),
                new ApiCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult model) {
                        // phone is saved only here, so later steps use the number that passed this
                        // check.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further tick or finish touches btnGetCode after the screen is
        // gone.
        time.cancel();
    }

    /**
     * Requests a verification code for the saved phone by POST to /users/verification, with a
     * value from comFunction.creatAesMobile sent alongside the number.
     */
    class VerTask extends AsyncTask<String, Void, String> {
        String act;
        JSONObject js_input;
        Gson gson = new Gson();
        String errorString;
        int code = 200;

        // - 在主线程里执行 ------------------
        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            act = "/users/verification";
            try {
                js_input.put("zkncry", comFunction.creatAesMobile(phone));
                js_input.put("mobilePhone", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // - 在后台执行  ----------------
        @Override
        protected String doInBackground(String... params) {
            // strs[0] carries the request status and strs[1] the response body or an error text.
            String[] strs = comFunction.getDataFromServer_P(RegisterOneActivity.this, act,
                    js_input, false, null, null);

            if (strs[0] != null && "200".equals(strs[0])) {
                commonResult = gson.fromJson(strs[1], CommonResult.class);
                // An HTTP 200 can still carry a failure: the code inside the body decides, and it
                // is kept for the 401 check below.
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }

            } else if ("500".equals(strs[0]) || "net_error".equals(strs[0])) {
                // For "500" or "net_error", strs[1] already holds readable text and is shown as it
                // is.
                errorString = strs[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        // - 在主线程执行，result由doInBackground返回  ----------------
        @Override
        protected void onPostExecute(String result) {
            // Cleared first so that both the retry below and a later tap can start a fresh task.
            iVerTask = null;
            // A status other than 200, 500 or net_error is reported as an error, so no error
            // means the code request succeeded and the timer starts.
            if (errorString == null) {
                if (commonResult == null) {
                    // With no error but no stored result, the same request is sent again by a new
                    // VerTask.
                    iVerTask = new VerTask();
                    iVerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    time.start();
                }
            } else {
                comFunction.toastMsg(errorString, RegisterOneActivity.this);
                if (code == 401) {
                    // A 401 is broadcast as Error401Event on the default EventBus for whatever
                    // subscriber handles it.
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    /**
     * Locks the code button and shows the seconds left while it runs, then unlocks it with new
     * text when done.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetCode.setText(getString(R.string.tv_revalidation));
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btnGetCode.setClickable(false);
            // Integer division truncates: 45500 ms left shows "45S".
            btnGetCode.setText(millisUntilFinished / 1000 + "S");
        }
    }

    /**
     * Checks the entered code for the saved phone, then hands phone, password and code to
     * PerfectInformationActivity.
     */
    class PostCheckCodeTask extends AsyncTask<String, Void, String> {
        String act;
        JSONObject js_input;
        Gson gson = new Gson();
        String errorString;
        int code = 200;

        // - 在主线程里执行 ------------------
        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            // Posts the saved phone and the entered code to /users/checkVerifyCode; the response
            // handling matches VerTask.
            act = "/users/checkVerifyCode";
            try {
                // Sends phone as saved by the registration check, the same value the bundle below
                // passes on.
                js_input.put("mobilePhone", phone);
                js_input.put("verifyCode", etCode.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // - 在后台执行  ----------------
        @Override
        protected String doInBackground(String... params) {
            String[] strs = comFunction.getDataFromServer_P(RegisterOneActivity.this, act,
                    js_input, false, null, null);

            if (strs[0] != null && "200".equals(strs[0])) {
                commonResult = gson.fromJson(strs[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }

            } else if ("500".equals(strs[0]) || "net_error".equals(strs[0])) {
                errorString = strs[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        // - 在主线程执行，result由doInBackground返回  ----------------
        @Override
        protected void onPostExecute(String result) {
            iPostCheckCodeTask = null;
            if (errorString == null) {
                if (commonResult == null) {
                    // As in VerTask, a missing result with no error resends the check.
                    iPostCheckCodeTask = new PostCheckCodeTask();
                    iPostCheckCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // "register" set to "phone" marks this path; the WxLoginTask bundle uses
                    // "weixin" for both platforms and tells them apart by platformId.
                    bundle.putString("register", "phone");
                    bundle.putString("phone", phone);
                    bundle.putString("password", etMima.getText().toString().trim());
                    bundle.putString("verifyCode",etCode.getText().toString().trim());
                    intent.setClass(RegisterOneActivity.this, PerfectInformationActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This screen closes once the next step starts, so back returns past it.
                    finish();
                }

            } else {
                comFunction.toastMsg(errorString, RegisterOneActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    /**
     * Looks up an account bound to openId and platformId by GET to /users/platform, then either
     * logs in or opens registration.
     */
    private class WxLoginTask extends AsyncTask<String, Void, String> {
        String act, errorString;
        /**
         * Raw map of request parameters; it is filled in onPreExecute on the main thread before
         * the background call reads it.
         */
        Map params = new HashMap();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            act = "/users/platform";
            params.put("openId", openId);
            params.put("platform", platformId);
        }

        @Override
        protected String doInBackground(String... params) {
            // this.params names the field, because doInBackground's varargs parameter has the same
            // name.
            String[] strs = comFunction.getAllFromServer_G(RegisterOneActivity.this, this.params, act,
                    false, null, null);
            if ("200".equals(strs[0])) {
                platforms = gson.fromJson(strs[1], Platform.class);
                if (platforms.getCode() != 200) {
                    // Code 400 becomes the marker "400", which onPostExecute turns into the
                    // registration path instead of a toast.
                    if (platforms.getCode() == 400) {
                        errorString = "400";
                    } else {
                        message = platforms.getMessage();
                        if (null == message) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }

                }
            } else if ("500".equals(strs[0]) || "net_error".equals(strs[0])) {
                errorString = strs[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iWxLoginTask = null;
            if (null == errorString) {
                // Login id, access token and party id from the response are saved in spUtils
                // before MainActivity opens.
                spUtils.put("fenterio_userLoginId", platforms.getUserLoginId());
                spUtils.put("fenterio_accessToken", platforms.getAccessToken());
                spUtils.put("fenterio_partyId", platforms.getPartyId());
                finish();
                startActivity(MainActivity.class);

            } else if(errorString.equals("400")){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("openId", openId);
                bundle.putString("register", "weixin");
                bundle.putInt("platformId",platformId);
                bundle.putString("wxheadimgurl",wxheadimgurl);
                bundle.putString("wxnickname",wxnickname);
                intent.setClass(RegisterOneActivity.this, PerfectInformationActivity.class);
                intent.putExtras(bundle);
                // Unlike the success branch, this screen stays open under
                // PerfectInformationActivity.
                startActivity(intent);
            } else {
                comFunction.toastMsg(errorString, RegisterOneActivity.this);
            }
        }
    }
}
