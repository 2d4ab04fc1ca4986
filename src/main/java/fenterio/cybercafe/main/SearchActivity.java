/*
 * Lists the cafes returned for the saved location and city, and narrows them by name as the user
 * types. Each onResume reloads through getQueryBarsList, which copies the response into listBars
 * and rebuilds the adapter. The text watcher then calls search, which refills that same listBars
 * from the cached barsList and refreshes the adapter. A tapped row opens CybercafeActivity with
 * that row's bar id.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleCybercafeAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Bar;
import fenterio.cybercafe.model.Bars;
import fenterio.cybercafe.model.BarsList;
import fenterio.cybercafe.retrofit.ApiCallback;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private RecycleCybercafeAdapter cybercafeAdapter;//网吧
    /**
     * Rows the adapter shows; search clears and refills this list in place, while a fresh load
     * replaces it and builds a new adapter around the new list.
     */
    private List<Bar> listBars;
    private LinearLayout ll_back, ll_right;//返回按钮
    private TextView tv_no, tv_right;
    private BarByNameTask iBarByNameTask;
    /**
     * Last full response from getQueryBarsList; search filters from it instead of asking the
     * server again.
     */
    private BarsList barsList;
    private EditText et_search;

    private Bars bars;
    private String message;

    private boolean checkHeader = true;//检查是否有token

    @Override
    protected int getLayoutRes() {
        return R.layout.search;
    }

    @Override
    protected void initData() {
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is refetched in full and any text in the
        // box is not applied again until the next keystroke.
        getQueryBarsList();
    }

    private void initview() {

        mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
        tv_right = (TextView)findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_no = (TextView) findViewById(R.id.tv_no);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        et_search.setHint("搜索网吧");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, deletions included, so the list follows the current text
                // one keystroke at a time.
                if (et_search.getText() != null) {
                    search(et_search.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps each cached bar whose name contains the text, case-sensitively; an empty string
     * matches every name, so clearing the box shows all bars again. For names "A Net" and "B Net",
     * typing "A" keeps only the first. If the load has not finished, barsList is null and the list
     * is simply emptied.
     */
    private void search(String et_search) {
        if (listBars == null) {
            listBars = new ArrayList<>();
        }
        listBars.clear();
        if (barsList != null && barsList.getBars() != null) {
            for (int i = 0; i < barsList.getBars().size(); i++) {
                if (barsList.getBars().get(i).getBarName().contains(et_search)) {
                    listBars.add(barsList.getBars().get(i));
                }
            }
        }
        // The first call builds the adapter around listBars; later calls only notify, which works
        // because listBars is still the object the adapter holds.
        if (cybercafeAdapter == null) {
            recyclerView();
        } else {
            cybercafeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Each call sets a vertical layout and a new adapter bound to the current listBars, replacing
     * any earlier adapter.
     */
    private void recyclerView() {
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // 设置Item增加、移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        cybercafeAdapter = new RecycleCybercafeAdapter(SearchActivity.this, listBars);
        cybercafeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes listBars, the list the adapter was built on, so the id matches
                // the tapped row.
                bundle.putString("fenterio_barId", listBars.get(position).getBarId());
                startActivity(CybercafeActivity.class, bundle);
            }
        });
        mRecyclerView.setAdapter(cybercafeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:
                finish();
                break;
        }
    }

    private class BarByNameTask extends android.os.AsyncTask<String, Void, String> {

        String act, errorString;
        Map params = new HashMap();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            act = "/bars/queryBarByName";
            params.put("partyId", partyId);
            params.put("name", et_search.getText().toString().trim());
        }


        @Override
        protected String doInBackground(String... strings) {

            String[] retStr = comFunction.getAllFromServer_G(SearchActivity.this, params, act, checkHeader, userLoginId, accessToken);

            if (retStr[0] != null && "200".equals(retStr[0])) {
                bars = gson.fromJson(retStr[1], Bars.class);
                if (bars.getCode() != 200) {
                    message = bars.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(retStr[0]) || "net_error".equals(retStr[0])) {
                errorString = retStr[1];
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iBarByNameTask = null;

            if (errorString == null) {
                listBars = new ArrayList<>();
                if (bars.getBars() == null || bars.getBars().size() == 0) {
                    tv_no.setText("查询无该网吧");
                } else {
                    for (int i = 0; i < bars.getBars().size(); i++) {
                        listBars.add(bars.getBars().get(i));
                    }
                    recyclerView();
                }
            } else {
                comFunction.toastMsg(errorString, SearchActivity.this);
            }
        }
    }

    private void getQueryBarsList() {
        // Requests page 1 with up to 100 bars, near the latitude and longitude stored under
        // "fenterio_Latitude" and "fenterio_Longitude", within the city id that SearchCityActivity
        // saves under "fenterio_address_cityId".
        addDisposable(apiStores().getQueryBarsList(partyId, 1, 100, spUtils.getString("fenterio_Latitude"), spUtils.getString("fenterio_Longitude"), spUtils.getString("fenterio_address_cityId")), new ApiCallback<BarsList>() {
            @Override
            public void onSuccess(BarsList model) {
                barsList = model;
                // The bars are copied into a new list so later filtering, which clears listBars,
                // leaves barsList intact.
                listBars = new ArrayList<>();
                for(int i = 0;i<barsList.getBars().size();i++){
                    listBars.add(barsList.getBars().get(i));
                }
                recyclerView();
            }
        });
    }
}
