/*
 * Shows the user's followed friends from the server, loaded in pages, and lets the user tick
 * mutual-follow friends to start a chat. One pick opens a private chat; several open a discussion
 * chat named from the search field. FriendTask loads the first page from initData. It fills
 * friendList and a parallel integerList of 0/1 selection flags, then builds the RecyclerView.
 * Scrolling to the last row runs LoadFriendTask for the next page, which appends to both lists.
 * Both tasks write the shared friendLists field in the background and read it back on the UI
 * thread in onPostExecute.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.RecycleSelectAdapter;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.main.circle.chat.MyDiscussionActivity;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.model.QueryUserById;

public class SelectChatFriendsActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tv_no;
    private RecycleSelectAdapter selectAdapter;
    private FriendTask iFriendTask;
    private LoadFriendTask iLoadFriendTask;
    /**
     * Number of the last page requested. FriendTask sizes a single request as page*20 items, while
     * LoadFriendTask asks for page number page at 20 items.
     */
    private int page = 1;
    /**
     * friendList and integerList are parallel: integerList at index i is 1 when friend i is
     * selected and 0 otherwise, so both lists must always grow and shrink together.
     */
    private List<FriendList> friendList;
    private List<Integer> integerList;
    /**
     * Latest parsed server response, overwritten by each task. Its total page count decides
     * whether scrolling loads more.
     */
    private FriendLists friendLists;
    private CustomProgressDialog pd;
    private String message;
    /**
     * Set in onScrolled and compared against the item count when scrolling stops.
     */
    private int lastVisibleItem;
    private LinearLayout ll_right;
    private TextView tv_right;
    private QueryUserById queryUserById;
    private EditText et_search;
    private LinearLayout ll_back;
    private boolean checkHeader = true;
    /**
     * Filled only when a discussion chat is created, just before the activity finishes.
     */
    private List<String> targetUserIds = new ArrayList<>();
    @BindView(R.id.tv_discussion)
    TextView tvDiscussion;

    @Override
    protected int getLayoutRes() {
        return R.layout.select_chat_friends;
    }

    @Override
    protected void initData() {
        initView();
        // A non-null iFriendTask means a load is already running, so initData starts at most one.
        if (iFriendTask == null) {
            iFriendTask = new FriendTask();
            iFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Counts selected entries by scanning integerList, which FriendTask builds. For example, flags
     * [1,0,1] give 2.
     */
    private int numberMuch() {
        int num = 0;
        for (int i = 0; i < integerList.size(); i++) {
            if (integerList.get(i) == 1) {
                num++;
            }
        }
        return num;
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
        tv_no = (TextView) findViewById(R.id.tv_no);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        pd = CustomProgressDialog.createDialog(this);
    }

    private void recyclerView() {
        // Pull-to-refresh is disabled, so the layout only shows its spinner when code calls
        // setRefreshing during page loads.
        swipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last row visible. For example, with 20 rows,
                // lastVisibleItem 19 gives 19+1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == selectAdapter
                        .getItemCount()) {
                    // Loads only while pages remain. For example, totalPages 3 and page 1 loads
                    // page 2, and nothing more is loaded once page reaches 3.
                    if (friendLists.getPages().getTotalPages() > page) {
                        swipeRefreshLayout.setRefreshing(true);
                        // page is incremented only when a new task actually starts, so a scroll
                        // during a running load does not skip a page.
                        if (iLoadFriendTask == null) {
                            page++;
                            iLoadFriendTask = new LoadFriendTask();
                            iLoadFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        mRecyclerView.setHasFixedSize(true);
        selectAdapter = new RecycleSelectAdapter(this, friendList, integerList);
        selectAdapter.setOnItemClickListener(new RecycleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Only mutual-follow friends can toggle their flag. Others get a toast and stay
                // unselected.
                if (Relation.PersonRelation.isMutualConcern(friendList.get(position).getMutualConcern())) {
                    if (integerList.get(position) == 0) {
                        integerList.set(position, 1);
                    } else {
                        integerList.set(position, 0);
                    }
                    // Refreshes the confirm label with the new selection count, for example OK(2).
                    tv_right.setText(getString(R.string.tv_ok) + "(" + numberMuch() + ")");
                    selectAdapter.notifyDataSetChanged();
                } else {
                    showToast("只能选择互相关注的用户");
                }
            }
        });
        mRecyclerView.setAdapter(selectAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:
                // Zero picks prompts the user, one pick opens a private chat, and two or more
                // create a discussion chat.
                int num = numberMuch();
                if (num == 0) {
                    comFunction.toastMsg("选个人吧!", this);
                } else if (num == 1) {
                    String targetId = "";
                    String targetName = "";
                    // With exactly one flag set, this loop finds that single friend's id and
                    // nickname.
                    for (int i = 0; i < integerList.size(); i++) {
                        if (integerList.get(i) == 1) {
                            targetId = friendList.get(i).getPartyId();
                            targetName = friendList.get(i).getNickname();
                        }
                    }
                    // An empty party id leaves the activity open instead of starting a chat.
                    if (!TextUtils.isEmpty(targetId)) {
                        RongIM.getInstance().startPrivateChat(getThis(), targetId, targetName);
                        finish();
                    }
                } else {
                    // Several picks need a group name from the search field. After trimming, it
                    // must be non-empty and at most 10 characters.
                    if (et_search.getText().toString().trim().equals("")) {
                        comFunction.toastMsg("写个名称吧!", this);
                    } else if (et_search.getText().toString().trim().length() <= 10) {
                        for (int i = 0; i < integerList.size(); i++) {
                            if (integerList.get(i) == 1) {
                                targetUserIds.add(friendList.get(i).getPartyId());
                            }
                        }
                        RongIM.getInstance().createDiscussionChat(this, targetUserIds, et_search.getText().toString().trim());
                        finish();
                    } else {
                        comFunction.toastMsg("群组名在10字以内", this);
                    }
                }
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Bound through ButterKnife, separate from the View.OnClickListener used for the header
     * buttons.
     */
    @OnClick(R.id.tv_discussion)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_discussion:
                startActivity(MyDiscussionActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Initial load, shown behind a modal progress dialog and started only from initData.
     */
    private class FriendTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap<>();
        String act;
        Gson gson = new Gson();
        String errorString;

        @Override
        protected void onPreExecute() {
            pd.show();
            act = "/sociality/queryFriendList";
            params.put("partyId", partyId);
            params.put("personId", partyId);
            params.put("status", "C");
            params.put("pageNumber", 1);
            // Requests page 1 sized page*20. page is still 1 when this runs, so it asks for 20
            // items; a larger page would fetch every loaded page in one response, for example 60
            // for page 3.
            params.put("pageSize", page * 20);
        }

        @Override
        protected String doInBackground(String... params) {
            // result[0] holds a status string and result[1] holds either the response body or an
            // error text.
            String[] result = comFunction.getAllFromServer_G(SelectChatFriendsActivity.this, this.params, act,
                    checkHeader, userLoginId, accessToken);
            // An HTTP 200 can still carry a failure code in the body, which becomes errorString,
            // falling back to a fixed apology when the server sends no message.
            if (result[0] != null && "200".equals(result[0])) {
                friendLists = gson.fromJson(result[1], FriendLists.class);
                if (friendLists.getCode() != 200) {
                    message = friendLists.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            // Cleared first so that a later initData can start a new load.
            iFriendTask = null;
            pd.dismiss();
            if (errorString == null) {
                // An empty friend list hides the list and the discussion link and shows the "no
                // followed users" text instead.
                if (friendLists.getFriendList().size() == 0) {
                    tv_no.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv_no.setText("暂无关注的人");
                    tvDiscussion.setVisibility(View.GONE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tvDiscussion.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                }
                // Both lists are rebuilt in lockstep with every flag reset to 0, then recyclerView
                // creates a new adapter over them.
                if (friendList == null) {
                    friendList = new ArrayList<>();
                } else {
                    friendList.clear();
                }
                if (integerList == null) {
                    integerList = new ArrayList<>();
                } else {
                    integerList.clear();
                }
                for (int i = 0; i < friendLists.getFriendList().size(); i++) {
                    friendList.add(friendLists.getFriendList().get(i));
                    integerList.add(0);
                }
                //关注的
                recyclerView();
            } else {
                // On failure the lists and adapter are left untouched and only a toast is shown.
                comFunction.toastMsg(errorString, SelectChatFriendsActivity.this);
            }
        }
    }

    /**
     * Next-page load. It shows the swipe spinner instead of a dialog and appends to the existing
     * lists.
     */
    private class LoadFriendTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap<>();
        String act;
        Gson gson = new Gson();
        String errorString;

        @Override
        protected void onPreExecute() {
            act = "/sociality/queryFriendList";
            params.put("partyId", partyId);
            params.put("personId", partyId);
            params.put("status", "C");
            // page was already incremented by the scroll listener, so this fetches the next
            // unloaded page.
            params.put("pageNumber", page);
            params.put("pageSize", 20);
        }

        @Override
        protected String doInBackground(String... params) {
            String[] result = comFunction.getAllFromServer_G(SelectChatFriendsActivity.this, this.params, act,
                    checkHeader, userLoginId, accessToken);
            if (result[0] != null && "200".equals(result[0])) {
                // Replacing friendLists here also updates the total page count that the scroll
                // listener checks next time.
                friendLists = gson.fromJson(result[1], FriendLists.class);
                if (friendLists.getCode() != 200) {
                    message = friendLists.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            // Clearing the reference and stopping the spinner lets the next scroll to the bottom
            // start another load.
            iLoadFriendTask = null;
            swipeRefreshLayout.setRefreshing(false);
            if (errorString == null) {
                // The adapter holds these same list instances, so appending and notifying is
                // enough to show the new rows unselected.
                for (int i = 0; i < friendLists.getFriendList().size(); i++) {
                    friendList.add(friendLists.getFriendList().get(i));
                    integerList.add(0);
                }
                //关注的
                selectAdapter.notifyDataSetChanged();
            } else {
                // Rolls page back on failure so the next scroll to the bottom retries the same
                // page.
                page--;
                comFunction.toastMsg(errorString, SelectChatFriendsActivity.this);
            }
        }
    }


}
