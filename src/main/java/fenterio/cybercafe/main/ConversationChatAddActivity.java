/*
 * Shows the user's confirmed friends, page by page, so one can be added to the RongIM discussion
 * whose id arrives in the intent. initData starts FriendTask, which fetches the first page. On
 * success it fills friendList with a parallel integerList of flags that mark friends already in
 * the intent's id list, then calls recyclerView() to set up refresh, paging and the adapter.
 * Pull-to-refresh reruns FriendTask, and scrolling to the last row runs LoadFriendTask to append
 * the next page. The tasks share friendLists, page, friendList and integerList, and each task
 * nulls its own field when done so only one of each kind runs at a time.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleSelectAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.model.QueryUserById;

/**
 * 类描述:选择好友
 */

public class ConversationChatAddActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecycleSelectAdapter selectAdapter;
    private TextView tv_no;
    private TextView tv_head;
    private LinearLayout ll_back;
    private QueryUserById queryUserById;
    private String message;                //异常信息
    private FriendLists friendLists;
    private FriendTask iFriendTask;
    private LoadFriendTask iLoadFriendTask;
    /**
     * Friends loaded so far, in server order; integerList holds one flag per entry at the same
     * index.
     */
    private List<FriendList> friendList;
    private EditText et_search;
    /**
     * Adapter position of the last visible row, updated on every scroll so the idle check can tell
     * when the end is reached.
     */
    private int lastVisibleItem;
    /**
     * Number of the last page requested: raised before LoadFriendTask runs, lowered again if it
     * fails, and reset to 1 after a successful FriendTask.
     */
    private int page = 1;
    private String targetId;
    private List<Integer> integerList;
    private List<String> targetUserIds = new ArrayList<>();
    /**
     * Ids already in the discussion; initData replaces this empty list with the list from the
     * intent.
     */
    private List<String> listPartyId = new ArrayList<>();
    private List<String> listPersonal = new ArrayList<>();
    /**
     * Passed unchanged to every getAllFromServer_G call.
     */
    private boolean checkHeader = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.select_friends;
    }

    @Override
    protected void initData() {
        targetId = getIntent().getStringExtra("fenterio_targetId");
        // The extra is named fenterio_listPersonal but is stored in listPartyId, which is the list
        // the flag loops check.
        listPartyId = getIntent().getStringArrayListExtra("fenterio_listPersonal");
        initView();
        // The null check keeps a second FriendTask from starting while one runs; its onPostExecute
        // sets the field back to null.
        if (iFriendTask == null) {
            iFriendTask = new FriendTask();
            iFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_no = (TextView) findViewById(R.id.tv_no);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("选择好友");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }

    /**
     * Called after each successful FriendTask, because the adapter is built from friendList and
     * integerList, which exist only by then; each call installs new listeners and a new adapter.
     */
    private void recyclerView() {
        //设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once, so a refresh shows no progress while FriendTask runs;
                // if a task is already running, the pull does nothing more.
                swipeRefreshLayout.setRefreshing(false);
                if (iFriendTask == null) {
                    iFriendTask = new FriendTask();
                    iFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        });
        final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        //设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        //设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加滑动监听
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 rows, last visible position 19 plus 1 equals the count 20, so a
                // load is tried when scrolling stops there.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == selectAdapter.getItemCount()) {
                    // friendLists holds the latest response from either task, so its totalPages
                    // decides whether more exist; with totalPages 3 and page 3 nothing more loads.
                    if (friendLists != null && friendLists.getPages() != null && friendLists.getPages().getTotalPages() > page) {
                        swipeRefreshLayout.setRefreshing(true);
                        // page is raised only when a task actually starts, so repeated idle events
                        // during a load don't skip a page, though the spinner is still turned on.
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
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        //设置固定大小
        mRecyclerView.setHasFixedSize(true);
        selectAdapter = new RecycleSelectAdapter(this, friendList, integerList);
        selectAdapter.setOnItemClickListener(new RecycleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // For an unflagged friend, only this friend's id goes to addMemberToDiscussion for
                // targetId.
                List<String> addPartyIds = new ArrayList<>();
                addPartyIds.add(friendList.get(position).getPartyId());
                // A friend flagged 1 is already in listPartyId, so the tap sends nothing and only
                // redraws the list.
                if (integerList.get(position) != 1) {
                    RongIM.getInstance().addMemberToDiscussion(targetId, addPartyIds, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // The screen closes once the server confirms the addition.
                            ConversationChatAddActivity.this.finish();
                            comFunction.toastMsg("已成功添加", ConversationChatAddActivity.this);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            comFunction.toastMsg("添加错误", ConversationChatAddActivity.this);
                        }
                    });
                }
                selectAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(selectAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, and it just closes the screen.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 获取好友列表
     */
    private class FriendTask extends AsyncTask<String, Void, String> {
        /**
         * Request parameters, read in doInBackground through this.params because that method's
         * varargs parameter is also named params.
         */
        Map params;
        /**
         * Stays null on success; onPostExecute branches on it.
         */
        String errorString;
        String act;
        Gson gson;

        public FriendTask() {
            params = new HashMap();
            gson = new Gson();
        }

        @Override
        protected void onPreExecute() {
            act = "/sociality/queryFriendList";
            params.put("partyId", partyId);
            params.put("personId", partyId);
            params.put("status", "C");
            params.put("pageNumber", 1);
            // A refresh asks for the first page of 20 friends again; page is reset once it
            // succeeds.
            params.put("pageSize", 20);
        }

        @Override
        protected String doInBackground(String... params) {
            // Element 0 is the status string and element 1 the body or an error text; if element 0
            // is null, no error is set and onPostExecute takes the success branch.
            String[] allFromServer_G = comFunction.getAllFromServer_G(ConversationChatAddActivity.this, this.params, act, checkHeader, userLoginId, accessToken);
            if (allFromServer_G[0] != null) {
                if ("200".equals(allFromServer_G[0])) {
                    friendLists = gson.fromJson(allFromServer_G[1], FriendLists.class);
                    // A 200 status can still carry a failure code in the JSON body; its message is
                    // shown, or a fixed text when the body has none.
                    if (friendLists.getCode() != 200) {
                        message = friendLists.getMessage();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(allFromServer_G[0]) || "net_error".equals(allFromServer_G[0])) {
                    errorString = allFromServer_G[1];
                } else {
                    errorString = "抱歉，执行有误";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared first so a later pull-to-refresh can start a new task, even after a failure.
            iFriendTask = null;
            // errorString stays null only when the server returned status 200 and code 200 in the
            // body.
            if (errorString == null) {
                page = 1;
                // An empty first page swaps the list for the no-friends text; the lists are still
                // rebuilt and the adapter still created.
                if (friendLists.getFriendList().size() == 0) {
                    tv_no.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv_no.setText("暂无好友");
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                }
                // On a refresh the lists are cleared in place rather than replaced, so the same
                // list objects last across refreshes and appended pages.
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
                    // Flag 1 marks a friend whose partyId is already in listPartyId. Flag 0 is
                    // added when listPartyId is empty or after the last id fails to match, so each
                    // friend gets one flag at the same index it has in friendList.
                    if (listPartyId.isEmpty()) {
                        integerList.add(0);
                    }
                    // Example: with listPartyId [A, B], friend B misses at j 0 and matches at j 1,
                    // giving 1; friend C misses both and gets 0 at j 1, the last index.
                    for (int j = 0; j < listPartyId.size(); j++) {
                        if (listPartyId.get(j).equals(friendLists.getFriendList().get(i).getPartyId())) {
                            integerList.add(1);
                            break;
                        } else {
                            if (j == listPartyId.size() - 1) {
                                integerList.add(0);
                            }
                        }
                    }
                }
                recyclerView();
            } else {
                comFunction.toastMsg(errorString, ConversationChatAddActivity.this);
            }
        }
    }

    /**
     * 上拉加载更多好友
     */
    private class LoadFriendTask extends AsyncTask<String, Void, String> {
        Map params;
        String errorString;
        String act;
        Gson gson;

        public LoadFriendTask() {
            params = new HashMap();
            gson = new Gson();
        }

        @Override
        protected void onPreExecute() {
            act = "/sociality/queryFriendList";
            params.put("partyId", partyId);
            params.put("personId", partyId);
            params.put("status", "C");
            // page was raised by the scroll listener before this task was built, so this asks for
            // the next page.
            params.put("pageNumber", page);
            params.put("pageSize", 20);
        }

        @Override
        protected String doInBackground(String... params) {
            // Parses as FriendTask does and also replaces the shared friendLists, whose page count
            // drives the next scroll check.
            String[] allFromServer_G = comFunction.getAllFromServer_G(ConversationChatAddActivity.this, this.params, act, checkHeader, userLoginId, accessToken);
            if (allFromServer_G[0] != null) {
                if ("200".equals(allFromServer_G[0])) {
                    friendLists = gson.fromJson(allFromServer_G[1], FriendLists.class);
                    if (friendLists.getCode() != 200) {
                        message = friendLists.getMessage();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(allFromServer_G[0]) || "net_error".equals(allFromServer_G[0])) {
                    errorString = allFromServer_G[1];
                } else {
                    errorString = "抱歉，执行有误";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared so the next end-of-list scroll can start another load; the spinner turned on
            // by the scroll listener is stopped here in both outcomes.
            iLoadFriendTask = null;
            swipeRefreshLayout.setRefreshing(false);
            if (errorString == null) {
                // Appends to the lists FriendTask built; this task only starts from the scroll
                // listener, which is installed only after a FriendTask success, so they exist.
                for (int i = 0; i < friendLists.getFriendList().size(); i++) {
                    friendList.add(friendLists.getFriendList().get(i));
                    // Flags are added the same way as in FriendTask, keeping integerList the same
                    // length as friendList.
                    if (listPartyId.isEmpty()) {
                        integerList.add(0);
                    }
                    for (int j = 0; j < listPartyId.size(); j++) {
                        if (listPartyId.get(j).equals(friendLists.getFriendList().get(i).getPartyId())) {
                            integerList.add(1);
                            break;
                        } else {
                            if (j == listPartyId.size() - 1) {
                                integerList.add(0);
                            }
                        }
                    }
                }
                selectAdapter.notifyDataSetChanged();
            } else {
                // Undoes the raise made by the scroll listener so the next scroll retries the same
                // page; a failed load of page 2 leaves page at 1.
                page--;
                comFunction.toastMsg(errorString, ConversationChatAddActivity.this);
            }
        }
    }
}
