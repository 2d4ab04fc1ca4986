/*
 * Shows the members of the group whose id arrives in the "groupId" extra as a paged list, 20 per
 * request. initData builds the list and fetches page 1. Each load-more request bumps pageNumber
 * and calls getGroupUser. The result goes to DataLoadUtils.loadData together with the page number,
 * the total page count and the empty view. Tapping a clickable child of a row opens that member's
 * homepage with the member's party id.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import fenterio.cybercafe.adapter.GroupUserAdapter;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.GroupUser;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.DataLoadUtils;

/**
 * 小组成员：小组（extra "groupId"）的全部成员，分页加载，点击进入成员主页
 */
public class CircleGroupUserActivity extends BaseActivity {

    private GroupUserAdapter adapter;
    private String groupId;
    /**
     * 1-based page index, raised before each load-more request and never reset in this class.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_group_user;
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
        ((TextView) findViewById(R.id.tv_head)).setText("小组成员");
        findViewById(R.id.ll_back).setOnClickListener(this);
        RecyclerView rvUser = (RecyclerView) findViewById(R.id.rv_user);
        rvUser.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupUserAdapter(this, new ArrayList<GroupUser.UsersBean>());
        // Fires for the clickable child views of a row, not the whole row; position indexes the
        // adapter's current data.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                startActivity(new Intent(CircleGroupUserActivity.this, HomepageActivity.class)
                        .putExtra("personId", adapter.getData().get(position).getPartyId()));
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNumber++;
                getGroupUser();
            }
        }, rvUser);
        // Prepared before the adapter is attached, because each result hands emptyView to
        // DataLoadUtils.
        initEmptyView(rvUser, "暂无成员");
        rvUser.setAdapter(adapter);
        getGroupUser();
    }

    private void getGroupUser() {
        addDisposable(apiStores().getGroupUser(partyId, groupId, pageNumber, pageSize), new ApiCallback<GroupUser>() {
            @Override
            public void onSuccess(GroupUser model) {
                // Passes the current page and the response's total page count so loadData can
                // judge the list's load state against them.
                DataLoadUtils.loadData(adapter, model.getUsers(), pageNumber, model.getPages().getTotalPages(), emptyView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back view is wired to this listener here.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
