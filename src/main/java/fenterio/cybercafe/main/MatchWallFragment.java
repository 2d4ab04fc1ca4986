/*
 * Shows the recruitment wall in one of two modes, chosen each time queryUserJoinedMatch answers:
 * in initData and on every EventWall event. If the user has joined matches, they are listed in
 * rvMatch, and tapping an entry's ll_match opens MatchWallDetailActivity with that match's teamId
 * and matchId. Otherwise the fragment fetches the game types and builds a ViewPager with one
 * MatchFragment per type. A MagicIndicator tab strip and a popup of tag titles both switch those
 * pages. The @BindView fields are filled by MatchWallFragment_ViewBinding.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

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

import fenterio.cybercafe.adapter.BaseFragmentStateAdapter;
import fenterio.cybercafe.adapter.RecycleMatchAdapter;
import fenterio.cybercafe.interfacetool.CustomTab;
import fenterio.cybercafe.model.EventWall;
import fenterio.cybercafe.model.Match;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.retrofit.bean.GameTypeNew;
import fenterio.cybercafe.widget.window.MatchPopupWindow;

/**
 *比赛招募墙页面
 */

public class MatchWallFragment extends BaseFragment implements TagFlowLayout.OnTagClickListener {

    @BindView(R.id.top_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.pop_anchor)
    View popAnchor;
    @BindView(R.id.show_popup_btn)
    View showPopupBtn;
    @BindView(R.id.vp_match)
    ViewPager vpMatch;
    @BindView(R.id.rv_match)
    RecyclerView rvMatch;
    @BindView(R.id.indicator_layout)
    FrameLayout indicatorLayout;
    private RecycleMatchAdapter adapter;
    /**
     * titleItems and fragmentList are filled together in initViewPager, so index i names the page
     * at index i; the popup uses the same titles, so a tag position is a page index.
     */
    private List<String> titleItems = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<GameTypeNew.GameBean> categoryItems = new ArrayList<>();
    private List<Match.MatchesBean> items = new ArrayList<>();
    private MatchPopupWindow pop;
    private PagerAdapter pagerAdapter;
    /**
     * Set from the last joined-match response and passed to RecycleMatchAdapter when it is built.
     */
    private boolean isJoined = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_invite_wall;
    }

    @Override
    protected void initData() {
        joinMatchRequest();
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventWall eventWall) {
        joinMatchRequest();
    }

    private void queryGameType() {
        addDisposable(getApiStores().queryGameType(partyId),
                new ApiCallback<GameTypeNew>() {
                    @Override
                    public void onSuccess(GameTypeNew model) {
                        categoryItems.clear();
                        // The list is replaced by the one in the response, and the pager is
                        // rebuilt from it.
                        categoryItems = model.getGames();
                        initViewPager();
                    }
                });
    }

    private void joinMatchRequest() {
        addDisposable(getApiStores().queryUserJoinedMatch(partyId, partyId),
                new ApiCallback<Match>() {
                    @Override
                    public void onSuccess(Match model) {
                        // A null or empty match list shows the game-type tabs and hides rvMatch;
                        // any joined match hides the tabs and pager and shows the list instead.
                        if (model.getMatches() == null || model.getMatches().size() == 0) {
                            indicatorLayout.setVisibility(View.VISIBLE);
                            isJoined = false;
                            rvMatch.setVisibility(View.GONE);
                            magicIndicator.setVisibility(View.VISIBLE);
                            vpMatch.setVisibility(View.VISIBLE);
                            queryGameType();
                        } else {
                            // items is refilled and a new adapter is built on every response that
                            // has matches.
                            items.clear();
                            isJoined = true;
                            items.addAll(model.getMatches());
                            recyclerView();
                            rvMatch.setVisibility(View.VISIBLE);
                            indicatorLayout.setVisibility(View.GONE);
                            vpMatch.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Rebuilds all pages and titles from categoryItems each time. Every MatchFragment gets its
     * typeId and gotoMatchDetail set to false.
     */
    private void initViewPager() {
        fragmentList.clear();
        titleItems.clear();
        for (GameTypeNew.GameBean bean : categoryItems) {
            MatchFragment fragment = new MatchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeId", bean.getTypeId());
            bundle.putBoolean("gotoMatchDetail", false);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
            titleItems.add(bean.getName());
        }
        pagerAdapter = new BaseFragmentStateAdapter(getChildFragmentManager(), fragmentList);
        vpMatch.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CustomTab customTab = new CustomTab(context);
                customTab.setNormalColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
                customTab.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
                customTab.setText(titleItems.get(index));
                customTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap only moves the pager when that page is not already showing.
                        if (vpMatch.getCurrentItem() != index) {
                            vpMatch.setCurrentItem(index);
                        }
                    }
                });
                return customTab;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(context, R.color.zhu_se));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll position in step with the pager.
        ViewPagerHelper.bind(magicIndicator, vpMatch);
        // The popup button appears only once tabs exist, so the popup always has titles to show.
        showPopupBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.show_popup_btn)
    public void showPopupWindow() {
        // A new popup is built on each click from the current titleItems.
        pop = new MatchPopupWindow(getActivity(), popAnchor, titleItems);
        pop.setTagClickListener(this);
        pop.showPopup();
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The tag position is used directly as the page index, and the popup is hidden after the
        // switch.
        vpMatch.setCurrentItem(position);
        pop.hidePop();
        return false;
    }

    private void recyclerView() {
        rvMatch.setVisibility(View.VISIBLE);
        adapter = new RecycleMatchAdapter(getActivity(), items, false, true, isJoined);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_match://赛事墙详情
                        Bundle bundle = new Bundle();
                        bundle.putString("teamId", items.get(position).getTeamId());
                        bundle.putString("matchId", items.get(position).getMatchId());
                        startActivity(MatchWallDetailActivity.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        });
        rvMatch.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMatch.setHasFixedSize(true);
        rvMatch.setAdapter(adapter);
    }
}
