/*
 * Shows a list of matches fetched from the server, filtered by a type id from the fragment
 * arguments and a city id read from `spUtils`. `onViewCreated` binds the views and reads the
 * arguments. Every `onResume` calls `getQueryMatch`, whose success callback refills the shared
 * `items` list, switches between the empty text and the list, and builds a new adapter through
 * `recyclerView()`. The `gotoMatchDetail` flag decides where tapping a row leads: to the match
 * detail or a web page, or else to the match wall detail. `goTop` scrolls back to the first row
 * once the list view exists.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.adapter.RecycleMatchAdapter;
import fenterio.cybercafe.model.Match;
import fenterio.cybercafe.retrofit.ApiCallback;

public class MatchFragment extends BaseFragment {
    /**
     * Defaults to true and is replaced from the arguments in onViewCreated; it is read both when
     * the adapter is built and when a row is tapped.
     */
    private boolean isGotoMatchDetail = true;
    private RecycleMatchAdapter adapter;
    /**
     * Backing list shared by getQueryMatch, the adapter and the click handler; the click handler
     * indexes it by the adapter position.
     */
    private List<Match.MatchesBean> items = new ArrayList<>();
    private String queryTypeId;
    private Match match;
    private RecyclerView rv_match;
    private TextView tv_match_empty;
    private SwipeRefreshLayout srl_match;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_match = (RecyclerView) view.findViewById(R.id.rv_match);
        tv_match_empty = (TextView) view.findViewById(R.id.tv_match_empty);
        srl_match = (SwipeRefreshLayout) view.findViewById(R.id.srl_match);
        // Pull-to-refresh is off, so the list reloads only through onResume.
        srl_match.setEnabled(false);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle; a missing "typeId" leaves queryTypeId null, and that null is passed to
        // the query.
        queryTypeId = getArguments().getString("typeId");
        isGotoMatchDetail = getArguments().getBoolean("gotoMatchDetail", true);
    }

    @Override
    protected void initData() {

    }


    @Override
    public int getLayoutRes() {
        return R.layout.match_main_fragment_item;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a detail screen reloads the list.
        getQueryMatch();
    }

    private void recyclerView() {
        // A fresh adapter is built after each successful load and bound to the same items list.
        adapter = new RecycleMatchAdapter(getActivity(), items, isGotoMatchDetail, true, isGotoMatchDetail);
        rv_match.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_match.setHasFixedSize(true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_match:
                        // The position comes straight from the adapter, which was given items, so
                        // it indexes the same list.
                        Match.MatchesBean bean = items.get(position);
                        if (isGotoMatchDetail) {
                            Bundle bundle = new Bundle();
                            bundle.putString("match_id", bean.getMatchId());
                            bundle.putString("url", bean.getLiveUrl());
                            bundle.putString("title", bean.getTitle());
                            // A row with an empty or null live URL opens the native detail screen,
                            // and one with a URL opens WebActivity; both get the same three
                            // extras.
                            if (TextUtils.isEmpty(bean.getLiveUrl())) {
                                startActivity(MatchDetailNewActivity.class, bundle);
                            } else {
                                startActivity(WebActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            // This branch uses the keys "teamId" and "matchId", unlike the
                            // "match_id" key used above.
                            bundle.putString("teamId", items.get(position).getTeamId());
                            bundle.putString("matchId", items.get(position).getMatchId());
                            startActivity(new Intent(getActivity(), MatchWallDetailActivity.class).putExtras(bundle));
                        }
                        break;
                    case R.id.btn_join:
                        // The join button acts only when getHaveRecruitWall() is 0; any other
                        // value makes the tap do nothing.
                        if (items.get(position).getHaveRecruitWall() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("matchId", items.get(position).getMatchId());
                            startActivity(MatchPostToWallActivity.class, bundle);
                        }
                        break;

                }
            }
        });
        rv_match.setAdapter(adapter);
    }

    public void goTop() {
        // rv_match is null until onViewCreated runs, so an early call does nothing.
        if (rv_match != null) {
            rv_match.scrollToPosition(0);
        }
    }

    /**
     * 获取赛事列表
     */
    private void getQueryMatch() {
        addDisposable(getApiStores().queryMatch(partyId, 1, 20, queryTypeId, spUtils.getString("fenterio_address_cityId")),
                new ApiCallback<Match>() {
                    @Override
                    public void onSuccess(Match model) {
                        match = model;
                        // On a null or empty result only the visibility changes; items and the old
                        // adapter are left as they were.
                        if (match.getMatches() == null || match.getMatches().size() == 0) {
                            tv_match_empty.setVisibility(View.VISIBLE);
                            rv_match.setVisibility(View.GONE);
                        } else {
                            items.clear();
                            items.addAll(match.getMatches());
                            if (items.size() == 0) {
                                tv_match_empty.setVisibility(View.VISIBLE);
                                rv_match.setVisibility(View.GONE);
                            } else {
                                tv_match_empty.setVisibility(View.GONE);
                                rv_match.setVisibility(View.VISIBLE);
                            }
                            recyclerView();
                        }
                    }

                });
    }


}
