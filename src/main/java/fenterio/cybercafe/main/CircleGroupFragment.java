/*
 * Lists groups in a vertical list whose header holds a search entry, a "my" and a "hot" tab, and a
 * horizontal strip of game types. queryType, typeId and pageNumber are shared by the tab handlers,
 * the type strip, the scroll pager and the EventGroup subscriber, and together they decide what
 * getGroupList asks the server for. getGroupList replaces the list when pageNumber is 1 and
 * appends otherwise. Views and requests are only set up for a logged-in user, and becoming visible
 * while logged out opens the login screen instead.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.GroupAdapter;
import fenterio.cybercafe.adapter.GroupGameTypeAdapter;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventGroup;
import fenterio.cybercafe.model.GroupGame;
import fenterio.cybercafe.model.GroupList;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * @Description: 小组
 */
public class CircleGroupFragment extends BaseFragment {

    @BindView(R.id.rv_group)
    RecyclerView rvGroup;//小组展示

    /**
     * These views live in the list's header view and are assigned in initHeaderView rather than
     * bound.
     */
    private RecyclerView rvType;
    private TextView tvNo;
    private View headerView;

    /**
     * Last visible adapter position, updated on each scroll and compared with the item count to
     * detect the end of the list.
     */
    private int lastVisibleItem;

    private GroupAdapter groupAdapter;
    private GroupGameTypeAdapter groupGameTypeAdapter;

    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Latest list response; it stays null until the first response arrives, which the scroll
     * listener checks for.
     */
    private GroupList groupList;
    private List<GroupList.GroupsBean> groupsBeanList = new ArrayList<>();

    private List<GroupGame.GamesBean> gamesBeanList = new ArrayList<>();
    /**
     * Holds one flag per entry of gamesBeanList, with 1 marking the selected type and 0 the
     * others; both lists are handed to GroupGameTypeAdapter.
     */
    private List<Integer> integerList = new ArrayList<>();
    /**
     * Currently selected game type id; empty for the "全部" entry or when no type has been chosen.
     */
    private String typeId = "";
    private int queryType = 2;//热门为1 我的为2 默认查询自己的


    @Override
    protected int getLayoutRes() {
        return R.layout.circle_group;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGroup eventGroup) {
        // Any join, leave or dissolve reported elsewhere reloads from page 1 using the current
        // filter; the "my" tab passes an empty id, so its queryType of 2 is kept.
        pageNumber = 1;
        getGroupList(queryType == 2 ? "" : typeId);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded ensures the login screen is only started while the fragment is attached to an
        // activity.
        if (isVisibleToUser && isAdded() && !isLoginned) {
            showToast("请先登录");
            startActivity(LoginActivity.class);
        }
    }

    @Override
    protected void initData() {
        // Nothing is prepared while logged out.
        if (isLoginned) {
            rvGroup();
            getGroupGame();
            getGroupList("");
        }
    }


