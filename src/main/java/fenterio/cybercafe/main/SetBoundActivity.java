/*
 * Shows the account-binding screen: the user's phone number and whether WeChat (platform 1) and QQ
 * (platform 2) accounts are linked. Each onResume re-reads the stored login id and asks the server
 * for the bind state, which switches a pair of layouts for each platform. Tapping a platform row
 * asks the Umeng SDK for that platform's user info; when it completes, the returned openid is sent
 * to unbind if the bound layout is showing and to bind otherwise, and either call re-queries the
 * bind state on success. onActivityResult hands results to UMShareAPI so the SDK receives the
 * outcome of the third-party login screen.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.user.BindPhoneActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.IsBind;
import fenterio.cybercafe.model.PlatformList;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.RegexUtils;
import fenterio.cybercafe.utils.ResUtils;

//账号绑定
public class SetBoundActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back, ll_wechat, ll_qq;
    private TextView tv_head;
    private UMShareAPI mShareAPI;
    /**
     * Set in onClick just before the SDK call and sent by bind and unbind, so it always refers to
     * the last tapped row.
     */
    private int platformId;
    private String openId;
    private PlatformList platformList;
    private RelativeLayout rl_wno, rl_woff, rl_qno, rl_qoff;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * True only when a valid mobile number is stored as the login id; it controls both the phone
     * text and whether tapping it opens BindPhoneActivity.
     */
    private boolean hasPhone;

    @Override
    protected int getLayoutRes() {
        return R.layout.set_bound;
    }

    @Override
    protected void initData() {
        mShareAPI = UMShareAPI.get(SetBoundActivity.this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_account_bound));
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        ll_wechat.setOnClickListener(this);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);
        // Each platform has two layouts of which getQueryIsBind shows one: rl_woff and rl_qoff
        // when bound, rl_wno and rl_qno when not. The auth listeners read this visibility to
        // choose unbind or bind.
        rl_wno = (RelativeLayout) findViewById(R.id.rl_wno);
        rl_woff = (RelativeLayout) findViewById(R.id.rl_woff);
        rl_qoff = (RelativeLayout) findViewById(R.id.rl_qoff);
        rl_qno = (RelativeLayout) findViewById(R.id.rl_qno);
    }

    private void initPhone() {
        userLoginId = spUtils.getString("fenterio_userLoginId");
        // An empty login id, or one that fails the simple mobile pattern, counts as having no
        // phone.
        hasPhone = !TextUtils.isEmpty(userLoginId) && RegexUtils.isMobileSimple(userLoginId);
        tvPhone.setText(hasPhone ? userLoginId : "");
        // The right-hand drawable appears only when no phone is bound, next to the tappable empty
        // text.
        tvPhone.setCompoundDrawables(null, null, hasPhone ? null : ResUtils.getDrawable(R.drawable.dayu), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so returning from BindPhoneActivity or from the third-party
        // app shows the current phone and bind state.
        initPhone();
        getQueryIsBind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the SDK never receives the login screen's result and no listener
        // callback fires.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_wechat:
                platformId = 1;
                SHARE_MEDIA weixin = SHARE_MEDIA.WEIXIN;
                // WeChat uses umAuthListener, which checks rl_woff; QQ uses
                // umGetUserInfoListener_qq, which checks rl_qoff.
                mShareAPI.getPlatformInfo(SetBoundActivity.this, weixin, umAuthListener);
                break;
            case R.id.ll_qq:
                platformId = 2;
                SHARE_MEDIA qq = SHARE_MEDIA.QQ;
                mShareAPI.getPlatformInfo(SetBoundActivity.this, qq, umGetUserInfoListener_qq);
                break;
            default:
                break;

        }
    }

    @OnClick({R.id.tv_phone})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // No action when a phone number is already bound.
                if (!hasPhone)
                    startActivity(BindPhoneActivity.class);
                break;
        }
    }

    private UMAuthListener umGetUserInfoListener_qq = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            openId = map.get("openid");
            // The bind state comes from the UI, so it reflects the last getQueryIsBind result, not
            // a fresh server check.
            if (rl_qoff.getVisibility() == View.VISIBLE) {
                unbindPlatform();
            } else {
                bindPlatform();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Shows only the text after the last full-width colon; a message made only of such
            // colons splits into an empty array, so the whole message is shown.
            String[] s = throwable.getMessage().split("：");
            if (s.length > 0) {
                comFunction.toastMsg(s[s.length - 1], SetBoundActivity.this);
            } else {
                comFunction.toastMsg(throwable.getMessage(), SetBoundActivity.this);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            openId = data.get("openid");
            if (rl_woff.getVisibility() == View.VISIBLE) {
                unbindPlatform();
            } else {
                bindPlatform();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            String[] s = t.getMessage().split("：");
            if (s.length > 0) {
                comFunction.toastMsg(s[s.length - 1], SetBoundActivity.this);
            } else {
                comFunction.toastMsg(t.getMessage(), SetBoundActivity.this);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /*
    * 解绑
    * */
    private void unbindPlatform() {
        Map<String, Object> map = new HashMap<>(3);
        map.put("partyId", partyId);
        map.put("openId", openId);
        map.put("platform", platformId);

        // Only onSuccess is overridden; on success the bind state is queried again so the layouts
        // follow the change.
        addDisposable(apiStores().unbindPlatform(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                getQueryIsBind();
            }
        });
    }

    /*
    * 绑定
    * */
    private void bindPlatform() {
        Map<String, Object> map = new HashMap<>(3);
        map.put("partyId", partyId);
        map.put("openId", openId);
        map.put("platform", platformId);

        addDisposable(apiStores().bindPlatform(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Re-queries so the QQ or WeChat row switches to its bound layout.
                getQueryIsBind();
            }
        });
    }

    /*
    * 是否绑定平台
    * */
    private void getQueryIsBind() {
        // Entries for platforms other than 1 and 2 are ignored; an isBind value of "1" means bound
        // and any other value means not bound.
        addDisposable(apiStores().getQueryIsBind(partyId), new ApiCallback<PlatformList>() {
            @Override
            public void onSuccess(PlatformList model) {
                platformList = model;
                for (int i = 0; i < platformList.getPlatformList().size(); i++) {
                    if (platformList.getPlatformList().get(i).getPlatform() == 1) {
                        if (platformList.getPlatformList().get(i).getIsBind().equals("1")) {
                            rl_wno.setVisibility(View.GONE);
                            rl_woff.setVisibility(View.VISIBLE);
                        } else {
                            rl_wno.setVisibility(View.VISIBLE);
                            rl_woff.setVisibility(View.GONE);
                        }
                    } else if (platformList.getPlatformList().get(i).getPlatform() == 2) {
                        if (platformList.getPlatformList().get(i).getIsBind().equals("1")) {
                            rl_qno.setVisibility(View.GONE);
                            rl_qoff.setVisibility(View.VISIBLE);
                        } else {
                            rl_qno.setVisibility(View.VISIBLE);
                            rl_qoff.setVisibility(View.GONE);
                        }
                    }
                }
            }

        });
    }
}
