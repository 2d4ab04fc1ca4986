/*
 * Collects the nickname, gender, optional invitation code and head photo needed to finish creating
 * an account, branching on the "register" intent extra. The "phone" path reuses the number, code
 * and password passed in by the previous screen, while the "weixin" path takes an openId and a
 * remote avatar and asks for a phone number and code here. The code button first checks that the
 * number is free, then requests a code and starts a 60 second TimeCount that locks the button.
 * postRegistration sends every field in one request; on success it uploads the chosen photo under
 * the same objectName it sent, stores the login id and tokens in spUtils and opens MainActivity.
 */
package fenterio.cybercafe.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.md5;
import fenterio.cybercafe.interfacetool.CircularImage;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Registration;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

public class PerfectInformationActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.img_head)
    CircularImage imgHead;
    @BindView(R.id.sv_main)
    ScrollView svMain;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.img_man)
    ImageView imgMan;
    @BindView(R.id.img_women)
    ImageView imgWomen;
    @BindView(R.id.ll_man)
    LinearLayout llMan;
    @BindView(R.id.ll_woman)
    LinearLayout llWoman;
    @BindView(R.id.et_yqm)
    EditText etYqm;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    private Uri uri;
    /**
     * Started only after the server accepts a code request, and cancelled in onDestroy so it
     * cannot touch the button after the screen is gone.
     */
    private TimeCount time;

    /**
     * Stays empty when there is no photo; otherwise one generated name is both sent as headPhoto
     * and used as the upload key, so the two always match.
     */
    private String objectName = "";
    private Registration registration;
    /**
     * Set by chkPermission and onRequestPermissionsResult; the gallery picker opens directly only
     * while it is true.
     */
    private boolean allow = true;
    private String gender = "m";//性别 m是男，f是女
    /**
     * Non-null while the avatar download runs; initView uses this to avoid starting a second task,
     * and onPostExecute clears it.
     */
    private GlideTask iGlideTask;
    private String wxheadimgurl, wxnickname;
    private String register, openId, verifyCode, phone, password, mobilePhone;
    /**
     * Falls back to 1 when the "platformId" extra is missing.
     */
    private int platformId;

    @Override
    protected int getLayoutRes() {
        return R.layout.perfect_information;
    }

    @Override
    protected void initData() {
        // This extra must be present: initView and onClick call equals on it, so a missing value
        // throws a NullPointerException.
        register = getIntent().getStringExtra("register");
        // 60000 ms in total with one tick per 1000 ms.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        comFunction.notification(PerfectInformationActivity.this, R.color.zhu_se);
        initView();
    }

    private void initView() {
        imgBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.backw));
        tvHead.setText(getString(R.string.tv_pervect));
        tvHead.setTextColor(ContextCompat.getColor(this, R.color.white));

        // The phone row is hidden because the number already came from the previous screen; a
        // value other than "phone" or "weixin" runs neither branch and leaves these fields unset.
        if (register.equals("phone")) {
            llPhone.setVisibility(View.GONE);
            verifyCode = getIntent().getStringExtra("verifyCode");
            mobilePhone = getIntent().getStringExtra("phone");
            password = getIntent().getStringExtra("password");
        } else if (register.equals("weixin")) {
            openId = getIntent().getStringExtra("openId");
            platformId = getIntent().getIntExtra("platformId", 1);
            wxheadimgurl = getIntent().getStringExtra("wxheadimgurl");
            wxnickname = getIntent().getStringExtra("wxnickname");
            etNickname.setText(wxnickname);
            if (iGlideTask == null) {
                iGlideTask = new GlideTask();
                iGlideTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            llCode.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the trimmed number is non-empty and passes checkPhone; the first
     * failing check shows its toast and returns false.
     */
    public boolean infoCheckPhone() {
        boolean idOk = false;
        if (comFunction.isNullorSpace(etPhone.getText().toString().trim())) {
            comFunction.toastMsg(getString(R.string.err_empty_phone), PerfectInformationActivity.this);
            idOk = false;
        } else if (!comFunction.checkPhone(etPhone.getText().toString().trim())) {
            comFunction.toastMsg(getString(R.string.err_type_phone), PerfectInformationActivity.this);
            idOk = false;
        } else {
            idOk = true;
        }
        return idOk;
    }

    @Override
    @OnClick({R.id.ll_back, R.id.btn_ok, R.id.img_head, R.id.btn_get_code, R.id.ll_man, R.id.ll_woman})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_head:
                chkPermission();
                // allow reflects the check just made; when permission was missing, the picker is
                // started from onRequestPermissionsResult instead.
                if (allow) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // onActivityResult does not look at this request code, so any successful
                    // result is taken as the picked photo.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_ok:
                // The trimmed nickname must have 1 to 10 characters; for example an 11-character
                // name is rejected and nothing is sent.
                if (register.equals("phone")) {
                    if (etNickname.getText().toString().trim().length() > 10) {
                        comFunction.toastMsg(getString(R.string.err_not_nickname), PerfectInformationActivity.this);
                    } else if (etNickname.getText().toString().trim().equals("")) {
                        comFunction.toastMsg(getString(R.string.err_nickname_empty), PerfectInformationActivity.this);
                    } else {
                        postRegistration();
                    }
                } else if (register.equals("weixin")) {
                    if (infoCheckPhone()) {
                        // On this path the code comes from the field, while the phone path keeps
                        // the code passed in the intent.
                        verifyCode = etCode.getText().toString().trim();
                        if (etNickname.getText().toString().trim().length() > 10) {
                            comFunction.toastMsg(getString(R.string.err_not_nickname), PerfectInformationActivity.this);
                        } else if (etNickname.getText().toString().trim().equals("")) {
                            comFunction.toastMsg(getString(R.string.err_nickname_empty), PerfectInformationActivity.this);
                        } else if (verifyCode.length() > 0) {
                            // The weixin path sends "m" here, replacing whatever the gender rows
                            // selected.
                            gender = "m";
                            postRegistration();
                        } else {
                            comFunction.toastMsg("请输入正确的验证码", PerfectInformationActivity.this);
                        }
                    }
                }
                break;
            case R.id.btn_get_code:
                if (infoCheckPhone()) {
                    // The network check comes before any request, so offline taps only show a
                    // toast.
                    if (comFunction.isWiFi_3G(PerfectInformationActivity.this)) {
                        getAccountIsRegistered();
                    } else {
                        comFunction.toastMsg(getString(R.string.err_not_netlink), PerfectInformationActivity.this);
                    }
                }
                break;
            case R.id.ll_man://男
                gender = "m";
                Glide.with(this).load(R.drawable.sel_yes).into(imgMan);
                Glide.with(this).load(R.drawable.sel_no).into(imgWomen);
                break;
            case R.id.ll_woman://女
                gender = "f";
                Glide.with(this).load(R.drawable.sel_yes).into(imgWomen);
                Glide.with(this).load(R.drawable.sel_no).into(imgMan);
                break;
        }
    }

    private void chkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            allow = false;
            // Request code 2 is the value onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            allow = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty result array, which Android gives when the request is interrupted,
                // counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    allow = true;
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                } else {
                    allow = false;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // This uri is also what postRegistration checks to decide whether a photo needs
            // uploading.
            uri = data.getData();
            Glide.with(this).load(uri).into(imgHead);
        }
    }

    //验证手机是否已被注册
    private void getAccountIsRegistered() {
        // Success means the number is not registered yet; it is stored in phone so
        // postVerification sends the same number.
        addDisposable(apiStores().getAccountIsRegistered(etPhone.getText().toString().trim()), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                phone = etPhone.getText().toString().trim();
                postVerification();
            }

            @Override
            public void onFailure(String msg, CommonResult model) {
                super.onFailure(msg, model);
                // Code 400 means the number is taken; other failures are left to the base
                // callback.
                if (model.getCode() == 400) {
                    showToast("手机号已被注册");
                }
            }
        });
    }

    //发送验证码
    private void postVerification() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", phone);
        // Alongside the plain number, the "zkncry" value built by creatAesMobile from the same
        // number is sent.
        map.put("zkncry", comFunction.creatAesMobile(phone));
        addDisposable(apiStores().postVerification(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                time.start();
            }
        });

    }

    private void postRegistration() {
        // With neither a picked photo nor an avatar url the name is empty; otherwise it is
        // photoTime() followed by partyId and "_1.000.jpg".
        if (uri == null && wxheadimgurl == null) {
            objectName = "";
        } else {
            objectName = comFunction.photoTime() + partyId + "_1.000.jpg";
        }

        if (register.equals("weixin")) {
            // The number is read from the field at submit time, not taken from the earlier code
            // request.
            mobilePhone = etPhone.getText().toString().trim();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", etNickname.getText().toString().trim());
        map.put("headPhoto", objectName);
        map.put("gender", gender);
        map.put("friendInvitationCode", etYqm.getText().toString().trim());
        map.put("mobilePhone", mobilePhone);
        map.put("verifyCode", verifyCode);
        // The weixin path passes no password, so an empty string is sent; otherwise only the MD5
        // hash leaves the device.
        if (password == null) {
            map.put("password", "");
        } else {
            map.put("password", md5.MD5(password));
        }
        map.put("openId", openId);
        map.put("platform", platformId);
        addDisposable(apiStores().postRegistration(ConvertUtils.ApiBody(map)), new ApiCallback<Registration>() {
            @Override
            public void onSuccess(Registration model) {
                registration = model;
                // uri is set either by the gallery picker or by GlideTask saving the avatar, and
                // the upload key is the objectName already sent to the server.
                if (uri != null) {
                    comFunction.OSSPhoto(uri, PerfectInformationActivity.this, objectName);
                }

                spUtils.put("fenterio_userLoginId", mobilePhone);
                spUtils.put("fenterio_accessToken", registration.getAccessToken());
                spUtils.put("fenterio_partyId", registration.getPartyId());
                // An empty chat token is not stored, which keeps any value saved earlier.
                if (!registration.getRongyunAccessToken().equals("")) {
                    spUtils.put("fenterio_rongyuntoken", registration.getRongyunAccessToken());
                }
                // Finishing first removes this screen from the back stack before MainActivity
                // opens.
                finish();
                startActivity(MainActivity.class);
            }

            @Override
            public void onFailure(String msg, Registration model) {
                super.onFailure(msg, model);
                // The failure text shown is the server's own message from the model.
                showToast(model.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
    }

    private class GlideTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Saves the downloaded avatar into the gallery; only when that insert returns a
            // location does it save again, switching to the default picture when the url is null
            // or empty, and keep that second location in uri.
            String insertImage = MediaStore.Images.Media.insertImage(getContentResolver(), comFunction.getHttpBitmap(wxheadimgurl), null, null);
            if (insertImage != null) {
                // fall back to the default head photo
                if (wxheadimgurl == null || wxheadimgurl.equals("")) {
                    wxheadimgurl = "http://cdn.example//pictures/headPhotos/mr.png";
                }
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), comFunction.getHttpBitmap(wxheadimgurl), null, null));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String rs) {
            // Cleared on the main thread once the task ends; the avatar is then shown straight
            // from its url only when a saved image exists.
            iGlideTask = null;
            if (uri != null) {
                Glide.with(getApplicationContext()).load(wxheadimgurl).into(imgHead);
            }
        }
    }

    //倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Once the minute ends the button is clickable again so a new code can be requested.
            btnGetCode.setText(getString(R.string.tv_revalidation));
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnGetCode.setClickable(false);
            // Integer division of the remaining milliseconds gives whole seconds, e.g. 42500 ms
            // shows "42S".
            btnGetCode.setText(millisUntilFinished / 1000 + "S");
        }
    }
}
