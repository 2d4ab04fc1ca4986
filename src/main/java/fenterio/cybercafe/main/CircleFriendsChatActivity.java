/*
 * Shows the user's enabled friends in a swipe-refreshable list that loads more as it scrolls, lets
 * a tap either open a private chat or delete the friend depending on a stored preference, and
 * links to the add-friend and group-chat selection screens. On each resume FriendReTask fetches
 * page 1 behind a blocking dialog, then initview builds the header and list. FriendTask repeats
 * that request on pull-to-refresh or after a delete and refills the list in place, while
 * LoadFriendTask appends the next 11-item page when scrolling reaches the end. The tasks write the
 * shared friendLists field on the background thread and read it in onPostExecute. Each task field
 * is set when its task starts and cleared in its onPostExecute, and a new task of that kind starts
 * only while the field is null.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.RecycleFriendsAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.model.FriendLists;

public class CircleFriendsChatActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_head, tv_no;// 标题

    private ImageView img_right;

    // 可点击的按钮区域
    private LinearLayout ll_right, ll_back, ll_chat_group;

    /**
     * Handles of the running tasks, null when idle; the null checks before each execute keep at
     * most one task of each kind running.
     */
    private FriendReTask iFriendReTask;
    private FriendTask iFriendTask;
    private LoadFriendTask iLoadFriendTask;
    private DelTask iDelTask;

    private sPreferences isPreferences;// 全局变量
    private String accessToken;// token
    private String userLoginId;// 登陆id

    /**
     * Passed unchanged as the header flag to every server call in this screen.
     */
    private boolean checkHeader = true;

    /**
     * Written by whichever task last got a non-200 body code; each task copies it into its own
     * errorString.
     */
    private String message;
    /**
     * Set by an item click just before DelTask starts; DelTask reads it both when building the
     * request and when cleaning up the chat afterwards.
     */
    private String friendId;

    private CustomProgressDialog pd = null;

    // 刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * page counts how many 11-item pages the list holds. It goes up before a LoadFriendTask and
     * back down if that load fails. Refreshes request 11 * page items as page 1 so nothing already
     * shown is lost; e.g. after two appends page is 3 and a refresh asks for 33 items.
     */
    private int lastVisibleItem, page = 1;
    // pageNumber, in units of the response's own page size, of the result held in friendLists
    private int respPage = 1;

    // objects
    private FriendLists friendLists;
    private CommonResult commonResult;
    private List<FriendList> listfriend;
    private RecycleFriendsAdapter friendsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_friends_chat);
        // Starts crash reporting with the key held in comFunction.bugly.
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
        //更改状态栏颜色
        comFunction.notification(CircleFriendsChatActivity.this, R.color.zhu_beijing);
        isPreferences = new sPreferences(this);
        // Both values fall back to an empty string when nothing is stored, and are sent with every
        // request below.
        accessToken = isPreferences.getSp().getString("m_accessToken", "");
        userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
        ll_chat_group = (LinearLayout) findViewById(R.id.ll_chat_group);
        // Only the group-chat entry is wired here; the header buttons and list are set up in
        // initview once the first load succeeds.
        ll_chat_group.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and on every return, e.g. after adding a friend, so the
        // list is reloaded each time; the null check skips a reload while one is still running.
        if (iFriendReTask == null) {
            iFriendReTask = new FriendReTask();
            iFriendReTask.execute();
        }
    }

    /**
     * Runs after every successful FriendReTask, so it rebuilds listfriend, the adapter and all
     * listeners each time. friendLists must already hold a parsed response.
     */
    private void initview() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);

        tv_no = (TextView) findViewById(R.id.tv_no);
        // With no friends the list area is hidden and a fixed "no friends" text is shown instead.
        if (friendLists.getFriendList().size() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            tv_no.setVisibility(View.VISIBLE);
            tv_no.setText("暂无好友");
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tv_no.setVisibility(View.GONE);
        }

        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        // 右边添加点击事件

        ll_right.setOnClickListener(this);
        // 左边的按钮点击事件
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // 左边添加点击事件
        ll_back.setOnClickListener(this);

        // 标题
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_firends_chat));

        img_right = (ImageView) findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageDrawable(ContextCompat.getDrawable(CircleFriendsChatActivity.this, R.drawable.addfriend));

        // A fresh list copied from the response, so later appends and refreshes change this list
        // rather than the one inside friendLists.
        listfriend = new ArrayList<>();

        for (int i = 0; i < friendLists.getFriendList().size(); i++) {
            listfriend.add(friendLists.getFriendList().get(i));
        }

        recyclerView();
    }

    private void recyclerView() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once and FriendTask then runs without any indicator; a
                // pull made while a refresh is already running does nothing.
                swipeRefreshLayout.setRefreshing(false);
                if (iFriendTask == null) {
                    iFriendTask = new FriendTask();
                    iFriendTask.execute();
                }
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //给RecyclerView设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        //设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //设置滚动监听
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last row visible; lastVisibleItem is kept
                // current by onScrolled. With 11 rows the last index is 10, and 10 + 1 == 11
                // triggers the check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == friendsAdapter.getItemCount()) {
                    // Loads more only while the server reports pages beyond respPage; e.g.
                    // totalPages 3 and respPage 1 lead to a request for page 2.
                    if (friendLists.getPages().getTotalPages() > respPage) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The spinner is turned on even when a load is already running; that load
                        // clears it when it finishes. page is only raised when a new task actually
                        // starts.
                        if (iLoadFriendTask == null) {
                            page++;
                            iLoadFriendTask = new LoadFriendTask();
                            iLoadFriendTask.execute();
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        mRecyclerView.setHasFixedSize(true);
        // 给列表填充数据
        friendsAdapter = new RecycleFriendsAdapter(CircleFriendsChatActivity.this, listfriend);
        // 绑定监听
        friendsAdapter.setOnItemClickListener(new RecycleFriendsAdapter.OnItemClickListener() {
            // The stored isFriendClick value picks the action: 1 and 3 start a private chat, 2
            // deletes the friend, and any other value, including the default 0, does nothing.
            @Override
            public void onItemClickListener(View view, int position) {
                // isFriendClick：1、3 发起聊天，2 删除好友
                if (isPreferences.getSp().getInt("isFriendClick", 0) == 1) {
                    // A chat opens only for friends whose status is exactly "ENABLED", using their
                    // partyId as the chat target and an empty title.
                    if (listfriend.get(position).getStatus().equals("ENABLED")) {
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(CircleFriendsChatActivity.this, listfriend.get(position).getPartyId(), "");
                        }
                    }
                } else if (isPreferences.getSp().getInt("isFriendClick", 0) == 2) {
                    // friendId must be set before DelTask runs, because its onPreExecute copies it
                    // into the request.
                    friendId = listfriend.get(position).getPartyId();
                    if (iDelTask == null) {
                        iDelTask = new DelTask();
                        iDelTask.execute();
                    }
                } else if (isPreferences.getSp().getInt("isFriendClick", 0) == 3) {
                    if (listfriend.get(position).getStatus().equals("ENABLED")) {
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(CircleFriendsChatActivity.this, listfriend.get(position).getPartyId(), "");
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(friendsAdapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the back button, the add-friend button and the group-chat entry
        // by view id.
        switch (v.getId()) {
            case R.id.ll_back:
                CircleFriendsChatActivity.this.finish();
                break;
            case R.id.ll_right:
                Intent intent = new Intent(CircleFriendsChatActivity.this, AddFriendsActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_chat_group:
                Intent intent2 = new Intent(CircleFriendsChatActivity.this, SelectChatFriendsActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * First load, shown behind a dialog that cannot be cancelled. code starts at 200 and changes
     * only when the response body reports another code; a 401 there logs the user out.
     */
    private class FriendReTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        String errorString, act;
        Gson gson = new Gson();
        int code = 200;

        @Override
        protected void onPreExecute() {
            pd = CustomProgressDialog.createDialog(CircleFriendsChatActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            act = "/sociality/queryFriendList";
            // m_partyId names the user whose friends are listed; an empty string is sent if none
            // is stored.
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            params.put("pageNumber", 1);
            params.put("status", "ENABLED");
            // Page 1 sized 11 * page, which is 11 on a first visit and larger after scrolled
            // loads, so a resume keeps everything already loaded.
            params.put("pageSize", 11 * page);
        }

        @Override
        protected String doInBackground(String... params) {
            // The result's first element is a status string and the second the body or error text;
            // for "500" and "net_error" that text becomes the message shown to the user.
            String[] requery = comFunction.getAllFromServer_G(
                    CircleFriendsChatActivity.this, this.params, act, checkHeader,
                    userLoginId, accessToken);
            if (requery[0] != null && "200".equals(requery[0])) {
                // friendLists is replaced here on the background thread and read by onPostExecute
                // on the UI thread.
                friendLists = gson.fromJson(requery[1], FriendLists.class);
                // A transport-level 200 can still carry a failing business code; its message is
                // used, or a generic error text if the message is null.
                if (friendLists.getCode() != 200) {
                    message = friendLists.getMessage();
                    code = friendLists.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
                errorString = requery[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first so a later onResume can start a new load whatever the outcome.
            iFriendReTask = null;
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (errorString == null) {
                // The response is page 1 (sized 11 * page), so paging resumes from page 1 of the
                // server's count.
                respPage = 1;
                initview();
            } else {
                comFunction.toastMsg(errorString, CircleFriendsChatActivity.this);
                // A 401 body code means the token is no longer accepted: the stored token is
                // cleared, every activity is closed through ActivityCollector and the login screen
                // opens.
                if (code == 401) {
                    isPreferences.updateSp("m_accessToken", "");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CircleFriendsChatActivity.this, LoginActivity.class));
                }
            }
        }

    }

    /**
     * Fetches page number page with 11 items and appends it to the shown list; started only by the
     * scroll listener, after page has been raised.
     */
    private class LoadFriendTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        String errorString, act;
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            act = "/sociality/queryFriendList";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            params.put("pageNumber", page);
            params.put("status", "ENABLED");
            params.put("pageSize", 11);
        }

        @Override
        protected String doInBackground(String... params) {
            String[] requery = comFunction.getAllFromServer_G(
                    CircleFriendsChatActivity.this, this.params, act, checkHeader,
                    userLoginId, accessToken);
            if (requery[0] != null && "200".equals(requery[0])) {
                friendLists = gson.fromJson(requery[1], FriendLists.class);
                if (friendLists.getCode() != 200) {
                    message = friendLists.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
                errorString = requery[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iLoadFriendTask = null;
            // Stops the spinner the scroll listener started, on success and on failure alike.
            swipeRefreshLayout.setRefreshing(false);
            if (errorString == null) {
                // Records the page just appended so the next scroll compares the server's page
                // count against it.
                respPage = page;
                for (int i = 0; i < friendLists.getFriendList().size(); i++) {
                    listfriend.add(friendLists.getFriendList().get(i));
                }
                friendsAdapter.notifyDataSetChanged();
            } else {
                // Rolls page back so the next scroll to the end asks for the same page again.
                page--;
                comFunction.toastMsg(errorString, CircleFriendsChatActivity.this);
            }
        }
    }

    /**
     * Same request as FriendReTask but without a dialog or logout handling; it refills the
     * existing list in place so the adapter and listeners stay as they are.
     */
    private class FriendTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        String errorString, act;
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            act = "/sociality/queryFriendList";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            params.put("pageNumber", 1);
            params.put("status", "ENABLED");
            params.put("pageSize", 11 * page);
        }

        @Override
        protected String doInBackground(String... params) {
            String[] requery = comFunction.getAllFromServer_G(
                    CircleFriendsChatActivity.this, this.params, act, checkHeader,
                    userLoginId, accessToken);
            if (requery[0] != null && "200".equals(requery[0])) {
                friendLists = gson.fromJson(requery[1], FriendLists.class);
                if (friendLists.getCode() != 200) {
                    message = friendLists.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
                errorString = requery[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iFriendTask = null;
            if (errorString == null) {
                // The response is again page 1 holding 11 * page items, so respPage goes back to
                // 1.
                respPage = 1;
                // Clears and refills the same list object the adapter holds, then notifies it, so
                // scroll position handling and listeners survive the refresh.
                listfriend.clear();
                for (int i = 0; i < friendLists.getFriendList().size(); i++) {
                    listfriend.add(friendLists.getFriendList().get(i));
                }
                friendsAdapter.notifyDataSetChanged();
            } else {
                comFunction.toastMsg(errorString, CircleFriendsChatActivity.this);
            }
        }
    }

    /**
     * Deletes the friend in friendId by POSTing a JSON body with the user's partyId and the
     * friendId. On success it removes that user's private conversation, clears its unread state,
     * adds them to the chat blacklist and reloads the list.
     */
    private class DelTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            try {
                js_input.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
                js_input.put("friendId", friendId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String[] requery = comFunction.getDataFromServer_P(
                    CircleFriendsChatActivity.this, "/sociality/deleteFriend", js_input,
                    checkHeader, userLoginId, accessToken);
            // Logs the request body and the raw response under the tag "qwer".
            Log.i("qwer", js_input + "!!!" + requery[1]);
            if (requery[0] != null && "200".equals(requery[0])) {
                commonResult = gson.fromJson(requery[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
                errorString = requery[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iDelTask = null;
            if (errorString == null) {
                // The three chat calls are started together without waiting on one another, and
                // their callbacks do nothing, so a failure in any of them is not reported and does
                // not stop the reload.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, friendId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, friendId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                RongIM.getInstance().addToBlacklist(friendId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                // Reloads the list so the deleted friend disappears; if a refresh is already
                // running, no second one is started.
                if (iFriendTask == null) {
                    iFriendTask = new FriendTask();
                    iFriendTask.execute();
                }

            } else {
                comFunction.toastMsg(errorString, CircleFriendsChatActivity.this);
            }
        }
    }
}
