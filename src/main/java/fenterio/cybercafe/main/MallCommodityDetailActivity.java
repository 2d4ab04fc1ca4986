/*
 * Shows a points-mall item in one of two modes, chosen by the "isRecord" intent extra: as a
 * commodity the user can redeem, or as an existing exchange order. In commodity mode,
 * CommodityTask loads the item and derives type from its delivery way. For mailed items,
 * GetReceiveInfoTask prefills the stored address, and the bottom button confirms and calls
 * postCdkExchange, which chains SetReceiveInfoTask to record the address against the new order. In
 * record mode, GetOrderDetailTask loads the order, and the button's text decides which follow-up
 * screen opens. The tasks share the activity's fields (type, hasInfo, saved, receiverSave,
 * orderId, pd), and each clears its own task field in onPostExecute so it can be started again.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommodityDetail;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.EventExchange;
import fenterio.cybercafe.model.ExchangeDetail;
import fenterio.cybercafe.model.ExchangeOne;
import fenterio.cybercafe.model.ReceiverNoExpress;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * The activity is its own click listener; onClick tells the back row, the bottom button and the
 * address text apart by view ID.
 */
public class MallCommodityDetailActivity extends BaseActivity implements OnClickListener {

    private TextView tv_commodity_get, tv_commodity_name, tv_commodity_cost, tv_commodity_price;
    private TextView tv_commodity_comment, tv_commodity_state, tv_head, tv_address, tv_self;
    private ViewPager viewPager;
    private LinearLayout ll_back, ll_address, ll_self, ll_commodity_get;

    private String dataId;

    /**
     * Image keys split from the comma-separated image field of the loaded item or order; it must
     * be set before setViewPager runs.
     */
    private String[] imageList;
    /**
     * One ImageView per image key; the pager adapter hands these same views to the ViewPager.
     */
    private List<ImageView> images = new ArrayList<>();
    private PagerAdapter adapter;
    private CommodityTask iCommodityTask;
    private CommodityDetail commodity;
    /**
     * receiverNoExpress holds the address loaded from the server, and receiverSave holds the
     * address the exchange will submit: either that same loaded object or one returned by
     * MallReceiverInfoActivity.
     */
    private ReceiverNoExpress receiverNoExpress, receiverSave;
    private ExchangeOne exchangeOne;
    private ExchangeDetail exchangeDetail;
    /**
     * A single Intent created in initData and reused for the launches in onClick, so extras put on
     * it by earlier clicks stay on it.
     */
    private Intent intent;
    private CommonResult commonResult;
    /**
     * The progress dialog is shared by CommodityTask, which always creates a new one, and
     * GetOrderDetailTask, which creates one only when none exists yet.
     */
    private CustomProgressDialog pd = null;
    private GetReceiveInfoTask iGetReceiveInfoTask;
    private SetReceiveInfoTask iSetReceiveInfoTask;
    private GetOrderDetailTask iGetOrderDetailTask;

    /**
     * Read from the intent in record mode, or taken from the exchange response after a successful
     * redemption.
     */
    private String orderId;
    private String message, status;
    private String dataName, cost; // 兑换内容名字和所需积分
    private int type;  //  1:现场自提; 2:邮寄地址; 3:道具
    /**
     * Request codes for onActivityResult; postCdkExchange passes the literal 1, which equals
     * CONFIRM, so its result takes the CONFIRM branch.
     */
    private final int CONFIRM=1,REQUEST_RECEIVER=2,NOCONFIRM=3;

