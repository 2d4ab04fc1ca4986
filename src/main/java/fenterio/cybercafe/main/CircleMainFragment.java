/*
 * Builds the circle tab: a ViewPager of four child fragments under a tab strip whose titles come
 * from titleList, and a filter dialog. The two article pages are created with "1" and "2"; the
 * group and message pages take no arguments. Tab clicks move the pager, and ViewPagerHelper keeps
 * the strip in step when the pager is swiped. The dialog is inflated on first use and then reused.
 * This fragment listens to both the filter button and the dialog's four options. A chosen filter
 * is posted over EventBus rather than passed to the pages directly.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenterio.cybercafe.adapter.FragmentAdapter;
import fenterio.cybercafe.constant.Constant;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomTab;
import fenterio.cybercafe.model.EventArticleMessage;

/**
 * 圈子标签：附近、关注的动态，群组和消息四页，标题栏的“筛选”选择动态的性别和附近
 */
public class CircleMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Order must match the pages added in initWidget, since tab index i selects page i; the size
     * also sets how many tabs the navigator draws.
     */
    private List<String> titleList = Arrays.asList("附近", "关注", "群组", "消息");
    private ViewPager vpCircle;
    private BaseDialog filterDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_circle_main;
    }

    @Override
    protected void initWidget(View root) {
        vpCircle = (ViewPager) root.findViewById(R.id.vp_circle);
        root.findViewById(R.id.tv_filter).setOnClickListener(this);
        List<Fragment> pages = new ArrayList<>();
        pages.add(CircleArticleFragment.newInstance("1"));
        pages.add(CircleArticleFragment.newInstance("2"));
        pages.add(new CircleGroupFragment());
        pages.add(new CircleMessageFragment());
        // getChildFragmentManager nests the pages inside this fragment's lifecycle rather than the
        // activity's.
        vpCircle.setAdapter(new FragmentAdapter<>(getChildFragmentManager(), pages));
        initIndicator((MagicIndicator) root.findViewById(R.id.top_indicator));
    }

    private void initIndicator(MagicIndicator topIndicator) {
        CommonNavigator navigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs evenly across the strip's width instead of letting it
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CustomTab tab = new CustomTab(context);
                tab.setNormalColor(ContextCompat.getColor(context, R.color.gray));
                tab.setSelectedColor(ContextCompat.getColor(context, R.color.zhu_se));
                tab.setText(titleList.get(index));
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpCircle.setCurrentItem(index);
                    }
                });
                return tab;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline spans the title's content width rather than the full tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(context, R.color.zhu_se));
                return indicator;
            }
        });
        topIndicator.setNavigator(navigator);
        // Forwards pager scrolling and selection to the indicator so swipes move the highlighted
        // tab.
        ViewPagerHelper.bind(topIndicator, vpCircle);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title bar's filter button and the dialog's four options, which
        // showFilter registers to this fragment.
        switch (v.getId()) {
            case R.id.tv_filter:
                showFilter();
                break;
            case R.id.tv_sex_all:
                // An empty value selects both sexes.
                filter(Constant.EVENTARTICLEMESSAGESEX, "");
                break;
            case R.id.tv_sex_m:
                filter(Constant.EVENTARTICLEMESSAGESEX, "m");
                break;
            case R.id.tv_sex_f:
                filter(Constant.EVENTARTICLEMESSAGESEX, "f");
                break;
            case R.id.tv_around:
                // The around option sends a different event id, always with value "1".
                filter(Constant.EVENTARTICLEMESSAGEAROUND, "1");
                break;
        }
    }

    private void showFilter() {
        // Inflated and wired once; later calls show the same dialog, so the option listeners are
        // not added again.
        if (filterDialog == null) {
            // No parent is passed because the dialog takes the view through setContentView.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_filter_dialog, null);
            for (int id : new int[]{R.id.tv_sex_all, R.id.tv_sex_m, R.id.tv_sex_f, R.id.tv_around}) {
                view.findViewById(id).setOnClickListener(this);
            }
            filterDialog = new BaseDialog(getActivity(), R.style.iDialog);
            filterDialog.setContentView(view);
        }
        filterDialog.show();
    }

    /**
     * 动态页按所选性别（"m"、"f"，"" 为全部）或附近（queryArea "1"）重新加载
     */
    private void filter(String id, String type) {
        // Only reached from dialog options, so showFilter has already built filterDialog.
        filterDialog.dismiss();
        // Posted to the default bus, so only registered subscribers to EventArticleMessage see the
        // chosen id and value.
        EventBus.getDefault().post(new EventArticleMessage(id, type, true));
    }
}
