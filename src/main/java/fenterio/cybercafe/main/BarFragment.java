/*
 * Lists bars in a vertical RecyclerView and opens a bar's detail page when its row is tapped.
 * searchBar is the only loader: it runs once with an empty name when the view is set up and again
 * whenever the hosting activity asks. It builds the query from the name plus the saved city, user
 * and location, and replaces the whole list with each response.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleCybercafeAdapter;
import fenterio.cybercafe.model.Bar;
import fenterio.cybercafe.model.Bars;
import fenterio.cybercafe.retrofit.ApiCallback;

public class BarFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecycleCybercafeAdapter cybercafeAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initData() {
        // Starts with an empty list; rows appear only after a searchBar response arrives.
        cybercafeAdapter = new RecycleCybercafeAdapter(getActivity(), new ArrayList<Bar>());
        cybercafeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_cybercafe:
                        Bundle bundle = new Bundle();
                        // The tapped row's barId is passed under "fenterio_barId" for the detail
                        // screen to read.
                        bundle.putString("fenterio_barId", cybercafeAdapter.getData().get(position).getBarId());
                        startActivity(CybercafeActivity.class, bundle);
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initEmptyView(recyclerView, "暂无相关网吧");
        recyclerView.setAdapter(cybercafeAdapter);
        // The first load uses an empty name, so the result depends only on the saved city and
        // location.
        searchBar("");
    }

    /**
     * Each call sends the name plus four values read fresh from preferences, so a city change
     * saved before the call is picked up. There is no debounce, and every call adds its own
     * request.
     */
    protected void searchBar(String key) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", key);
        map.put("cityId", spUtils.getString("fenterio_address_cityId"));
        map.put("partyId", spUtils.getString("fenterio_partyId"));
        map.put("latitude", spUtils.getString("fenterio_Latitude"));
        map.put("longitude", spUtils.getString("fenterio_Longitude"));
        addDisposable(getApiStores().queryBarByName(map), new ApiCallback<Bars>() {
            @Override
            public void onSuccess(Bars model) {
                // setNewData replaces the rows rather than appending. The empty view is attached
                // only when the new list has no bars.
                cybercafeAdapter.setNewData(model.getBars());
                if (cybercafeAdapter.getData().size() == 0) {
                    cybercafeAdapter.setEmptyView(emptyView);
                }
            }
        });
    }
}
