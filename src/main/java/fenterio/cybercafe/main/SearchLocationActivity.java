/*
 * Lets the user pick a nearby place and returns it to the calling screen. On start it requests
 * places for an empty query, and after that every text change sends a new request with the typed
 * text. A reply is applied only if its query still equals the current text, so late replies to
 * older keystrokes are dropped. Tapping a row's location view returns its address, latitude and
 * longitude, and also saves the address in preferences.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleSearchLocationAdapter;
import fenterio.cybercafe.model.SpecificLocation;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * Location--定位,搜索附近地点
 */
public class SearchLocationActivity extends BaseActivity {
    /**
     * The views are filled by ButterKnife from the search layout's ids, and initData uses them.
     */
    @BindView(R.id.id_Recyclerview)
    RecyclerView idRecyclerview;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_back)
    ImageView imgBack;
    //无信息
    @BindView(R.id.tv_no)
    TextView tvNo;

    /**
     * This one list instance is shared with the adapter and changed in place before
     * notifyDataSetChanged, so reassigning it would leave the adapter showing the old list.
     */
    private List<SpecificLocation.PlaceListBean> placeListBeanList = new ArrayList<>();
    private RecycleSearchLocationAdapter searchLocationAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.search;
    }

    @Override
    protected void initData() {

        // The adapter is created before the first request, because onSuccess calls
        // notifyDataSetChanged on it. The initial query "" matches the still-empty field, so its
        // reply is shown.
        recyclerView();
        postSpecificLocation("");

        initview();
    }

    private void initview() {

        etSearch.setHint("搜索附近地点");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int after, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends a request. For example, typing "ab" sends "a" and then
                // "ab". If the reply for "a" arrives last, the check in onSuccess ignores it.
                if (etSearch.getText() != null) {
                    postSpecificLocation(etSearch.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 列表数据
     */
    private void recyclerView() {
        LinearLayoutManager manager = new FullyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        idRecyclerview.setLayoutManager(manager);
        searchLocationAdapter = new RecycleSearchLocationAdapter(placeListBeanList);
        searchLocationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only clicks on the ll_location child view are acted on; other child clicks fall
                // through.
                switch (view.getId()) {
                    case R.id.ll_location:
                        Bundle bundle = new Bundle();
                        //详细地址
                        bundle.putString("address", placeListBeanList.get(position).getNearPlace());
                        //纬度
                        bundle.putString("latitude", placeListBeanList.get(position).getNearLatitude());
                        //经度
                        bundle.putString("longitude", placeListBeanList.get(position).getNearLongitude());

                        //地点
                        spUtils.put("fenterio_post_address", placeListBeanList.get(position).getNearPlace());

                        // The caller gets the chosen address, latitude and longitude as strings.
                        // The address is also kept in preferences under fenterio_post_address.
                        setResult(RESULT_OK, new Intent().putExtras(bundle));
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        idRecyclerview.setAdapter(searchLocationAdapter);
    }

    /**
     * This closes the screen without calling setResult, so the caller receives Android's default
     * RESULT_CANCELED.
     */
    @OnClick({R.id.ll_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索附近地点列表
     */
    private void postSpecificLocation(final String queryplace) {
        Map params = new HashMap();
        params.put("partyId", partyId);
        // The search is centred on the longitude and latitude stored in preferences, and the typed
        // text is sent as queryplace.
        params.put("longitude", spUtils.getString("fenterio_Longitude"));
        params.put("latitude", spUtils.getString("fenterio_Latitude"));
        params.put("queryplace", queryplace);

        addDisposable(apiStores().postSpecificLocation(ConvertUtils.ApiBody(params)),
                new ApiCallback<SpecificLocation>() {
                    @Override
                    public void onSuccess(SpecificLocation model) {
                        // Ignore responses for a query that no longer matches the current text.
                        if (etSearch.getText() == null
                                || !queryplace.equals(etSearch.getText().toString())) {
                            return;
                        }

                        // The list is cleared before the new places are added, so each accepted
                        // reply replaces the previous results instead of adding to them.
                        placeListBeanList.clear();
                        for (SpecificLocation.PlaceListBean placeListBean : model.getPlaceList()) {
                            placeListBeanList.add(placeListBean);
                        }
                        searchLocationAdapter.notifyDataSetChanged();
                    }
                });
    }
}
