/*
 * Binds each recommendation category row: the category name goes into a text view, and the row's
 * own user list feeds a horizontal inner list built by HotRecommendAdapter. Each bind creates a
 * fresh inner adapter and layout manager for the row's RecyclerView and attaches a child-click
 * listener, so a tap on an inner item's ll_item view opens HomepageActivity for that user.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.RecommendUserTwo;

/**
 * 热门推荐二级适配器（类型）
 */

public class HotRecommendDetailAdapter extends BaseQuickAdapter<RecommendUserTwo.DetailsUserListBeanX, BaseViewHolder> {
    /**
     * Reassigned on every bind, so it holds the inner adapter of whichever row was bound most
     * recently.
     */
    private HotRecommendAdapter hotRecommendAdapter;
    private Context context;

    public HotRecommendDetailAdapter(Context context, @Nullable List<RecommendUserTwo.DetailsUserListBeanX> data) {
        super(R.layout.hot_recommend_detail_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserTwo.DetailsUserListBeanX item) {
        helper.setText(R.id.tv_typeName, item.getTypeName());
        rvHotRecommend(helper, item);
    }

    private void rvHotRecommend(BaseViewHolder helper, final RecommendUserTwo.DetailsUserListBeanX item) {
        // The inner adapter gets the row item's user list, so the click handler below can index
        // that same list with the inner position.
        hotRecommendAdapter = new HotRecommendAdapter(context, item.getDetailsUserList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView) helper.getView(R.id.rv_hot_recommend)).setLayoutManager(linearLayoutManager);
        ((RecyclerView) helper.getView(R.id.rv_hot_recommend)).setAdapter(hotRecommendAdapter);
        hotRecommendAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        // The position comes from the inner adapter, so it indexes this row's user
                        // list; a tap on the third inner card passes the personId of list element
                        // 2.
                        context.startActivity(new Intent(context, HomepageActivity.class).putExtra("personId", item.getDetailsUserList().get(position).getPersonId()));
                        break;
                }
            }
        });
    }
}
