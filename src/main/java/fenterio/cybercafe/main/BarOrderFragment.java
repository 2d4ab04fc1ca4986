/*
 * Shows the user's seat orders and runs the actions on each row. Each row button leads to one of
 * these: cancelling or ending a session through a confirm dialog, navigating with whichever
 * supported map app is installed, dialling the bar, opening the order detail, or renewing or
 * extending by order status. The list is fetched on resume and each time the pager makes the page
 * visible. Every successful cancel, quit, renewal or coupon call re-fetches it, so the rows always
 * come from the server and are never patched locally. The tapped row index is shared in
 * clickedPosition between the row click and the map dialog buttons.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleReservateAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Coupon;
import fenterio.cybercafe.model.Gps;
import fenterio.cybercafe.model.Order;
import fenterio.cybercafe.model.Orders;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

public class BarOrderFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecycleReservateAdapter reserveAdapter;
    /**
     * Index of the last tapped row, written on every child click before any dialog opens. The map
     * buttons read the order at this index when they are pressed, not an order captured at dialog
     * time.
     */
    private int clickedPosition = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initData() {
        reserveAdapter = new RecycleReservateAdapter(getActivity(), new ArrayList<Order>());
        reserveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                clickedPosition = position;
                final Order order = reserveAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_cancel:
                        // The dialog's text and its OK action both depend on the status: 0 cancels
                        // the booking and 1 ends the session.
                        showCancel(order.getStatus(), order.getOrderId());
                        break;
                    case R.id.ll_loc:
                        // The dialog opens when at least one of the two map packages is installed;
                        // otherwise only a toast appears.
                        if (isInstallByRead("com.autonavi.minimap") || isInstallByRead("com.baidu.BaiduMap")) showLoc();
                        else showToast("没有安装高德地图,百度地图客户端");
                        break;
                    case R.id.ll_phone:
                        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in
                        // and does not place the call.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + order.getContactNumber()));
                        startActivity(intent);
                        break;
                    case R.id.rl_reservate_one:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ser_order", order);
                        startActivity(ReservateDetailActivity.class, bundle);
                        break;
                    case R.id.ll_coupon:
                        // Status 1 books a seat again at the same bar, and status 0 applies a
                        // coupon to this order. Any other status makes the button do nothing.
                        if (order.getStatus() == 1) postBookSeat(order.getBarId());
                        else if (order.getStatus() == 0) useCoupon(order.getOrderId());
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initEmptyView(recyclerView, "没有相关订单");
        recyclerView.setAdapter(reserveAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, for example after returning from the detail screen or the
        // dialer.
        getQueryOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before the fragment is attached, so the refresh runs only
        // once it is added and only when the page turns visible. Swiping back to this tab reloads
        // the orders each time.
        if (isAdded() && isVisibleToUser) {
            getQueryOrders();
        }
    }

    /**
     * Returns true when the package manager finds the package. A missing package throws
     * NameNotFoundException, which is logged, leaving packageInfo null and giving false.
     */
    private boolean isInstallByRead(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    private void showLoc() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.loction_dialog, null);
        LinearLayout ll_gaode = (LinearLayout) view.findViewById(R.id.ll_gaode);
        LinearLayout ll_baidu = (LinearLayout) view.findViewById(R.id.ll_baidu);

        final BaseDialog mDialog = new BaseDialog(getActivity(), R.style.iDialog);
        mDialog.setContentView(view);
        mDialog.show();

        // Each map row is shown only when its app is installed. The caller already ensured at
        // least one is, so the dialog never opens empty.
        if (isInstallByRead("com.autonavi.minimap")) ll_gaode.setVisibility(View.VISIBLE);
        else ll_gaode.setVisibility(View.GONE);
        if (isInstallByRead("com.baidu.BaiduMap")) ll_baidu.setVisibility(View.VISIBLE);
        else ll_baidu.setVisibility(View.GONE);
        ll_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bar's name and coordinates from the current list at clickedPosition at
                // the moment of the click.
                openGaoDeMap(reserveAdapter.getData().get(clickedPosition).getBarName(),
                        reserveAdapter.getData().get(clickedPosition).getCoordinateLat(),
                        reserveAdapter.getData().get(clickedPosition).getCoordinateLng());
                mDialog.dismiss();
            }
        });
        ll_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBaidueMap(reserveAdapter.getData().get(clickedPosition).getBarName(),
                        reserveAdapter.getData().get(clickedPosition).getCoordinateLat(),
                        reserveAdapter.getData().get(clickedPosition).getCoordinateLng());
                mDialog.dismiss();
            }
        });
    }

    private void openGaoDeMap(String name, String Latitude, String Longitude) {
        try {
            // Builds the app's own URI scheme. The name is escaped with Uri.encode, while the
            // coordinate strings go in as they are. A malformed URI is caught and logged, and
            // nothing is launched.
            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=厦门通&poiname=" + Uri.encode(name) + "&lat=" + Latitude + "&lon=" + Longitude + "&dev=0");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void openBaidueMap(String name, String Latitude, String Longitude) {
        try {
            // The stored coordinates are run through comFunction.gcj02_To_Bd09 first, and the
            // returned Gps values are placed in the location parameter.
            Gps gps = comFunction.gcj02_To_Bd09(Double.valueOf(Latitude), Double.valueOf(Longitude));
            Intent intent = Intent.getIntent("intent://map/marker?location="
                    + gps.getWgLat() + "," + gps.getWgLon() + "&title=我的位置&content=" + name + "&src=yourCompanyName|yourAppName"
                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            // The package is checked again here, and only a log line is written when it is absent.
            if (isInstallByRead("com.baidu.BaiduMap")) {
                startActivity(intent);
                Log.e("GasStation", "百度地图客户端已经安装");
            } else {
                Log.e("GasStation", "没有安装百度地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void showCancel(int orderStatus, String orderId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dingzuo_dialog, null);
        TextView tv_top = (TextView) view.findViewById(R.id.tv_top);

        // Only statuses 0 and 1 set a prompt; for any other status the dialog keeps its layout
        // text and OK just dismisses it.
        if (orderStatus == 0) tv_top.setText("确定要取消订单?(不返还订座券)");
        else if (orderStatus == 1)
            tv_top.setText("确定要下机?");
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = (LinearLayout) view.findViewById(R.id.ll_ok);

        final BaseDialog mDialog = new BaseDialog(getActivity(), R.style.iDialog);
        mDialog.setContentView(view);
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
                // The dialog is dismissed before the request starts, so the result shows only as a
                // toast or dialog plus a list refresh.
                if (orderStatus == 0) postQuitBook(orderId);
                else if (orderStatus == 1) postUserQuit(orderId);
            }
        });
    }

    private void getQueryOrders() {
        // Queries the user's orders with the fixed "2" argument and the saved location, then
        // replaces all rows; the empty view is attached only for an empty result.
        addDisposable(getApiStores().getQueryOrders(partyId, "2", spUtils.getString("fenterio_Latitude"), spUtils.getString("fenterio_Longitude")), new ApiCallback<Orders>() {
            @Override
            public void onSuccess(Orders model) {
                reserveAdapter.setNewData(model.getOrders());
                if (reserveAdapter.getData().size() == 0) {
                    reserveAdapter.setEmptyView(emptyView);
                }
            }
        });
    }

    private void postQuitBook(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("orderId", orderId);
        addDisposable(getApiStores().postQuitBook(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("成功取消订单", getActivity());
                // The list is reloaded so the cancelled order's new state comes from the server.
                getQueryOrders();
            }
        });
    }

    private void postUserQuit(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("orderId", orderId);
        addDisposable(getApiStores().postUserQuit(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // The confirmation dialog opens before the refresh request, and both run on the
                // same success callback.
                showQuit();
                getQueryOrders();
            }
        });
    }

    void showQuit() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dingzuo_dialog, null);
        TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
        tv_top.setText("App端下机成功，请到前台下机");
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = (LinearLayout) view.findViewById(R.id.ll_ok);

        final BaseDialog mDialog = new BaseDialog(getActivity(), R.style.iDialog);
        mDialog.setContentView(view);
        // Neither an outside touch nor back closes it; with the cancel button hidden, OK is the
        // only way out.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        ll_cancel.setVisibility(View.GONE);
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void postBookSeat(String orderBarId) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        // The user's partyId is sent both as the booker and as the user list, with a seat count of
        // 1.
        map.put("userList", partyId);
        map.put("barId", orderBarId);
        map.put("type", "2");
        map.put("seatCount", 1);
        addDisposable(getApiStores().postBookSeat(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("续订成功", getActivity());
                getQueryOrders();
            }
        });
    }

    private void useCoupon(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("couponId", "10001");
        map.put("orderId", orderId);
        map.put("couponCount", "1");
        // The coupon id and count are fixed values; on success the list is reloaded to show the
        // updated order.
        addDisposable(getApiStores().getUseCoupon(ConvertUtils.ApiBody(map)), new ApiCallback<Coupon>() {
            @Override
            public void onSuccess(Coupon model) {
                comFunction.toastMsg("成功使用延时券", getActivity());
                getQueryOrders();
            }
        });
    }
}
