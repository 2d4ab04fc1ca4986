/*
 * Shows one seat reservation from the Order passed in the "ser_order" intent extra, and lets the
 * user go back or open the cafe's detail screen. initData reads the order before initview fills
 * the text views from it, so the order must be present when the views are built. onClick later
 * reads the order's bar id when the cafe row is tapped.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenterio.cybercafe.model.BarsDetail;
import fenterio.cybercafe.model.Message;
import fenterio.cybercafe.model.Order;

/**
 * 订座详情
 */
public class ReservateDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_head;//头部标题
    private LinearLayout ll_back, ll_cybercafe;//返回，查看网吧详情
    private TextView tv_cybercafe_name, tv_tel_phone, tv_creat_time, tv_orderId, tv_seat;

    private BarsDetail barsDetail;//网吧详情
    private Order order;//订座详情
    private String barId;//网吧id
    private Message message=null;

    private boolean checkHeader = true;//检查是否有token

    @Override
    protected int getLayoutRes() {
        return R.layout.reservate_detail;
    }

    @Override
    protected void initData() {

        // The extra must hold a serialized Order; if it is absent, order is null and initview
        // fails on its first getter call.
        order = (Order) getIntent().getSerializableExtra("ser_order");

        initview();
    }

    /**
     * 初始化视图
     */
    private void initview() {

        ll_cybercafe = (LinearLayout) findViewById(R.id.ll_cybercafe);
        ll_cybercafe.setOnClickListener(this);

        tv_seat = (TextView) findViewById(R.id.tv_seat);
        tv_seat.setText(order.getSeatNumber());
        tv_tel_phone = (TextView) findViewById(R.id.tv_tel_phone);
        // The phone row shows the logged-in user's id from the base class, not a field of the
        // order.
        tv_tel_phone.setText(userLoginId);
        tv_creat_time = (TextView) findViewById(R.id.tv_creat_time);
        tv_creat_time.setText(order.getCreatedTime());
        tv_orderId = (TextView) findViewById(R.id.tv_orderId);
        // Takes characters 0-3, 5-6 and 8-9 of the creation time, so a value shaped "YYYY-MM-DD
        // hh:mm" becomes "YYYYMMDD"; with order id 42 the label reads "sYYYYMMDD42". The string
        // needs at least ten characters or substring throws.
        String s = order.getCreatedTime().substring(0, 4) + order.getCreatedTime().substring(5, 7) + order.getCreatedTime().substring(8, 10);
        tv_orderId.setText("s" + s + order.getOrderId());
        tv_cybercafe_name = (TextView) findViewById(R.id.tv_cybercafe_name);
        tv_cybercafe_name.setText(order.getBarName());

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("订座详情");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_cybercafe://查看网吧详情
                barId = order.getBarId();
                intent = new Intent();
                bundle = new Bundle();
                // This uses the same "fenterio_barId" key that SearchActivity uses when opening
                // CybercafeActivity.
                bundle.putString("fenterio_barId", barId);
                intent.setClass(ReservateDetailActivity.this, CybercafeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
