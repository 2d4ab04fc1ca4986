/*
 * Hosts two tabs, matches and teams, swapping NewMatchFragment and TeamFragment in the container
 * view through TabChangeHelper while a MagicIndicator shows the titles. The class list in initData
 * and titleList must stay in the same order, since a tab index is passed unchanged to both the
 * indicator helper and TabChangeHelper. The starting tab comes from the GOTO_TEAM argument, and a
 * GotoTeamEvent or a tab tap moves to another tab through switchPages.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.R;
import fenterio.cybercafe.event.GotoTeamEvent;
import fenterio.cybercafe.interfacetool.CustomTab;
import fenterio.cybercafe.interfacetool.Refreshable;
import fenterio.cybercafe.main.match.TeamFragment;
import fenterio.cybercafe.utils.TabChangeHelper;

public class NewMatchMainFragment extends BaseFragment implements Refreshable {

    @BindView(R.id.top_indicator)
    MagicIndicator topIndicator;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.container)
    FrameLayout container;

    private static final String KEY_GOTO_TEAM = "GOTO_TEAM";
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    TabChangeHelper helper;
    private List<String> titleList = Arrays.asList("赛事", "战队");

    /**
     * Sets the GOTO_TEAM flag; initData reads it through getArguments(), so an instance made
     * without this factory has no arguments bundle to read.
     */
    public static NewMatchMainFragment newInstance(boolean gotoTeam) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_GOTO_TEAM, gotoTeam);
        NewMatchMainFragment fragment = new NewMatchMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_match_main;
    }

    @Override
    protected void initData() {
        final boolean gotoTeam = getArguments().getBoolean(KEY_GOTO_TEAM);
        List<Class> list = new ArrayList<>();
        list.add(NewMatchFragment.class);
        list.add(TeamFragment.class);
        helper = new TabChangeHelper(getActivity(), getChildFragmentManager(), R.id.container, list);
        initIndicator();
        // Runs after initIndicator has attached the indicator to the helper, so the selection
        // reaches the tab strip; switchPages then moves to tab 1 when gotoTeam is true and stays
        // on 0 otherwise.
        mFragmentContainerHelper.handlePageSelected(0, false);
        switchPages(gotoTeam ? 1 : 0);
    }

    /**
     * Delivered on the main thread, so switching fragments from the handler is allowed; it always
     * selects the team tab, index 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTeamEvent event) {
        switchPages(1);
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

    /**
     * Keeps the indicator and the fragment container in step by giving both the same index, 0 for
     * matches or 1 for teams.
     */
    private void switchPages(int index) {
        mFragmentContainerHelper.handlePageSelected(index, false);
        helper.switchTabs(index);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CustomTab tab = new CustomTab(context);
                tab.setNormalColor(ContextCompat.getColor(getActivity(), R.color.gray));
                tab.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
                tab.setText(titleList.get(index));
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A user who is not logged in cannot open the team tab: the strip goes
                        // back to index 0, a toast shows and the login screen starts. The matches
                        // tab has no such check.
                        if (!isLoginned && index == 1) {
                            switchPages(0);
                            showToast("请先登录");
                            startActivity(LoginActivity.class);
                        } else {
                            switchPages(index);
                        }
                    }
                });
                return tab;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn, so only the title colours mark the selected tab.
                return null;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // With adjust mode on, equal weights split the width evenly between the two
                // titles.
                return 1f;
            }
        });
        topIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(topIndicator);
    }

    @Override
    public void refresh() {

    }
}
