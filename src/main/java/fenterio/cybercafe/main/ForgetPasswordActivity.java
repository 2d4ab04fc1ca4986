/*
 * Drives the password reset screen in two server rounds and then signs the user in. The code
 * button checks the phone format and the network, then asks the server whether the account exists.
 * A 400 reply counts as registered and starts VerTask, which requests a verification code, stores
 * the number in phone and starts a 60-second countdown. The confirm button validates the inputs
 * and runs UpdateTask, whose success chains straight into LoginTask; that task saves the new
 * tokens and replaces this screen with MainActivity. Each task field is non-null only while its
 * task runs, which blocks duplicate requests.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.md5;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.Login;
import fenterio.cybercafe.retrofit.ApiCallback;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout         ll_back;
    private TextView             tv_head;
    /**
     * Set only after VerTask succeeds. UpdateTask and LoginTask send this value, not the current
     * text of et_phone, so editing the field after the code was sent does not change the target
     * account.
     */
    private String               phone;
    private EditText             et_phone;             //手机号
    private EditText             et_code;              //验证码
    private EditText             et_mima;              //密码
    private Button               btn_get_code;         //验证码按钮
    private Button               btn_ok;               //确定按钮
    private TimeCount            time;
    /**
     * Each of these three is set when its task starts and cleared first thing in its
     * onPostExecute, so a click while that task is in flight starts nothing new.
     */
    private LoginTask            iLoginTask;
    private UpdateTask           iUpdateTask;
    private VerTask              iVerTask;
    /**
     * message, login and commonResult are written on worker threads by whichever task ran last,
     * and are read back in that task's onPostExecute.
     */
    private String               message;
    private Login                login;
    private CommonResult         commonResult;         //返回值
    @Override
    protected int getLayoutRes() {
        return R.layout.forgetpassword;
    }

    @Override
    protected void initData() {
        // Counts down 60 seconds in 1-second ticks; only VerTask starts it, after a code request
        // succeeds.
        time=new TimeCount(60000, 1000);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to btn_get_code after the screen is gone.
        time.cancel();
    }

    private void initView(){
        tv_head= (TextView) findViewById(R.id.tv_head);
        tv_head.setText("修改密码");
        ///绑定按钮
        btn_ok= (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        ///绑定验证码按钮
        btn_get_code= (Button) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        //绑定返回键
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        //绑定手机号码输入框
        et_phone= (EditText) findViewById(R.id.et_phone);
        // Prefills the number from userLoginId so it need not be retyped.
        et_phone.setText(userLoginId);
        //绑定验证码输入框
        et_code= (EditText) findViewById(R.id.et_code);
        ///绑定密码输入框
        et_mima= (EditText) findViewById(R.id.et_mima);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回上一页
            case R.id.ll_back:
                finish();
                break;
            ///确定修改密码
            case R.id.btn_ok:
                // The checks run in order: phone, then code, then password, and only the first
                // failure is shown. The code is checked only for length and is not trimmed, so a
                // single space passes.
                if (et_phone.getText().toString().trim().equals("")){
                    comFunction.toastMsg(getString(R.string.err_empty_phone),ForgetPasswordActivity.this);
                }else {
                    if (et_code.getText().toString().length()>0){
                        if (comFunction.isNumAndABC(et_mima.getText().toString().trim())){
                            // A second tap while UpdateTask runs falls through without feedback.
                            if (iUpdateTask == null) {
                                iUpdateTask = new UpdateTask();
                                iUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }else {
                            comFunction.toastMsg(getString(R.string.err_not_password),ForgetPasswordActivity.this);
                        }
                    }else {
                        comFunction.toastMsg(getString(R.string.err_not_verification),ForgetPasswordActivity.this);
                    }
                }
                break;
            ///获取验证码的按钮
            case R.id.btn_get_code:
                // infoCheckPhone shows its own toast, so nothing more is needed when it returns
                // false.
                if (infoCheckPhone()){
                    if (comFunction.isWiFi_3G(ForgetPasswordActivity.this)) {
                            getAccountIsRegistered();
                    }else {
                        comFunction.toastMsg(getString(R.string.err_not_netlink), ForgetPasswordActivity.this);
                    }
                }
                break;
        }
    }

    /**
     * 判断手机号码的格式
     *
     * @return
     */
    public  boolean  infoCheckPhone(){
        boolean  check=true;
        if (comFunction.isNullorSpace(et_phone.getText().toString().trim())){
            check=false;
            comFunction.toastMsg(getString(R.string.err_empty_phone),ForgetPasswordActivity.this);
        }else  if(!comFunction.checkPhone(et_phone.getText().toString().trim())){
            check=false;
            comFunction.toastMsg(getString(R.string.err_type_phone),ForgetPasswordActivity.this);
        }
        return check;
    }

    /**
     * 判断账号是否注册
     */
    private void getAccountIsRegistered() {
        // The request goes through addDisposable and an ApiCallback rather than an AsyncTask, so
        // its result arrives in the callbacks below.
        addDisposable(apiStores().getAccountIsRegistered(et_phone.getText().toString().trim())
                , new ApiCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult model) {
                        // A success reply means the number has no account, so no code is
                        // requested.
                        comFunction.toastMsg("账号未被注册,请确认", ForgetPasswordActivity.this);
                    }
                    @Override
                    public void onFailure(String msg,CommonResult model) {
                        // Only code 400, taken to mean the account exists, leads to a code
                        // request; any other failure code does nothing visible here.
                        if (model.getCode() == 400) {
                            btn_get_code.setClickable(true);
                            if (iVerTask == null) {
                                iVerTask = new VerTask();
                                iVerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                });
    }

    /**
     * 密码修改
     */
    private class UpdateTask extends AsyncTask<String, Void, String> {
        private JSONObject js_input;              //上传服务器的数
        private Gson             gson=new Gson();
        private String errorString;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread, so the EditText values are read there. The password is sent
            // as its MD5 hash, which matches what LoginTask sends afterwards.
            js_input = new JSONObject();
            try {
                js_input.put("mobilePhone",phone);    //手机号码
                js_input.put("newPassword", md5.MD5(et_mima.getText().toString().trim()));
                js_input.put("verifyCode", et_code.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... urls) {

            // Posts js_input to the password update path. result[0] is a status tag, and result[1]
            // is the body or an error text.
            String[] result=comFunction.getDataFromServer_P(ForgetPasswordActivity.this
                    ,"/users/updateUserPassword"
                    ,js_input
                    , false
                    ,null
                    , null);
            // errorString stays null only when the tag is 200 and the body's own code is also 200.
            // A tag of 500 or net_error passes result[1] through as the message, and any other tag
            // gets the generic text. The other two tasks use the same scheme.
            if (result[0] != null && "200".equals(result[0])) {
                commonResult= gson.fromJson(result[1],CommonResult.class);
                if (commonResult.getCode()!=200){
                    message=commonResult.getMessage();
                    if (message==null){
                        errorString="抱歉，执行有误";
                    }else {
                        errorString=message;
                    }
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared before branching, so the confirm button works again whether or not the
            // update failed.
            iUpdateTask=null;
            // A null errorString means the update went through, so the new credentials are used at
            // once to sign in.
            if (errorString ==null){
                if (iLoginTask == null) {             //提交登录
                    iLoginTask = new LoginTask();
                    iLoginTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                }
            }else {
                comFunction.toastMsg(errorString, ForgetPasswordActivity.this);
            }
        }
    }
    /**
     * 登陆
     */
    private class LoginTask extends AsyncTask<String, Void, String> {
        /**
         * A raw Map, filled in onPreExecute with the phone field and the MD5 of the new password,
         * then sent to act via getAllFromServer_G.
         */
        private Map params = new HashMap<>();         //登录参数
        private Gson gson = new Gson();
        String act;                                   //需要请求的接口
        String errorString;                           //错误信息

        @Override
        protected void onPreExecute() {
            act = "/users/login";
            params.put("mobilePhone",phone);
            params.put("password", md5.MD5(et_mima.getText().toString().trim()));
        }
        @Override
        protected String doInBackground(String... urls) {
            ///提交数据给服务器
            String[] result = comFunction.getAllFromServer_G(ForgetPasswordActivity.this
                    , params, act, false, null, null);        //获取服务器返回信息
            if (result[0] != null && "200".equals(result[0])) {
                // login is parsed only on a 200 tag. onPostExecute reads it only when errorString
                // is null, which happens only on this path.
                login=gson.fromJson(result[1],Login.class);
                if (login.getCode()!=200){
                    ///获取错误信息
                    message=login.getMessage();
                    if (message==null){
                        errorString="抱歉，执行有误";
                    }else {
                        errorString=message;
                    }
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iLoginTask=null;      //将登录线程任务设置为空
            if (errorString ==null){
                // The account id, access token and partyId are saved under fixed keys before
                // leaving the screen.
                spUtils.put("fenterio_userLoginId", phone);///存储userLoginId，代表用户账号账号
                spUtils.put("fenterio_accessToken", login.getAccessToken());  ///登录token 存储到app中
                spUtils.put("fenterio_partyId", login.getPartyId());     ///partyid 存储到app中
                //融云token不为空时存储
                if (!login.getRongyunAccessToken().equals("")){
                    spUtils.put("fenterio_rongyuntoken", login.getRongyunAccessToken());
                }
                // Calling finish() before startActivity takes this screen off the back stack, so
                // Back from MainActivity does not return here.
                finish();
                startActivity(new Intent(ForgetPasswordActivity.this,MainActivity.class));

            }else {
                comFunction.toastMsg(errorString, ForgetPasswordActivity.this);
            }
        }
    }


    ///获取验证码
    class VerTask extends AsyncTask<String,Void,String>{
        JSONObject js_input;              //上传服务器的数
        Gson gson=new Gson();
        String errorString;
        /**
         * Stays 200 unless the parsed body reports another code. Network and transport errors
         * leave it at 200, so only a body code of 401 triggers the event below.
         */
        int  code=200;
        String act;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            act = "/users/verification";
            try {
                // The number goes out twice: encrypted by creatAesMobile under zkncry, and plain
                // under mobilePhone.
                js_input.put("zkncry",comFunction.creatAesMobile(et_phone.getText().toString().trim()));   ///手机号加密
                js_input.put("mobilePhone",et_phone.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(String... urls) {
            String[] result = comFunction.getDataFromServer_P(ForgetPasswordActivity.this
                    , act
                    , js_input
                    , false
                    , null, null);
            if (result[0] != null && "200".equals(result[0])) {
                commonResult= gson.fromJson(result[1],CommonResult.class);
                if (commonResult.getCode()!=200){
                    message=commonResult.getMessage();
                    code=commonResult.getCode();
                    if (message==null){
                        errorString="抱歉，执行有误";
                    }else {
                        errorString=message;
                    }
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iVerTask=null;
            if (errorString ==null){
                // If there is no error but no parsed result, the request is retried by starting a
                // fresh VerTask.
                if (commonResult==null){
                    iVerTask=new VerTask();
                    iVerTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                }else {
                    // phone is fixed here, when the code is sent, and the countdown then locks the
                    // button.
                    phone=et_phone.getText().toString().trim();
                    time.start();
                }
            }else {
                comFunction.toastMsg(errorString, ForgetPasswordActivity.this);
                // A 401 in the body is broadcast as Error401Event for subscribers elsewhere to
                // handle.
                if (code==401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }

    }
    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // At zero the button shows the retry text and becomes clickable again.
            btn_get_code.setText(getString(R.string.tv_revalidation));
            btn_get_code.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is forced off on every tick. Integer division drops the fraction, e.g.
            // 42500 ms left shows 42S.
            btn_get_code.setClickable(false);
            btn_get_code.setText(millisUntilFinished / 1000 + "S");
        }
    }
}
