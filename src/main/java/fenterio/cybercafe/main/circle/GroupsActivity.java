/*
 * Shows a paged list of groups for the person whose id arrives as the "personId" extra. When that
 * id equals the logged-in partyId, the title and query type 2 describe the user's own groups,
 * otherwise query type 3 is used. getMyTeams fetches page pageNumber of pageSize items and passes
 * them to DataLoadUtils.loadData with the total page count. The adapter's load-more listener
 * raises pageNumber and calls getMyTeams again, and onFinish undoes that raise when no data
 * arrived. Item clicks either join a group whose status is 1 through joinGroup, or open
 * CircleArticleByTopicNewActivity in group detail mode.
 */
package fenterio.cybercafe.main.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.GroupAdapter;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.CircleArticleByTopicNewActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.GroupList;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.DataLoadUtils;

//小组列表页面
public class GroupsActivity extends BaseActivity {

    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.tv_head)
    TextView tvHead;
    private GroupAdapter groupAdapter;
    /**
     * pageNumber starts at 1 and is incremented once before each load-more request, and
     * decremented again when that request fails. It is never reset.
     */
    private int pageNumber = 1;
    /**
     * Page size sent with every request; it is not changed anywhere.
     */
    private int pageSize = 10;
    private String personId;//被查询用户id
    /**
     * Chooses both the page title and the queryType sent to the server.
     */
    private boolean isQueryMyGroups = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_circle_my_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personId = getIntent().getStringExtra("personId");
        // equals is called on partyId, so a missing personId extra gives false, and the list is
        // treated as someone else's groups.
        isQueryMyGroups = partyId.equals(personId);
        initView();
        getMyTeams();
    }

    private void initView() {
        tvHead.setText(isQueryMyGroups ? "我的小组" : "他的小组");
        groupAdapter = new GroupAdapter(this, new ArrayList<>());
        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // 加入小组
                    case R.id.btn_add:
                        // Only items with status 1 react to the join button; a tap on an item with
                        // any other status does nothing.
                        if (groupAdapter.getData().get(position).getStatus() == 1) {
                            joinGroup(groupAdapter.getData().get(position).getGroupId(), position);
                        }
                        break;
                    // 进入小组
                    case R.id.ll_item:
                        // 进入小组页面
                        Intent intent = new Intent(getThis(), CircleArticleByTopicNewActivity.class);
                        // The detail page reads the group id and the "group_detail" open mode from
                        // these extras.
                        Bundle bundle = new Bundle();
                        // groupAdapter.getData().get(position)得到点击的对象
                        bundle.putString("groupId", groupAdapter.getData().get(position).getGroupId());
                        // 以小组详情方式打开
                        bundle.putString("intentType", "group_detail");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        });
        // 预加载个数
        groupAdapter.setPreLoadNumber(2);
        // The page number is raised before the fetch, so the request asks for the next page; a
        // failed fetch lowers it again. rvGroup is passed so the adapter can watch that list.
        groupAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNumber++;
                getMyTeams();
            }
        }, rvGroup);

        // initEmptyView runs before setAdapter and sets the emptyView that getMyTeams later passes
        // to loadData.
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        // 初始化emptyView
        initEmptyView(rvGroup, "暂无已加入小组");
        rvGroup.setAdapter(groupAdapter);

    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    private void getMyTeams() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("personId", personId);
        // Query type 2 asks for the user's own groups, and 3 for the groups of the person in
        // personId.
        map.put("queryType", isQueryMyGroups ? 2 : 3);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);

        addDisposable(apiStores().getGroupList(map), new ApiCallback<GroupList>() {
            // Each request gets its own callback, so this flag records only that request's result
            // and starts false.
            private boolean loaded;

            @Override
            public void onSuccess(GroupList model) {
                // Set before the data is handed on, and loadData gets the current pageNumber and
                // the server's total page count with the groups.
                loaded = true;
                // 成功获取小组信息
                DataLoadUtils.loadData(groupAdapter, model.getGroups(), pageNumber, model.getPages().getTotalPages(), emptyView);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A load-more that failed, by code or network, is given back, so the next one asks
                // for the same page again.
                if (!loaded && pageNumber > 1) {
                    // For example, if the request for page 3 fails, pageNumber drops back to 2 and
                    // loadMoreComplete ends the loading state, so the next scroll raises it to 3
                    // again; a failed first page (pageNumber 1) is left as it is.
                    pageNumber--;
                    groupAdapter.loadMoreComplete();
                }
            }
        });
    }

    //加入小组
    private void joinGroup(String groupId, final int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("groupId", groupId);

        // pos is the position captured when the item was tapped; on success that item's status is
        // set to 0, so its join button no longer acts.
        addDisposable(apiStores().joinGroup(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {

                // 加入成功
                // 修改组员的状态
                groupAdapter.getData().get(pos).setStatus(0);
                // 刷新小组列表
                groupAdapter.notifyDataSetChanged();
                showToast("加入成功");

            }
        });
    }
}
