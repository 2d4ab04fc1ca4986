/*
 * Shows the paged recruit list of one match and lets the user open an invitation for a listed
 * player. initData reads matchId and teamId from the intent and starts a GetWallDetailTask. The
 * task posts "/match/queryRecruitList" with the current pageNumber and, back on the UI thread,
 * either replaces or appends to items. The first successful result builds the adapter and the
 * refresh and scroll listeners. iGetWallDetailTask is non-null while a request runs, and that is
 * what keeps initData, pull-to-refresh and end-of-list paging from starting a second request at
 * the same time.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.RecycleMatchWallAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.MatchWallDetail;

/**
 * 功能：赛事招募墙详情页
 */
public class MatchWallDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_head;
    private TextView tv_empty;
    private LinearLayout ll_back;
    private SwipeRefreshLayout srl_intro;
    private RecyclerView rv_intro;
    private RecycleMatchWallAdapter adapter;
    private GetWallDetailTask iGetWallDetailTask;
    private boolean checkHeader = true;
    private MatchWallDetail matchWallDetail;
    private int pageNumber = 1;
    private int pageSize = 20;
    private String message;
    private String matchId;
    private String teamId;
    private int lastVisibleItem = 0;
    /**
     * True means the next successful result is appended to items rather than replacing them. It is
     * cleared after each successful or failed result.
     */
    private boolean isLoad = false;
    private boolean haveTeam = false;
    private int personPosition;
    private List<MatchWallDetail.RecruitsBean> items = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.match_wall_detail;
    }

    @Override
    protected void initData() {
        matchId = getIntent().getStringExtra("matchId");
        teamId = getIntent().getStringExtra("teamId");
        // An empty teamId means the user has no team, and then item taps only show a toast instead
        // of opening the invitation screen.
        if (teamId.equals("")){
            haveTeam = false;
        }else{
            haveTeam = true;
        }
        initView();

        // The refresh spinner is turned on here before the task starts, and onPostExecute turns it
        // off.
        if (iGetWallDetailTask == null) {
            srl_intro.setRefreshing(true);
            iGetWallDetailTask = new GetWallDetailTask();
            iGetWallDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initView(){
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("招募墙");

        tv_empty = (TextView) findViewById(R.id.tv_empty);
        rv_intro = (RecyclerView) findViewById(R.id.rv_intro);
        srl_intro = (SwipeRefreshLayout) findViewById(R.id.srl_intro);
    }

    /**
     * Runs once, from the first successful onPostExecute, because adapter is null only until then;
     * later results just notify the adapter.
     */
    private void recyclerView(){
        srl_intro.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is running is ignored. pageNumber goes back to 1 and
                // isLoad stays false, so the result replaces items instead of adding to them.
                if (iGetWallDetailTask == null) {
                    pageNumber = 1;
                    iGetWallDetailTask = new GetWallDetailTask();
                    iGetWallDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        adapter = new RecycleMatchWallAdapter(this, items);
        adapter.setOnItemClickListener(new RecycleMatchWallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String playerId) {
                // Tapping your own entry, or tapping when haveTeam is false, only shows a toast;
                // otherwise MatchInviteActivity opens with matchId, teamId and the tapped
                // playerId.
                if(partyId.equals(playerId)){
                    comFunction.toastMsg("您无法邀请自己",MatchWallDetailActivity.this);
                }else{
                    if(!haveTeam){
                        comFunction.toastMsg("您暂无战队",MatchWallDetailActivity.this);
                    }else{
                        personPosition = position;
                        startActivity(new Intent(MatchWallDetailActivity.this, MatchInviteActivity.class)
                                .putExtra("matchId", matchId)
                                .putExtra("teamId", teamId)
                                .putExtra("playerId", playerId));
                    }
                }
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_intro.setLayoutManager(layoutManager);
        rv_intro.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // matchWallDetail holds the most recent successful response. With totalPages
                    // 3 and pageNumber 3, nothing more is requested.
                    if (matchWallDetail.getPages().getTotalPages() > pageNumber) {
                        // 判断是否滑动到了最后一个item
                        if (lastVisibleItem + 1 == adapter.getItemCount()) {
                            // pageNumber is raised before the task starts because onPreExecute
                            // copies it into params; for example page 2 becomes 3, and
                            // onPostExecute lowers it back to 2 if that request reports an error.
                            if (iGetWallDetailTask == null) {
                                pageNumber++;
                                isLoad = true;
                                iGetWallDetailTask = new GetWallDetailTask();
                                iGetWallDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 找到当前最后一个可见的item的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        rv_intro.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * onPreExecute builds the request on the UI thread, doInBackground fetches and parses it, and
     * onPostExecute applies the outcome to items and the views.
     */
    private class GetWallDetailTask extends AsyncTask<String, Void, String> {
        String act;
        String errorString;
        Map params = new HashMap();
        private Gson gson;
        /**
         * Stays 200 unless the server's JSON reports its own error code; a 401 there also posts
         * Error401Event.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {
            act = "/match/queryRecruitList";
            gson = new Gson();

            srl_intro.setRefreshing(true);
            // 查询招募列表
            params.put("partyId", partyId); // 用户id
            params.put("matchId", matchId);
            params.put("pageSize", pageSize); //分页参数
            params.put("pageNumber", pageNumber);
            params.put("cityId", cityId); //城市ID
        }

        @Override
        protected String doInBackground(String... strings) {
            String[] gets = comFunction.getAllFromServer_G(MatchWallDetailActivity.this, params, act, checkHeader, userLoginId, accessToken);
            // gets[0] holds the request status and gets[1] the body or error text; the parsed JSON
            // code must also be 200 before the result is accepted.
            if (gets[0] != null && "200".equals(gets[0])) {
                //Get数据成功
                MatchWallDetail detail = gson.fromJson(gets[1], MatchWallDetail.class);
                if (detail.getCode() != 200) {
                    message = detail.getMessage();
                    code = detail.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                } else {
                    // Stored on the activity, so the scroll listener can read
                    // getPages().getTotalPages() from the latest successful page.
                    matchWallDetail = detail;
                }
            } else if ("500".equals(gets[0]) || "net_error".equals(gets[0])) {
                errorString = gets[1];
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // The guard is cleared first so that the retry below, a pull-to-refresh or the next
            // page load can start a new task.
            iGetWallDetailTask = null;
            srl_intro.setRefreshing(false);
            if (errorString == null) {
                // With no error and no stored response yet, the same request is simply issued
                // again.
                if (matchWallDetail == null){
                    iGetWallDetailTask = new GetWallDetailTask();
                    iGetWallDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    if (!isLoad) {
                        items.clear();
                    }
                    isLoad = false;
                    items.addAll(matchWallDetail.getRecruits());
                    // The empty view counts every page loaded so far, so it shows only when the
                    // whole list is empty.
                    if(items.size()==0){
                        rv_intro.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }else{
                        rv_intro.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                    }
                    if (adapter == null) {
                        recyclerView();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

            } else {
                // This reverts the page increment from the scroll listener, so the next scroll to
                // the end asks for the same page again.
                if (isLoad) {
                    pageNumber--;
                    isLoad = false;
                }
                comFunction.toastMsg(errorString, MatchWallDetailActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }

        }
    }
}
