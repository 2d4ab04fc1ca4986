/*
 * Sends one coupon to a friend and then shows what was given. initData reads fenterio_friendId,
 * binds the header and starts CouponTask. The task posts to /users/presentCoupon: partyId, the
 * coupon id kept in shared preferences under fenterio_couponId, the friend id, and a count of 1.
 * On success, the returned coupon name and count fill the page. On failure, the message is
 * toasted, and a body code of 401 also posts Error401Event on the default EventBus.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.JuanDetail;

/**
 * 赠送道具后的详情
 */
public class MyPropsGiftDetailActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    private TextView tv_head;
    private TextView tv_book_name,tv_book,tv_type;
    private CouponTask iCouponTask;
    private boolean checkHeader = true;
    private JuanDetail juanDetail;
    private String friendId;
    private String message;

    @Override
    protected int getLayoutRes() {
        return R.layout.my_props_gift;
    }

    @Override
    protected void initData() {
        friendId = getIntent().getStringExtra("fenterio_friendId");
        initView();
        // Guards against starting a second send while one is still pending; the field is cleared
        // in onPostExecute.
        if(iCouponTask == null){
            iCouponTask = new CouponTask();
            iCouponTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initView(){
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText("赠送详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            default:break;
        }
    }
    private String errorString;//错误信息
    //赠送道具接口
    private int code = 200;
    private class CouponTask extends AsyncTask<String, Void, String> {
        Gson gson = new Gson();
        JSONObject js_input;
        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            // On a JSONException the trace is only printed, and the request goes out with
            // whichever keys were already added.
            try {
                js_input.put("partyId",partyId);
                js_input.put("couponId",spUtils.getString("fenterio_couponId"));//卡券ID
                js_input.put("friendId",friendId);//好友ID
                js_input.put("couponNumber",1);//卡券数量
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String act = "/users/presentCoupon";
            String[] aResult = comFunction.getDataFromServer_P(MyPropsGiftDetailActivity.this,act,js_input,checkHeader,userLoginId,accessToken);
            // Same status mapping as the props query: "200" carries JSON, "500" and "net_error"
            // carry a message, and anything else leaves errorString null.
            if(aResult[0]!=null){
                if("200".equals(aResult[0])){
                    juanDetail = gson.fromJson(aResult[1],JuanDetail.class);
                    // A body code other than 200 records that code together with the server
                    // message, or a generic apology when the message is null.
                    if(juanDetail.getCode()!=200){
                        message = juanDetail.getMessage();
                        code = juanDetail.getCode();
                        if(message==null){
                            errorString = "抱歉，执行有误";
                        }else {
                            errorString = message;
                        }
                    }
                }else if("500".equals(aResult[0])){
                    errorString = aResult[1];
                }else if("net_error".equals(aResult[0])){
                    errorString = aResult[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iCouponTask = null;
            if(errorString==null){
                // The views are looked up here rather than in initView because they are only
                // filled after a successful reply.
                tv_book = findViewById(R.id.tv_book);
                tv_book.setText(juanDetail.getCouponName()+"数量："+juanDetail.getCouponNumber());
                tv_book_name = findViewById(R.id.tv_book_name);
                tv_book_name.setText(juanDetail.getCouponName());
                tv_type = findViewById(R.id.tv_type);
                // The type label is the first two characters of the coupon name, so the name needs
                // at least two characters for substring.
                tv_type.setText(juanDetail.getCouponName().substring(0,2));
            } else{
                comFunction.toastMsg(errorString,MyPropsGiftDetailActivity.this);
                if(code==401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
