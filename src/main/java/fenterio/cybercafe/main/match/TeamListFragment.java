/*
 * Shows a paged list of teams for one type id, fetched from the server with the party id, a name
 * keyword and a city id, and keeps the list in step with team-quit events. onViewCreated reads the
 * type id and member-count list from the arguments that newInstance set, then loads page 1. The
 * adapter's load-more callback advances pageNumber and calls getTeamList again with the stored
 * keyword and city. getTeamList starts paging over when either filter changes, each response
 * updates haveTeam and the rows through DataLoadUtils, and an outside listener is told in onFinish
 * once each request ends.
 */
package fenterio.cybercafe.main.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.match.TeamAdapter;
import fenterio.cybercafe.interfacetool.RecyclerViewDivider;
import fenterio.cybercafe.interfacetool.Refreshable;
import fenterio.cybercafe.main.BaseFragment;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.Team;
import fenterio.cybercafe.model.match.TeamMemberNum;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.CollectionUtils;
import fenterio.cybercafe.utils.DataLoadUtils;
import fenterio.cybercafe.utils.DisplayUtils;
import fenterio.cybercafe.utils.KeyboardUtils;

/**
 * Description: 战队列表Fragment
 */

public class TeamListFragment extends BaseFragment {
    /**
     * Argument keys that newInstance writes and onViewCreated reads back.
     */
    static final String KEY_TYPE_ID = "TYPE_ID";
    static final String KEY_MEMBER_COUNT_LIST = "MEMBER_COUNT_LIST";
    private TeamAdapter adapter;
    private String typeId;

    private int pageSize = 20;
    private int pageNumber = 1;
    private String teamCityId;
    /**
     * -1 until the first response arrives; after that it holds the server's haveTeam value, and it
     * is set to 0 when a listed team is quit.
     */
    private int haveTeam = -1;
    private ArrayList<TeamMemberNum> memberNums;
    /**
     * Starts empty, so a first search with an empty key does not count as a keyword change.
     */
    private String keyword = "";

    private Refreshable.OnRefreshFinishedListener onRefreshFinishedListener;

    /**
     * Puts the type id and the member-count list in the argument bundle, so they survive
     * re-creation of the fragment and are read in onViewCreated.
     */
    public static TeamListFragment newInstance(String typeId,
                                               ArrayList<TeamMemberNum> memberNums) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE_ID, typeId);
        bundle.putParcelableArrayList(KEY_MEMBER_COUNT_LIST, memberNums);
        TeamListFragment fragment = new TeamListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Acts only on enabled "quit" messages by removing the row whose team id equals the message
     * id. For example, with rows A, B and C and message id B, index 1 is removed. The empty view
     * is shown once no rows are left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMatchMessage message) {
        switch (message.getType()) {
            case "quit":
                if (message.isEnable()) {
                    int index = -1;
                    for (Team.TeamBean teamBean : adapter.getData()) {
                        if (teamBean.getTeamId().equals(message.getId())) {
                            index = adapter.getData().indexOf(teamBean);
                            break;
                        }
                    }
                    // Only a team that is in this list resets haveTeam to 0; a quit for a team not
                    // shown leaves it unchanged.
                    if (index >= 0) {
                        haveTeam = 0;
                        adapter.remove(index);
                    }
                    if (CollectionUtils.isEmpty(adapter.getData())) {
                        DataLoadUtils.setEmptyView(adapter, emptyView);
                    }
                }
                break;
        }
    }

    @BindView(R.id.rv_team)
    RecyclerView rvTeam;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_match_team_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments are read first so that typeId is set before the first request sends it.
        memberNums = getArguments().getParcelableArrayList(KEY_MEMBER_COUNT_LIST);
        typeId = getArguments().getString(KEY_TYPE_ID);
        // Starts from the cityId held by BaseFragment; a later search with another city replaces
        // it.
        teamCityId = cityId;
        // initView must run before getTeamList, which uses the adapter it creates.
        initView();
        super.onViewCreated(view, savedInstanceState);
        getTeamList(keyword, teamCityId);
    }

    private void initView() {
        adapter = new TeamAdapter(this, new ArrayList<>());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the next page with unchanged filters; getTeamList resets pageNumber only
                // when key or city differ from the stored ones.
                pageNumber++;
                getTeamList(keyword, teamCityId);
            }
        }, rvTeam);
        // Asks for the next page once the list scrolls to within two items of its end.
        adapter.setPreLoadNumber(2);
        rvTeam.setLayoutManager(new LinearLayoutManager(getActivity()));
        initEmptyView(rvTeam, "暂无战队", DisplayUtils.dp2px(300));
        rvTeam.setAdapter(adapter);
        rvTeam.addItemDecoration(new RecyclerViewDivider.Builder().setLeft(DisplayUtils.dp2px(16))
                .setEndOffset(1).build());
    }

    /**
     * 搜索相关数据
     *
     * @param key
     */
    protected void getTeamList(String key, String cityId) {
        // Null filters are treated as empty strings, so both the comparison below and the request
        // get a value.
        if (key == null) {
            key = "";
        }
        if (cityId == null) {
            cityId = "";
        }
        KeyboardUtils.hideSoftInput(getActivity());
        // A new keyword or city starts over at page 1 and turns load-more back on, since it may
        // have been turned off after an earlier last page. For example, searching "abd" while on
        // page 3 of "abc" sends pageNumber 1.
        if (!key.equals(keyword) || !cityId.equals(teamCityId)) {
            keyword = key;
            teamCityId = cityId;
            pageNumber = 1;
            adapter.setEnableLoadMore(true);
        }
        Map<String, Object> map = new HashMap<>();
        // pageNumber counts from 1, and pageSize stays at 20.
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("partyId", partyId);
        map.put("teamName", key);
        map.put("typeId", typeId);
        map.put("cityId", cityId);
        addDisposable(getApiStores().getQueryTeamList(map),
                new ApiCallback<Team>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (onRefreshFinishedListener != null) {
                            onRefreshFinishedListener.onRefreshFinished();
                        }
                    }

                    @Override
                    public void onSuccess(Team model) {
                        // loadData gets the page just requested and the server's total page count,
                        // and uses them to decide how to show the rows.
                        haveTeam = model.getHaveTeam();
                        DataLoadUtils.loadData(adapter, model.getTeamList(),
                                pageNumber, model.getPages().getTotalPages(), emptyView);
                    }
                });
    }

    /**
     * Never returns null: a missing type id comes back as an empty string.
     */
    public String getTypeId() {
        return typeId == null ? "" : typeId;
    }

    public int getHaveTeam() {
        return haveTeam;
    }

    public ArrayList<TeamMemberNum> getMemberNums() {
        return memberNums;
    }

    public void setOnRefreshFinishedListener(Refreshable.OnRefreshFinishedListener onRefreshFinishedListener) {
        this.onRefreshFinishedListener = onRefreshFinishedListener;
    }
}
