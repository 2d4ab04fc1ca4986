/*
 * Lists exchangeable goods from the server, as physical items or as tickets depending on the
 * "type" extra (default ITEM). initData sets the title and then fetches; each successful fetch
 * stores the response and rebuilds the adapter through recyclerView. A ticket row's redeem button
 * copies that row's title, points and id into fields, then shows a confirmation dialog. Confirming
 * posts the exchange, and a success broadcasts EventExchange, which onEventExchange handles by
 * fetching the list again.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.RecycleMallCommodityListAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.model.EventExchange;
import fenterio.cybercafe.model.ExchangeList;
import fenterio.cybercafe.model.ExchangeOne;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

public class MallCommodityListActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.rc_commodity)
    RecyclerView mRecyclerView;

    /**
     * Compared against ITEM and TICKET; any other value leaves the title unset and attaches no
     * click listener.
     */
    private int type;

    private final int ITEM = 1;
    private final int TICKET = 2;
    /**
     * Filled from the tapped ticket row just before show(), so the dialog text and postCdkExchange
     * both describe the same row.
     */
    private String dataId, dataName;
    private int cost;

    private RecycleMallCommodityListAdapter adapter;
    /**
     * Latest response; null until the first fetch succeeds, and the click handlers read rows from
     * it by position.
     */
    private ExchangeList exchangeList;
    @Override
    protected int getLayoutRes() {
        return R.layout.mall_commodity_list;
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", ITEM);
        initView();
        getQueryExchangeList();
    }

    private void initView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        switch (type) {
            case ITEM:
                tvHead.setText("兑换实物");
                break;

            case TICKET:
                tvHead.setText("兑换奖券");
                break;
        }

    }

    /**
     * Reloads after every EventExchange, including the one postCdkExchange posts on success, so
     * the list reflects the completed exchange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExchange(EventExchange model) {
        getQueryExchangeList();
    }

    private void recyclerView() {
        // A fresh adapter is built on each reload instead of updating the old one, and the
        // listeners below bind to this new instance.
        adapter = new RecycleMallCommodityListAdapter(this, exchangeList.getExchangeList(), type);
        switch (type) {
            case ITEM:
                // In item mode every child click opens the detail screen, whichever child view
                // fired.
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                        Bundle bundle = new Bundle();
                        bundle.putString("dataId", exchangeList.getExchangeList().get(position).getDataId());
                        startActivity(MallCommodityDetailActivity.class, bundle);
                    }
                });
                break;

            case TICKET:
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                        switch (v.getId()) {
                            case R.id.ll_commodity:
                                Bundle bundle = new Bundle();
                                bundle.putString("dataId", exchangeList.getExchangeList().get(position).getDataId());
                                startActivity(MallCommodityDetailActivity.class, bundle);
                                break;

                            // Example: redeem on a row titled "X" worth 500 points sets cost to
                            // 500 and dataName to "X", so the dialog asks whether to spend 500
                            // points on 1 X.
                            case R.id.rl_get:
                                dataName = exchangeList.getExchangeList().get(position).getTitle();
                                cost = exchangeList.getExchangeList().get(position).getPoints();
                                dataId = exchangeList.getExchangeList().get(position).getDataId();
                                show();
                                break;
                        }
                    }
                });
                break;
        }

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    @OnClick(R.id.ll_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void show() {
        // Inflated without a parent because it becomes the dialog's whole content view.
        final View view = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);

        TextView tv_top = (TextView) view.findViewById(R.id.tv_top);

        tv_top.setText("您确定要使用" + cost + "积分\n兑换1件" + dataName + "吗");

        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = (LinearLayout) view.findViewById(R.id.ll_ok);

        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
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
                // The request is only queued here; its result arrives later in the callback, after
                // the dialog is already dismissed.
                postCdkExchange();
                mDialog.dismiss();
            }
        });

    }

    private void getQueryExchangeList() {
        // Always asks for page 1 with 20 rows and an empty third argument, so at most that first
        // page is listed; partyId and cityId are inherited fields.
        addDisposable(apiStores().getQueryExchangeList(partyId, cityId, "", 1, 20), new ApiCallback<ExchangeList>() {
            @Override
            public void onSuccess(ExchangeList model) {
                exchangeList = model;
                recyclerView();
            }
        });
    }

    private void postCdkExchange() {
        // The body carries only the user id and the dataId saved from the last tapped ticket row.
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("dataId", dataId);
        addDisposable(apiStores().postExchangeOne(ConvertUtils.ApiBody(map)), new ApiCallback<ExchangeOne>() {
            @Override
            public void onSuccess(ExchangeOne model) {
                EventBus.getDefault().post(new EventExchange());
                comFunction.toastMsg("兑换成功", MallCommodityListActivity.this);
            }

            @Override
            public void onFailure(String msg, ExchangeOne model) {
                super.onFailure(msg, model);
                // Shows the message carried in the response model rather than a fixed text.
                showToast(model.getMessage());
            }
        });
    }

}
