/*
 * Shows the news tab: an auto-scrolling banner carousel with page dots, and a row of game tabs
 * over a pager of InfoDetailFragment pages. initData starts the game-list and banner requests and
 * builds mHandler. When the banner request succeeds, it fills images and imageDots, sets the pager
 * adapter and starts one timer thread. On that thread ViewPageTask posts ticks, and mHandler turns
 * each tick into a page step. currentItem, isTouched and imageDots are shared by the page listener
 * and mHandler, both on the main thread. City and info events re-run the requests, and
 * onDestroyView stops the timer.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.Serializable;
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
import fenterio.cybercafe.model.Banner;
import fenterio.cybercafe.model.Banners;
import fenterio.cybercafe.model.EventCity;
import fenterio.cybercafe.model.EventInfo;
import fenterio.cybercafe.model.InfoGame;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.DisplayUtils;

/**
 * 资讯
 */

public class Info2Fragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.point_group)
    LinearLayout pointGroup;
    @BindView(R.id.top_indicator)
    MagicIndicator topIndicator;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.vp_match)
    ViewPager vpMatch;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.sv_main)
    ScrollView svMain;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.top_indicator_copy)
    MagicIndicator topIndicatorCopy;
    @BindView(R.id.ll_btn_copy)
    LinearLayout llBtnCopy;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;

    /**
     * Last banner response. The click listeners read it by index at click time, so it must match
     * the views built from it.
     */
    private Banners banners;
    private BannerAdapter adapter;
    /**
     * Pages handed to BannerAdapter, rebuilt on each banner response; with exactly two banners it
     * holds four views.
     */
    private List<ImageView> images;
    private ImageView[] imageDots;//分隔线（小圆点）的数组
    /**
     * Starts at a multiple of the banner count, so currentItem % imageDots.length is 0 and the
     * first dot is marked. Both onPageSelected and mHandler write it.
     */
    private int currentItem; //当前页面索引
    private Handler mHandler;
    /**
     * The page listener writes this and mHandler reads it, both on the main thread.
     */
    private boolean isTouched = false;  //判断是否被触摸了ViewPager，抬起置false，按下置true
    /**
     * Single-thread timer for the carousel. It is null whenever no timer runs, and getQueryBanner
     * starts one only in that case.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Rebuilt in initViewPager with one page per entry of titleItems, in the same order.
     */
    private List<InfoDetailFragment> fragmentList=new ArrayList<>();
    private FragmentAdapter<InfoDetailFragment> fragmentAdapter;
    /**
     * Tab data. The navigator adapters read this list on every call, so it must be refilled before
     * initViewPager builds them.
     */
    private List<InfoGame.GamesBean> titleItems=new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_info_2;
    }

    @Override
    protected void initData() {
        // The tab request only starts here; its callback runs later, so initViewPager may run
        // after the rest of this method.
        getInfoUserGame();

        // The management button appears in both tab bars and is shown only to a logged-in user.
        llBtn.setVisibility(isLoginned?View.VISIBLE:View.GONE);
        llBtnCopy.setVisibility(isLoginned?View.VISIBLE:View.GONE);

        // Runs on the main thread. On each tick from ViewPageTask it bumps currentItem, moves the
        // pager there and marks the matching dot. It is created before getQueryBanner, so it
        // exists by the time the scroll task first fires.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // No step while a drag or its settle is under way, or when the latest response had
                // no banners.
                if (isTouched || imageDots.length == 0) {
                    return true;
                }
                // The page index grows by one with no upper bound and only the dot index wraps.
                // With 3 banners, 51 becomes 52, and 52 % 3 = 1 marks the second dot.
                currentItem++;
                viewpager.setCurrentItem(currentItem);
                // Every dot is re-enabled, then only the current one is disabled; the disabled
                // state is what marks it.
                for (ImageView imageDot : imageDots) {
                    imageDot.setEnabled(true);
                }
                imageDots[currentItem % imageDots.length].setEnabled(false);
                return true;
            }
        });

        tvCity.setText(spUtils.getString("fenterio_address_cityName"));
        getQueryBanner();
    }

    /**
     * Delivered on the main thread. A running timer is kept, since getQueryBanner creates one only
     * when none exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCity(EventCity event) {
        // The city is read again from storage; nothing from the event object is used.
        tvCity.setText(spUtils.getString("fenterio_address_cityName"));
        getQueryBanner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo event) {
        getInfoUserGame();
    }

    @Override
    public void onDestroyView() {
        // The timer stops with the view. Setting the field to null lets the next getQueryBanner
        // start a new timer once the view is recreated.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.ll_city_sel, R.id.ll_search, R.id.rl_mall, R.id.rl_match, R.id.ll_btn, R.id.ll_btn_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_city_sel:
                Log.d("wwwwwww",svMain.getHeight()+"`"+svMain.getMeasuredHeight());
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.rl_mall:
                startActivity(MallMainNewActivity.class);
                break;
            // The host must be MainActivity or the cast fails; this switches its tab selection to
            // index 1.
            case R.id.rl_match:
                ((MainActivity) getActivity()).setTabSelection(1);
                break;
            // Both management buttons lead to the same screen.
            case R.id.ll_btn:
            case R.id.ll_btn_copy:
                startActivity(InfoManagementActivity.class);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment turns visible after being hidden, and then asks MainActivity
        // to run setMessage.
        if (!hidden) {
            ((MainActivity) getActivity()).setMessage();
        }
    }

    /**
     * 轮播任务
     */
    private class ViewPageTask implements Runnable {

        /**
         * Runs on the executor thread and only posts a tick. The step and all view work happen in
         * mHandler, which skips the tick while the user is dragging.
         */
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        if (svMain != null) {
            svMain.smoothScrollTo(0, 0);
        }
    }

    private void initViewPager() {
        // Skipped when the reply arrives after the fragment has left its activity, since
        // getChildFragmentManager and getActivity need it.
        if (isAdded()) {
            // The old pages are dropped, then one page is built per tab, each carrying its
            // GamesBean under the key gamesBean.
            fragmentList.clear();
            for (InfoGame.GamesBean bean : titleItems) {
                InfoDetailFragment fragment = new InfoDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("gamesBean", bean);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

            // A new adapter each time replaces all of the pager's pages with the new list.
            fragmentAdapter = new FragmentAdapter<>(getChildFragmentManager(), fragmentList);
            vpMatch.setAdapter(fragmentAdapter);
            // Two tab strips are built from the same titleItems and both are bound to vpMatch, so
            // they always show the same selection.
            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {

                    return titleItems.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    CustomTab clipPagerTitleView = new CustomTab(context);
                    clipPagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
                    clipPagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
                    clipPagerTitleView.setText(titleItems.get(index).getType());
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the tab that is already selected leaves the pager alone.
                            if (vpMatch.getCurrentItem() != index) {
                                vpMatch.setCurrentItem(index);
                            }

                            // Only this strip also scrolls the page to 252dp; the copy strip's
                            // tabs do not scroll.
                            svMain.scrollTo(0, DisplayUtils.dp2px(252));
                        }
                    });
                    return clipPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The underline takes the width of the tab's content.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setColors(ContextCompat.getColor(context, R.color.zhu_se));
                    return indicator;
                }
            });
            topIndicator.setNavigator(commonNavigator);
            // The binding relays vpMatch's scrolling and selection to this strip.
            ViewPagerHelper.bind(topIndicator, vpMatch);

            CommonNavigator commonNavigator1 = new CommonNavigator(getActivity());
            commonNavigator1.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {

                    return titleItems.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    CustomTab clipPagerTitleView = new CustomTab(context);
                    clipPagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
                    clipPagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
                    clipPagerTitleView.setText(titleItems.get(index).getType());
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vpMatch.getCurrentItem() != index) {
                                vpMatch.setCurrentItem(index);
                            }
                        }
                    });
                    return clipPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setColors(ContextCompat.getColor(context, R.color.zhu_se));
                    return indicator;
                }
            });
            topIndicatorCopy.setNavigator(commonNavigator1);
            // The second strip follows vpMatch in the same way.
            ViewPagerHelper.bind(topIndicatorCopy, vpMatch);

        }
    }

    private void getQueryBanner() {
        // Banners are requested for the user and the stored city id.
        addDisposable(getApiStores().getQueryBanner(partyId, spUtils.getString("fenterio_address_cityId")),
                new ApiCallback<Banners>() {
                    @Override
                    public void onSuccess(Banners model) {
                        // The response is kept before the null check, because the click handlers
                        // index into it.
                        banners = model;
                        // A missing list leaves the old carousel as it was. An empty list clears
                        // the dots but sets no adapter and starts no timer.
                        if (banners.getBanner() == null) return;
                        // Nothing is built if the fragment has detached before the reply.
                        if (isAdded()) {
                            if (images == null) {
                                images = new ArrayList<>();
                            }
                            images.clear();

                            // The array is reused only when the count matches; every slot is
                            // replaced below either way.
                            if (imageDots == null || imageDots.length != banners.getBanner().size()) {
                                imageDots = new ImageView[banners.getBanner().size()];
                            }
                            // Old dots are removed so a refresh does not leave a second row.
                            pointGroup.removeAllViews();
                            for (int i = 0; i < banners.getBanner().size(); i++) {
                                final int finalI = i;
                                ImageView view = new ImageView(getActivity());
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Glide.with(getActivity()).load(banners.getBanner().get(i).getImageUrl().trim()).into(view);
                                //初始化圆点
                                imageDots[i] = new ImageView(getActivity());
                                // Each dot is 6dp square with 3dp on each side.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 6), DisplayUtil.dip2px(getActivity(), 6));
                                params.gravity = Gravity.CENTER_HORIZONTAL;
                                params.setMargins(DisplayUtil.dip2px(getActivity(), 3), 0, DisplayUtil.dip2px(getActivity(), 3), 0);
                                imageDots[i].setLayoutParams(params);
                                imageDots[i].setBackgroundResource(R.drawable.dotgreen);
                                // The first dot starts marked, matching the starting page chosen
                                // below.
                                if (i == 0) {
                                    imageDots[i].setEnabled(false);
                                } else {
                                    imageDots[i].setEnabled(true);
                                }
                                //往LinearLayout中添加“点”
                                pointGroup.addView(imageDots[i]);

                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type "1" opens the bar page with content as
                                        // fenterio_barId. Types "2" and "3" open the same article
                                        // screen with the whole banner. Any other type does
                                        // nothing.
                                        if (banners.getBanner().get(finalI).getRedirectType().equals("1")) {
                                            String bar_id = banners.getBanner().get(finalI).getContent();
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("fenterio_barId",bar_id);
                                            intent.setClass(getActivity(), CybercafeActivity.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }else if (banners.getBanner().get(finalI).getRedirectType().equals("2")) {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("type","banner");
                                            bundle.putSerializable("ser_banner", (Serializable) banners.getBanner().get(finalI));
                                            intent.setClass(getActivity(), BannerArticleActivity.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (banners.getBanner().get(finalI).getRedirectType().equals("3")) {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("type","banner");
                                            bundle.putSerializable("ser_banner", (Serializable) banners.getBanner().get(finalI));
                                            intent.setClass(getActivity(), BannerArticleActivity.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }
                                });

                                images.add(view);
                            }
                            // With two images, both neighbours of a page would need the same view,
                            // so each image gets a copy that loads the same picture and passes its
                            // clicks on.
                            if (images.size() == 2) {
                                // Copies are appended after the two originals, so the list runs
                                // original, original, copy, copy. Tapping a copy runs its
                                // original's click handler.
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

                            // The adapter, page listener and timer are set up only when there is
                            // at least one banner.
                            if (banners.getBanner().size() != 0) {
                                adapter = new BannerAdapter(images);
                                viewpager.setAdapter(adapter);
                                viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // currentItem follows the page the user swiped to, so the
                                        // next tick steps on from there.
                                        currentItem = position;
                                        for (ImageView imageDot : imageDots) {
                                            imageDot.setEnabled(true);
                                        }
                                        imageDots[currentItem % imageDots.length].setEnabled(false);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        // Settling leaves isTouched unchanged, so after a drag it
                                        // stays true until the pager is idle.
                                        switch (state) {
                                            case ViewPager.SCROLL_STATE_IDLE:
                                                isTouched = false;
                                                break;
                                            case ViewPager.SCROLL_STATE_DRAGGING:
                                                isTouched = true;
                                                break;
                                        }
                                    }
                                });

                                // % binds before -, so this is size - (50 % size); adding 50
                                // always gives a multiple of size, which shows the first banner.
                                // With 3 banners, 50 % 3 = 2, item = 1, currentItem = 51, and 51 %
                                // 3 = 0.
                                int item = (banners.getBanner().size() - 50 % banners.getBanner().size());
                                currentItem = (item + 50);

                                viewpager.setCurrentItem(currentItem);
                                // One timer per view lifetime: a refresh keeps a running timer,
                                // and a single banner (one image) gets none.
                                if (scheduledExecutorService == null && images.size() > 1) {
                                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                                    // The first tick comes after 2 seconds, then 3 seconds after
                                    // each run ends. The task only posts a message, so ticks come
                                    // about every 3 seconds.
                                    scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(),
                                            2,
                                            3,
                                            TimeUnit.SECONDS);
                                }
                            }
                        }
                    }
                });
    }

    private void getInfoUserGame() {
        // show is always Y, and partyId is added only for a logged-in user.
        Map<String,Object> map=new HashMap<>();
        map.put("show","Y");
        if (isLoginned)
            map.put("partyId",partyId);
        addDisposable(getApiStores().getInfoUserGame(map),
                new ApiCallback<InfoGame>() {
                    @Override
                    public void onSuccess(InfoGame model) {
                        // The list is cleared first so repeated events do not stack tabs. A fixed
                        // 推荐 tab always comes first, so page 0 is never a server game.
                        titleItems.clear();
                        titleItems.add(new InfoGame.GamesBean("","推荐",""));
                        titleItems.addAll(model.getGames());
                        // Rebuilds the pages and both tab strips from the new list.
                        initViewPager();
                    }
                });
    }
}
