/*
 * Picks a city from the Cities list passed in the "ser_cities" extra, filtering by name as the
 * user types. Each onResume resets citiesBeanList to every city and builds a new adapter on it,
 * and the text watcher refills that same list and notifies the adapter. A tapped city is returned
 * to the caller under KEY_CITY_ID and KEY_CITY_NAME with RESULT_OK; unless KEY_JUST_SELECT was set
 * to true, it is first stored in preferences and posted on the event bus.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleSearchCityAdapter;
import fenterio.cybercafe.model.Cities;
import fenterio.cybercafe.model.EventCity;
import fenterio.cybercafe.utils.ActivityStackManager;

public class SearchCityActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.id_Recyclerview)
    RecyclerView idRecyclerview;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_no)
    TextView tvNo;

    private RecycleSearchCityAdapter searchCityAdapter;
    /**
     * Shared by the adapter and the filter; it is only cleared and refilled, never replaced, so
     * the adapter always sees the current rows.
     */
    private List<Cities.CitiesBean> citiesBeanList = new ArrayList<>();
    private Cities cities;

    /**
     * A caller sets KEY_JUST_SELECT on the launching intent and reads the chosen city back from
     * KEY_CITY_ID and KEY_CITY_NAME in the result.
     */
    public static final String KEY_JUST_SELECT = "JUST_SELECT";  // 只点击不需要保存到sharepreference
    public static final String KEY_CITY_ID = "CITY_ID";
    public static final String KEY_CITY_NAME = "CITY_NAME";

    // true：选择城市之后只返回所选城市
    // false：同时保存所选城市，并关闭 SelectCityActivity
    private boolean justSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent from the intent means false, the saving mode.
        justSelect = getIntent().getBooleanExtra(KEY_JUST_SELECT, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.search;
    }

    @Override
    protected void initData() {
        cities = (Cities) getIntent().getSerializableExtra("ser_cities");
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen shows all cities again whatever text is
        // in the box.
        recyclerView();
    }

    private void initview() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etSearch.getText() != null) {
                    citiesBeanList.clear();
                    // Keeps cities whose name contains the current text; an empty box matches
                    // every city and restores the full list. For "Beijing" and "Nanjing", "jing"
                    // keeps both and "Bei" keeps one.
                    for (int i = 0; i < cities.getCities().size(); i++) {
                        if ((cities.getCities().get(i).getCity()).contains(etSearch.getText().toString())) {
                            citiesBeanList.add(cities.getCities().get(i));
                        }
                    }
                    // Relies on searchCityAdapter, which recyclerView creates on resume.
                    searchCityAdapter.notifyDataSetChanged();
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

    private void recyclerView() {
        // Clearing before copying keeps one entry per city when this runs again on a later resume.
        citiesBeanList.clear();
        for (int i = 0; i < cities.getCities().size(); i++) {
            citiesBeanList.add(cities.getCities().get(i));
        }

        LinearLayoutManager manager = new FullyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        idRecyclerview.setLayoutManager(manager);
        // 设置Item增加、移除动画
        idRecyclerview.setItemAnimator(new DefaultItemAnimator());
        idRecyclerview.setHasFixedSize(true);
        searchCityAdapter = new RecycleSearchCityAdapter(citiesBeanList);
        searchCityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only in the default mode is the choice saved, under the same preference keys
                // SearchActivity reads, and announced as SelectCityActivity does. SelectCityActivity is then closed so finishing does not
                // return to it.
                if (!justSelect) {
                    spUtils.put("fenterio_address_cityName", citiesBeanList.get(position).getCity());
                    spUtils.put("fenterio_address_cityId", citiesBeanList.get(position).getId());
                    EventBus.getDefault().post(new EventCity(citiesBeanList.get(position).getId(), citiesBeanList.get(position).getCity()));
                    ActivityStackManager.getInstance().killActivity(SelectCityActivity.class);
                }
                // The result is set in both modes, so a caller that started this screen for a
                // result gets the id and name either way.
                Intent intent = new Intent();
                intent.putExtra(KEY_CITY_ID, citiesBeanList.get(position).getId());
                intent.putExtra(KEY_CITY_NAME, citiesBeanList.get(position).getCity());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        idRecyclerview.setAdapter(searchCityAdapter);
    }


    @OnClick({R.id.ll_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right:
                finish();
                break;
        }
    }
}
