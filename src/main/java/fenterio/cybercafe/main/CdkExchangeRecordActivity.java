/*
 * Lists the user's CDK exchange records page by page. initData loads page 1. A non-empty first
 * result builds the RecyclerView with its adapter and its refresh and scroll listeners, while an
 * empty one shows the no-records text instead. Swipe refresh resets page to 1 and reloads.
 * Scrolling to the last row while idle requests the next page with isLoad set, so the callback
 * appends instead of replacing. The listeners and the callback share page, isLoad, the last
 * response and the record list.
 */
package fenterio.cybercafe.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.adapter.RecycleCdkRecordAdapter;
import fenterio.cybercafe.model.CdkPrizeRecord;
import fenterio.cybercafe.model.CdkPrizeRecordItem;
import fenterio.cybercafe.retrofit.ApiCallback;

public class CdkExchangeRecordActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.sl_cdk_record)
    SwipeRefreshLayout slCdkRecord;
    @BindView(R.id.rc_cdk_record)
    RecyclerView rcCdkRecord;
    @BindView(R.id.tv_no)
    TextView tvNo;

    /**
     * Last response; the scroll listener reads its total pages, which works because the list is
     * only built after a response has arrived.
     */
    private CdkPrizeRecord cdkPrizeRecord;

    private int page = 1;
    private int pageSize = 20;
    private List<CdkPrizeRecordItem> cdkPrizeRecordList = new ArrayList<>();

    private RecycleCdkRecordAdapter adapter;
    /**
     * Position of the last visible row, refreshed on every scroll event.
     */
    private int lastVisibleItem;
    /**
     * True only while a next-page request is in flight; it selects the append branch in onSuccess.
     */
    private boolean isLoad = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.cdk_record;
    }

    @Override
    protected void initData() {
        tvHead.setText("兑换记录");

        getQueryMyTasks();
    }

    @OnClick(R.id.ll_back)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void recycleView() {
        // Runs again after each non-empty replace load, so a new adapter and new listeners are
        // installed each time on the new list.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcCdkRecord.setLayoutManager(linearLayoutManager);
        slCdkRecord.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the reload itself runs without it.
                slCdkRecord.setRefreshing(false);
                page = 1;
                getQueryMyTasks();
            }
        });
        adapter = new RecycleCdkRecordAdapter(this, cdkPrizeRecordList);
        rcCdkRecord.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last row visible; with 20 rows,
                // lastVisibleItem 19 plus 1 equals the count.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // With 3 total pages, stopping on page 2 loads page 3, and on page 3 nothing
                    // more is requested.
                    if (cdkPrizeRecord.getPages().getTotalPages() > page) {
                        slCdkRecord.setRefreshing(true);
                        page++;
                        isLoad = true;
                        getQueryMyTasks();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        rcCdkRecord.setAdapter(adapter);
    }

    private void getQueryMyTasks() {
        addDisposable(apiStores().getCdkRecord(partyId, page, pageSize), new ApiCallback<CdkPrizeRecord>() {
            @Override
            public void onSuccess(CdkPrizeRecord model) {
                cdkPrizeRecord = model;
                if (isLoad) {
                    isLoad = false;
                    for (CdkPrizeRecordItem item : cdkPrizeRecord.getRecords()) {
                        cdkPrizeRecordList.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On a replace load the old list is emptied and the field then points to the
                    // server's list, which recycleView hands to a new adapter.
                    cdkPrizeRecordList.clear();
                    cdkPrizeRecordList = cdkPrizeRecord.getRecords();
                    if (cdkPrizeRecordList.size() == 0) {
                        tvNo.setVisibility(View.VISIBLE);
                        rcCdkRecord.setVisibility(View.GONE);
                    } else if (cdkPrizeRecordList.size() > 0) {
                        tvNo.setVisibility(View.GONE);
                        rcCdkRecord.setVisibility(View.VISIBLE);
                        recycleView();
                    }
                }
            }

            @Override
            public void onFailure(String msg, CdkPrizeRecord model) {
                super.onFailure(msg, model);
                showToast(model.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the spinner that a next-page request turned on.
                slCdkRecord.setRefreshing(false);
                // A page load that failed, by code or network, is given back.
                if (isLoad) {
                    isLoad = false;
                    page--;
                }
            }
        });
    }
}
