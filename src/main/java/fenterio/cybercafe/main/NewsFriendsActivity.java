/*
 * Shows a paged list of either the user's fans or the people they follow, picked by the "type"
 * intent extra ("F" or "C"), and lets a tap follow or unfollow the tapped person. GetListTask
 * fetches each page from "/sociality/queryFriendList" and fills items. PostDoTask posts the follow
 * or unfollow action and flips that item's concern flag. Each task field stays non-null while its
 * request runs, and every trigger checks it first, so at most one of each kind runs at a time. The
 * RecyclerView adapter, pull-to-refresh and scroll paging are wired only after the first list load
 * succeeds.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.RecycleNewsFriendsAdapter;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.model.FriendLists;

public class NewsFriendsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Non-null only while a list request runs. Refresh, scroll paging and initData all check it
     * before starting one, and onPostExecute sets it back to null.
     */
    private GetListTask iGetListTask;
    private SwipeRefreshLayout refresh_layout;
    /**
     * Non-null only while a follow or unfollow request runs, so a tap made during that time starts
     * no second request.
     */
    private PostDoTask iPostDoTask;
    //联网Json需要数据
    private boolean checkHeader=true;
    /**
     * isLoad marks an append of the next page and isRefresh marks a pull-to-refresh; GetListTask
     * reads both to decide whether to clear items. isFans and isConcern come from the intent type.
     */
    private boolean isLoad=false,isRefresh = false,isFans = false, isConcern = false;
    /**
     * pageNumber is 1-based and is read by GetListTask when it starts. lastVisibleItem is kept up
     * to date by onScrolled. clickPosition is the index of the last tapped item.
     */
    private int pageSize=20,pageNumber=1,lastVisibleItem = 1,clickPosition;
    /**
     * Holds the last parsed list response. It is written on the background thread, and the scroll
     * listener reads its total page count.
     */
    private FriendLists friendLists;
    private CommonResult commonResult;
    /**
     * friendId and doType are set by a tap before PostDoTask starts. Its onPreExecute reads them
     * to build the request.
     */
    private String  message,queryType,friendId,doType;
    // 各种组件
    private RecyclerView rv_friends;
    private List<FriendList> items = new ArrayList<>();
    private RecycleNewsFriendsAdapter adapter;
    private LinearLayout ll_back;
    private TextView tv_head;

    @Override
    protected int getLayoutRes(){
        return R.layout.circle_newsfriend;
    }

    /**
     * True only if the tapped index is still inside items and still holds the same partyId.
     * Example: a tap on position 5 for party A, then a refresh that puts party B at 5, gives
     * false, so the flag is not changed on the wrong row.
     */
    private boolean isClickedItem() {
        return clickPosition < items.size() && TextUtils.equals(friendId, items.get(clickPosition).getPartyId());
    }

    @Override
    protected void initData() {
        // If the type is neither "F" nor "C", the views are still looked up, but only a toast is
        // shown and no list request or adapter is ever created.
        if("F".equals(getIntent().getStringExtra("type"))){
            isFans = true;
            queryType = "F";
        }else if("C".equals(getIntent().getStringExtra("type"))){
            isConcern = true;
            queryType = "C";
        }
        initView();
        if(isFans || isConcern){
            if (iGetListTask==null) {
                iGetListTask = new GetListTask();
                iGetListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }else{
            comFunction.toastMsg("数据有误!", NewsFriendsActivity.this);
        }
    }

    private void initView(){
        rv_friends = (RecyclerView) findViewById(R.id.id_Recyclerview);
        tv_head = (TextView) findViewById(R.id.tv_head);
        if(isFans){
            tv_head.setText("粉丝");
        }
        if(isConcern){
            tv_head.setText("关注的人");
        }

        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }

    /**
     * Called once, from GetListTask.onPostExecute, when adapter is still null.
     */
    private void recyclerView(){
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a list request runs. Resetting pageNumber to 1 together with
                // isRefresh makes the result replace the list rather than extend it.
                if (iGetListTask==null) {
                    isRefresh = true;
                    pageNumber = 1;
                    iGetListTask = new GetListTask();
                    iGetListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_friends.setHasFixedSize(true);
        rv_friends.setLayoutManager(layoutManager);
        adapter = new RecycleNewsFriendsAdapter(NewsFriendsActivity.this,items);
        adapter.setOnItemClickListener(new RecycleNewsFriendsAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                friendId = items.get(position).getPartyId();
                clickPosition = position;
                // An item already followed sends "cancelConcern", any other sends "concernFriend";
                // doType becomes part of the endpoint path.
                if(Relation.PersonRelation.isConcerned(items.get(position).getConcern())){
                    if (iPostDoTask == null) {
                        doType = "cancelConcern";
                        iPostDoTask = new PostDoTask();
                        iPostDoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }else{
                    if (iPostDoTask == null) {
                        doType = "concernFriend";
                        iPostDoTask = new PostDoTask();
                        iPostDoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
        rv_friends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped on the last adapter item,
                // more pages remain and no list request is running. Example: 20 items,
                // lastVisibleItem 19, pageNumber 1 of 3 total pages, so 19 + 1 == 20 and
                // pageNumber becomes 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && pageNumber < friendLists.getPages().getTotalPages() && iGetListTask==null) {
                    isLoad = true;
                    pageNumber++;
                    iGetListTask = new GetListTask();
                    iGetListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_back:
                finish();
        }
    }

    //数据联网
    class PostDoTask extends AsyncTask<String, Void, String> {
        /**
         * received turns true once a "200" response is parsed. errorString is set for a non-200
         * code in the body or for a "500" or "net_error" status. code carries the body code for
         * the 401 check.
         */
        JSONObject js_input;
        boolean received;
        String act,errorString;
        Gson gson=new Gson();

        int code=200;
        @Override
        protected void onPreExecute() {
            js_input=new JSONObject();
            act = "/sociality/" + doType;

            try{
                js_input.put("partyId",partyId);
                js_input.put("friendId", friendId);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String...args){
            // temp[0] is the status string and temp[1] the body or error text.
            String temp[]= comFunction.getDataFromServer_P(NewsFriendsActivity.this,act,js_input,checkHeader,userLoginId,accessToken);
            if (temp[0]!=null && "200".equals(temp[0])) {

                // The body has its own code, so a "200" transport status can still carry an error.
                commonResult=gson.fromJson(temp[1], CommonResult.class);
                received=true;
                if(commonResult.getCode()!=200) {
                    message=commonResult.getMessage();
                    code=commonResult.getCode();
                    if(message==null){
                        errorString="抱歉，执行有误";
                    }
                    else{
                        errorString=message;
                    }
                }
            } else if("500".equals(temp[0]) || "net_error".equals(temp[0])){
                errorString = temp[1];
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s){
            // Cleared first, so that the retry below or a later tap can start a new task.
            iPostDoTask = null;
            if (errorString==null) {
                // A retry happens whenever this task received no "200" status.
                if (!received) {
                    iPostDoTask = new PostDoTask();
                    iPostDoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    if (doType.equals("cancelConcern")){
                        if (isClickedItem()) items.get(clickPosition).setConcern("N");
                    }else if(doType.equals("concernFriend")){
                        if (isClickedItem()) items.get(clickPosition).setConcern("Y");
                        // After a follow succeeds, the Rong IM blacklist status of friendId is
                        // queried. If its value is 0, the person is removed from the blacklist.
                        // Both callbacks ignore success and failure.
                        RongIMClient.getInstance().getBlacklistStatus(friendId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                            @Override
                            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                                if (blacklistStatus.getValue() == 0) {
                                    RongIMClient.getInstance().removeFromBlacklist(friendId, new RongIMClient.OperationCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                    // Redraws the list only when clickPosition is still inside items.
                    if(items!=null && items.size()>clickPosition){
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            else {
                comFunction.toastMsg(errorString, NewsFriendsActivity.this);
                // A 401 body code is also posted as an Error401Event on the default EventBus.
                if (code==401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    //数据联网
    class GetListTask extends AsyncTask<String, Void, String> {
        /**
         * Takes its values when the task starts, so later changes to pageNumber do not affect a
         * request already running.
         */
        Map params=new HashMap();
        boolean received;
        String act,errorString;
        Gson gson=new Gson();

        int code=200;
        @Override
        protected void onPreExecute() {
            act = "/sociality/queryFriendList";
            params.put("partyId", partyId);
            params.put("status", queryType);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
        }
        @Override
        protected String doInBackground(String...args){
            String temp[]= comFunction.getAllFromServer_G(NewsFriendsActivity.this,params,act,checkHeader,userLoginId,accessToken);
            if (temp[0]!=null && "200".equals(temp[0])) {
                // Replaces the previous response, so the total page count used for paging always
                // comes from the latest page.
                friendLists=gson.fromJson(temp[1], FriendLists.class);
                received=true;
                if(friendLists.getCode()!=200) {
                    message=friendLists.getMessage();
                    code=friendLists.getCode();
                    if(message==null){
                        errorString="抱歉，执行有误";
                    }
                    else{
                        errorString=message;
                    }
                }
            } else if("500".equals(temp[0]) || "net_error".equals(temp[0])){
                errorString = temp[1];
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s){
            iGetListTask = null;
            if (errorString==null) {
                // No parsed result and no error string means the server status was neither "200",
                // "500" nor "net_error", so the request is retried at once.
                if (!received) {
                    iGetListTask = new GetListTask();
                    iGetListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    // A first load or a refresh replaces items. A page load with isLoad set and
                    // isRefresh clear appends to them. Example: page 2 adds 20 to the existing 20,
                    // giving 40.
                    if (isLoad==false || isRefresh==true) {
                        items.clear();
                    }
                    isLoad=false;
                    isRefresh=false;
                    refresh_layout.setRefreshing(false);
                    items.addAll(friendLists.getFriendList());
                    // On the first success the RecyclerView is set up with the already filled
                    // items. Later successes only redraw it.
                    if(adapter==null) {
                        recyclerView();
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            else {
                // On error the spinner is stopped and the message is shown as a toast. A 401 body
                // code is posted as an Error401Event.
                refresh_layout.setRefreshing(false);
                comFunction.toastMsg(errorString, NewsFriendsActivity.this);
                if (code==401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

}
