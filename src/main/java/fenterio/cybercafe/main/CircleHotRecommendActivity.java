/*
 * Lists recommended users in sections, fetched once when the screen is built with type "2" and the
 * current party id. An empty view is shown when nothing comes back.
 */
package fenterio.cybercafe.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import fenterio.cybercafe.adapter.HotRecommendDetailAdapter;
import fenterio.cybercafe.model.RecommendUserTwo;
import fenterio.cybercafe.retrofit.ApiCallback;

/**
 * 热门推荐：推荐关注的人按类型分组，每组一行横向头像，点头像进入其主页
 */
public class CircleHotRecommendActivity extends BaseActivity {

    private HotRecommendDetailAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_hot_recommend;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_head)).setText("热门推荐");
        findViewById(R.id.ll_back).setOnClickListener(this);
        RecyclerView rvRecommend = (RecyclerView) findViewById(R.id.rv_recommend);
        rvRecommend.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotRecommendDetailAdapter(this, new ArrayList<RecommendUserTwo.DetailsUserListBeanX>());
        initEmptyView(rvRecommend, "暂无推荐");
        rvRecommend.setAdapter(adapter);
        // One request with no paging; setNewData replaces the whole list.
        addDisposable(apiStores().getRecommendUserTwo(partyId, "2"), new ApiCallback<RecommendUserTwo>() {
            @Override
            public void onSuccess(RecommendUserTwo model) {
                adapter.setNewData(model.getDetailsUserList());
                // Checks the adapter's data after setNewData, so the test sees what the adapter
                // actually holds.
                if (adapter.getData().isEmpty()) {
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back view is wired to this listener.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
