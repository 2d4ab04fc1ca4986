/*
 * Lists news items for one game category in a paged, pull-to-refresh list. initData reads the
 * gamesBean argument, sets up the list through rvInfo and picks the query mode: an empty typeId
 * queries with type 1, otherwise the game's typeId is sent with type 0. Initial loading, load-more
 * and refresh all go through getInfoList, and the shared pageNumber field decides whether a reply
 * replaces or extends the list. Tapping an item opens the article screen, a web page for a live
 * link, or the video screen, depending on its type and URL.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.InfoAdapter;
import fenterio.cybercafe.interfacetool.Refreshable;
import fenterio.cybercafe.model.Info;
import fenterio.cybercafe.model.InfoGame;
import fenterio.cybercafe.model.Information;
import fenterio.cybercafe.retrofit.ApiCallback;

/**
 * 根据游戏进行Info 筛选
 */
public class InfoDetailFragment extends BaseFragment implements Refreshable {
    @BindView(R.id.rv_info)
    RecyclerView rvInfo;
    @BindView(R.id.srl_info)
    SwipeRefreshLayout srlInfo;
    private InfoGame.GamesBean gamesBean;
    private InfoAdapter infoAdapter;
    /**
     * pageNumber is the page most recently requested and starts at 1; pageSize is sent with each
     * request.
     */
    private int pageNumber = 1, pageSize = 10;
    @BindView(R.id.tv_no)
    TextView tvNo;
    private  int queryType;//0查全部 1查全部资讯，不包括直播
    private  String typeId ="";// 游戏ID
    /**
     * Sent as the search term; nothing in this class changes it from empty.
     */
    private String title="";//搜索
    @Override
    protected int getLayoutRes() {
        return R.layout.info_fragment;
    }

    @Override
    protected void initData() {
        // The argument must be present and its typeId non-null, since equals is called on it; an
        // empty string means no game filter.
        gamesBean = (InfoGame.GamesBean) getArguments().getSerializable("gamesBean");
        rvInfo();
        if (gamesBean.getTypeId().equals("")) {//查所有的资讯
            queryType = 1;
            getInfoList(queryType);
        } else {
            typeId = gamesBean.getTypeId();
            queryType = 0;
            getInfoList(queryType);
        }
    }

    private void rvInfo() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvInfo.setLayoutManager(layoutManager);
        infoAdapter = new InfoAdapter(getActivity(), new ArrayList<>());
        // Each load-more request moves to the next page before fetching; getInfoList then appends
        // because the page is no longer 1.
        infoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNumber++;
                getInfoList(queryType);
            }
        }, rvInfo);
        infoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so the item matches the list as
                // displayed.
                Info.ListBean listBean = infoAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_item:
                        if (listBean.getInfoType() == 1) {//type=1代表的是资讯，跳转到资讯详情
                            Bundle bundle = new Bundle();
                            bundle.putString("infoId", listBean.getId());
                            startActivity(InfoDetailActivity.class, bundle);
                        } else {
                            if (!TextUtils.isEmpty(listBean.getLiveUrl())) {//有直播地址时打开网页
                                Bundle bundle = new Bundle();
                                bundle.putString("url", listBean.getLiveUrl());
                                bundle.putString("title", listBean.getTitle());
                                startActivity(WebActivity.class, bundle);
                                // Also refetches that item's details after opening the page; the
                                // response body is not used.
                                doWhenLivingInfo(listBean.getId());
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("infoId", listBean.getId());
                                startActivity(InfoDetailVideoActivity.class, bundle);
                            }

                        }

                        break;
                    default:
                        break;
                }
            }
        });
        rvInfo.setAdapter(infoAdapter);
        srlInfo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * 当取当前的直播URL,再次请求处理直播
     */
    private void doWhenLivingInfo(String infoId) {
        addDisposable(getApiStores().getInformation(partyId, infoId), new ApiCallback<Information>() {
            @Override
            public void onSuccess(Information model) {

            }
        });
    }

    /**
     * The isAdded check avoids touching the refresh layout while the fragment is detached.
     */
    protected void setRefreshEnable(boolean enable) {
        if (isAdded()) {
            srlInfo.setEnabled(enable);
        }
    }


    /**
     * 获取资讯列表--Info
     *
     * @param qType 0查全部 1查全部资讯，不包括直播
     */
    private void getInfoList(int qType) {
        // Captures the page this request is for, to compare with pageNumber when the reply
        // arrives; e.g. requesting page 3 and then refreshing back to 1 makes the page-3 reply
        // stale.
        final int requestPage = pageNumber;
        addDisposable(getApiStores().getInfoList(partyId, typeId, "", title, qType, pageNumber, pageSize), new ApiCallback<Info>() {
            @Override
            public void onFinish() {
                // Stops the refresh spinner here rather than in onSuccess; isAdded keeps a
                // detached fragment's views untouched.
                super.onFinish();
                if (isAdded()) {
                    srlInfo.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(Info model) {
                // A reply for a page that a refresh has since restarted is ignored.
                if (requestPage != pageNumber) {
                    return;
                }
                // Page 1 replaces the list, covering both the first load and a refresh; later
                // pages append.
                if (requestPage == 1) {
                    infoAdapter.setNewData(model.getList());
                } else {
                    infoAdapter.addData(model.getList());
                }
                // Visibility depends on the whole list rather than the reply, so an empty later
                // page keeps earlier items showing.
                if (infoAdapter.getData().size() == 0) {
                    tvNo.setVisibility(View.VISIBLE);
                    rvInfo.setVisibility(View.GONE);
                } else {
                    rvInfo.setVisibility(View.VISIBLE);
                    tvNo.setVisibility(View.GONE);
                }
                infoAdapter.loadMoreComplete();
                // Once the current page reaches the reported total, load-more stops; e.g. with 3
                // total pages the reply for page 3 ends it, and a total of 0 ends it after page 1.
                if (pageNumber >= model.getPages().getTotalPages()) {
                    infoAdapter.loadMoreEnd(true);
                }
            }
        });
    }


    @Override
    public void refresh() {
        // Resetting pageNumber makes any load-more reply still in flight stale, so it is dropped
        // when it arrives.
        pageNumber = 1;
        srlInfo.setRefreshing(true);
        getInfoList(queryType);
    }

    //点击回顶部
    public boolean gotoTop() {
        // Returns true when the first item is already fully visible; otherwise it jumps to the top
        // without animation and returns false.
        LinearLayoutManager manager = (LinearLayoutManager) rvInfo.getLayoutManager();
        if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
            return true;
        } else {
            rvInfo.scrollToPosition(0);
            return false;
        }
    }
}