    /**
     * @use 小组的适配器
     */
    private void rvGroup() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvGroup.setLayoutManager(linearLayoutManager);
        rvGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same end-of-list paging as the member strip: when scrolling stops on the last
                // item and more pages exist, the next page is fetched with the active filter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && groupAdapter.getItemCount() == (lastVisibleItem + 1)) {
                    if (groupList != null && groupList.getPages().getTotalPages() > pageNumber) {
                        pageNumber++;
                        getGroupList(queryType == 2 ? "" : typeId);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        groupAdapter = new GroupAdapter(getActivity(), groupsBeanList);
        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_add:
                        // Only groups with status 1, meaning not joined yet, trigger a join; for
                        // groups already joined the button does nothing.
                        if (groupsBeanList.get(position).getStatus() == 1) {
                            getGroupMember(groupsBeanList.get(position).getGroupId(), position);
                        }
                        break;
                    case R.id.ll_item:
                        startActivity(new Intent(getActivity(), CircleArticleByTopicNewActivity.class).putExtra("intentType", "group_detail").putExtra("groupId", groupsBeanList.get(position).getGroupId()));
                        break;
                }
            }
        });
        initHeaderView();
        // rvGroup must run before the first getGroupList, because tvNo is only assigned while the
        // header is built.
        groupAdapter.addHeaderView(headerView);
        rvGroup.setAdapter(groupAdapter);
    }


    /**
     * @param typeId
     * @use 获取小组列表 通过游戏类型
     */
    private void getGroupList(String typeId) {
        // A non-empty type id forces queryType 0, while an empty one keeps the caller's value;
        // choosing a real type sets 1 at the click and then 0 here, but "全部" with its empty id
        // stays at 1.
        if (!typeId.equals("")) {
            queryType = 0;
        }
        addDisposable(getApiStores().getGroupList(partyId, typeId, "", queryType, pageNumber, pageSize), new ApiCallback<GroupList>() {
            @Override
            public void onSuccess(GroupList model) {
                groupList = model;
                // An empty page shows tvNo, with the "my" tab saying no joined groups and any
                // other mode saying no groups of this type.
                if (model.getGroups().size() == 0) {
                    tvNo.setVisibility(View.VISIBLE);
                    if (queryType == 2) {
                        tvNo.setText("暂无参加的小组");
                    } else {
                        tvNo.setText("暂无该类型的小组");
                    }
                } else {
                    tvNo.setVisibility(View.GONE);
                }
                // Page 1 replaces the list, while later pages append to it.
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


    /**
     * @use 游戏类型
     */
    private void rvType() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvType.setLayoutManager(layoutManager);
        groupGameTypeAdapter = new GroupGameTypeAdapter(getActivity(), gamesBeanList, integerList);
        groupGameTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_string:
                        // Rebuilds the flags so that only the tapped position is 1; e.g. tapping
                        // position 2 of four entries yields 0, 0, 1, 0.
                        integerList.clear();
                        for (GroupGame.GamesBean gamesBean : gamesBeanList) {
                            integerList.add(0);
                        }
                        typeId = gamesBeanList.get(position).getTypeId();
                        integerList.set(position, 1);
                        groupGameTypeAdapter.notifyDataSetChanged();
                        queryType = 1;
                        pageNumber = 1;
                        getGroupList(gamesBeanList.get(position).getTypeId());//相对应的类型
                        break;
                }
            }
        });
        rvType.setAdapter(groupGameTypeAdapter);
    }


    /**
     * @use 获取游戏
     */
    private void getGroupGame() {
        addDisposable(getApiStores().getGroupGame(partyId), new ApiCallback<GroupGame>() {
            @Override
            public void onSuccess(GroupGame model) {
                gamesBeanList.clear();
                // Puts a "全部" entry with an empty type id at index 0, flagged as selected, so that
                // positions in gamesBeanList and integerList line up.
                gamesBeanList.add(new GroupGame.GamesBean("", "全部", ""));
                integerList.add(1);
                for (GroupGame.GamesBean gamesBean : model.getGames()) {
                    gamesBeanList.add(gamesBean);
                    integerList.add(0);
                }
                // The type adapter is only created once the game list has arrived, because it is
                // built from the filled lists.
                rvType();
            }
        });
    }


    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_group_head, rvGroup, false);
        final TextView tv_my_group = headerView.findViewById(R.id.tv_my_group);
        final TextView tv_hot_group = headerView.findViewById(R.id.tv_hot_group);
        LinearLayout ll_search = headerView.findViewById(R.id.ll_search);
        tvNo = headerView.findViewById(R.id.tv_no);
        rvType = headerView.findViewById(R.id.rv_type);
        // The starting colours mark the "my" tab as active, matching the default queryType of 2.
        tv_hot_group.setTextColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
        tv_my_group.setTextColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchGroupActivity.class);
            }
        });
        tv_my_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_hot_group.setTextColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
                tv_my_group.setTextColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
                // The type strip is hidden on the "my" tab, which always queries with an empty
                // type id.
                rvType.setVisibility(View.GONE);
                queryType = 2;
                pageNumber = 1;
                getGroupList("");
            }
        });
        tv_hot_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_hot_group.setTextColor(ContextCompat.getColor(getActivity(), R.color.zhu_se));
                tv_my_group.setTextColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
                rvType.setVisibility(View.VISIBLE);
                queryType = 1;
                pageNumber = 1;
                // Switching back to the "hot" tab reuses the last chosen typeId, so the earlier
                // type filter comes back.
                getGroupList(typeId);
            }
        });
    }

    /**
     * @use 加入小组
     */
    private void getGroupMember(String groupId, final int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("groupId", groupId);
        addDisposable(getApiStores().joinGroup(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Marks the group as joined locally instead of reloading the list, so its button
                // no longer triggers a join.
                groupsBeanList.get(pos).setStatus(0);
                groupAdapter.notifyDataSetChanged();
                showToast("加入成功");
            }
        });
    }


}
