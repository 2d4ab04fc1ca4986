/*
 * Shows the matches tied to a person and opens a detail screen for the one tapped. Intent extras
 * choose the server path (matches for messages or the user's own matches), which flags the adapter
 * gets, and whose matches to load. GetMatchTask fetches and parses the list on a pool thread. On
 * the main thread it then refills matchList, rebuilds the adapter and switches between the list
 * and the empty label. GetMessagesTask runs when the screen is opened from messages or a push, and
 * it only reports failures. Each task field is set to null in its onPostExecute, so a non-null
 * field marks a request in flight and blocks starting a second one.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.RecycleMatchAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.match.TeamDetailActivity;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.Match;
import fenterio.cybercafe.model.Messages;

public class MatchJoinListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_head;
    private TextView tv_match_empty;
    private RecyclerView rc_match;
    private SwipeRefreshLayout sl_join_list;

    private GetMatchTask iGetMatchTask;
    private GetMessagesTask iGetMessagesTask;

    private Match match;
    private String message;
    private Messages messages;
    /**
     * Passed as the header flag to every server call and never changed in this class.
     */
    private boolean checkHeader = true;
    /**
     * Server path that GetMatchTask reads in onPreExecute; initData sets it before the first task
     * starts.
     */
    private String queryMatchType;
    /**
     * Backing list shared with the adapter; GetMatchTask clears and refills this same instance
     * rather than replacing it.
     */
    private List<Match.MatchesBean> matchList = new ArrayList<>();
    private RecycleMatchAdapter adapter;
    /**
     * When true, the message-match path is used, GetMessagesTask is started, and a tap opens
     * MatchMessageActivity instead of the team detail.
     */
    private boolean fromMessage = false;
    private String personId;

    private boolean showStatus = true;//显示状态
    /**
     * Given to the adapter in two argument slots, next to showStatus.
     */
    private boolean showInfo = true;


    @Override
    protected int getLayoutRes() {
        return R.layout.match_join_list;
    }

    @Override
    protected void initData() {
        fromMessage = getIntent().getBooleanExtra("fromMessage", false);
        showStatus = getIntent().getBooleanExtra("showStatus", true);
        showInfo = getIntent().getBooleanExtra("showInfo", true);
        personId = getIntent().getStringExtra("personId");
        // A missing or empty extra falls back to the logged-in partyId, so by default the user's
        // own matches are listed.
        if (TextUtils.isEmpty(personId)) {
            personId = partyId;
        }

        // Views must be bound before GetMatchTask starts, because its onPreExecute touches the
        // list, the empty label and the refresh layout.
        initView();
        if (fromMessage) {
            queryMatchType = "/match/queryMatchForMessage";
        } else {
            queryMatchType = "/match/queryUserMatch";
        }

        // The null check allows one match request at a time; onPostExecute clears the field again.
        if (iGetMatchTask == null) {
            iGetMatchTask = new GetMatchTask();
            iGetMatchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (fromMessage && iGetMessagesTask == null) {
            iGetMessagesTask = new GetMessagesTask();
            iGetMessagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A launch from a push starts a message request on resume, but the field check skips it
        // while the request from initData still holds the field.
        if (this.getIntent().getBooleanExtra("fromPush", false) && iGetMessagesTask == null) {
            iGetMessagesTask = new GetMessagesTask();
            iGetMessagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_match_empty = (TextView) findViewById(R.id.tv_match_empty);
        tv_head.setText(getString(R.string.match_list));
        rc_match = (RecyclerView) findViewById(R.id.rc_match);
        sl_join_list = (SwipeRefreshLayout) findViewById(R.id.sl_join_list);
        // Pull-to-refresh is switched off, so only GetMatchTask shows or hides the spinner.
        sl_join_list.setEnabled(false);
    }

    /**
     * Called after each non-empty load, so every successful reload builds a new adapter over the
     * same matchList.
     */
    void recycleView() {
        rc_match.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rc_match.setHasFixedSize(true);
        adapter = new RecycleMatchAdapter(this, matchList, true, false, showInfo, showStatus, showInfo);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_match:
                        // From messages, a tap opens that match's message list. Otherwise the team
                        // detail opens with request code 1, which onActivityResult checks before
                        // reloading.
                        if (fromMessage) {
                            Intent intent = new Intent(MatchJoinListActivity.this, MatchMessageActivity.class);
                            intent.putExtra("match_id", matchList.get(position).getMatchId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MatchJoinListActivity.this, TeamDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("MATCH_ID", matchList.get(position).getMatchId());
                            bundle.putString("TEAM_ID", matchList.get(position).getTeamId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                        break;
                }
            }
        });
        rc_match.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the team detail reloads the list, and only when no match request
        // is running.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (iGetMatchTask == null) {
                iGetMatchTask = new GetMatchTask();
                iGetMatchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries messages of type "7" for the party and stores the parsed result in the activity
     * field messages; the user sees only failures.
     */
    private class GetMessagesTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        String act;
        Gson gson = new Gson();
        String[] aResult;
        String errorString;
        /**
         * Stays 200 unless the parsed body carries another code; 401 then posts Error401Event.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {
            act = "/message/queryMessage";
            params.put("partyId", partyId);
            params.put("messageType", "7");
            params.put("timestamp", "");
        }


        @Override
        protected String doInBackground(String... params) {
            aResult = comFunction.getAllFromServer_G(MatchJoinListActivity.this, this.params
                    , act, checkHeader, userLoginId, accessToken);
            // Only a "200" status is parsed. A body code other than 200 becomes errorString, using
            // the body message or a fixed fallback text. For "500" or "net_error" the second slot
            // is the error text. Any other status leaves errorString null and parses nothing.
            if (aResult[0] != null && "200".equals(aResult[0])) {
                messages = gson.fromJson(aResult[1], Messages.class);
                if (messages.getCode() != 200) {
                    message = messages.getMessage();
                    code = messages.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(aResult[0]) || "net_error".equals(aResult[0])) {
                errorString = aResult[1];
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first so the retry below, or a later onResume, can start a new task.
            iGetMessagesTask = null;
            if (errorString == null) {
                // No error and still nothing parsed, for example after an unlisted status, starts
                // another request.
                if (messages == null) {
                    iGetMessagesTask = new GetMessagesTask();
                    iGetMessagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                comFunction.toastMsg(errorString, MatchJoinListActivity.this);
                // A 401 is broadcast on the EventBus after the toast is shown.
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    /**
     * Loads matches from queryMatchType for partyId and personId, and drives the list, the empty
     * label and the spinner.
     */
    private class GetMatchTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        String act;
        Gson gson = new Gson();
        String[] aResult;
        String errorString;
        int code = 200;

        @Override
        protected void onPreExecute() {
            act = queryMatchType;
            params.put("partyId", partyId);
            params.put("personId", personId);
            // Both views stay hidden while loading, so after a failed request neither the old list
            // nor the empty label is shown.
            rc_match.setVisibility(View.GONE);
            tv_match_empty.setVisibility(View.GONE);
            sl_join_list.setRefreshing(true);
        }


        @Override
        protected String doInBackground(String... params) {
            aResult = comFunction.getAllFromServer_G(MatchJoinListActivity.this, this.params
                    , act, checkHeader, userLoginId, accessToken);
            // Same status handling as GetMessagesTask, except that the local message shadows the
            // activity field, which this task leaves unchanged.
            if (aResult[0] != null && "200".equals(aResult[0])) {
                match = gson.fromJson(aResult[1], Match.class);
                if (match.getCode() != 200) {
                    String message = match.getMessage();
                    code = match.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(aResult[0]) || "net_error".equals(aResult[0])) {
                errorString = aResult[1];
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before any branch so the retry here and onActivityResult can start a fresh
            // task.
            iGetMatchTask = null;
            sl_join_list.setRefreshing(false);
            if (errorString == null) {
                // match is an activity field that this task never resets. Once one load has
                // succeeded, a later response with an unlisted status redraws the earlier list
                // instead of retrying.
                if (match == null) {
                    iGetMatchTask = new GetMatchTask();
                    iGetMatchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    matchList.clear();
                    matchList.addAll(match.getMatches());
                    // The adapter is only built for a non-empty list; an empty result shows the
                    // empty label instead.
                    if (matchList.size() != 0) {
                        recycleView();
                        rc_match.setVisibility(View.VISIBLE);
                        tv_match_empty.setVisibility(View.GONE);
                    } else {
                        rc_match.setVisibility(View.GONE);
                        tv_match_empty.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                comFunction.toastMsg(errorString, MatchJoinListActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
