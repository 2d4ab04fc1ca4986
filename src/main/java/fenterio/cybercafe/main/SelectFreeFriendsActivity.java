/*
 * Shows the user's confirmed friends (status "C") in a paged list and, when one is tapped, reopens
 * MyPropsActivity with that friend's id and nickname. initData starts FriendTask, which fetches
 * page 1 sized to cover every page loaded so far, rebuilds friendList and integerList, and only
 * then wires the RecyclerView, its listeners and a new adapter. Scrolling to the last item while
 * idle starts LoadFriendTask for the next page, which appends to the same lists. Each task clears
 * its own field in onPostExecute, so the null checks allow at most one task of each kind at a
 * time; both tasks write the shared friendLists field.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleSelectFreeAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.model.MyProps;

//选择好友
public class SelectFreeFriendsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_head, tv_no;
    private TextView tv_right;
    private LinearLayout ll_back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecycleSelectFreeAdapter selectAdapter;
    private FriendTask iFriendTask;
    private LoadFriendTask iLoadFriendTask;
    private FriendLists friendLists;
    private List<FriendList> friendList;
    private List<Integer> integerList;
    /**
     * Highest 20-item page requested so far; raised before a next-page load and lowered again if
     * that load fails.
     */
    private int page = 1;
    /**
     * Scales the server's totalPages back into 20-item pages, because totalPages depends on the
     * pageSize of the last request: after a refresh with page 3 (pageSize 60) it holds 3, after a
     * next-page load it holds 1.
     */
    private int pageUnit = 1;
    private String friendId;
    private String selectName;
    private boolean checkHeader = true;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * item count to detect the end of the list.
     */
    private int lastVisibleItem;
    private String message;
    private MyProps myProps;

    @Override
    protected int getLayoutRes() {
        return R.layout.select_friends;
    }

    @Override
    protected void initData() {
        initView();
        // The null check stops a second full fetch from starting while one is still running.
        if (iFriendTask == null) {
            iFriendTask = new FriendTask();
            iFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    private void initView() {
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.id_Recyclerview);
        tv_no = findViewById(R.id.tv_no);
        tv_no = findViewById(R.id.tv_no);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_select_friends));
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

    }

    /**
     * Runs after every successful FriendTask, so listeners, the layout manager and a new adapter
     * are set again on each refresh; friendList and integerList must already exist here, since the
     * adapter is built on those same list objects.
     */
    private void recyclerView() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is hidden at once; the reload runs only if no FriendTask is in
                // flight.
                swipeRefreshLayout.setRefreshing(false);
                if (iFriendTask == null) {
                    iFriendTask = new FriendTask();
                    iFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped on the adapter's last item and more
                // pages remain. Example: a refresh with page 3 returns totalPages 2 and pageUnit
                // 3, and 2 * 3 = 6 > 3, so page 4 is fetched; with totalPages 5, pageUnit 1 and
                // page 5 it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == selectAdapter.getItemCount() && friendLists != null && friendLists.getPages() != null && friendLists.getPages().getTotalPages() * pageUnit > page) {
                    swipeRefreshLayout.setRefreshing(true);
                    if (iLoadFriendTask == null) {
                        // page is raised only when a load actually starts, so it stays in step
                        // with the requested pageNumber.
                        page++;
                        iLoadFriendTask = new LoadFriendTask();
                        iLoadFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
        selectAdapter = new RecycleSelectFreeAdapter(this, friendList, integerList);
        selectAdapter.setOnItemClickListener(new RecycleSelectFreeAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // position indexes friendList directly, which matches the rows because the adapter
                // was given this same list.
                selectName = friendList.get(position).getNickname();
                friendId = friendList.get(position).getPartyId();
                // The existing MyPropsActivity is closed and a new one started, so the choice
                // arrives as the "fenterio_friendId" and "fenterio_selectName" extras.
                MyPropsActivity.instance.finish();
                finish();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fenterio_friendId", friendId);
                bundle.putString("fenterio_selectName", selectName);
                intent.setClass(SelectFreeFriendsActivity.this, MyPropsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(selectAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;

        }
    }


    /**
     * Fetches page number `page` with 20 items and appends it to the current lists.
     */
    private class LoadFriendTask extends AsyncTask<String, Void, String> {
        String act;
        Map<String, Object> params = new HashMap<>();
        Gson gson = new Gson();
        String errorString;
        /**
         * Stays 200 unless the response body reports another code, so Error401Event is posted only
         * for a 401 in the JSON body.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {
            act = "/sociality/queryFriendList";
            params.put("partyId", partyId);
            params.put("personId", partyId);
            params.put("pageNumber", page);
            params.put("status", "C");
            params.put("pageSize", 20);
        }

        @Override
        protected String doInBackground(String... params1) {
            String[] res = comFunction.getAllFromServer_G(SelectFreeFriendsActivity.this, params, act, checkHeader, userLoginId, accessToken);
            // res[0] holds the status ("200", "500", "net_error" or null) and res[1] the body or
            // error text; a null status gets the generic message.
            if (res[0] == null) {
                errorString = "抱歉，执行有误";
            } else if (("200").equals(res[0])) {
                // An HTTP 200 can still carry an error code in the parsed body, which is then
                // shown instead of the data.
                friendLists = gson.fromJson(res[1], FriendLists.class);
                if (friendLists.getCode() != 200) {
                    message = friendLists.getMessage();
                    code = friendLists.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if (("500").equals(res[0]) || ("net_error").equals(res[0])) {
                errorString = res[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iLoadFriendTask = null;
            swipeRefreshLayout.setRefreshing(false);
            if (errorString == null) {
                // Each appended friend gets a matching 0 in integerList, keeping both lists the
                // same length for the adapter.
                for (int i = 0; i < friendLists.getFriendList().size(); i++) {
                    friendList.add(friendLists.getFriendList().get(i));
                    integerList.add(0);
                }
                // The response was requested with pageSize 20, so its totalPages already counts
                // 20-item pages.
                pageUnit = 1;
                selectAdapter.notifyDataSetChanged();
            } else {
                // Undoes the increment from the scroll listener so the next scroll asks for the
                // same page again.
                page--;
                comFunction.toastMsg(errorString, SelectFreeFriendsActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }


    private class FriendTask extends AsyncTask<String, Void, String> {
        String act;
        int unit;
        Map<String, Object> params = new HashMap<>();
        Gson gson = new Gson();
        String errorString;
        int code = 200;

        @Override
        protected void onPreExecute() {
            act = "/sociality/queryFriendList";
            params.put("partyId", partyId);
            params.put("personId", partyId);
            params.put("status", "C");
            params.put("pageNumber", 1);
            // Captures page at request time so pageUnit matches the pageSize actually sent, even
            // if page changes while the request runs.
            unit = page;
            // Reloads every page loaded so far as one page; for example page 3 sends pageNumber 1
            // with pageSize 60.
            params.put("pageSize", page * 20);
        }

        @Override
        protected String doInBackground(String... params1) {
            String[] res = comFunction.getAllFromServer_G(SelectFreeFriendsActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (res[0] == null) {
                errorString = "抱歉，执行有误";
            } else if (("200").equals(res[0])) {
                friendLists = gson.fromJson(res[1], FriendLists.class);
                if (friendLists.getCode() != 200) {
                    message = friendLists.getMessage();
                    code = friendLists.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if (("500").equals(res[0]) || ("net_error").equals(res[0])) {
                errorString = res[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iFriendTask = null;
            if (errorString == null) {
                // The lists are created on the first success; later refreshes clear them in place
                // instead of replacing them.
                if (friendList == null) {
                    friendList = new ArrayList<>();
                    integerList = new ArrayList<>();
                } else {
                    friendList.clear();
                    integerList.clear();
                }
                for (int i = 0; i < friendLists.getFriendList().size(); i++) {
                    friendList.add(friendLists.getFriendList().get(i));
                    integerList.add(0);
                }
                // An empty result hides the list and shows the "no friends" text instead.
                if (friendLists.getFriendList().size() == 0) {
                    tv_no.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv_no.setText("暂无好友");
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                }
                pageUnit = unit;
                recyclerView();
            } else {
                // On failure the lists are left as they were and recyclerView() is not called, so
                // a failed first load sets up no list or refresh listener.
                comFunction.toastMsg(errorString, SelectFreeFriendsActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }


}
