/*
 * Edits one profile field at a time, chosen by the "setTwo" extra (1 to 8), which picks both the
 * form shown and the field sent to the server. initData reads the extra and loads the user with
 * getQueryUserById(false); that call seeds the local copies through initview and fills the form
 * through set_head. Saving goes rightClick, then postUpdateUserInfo, then getQueryUserById(true),
 * which updates local caches, posts the fresh QueryUserById on EventBus and closes the screen. The
 * ID-card form also needs an SMS code: postVerification requests it, and TimeCount locks the
 * button for the countdown.
 */
package fenterio.cybercafe.main;

import android.net.Uri;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.function.IDCard;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.QueryUserById;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * 修改资料二级页
 */

public class SetThreeActivity extends BaseActivity {
    /**
     * Editor codes carried in the "setTwo" extra; SetTwoActivity declares the same eight values,
     * so both classes must change together.
     */
    private static final int NICKNAME = 1;
    private static final int ADDRESS = 2;
    private static final int IDCARD = 3;
    private static final int PHONE = 4;
    private static final int SIGNATURE = 5;
    private static final int GAMEPOWER = 6;
    private static final int GENDER = 7;
    private static final int AGE = 8;

    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.ll_idCard)
    LinearLayout llIdCard;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    /**
     * Holds one of the codes above for the whole life of the screen; set_head, rightClick,
     * postUpdateUserInfo and the reload callback all switch on it.
     */
    private int setTwo; //判断进来的类型

    /**
     * Stays null until the first load returns, and set_head reads it directly, so set_head must
     * not run before that callback.
     */
    private QueryUserById queryUserById;
    /**
     * These working copies are seeded from the loaded user by initview and overwritten by
     * rightClick; postUpdateUserInfo sends whichever one matches setTwo. gender and age are only
     * ever set in rightClick.
     */
    private String nickName;
    private String address;
    private String idCard;
    private String phone;
    private String signature;
    private String gamePower;
    private String gender;
    private int age;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idcode)
    EditText etIdcode;
    @BindView(R.id.rb_m)
    RadioButton rbMale;
    @BindView(R.id.rb_f)
    RadioButton rbFemale;
    private TimeCount time;

    @Override
    protected int getLayoutRes() {
        return R.layout.set_three;
    }

    @Override
    protected void initData() {
        // A missing extra falls back to NICKNAME, the nickname editor. The timer runs 60000 ms in
        // 1000 ms ticks, so the code button stays locked for 60 seconds after a code is sent.
        setTwo = getIntent().getIntExtra("setTwo", NICKNAME);
        time = new TimeCount(60000, 1000);
        // The false flag makes the result fill the form instead of finishing the screen.
        getQueryUserById(false);
    }

    /**
     * Copies the loaded values so that postUpdateUserInfo has a mobilePhone to send even when the
     * field being edited is not the phone. It also shows the save button in the title bar.
     */
    private void initview() {
        nickName = queryUserById.getNickname();
        address = queryUserById.getAddress();
        idCard = queryUserById.getIdCard();
        phone = queryUserById.getMobilePhone();
        signature = queryUserById.getSignature();
        gamePower = queryUserById.getPowerOfGame();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.tv_save));
    }

    /**
     * Adapts the shared form to the current code. Most types reuse the single etName box with
     * their own hint and title, while ID card and gender show their own layouts.
     */
    private void set_head() {
        switch (setTwo) {
            case NICKNAME:
                llUpdate.setVisibility(View.VISIBLE);
                etName.setText(queryUserById.getNickname());
                etName.setHint(getString(R.string.tv_nickname));
                tvHead.setText(getString(R.string.tv_nickname));
                break;
            case ADDRESS:
                llUpdate.setVisibility(View.VISIBLE);
                etName.setText(queryUserById.getAddress());
                etName.setHint(getString(R.string.tv_address));
                tvHead.setText(getString(R.string.tv_address));
                break;
            case IDCARD:
                llUpdate.setVisibility(View.GONE);
                llIdCard.setVisibility(View.VISIBLE);
                String str = queryUserById.getIdCard();
                // Masks the stored number for display, keeping the first 6 characters and the last
                // 4. For example, "123456789012345678" becomes "123456********5678". A
                // 15-character number keeps 6 and 3 instead, with 6 stars between. Any other
                // length is shown unmasked.
                if (str.length() == 18) {
                    str = str.substring(0, 6) + "********" + str.substring(14, 18);
                } else if (str.length() == 15)
                    str = str.substring(0, 6) + "******" + str.substring(12, 15);
                etName.setText(str);
                etName.setHint(getString(R.string.tv_IdNumber));
                etName.setClickable(false);
                tvHead.setText(getString(R.string.tv_IdNumber));
                break;
            case PHONE:
                llUpdate.setVisibility(View.VISIBLE);
                etName.setText(queryUserById.getMobilePhone());
                etName.setHint(getString(R.string.tv_set_phone));
                tvHead.setText(getString(R.string.tv_set_phone));
                break;

            case SIGNATURE:
                llUpdate.setVisibility(View.VISIBLE);
                etName.setText(queryUserById.getSignature());
                etName.setHint("简介");
                tvHead.setText("简介");
                break;
            case GAMEPOWER:
                llUpdate.setVisibility(View.VISIBLE);
                etName.setText(queryUserById.getPowerOfGame());
                etName.setHint("游戏能力");
                tvHead.setText("游戏能力");
                break;
            case GENDER:
                llUpdate.setVisibility(View.GONE);
                llGender.setVisibility(View.VISIBLE);
                tvHead.setText("性别");
                // The comparison ignores case, and any value other than "F" checks the male
                // button.
                if (queryUserById.getGender().equalsIgnoreCase("F"))
                    rbFemale.setChecked(true);
                else
                    rbMale.setChecked(true);
                break;
            case AGE:
                llUpdate.setVisibility(View.VISIBLE);
                etName.setText(queryUserById.getAge() + "");
                etName.setHint("年龄");
                tvHead.setText("年龄");
                // Restricts the keyboard to digits. rightClick still parses the text and catches
                // bad input.
                etName.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        // Puts the cursor after the prefilled text.
        etName.setSelection(etName.getText().length());
    }


    @Override
    @OnClick({R.id.ll_back, R.id.ll_right, R.id.btn_get_code})
    public void onClick(View view) {
        // Back closes the screen without saving, the title-bar button saves, and the code button
        // requests an SMS code.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                rightClick();
                break;
            case R.id.btn_get_code:
                postVerification();
                break;
        }
    }

    /**
     * Sends the login id as mobilePhone and the loaded phone number encrypted under "zkncry". The
     * countdown starts only when the request succeeds, so a failed request leaves the button
     * usable.
     */
    private void postVerification() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("mobilePhone", userLoginId);
        requestMap.put("zkncry", comFunction.creatAesMobile(phone));

        addDisposable(apiStores().postVerification(ConvertUtils.ApiBody(requestMap)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                time.start();
            }
        });
    }


    /**
     * Checks the input for the current code and calls postUpdateUserInfo only if it passes.
     * Otherwise it shows a toast and sends nothing.
     */
    private void rightClick() {
        switch (setTwo) {
            case NICKNAME:

                // A nickname must be non-empty after trimming and at most 10 characters long.
                if (etName.getText().toString().trim().equals("")) {
                    comFunction.toastMsg("昵称不能为空", this);
                } else if (etName.getText().toString().trim().length() > 10) {
                    comFunction.toastMsg(getString(R.string.err_not_nickname), this);
                } else {
                    nickName = etName.getText().toString().trim();
                    postUpdateUserInfo();
                }
                break;
            case ADDRESS:
                address = etName.getText().toString().trim();
                postUpdateUserInfo();
                break;
            case IDCARD:
                // The ID card number is read from etIdcode, not etName. It must pass
                // IDCard.verify, and the code box must be non-empty. Only the presence of the code
                // is checked here; its value goes to the server in postUpdateUserInfo.
                idCard = etIdcode.getText().toString().trim();
                boolean bool = new IDCard().verify(idCard);
                if (bool) {
                    if (etCode.getText().toString().trim().length() > 0) {
                        postUpdateUserInfo();
                    } else {   //判断验证码
                        comFunction.toastMsg("验证码错误", this);
                    }
                } else
                    comFunction.toastMsg(getString(R.string.err_not_idcard), this);
                break;
            case PHONE:
                phone = etName.getText().toString().trim();
                postUpdateUserInfo();
                break;
            case SIGNATURE:
                // Only trimmed text shorter than 20 characters is sent.
                if (etName.getText().toString().trim().length() < 20) {
                    signature = etName.getText().toString().trim();
                    postUpdateUserInfo();
                } else {
                    showToast("不能超过20字");
                }
                break;
            case GAMEPOWER:
                gamePower = etName.getText().toString().trim();
                postUpdateUserInfo();
                break;
            case AGE:
                try {
                    // Values above 120 are lowered to 120, so 150 is sent as 120. Text that does
                    // not parse shows a toast, and the break leaves the switch before any request
                    // is made.
                    age = Integer.parseInt(etName.getText().toString().trim());
                    age = Math.min(age, 120);
                } catch (NumberFormatException e) {  // 捕获错误
                    showToast("请输入正确的年龄");
                    e.printStackTrace();
                    break;
                }
                postUpdateUserInfo();
                break;
            case GENDER:
                // The server receives lowercase "f" or "m".
                gender = rbFemale.isChecked() ? "f" : "m";
                postUpdateUserInfo();
                break;
        }
    }

    /**
     * Every request carries partyId and mobilePhone, plus the single key for the current code. For
     * PHONE, no extra key is added, so the new number travels only as mobilePhone, taken from the
     * phone field that rightClick just overwrote.
     */
    private void postUpdateUserInfo() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("partyId", partyId);
        requestMap.put("mobilePhone", phone);
        switch (setTwo) {
            case NICKNAME:
                requestMap.put("nickname", nickName);
                break;
            case ADDRESS:
                requestMap.put("address", address);
                break;
            case IDCARD:
                // 身份证号中的小写x改成大写X
                if (idCard.contains("x")) {
                    // replace converts every lowercase x, not just the first.
                    idCard = idCard.replace("x", "X");
                }
                requestMap.put("idCard", idCard);
                requestMap.put("verifyCode", etCode.getText().toString().trim());
                break;
            case PHONE:
                break;
            case SIGNATURE:
                requestMap.put("signature", signature);
                break;
            case GAMEPOWER:
                requestMap.put("powerOfGame", gamePower);
                break;
            case AGE:
                requestMap.put("age", age);
                break;
            case GENDER:
                requestMap.put("gender", gender);
                break;
        }
        addDisposable(apiStores().postUpdateUserInfo(ConvertUtils.ApiBody(requestMap)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg(getString(R.string.tv_update_ok), SetThreeActivity.this);
                // Reloads the user with true, so the screen closes after the fresh data has been
                // broadcast.
                getQueryUserById(true);
            }
        });
    }


    /**
     * With false, the result is stored and the form is built. With true, it runs after a save: the
     * nickname or ID card is written to spUtils for those two codes, the RongIM user cache is
     * refreshed with the new nickname and avatar URL, the model is posted for EventBus subscribers
     * (SetTwoActivity declares a main-thread subscriber for this type), and the activity finishes.
     */
    private void getQueryUserById(final boolean isUpdate) {
        addDisposable(apiStores().getQueryUserById(partyId, partyId), new ApiCallback<QueryUserById>() {
            @Override
            public void onSuccess(QueryUserById model) {
                if (isUpdate) {
                    switch (setTwo) {
                        case NICKNAME:
                            spUtils.put("my_nickname", model.getNickname());
                            break;
                        case IDCARD:
                            spUtils.put("my_idcard", model.getIdCard());
                            break;
                    }
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(model.getPartyId()
                            , model.getNickname(), Uri.parse("http://images.example/" + model.getHeadPhotoUrl())));
                    EventBus.getDefault().post(model);
                    finish();
                } else {
                    queryUserById = model;
                    initview();
                    set_head();
                }
            }
        });
    }

    // 定时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button clickable again and relabels it so another code can be requested.
            btnGetCode.setText(getString(R.string.tv_revalidation));
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnGetCode.setClickable(false);
            btnGetCode.setText(millisUntilFinished / 1000 + "S");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to this screen's button after it is
        // destroyed.
        time.cancel();
    }
}
