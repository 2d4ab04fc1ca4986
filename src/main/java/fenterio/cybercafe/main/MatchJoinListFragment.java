/*
 * Fragment form of the message-match list. It first queries messages of type "7" for the party. On
 * success it posts an EventPerMessageNumber with a count of 0, then loads the matches for
 * messages. That result refills matchList, which backs a new adapter, and tapping a row opens
 * MatchMessageActivity with that match's id. Views come from the ButterKnife-bound fields.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.RecycleMatchAdapter;
import fenterio.cybercafe.model.EventPerMessageNumber;
import fenterio.cybercafe.model.Match;
import fenterio.cybercafe.model.Messages;
import fenterio.cybercafe.retrofit.ApiCallback;

public class MatchJoinListFragment extends BaseFragment {


    @BindView(R.id.rc_match)
    RecyclerView rcMatch;
    @BindView(R.id.tv_match_empty)
    TextView tvMatchEmpty;
    Unbinder unbinder;

    private Match match;
    private List<Match.MatchesBean> matchList = new ArrayList<>();
    private RecycleMatchAdapter adapter;

    /**
     * Runs first from initData. The match request is only started from this call's onSuccess, so
     * the list loads only after the messages query succeeds.
     */
    private void getQueryMessage() {
        addDisposable(getApiStores().getQueryMessage(partyId, "7", ""),
                new ApiCallback<Messages>() {

                    @Override
                    public void onSuccess(Messages model) {
                        // Posts a count of 0 under the team-message label before the match list is
                        // requested.
                        EventBus.getDefault().post(new EventPerMessageNumber("战队消息", 0));
                        getQueryMatchForMessage();
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.match_join_list_fragment;
    }


    private void getQueryMatchForMessage() {
        addDisposable(getApiStores().getQueryMatchForMessage(partyId),
                new ApiCallback<Match>() {

                    @Override
                    public void onSuccess(Match model) {
                        match = model;
                        // Refilled in place because the adapter is built over this same list; each
                        // non-empty result builds a new adapter.
                        matchList.clear();
                        matchList.addAll(match.getMatches());
                        if (matchList.size() != 0) {
                            recycleView();
                            rcMatch.setVisibility(View.VISIBLE);
                            tvMatchEmpty.setVisibility(View.GONE);
                        } else {
                            rcMatch.setVisibility(View.GONE);
                            tvMatchEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        getQueryMessage();
    }

    private void recycleView() {
        rcMatch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rcMatch.setHasFixedSize(true);
        // Uses the four-argument adapter constructor, so unlike the activity no display flags are
        // passed.
        adapter = new RecycleMatchAdapter(getActivity(), matchList, true, false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_match:
                        Intent intent = new Intent(getActivity(), MatchMessageActivity.class);
                        intent.putExtra("match_id", matchList.get(position).getMatchId());
                        startActivity(intent);
                        break;
                }
            }
        });
        rcMatch.setAdapter(adapter);
    }

}
