/*
 * Builds the news screen as a swipeable set of pages, one per category, under a tab indicator.
 * getInfoUserGame fetches the categories, puts a fixed "推荐" entry first and then calls
 * initViewPager. initViewPager rebuilds one InfoDetailFragment per title, passing the title's bean
 * as an argument, and binds the tabs to the pager. An EventInfo event repeats the whole fetch and
 * rebuild.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.FragmentAdapter;
import fenterio.cybercafe.interfacetool.CustomTab;
import fenterio.cybercafe.model.EventInfo;
import fenterio.cybercafe.model.InfoCollect;
import fenterio.cybercafe.model.InfoGame;
import fenterio.cybercafe.retrofit.ApiCallback;

/**
 * 功能: 资讯 <br>
 */
public class InfoFragment extends BaseFragment {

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
    @BindView(R.id.top_indicator)
    MagicIndicator topIndicator;
    @BindView(R.id.vp_match)
    ViewPager vpMatch;

    /**
     * A new adapter is created on every rebuild.
     */
    private FragmentAdapter<InfoDetailFragment> fragmentAdapter;
    /**
     * Holds one page per entry in titleItems and is rebuilt from scratch each time.
     */
    private List<InfoDetailFragment> fragmentList = new ArrayList<>();
    private InfoCollect infoCollect;
    /**
     * The tab count and the tab labels both come from this list, so it must stay in step with
     * fragmentList.
     */
    private List<InfoGame.GamesBean> titleItems = new ArrayList();

    @Override
    protected int getLayoutRes() {
        return R.layout.info;
    }

    @Override
    protected void initData() {
        tvHead.setText("资讯");

        getInfoUserGame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo eventInfo) {
        getInfoUserGame();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (spUtils.getInt("TabSelection") == 1) {

        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initViewPager() {
        // The categories arrive asynchronously, so the rebuild is skipped if the fragment is no
        // longer attached and has no child fragment manager or activity.
        if (isAdded()) {
            fragmentList.clear();

            for (InfoGame.GamesBean gamesBean : titleItems) {
                InfoDetailFragment matchFragment = new InfoDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("gamesBean", gamesBean);
                matchFragment.setArguments(bundle);
                fragmentList.add(matchFragment);
            }

            // The list is rebuilt before the adapter is created, so the pages match the current
            // titles.
            fragmentAdapter = new FragmentAdapter<>(getChildFragmentManager(), fragmentList);
            vpMatch.setAdapter(fragmentAdapter);

            //设置定位器
            CommonNavigator clearStyleCommonNavigator = new CommonNavigator(getActivity());

            //定位器的adapter
            clearStyleCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Reads titleItems live, so the tabs always match the list built in
                    // getInfoUserGame.
                    return titleItems.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    CustomTab simplePagerTitleView = new CustomTab(context);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
                    simplePagerTitleView.setText(titleItems.get(index).getType());

                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the tab that is already selected does nothing.
                            if (vpMatch.getCurrentItem() != index) {
                                vpMatch.setCurrentItem(index);
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);

                    // The underline follows the width of the tab text.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setColors(ContextCompat.getColor(context, R.color.zhu_se));
                    return indicator;
                }
            });
            // Attaches the navigator before it is bound to the pager, so page scrolls move the
            // indicator.
            topIndicator.setNavigator(clearStyleCommonNavigator);
            //绑定定位器和tab
            ViewPagerHelper.bind(topIndicator, vpMatch);
        }
    }


    @OnClick({R.id.ll_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the category management screen.
            case R.id.ll_btn:
                startActivity(InfoManagementActivity.class);
                break;
            default:
                break;
        }
    }


    private void getInfoUserGame() {
        // Requests the user's categories with the flag "Y". The response replaces every title and
        // then triggers a full pager rebuild.
        addDisposable(getApiStores().getInfoUserGame(partyId, "Y"), new ApiCallback<InfoGame>() {
            @Override
            public void onSuccess(InfoGame model) {
                titleItems.clear();
                // The "推荐" entry always comes first, with empty id fields, so its page is at index
                // 0 and the fetched categories follow it.
                titleItems.add(new InfoGame.GamesBean("", "推荐", ""));

                for (InfoGame.GamesBean gamesBean : model.getGames()) {
                    titleItems.add(gamesBean);
                }

                initViewPager();
            }
        });
    }

}
