/*
 * Shows a paged list of people linked to `personId`: the accounts they follow when `queryType` is
 * "c", otherwise their fans. `getQueryFriendList` fetches one page at a time. The first non-empty
 * result builds the adapter, and later pages, requested when scrolling stops at the last row, are
 * appended to the shared `items` list. Follow and unfollow buttons post to the server. On success
 * they change that row's concern flag and broadcast an `EventArticleMessage` on EventBus. Tapping
 * a row either returns the person as an @-mention result (when started with `isAtPerson`) or opens
 * their homepage.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.RecycleFansAdapter;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.model.TopicObject;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

public class CircleFansListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_head;
    private RecyclerView rv_fans;
    private TextView tv_empty;
    private CustomProgressDialog pd;

    /**
     * True only while a next-page request is pending, so its response is appended instead of
     * replacing the list.
     */
    private boolean isLoad = false;
    private int pageSize = 20;
    private int pageNumber = 1;
    /**
     * Refreshed in `onScrolled` and compared with the item count to detect that the bottom row is
     * showing.
     */
    private int lastVisibleItem = 1;
    private FriendLists friendLists;
    private List<FriendList> items = new ArrayList<>();
    private RecycleFansAdapter adapter;
    private String queryType;
    private String personId;

    /**
     * Filled from the most recent button tap and read later by the asynchronous follow and
     * unfollow callbacks.
     */
    private String concernId;
    private int concernPosition;
    private CustomDialog concernDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_fans_list;
    }

    @Override
    protected void initData() {
        // `queryType` is compared case-insensitively with "c" and sent upper-cased, so "c" and "C"
        // behave the same.
        queryType = getIntent().getStringExtra("queryType");
        personId = getIntent().getStringExtra("personId");
        initView();
        getQueryFriendList();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(queryType.equalsIgnoreCase("c") ? "关注的人" : "粉丝");
        rv_fans = (RecyclerView) findViewById(R.id.rv_fans);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        pd = CustomProgressDialog.createDialog(this);
        // Confirming closes the dialog, then unfollows the person whose id and position the last
        // button tap stored.
        concernDialog = new CustomDialog(this, "您确定要取消关注吗?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                concernDialog.dismiss();
                postCancelConcern();
            }
        });
    }

    private void recyclerViewFans() {
        // The adapter holds the same `items` list, so the callbacks only change `items` and then
        // call notify.
        adapter = new RecycleFansAdapter(this, items, personId, queryType, getIntent().getBooleanExtra("isAtPerson", false));
        /** 关注 */
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_concern:
                        concernPosition = position;
                        concernId = items.get(position).getPartyId();
                        /** 取消关注dialog */
                        if(Relation.PersonRelation.isMutualConcern(items.get(position).getConcern())) {
                            concernDialog.show();
                        } else {
                            postConcernFriend();
                        }
                        break;
                    case R.id.rl_fans:
                        if(getIntent().getBooleanExtra("isAtPerson", false)) {
                            Bundle bundle = new Bundle();
                            // The chosen person goes back to the caller as a serializable
                            // "atPerson" extra with `RESULT_OK`, and this screen closes.
                            bundle.putSerializable("atPerson", new TopicObject(items.get(position).getPartyId(), "@", items.get(position).getNickname(), " "));
                            setResult(RESULT_OK, new Intent().putExtras(bundle));
                            finish();
                        }  else {
                            startActivity(new Intent(CircleFansListActivity.this, HomepageActivity.class).putExtra("personId", items.get(position).getPartyId()));
                        }

                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_fans.setLayoutManager(layoutManager);
        // Zero durations make appended pages and toggled buttons appear without animation.
        rv_fans.getItemAnimator().setAddDuration(0);
        rv_fans.getItemAnimator().setChangeDuration(0);
        rv_fans.getItemAnimator().setMoveDuration(0);
        rv_fans.getItemAnimator().setRemoveDuration(0);
        rv_fans.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is loaded only when scrolling is idle, the last visible position
                // is the final row and more pages remain. For example, with 20 rows, position 19 +
                // 1 == 20 and 1 of 3 pages loaded, `pageNumber` becomes 2 before the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && pageNumber < friendLists.getPages().getTotalPages() ) {
                    isLoad = true;
                    pageNumber++;
                    getQueryFriendList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        rv_fans.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void getQueryFriendList() {
        addDisposable(apiStores().getQueryFriendList(partyId, personId, queryType.toUpperCase(), pageNumber, pageSize), new ApiCallback<FriendLists>() {
            @Override
            public void onSuccess(FriendLists model) {
                friendLists = model;
                // A first load replaces the list; a page load keeps the rows already shown.
                if(!isLoad) {
                    items.clear();
                }
                isLoad = false;
                // The old size is kept so the insert notice covers only the new rows. For example,
                // 20 existing plus 20 fetched gives an insert at 20 of count 20.
                int size = items.size();
                items.addAll(friendLists.getFriendList());
                // An empty result hides the list and shows a message that depends on `queryType`.
                if (items.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                    if(queryType.equalsIgnoreCase("c")) {
                        tv_empty.setText("暂无关注的人");
                    } else {
                        tv_empty.setText("暂无粉丝");
                    }
                    rv_fans.setVisibility(View.GONE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                    rv_fans.setVisibility(View.VISIBLE);
                    // The adapter and scroll listener are built once, on the first non-empty
                    // result.
                    if (adapter == null) {
                        recyclerViewFans();
                    } else {
                        adapter.notifyItemRangeInserted(size, items.size() - size);
                    }
                }
            }
        });
    }

    private void postConcernFriend() {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("friendId", concernId);
        addDisposable(apiStores().postConcernFriend(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Other screens learn of the follow through EventBus. The row's flag is then set
                // to "Y" and only that row is redrawn.
                EventBus.getDefault().post(new EventArticleMessage(concernId, "concern", true));
                items.get(concernPosition).setConcern("Y");
                adapter.notifyItemChanged(concernPosition);
            }
        });
    }

    private void postCancelConcern() {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("friendId", concernId);
        addDisposable(apiStores().postCancelConcern(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Mirrors the follow path with a false event and flag "N".
                EventBus.getDefault().post(new EventArticleMessage(concernId, "concern", false));
                items.get(concernPosition).setConcern("N");
                adapter.notifyItemChanged(concernPosition);
            }
        });
    }
}
