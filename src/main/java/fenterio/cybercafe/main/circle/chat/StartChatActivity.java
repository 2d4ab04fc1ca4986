/*
 * Screen for starting a one-to-one chat. It lists the users this party follows (status "C"),
 * filtered by a search keyword and loaded page by page. Search, pull-to-refresh, load-more and the
 * first load all go through getConcernedList. That method shares mKeyword and mPageNumber with the
 * listeners and resets the page to 1 when the keyword changes. Tapping a row opens a Rong IM
 * private chat with that user. The discussion button opens StartChatMultiActivity for a result,
 * and this screen closes when that returns RESULT_OK.
 */
package fenterio.cybercafe.main.circle.chat;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.circle.ChatAdapter;
import fenterio.cybercafe.interfacetool.RecyclerViewDivider;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.DataLoadUtils;
import fenterio.cybercafe.utils.DisplayUtils;

/**
 * 发起聊天
 */

public class StartChatActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the result from
     * StartChatMultiActivity.
     */
    private static final int CODE_CHAT = 100;

    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.rv_friend)
    RecyclerView rvFriend;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.srl_friend)
    SwipeRefreshLayout srlFriend;

    private ChatAdapter mAdapter;

    private int mPageNumber = 1; //页数
    /**
     * Starts empty, so the first load in initData asks for the unfiltered list.
     */
    private String mKeyword = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_circle_chat_single;
    }

    @Override
    protected void initData() {
        super.initData();
        tvHead.setText("发起聊天");

        etKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etKeyword.setCursorVisible(hasFocus);
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query. Returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getConcernedList(getString(v));
                    return true;
                }
                return false;
            }
        });
        srlFriend.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes an empty keyword, so it also drops any active search filter and
                // goes back to page 1.
                mPageNumber = 1;
                getConcernedList("");
            }
        });
        mAdapter = new ChatAdapter();
        // Asks for the next page when the list is within 2 items of its end.
        mAdapter.setPreLoadNumber(2);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request. The current keyword is passed, so
                // getConcernedList keeps the new page. For example, on page 1 with keyword "a",
                // load-more requests page 2 with "a".
                mPageNumber++;
                getConcernedList(mKeyword);
            }
        }, rvFriend);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FriendList friendList = mAdapter.getData().get(position);
                // A private chat starts only when a Rong IM instance exists; otherwise the tap
                // does nothing.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(getThis(), friendList.getPartyId(), friendList.getNickname());
                }
            }
        });

        rvFriend.setLayoutManager(new LinearLayoutManager(this));
        rvFriend.addItemDecoration(new RecyclerViewDivider.Builder()
                .setLeft(DisplayUtils.dp2px(14))
                .setEndOffset(1)
                .build());
        initEmptyView(rvFriend, "暂无关注的用户");
        rvFriend.setAdapter(mAdapter);

        getConcernedList(mKeyword);
    }

    @OnClick({R.id.ll_back, R.id.tv_discussion})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_discussion:
                startActivityForResult(new Intent(this, StartChatMultiActivity.class), CODE_CHAT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CODE_CHAT) {
            finish();
        }
    }

    /**
     * 获取关注列表
     *
     * @param keyword 关键词过滤
     */
    private void getConcernedList(String keyword) {
        // A new keyword starts over from page 1. For example, with mKeyword "ab" on page 3,
        // searching "abc" sends page 1. Searching "ab" again keeps page 3.
        if (!keyword.equals(mKeyword)) { //与之前的关键词不同
            mKeyword = keyword;
            mPageNumber = 1; //重置页数
        }
        Map<String, Object> map = new HashMap<>();
        // The same partyId is sent as both partyId and personId.
        map.put("partyId", partyId);
        map.put("personId", partyId);
        map.put("status", "C");
        map.put("inputContent", mKeyword);
        map.put("pageNumber", mPageNumber);
        map.put("pageSize", 20);
        // onComplete stops the pull-to-refresh spinner. onSuccess hands the friend list, the
        // current page, the total pages and the empty view to DataLoadUtils.loadData.
        addDisposable(apiStores().getQueryFriendList(map),
                new ApiCallback<FriendLists>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        srlFriend.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(FriendLists model) {
                        DataLoadUtils.loadData(mAdapter, model.getFriendList(),
                                mPageNumber, model.getPages().getTotalPages(), emptyView);
                    }
                });
    }
}
