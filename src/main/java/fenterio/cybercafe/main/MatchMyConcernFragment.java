/*
 * Loads the matches the current party follows and shows them in a vertical list, or shows an
 * empty-state label when there are none. initData starts the request. Its success callback refills
 * the shared items list, then either builds the adapter on the first non-empty result or notifies
 * the existing adapter. Tapping a row's match area opens the match detail screen with that row's
 * match id.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.adapter.RecycleMatchAdapter;
import fenterio.cybercafe.model.Match;
import fenterio.cybercafe.retrofit.ApiCallback;

/**
 * 我关注的比赛
 */
public class MatchMyConcernFragment extends BaseFragment {

    /**
     * The adapter is built on this same list, so refilling it in place and calling
     * notifyDataSetChanged updates the rows without creating a new adapter.
     */
    private List<Match.MatchesBean> items = new ArrayList<>();
    private Match match;
    private RecycleMatchAdapter adapter;

    @BindView(R.id.rv_match)
    RecyclerView rvMatch;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @Override
    protected int getLayoutRes() {
        return R.layout.match_my_concern;
    }

    @Override
    protected void initData() {
        getQueryMatchConcerned();
    }

    /**
     * Called only from the success callback, when a non-empty result arrives and no adapter exists
     * yet, so the adapter and its click listener are created once.
     */
    void recyclerView() {
        adapter = new RecycleMatchAdapter(getActivity(), items);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_match:
                        Bundle bundle = new Bundle();
                        // position indexes items directly; it matches the adapter's row order
                        // because the adapter reads this same list.
                        bundle.putString("match_id", items.get(position).getMatchId());

                        startActivity(MatchDetailNewActivity.class, bundle);
                        break;
                }
            }
        });

        rvMatch.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMatch.setAdapter(adapter);

    }

    /**
     * 个人查询我已关注的比赛
     */
    private void getQueryMatchConcerned() {
        addDisposable(getApiStores().getQueryMatchConcerned(partyId), new ApiCallback<Match>() {
            @Override
            public void onSuccess(Match model) {
                match = model;
                items.clear();
                items.addAll(match.getMatches());
                // An empty result swaps the list for the empty-state label. The adapter is neither
                // created nor notified in that branch.
                if (items.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvMatch.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvMatch.setVisibility(View.VISIBLE);
                    if (adapter == null) {
                        recyclerView();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

}
