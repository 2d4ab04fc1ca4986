package fenterio.cybercafe.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import fenterio.cybercafe.adapter.FragmentAdapter;
import fenterio.cybercafe.interfacetool.CustomTab;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    private FragmentAdapter fragmentAdapter;
    private BadgePagerTitleView badgePagerTitleView;
    @BindView(R.id.top_indicator)
    MagicIndicator topIndicator;
    @BindView(R.id.vp_collection)
    ViewPager vpCollection;
    private static final String[] CHANNELS = new String[]{"资讯", "赛事", "网吧"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyCybercafeFragment myCybercafeFragment = new MyCybercafeFragment();
    private MatchMyConcernFragment matchMyConcernFragment = new MatchMyConcernFragment();
    private MatchJoinListFragment matchJoinListFragment = new MatchJoinListFragment();
    private MyInfoFragment myInfoFragment = new MyInfoFragment();


    @Override
    protected int getLayoutRes() {
        return R.layout.my_collection;
    }

    @Override
    protected void initData() {
        tvHead.setText("我的收藏");
        initMagicIndicator();
    }

    @Override
    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 收藏tab布局
     */
    private void initMagicIndicator() {
        //fragment的集合
        fragmentList.clear();

        fragmentList.add(myInfoFragment);
        fragmentList.add(matchMyConcernFragment);
        fragmentList.add(myCybercafeFragment);
        //fragment的适配器
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpCollection.setAdapter(fragmentAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CustomTab simplePagerTitleView = new CustomTab(context);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MyCollectionActivity.this, R.color.zhu_zi));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MyCollectionActivity.this, R.color.zhu_se));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpCollection.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.zhu_se));
                return linePagerIndicator;
            }
        });
        topIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(topIndicator, vpCollection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
