/*
 * Lists the partners for one match page by page, and lets the user accept an invite or a join
 * request by tapping a row. getQueryPartnerList appends each page to messageList for the match id
 * taken from the intent. It builds the adapter and scroll listener on the first non-empty page and
 * only notifies the adapter after that. The scroll listener asks for the next page when scrolling
 * stops on the last row and more pages remain. A tap stores the row's party, team and position,
 * then posts either the invite agreement or the join, and on success marks that player's rows and
 * posts EventWall.
 */
package fenterio.cybercafe.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.RecycleMatchMessageAdapter;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventWall;
import fenterio.cybercafe.model.MatchMessage;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

public class MatchMessageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_head;
    private RecyclerView rc_team_message;
    private TextView tv_match_message_empty;
    private SwipeRefreshLayout sl_match_message;

    private String matchId;
    private String friendId;
    private String teamId;
    private String positionId;

    /**
     * Page counter starting at 1; only the scroll listener raises it, just before requesting the
     * next page.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Updated on every scroll and read when scrolling stops, to detect that the last row is
     * visible.
     */
    private int lastVisibleItem;

    private MatchMessage matchMessage;
    private List<MatchMessage.PartnerBean> messageList = new ArrayList<>();
    private RecycleMatchMessageAdapter adapter;
    private boolean isInvited = false;


    @Override
    protected int getLayoutRes() {
        return R.layout.match_team_message;
    }

    @Override
    protected void initData() {
        matchId = getIntent().getStringExtra("match_id");
        initView();
        getQueryPartnerList();
    }

    void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.match_message_head));
        rc_team_message = (RecyclerView) findViewById(R.id.rc_team_message);
        tv_match_message_empty = (TextView) findViewById(R.id.tv_match_message_empty);
        sl_match_message = (SwipeRefreshLayout) findViewById(R.id.sl_match_message);
        sl_match_message.setEnabled(false);
    }

    void recyclerView() {

        adapter = new RecycleMatchMessageAdapter(this, messageList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(MatchMessageActivity.this, LinearLayoutManager.VERTICAL, false);
        rc_team_message.setLayoutManager(layoutManager);
        rc_team_message.setHasFixedSize(false);
        adapter.setOnItemClickListener(new RecycleMatchMessageAdapter.onItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                // postCdkExchange and postJoinTeam read these fields to build their request body.
                friendId = messageList.get(position).getPartyId();
                teamId = messageList.get(position).getTeamId();
                positionId = messageList.get(position).getPositionId();
                // A joinWay of "invite" in any letter case goes to the agree-invite call; any
                // other value goes to the join-team call.
                isInvited = messageList.get(position).getJoinWay().equalsIgnoreCase("invite");

                if (isInvited) {
                    postCdkExchange();
                } else {
                    postJoinTeam();
                }
            }
        });
        rc_team_message.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 rows loaded, the last visible index is 19 and 19 + 1 == 20.
                // Since totalPages 3 > pageNumber 1, page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1) == adapter.getItemCount()) {
                    // matchMessage is already set here, because this listener is only attached
                    // from onSuccess after the assignment; it holds the latest page's totals.
                    if (matchMessage.getPages().getTotalPages() > pageNumber) {
                        pageNumber++;
                        getQueryPartnerList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        rc_team_message.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Sends the current pageNumber, a page size of 20 and an empty third filter argument.
     */
    private void getQueryPartnerList() {
        addDisposable(apiStores().getQueryPartnerList(partyId, matchId, "", pageNumber, pageSize),
                new ApiCallback<MatchMessage>() {
                    @Override
                    public void onSuccess(MatchMessage model) {
                        matchMessage = model;
                        // Each page is appended and never replaces earlier rows, so the list grows
                        // across pages.
                        messageList.addAll(matchMessage.getPartnerList());

                        if (messageList.size() == 0) {
                            rc_team_message.setVisibility(View.GONE);
                            tv_match_message_empty.setVisibility(View.VISIBLE);
                        } else {
                            rc_team_message.setVisibility(View.VISIBLE);
                            tv_match_message_empty.setVisibility(View.GONE);
                            // The adapter and scroll listener are created once, on the first
                            // non-empty page; later pages only refresh it.
                            if (adapter == null) {
                                recyclerView();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }

    /**
     * Agrees to an invite using the tapped row's team, player and position, with status ENABLED.
     */
    private void postCdkExchange() {
        Map map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("teamId", teamId);
        map.put("playerId", friendId);
        map.put("positionId", positionId);
        map.put("status", "ENABLED");
        final String playerId = friendId;
        addDisposable(apiStores().postAgreeInvited(ConvertUtils.ApiBody(map)),
                new ApiCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult model) {
                        // Every row whose partyId equals friendId is set to status 1. friendId is
                        // captured when the request is sent, so a later tap does not change which
                        // rows are marked.
                        for (MatchMessage.PartnerBean partnerBean : messageList) {
                            if (playerId.equals(partnerBean.getPartyId())) {
                                messageList.get(messageList.indexOf(partnerBean)).setStatus(1);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventWall());
                    }
                });
    }

    /**
     * Same body and success handling as postCdkExchange, but sent to the join-team endpoint.
     */
    private void postJoinTeam() {

        Map map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("teamId", teamId);
        map.put("playerId", friendId);
        map.put("positionId", positionId);
        map.put("status", "ENABLED");
        final String playerId = friendId;
        addDisposable(apiStores().postJoinTeam(ConvertUtils.ApiBody(map)),
                new ApiCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult model) {
                        for (MatchMessage.PartnerBean partnerBean : messageList) {
                            if (playerId.equals(partnerBean.getPartyId())) {
                                messageList.get(messageList.indexOf(partnerBean)).setStatus(1);
                            }
                        }
                        // The refresh runs after the loop has marked every matching row, and
                        // EventWall is posted after it.
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventWall());
                    }
                });
    }

}
