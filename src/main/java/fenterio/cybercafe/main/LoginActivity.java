/*
 * Runs the login screen, which offers phone-and-password login and third-party login through the
 * Umeng social SDK for WeChat or QQ. Phone login validates the fields, checks connectivity and
 * sends the phone number with an MD5 hash of the password. Social login sets platformId on click;
 * the SDK listener then fills openId, nickname and avatar, and getPlatform asks the server whether
 * that openId is bound. A 400 code from that query falls through to postRegistration with the same
 * values. Every successful path writes session values into spUtils, finishes this activity and
 * starts MainActivity.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.md5;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.Instruction;
import fenterio.cybercafe.model.Login;
import fenterio.cybercafe.model.Platform;
import fenterio.cybercafe.model.Registration;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.RegexUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_weixin, ll_qq,ll_xiexi,llBack;
    private UMShareAPI mShareAPI;
    private TextView tv_forget, tv_register;
    private EditText et_mima, et_phone;
    private Button btn_login;
    /**
     * Holds 1 for WeChat or 2 for QQ, set in onClick before getPlatformInfo is called. getPlatform
     * and postRegistration read it later from the SDK callback, so it must already hold the
     * platform that started the request.
     */
    private int platformId;
    /**
     * Filled only by a listener's onComplete, and read afterwards by getPlatform and
     * postRegistration.
     */
    private String openId, wxnickname, wxheadimgurl;
    private Platform platforms;
    private CustomProgressDialog pd = null;
    private Instruction instruction;


    /**
     * Listener for QQ; its logic matches the WeChat listener below, and only the field it is
     * registered under differs.
     */
    private UMAuthListener umGetUserInfoListener_qq = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Copies the SDK's "openid", "profile_image_url" and "screen_name" entries, then
            // starts the server lookup, which needs openId and platformId.
            openId = data.get("openid");
            wxheadimgurl = data.get("profile_image_url");
            wxnickname = data.get("screen_name");
            getPlatform();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Shows only the text after the last full-width colon: "a：b" splits into ["a","b"] and
            // the toast reads "b", while a message with no colon gives one part, the whole
            // message. A message that is only "：" splits into an empty array, so the else branch
            // shows the raw message.
            String[] parts = t.getMessage().split("：");
            if (parts.length > 0) {
                comFunction.toastMsg(parts[parts.length - 1], LoginActivity.this);
            } else {
                comFunction.toastMsg(t.getMessage(), LoginActivity.this);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Listener for WeChat, passed to getPlatformInfo when ll_weixin is clicked.
     */
    private UMAuthListener umGetUserInfoListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {

            openId = data.get("openid");
            wxheadimgurl = data.get("profile_image_url");
            wxnickname = data.get("screen_name");
            getPlatform();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
            String[] parts = t.getMessage().split("：");
            if (parts.length > 0) {
                comFunction.toastMsg(parts[parts.length - 1], LoginActivity.this);
            } else {
                comFunction.toastMsg(t.getMessage(), LoginActivity.this);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {

        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.login;
    }

    @Override
    protected void initData() {
        comFunction.notification(this, R.color.white);
        // Obtained before initview registers the click handlers, because the WeChat and QQ cases
        // use it.
        mShareAPI = UMShareAPI.get(this);
        initview();
    }

    private void initview() {
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);
        ll_xiexi = (LinearLayout) findViewById(R.id.ll_xiexi);
        ll_xiexi.setOnClickListener(this);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);

        et_mima = (EditText) findViewById(R.id.et_mima);
        et_phone = (EditText) findViewById(R.id.et_phone);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

    }


    /**
     * Checks empty phone, then phone format, then empty password, stopping at the first failure so
     * at most one toast appears. Returns true only when all three pass.
     */
    public boolean infoCheckPhone() {
        boolean isAmount = true;

        if (comFunction.isNullorSpace(et_phone.getText().toString().trim())) {
            isAmount = false;
            comFunction.toastMsg(getString(R.string.err_empty_phone), LoginActivity.this);
        } else if (!comFunction.checkPhone(et_phone.getText().toString().trim())) {
            isAmount = false;
            comFunction.toastMsg(getString(R.string.err_type_phone), LoginActivity.this);
        } else if (et_mima.getText().toString().trim().equals("")) {
            isAmount = false;
            comFunction.toastMsg("请输入密码", LoginActivity.this);
        }
        return isAmount;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_login:
                // Input is validated before connectivity, so a bad field is reported even when
                // offline.
                if (infoCheckPhone()) {
                    if (comFunction.isWiFi_3G(this)) {
                        //执行Get登录方法
                        getLogin();
                    } else {
                        comFunction.toastMsg(getString(R.string.err_not_netlink), LoginActivity.this);
                    }

                }
                break;
            case R.id.tv_register:
                intent = new Intent(LoginActivity.this, RegisterNewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget:
                intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_weixin:
                platformId = 1;
                SHARE_MEDIA wx = SHARE_MEDIA.WEIXIN;
                mShareAPI.getPlatformInfo(this, wx, umGetUserInfoListener);
                break;

            case R.id.ll_qq:
                platformId = 2;
                SHARE_MEDIA qq = SHARE_MEDIA.QQ;
                mShareAPI.getPlatformInfo(this, qq, umGetUserInfoListener_qq);
                break;

            case R.id.ll_xiexi:
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                // Passes the type value "6" to KaArticleActivity under the key "fenterio_type".
                bundle1.putString("fenterio_type","6");
                intent1.setClass(LoginActivity.this, KaArticleActivity.class);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    //获取是否有注册微信
    private void getPlatform() {
        addDisposable(apiStores().getPlatform(openId, platformId), new ApiCallback<Platform>() {
            @Override
            public void onSuccess(Platform model) {
                platforms = model;
                // Overwrites the stored session with the bound account's login id, access token,
                // party id and chat token.
                spUtils.put("fenterio_userLoginId", platforms.getUserLoginId());
                spUtils.put("fenterio_accessToken", platforms.getAccessToken());
                spUtils.put("fenterio_partyId", platforms.getPartyId());
                spUtils.put("fenterio_rongyuntoken", platforms.getToken());
                // Clears both message flags so the new session starts with no unread indicators.
                spUtils.put("hasPersonalMessage", false);
                spUtils.put("hasSystemMessage", false);
                finish();
                startActivity(MainActivity.class);
            }

            @Override
            public void onFailure(String msg, Platform model) {
                super.onFailure(msg, model);
                // A 400 code is read as "openId not yet bound", which switches to registration
                // with the SDK values. Any other failure only shows the message.
                if ((model.getCode()) == 400) {
                    postRegistration(openId, platformId, wxnickname);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first, then the SDK receives the result so its authorization flow
        // can reach the listeners.
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    //没有注册就执行注册
    private void postRegistration(String openId, int platform, String nickname) {
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);
        params.put("platform", platform);
        // Emoji are removed from the nickname, with an empty replacement, before it is sent.
        params.put("nickname", RegexUtils.filterEmoji(nickname, ""));
        // The map is converted into a request body by ConvertUtils.ApiBody.
        addDisposable(apiStores().postRegistration(ConvertUtils.ApiBody(params)), new ApiCallback<Registration>() {
            @Override
            public void onSuccess(Registration model) {
                spUtils.put("fenterio_userLoginId", model.getUserLoginId());
                spUtils.put("fenterio_accessToken", model.getAccessToken());
                spUtils.put("fenterio_partyId", model.getPartyId());
                // The chat token is stored only when it is non-empty, so an earlier stored value
                // stays. getPlatform, by contrast, always overwrites it.
                if (!model.getRongyunAccessToken().equals("")) {
                    spUtils.put("fenterio_rongyuntoken", model.getRongyunAccessToken());
                }
                finish();
                startActivity(MainActivity.class);
            }

            @Override
            public void onFailure(String msg, Registration model) {
                super.onFailure(msg, model);
                // Shows the model's own message rather than msg.
                showToast(model.getMessage());
            }
        });
    }

    // 获取用户登录信息
    private void getLogin() {
        // Both fields are trimmed, and the password is sent only as its MD5 hash.
        addDisposable(apiStores().getLogin(et_phone.getText().toString().trim(), md5.MD5(et_mima.getText().toString().trim())), new ApiCallback<Login>() {
            @Override
            public void onSuccess(Login model) {
                // The login id is the phone text read again when the response arrives, not a value
                // from the response.
                spUtils.put("fenterio_userLoginId", et_phone.getText().toString().trim());
                spUtils.put("fenterio_accessToken", model.getAccessToken());
                spUtils.put("fenterio_partyId", model.getPartyId());
                spUtils.put("fenterio_rongyuntoken", model.getRongyunAccessToken());
                // Phone login also stores certification, nickname and avatar URL, which the social
                // login paths do not write.
                spUtils.put("certification", model.getCertification());
                spUtils.put("my_nickname", model.getNickname());
                spUtils.put("my_headurl", model.getHeadPhotoUrl());
                finish();
                startActivity(MainActivity.class);
            }

            @Override
            public void onFailure(String msg, Login model) {
                super.onFailure(msg, model);
                // Shows the model's message rather than msg, as postRegistration does.
                showToast(model.getMessage());
            }
        });
    }
}
