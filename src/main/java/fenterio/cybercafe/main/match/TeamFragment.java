/*
 * Shows teams as swipeable pages, one TeamListFragment for each game type returned by
 * queryGameType, with a tab indicator and a popup tag list for moving between pages. Searching,
 * pull-to-refresh, a "create" event, changing page and choosing a city all end by asking the
 * current page's fragment to reload through getTeamList, using the last keyword and teamCityId.
 * The pages exist only after queryGameType succeeds. Until then, fragmentAdapter is null, and each
 * path checks for this before touching a page. The add button opens team creation for the current
 * page's game type, but only after the phone-binding check and the team-membership check pass.
 */
package fenterio.cybercafe.main.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.FragmentAdapter;
import fenterio.cybercafe.interfacetool.CustomTab;
import fenterio.cybercafe.interfacetool.Refreshable;
import fenterio.cybercafe.main.BaseFragment;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.SelectCityActivity;
import fenterio.cybercafe.main.user.BindPhoneActivity;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.retrofit.bean.GameTypeNew;
import fenterio.cybercafe.widget.window.MatchPopupWindow;

public class TeamFragment extends BaseFragment implements Refreshable.OnRefreshFinishedListener {

  @BindView(R.id.pop_anchor) Space popAnchor;
  @BindView(R.id.top_indicator) MagicIndicator topIndicator;
  @BindView(R.id.show_popup_btn) View showPopupBtn;
  @BindView(R.id.vp_team) ViewPager vpTeam;
  @BindView(R.id.et_search) EditText etSearch;
  @BindView(R.id.tv_location) TextView tvLocation;
  @BindView(R.id.srl_team) SwipeRefreshLayout srlTeam;

