/*
 * Shows one match list per game category in a swipeable pager, with a tab strip and a popup of the
 * same titles as two ways to choose a page. initData requests the categories; requestCallback
 * copies their names into titleItems and, on the first reply, initViewPager builds one
 * MatchFragment per category and binds the tab strip to the pager. Page index, tab index and popup
 * tag position all refer to the same position in the category list, because titles and fragments
 * are built from it in the same order.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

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

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.FragmentAdapter;
import fenterio.cybercafe.interfacetool.CustomTab;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.retrofit.bean.GameTypeNew;
import fenterio.cybercafe.widget.window.MatchPopupWindow;

public class NewMatchFragment extends BaseFragment implements TagFlowLayout.OnTagClickListener {

    @BindView(R.id.pop_anchor)
    View popAnchor;
    @BindView(R.id.top_indicator)
    MagicIndicator topIndicator;
    @BindView(R.id.vp_match)
    ViewPager vpMatch;
    @BindView(R.id.show_popup_btn)
    View showPopBtn;

    private List<String> titleItems = new ArrayList<>();
    private List<MatchFragment> fragmentList = new ArrayList<>();
    private FragmentAdapter<MatchFragment> fragmentAdapter;
    private List<GameTypeNew.GameBean> categoryItems = new ArrayList<>();

    private MatchPopupWindow pop;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_match;
    }

    @Override
    protected void initWidget(View root) {
    }

    private void initViewPager() {
        // Returns early when the fragment is detached; fragmentAdapter then stays null, so the
        // next reply tries to build the pager again.
        if (!isAdded()) return;
        fragmentList.clear();
        for (GameTypeNew.GameBean bean : categoryItems) {
            MatchFragment fragment = new MatchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeId", bean.getTypeId());
            bundle.putBoolean("gotoMatchDetail", true);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        fragmentAdapter = new FragmentAdapter<>(getChildFragmentManager(), fragmentList);
        vpMatch.setAdapter(fragmentAdapter);

        //初始化顶部指示器
        final CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CustomTab tab = new CustomTab(context);
                tab.setNormalColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
                tab.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
                tab.setText(titleItems.get(index));
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the tab of the page already shown calls goTop on that page's
                        // fragment instead of reselecting it.
                        if (vpMatch.getCurrentItem() == index) {
                            fragmentList.get(index).goTop();
                        } else {
                            vpMatch.setCurrentItem(index);
                        }
                    }
                });
                return tab;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(context, R.color.zhu_se));
                return indicator;
            }
        });
        topIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(topIndicator, vpMatch);
        // The popup button is made visible here, once the pager exists and each tag position has a
        // page to select.
        showPopBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        queryGameType();
    }

    private void queryGameType() {
        addDisposable(getApiStores().queryGameType(partyId), new ApiCallback<GameTypeNew>() {
            @Override
            public void onSuccess(GameTypeNew model) {
                requestCallback(model.getGames());
            }
        });
    }

    private void requestCallback(List<GameTypeNew.GameBean> data) {
        categoryItems = data;
        // titleItems is cleared and refilled rather than replaced, because the navigator adapter's
        // getCount and getTitleView read this same list object.
        titleItems.clear();
        for (GameTypeNew.GameBean bean : data) {
            titleItems.add(bean.getName());
        }
        // Only the first reply builds fragments; later replies refresh the titles and call
        // notifyDataSetChanged on the existing adapter, which still holds the fragmentList built
        // the first time.
        if (fragmentAdapter == null) {
            initViewPager();
        } else {
            fragmentAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.show_popup_btn)
    public void showPopupWindow() {
        // A new popup is built on each tap from the current titles and kept in pop so onTagClick
        // can hide it.
        pop = new MatchPopupWindow(getActivity(), popAnchor, titleItems);
        pop.setTagClickListener(this);
        pop.showPopup();
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // position is the tag's index in titleItems, which equals the pager index, e.g. the third
        // tag selects page 2.
        vpMatch.setCurrentItem(position);
        pop.hidePop();
        return false;
    }
}
