/*
 * Shows users near the current partyId and lets the user follow or unfollow each of them from the
 * list. initData binds the views and builds the unfollow dialog, then asks for the nearby list.
 * The first successful response builds the RecyclerView and adapter. Later responses, from
 * pull-to-refresh, refill the same userLists and notify the adapter. A tap on a row's right-hand
 * area stores friendId, doType and addPosition in fields. postSendRecruit copies those fields into
 * locals before sending, so its response updates the row that was tapped. A follow also posts an
 * EventBus message and checks the user's Rong IM blacklist status.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.RecycleAddFriendAroundAdapter;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.AllUserlist;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.UserList;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

// 加好友-附近的人
public class AddFriendAroundActivity extends BaseActivity implements View.OnClickListener {
    private int pageSize = 10;
    private int pageNumber = 1;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private RecycleAddFriendAroundAdapter adapter;
    /**
     * Kept current by the scroll listener with the last visible adapter position.
     */
    private int lastVisibleItem;
    private boolean isRefresh = true;
    private boolean isLoad = false;
    //返回键
    private LinearLayout ll_back;
    //标题
    private TextView tv_head;

    /**
     * Last response from getPersonAround; its user list is copied entry by entry into userLists.
     */
    private AllUserlist allUserlist;
    /**
     * Backing list handed to the adapter once; each fetch clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    private List<UserList> userLists = new ArrayList<>();

    private CustomDialog concernDialog;

    /**
     * Target partyId of the pending follow or unfollow, set by a row tap and read by
     * postSendRecruit.
     */
    private String message, friendId;
    /**
     * Either "cancelConcern" or "concernFriend"; it is sent as the action to postConcern and picks
     * which branch runs on success.
     */
    private String doType;
    /**
     * Row of the pending follow or unfollow; -1 until the first tap.
     */
    private int addPosition = -1;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_addfriends_around;
    }

    @Override
    protected void initData() {
        initview();
        getPersonAround();
    }

    private void initview() {
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.id_Recyclerview);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText("附近的人");

        // Confirming in this dialog only ever unfollows; a follow is sent without asking.
        concernDialog = new CustomDialog(this,
                "您确定要取消关注吗?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        concernDialog.dismiss();
                        postSendRecruit();
                    }
                });
    }

    /**
     * Called once, from the first successful fetch while adapter is still null; it wires refresh,
     * row taps and image-load pausing, then attaches the adapter.
     */
    public void recyclerView() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                isRefresh = true;
                // 数据刷新
                getPersonAround();
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new RecycleAddFriendAroundAdapter(this, userLists);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_right:
                        friendId = userLists.get(position).getPartyId();
                        // A row for the current user is ignored, so no request targets oneself.
                        if (!friendId.equals(partyId)) {
                            addPosition = position;
                            // An already-followed row first asks for confirmation; any other row
                            // sends the follow at once.
                            if (Relation.PersonRelation.isConcerned(userLists.get(position).getStatus())) {
                                doType = "cancelConcern";
                                concernDialog.show();
                            } else {
                                doType = "concernFriend";
                                postSendRecruit();
                            }
                        }
                        break;
                    case R.id.ll_friends:
                        startActivity(new Intent(AddFriendAroundActivity.this, HomepageActivity.class).putExtra("personId", userLists.get(position).getPartyId()));
                        break;
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide.with rejects a destroyed activity, so scroll-state changes after the
                // activity starts finishing are ignored.
                if(isFinishing() || isDestroyed()) {
                    return;
                }
                // Image requests are paused while the list is dragged or flinging and resumed once
                // it settles to idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(AddFriendAroundActivity.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(AddFriendAroundActivity.this).pauseRequests();
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    // 获取附近的人
    private void getPersonAround() {
        // Serves both the first load and each pull-to-refresh; onSuccess replaces the list
        // contents instead of appending.
        addDisposable(apiStores().getPersonAround(partyId), new ApiCallback<AllUserlist>() {
            @Override
            public void onSuccess(AllUserlist model) {
                allUserlist = model;
                swipeRefreshLayout.setRefreshing(false);
                userLists.clear();
                for (int i = 0; i < allUserlist.getUserList().size(); i++) {
                    userLists.add(allUserlist.getUserList().get(i));
                }
                if (adapter == null)
                    recyclerView();
                else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 关注与取消关注
    private void postSendRecruit() {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("friendId", friendId);
        // Another tap can overwrite the fields before the response arrives, so their send-time
        // values are captured for the callback.
        final String type = doType;
        final String fid = friendId;
        final int pos = addPosition;
        addDisposable(apiStores().postConcern(doType, ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                if(type.equals("cancelConcern")){//取消关注
                    EventBus.getDefault().post(new EventArticleMessage(fid, "concern", false));
                    // Skips the status change when a refresh has shrunk the list meanwhile, e.g.
                    // pos 7 with only 5 rows left.
                    if (pos < userLists.size()) {
                        userLists.get(pos).setStatus("N");
                    }
                }else if (type.equals("concernFriend")){//添加关注
                    EventBus.getDefault().post(new EventArticleMessage(fid, "concern", true));
                    if (pos < userLists.size()) {
                        userLists.get(pos).setStatus("Y");
                    }

                    // After a follow, the user's Rong IM blacklist status is read, and when
                    // getValue() is 0 the user is removed from the blacklist; errors from both
                    // calls are ignored.
                    RongIMClient.getInstance().getBlacklistStatus(fid, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                        @Override
                        public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                            if(blacklistStatus.getValue()==0){
                                RongIMClient.getInstance().removeFromBlacklist(fid, new RongIMClient.OperationCallback() {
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
                // The list is redrawn only when pos still falls inside it.
                if (userLists != null && userLists.size() > pos) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