  /**
   * Tab titles, kept index-parallel to categoryItems and therefore to the pager pages: title i
   * belongs to page i.
   */
  private List<String> titleItems = new ArrayList<>();
  private List<GameTypeNew.GameBean> categoryItems = new ArrayList<>();
  private FragmentAdapter<TeamListFragment> fragmentAdapter;
  /**
   * Keyword from the latest childSearch; the city-result path reuses it rather than rereading the
   * search box.
   */
  private String keyword = "";

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_match_team;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // The team list starts with the base fragment's city. A city picked on this screen later
    // replaces teamCityId and teamCityName here only, without changing cityId.
    teamCityId = cityId;
    teamCityName = cityName;
    initView();
    super.onViewCreated(view, savedInstanceState);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventMatchMessage message) {
    // Only the "create" type is handled: the search box is cleared and the current page reloads
    // with an empty keyword.
    switch (message.getType()) {
      case "create":
        etSearch.setText("");
        childSearch();
        break;
      default:
        break;
    }
  }

  private void initView() {
    etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true, consuming the search action, only when a page exists to search; otherwise
        // the keyboard's default handling still runs.
        boolean b = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          if (fragmentAdapter != null && fragmentAdapter.getCount() > 0) {
            childSearch();
            b = true;
          }
        }
        return b;
      }
    });

    srlTeam.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        etSearch.setText("");
        // With no pages, childSearch loads nothing and no onRefreshFinished callback can arrive,
        // so the spinner must be stopped here or it would spin forever.
        if (fragmentAdapter == null || fragmentAdapter.getCount() == 0) {
          srlTeam.setRefreshing(false);
        }
        childSearch();
      }
    });

    // The location label starts from the stored "REAL_CITY_NAME" value, even though teamCityId
    // came from cityId.
    tvLocation.setText(spUtils.getString("REAL_CITY_NAME"));
  }

  @Override
  protected void initData() {
    queryGameType();
  }

  private void initViewPager() {
    List<TeamListFragment> fragments = new ArrayList<>();
    // Each fragment gets its game type id and member-count list, and reports back to
    // onRefreshFinished when its load ends.
    for (GameTypeNew.GameBean bean : categoryItems) {
      TeamListFragment fragment = TeamListFragment.newInstance(bean.getTypeId(), (ArrayList) bean.getTeamMemberNums());
      fragment.setOnRefreshFinishedListener(this);
      fragments.add(fragment);
    }

    fragmentAdapter = new FragmentAdapter<>(getChildFragmentManager(), fragments);
    vpTeam.setAdapter(fragmentAdapter);
    // Keeps up to five pages on each side of the current one alive, so swiping between nearby game
    // types does not recreate their fragments.
    vpTeam.setOffscreenPageLimit(5);

    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return titleItems.size();
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        CustomTab simpleTitle = new CustomTab(context);
        simpleTitle.setNormalColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
        simpleTitle.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
        simpleTitle.setText(titleItems.get(index));
        simpleTitle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A tab tap moves the pager. The page-change listener below then triggers the reload,
            // so the tab does not call childSearch itself.
            vpTeam.setCurrentItem(index);
          }
        });

        return simpleTitle;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(ContextCompat.getColor(context, R.color.zhu_se));
        return indicator;
      }
    });

    vpTeam.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int position) {
        // Switching page clears the keyword typed for the previous game type before loading the
        // new page.
        etSearch.setText("");
        childSearch();
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });

    topIndicator.setNavigator(commonNavigator);
    ViewPagerHelper.bind(topIndicator, vpTeam);

    showPopupBtn.setVisibility(View.VISIBLE);
  }

  private void childSearch() {
    keyword = getString(etSearch);
    if (fragmentAdapter != null && fragmentAdapter.getCount() > 0) {
      // The pager index is used directly as the adapter position, which works because pages were
      // added in categoryItems order.
      TeamListFragment fragment = fragmentAdapter.getItem(vpTeam.getCurrentItem());
      fragment.getTeamList(keyword, teamCityId);
    }
  }

  private MatchPopupWindow pop;
  /**
   * A new popup is built on every tap, anchored at popAnchor and listing the same titles as the
   * tabs.
   */
  @OnClick(R.id.show_popup_btn) public void showPopupWindow() {
    pop = new MatchPopupWindow(getActivity(), popAnchor, titleItems);
    pop.setTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Tag position equals page index. Selecting a different page fires onPageSelected and so
        // reloads it; selecting the page already shown does not.
        vpTeam.setCurrentItem(position);
        pop.hidePop();
        return false;
      }
    });
    pop.showPopup();
  }

  private void queryGameType() {
    addDisposable(getApiStores().queryGameType(partyId), new ApiCallback<GameTypeNew>() {
      @Override
      public void onSuccess(GameTypeNew model) {
        // Both lists are emptied, then categoryItems is replaced by the response's list and
        // titleItems is rebuilt from it, so each title lines up with its game. The view pager is
        // then built from these.
        categoryItems.clear();
        titleItems.clear();

        categoryItems = model.getGames();
        for (GameTypeNew.GameBean bean: categoryItems) {
          titleItems.add(bean.getName());
        }

        initViewPager();
      }
    });
  }

  /**
   * City chosen for the team list; it is null until onViewCreated copies the base city into it.
   */
  private String teamCityId;
  private String teamCityName;
  /**
   * Request code used to recognise the city picker's result in onActivityResult.
   */
  private static final int REQ_CODE_CITY = 101;
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results for other request codes, and cancelled picks, are ignored.
    if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_CITY) {
      teamCityName = data.getStringExtra("CITY_NAME");
      teamCityId = data.getStringExtra("CITY_ID");

      tvLocation.setText(teamCityName);
      if (fragmentAdapter != null && fragmentAdapter.getCount() > 0) {
        TeamListFragment fragment = fragmentAdapter.getItem(vpTeam.getCurrentItem());
        // Reloads the current page with the stored keyword, which may differ from the search box
        // text if it was edited without searching.
        fragment.getTeamList(keyword, teamCityId);
      }
    }
  }

  @OnClick({R.id.tv_location, R.id.iv_add}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_location:
        Intent intent = new Intent(getActivity(), SelectCityActivity.class);
        // JUST_SELECT asks the city picker to return a choice through the activity result instead
        // of doing anything else.
        intent.putExtra("JUST_SELECT", true);
        startActivityForResult(intent, REQ_CODE_CITY);
        break;

      case R.id.iv_add:
        // Without a bound phone, a dialog is shown whose button opens BindPhoneActivity, and
        // creation stops.
        if (!isPhoneBound) {
          showDialog("请先绑定手机号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              startActivity(BindPhoneActivity.class);
            }
          });
          return;
        }

        TeamListFragment fragment = fragmentAdapter != null ? fragmentAdapter.getItem(vpTeam.getCurrentItem()) : null;
        if (fragment != null) {
          int haveTeam = fragment.getHaveTeam();
          // A value of -1 stops silently and 1 shows an "already have a team" toast; any other
          // value goes on to open TeamCreateActivity.
          if (haveTeam == -1) return;
          if (haveTeam == 1) {
            showToast("您已有队伍");
            return;
          }

          // The creation screen gets the current page's game type id and member-count list.
          Bundle bundle = new Bundle();
          bundle.putString("GAME_ID", fragment.getTypeId());
          bundle.putParcelableArrayList("MEMBER_COUNT_LIST", fragment.getMemberNums());
          startActivity(TeamCreateActivity.class, bundle);
        }
        break;
    }
  }

  @Override
  public void onRefreshFinished() {
    srlTeam.setRefreshing(false);
  }
}
