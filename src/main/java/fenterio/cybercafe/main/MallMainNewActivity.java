/*
 * Shows the points mall: the point balance, a horizontal row of category tabs and a two-column
 * grid of exchange items. The tab row is a header inside the grid's adapter. initData builds the
 * grid and header first, then starts four requests: lottery info, point balance, categories and,
 * after categories arrive, the items of the selected category. Tab 0 is a placeholder that opens
 * the lottery wheel. The other tabs select a category and reload the grid. typesBeanList and
 * integerList are parallel lists, one entry per tab, and the type adapter reads both.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.MallMainAdapter;
import fenterio.cybercafe.adapter.MallTypeAdapter;
import fenterio.cybercafe.model.AccumulatePoints;
import fenterio.cybercafe.model.EventExchange;
import fenterio.cybercafe.model.ExchangeList;
import fenterio.cybercafe.model.LotteryInfo;
import fenterio.cybercafe.model.PointsType;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.CollectionUtils;

public class MallMainNewActivity extends BaseActivity {

    @BindView(R.id.rv_exchange)
    RecyclerView rvExchange;
    /**
     * The adapter holds this same list. It is cleared and refilled in place so that
     * notifyDataSetChanged picks up the new items.
     */
    private List<ExchangeList.ExchangeListBean> exchangeList = new ArrayList<>();
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    private MallTypeAdapter mallTypeAdapter;
    private RecyclerView rvType;
    private View headView;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private TextView tvNo;
    /**
     * Never changed, so only the first 50 items of a category are ever requested.
     */
    private int pageNumber = 1;
    private int pageSize = 50;
    private String typeId;
    /**
     * Index 0 is a placeholder for the lottery tab. Server categories start at index 1.
     */
    private List<PointsType.TypesBean> typesBeanList = new ArrayList<>();
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    private MallMainAdapter mainAdapter;
    /**
     * One flag per tab: 1 marks the selected tab and 0 the rest.
     */
    private List<Integer> integerList = new ArrayList<>();
    private int pos = 1;
    /**
     * Stays null until getLotteryInfo succeeds. Tab 0 opens the wheel only after this is set and
     * non-empty.
     */
    private LotteryInfo lotteryInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mall_new_main;
    }

    @Override
    protected void initData() {
        tvHead.setText("积分商城");
        tvRight.setText("兑换记录");
        tvRight.setTextSize(12);
        tvRight.setVisibility(View.VISIBLE);
        // Must run before getPointType, because it creates mallTypeAdapter and tvNo, which that
        // request's callback uses.
        rvExchange();
        getLotteryInfo();
        getQueryAccumulatePoints();
        getPointType(pos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExchange(EventExchange model) {
        getQueryAccumulatePoints();
    }

    @Override
    @OnClick({R.id.ll_back, R.id.ll_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right://兑换记录
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Sends queryType "2", where the lottery screen's record button sends "1".
                bundle.putString("fenterio_queryType", "2");
                startActivity(MallExchangeRecordActivity.class, bundle);
                break;
        }
    }


    private void getLotteryInfo() {
        addDisposable(apiStores().getLotteryInfo(partyId), new ApiCallback<LotteryInfo>() {
            @Override
            public void onSuccess(LotteryInfo model) {
                lotteryInfo = model;
                // The model is stored even when its list is empty, and the tab 0 check then
                // prevents the wheel from opening.
                if (CollectionUtils.isEmpty(model.getLotteryList()))
                    return;
                // Stores the names of the first lottery's prizes under keys mall_luck_img0,
                // mall_luck_img1 and so on, one key per prize.
                for (int i = 0; i < model.getLotteryList().get(0).getPointList().size(); i++) {
                    spUtils.put("mall_luck_img" + i, model.getLotteryList().get(0).getPointList().get(i).getName());
                }
            }
        });
    }

    private void rvType() {
        rvType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mallTypeAdapter = new MallTypeAdapter(this, typesBeanList, integerList);
        mallTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        // If lottery info has not arrived or is empty, tab 0 falls through to the
                        // else branch and is selected like a category.
                        if (position == 0 && null != lotteryInfo && !CollectionUtils.isEmpty(lotteryInfo.getLotteryList())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("lotteryInfo", (Serializable) lotteryInfo.getLotteryList().get(0));
                            startActivity(MallLuckActivity.class, bundle);
                        } else {
                            // Rebuilds all flags instead of clearing only the old one. With four
                            // tabs and position 2, the flags become [0, 0, 1, 0].
                            integerList.clear();
                            for (PointsType.TypesBean bean : typesBeanList) {
                                integerList.add(0);
                            }
                            integerList.set(position, 1);
                            mallTypeAdapter.notifyDataSetChanged();
                            pos = position;
                            // Records the selected category so that getQueryExchangeList requests
                            // its items.
                            typeId = typesBeanList.get(position).getTypeId();
                            getQueryExchangeList();
                        }
                        break;
                }
            }
        });
        rvType.setAdapter(mallTypeAdapter);
    }


    private void rvExchange() {
        rvExchange.setLayoutManager(new GridLayoutManager(this, 2));
        mainAdapter = new MallMainAdapter(this, exchangeList);
        mainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        Bundle bundle = new Bundle();
                        // exchangeList is the list the adapter shows, so each tapped item's dataId
                        // is passed to the detail screen.
                        bundle.putString("dataId", exchangeList.get(position).getDataId());
                        startActivity(MallDetailActivity.class, bundle);
                        break;
                }
            }
        });
        initHeaderView();
        mainAdapter.addHeaderView(headView);
        rvExchange.setAdapter(mainAdapter);
    }

    private void getQueryAccumulatePoints() {
        addDisposable(apiStores().getQueryAccumulatePoints(partyId), new ApiCallback<AccumulatePoints>() {
            @Override
            public void onSuccess(AccumulatePoints model) {
                tvPoint.setText("" + model.getPoint());
            }
        });
    }

    private void initHeaderView() {
        // Inflates the header with the grid as parent but not attached, so the header gets the
        // grid's layout params. The adapter inserts it later through addHeaderView.
        headView = LayoutInflater.from(this).inflate(R.layout.mall_main_type_head, rvExchange, false);
        rvType = (RecyclerView) headView.findViewById(R.id.rv_type);
        tvNo = (TextView) headView.findViewById(R.id.tv_no);
        rvType();
    }


    private void getQueryExchangeList() {
        addDisposable(apiStores().getQueryExchangeList(partyId, cityId, typeId, pageNumber, pageSize), new ApiCallback<ExchangeList>() {
            @Override
            public void onSuccess(ExchangeList model) {
                // Replaces the grid's contents instead of appending. tvNo in the header becomes
                // visible when the category has no items.
                exchangeList.clear();
                for (ExchangeList.ExchangeListBean bean : model.getExchangeList()) {
                    exchangeList.add(bean);
                }
                mainAdapter.notifyDataSetChanged();
                if (exchangeList.size() == 0)
                    tvNo.setVisibility(View.VISIBLE);
                else
                    tvNo.setVisibility(View.GONE);
            }
        });
    }

    private void getPointType(int pos) {
        addDisposable(apiStores().getPointType(partyId), new ApiCallback<PointsType>() {
            @Override
            public void onSuccess(PointsType model) {
                typesBeanList.clear();
                integerList.clear();
                // The placeholder for tab 0 keeps server categories at indexes 1 and up, matching
                // the layout that rvType's click handler expects.
                typesBeanList.add(new PointsType.TypesBean("", "", ""));
                integerList.add(0);
                for (PointsType.TypesBean bean : model.getTypes()) {
                    typesBeanList.add(bean);
                    integerList.add(0);
                }
                // initData passes 1. If the server returns no types, index 1 does not exist, so
                // only the lottery tab is shown and no exchange list is requested.
                if (typesBeanList.size() <= Math.max(pos, 1)) {
                    mallTypeAdapter.notifyDataSetChanged();
                    return;
                }
                // Selects the tab at pos. typeId is always taken from index 1, which matches the
                // value 1 that initData passes.
                integerList.set(pos, 1);
                typeId = typesBeanList.get(1).getTypeId();
                mallTypeAdapter.notifyDataSetChanged();
                getQueryExchangeList();
            }
        });
    }

}