    /**
     * hasInfo becomes true once an address is known, whether from the server or from the picker;
     * saved is true only when it came from the server, and it selects which object the address
     * click passes on.
     */
    private boolean hasInfo = false;
    private boolean saved = false;
    private boolean isRecord = false;
    /**
     * Passed unchanged to every server call the tasks make.
     */
    private boolean checkHeader = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.mall_commodity_detail;
    }

    @Override
    protected void initData() {
        // Only one identifier is read: orderId in record mode, dataId otherwise, and the matching
        // task uses it.
        isRecord = getIntent().getBooleanExtra("isRecord", false);
        if (isRecord) {
            orderId = getIntent().getStringExtra("orderId");
        } else {
            dataId = getIntent().getStringExtra("dataId");
        }
        intent = new Intent();
        initView();
        // A task starts only when its field is null, and that field is cleared again in
        // onPostExecute, so repeated calls cannot run two loads at once.
        if (iCommodityTask == null && !isRecord) {
            iCommodityTask = new CommodityTask();
            iCommodityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (isRecord) {
            // The state label only shows delivery terms, which only CommodityTask fills in, so it
            // is hidden in record mode.
            tv_commodity_state.setVisibility(View.GONE);
            if (iGetOrderDetailTask == null) {
                iGetOrderDetailTask = new GetOrderDetailTask();
                iGetOrderDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initTextView();
        initLL();
        // In record mode the button keeps its layout text until GetOrderDetailTask writes a status
        // label, and onClick dispatches on that text.
        if (!isRecord) {
            tv_commodity_get.setText("兑换");
        }
    }

    private void initTextView() {
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_commodity_cost = (TextView) findViewById(R.id.tv_commodity_cost);
        tv_commodity_price = (TextView) findViewById(R.id.tv_commodity_price);
        // Strikes through the money price so it reads as the original price beside the points
        // cost.
        tv_commodity_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_commodity_state = (TextView) findViewById(R.id.tv_commodity_state);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        tv_commodity_comment = (TextView) findViewById(R.id.tv_commodity_comment);
        tv_commodity_get = (TextView) findViewById(R.id.tv_commodity_get);
        tv_self = (TextView) findViewById(R.id.tv_self);
    }

    private void initLL() {
        ll_self = (LinearLayout) findViewById(R.id.ll_self);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_commodity_get= (LinearLayout) findViewById(R.id.ll_commodity_get);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }

    /**
     * Rows are chosen from type; a type outside 1–3 leaves both rows as the layout defines them.
     * The bottom button's listener is attached only here, so it ignores taps until a load has
     * succeeded.
     */
    private void setAddressVisibility() {
        switch (type) {
            case 1:
                ll_self.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
                break;
            case 2:
                ll_self.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                break;
            // Virtual items reuse the self-pickup row, replacing its text with a note that the
            // item is added to the user's props.
            case 3:
                ll_self.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
                tv_self.setText("兑换后即加入我的道具中");
                break;
        }
        ll_commodity_get.setOnClickListener(this);
    }

    // 设置图片viewPager的adapter
    private void setViewPager() {
        // Cleared first because record mode can reload after CONFIRM, and the images would
        // otherwise be added a second time.
        images.clear();
        for (String anImageList : imageList) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each key is a relative path appended to a fixed host, and Glide fills the view
            // asynchronously.
            Glide.with(this).load("http://media-store.example/" + anImageList).into(imageView);
            images.add(imageView);
        }
        // The adapter returns the prebuilt ImageViews themselves as page keys, so isViewFromObject
        // is a plain identity check.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so this relies on destroyItem having removed
                // the same view before its position is created again.
                container.addView(images.get(position));
                return images.get(position);
            }
        };

        viewPager.setAdapter(adapter);
    }

    // 兑换确认的dialog设置
    private void show() {
        View v = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        TextView top = (TextView) v.findViewById(R.id.tv_top);
        // cost and dataName are filled in by CommodityTask, so the dialog text depends on the item
        // having loaded.
        top.setText("您确定要使用" + cost + "积分\n" + "兑换1件" + dataName + "吗");
        LinearLayout no = (LinearLayout) v.findViewById(R.id.ll_cancel);
        LinearLayout ok = (LinearLayout) v.findViewById(R.id.ll_ok);
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(v);
        mDialog.show();
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button reaches postCdkExchange; cancel just closes the dialog.
                postCdkExchange();
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_commodity_get:
                // Dispatches on the visible label, which initView, postCdkExchange and
                // GetOrderDetailTask set. Labels with no case here, such as "待发货" or "已发放", make a
                // tap do nothing.
                switch(tv_commodity_get.getText().toString().trim()){
                    case "待发放" :
                        intent.setClass(this,MallConfirmActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivityForResult(intent,CONFIRM);
                        break;
                    case "已发货" :
                        intent.setClass(this,MallReceiverInfoActivity.class);
                        // Opens the receiver screen with isExpressed set and the orderId of the
                        // shipped order.
                        intent.putExtra("isExpressed",true);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                    case "兑换" :
                        // && binds tighter than ||, so this reads (type == 2 && hasInfo) || type
                        // == 1 || type == 3. For example, a mailed item with hasInfo false shows
                        // the toast asking the user to fill in receiving information.
                        if(type == 2 && hasInfo || type == 1 || type == 3){
                            show();
                        } else {
                            comFunction.toastMsg("请填写收货信息",this);
                        }
                        break;
                }
                break;
            case R.id.tv_address:
                intent.setClass(this, MallReceiverInfoActivity.class);
                // Without hasInfo the picker opens with no receiverInfo extra. With it, saved
                // picks the server-loaded receiverNoExpress or the picker-returned receiverSave.
                if(hasInfo){
                    Bundle bundle = new Bundle();
                    if(saved){
                        bundle.putSerializable("receiverInfo", receiverNoExpress);
                    } else {
                        bundle.putSerializable("receiverInfo", receiverSave);
                    }
                    intent.putExtra("hasInfo", true);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent,REQUEST_RECEIVER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave the current state unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case CONFIRM:
                    // A confirmed handover closes the screen; otherwise the order detail is
                    // reloaded so the status label is refreshed.
                    if(data.getBooleanExtra("confirmed", false)){
                        finish();
                    } else {
                        if (iGetOrderDetailTask == null) {
                            iGetOrderDetailTask = new GetOrderDetailTask();
                            iGetOrderDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    break;
                case REQUEST_RECEIVER:
                    // Marks the address as coming from the picker, so the next address tap passes
                    // receiverSave, the object SetReceiveInfoTask will submit.
                    hasInfo = true;
                    saved = false;
                    tv_address.setText(data.getStringExtra("addressInfo"));
                    receiverSave = (ReceiverNoExpress) data.getSerializableExtra("receiverSave");
                    break;
            }
        }
    }

    // 兑换请求
    private void postCdkExchange() {
        // The raw map holding partyId and dataId is turned into the request body by
        // ConvertUtils.ApiBody.
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("dataId", dataId);
        addDisposable(apiStores().postExchangeOne(ConvertUtils.ApiBody(map)), new ApiCallback<ExchangeOne>() {
            @Override
            public void onSuccess(ExchangeOne model) {
                exchangeOne = model;
                // Posted before the type branches, so subscribers hear of every successful
                // exchange whatever its delivery type.
                EventBus.getDefault().post(new EventExchange());
                orderId = exchangeOne.getOrderId();
                // Pickup items move to the "待发放" label and open the confirmation screen for the
                // new orderId.
                if (type == 1) {
                    tv_commodity_get.setText("待发放");
                    Intent intent=new Intent();
                    intent.setClass(MallCommodityDetailActivity.this,MallConfirmActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivityForResult(intent,1);
                } else if (type == 2) {
                    // SetReceiveInfoTask reads exchangeOne.getOrderId() and receiverSave in
                    // onPreExecute, so exchangeOne must be assigned first, as it is above.
                    if (iSetReceiveInfoTask == null) {
                        iSetReceiveInfoTask = new SetReceiveInfoTask();
                        iSetReceiveInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    tv_commodity_get.setText("待发货");
                    // Disabling the address text and the button prevents a second exchange or a
                    // changed address once the order exists.
                    tv_address.setEnabled(false);
                    ll_commodity_get.setEnabled(false);
                    comFunction.toastMsg("兑换成功,请等待快递发出",MallCommodityDetailActivity.this);
                } else if (type == 3) {
                    comFunction.toastMsg("兑换成功",MallCommodityDetailActivity.this);
                }
            }
            @Override
            public void onFailure(String msg, ExchangeOne model) {
                super.onFailure(msg, model);
                showToast(model.getMessage());
            }
        });
    }

    // 获取兑换内容
    class CommodityTask extends AsyncTask<String, Void, String> {
        /**
         * Fields belong to each instance, and an AsyncTask can run only once, so every load builds
         * a new CommodityTask.
         */
        Map params = new HashMap();
        String act, errorString;
        Gson gson = new Gson();
        int code = 200;
        @Override
        protected void onPreExecute() {
            // A modal, non-cancelable dialog that stays up until onPostExecute dismisses it.
            pd = CustomProgressDialog.createDialog(MallCommodityDetailActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            act = "/points/queryExchangeDetail";
            params.put("partyId", partyId);
            params.put("dataId", dataId);
        }

        @Override
        protected String doInBackground(String... args) {
            // result[0] carries a status and result[1] carries the body or an error text. "200"
            // parses the body, while "500" or "net_error" turns result[1] into the error message.
            String[] result = comFunction.getAllFromServer_G(MallCommodityDetailActivity.this,
                    params, act, checkHeader, userLoginId, accessToken);
            if (result[0] != null && "200".equals(result[0])) {
                commodity = gson.fromJson(result[1], CommodityDetail.class);
                // A body reporting its own failure becomes an error; for example, a code of 401
                // with a null message gives the default error text and code 401, which
                // onPostExecute turns into an Error401Event.
                if(commodity.getCode() != 200){
                    message = commodity.getMessage();
                    code = commodity.getCode();
                    errorString = message == null ? "抱歉，执行有误" : message;
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // Cleared before the result is handled, so a later CommodityTask may start.
            iCommodityTask = null;
            if (errorString == null) {
                tv_commodity_name.setText(commodity.getTitle());
                dataName = commodity.getTitle();
                tv_commodity_comment.setText(commodity.getContent());
                cost = String.valueOf(commodity.getPoints());
                tv_commodity_cost.setText(String.valueOf(commodity.getPoints()));
                tv_commodity_price.setText("¥ " + String.valueOf(commodity.getPrice())+" 元");
                tv_head.setText(commodity.getTitle());
                // Delivery way "2" gives type 2 (mailed). Way "1" with commodity type "2" gives
                // type 3 (prop), and way "1" otherwise gives type 1 (pickup). Any other value
                // leaves type unchanged.
                if (commodity.getDeliveryWay().equals("2")) {
                    tv_commodity_state.setText("运费包邮");
                    type = 2;
                } else if (commodity.getDeliveryWay().equals("1")) {
                    if (commodity.getCommodityType().equals("2")) {
                        type = 3;
                    } else {
                        tv_commodity_state.setText("现场自提");
                        type = 1;
                    }

                }
                // The stored address is fetched only for mailed items, and only if no fetch is
                // already running.
                if (type == 2 && iGetReceiveInfoTask == null) {
                    iGetReceiveInfoTask = new GetReceiveInfoTask();
                    iGetReceiveInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // A value such as "a.jpg,b.jpg" splits into two keys and so gives two pager pages.
                imageList = commodity.getOriginImageUrl().split(",");
                setAddressVisibility();
                setViewPager();
            } else {
                comFunction.toastMsg(errorString,MallCommodityDetailActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    // 获取收货信息
    class GetReceiveInfoTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        String act, errorString;
        Gson gson = new Gson();
        int code = 200;
        @Override
        protected void onPreExecute() {
            params.put("partyId", partyId);
            act = "/points/queryUserAddress";
        }

        @Override
        protected String doInBackground(String... args) {
            String[] result = comFunction.getAllFromServer_G(MallCommodityDetailActivity.this,
                    params, act, checkHeader, userLoginId, accessToken);
            if (result[0] != null && "200".equals(result[0])) {
                // Assigns the shared receiverNoExpress field directly from the background thread;
                // onPostExecute reads it on the main thread.
                receiverNoExpress = gson.fromJson(result[1], ReceiverNoExpress.class);
                if(receiverNoExpress.getCode() != 200){
                    message = receiverNoExpress.getMessage();
                    code = receiverNoExpress.getCode();
                    errorString = message == null ? "抱歉，执行有误" : message;
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iGetReceiveInfoTask = null;
            if (errorString == null) {
                // On success the loaded object also becomes receiverSave, so the exchange submits
                // this address unless the picker replaces it.
                hasInfo = true;
                saved = true;
                receiverSave = receiverNoExpress;
                tv_address.setText(receiverNoExpress.getProvince()+receiverNoExpress.getCity()
                        + receiverNoExpress.getDistrict()+receiverNoExpress.getAddressDetail());
            } else {
                // The "地址为空" message is not shown, so a user with no stored address gets no toast.
                // hasInfo stays false, and "兑换" then asks them to fill in the address.
                if(!errorString.equals("地址为空")){
                    comFunction.toastMsg(errorString,MallCommodityDetailActivity.this);
                    if (code == 401) {
                        EventBus.getDefault().post(new Error401Event());
                    }
                }
            }
        }
    }
    // 提交收货信息
    class SetReceiveInfoTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String act, errorString;
        Gson gson = new Gson();
        int code = 200;
        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            act = "/points/recordReceiveInfo";
            try {
                js_input.put("partyId", partyId);
                js_input.put("orderId", exchangeOne.getOrderId());
                js_input.put("userName", receiverSave.getUserName());
                js_input.put("mobilePhone", receiverSave.getMobilePhone());
                js_input.put("province", receiverSave.getProvince());
                js_input.put("city", receiverSave.getCity());
                js_input.put("district", receiverSave.getDistrict());
                js_input.put("addressDetail", receiverSave.getAddressDetail());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String[] result = comFunction.getDataFromServer_P(MallCommodityDetailActivity.this,
                    act, js_input, checkHeader, userLoginId, accessToken);
            if (result[0] != null && "200".equals(result[0])) {
                commonResult = gson.fromJson(result[1], CommonResult.class);
                if(commonResult.getCode() != 200){
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    errorString = message == null ? "抱歉，执行有误" : message;
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Success is silent; only an error string produces a toast, plus Error401Event for
            // code 401.
            iSetReceiveInfoTask = null;
            if (errorString != null) {
                comFunction.toastMsg(errorString,MallCommodityDetailActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
    // 获取订单信息
    class GetOrderDetailTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        String act, errorString;
        Gson gson = new Gson();
        int code = 200;
        @Override
        protected void onPreExecute() {
            // The dialog is created only when none exists, so a reload after CONFIRM reuses the
            // existing one.
            if (pd == null) {
                pd = CustomProgressDialog.createDialog(MallCommodityDetailActivity.this);
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
            }
            pd.show();
            act = "/points/getOrderDetail";
            params.put("partyId", partyId);
            params.put("orderId", orderId);
        }

        @Override
        protected String doInBackground(String... args) {
            String[] result = comFunction.getAllFromServer_G(MallCommodityDetailActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (result[0] != null && "200".equals(result[0])) {
                exchangeDetail = gson.fromJson(result[1], ExchangeDetail.class);
                if(exchangeDetail.getCode() != 200){
                    message = exchangeDetail.getMessage();
                    code = exchangeDetail.getCode();
                    errorString = message == null ? "抱歉，执行有误" : message;
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if(pd.isShowing()){
                pd.dismiss();
            }
            iGetOrderDetailTask = null;
            if (errorString == null) {
                tv_head.setText(exchangeDetail.getName());
                tv_commodity_name.setText(exchangeDetail.getName());
                tv_commodity_cost.setText(String.valueOf(exchangeDetail.getPoint()));
                // The order's delivery way sets type: "2" shows the stored address text, and "1"
                // hides the address view.
                if (exchangeDetail.getDeliveryWay().equals("2")) {
                    tv_address.setText(exchangeDetail.getAddressDetail());
                    type = 2;
                } else if (exchangeDetail.getDeliveryWay().equals("1")) {
                    tv_address.setVisibility(View.GONE);
                    type = 1;
                }
                tv_commodity_comment.setText(exchangeDetail.getContent());
                imageList = exchangeDetail.getOriginImageUrl().split(",");
                // Status "0" maps to "待发货" for mailed orders or "待发放" for pickup orders; status
                // "1" maps to "已发货" or "已发放". Only "待发放" and "已发货" trigger an action in onClick,
                // and any other status leaves the layout's text.
                if (exchangeDetail.getStatusId().equals("0")) {
                    if (type == 2) {
                        tv_commodity_get.setText("待发货");
                        tv_address.setEnabled(false);
                    } else if (type == 1) {
                        tv_commodity_get.setText("待发放");
                    }
                } else if (exchangeDetail.getStatusId().equals("1")) {
                    if (type == 2) {
                        tv_commodity_get.setText("已发货");
                        tv_address.setEnabled(false);
                    } else if (type == 1) {
                        tv_commodity_get.setText("已发放");
                    }
                }
                // Both calls need only imageList and type, which are set above, so they can run in
                // either order here, unlike CommodityTask.
                setViewPager();
                setAddressVisibility();
            } else {
                comFunction.toastMsg(errorString,MallCommodityDetailActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
