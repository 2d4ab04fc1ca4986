/*
 * Screen for starting a multi-person discussion. It pages through mutual follows (status "MC") in
 * a multi-select list and shows the selection count on the done button. On done it creates a Rong
 * IM discussion named from the group-name box. Loading goes through getMutualConcernList, which
 * reads mPageNumber; the load-more listener raises the page first. After creating the discussion
 * it sets RESULT_OK and finishes, and StartChatActivity, which started it for a result, then
 * closes too. The discussion button opens MyDiscussionActivity.
 */
package fenterio.cybercafe.main.circle.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.adapter.BaseMultiSelectAdapter;
import fenterio.cybercafe.adapter.circle.MultiChatAdapter;
import fenterio.cybercafe.interfacetool.RecyclerViewDivider;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.DataLoadUtils;
import fenterio.cybercafe.utils.DisplayUtils;

/**
 * 发起多人聊天
 */

public class StartChatMultiActivity extends BaseActivity {
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.rv_friend)
    RecyclerView rvFriend;
    @BindView(R.id.tv_done)
    TextView tvDone;

    private MultiChatAdapter mAdapter;

    /**
     * Starts at 1 and only ever grows. This screen has no keyword or refresh that would reset it.
     */
    private int mPageNumber = 1; //页数

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_circle_chat_multi;
    }

    @OnClick({R.id.iv_back, R.id.tv_done, R.id.tv_discussion})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                // Checks run in order: first at least one selected friend, then a non-empty group
                // name. The chat is created only when both pass.
                if (mAdapter.getSelectedData().size() == 0) {
                    showToast("选个人吧!");
                } else if (TextUtils.isEmpty(getString(etGroupName))) {
                    showToast("写个名称吧!");
                } else { //进入聊天
                    // The member list starts with this party's own id, followed by each selected
                    // friend. With two friends selected it holds three ids.
                    List<String> list = new ArrayList<>();
                    list.add(partyId);
                    for (FriendList friendList : mAdapter.getSelectedData()) {
                        list.add(friendList.getPartyId());
                    }
                    RongIM.getInstance().createDiscussionChat(this, list, getString(etGroupName));
                    // RESULT_OK tells StartChatActivity to finish as well, so the user does not
                    // land back on the single-chat picker.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.tv_discussion:
                startActivity(MyDiscussionActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mAdapter = new MultiChatAdapter();
        // Asks for the next page when the list is within 2 items of its end.
        mAdapter.setPreLoadNumber(2);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPageNumber++;
                getMutualConcernList();
            }
        }, rvFriend);
        mAdapter.setOnItemSelectedChangeListener(new BaseMultiSelectAdapter.OnItemSelectedChangeListener<FriendList>() {
            @Override
            public void onModeChanged(boolean isSelectMode) {

            }

            @Override
            public void onSelectedChanged(boolean isSelected, int afterSelectSum, FriendList selectedItem) {
                // The selection count comes from the adapter after each change. For example,
                // picking a third friend shows 完成(3).
                tvDone.setText("完成(" + afterSelectSum + ")");
            }

            @Override
            public void onAllSelectClicked(boolean isSelect, int itemsCount) {

            }
        });

        rvFriend.setLayoutManager(new LinearLayoutManager(this));
        rvFriend.addItemDecoration(new RecyclerViewDivider.Builder()
                .setLeft(DisplayUtils.dp2px(14))
                .setEndOffset(1)
                .build());
        initEmptyView(rvFriend, "暂无互相关注的用户");
        rvFriend.setAdapter(mAdapter);

        getMutualConcernList();
    }

    /**
     * 获取互相关注列表
     */
    private void getMutualConcernList() {
        // Arguments are partyId twice, the mutual-follow status "MC", the current page and a page
        // size of 20. There is no refresh spinner here, so only onSuccess is handled.
        addDisposable(apiStores().getQueryFriendList(partyId, partyId, "MC", mPageNumber, 20),
                new ApiCallback<FriendLists>() {
                    @Override
                    public void onSuccess(FriendLists model) {
                        DataLoadUtils.loadData(mAdapter, model.getFriendList(), mPageNumber, model.getPages().getTotalPages(), emptyView);
                    }
                });
    }
}
