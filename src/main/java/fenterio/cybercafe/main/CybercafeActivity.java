/*
 * Shows one bar's detail screen for the bar id passed in the fenterio_barId extra. From it the
 * user can follow or unfollow the bar, call it, open it in an installed map app, and book or renew
 * a seat. initData binds the views. Each onResume refetches the bar detail and rechecks the ID
 * card, and the detail callback fills the views through init and derives type from the order
 * status. Booking runs as a chain: onClick checks the bar status, ID card and type, show asks for
 * confirmation, SeatsTask checks coupons and free seats, and postBookSeat books and ends in
 * showok. Each AsyncTask field is cleared when its task finishes, and a new task is only started
 * while that field is null.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleDynamicAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.BarsDetail;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.EventBookSeat;
import fenterio.cybercafe.model.Gps;
import fenterio.cybercafe.model.Seats;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * 网吧详情页
 */
public class CybercafeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;

    private ImageView img_love;
    private TextView tv_content;
    private TextView tv_address;
    private LinearLayout ll_dynamic;

    private TextView tv_price;
    private TextView tv_number;
    private LinearLayout ll_one_seat;

    private ImageView img_head;
    private RecyclerView mRecyclerView;
    private RecycleDynamicAdapter dynamicAdapter;

    /**
     * Passed unchanged to every comFunction server call below; nothing here reassigns it.
     */
    private boolean checkHeader = true;
    /**
     * Set only after a successful new booking (type "1"). From then on both booking buttons fall
     * through to the pending-order toast until the activity is recreated.
     */
    private boolean isSeated = false;//标识是否已占座
    /**
     * Starts from the locally stored ID card value. Only getCheckIdCard success or a successful
     * return from the ID card screen change it, and both only turn it on.
     */
    private boolean hasIdCard = false;//标识身份证信息是否填写
    /**
     * "" means no action is offered, "1" a new booking and "2" a renewal. It is rewritten from
     * orderStatus on every detail response and read only when a booking button or dialog is used.
     */
    private String type = "";
    private final String NEW = "1";
    private final String CONTINUE = "2";
    private CustomProgressDialog pd = null;
    private LinearLayout ll_post_phone,ll_loc, ll_concern,ll_more_seat,ll_mode;

    /**
     * Written on the concern tasks' background threads and read there too; the UI never reads it.
     */
    private CommonResult commonResult;
    /**
     * Non-null while a follow request is running, so repeated clicks do not start a second one.
     */
    private ConcernTask iConcernTask;
    private CencleConcernTask iCencleConcernTask;

    private List<String> stringList;
    /**
     * Null until the first detail response arrives; the phone and seat handlers check it before
     * use.
     */
    private BarsDetail barsDetail;
    /**
     * Filled by SeatsTask in the background and read in its onPostExecute on the UI thread.
     */
    private Seats seats;
    /**
     * Shared by all three tasks as scratch space for the server's business error message.
     */
    private String barId, message, docId, orderStatus,barName;
    private TextView tv_charge;
    private ScrollView sv_main;

    @Override
    protected int getLayoutRes() {
        return R.layout.cybercafe;
    }


    @Override
    protected void initData() {
        sv_main = (ScrollView) findViewById(R.id.sv_main);

        sv_main.smoothScrollTo(0, 20);
        // Any non-empty stored my_idcard string counts as a filled ID card.
        hasIdCard = !spUtils.getString("my_idcard").equals("");
        // barId is read before any request, because the detail, seat, follow and booking calls all
        // send it.
        barId = getIntent().getStringExtra("fenterio_barId");

        initview();
    }
    /**
     * Renders barsDetail into the views. It is called only from the detail success callback, so
     * barsDetail is non-null here. A concern status of CONCERN_CANCELLED shows the heart and the
     * follow label; any other value shows the followed label.
     */
    private void init() {
        if (barsDetail.getConcernStatus().equals("CONCERN_CANCELLED")) {
            img_love.setVisibility(View.VISIBLE);
            tv_content.setText(getString(R.string.tv_attention));
        } else {
            img_love.setVisibility(View.GONE);
            tv_content.setText(getString(R.string.tv_yi_attention));

        }
        // For example, a price of "8" is shown as 价格：8／小时.
        tv_price.setText("价格：" + barsDetail.getPrice() + "／小时");
        tv_number.setText(barsDetail.getContactNumber());
        tv_address.setText(barsDetail.getAddress());

        // The response can arrive after the activity has finished, and Glide refuses to start a
        // load for a destroyed activity, so the load is skipped then.
        if (!isFinishing()&&!isDestroyed())//Glide加载图片
            Glide.with(this).load(comFunction.imgUrl + barsDetail.getImageUrl()).into(img_head);

        // A new adapter is built on every detail response, that is, on every resume.
        if (barsDetail.getDynamicInfo().size()!=0)
            recyclerView();
        else
        ll_dynamic.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume picks up order and follow changes made on screens opened from
        // here, such as the ID card form or MainActivity.
        getQueryBarsDetail();//id change必须重新调用
        getCheckIdCard();
    }

    /**
     * Binds every view and click listener. This must happen before any response callback runs,
     * because those callbacks touch ll_one_seat, ll_mode, tv_charge and the header views.
     */
    private void initview() {
        //马上拨打
        ll_post_phone= (LinearLayout) findViewById(R.id.ll_post_phone);
        ll_post_phone.setOnClickListener(this);
        //地址导航
        ll_loc= (LinearLayout) findViewById(R.id.ll_loc);
        ll_loc.setOnClickListener(this);
        //更多座位
        ll_more_seat= (LinearLayout) findViewById(R.id.ll_more_seat);
        ll_more_seat.setOnClickListener(this);
        //一个座位
        ll_one_seat= (LinearLayout) findViewById(R.id.ll_one_seat);
        ll_one_seat.setOnClickListener(this);
        //关注
        ll_concern= (LinearLayout) findViewById(R.id.ll_concern);
        ll_concern.setOnClickListener(this);


        img_love= (ImageView) findViewById(R.id.img_love);
        tv_content= (TextView) findViewById(R.id.tv_content);
        ll_dynamic= (LinearLayout) findViewById(R.id.ll_dynamic);
        tv_price= (TextView) findViewById(R.id.tv_price);
        tv_number= (TextView) findViewById(R.id.tv_number);
        tv_address= (TextView) findViewById(R.id.tv_address);
        img_head= (ImageView) findViewById(R.id.img_head);

        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
       mRecyclerView= (RecyclerView) findViewById(R.id.id_Recyclerview);

        tv_charge=(TextView) findViewById(R.id.tv_charge);
        ll_mode= (LinearLayout) findViewById(R.id.ll_mode);
    }

    /**
     * Sets up the dynamic-info list in a vertical layout. A tapped item opens ArticleActivity with
     * that item's docId and title; docId is also kept in the field.
     */
    private void recyclerView(){
        FullyLinearLayoutManager manager=new FullyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        dynamicAdapter=new RecycleDynamicAdapter(this,barsDetail.getDynamicInfo(),barsDetail.getBarName());
        dynamicAdapter.setOnItemClickListener(new RecycleDynamicAdapter.OnItemClickListener() {

            @Override
            public void onItemClickListener(View view, int position) {
                docId=barsDetail.getDynamicInfo().get(position).getDocId();
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("fenterio_docId",docId);
                bundle.putString("fenterio_docName",barsDetail.getDynamicInfo().get(position).getDocTitle());
                intent.setClass(CybercafeActivity.this, ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
        mRecyclerView.setAdapter(dynamicAdapter);

    }


    /**
     * 如果安装了对应的apk，则返回true，否则返回false
     */
    private boolean isInstallByread(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // leaves packageInfo null and makes the method return false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
    private void openGaoDeMap(String name,String Latitude,String Longitude) {
        try {
            startActivity(Intent.getIntent("androidamap://viewMap?poiname="+Uri.encode(name)+"&lat="+Latitude+"&lon="
                    + Longitude + "&dev=0"));
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Offers one row per installed map app: com.autonavi.minimap opens through openGaoDeMap and
     * com.baidu.BaiduMap through openBaidueMap. onClick opens this dialog only when at least one
     * of them is installed, so at least one row is visible. barsDetail is read when a row is
     * tapped.
     */
    private void showloc(){
        View inflate= LayoutInflater.from(this).inflate(R.layout.loction_dialog,null);
        final LinearLayout ll_gaode= (LinearLayout)
                inflate.findViewById(R.id.ll_gaode);
        final LinearLayout ll_baidu= (LinearLayout)
                inflate.findViewById(R.id.ll_baidu);

        final BaseDialog mDialog=new BaseDialog(this,R.style.iDialog);
        mDialog.setContentView(inflate);
        mDialog.show();

        if (isInstallByread("com.autonavi.minimap")){
            ll_gaode.setVisibility(View.VISIBLE);
        }else {
            ll_gaode.setVisibility(View.GONE);
        }

        if ( isInstallByread("com.baidu.BaiduMap")){
            ll_baidu.setVisibility(View.VISIBLE);
        }else {
            ll_baidu.setVisibility(View.GONE);
        }

        ll_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGaoDeMap(barsDetail.getBarName(),barsDetail.getLatitude(),barsDetail.getLongitude());
                mDialog.dismiss();
            }
        });
        ll_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                openBaidueMap(barsDetail.getBarName(),barsDetail.getLatitude(),barsDetail.getLongitude());
            }
        });
    }
    /**
     * Converts the stored gcj02 coordinates with comFunction.gcj02_To_Bd09 and passes them in a
     * bdapp intent URI. Only URISyntaxException is caught, so a latitude or longitude that
     * Double.valueOf cannot parse throws. The intent is started only when the package check
     * passes; otherwise the method only logs.
     */
    private void openBaidueMap(String name,String Latitude,String Longitude) {
        try {
            //将火星坐标gcj02转为百度坐标bd09
            Gps gps = comFunction.gcj02_To_Bd09(Double.valueOf(Latitude),Double.valueOf(Longitude));
            Intent intent = Intent.getIntent("intent://map/marker?location="+gps.getWgLat()+","+gps.getWgLon()+
                    "&title=我的位置&content="+name+"&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"); //位置

            if (isInstallByread("com.baidu.BaiduMap")) {

                startActivity(intent);
                Log.e("GasStation", "百度地图客户端已经安装");
            } else {
                Log.e("GasStation", "没有安装百度地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;

            // The branch is chosen by the label currently shown, so the follow tasks must keep
            // tv_content in step with the real follow state. ll_concern is also disabled while
            // either task runs.
            case R.id.ll_concern: //关注/取关
                if (tv_content.getText().equals(getString(R.string.tv_attention))) {
                    if (iConcernTask==null) {
                        iConcernTask = new ConcernTask();
                        iConcernTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }else {
                    if (iCencleConcernTask==null) {
                        iCencleConcernTask = new CencleConcernTask();
                        iCencleConcernTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                break;
            case R.id.ll_loc:
                // Either map app is enough to open the chooser dialog.
                if (isInstallByread("com.autonavi.minimap")||isInstallByread("com.baidu.BaiduMap")) { //高德地图或百度地图
                    showloc();
                }else {
                    comFunction.toastMsg("没有安装高德地图," +
                            "百度地图客户端",CybercafeActivity.this);
                }
                break;
            case R.id.ll_post_phone:
                if (barsDetail != null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( "tel:"+barsDetail.getContactNumber())));
                break;
            case R.id.ll_one_seat:
                // Tells SeatsTask.onPostExecute which button started the query; booking happens
                // there only for "one".
                mySeatTask = "one";
                // The checks run in a fixed order: bar status "2" gives the closed toast, a
                // missing ID card opens perfectInfo, then type and isSeated decide. For example,
                // with type "2" and an orderBarId different from barId, the user gets the
                // other-bar toast and no dialog.
                if (barsDetail != null && barsDetail.getStatus() != null) {
                    if (barsDetail.getStatus().equals("2")) {
                        comFunction.toastMsg("网吧停业中", this);
                    }else if (!hasIdCard){
                      perfectInfo();
                    }else if (!type.equals("")&&!isSeated) { //type: 1订座 2续订
                        //弹框，去订座
                        if (type.equals("2")){ //续订时判断是否在本网吧预约
                            // A renewal is only allowed at the bar that already holds the user's
                            // order.
                            if (!barsDetail.getOrderBarId().equals(barId)){
                                comFunction.toastMsg("在其他网吧已有订单！", this);
                            }else if (barsDetail.getOrderBarId().equals(barId)){
                                //原来TYPE=2，调用续订接口,续订成功后返回刷新页面
                               show();
                            }
                        }else if (type.equals("1")){
                            if (!isSeated) {
                                show();
                            }
                        }
                    }
                    else {
                        // Reached when type is "" or a seat was already booked in this session.
                        comFunction.toastMsg("还有未生效的订单！", this);
                    }
                }
                break;

            // The multi-seat path skips the confirmation dialog and goes straight to SeatsTask,
            // and renewals are refused here.
            case R.id.ll_more_seat:
                mySeatTask = "more";
                if (barsDetail != null && barsDetail.getStatus() != null) {
                    if (barsDetail.getStatus().equals("2")) {
                        comFunction.toastMsg("网吧停业中", this);
                    }else if (!hasIdCard){
                        perfectInfo();
                    }else if (!type.equals("")&&!isSeated) { //type: 1订座 2续订
                        if (type.equals("2")){//续订不支持多人
                            comFunction.toastMsg("暂不支持多人续订!", this);
                        }else if (type.equals("1")){
                            if (!isSeated) {
                                if (iSeatsTask == null) {
                                    iSeatsTask = new SeatsTask();
                                    iSeatsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    } else {
                        comFunction.toastMsg("还有未生效的订单！", this);
                    }
                }
                break;
        }
    }
    /**
     * Success dialog. It cannot be cancelled and its cancel row is hidden, so the only way out is
     * ll_ok, which stores orderSuccess and finishes this screen. The heading depends on type: "1"
     * shows the booking text, and anything else the renewal text.
     */
    private void showok(){
        View inflate= LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog,null);
        TextView tv_top= (TextView) inflate.findViewById(R.id.tv_top);
        if (type.equals("1")){
            tv_top.setText("恭喜你，订座成功，请尽快入座！");
        }else {
            tv_top.setText("恭喜你，续订成功！");
        }
        Button btn_ok= (Button) inflate.findViewById(R.id.btn_ok);
        btn_ok.setText("返回");
        final LinearLayout ll_cancel= (LinearLayout) inflate.findViewById(R.id.ll_cancel);
        ll_cancel.setVisibility(View.GONE);
        final LinearLayout ll_ok= (LinearLayout) inflate.findViewById(R.id.ll_ok);

        final BaseDialog mDialog=new BaseDialog(this,R.style.iDialog);
        mDialog.setContentView(inflate);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mDialog.dismiss();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                spUtils.put("orderSuccess",true);
                finish();

            }
        });
    }
    /**
     * Confirmation dialog showing barName from the last detail response. Confirming starts
     * SeatsTask unless one is already running; cancelling only dismisses.
     */
    private void show(){
        View inflate= LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog,null);
        TextView tv_top= (TextView) inflate.findViewById(R.id.tv_top);
        if (type.equals("1")){
            tv_top.setText("确定要使用1张订座券\n在"+barName+"订座1个位置吗");
        }else if (type.equals("2")){
            tv_top.setText("确定要使用1张订座券\n在"+barName+"续订吗");
        }


        final LinearLayout ll_cancel= (LinearLayout) inflate.findViewById(R.id.ll_cancel);
        final LinearLayout ll_ok= (LinearLayout) inflate.findViewById(R.id.ll_ok);

        final BaseDialog mDialog=new BaseDialog(this,R.style.iDialog);
        mDialog.setContentView(inflate);
        mDialog.show();

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
               //查询座位后订座
                if (iSeatsTask==null) {
                    iSeatsTask = new SeatsTask();
                    iSeatsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }
    /**
     * Shown when SeatsTask finds no remaining coupons. Confirming stores fenterio_home_pos and
     * noBook, finishes this screen and starts MainActivity.
     */
    private void showSeat(){
        View inflate= LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog,null);
        TextView tv_top= (TextView) inflate.findViewById(R.id.tv_top);
        tv_top.setText("抱歉，你订座券不足");

        Button btn_ok= (Button) inflate.findViewById(R.id.btn_ok);
        btn_ok.setText("前往获取");

        final LinearLayout ll_cancel= (LinearLayout) inflate.findViewById(R.id.ll_cancel);
        final LinearLayout ll_ok= (LinearLayout) inflate.findViewById(R.id.ll_ok);

        final BaseDialog mDialog=new BaseDialog(this,R.style.iDialog);
        mDialog.setContentView(inflate);
        mDialog.show();

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                spUtils.put("fenterio_home_pos",1);
                spUtils.put("noBook",true);
                finish();
                startActivity(MainActivity.class);
            }
        });
    }
    /**
     * Confirming opens SetThreeActivity with setTwo set to 3 and request code 1. onActivityResult
     * matches that code to turn hasIdCard on.
     */
    private void perfectInfo(){
        View inflate= LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog,null);
        TextView tv_top= (TextView) inflate.findViewById(R.id.tv_top);
        tv_top.setText("未填写身份证信息\n是否前往完善");
        final LinearLayout ll_cancel= (LinearLayout) inflate.findViewById(R.id.ll_cancel);
        final LinearLayout ll_ok= (LinearLayout) inflate.findViewById(R.id.ll_ok);

        final BaseDialog mDialog=new BaseDialog(this,R.style.iDialog);
        mDialog.setContentView(inflate);
        mDialog.show();

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent i = new Intent(CybercafeActivity.this, SetThreeActivity.class);
                Bundle bundle = new Bundle();
                i.putExtras(bundle);
                i.putExtra("setTwo", 3);
                startActivityForResult(i, 1);

            }
        });
    }
    /** {"partyId":"","userList":"","barId":"","type":"","seatCount": } **/

    private void postBookSeat() {
       Map map=new HashMap();
        map.put("partyId",partyId);
        map.put("userList",partyId);
        map.put("barId",barId);
        map.put("type",type);
        map.put("seatCount",1);
        addDisposable(apiStores().postBookSeat( ConvertUtils.ApiBody(map)),new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                EventBus.getDefault().post(new EventBookSeat());
                if (type.equals("1"))
                    isSeated=true;
                showok();
            }

        });
    }

    /**
     * Fetches the bar detail for partyId and barId. Model "1" shows the single-seat button and "2"
     * hides it; any other value leaves it as it was. An empty charge mode hides its row. init runs
     * before type is updated, which is fine because type is read only on later clicks.
     */
    private void getQueryBarsDetail() {
        addDisposable(apiStores().getQueryBarsDetail(partyId,barId), new ApiCallback<BarsDetail>() {
            @Override
            public void onSuccess(BarsDetail model) {
                barsDetail=model;

                if (barsDetail.getModel().equals("1")){
                    ll_one_seat.setVisibility(View.VISIBLE);
                }else if (barsDetail.getModel().equals("2")){
                    ll_one_seat.setVisibility(View.GONE);
                }

                if (barsDetail.getChargeMode().equals("")){
                    ll_mode.setVisibility(View.GONE);
                }else {
                    ll_mode.setVisibility(View.VISIBLE);
                    tv_charge.setText(barsDetail.getChargeMode());
                }
                init();
                 //订单状态0对应空type，1续订，2、3、4订座
                orderStatus = barsDetail.getOrderStatus();
                barName = barsDetail.getBarName();
                // An order status outside 0 to 4 leaves type at its previous value. A null status
                // throws, since a Java switch on a null String raises NullPointerException.
                switch (orderStatus) {
                    case "0":
                        type="";
                        break;
                    case "1":
                        type="2";
                        break;
                    case "2":
                    case "3":
                    case "4":
                        type="1";
                        break;
                }

            }
        });
    }

    private void getCheckIdCard() {
        // Only the success callback is handled here, and it only turns hasIdCard on.
        addDisposable(apiStores().getCheckIdCard(partyId), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                hasIdCard = true;
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; any other result leaves hasIdCard
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: //填写正常信息
                    hasIdCard = true;
                    break;
            }
        }
    }

    /**
     * Non-null while a seat query runs; the booking buttons and the confirmation dialog both check
     * it.
     */
    private SeatsTask iSeatsTask;
    private String mySeatTask = "one";

    /**
     * Queries /bars/querySeats with partyId and barId, then decides whether to book. The request
     * parameters are built on the UI thread in onPreExecute, and the network call and JSON parsing
     * run in doInBackground.
     */
    private class SeatsTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        String act, errorString;
        Gson gson = new Gson();

        /**
         * Stays 200 unless the parsed body carries another code, so a 401 is detected only from
         * the response body.
         */
        int code = 200;//状态码

        @Override
        protected void onPreExecute() {
            act = "/bars/querySeats";
            params.put("partyId", partyId);
            params.put("barId", barId);
        }

        @Override
        protected String doInBackground(String... args) {
            String[] strings = comFunction.getAllFromServer_G(CybercafeActivity.this, params, act, checkHeader, userLoginId, accessToken);
            // strings[0] holds the status and strings[1] the body or message. errorString is set
            // here for any status other than "200".
            if (strings[0] == null || !("200".equals(strings[0]))) {
                // For "500" or "net_error" the message from comFunction is shown as is; any other
                // non-200 status gets the generic error text.
                if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                    errorString = strings[1];//NET_ERROR MS_ERROR错误信息提示
                } else {
                    errorString = "抱歉，执行有误";
                }

            } else {
                seats = gson.fromJson(strings[1], Seats.class);
                // The transport succeeded but the body code is not 200, so the body's message is
                // used, or the generic text when it is null.
                if (seats.getCode() != 200) {
                    message = seats.getMessage();
                    code = seats.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";//数据解析错误提示
                    } else {
                        errorString = message;//业务逻辑错误提示msg
                    }
                }
            }
            return null;
        }

        /**
         * Clears the guard first so the user can retry. Zero coupons always lead to showSeat.
         * Otherwise, for the single-seat button, a new booking with zero free seats only toasts,
         * and everything else books. For example, with 2 coupons, 0 seats and type "2", the
         * renewal still goes ahead.
         */
        @Override
        protected void onPostExecute(String result) {
            iSeatsTask = null;
            if (errorString == null) {
                if (seats.getRemainingOrderCoupon()==0){
                showSeat();
                }else {
                     if (mySeatTask.equals("one")){
                         if (seats.getRemainSeatNumber() == 0 && type.equals("1")){
                             comFunction.toastMsg("抱歉，该网吧暂无座位", CybercafeActivity.this);
                         }else {
                             postBookSeat(); //一键订座
                         }
                      }
                }
            } else {
                comFunction.toastMsg(errorString, CybercafeActivity.this);
                // A body code of 401 is broadcast as Error401Event for a subscriber elsewhere to
                // handle.
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    /**
     * 取消关注网吧
     */
    private class CencleConcernTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            ll_concern.setEnabled(false);
            try {
                js_input.put("partyId", partyId);
                js_input.put("barId",barId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String[] strings = comFunction.getDataFromServer_P(CybercafeActivity.this, "/bars/cancelConcern", js_input, checkHeader, userLoginId, accessToken);
            if (strings[0] == null || !("200".equals(strings[0]))) {
                if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                    errorString = strings[1];//NET_ERROR MS_ERROR错误信息提示
                } else {
                    errorString = "抱歉，执行有误";
                }

            } else {
                commonResult = gson.fromJson(strings[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";//数据解析错误提示
                    } else {
                        errorString = message;//业务逻辑错误提示msg
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On success the follow label comes back, so the next click follows again; on failure
            // the label is left unchanged and the error is toasted.
            iCencleConcernTask = null;
            ll_concern.setEnabled(true);
            if (errorString == null) {
               img_love.setVisibility(View.VISIBLE);
                tv_content.setText(getResources().getString(R.string.tv_attention));
            } else {
                comFunction.toastMsg(errorString, CybercafeActivity.this);
            }
        }
    }

    /**
     * 关注网吧
     */
    private class ConcernTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            ll_concern.setEnabled(false);
            try {
                js_input.put("partyId", partyId);
                js_input.put("barId",barId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String[] strings = comFunction.getDataFromServer_P(CybercafeActivity.this, "/bars/concern", js_input, checkHeader, userLoginId, accessToken);
            if (strings[0] == null || !("200".equals(strings[0]))) {
                if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                    errorString = strings[1];//NET_ERROR MS_ERROR错误信息提示
                } else {
                    errorString = "抱歉，执行有误";
                }

            } else {
                commonResult = gson.fromJson(strings[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";//数据解析错误提示
                    } else {
                        errorString = message;//业务逻辑错误提示msg
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On success the heart is hidden and the followed label is shown, so the next click
            // takes the unfollow branch.
            iConcernTask = null;
            ll_concern.setEnabled(true);
            if (errorString == null) {
                img_love.setVisibility(View.GONE);
                tv_content.setText(getResources().getString(R.string.tv_yi_attention));
            } else {
                comFunction.toastMsg(errorString, CybercafeActivity.this);
            }
        }
    }
}
