/*
 * Lists the user's seat reservations and lets each one open its details, navigate to the venue in
 * an installed map app, or dial its contact number. initData requests the orders through apiStores
 * with partyId, "2", and the latitude and longitude kept in shared preferences. onSuccess stores
 * the result and calls initView, which sets the empty notice and attaches the RecyclerView. Item
 * child clicks choose an action by view id. The map action checks for the two map packages, offers
 * only the installed ones in a dialog, and passes the order's name and coordinates to the chosen
 * app as a URI intent.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.net.URISyntaxException;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleReservateAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.model.Gps;
import fenterio.cybercafe.model.Orders;
import fenterio.cybercafe.retrofit.ApiCallback;

/**
 * 我的订座
 */
public class MyReservateActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    private TextView tv_head;
    private TextView tv_no;//暂无订座
    private RecyclerView mRecyclerView;
    private RecycleReservateAdapter reservateAdapter;
    private Orders orders;

    @Override
    protected int getLayoutRes() {
        return R.layout.my_task;
    }

    @Override
    protected void initData() {
        // Views, including the back button, are bound only after the reply arrives, so the layout
        // has no click handling until then.
        getQueryOrders();
    }

    //获取个人预订列表
    private void getQueryOrders(){
        // Only onSuccess is overridden, so initView runs solely on a successful reply.
        addDisposable(apiStores().getQueryOrders(partyId,"2",spUtils.getString("fenterio_Latitude"),spUtils.getString("fenterio_Longitude")),new ApiCallback<Orders>() {
            @Override
            public void onSuccess(Orders model) {
                orders = model;
                initView();
            }
        });
    }
    private void initView(){
        tv_no = findViewById(R.id.tv_no);
        mRecyclerView = findViewById(R.id.id_Recyclerview);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_my_reservate));
        // An empty list shows the notice, but the adapter is still attached below with zero rows.
        if(orders.getOrders().size()==0){
            tv_no.setVisibility(View.VISIBLE);
            tv_no.setText("暂无订座");
        }else{
            tv_no.setVisibility(View.GONE);
        }
        recyclerView();//订位列表的适配器
    }

    /**
     * 判断手机是否安装某个APP（高德还是百度）
     */
    private boolean isInstallByread(String packageName) {
        // Returns true only when the package manager resolves the name. A NameNotFoundException is
        // printed and yields false.
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (packageInfo == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    /**
     * 根据传入的参数唤起高德地图显示位置
     */
    private void openGaoDeMap(String name,String Latitude,String Longitude) {
        try {
            // The name is URI-encoded; coordinates are inserted as given. The
            // coordinates are passed unconverted, while the Baidu path converts them first.
            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=厦门通&poiname="+Uri.encode(name)+"&lat="+Latitude+"&lon="+Longitude+"&dev=0");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在百度地图客户端标注位置（火星坐标转为百度坐标）
     */
    private void openBaidueMap(String name,String Latitude,String Longitude){
        try {
            // The coordinate strings must parse as doubles; only URISyntaxException is caught
            // here, so a NumberFormatException from Double.valueOf propagates. getWgLat and
            // getWgLon carry the converted pair into the bdapp intent.
            Gps gps = comFunction.gcj02_To_Bd09(Double.valueOf(Latitude), Double.valueOf(Longitude));
            Intent intent = Intent.getIntent("intent://map/marker?location="+gps.getWgLat()+","+gps.getWgLon()+"&title=我的位置&content="+name+"&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            // The intent is built either way, but it is started only when Baidu Maps is installed;
            // otherwise a log line is the only effect.
            if(isInstallByread("com.baidu.BaiduMap")){
                startActivity(intent); //启动调用
                Log.e("GasStation", "百度地图客户端已经安装");
            }else{
                Log.e("GasStation", "没有安装百度地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    //订座列表的适配器
    private BaseDialog mDialog;
    private void recyclerView(){
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);  //设置为一个线性布局方式，有VERTICAL和HORIZONTAL两种
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // Positions reported by the adapter's click callback are used directly as indexes into
        // orders.getOrders().
        reservateAdapter = new RecycleReservateAdapter(this,orders.getOrders());
        reservateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.rl_reservate_one:
                        Bundle bundle = new Bundle();
                        // The whole order is handed to ReservateDetailActivity as a Serializable
                        // under ser_order.
                        bundle.putSerializable("ser_order",orders.getOrders().get(position));
                        startActivity(ReservateDetailActivity.class,bundle);
                        break;
                    case R.id.ll_loc:
                        // The chooser opens when at least one of the two map apps is installed;
                        // with neither, only a toast appears.
                        if(isInstallByread("com.autonavi.minimap")||isInstallByread("com.baidu.BaiduMap")){
                            showloc(position);
                        }else{
                            comFunction.toastMsg("没有安装高德地图,百度地图客户端",MyReservateActivity.this);
                        }
                        break;
                    case R.id.ll_phone:
                        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in
                        // rather than placing the call.
                        Intent intent_Phone = new Intent(Intent.ACTION_VIEW,Uri.parse("tel:"+orders.getOrders().get(position).getContactNumber()));
                        startActivity(intent_Phone);
                        break;

                }
            }
        });
        mRecyclerView.setAdapter(reservateAdapter);
    }

    /**
     * position is final so both click handlers map to the order that was tapped when the dialog
     * opened.
     */
    private void showloc(final int position){
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.loction_dialog, null);
        LinearLayout ll_gaode = mDialogView.findViewById(R.id.ll_gaode);
        LinearLayout ll_baidu = mDialogView.findViewById(R.id.ll_baidu);
        mDialog = new BaseDialog(this,R.style.iDialog);
        mDialog.setContentView(mDialogView);
        mDialog.show();
        // Each option row is visible only for an app installed when the dialog opens, so a row can
        // be hidden even though the other app led here.
        if(isInstallByread("com.autonavi.minimap")){
            ll_gaode.setVisibility(View.VISIBLE);
        }else{
            ll_gaode.setVisibility(View.GONE);
        }
        if(isInstallByread("com.baidu.BaiduMap")){
            ll_baidu.setVisibility(View.VISIBLE);
        }else{
            ll_baidu.setVisibility(View.GONE);
        }
        ll_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gaode receives the stored coordinates directly, while the Baidu option converts
                // them first.
                openGaoDeMap(orders.getOrders().get(position).getBarName(),orders.getOrders().get(position).getCoordinateLat(),orders.getOrders().get(position).getCoordinateLng());
                mDialog.dismiss();
            }
        });
        ll_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                openBaidueMap(orders.getOrders().get(position).getBarName(),orders.getOrders().get(position).getCoordinateLat(),orders.getOrders().get(position).getCoordinateLng());
            }
        });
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
}
