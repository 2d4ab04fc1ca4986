/*
 * Searches groups by name page by page and lets the user open a group or join it. Each text change
 * resets pageNumber to 1 and fetches the first page; scrolling to the last row and stopping
 * fetches the next page until the reported page total is reached. getGroupList clears
 * groupsBeanList for page 1 and appends later pages, dropping replies that no longer match the box
 * or the current page. A successful join request changes that row's status.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.GroupAdapter;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.GroupList;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

public class SearchGroupActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.id_Recyclerview)
    RecyclerView rvGroup;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_no)
    TextView tvNo;

    /**
     * Position of the last visible row, updated on every scroll and compared with the item count
     * when scrolling stops.
     */
    private int lastVisibleItem = 0;
    /**
     * Page most recently requested; reset to 1 by each text change and raised by one for each
     * further page.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    private GroupAdapter groupAdapter;
    private GroupList groupList;
    /**
     * Rows shown by groupAdapter; cleared and refilled in place so the adapter keeps seeing them.
     */
    private List<GroupList.GroupsBean> groupsBeanList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.search;
    }

    @Override
    protected void initData() {
        etSearch.setHint("搜索小组");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etSearch.getText() != null) {
                    // Resetting first makes getGroupList treat the reply as a fresh first page
                    // that replaces the list.
                    pageNumber = 1;
                    getGroupList(etSearch.getText().toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rvGroup();
    }

    @Override
    @OnClick({R.id.ll_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right:
                finish();
                break;
        }
    }

    private void rvGroup() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvGroup.setLayoutManager(layoutManager);
        rvGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Compares the adapter's item count with the last visible position: with 10 rows,
                // lastVisibleItem must be 9. groupList is the last accepted page, whose total page
                // count bounds further loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && groupAdapter.getItemCount() == lastVisibleItem + 1) {
                    // With 3 total pages and pageNumber at 3, no further request is made.
                    if (groupList.getPages().getTotalPages() > pageNumber) {
                        pageNumber++;
                        getGroupList(etSearch.getText().toString().trim());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        groupAdapter = new GroupAdapter(SearchGroupActivity.this, groupsBeanList);
        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        // Opens the group's detail screen, passing its id as "groupId" with intent
                        // type "group_detail".
                        startActivity(new Intent(SearchGroupActivity.this, CircleArticleByTopicNewActivity.class).putExtra("intentType", "group_detail").putExtra("groupId", groupsBeanList.get(position).getGroupId()));
                        break;
                    case R.id.btn_add:
                        // Only rows with status 1 send a join request; success sets the status to
                        // 0, so a second tap sends nothing.
                        if (groupsBeanList.get(position).getStatus() == 1) {
                            getGroupMember(groupsBeanList.get(position).getGroupId(), position);
                        }
                        break;
                }
            }
        });
        rvGroup.setAdapter(groupAdapter);
    }

    private void getGroupList(String content) {
        // The page and text are captured at request time so the reply can be checked against the
        // state when it arrives. If page 2 is in flight and the user types, pageNumber drops to 1
        // and the page-2 reply is discarded.
        final int requestPage = pageNumber;
        final String requestContent = content;
        addDisposable(apiStores().getGroupList(partyId, "", content, 1, pageNumber, pageSize), new ApiCallback<GroupList>() {
            @Override
            public void onSuccess(GroupList model) {
                // A response for other text, or for a page past a new search's page, is dropped.
                if (requestPage > pageNumber || !requestContent.equals(etSearch.getText().toString().trim())) {
                    return;
                }
                groupList = model;
                if (model.getGroups().size() == 0) {
                    tvNo.setVisibility(View.VISIBLE);
                    tvNo.setText("暂无搜索的小组");
                } else {
                    tvNo.setVisibility(View.GONE);
                }
                // Page 1 replaces the rows; any later page is appended after them.
                if (pageNumber == 1) {
                    groupsBeanList.clear();
                }
                for (GroupList.GroupsBean groupsBean : model.getGroups()) {
                    groupsBeanList.add(groupsBean);
                }
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getGroupMember(String groupId, final int pos) {
        // The join body carries the user's party id and the group id, converted by
        // ConvertUtils.ApiBody.
        Map map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("groupId", groupId);
        addDisposable(apiStores().joinGroup(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // pos is the row index captured at tap time; status 0 makes later taps on this row
                // fail the status-1 check.
                groupsBeanList.get(pos).setStatus(0);
                groupAdapter.notifyDataSetChanged();
                showToast("加入成功");
            }
        });
    }
}
