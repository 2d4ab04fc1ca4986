/*
 * Loads a city list from the server and lets the user pick a city from a grid of hot cities, an
 * alphabetical list with a letter side bar, the saved located city, or a separate search screen.
 * initData shows the located city and calls getCities, whose success callback fills the lists,
 * attaches listeners and builds both adapters. The hot city, list item and located city paths
 * persist the choice and post an EventCity unless justSelect is set. Each of these paths then
 * returns the city id and name as the activity result and finishes. A search result is forwarded
 * as this activity's result.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.RecycleCityAdapter;
import fenterio.cybercafe.adapter.SortAdapter;
import fenterio.cybercafe.function.PinyinComparator;
import fenterio.cybercafe.function.PinyinUtils;
import fenterio.cybercafe.interfacetool.SideBar;
import fenterio.cybercafe.model.Cities;
import fenterio.cybercafe.model.CitySortModel;
import fenterio.cybercafe.model.EventCity;
import fenterio.cybercafe.retrofit.ApiCallback;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity {
    /**
     * Letter index strip; its letters come from filledData, and its touches scroll sortListView.
     */
    @BindView(R.id.sidrbar) SideBar sideBar;
    @BindView(R.id.country_lvcountry) ListView sortListView;
    @BindView(R.id.ll_activity_head) LinearLayout llActivityHead;
    @BindView(R.id.ll_back) LinearLayout llBack;
    @BindView(R.id.img_back) ImageView imgBack;
    @BindView(R.id.tv_head) TextView tvHead;
    @BindView(R.id.tv_right) TextView tvRight;
    @BindView(R.id.ll_right) LinearLayout llRight;
    @BindView(R.id.img_right) ImageView imgRight;
    @BindView(R.id.tv_pos_city) TextView tvPosCity;
    @BindView(R.id.rv_city) RecyclerView rvCity;

    @BindView(R.id.dialog) TextView dialog;//触摸侧边栏时显示当前字母
    private SortAdapter adapter;

    /**
     * Built by setAdapter from citiesBeanList and sorted before SortAdapter receives it, so
     * adapter positions follow this sorted order.
     */
    private List<CitySortModel> sourceDateList;
    /**
     * Appended to in getCities' success callback; RecycleCityAdapter is built over this same list.
     */
    private List<Cities.HotcitiesBean> hotcitiesBeanList=new ArrayList<>();
    private List<Cities.CitiesBean> citiesBeanList=new ArrayList<>();

    /**
     * Stays null until the city request succeeds; the search button is ignored while it is null or
     * holds no cities.
     */
    private Cities cities;
    public static final String KEY_JUST_SELECT="JUST_SELECT";//只选择城市，不做其他操作
    private boolean justSelect=false;//是否只选择城市
    private RecycleCityAdapter cityAdapter;
    private static final int REQ_CODE_SEARCH=100;//搜索城市请求码

    /**
     * Extra keys for the city id and name on every result intent, also read back from the search
     * screen's result.
     */
    public static final String KEY_CITY_ID = "CITY_ID";
    public static final String KEY_CITY_NAME = "CITY_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Decides whether a selection is saved to spUtils and broadcast, or only returned as the
        // activity result.
        justSelect = getIntent().getBooleanExtra(KEY_JUST_SELECT, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.select_city;
    }

    @Override
    protected void initData() {
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageDrawable(ContextCompat.getDrawable(SelectCityActivity.this,R.drawable.searchw));
        tvHead.setText("选择地区");

        // An empty saved name shows the placeholder; the click handler on this view also requires
        // the name to be non-blank after trimming before acting.
        if(spUtils.getString("REAL_CITY_NAME").equals("")){
            tvPosCity.setText("暂无定位");
        }else{
            tvPosCity.setText(spUtils.getString("REAL_CITY_NAME"));
        }


        //获取城市列表
        getCities();

    }

    /**
     * 推荐城市
     */
    private void rvCity(){
        // Hot cities are laid out three per row.
        rvCity.setLayoutManager(new GridLayoutManager(this,3));
        cityAdapter=new RecycleCityAdapter(SelectCityActivity.this,hotcitiesBeanList);
        cityAdapter.setOnItemClickListener(new RecycleCityAdapter.OnItemClickListener() {

            @Override
            public void onItemClickListener(View view, int position) {
                // Outside justSelect mode the choice is saved under the fenterio_address_* keys
                // and an EventCity with the same id and name is posted for subscribers.
                if (!justSelect) {
                    spUtils.put("fenterio_address_cityName",hotcitiesBeanList.get(position).getCity());
                    spUtils.put("fenterio_address_cityId",hotcitiesBeanList.get(position).getId());
                    EventBus.getDefault().post(new EventCity(hotcitiesBeanList.get(position).getId(), hotcitiesBeanList.get(position).getCity()));
                }

                // The result intent is set in both modes, so a caller started for a result always
                // gets the picked city.
                Intent intent = new Intent();
                intent.putExtra(KEY_CITY_ID, hotcitiesBeanList.get(position).getId());
                intent.putExtra(KEY_CITY_NAME, hotcitiesBeanList.get(position).getCity());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvCity.setAdapter(cityAdapter);
    }

    /**
     * 城市列表
     */
    private void setAdapter(){
        // filledData also sets the side bar letters as a side effect, so it must run before the
        // list is shown.
        sourceDateList=filledData(citiesBeanList);
        Collections.sort(sourceDateList, new PinyinComparator());
        adapter=new SortAdapter(this,sourceDateList);
        sortListView.setAdapter(adapter);
    }
    /**
     * Each city name must be non-empty, since its first character is taken with substring(0, 1).
     * Names starting with one of the listed characters get a fixed first letter; any other name
     * uses PinyinUtils.converterToFirstSpell. For example, a name starting with 长 gets "c", which
     * becomes sort letter "C" and adds "C" to the index. Only A–Z letters set a sort letter and
     * reach the index.
     */
    private List<CitySortModel>filledData(List<Cities.CitiesBean>city){
        List<CitySortModel> mSortList=new ArrayList<>();
        ArrayList<String> indexString=new ArrayList<>();
        for(int i=0;i<city.size();i++){
            CitySortModel sortModel=new CitySortModel();
            sortModel.setCity(city.get(i).getCity());
            sortModel.setId(city.get(i).getId());

            // 多音字城市首字母手动指定
            String pinyin= city.get(i).getCity().substring(0, 1).contains("广")?"g":
                    city.get(i).getCity().substring(0, 1).contains("沈")?"s":
                            city.get(i).getCity().substring(0, 1).contains("长")?"c":
                                    city.get(i).getCity().substring(0, 1).contains("石")?"s":
                                            city.get(i).getCity().substring(0, 1).contains("塔")?"t":
                                                    city.get(i).getCity().substring(0, 1).contains("红")?"h":
                                                            city.get(i).getCity().substring(0, 1).contains("齐")?"q":
                                                                    city.get(i).getCity().substring(0, 1).contains("哈")?"h":
                                                                            city.get(i).getCity().substring(0, 1).contains("无")?"w":
                                                                                    city.get(i).getCity().substring(0, 1).contains("信")?"x":
                                                                                            city.get(i).getCity().substring(0,1).contains("博")?"b":
                                                                                                    city.get(i).getCity().substring(0,1).contains("宿")?"s":
                                                                                                            city.get(i).getCity().substring(0,1).contains("淄")?"z":
                                                                                                                    city.get(i).getCity().substring(0,1).contains("伊")?"y":
                                                                                                                            city.get(i).getCity().substring(0,1).contains("乌")?"w":
                                                                                                                                    city.get(i).getCity().substring(0,1).contains("厦")?"x":
                                                                                                                                            city.get(i).getCity().substring(0,1).contains("漯")?"l":
                                                                                                                                                    PinyinUtils.converterToFirstSpell(city.get(i).getCity());

            // Only the first letter is kept and uppercased, so a spell such as "cs" gives "C"; the
            // spell must not be empty.
            String sortString=pinyin.substring(0,1).toUpperCase();


            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
                // Each letter is added once, however many cities share it.
                if(!indexString.contains(sortString)){
                    indexString.add(sortString);
                }
            }


            mSortList.add(sortModel);
        }
        // Sorting makes the side bar read A to Z regardless of the order the cities arrived in.
        Collections.sort(indexString);
        sideBar.setIndexText(indexString);
        return mSortList;
    }
    /**
     * Called inside the success callback just before setAdapter, so adapter is assigned before any
     * touch or click can reach these listeners.
     */
    private void initEvents() {
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no city starts with that letter, so the list does not move. Otherwise
                // it jumps to the letter's first position.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // Mirrors the hot city handler, taking the CitySortModel at the clicked position of the
        // sorted adapter.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!justSelect) {
                    spUtils.put("fenterio_address_cityName",((CitySortModel) adapter.getItem(position)).getCity());
                    spUtils.put("fenterio_address_cityId",((CitySortModel) adapter.getItem(position)).getId());
                    EventBus.getDefault().post(new EventCity(((CitySortModel) adapter.getItem(position)).getId(), ((CitySortModel) adapter.getItem(position)).getCity()));
                }

                Intent intent = new Intent();
                intent.putExtra(KEY_CITY_ID, ((CitySortModel) adapter.getItem(position)).getId());
                intent.putExtra(KEY_CITY_NAME, ((CitySortModel) adapter.getItem(position)).getCity());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Handles the back button, the search icon and a tap on the located city name.
     */
    @OnClick({R.id.ll_back, R.id.ll_right, R.id.tv_pos_city})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The search screen is opened only once a non-empty city list has loaded;
                // otherwise the click does nothing.
                if(cities!=null && cities.getCities().size()!=0) {
                    Intent intent = new Intent(this, SearchCityActivity.class);
                    Bundle bundle = new Bundle();
                    // justSelect is forwarded along with the loaded cities so the search screen is
                    // started in the same mode without its own request.
                    bundle.putBoolean(KEY_JUST_SELECT, justSelect);
                    bundle.putSerializable("ser_cities", cities);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQ_CODE_SEARCH);
                }
                break;
            case R.id.tv_pos_city://选择当前定位城市
                // The located city can be chosen only when a non-blank located city is saved.
                if(!spUtils.getString("REAL_CITY_NAME").trim().equals("")) {
                    if (!justSelect) {
                        // The located city's id comes from REAL_CITY_ID alongside the name from
                        // REAL_CITY_NAME.
                        spUtils.put("fenterio_address_cityName", spUtils.getString("REAL_CITY_NAME"));
                        spUtils.put("fenterio_address_cityId", spUtils.getString("REAL_CITY_ID"));
                        EventBus.getDefault().post(new EventCity(spUtils.getString("fenterio_address_cityId"), spUtils.getString("fenterio_address_cityName")));
                    }
                    // The result is read back from the fenterio_address_* keys rather than from
                    // the REAL_CITY_* keys.
                    Intent intent = new Intent();
                    intent.putExtra(KEY_CITY_ID, spUtils.getString("fenterio_address_cityId"));
                    intent.putExtra(KEY_CITY_NAME, spUtils.getString("fenterio_address_cityName"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search leaves this activity open so the user can choose again.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQ_CODE_SEARCH:
                    // The search result's city id and name become this activity's result, then
                    // the activity closes.
                    data.putExtra(KEY_CITY_ID, data.getStringExtra(KEY_CITY_ID));
                    data.putExtra(KEY_CITY_NAME, data.getStringExtra(KEY_CITY_NAME));
                    // The search screen's own intent is reused as the result, so any other extras
                    // it carried are passed on too.
                    setResult(RESULT_OK, data);

                    finish();
                    break;
            }
        }
    }


    //获取城市列表
    private void getCities(){
        // Only onSuccess is overridden here, so until a response succeeds both lists stay empty
        // and cities stays null.
        addDisposable(apiStores().getCities(""), new ApiCallback<Cities>() {
            @Override
            public void onSuccess(Cities model) {
                cities=model;
                // Hot and regular cities are copied into the fields the adapters are built from,
                // in the order the server sent them.
                for (int i=0;i<cities.getHotcities().size();i++){
                    Cities.HotcitiesBean hotcitiesBean=cities.getHotcities().get(i);
                    hotcitiesBeanList.add(hotcitiesBean);
                }
                for (int i=0;i<cities.getCities().size();i++){
                    Cities.CitiesBean citiesBean=cities.getCities().get(i);
                    citiesBeanList.add(citiesBean);
                }

                // The dialog view is attached before the events and adapters are set up so the
                // side bar can show the touched letter. The list adapter, and with it the side bar
                // letters, is then built before the hot city grid.
                sideBar.setTextView(dialog);
                //加载事件处理类
                initEvents();

                //城市列表
                setAdapter();
                //推荐城市
                rvCity();
            }
        });
    }
}
