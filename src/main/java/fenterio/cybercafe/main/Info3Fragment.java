/*
 * Builds a screen with a banner carousel above a collapsible header, and below it a tab strip plus
 * a pager of InfoDetailFragment pages, one per game category. initData requests the categories and
 * the banners, and each network reply rebuilds its own part; city and info events request them
 * again. Once banners arrive, a single-thread scheduler posts a tick every three seconds to
 * mHandler, which steps the carousel; the tick and the page-change listener share currentItem and
 * isTouched. HeaderPagerBehavior reports when the header opens or closes, and the fragment then
 * swaps the search bar and back button, toggles pull-to-refresh on the pages and restyles the
 * status bar.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.BannerAdapter;
import fenterio.cybercafe.adapter.FragmentAdapter;
import fenterio.cybercafe.function.DisplayUtil;
import fenterio.cybercafe.interfacetool.CustomTab;
import fenterio.cybercafe.interfacetool.Refreshable;
import fenterio.cybercafe.interfacetool.info.behavior.HeaderPagerBehavior;
import fenterio.cybercafe.model.Banners;
import fenterio.cybercafe.model.EventCity;
import fenterio.cybercafe.model.EventInfo;
import fenterio.cybercafe.model.InfoGame;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.StatusBarUtil;

/**
 * Refreshable is served by forwarding to the visible page; the pager-state listener reacts to the
 * header opening and closing.
 */
