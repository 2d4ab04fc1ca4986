/*
 * Shows a three-page pager whose pages are, in order, the bar list, a task page and the order
 * list, with a tab strip bound to it. The header changes with the selected page: the first page
 * gets the search box and the other two get a title. Typing a search, or a city-change event,
 * re-runs the query on the first page through the BarFragment reference held here. The right-hand
 * header text opens the task record only from the second page. A seat-booking event moves the
 * pager to another page, and the city label opens city selection.
 */
package fenterio.cybercafe.main;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.FragmentAdapter;
import fenterio.cybercafe.model.EventBookSeat;
import fenterio.cybercafe.model.EventCity;
import fenterio.cybercafe.utils.ResUtils;

public class BarActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Tab labels, indexed in the same order as the fragments added in initData; adding or
     * reordering a page needs both lists changed together.
     */
    private String[] titles = {"网吧", "订座券", "订单"};
    /**
     * Kept so the search box and city events can call searchBar on the bar list page; it stays
     * null until initData runs, which the callers check.
     */
    private BarFragment barFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bar;
    }

    @Override
    protected void initData() {
        // The city name is read from preferences under the same key onEventCity uses, so both show
        // the last saved city.
        tvCity.setText(spUtils.getString("fenterio_address_cityName"));
        tvRight.setTextColor(ResUtils.getColor(R.color.white));
        List<Fragment> fragments = new ArrayList<>();
        barFragment = new BarFragment();
        fragments.add(barFragment);
        fragments.add(new BarTaskFragment());
        fragments.add(new BarOrderFragment());
        // The limit equals the page count, three, so the pager keeps every page attached while
        // swiping and none loses its loaded list.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentAdapter<Fragment>(getSupportFragmentManager(), fragments, titles));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows only the search box. Page 1 shows a title and the task-record text.
                // Any later page shows a title with empty right text, which makes tvRight visible
                // but blank there.
                if (position == 0) {
                    llSearch.setVisibility(View.VISIBLE);
                    tvHead.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                } else {
                    llSearch.setVisibility(View.GONE);
                    tvHead.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.VISIBLE);
                    if (position == 1) {
                        tvHead.setText("奖券领取");
                        tvRight.setText("任务记录");
                    } else {
                        tvHead.setText("我的订座");
                        tvRight.setText("");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is set, so the tabs take their labels from the adapter's
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Returns true only for the search action, so the keyboard consumes it; any other
                // action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (barFragment != null) {
                        // The text is trimmed before searching, so a box holding only spaces
                        // searches with an empty name.
                        barFragment.searchBar(etSearch.getText().toString().trim());
                    }
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCity(EventCity eventCity) {
        // After a city change, the label is re-read and the bar list is queried again with the
        // current box text, so results match the new city without retyping.
        tvCity.setText(spUtils.getString("fenterio_address_cityName"));
        if (barFragment != null) {
            barFragment.searchBar(etSearch.getText().toString().trim());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBook(EventBookSeat event) {
        viewPager.setCurrentItem(2 % viewPager.getChildCount());
    }

    @OnClick({R.id.ll_back, R.id.tv_right, R.id.tv_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                // Acts only when page 1 is current; on page 2 the same view is blank and a tap
                // does nothing.
                if (viewPager.getAdapter() != null && viewPager.getChildCount() > 0) {
                    int i = viewPager.getCurrentItem();
                    if (i == 1) {
                        startActivity(MyTaskActivity.class);
                    }
                }
                break;
            case R.id.tv_city:
                startActivity(SelectCityActivity.class);
                break;
        }
    }
}
