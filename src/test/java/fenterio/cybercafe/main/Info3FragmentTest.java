/*
 * Drives the home tab of the main screen against the stub server, with a city preset in
 * preferences before the screen opens. openHome waits until three banner dots exist and the news
 * pager has an adapter. tapBanners clicks each child of the banner pager and gathers each started
 * screen's short class name and café id into a sorted string. It also keeps the web banner intent
 * and the café banner intent in fields, so they can be opened later. Tests cover banners per city,
 * choosing a city, guest access to search and the mall, news channels and back handling.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fenterio.cybercafe.interfacetool.info.behavior.HeaderPagerBehavior;
import fenterio.cybercafe.model.Banner;
import fenterio.cybercafe.utils.SPUtils;

/** The home tab: banners, the city, search, the mall shortcut and the news channels. */
@RunWith(RobolectricTestRunner.class)
public class Info3FragmentTest {

    private MainActivity main;
    private Info3Fragment home;
    /**
     * Holds the last tapped intent whose Banner has redirect type "3"; it stays null until
     * tapBanners meets one.
     */
    private Intent webBanner;
    /**
     * Holds the last tapped intent that carries a café id.
     */
    private Intent cafeBanner;

    @Before
    public void openHome() {
        TestSession.server();
        // Set before MainActivity opens, so the home tab loads this city's banners.
        SPUtils.getInstance().put("fenterio_address_cityName", "绍兴市");
        SPUtils.getInstance().put("fenterio_address_cityId", "12270");
        main = TestSession.open(MainActivity.class, null);
        home = (Info3Fragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // One dot is expected per banner, so three dots mean the banners have loaded.
        waitFor(() -> home.pointGroup.getChildCount() == 3 && home.vpInfo.getAdapter() != null);
    }

    @After
    public void closeScreens() {
        TestSession.close();
    }

    /** Taps every banner: the screens they open, by name and café, and the web page among them. */
    private String tapBanners() {
        List<String> opened = new ArrayList<>();
        // This loops over the pager's child views, not over banners; with two banners there are
        // three children, as a later test shows.
        for (int i = 0; i < home.viewpager.getChildCount(); i++) {
            home.viewpager.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // A missing café id extra reads as null, which shows up as ":null" in the string.
            opened.add(next.getComponent().getShortClassName() + ":" + next.getStringExtra("fenterio_barId"));
            Banner banner = (Banner) next.getSerializableExtra("ser_banner");
            if (banner != null && banner.getRedirectType().equals("3")) {
                webBanner = next;
            }
            if (next.hasExtra("fenterio_barId")) {
                cafeBanner = next;
            }
        }
        // Sorting makes the string independent of the order the children are tapped in.
        Collections.sort(opened);
        return opened.toString();
    }

    @Test
    public void bannersOfTheChosenCityOpenTheirPagesAndTheCityChanges() {
        assertEquals("绍兴市", home.tvCity.getText().toString());
        assertEquals("[.BannerArticleActivity:null, .BannerArticleActivity:null, .CybercafeActivity:20001]", tapBanners());
        CybercafeActivity cafe = TestSession.open(CybercafeActivity.class, cafeBanner);
        waitFor(() -> ((TextView) cafe.findViewById(R.id.tv_address)).getText().toString().equals("越城区解放北路188号"));
        BannerArticleActivity page = TestSession.open(BannerArticleActivity.class, webBanner);
        assertEquals("http://127.0.0.1/portal/index.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // onViewClicked is called directly with the city selector view, rather than through a tap.
        home.onViewClicked(main.findViewById(R.id.ll_city_sel));
        SelectCityActivity cities = TestSession.open(SelectCityActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> cities.rvCity.getAdapter() != null);
        // Row 1 of the city list picks the new city, and the home tab's label changes at once.
        CircleTests.row(cities.rvCity, 1).performClick();
        assertEquals("杭州市", home.tvCity.getText().toString());
        // The banners reload asynchronously, so tapBanners is repeated inside the wait until the
        // new city's set appears.
        waitFor(() -> tapBanners().equals("[.BannerArticleActivity:null, .BannerArticleActivity:null, .BannerArticleActivity:null]"));
    }

    @Test
    public void withTwoBannersBothNeighbouringPagesShowAPictureThatOpensItsPage() {
        home.onViewClicked(main.findViewById(R.id.ll_city_sel));
        SelectCityActivity cities = TestSession.open(SelectCityActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> cities.rvCity.getAdapter() != null);
        CircleTests.row(cities.rvCity, 2).performClick();
        assertEquals("北京市", home.tvCity.getText().toString());
        waitFor(() -> home.pointGroup.getChildCount() == 2);
        // Two banners still give three pager children, so the pages on both sides show a picture,
        // and each opens an article page.
        assertEquals(3, home.viewpager.getChildCount());
        assertEquals("[.BannerArticleActivity:null, .BannerArticleActivity:null, .BannerArticleActivity:null]", tapBanners());
    }

    @Test
    public void searchAndTheMallAskAGuestToLogInFirst() {
        // llBtn starts gone here, because the test signs no one in.
        assertEquals(View.GONE, home.llBtn.getVisibility());
        home.onViewClicked(main.findViewById(R.id.ll_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        home.onViewClicked(main.findViewById(R.id.rl_mall));
        // The mall refuses a guest with a toast and then starts the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelsListTheirNewsAndOpenEachKindOfItem() {
        // The news pager holds three channels.
        assertEquals(3, home.vpInfo.getAdapter().getCount());
        final RecyclerView all = (RecyclerView) home.vpInfo.getChildAt(0).findViewById(R.id.rv_info);
        waitFor(() -> all.getAdapter().getItemCount() == 5);
        CircleTests.row(all, 0).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("20002", video.getStringExtra("infoId"));
        // Pending main-thread work from the first tap is run before the next row is laid out and
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        CircleTests.row(all, 1).performClick();
        assertEquals(InfoDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        home.vpInfo.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // This relies on the pager holding its pages as children in position order once the third
        // page is shown.
        final RecyclerView second = (RecyclerView) home.vpInfo.getChildAt(2).findViewById(R.id.rv_info);
        waitFor(() -> second.getAdapter().getItemCount() == 2);
        CircleTests.row(second, 0).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("春季赛决赛直播", live.getStringExtra("title"));
    }

    @Test
    public void backFromACollapsedHeaderReopensItBeforeLeaving() {
        final RecyclerView all = (RecyclerView) home.vpInfo.getChildAt(0).findViewById(R.id.rv_info);
        waitFor(() -> all.getAdapter().getItemCount() == 5);
        ((HeaderPagerBehavior) ((CoordinatorLayout.LayoutParams) home.flHeader.getLayoutParams()).getBehavior()).closePager();
        assertEquals(View.VISIBLE, home.imgBack.getVisibility());
        assertEquals(View.GONE, home.flSearch.getVisibility());

        // The first back reopens the header and keeps the activity; only the second back finishes
        // it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, home.flSearch.getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