public class Info3Fragment extends BaseFragment implements Refreshable, HeaderPagerBehavior.OnPagerStateListener {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.point_group)
    LinearLayout pointGroup;
    @BindView(R.id.top_indicator)
    MagicIndicator topIndicator;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.vp_info)
    ViewPager vpInfo;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.fl_header)
    FrameLayout flHeader;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.cl_root)
    CoordinatorLayout clRoot;

    /**
     * Latest banner reply; click listeners read it at click time, not when they were created.
     */
    private Banners banners;
    /**
     * Banner views handed to BannerAdapter, cleared and refilled on each reply, with two extra
     * copies when exactly two banners arrive.
     */
    private List<ImageView> images;
    /**
     * Created on the first banner reply with more than one image; shut down and nulled in
     * onDestroyView, so a later reply can start a new one.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private BannerAdapter adapter;
    /**
     * One indicator dot per banner, and the disabled dot marks the current banner.
     */
    private ImageView[] imageDots;
    /**
     * Raw pager position, not a banner index; both mHandler and onPageSelected write it, and
     * readers take it modulo the dot count.
     */
    private int currentItem;
    private Handler mHandler;
    /**
     * Parallel to titleItems: index i holds the page built from titleItems entry i.
     */
    private List<InfoDetailFragment> fragmentList = new ArrayList<>();

    /**
     * The first entry is the local recommended tab, put in front of the server's games on each
     * reply.
     */
    private List<InfoGame.GamesBean> titleItems = new ArrayList<>();
    private HeaderPagerBehavior mHeaderPagerBehavior;

    /**
     * True from the start of a drag until the pager is idle again; mHandler drops ticks while it
     * is set.
     */
    private boolean isTouched = false;
    /**
     * Read by updateBarColor to pick the status bar style; starts true, the opened-header style.
     */
    private boolean isPagerOpened = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_info_3;
    }

    @Override
    protected void initData() {
        getInfoUserGame();

        // Login state is read once here, so the management button does not follow a later login
        // until initData runs again.
        llBtn.setVisibility(isLoginned ? View.VISIBLE : View.GONE);

        // ViewPageTask runs on the executor thread and only posts a tick. The step of currentItem
        // and the page and dot changes run here, on the looper of the thread that calls initData.
        // Pager positions run past the banner count, so the dot index is taken modulo its length.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Both paths return true to consume the tick; the length check also keeps the
                // modulo below off zero.
                if (isTouched || imageDots.length == 0) {
                    return true;
                }
                currentItem = currentItem + 1;
                viewpager.setCurrentItem(currentItem);  //切换当前显示的图片
                for (ImageView imageView : imageDots) {
                    imageView.setEnabled(true);
                }
                imageDots[currentItem % imageDots.length].setEnabled(false);
                return true;
            }
        });
        tvCity.setText(spUtils.getString("fenterio_address_cityName"));
        // The header's behavior comes from its CoordinatorLayout params; the cast fails if the
        // layout gives the header another behavior type.
        mHeaderPagerBehavior = (HeaderPagerBehavior) ((CoordinatorLayout.LayoutParams) flHeader.getLayoutParams()).getBehavior();
        mHeaderPagerBehavior.setPagerStateListener(this);
        getQueryBanner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCity(EventCity eventCity) {
        tvCity.setText(spUtils.getString("fenterio_address_cityName"));
        getQueryBanner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo eventInfo) {
        getInfoUserGame();
    }

    @Override
    public void onPagerClosed() {

        flSearch.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        for (InfoDetailFragment fragment : fragmentList) {
            fragment.setRefreshEnable(true);
        }
        isPagerOpened = false;
        updateBarColor();
    }

    @Override
    public void onPagerOpened() {
        flSearch.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.GONE);
        for (InfoDetailFragment fragment : fragmentList) {
            fragment.setRefreshEnable(false);
        }
        isPagerOpened = true;
        updateBarColor();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((MainActivity) getActivity()).setMessage();
            updateBarColor();
        } else {
            StatusBarUtil.StatusBarLightMode(getActivity());
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        }
    }

    /**
     * 更新状态栏颜色
     */
    private void updateBarColor() {
        if (isPagerOpened) {
            StatusBarUtil.StatusBarLightModeWhite(getActivity());
            StatusBarUtil.transparencyBar(getActivity());
        } else {
            StatusBarUtil.StatusBarLightMode(getActivity());
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the scheduler before the views go, so no further ticks are posted; nulling it lets
        // the next banner reply start a new one.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        super.onDestroyView();
    }

    //点击事件
    @OnClick({R.id.ll_city_sel, R.id.ll_search, R.id.rl_mall, R.id.rl_match, R.id.ll_btn, R.id.img_back})
    public void onViewClicked(View view) {
        // Mall and match need a login; without one they show a toast and open the login screen
        // instead.
        switch (view.getId()) {
            case R.id.ll_city_sel:  //选择城市
                startActivity(SelectCityActivity.class);
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.rl_mall:
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(MallMainNewActivity.class);
                }
                break;
            case R.id.rl_match:
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    // The match page is a web page, passed to WebActivity under the url key.
                    bundle.putString("url", "https://www.cafe-portal.example/planet/index.html#/tob");
                    startActivity(WebActivity.class, bundle);
                }
                break;
            case R.id.ll_btn:
                startActivity(InfoManagementActivity.class);
                break;
            case R.id.img_back:
                handleBackPressed();
                break;
        }
    }

    /**
     * Returns true, meaning back was consumed, only while the header is closed; then, if the
     * current page's gotoTop returns true, the header is reopened. The bounds check guards a pager
     * position beyond the current page list.
     */
    public boolean handleBackPressed() {
        if (mHeaderPagerBehavior.isClosed()) {
            if (vpInfo.getCurrentItem() < fragmentList.size()) {
                if (fragmentList.get(vpInfo.getCurrentItem()).gotoTop()) {
                    mHeaderPagerBehavior.openPager();
                }
            }
            return true;
        }
        return false;
    }


    private void initViewPager() {
        // Child fragments need an attached fragment, so a reply that lands after detach is
        // ignored.
        if (!isAdded()) {
            return;
        }
        fragmentList.clear();
        for (InfoGame.GamesBean titleItem : titleItems) {
            InfoDetailFragment fragment = new InfoDetailFragment();
            Bundle bundle = new Bundle();
            // Each page gets its category under the gamesBean key, the recommended tab included.
            bundle.putSerializable("gamesBean", titleItem);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        // A new adapter each time replaces the earlier pages in vpInfo.
        FragmentAdapter mAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        vpInfo.setAdapter(mAdapter);

        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Tab count follows titleItems, matching the page count built above.
                return titleItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CustomTab titleView = new CustomTab(context);
                titleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
                titleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
                titleView.setText(titleItems.get(index).getType());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab switches page only if needed, and always collapses the
                        // header so the list gets the screen.
                        if (vpInfo.getCurrentItem() != index) {
                            vpInfo.setCurrentItem(index);
                        }
                        mHeaderPagerBehavior.closePager();
                    }
                });
                return titleView;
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
        // Binding keeps the tab indicator in step with swipes on vpInfo.
        ViewPagerHelper.bind(topIndicator, vpInfo);
    }

    @Override
    public void refresh() {
        // Only the visible page refreshes; with no pages yet, or a stale position, nothing
        // happens.
        if (fragmentList.size() > 0 && vpInfo.getCurrentItem() < fragmentList.size()) {
            fragmentList.get(vpInfo.getCurrentItem()).refresh();
        }
    }


    /*图片轮播*/
    /*轮播图片定时器*/
    private class ViewPageTask implements Runnable {
        @Override
        public void run() {
            // Only posts the tick; the handler skips it while the user is dragging, so
            // auto-scroll does not move the page under the finger.
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取轮播图
     */
    private void getQueryBanner() {
        // Banners are requested for the party id and the saved city id; the reply rebuilds views,
        // dots, adapter and start position.
        addDisposable(getApiStores().getQueryBanner(partyId, spUtils.getString("fenterio_address_cityId")), new ApiCallback<Banners>() {
            @Override
            public void onSuccess(Banners model) {
                banners = model;
                // banners is already replaced at this point, even when the reply is dropped and
                // the old carousel stays.
                if (banners.getBanner() == null || !isAdded()) {
                    return;
                }
                //获取所有的图片
                if (images == null) {
                    images = new ArrayList<>();
                }
                images.clear();
                // The array is reused only when its size matches; its slots get new dot views
                // below either way.
                if (imageDots == null || imageDots.length != banners.getBanner().size()) {
                    imageDots = new ImageView[banners.getBanner().size()];
                }
                pointGroup.removeAllViews();
                for (int i = 0; i < banners.getBanner().size(); i++) {
                    ImageView view = new ImageView(getActivity());
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // trim strips whitespace around the address before Glide loads it; a null
                    // address throws here.
                    Glide.with(getActivity()).load(banners.getBanner().get(i).getImageUrl().trim()).into(view);

                    imageDots[i] = new ImageView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 6), DisplayUtil.dip2px(getActivity(), 6));
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.setMargins(DisplayUtil.dip2px(getActivity(), 3), 0, DisplayUtil.dip2px(getActivity(), 3), 0);
                    imageDots[i].setLayoutParams(params);
                    imageDots[i].setBackgroundResource(R.drawable.dotgreen);
                    // The first dot starts disabled to mark the first banner, which is the banner
                    // the start position chosen below shows.
                    if (i == 0)//默认选中第一张图片
                        imageDots[i].setEnabled(false);
                    else
                        imageDots[i].setEnabled(true);
                    pointGroup.addView(imageDots[i]);
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Redirect type 1 opens the cafe screen with the content as bar id; 2
                            // and 3 both open the article screen with the whole banner; any other
                            // type does nothing.
                            if (banners.getBanner().get(finalI).getRedirectType().equals("1")) {//跳转网吧
                                String fenterio_barId = banners.getBanner().get(finalI).getContent();
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("fenterio_barId", fenterio_barId);
                                intent.setClass(getActivity(), CybercafeActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (banners.getBanner().get(finalI).getRedirectType().equals("2")) {//跳转文章
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "banner");
                                bundle.putSerializable("ser_banner", banners.getBanner().get(finalI));
                                intent.setClass(getActivity(), BannerArticleActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (banners.getBanner().get(finalI).getRedirectType().equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "banner");
                                bundle.putSerializable("ser_banner", banners.getBanner().get(finalI));
                                intent.setClass(getActivity(), BannerArticleActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });
                    images.add(view);
                }
                // With two images, both neighbours of a page would need the same view, so each
                // image gets a copy that loads the same picture and passes its clicks on.
                if (images.size() == 2) {
                    for (int i = 0; i < 2; i++) {
                        final ImageView original = images.get(i);
                        ImageView copy = new ImageView(getActivity());
                        copy.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(getActivity()).load(banners.getBanner().get(i).getImageUrl().trim()).into(copy);
                        copy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                original.performClick();
                            }
                        });
                        images.add(copy);
                    }
                }
                // An empty list keeps the old adapter and starts no timer.
                if (banners.getBanner().size() != 0) {
                    adapter = new BannerAdapter(images);
                    viewpager.setAdapter(adapter);
                    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Swipes and ticks both land here, so the next tick steps from the
                            // page actually shown.
                            currentItem = position;
                            for (ImageView imageView : imageDots) {
                                imageView.setEnabled(true);
                            }
                            imageDots[currentItem % imageDots.length].setEnabled(false);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            // In ViewPager, 0 is idle and 1 is dragging; settling, 2, leaves the
                            // flag as it is, so ticks stay paused until the page comes to rest.
                            switch (state) {
                                case 0:
                                    isTouched = false;
                                    break;
                                case 1:
                                    isTouched = true;
                                    break;

                                default:
                                    break;
                            }

                        }
                    });
                    // Start the carousel far from position 0, on a multiple of the banner count,
                    // so the first banner shows and the user can still swipe left. With 3 banners:
                    // 50 % 3 = 2, currentItem = 3 - 2 + 50 = 51, and 51 % 3 = 0. With 5 banners:
                    // currentItem = 5 - 0 + 50 = 55. The size check above keeps the modulo off
                    // zero.
                    currentItem = banners.getBanner().size() - 50 % banners.getBanner().size() + 50;
                    viewpager.setCurrentItem(currentItem);  //默认在中间，使用户看不到边界
                    //开始轮播效果
                    if (scheduledExecutorService == null && images.size() > 1) {
                        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                        scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 2, 3, TimeUnit.SECONDS);
                    }
                }

            }
        });
    }

    private void getInfoUserGame() {
        // The show flag is always sent; the party id is added only for a logged-in user.
        Map<String, Object> map = new HashMap<>();
        map.put("show", "Y");
        if (isLoginned) {
            map.put("partyId", partyId);
        }
        addDisposable(getApiStores().getInfoUserGame(map), new ApiCallback<InfoGame>() {
            @Override
            public void onSuccess(InfoGame model) {
                titleItems.clear();
                // The recommended tab has empty fields and always comes first, so tab 0 is never a
                // server category.
                titleItems.add(new InfoGame.GamesBean("", "推荐", ""));
                titleItems.addAll(model.getGames());
                initViewPager();
            }
        });
    }
}
