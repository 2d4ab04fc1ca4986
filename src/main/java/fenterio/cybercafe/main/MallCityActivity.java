/*
 * Shows a one-level list of provinces, cities or districts, picked by the integer "type" extra,
 * and returns the tapped entry to the caller through setResult. initData reads the type and builds
 * the views. recyclerView then loads the matching array from CityUtils, wraps it in
 * RecycleMallCityAdapter and attaches a click listener that returns the entry's code and name. For
 * provinces and cities the listener also returns whether a next level exists. City mode reads a
 * "PID" extra and district mode a "cityID" extra, the same keys the province and city results use,
 * so one level's result can feed the next.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenterio.cybercafe.adapter.RecycleMallCityAdapter;
import fenterio.cybercafe.model.City;
import fenterio.cybercafe.model.District;
import fenterio.cybercafe.model.Province;
import fenterio.cybercafe.utils.CityUtils;

public class MallCityActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_head;
    private int type;
    private RecyclerView mRecyclerView;

    /**
     * Only the array for the current type is filled and the others stay null; each click listener
     * indexes into its own array by adapter position.
     */
    private City[] cities;
    private Province[] provinces;
    private District[] districts;

    /**
     * Result key telling the caller whether the chosen province has cities or the chosen city has
     * districts; district results do not set it.
     */
    public static final String KEY_HAS_DATA = "HAS_DATA";

    private RecycleMallCityAdapter adapter;

    /**
     * Values the "type" extra is compared against; NAME (0) matches no case in recyclerView.
     */
    private final int NAME = 0;
    private final int PROVINCE = 1;
    private final int CITY = 2;
    private final int DISTRICT = 3;

    @Override
    protected int getLayoutRes() {
        return R.layout.mall_city_list;
    }

    @Override
    protected void initData() {
        // The default 0 equals NAME, which no switch case handles, so a missing extra leaves the
        // title unset and the adapter null.
        type = getIntent().getIntExtra("type", 0);
        initView();

    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rc_city);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);

        // Must run after tv_head is bound, because every handled case sets its text.
        recyclerView();
    }

    private void recyclerView() {
        switch (type) {
            case PROVINCE:
                tv_head.setText("选择省份");
                provinces = CityUtils.getProInfo();
                adapter = new RecycleMallCityAdapter(this, provinces, PROVINCE);

                adapter.setOnItemClickListener(new RecycleMallCityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(View itemView, int position) {
                        String proId = provinces[position].getCode();

                        Intent intent = new Intent();
                        intent.putExtra("PID", proId);
                        intent.putExtra("provinceName", provinces[position].getName());
                        intent.putExtra(KEY_HAS_DATA, CityUtils.hasCity(proId));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;

            case CITY:
                tv_head.setText("选择城市");
                // Province code the province mode returns under "PID"; getCityInfo lists that
                // province's cities.
                String id = getIntent().getStringExtra("PID");
                cities = CityUtils.getCityInfo(id);
                adapter = new RecycleMallCityAdapter(this, cities, CITY);

                adapter.setOnItemClickListener(new RecycleMallCityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(View itemView, int position) {
                        String cityId = cities[position].getCode();

                        Intent intent = new Intent();
                        intent.putExtra("cityID", cityId);
                        intent.putExtra("cityName", cities[position].getName());
                        intent.putExtra(KEY_HAS_DATA, CityUtils.hasDistrict(cityId));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;

            case DISTRICT:
                tv_head.setText("选择地区");

                // Holds the city code passed in as "cityID", from which getDisInfo lists the
                // districts.
                String districtId = getIntent().getStringExtra("cityID");
                districts = CityUtils.getDisInfo(districtId);
                adapter = new RecycleMallCityAdapter(this, districts, DISTRICT);

                adapter.setOnItemClickListener(new RecycleMallCityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(View itemView, int position) {
                        Intent intent = new Intent();
                        intent.putExtra("districtID", districts[position].getCode());
                        intent.putExtra("districtName", districts[position].getName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
        }

        // For an unhandled type the adapter is still null here, so the list shows nothing.
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
