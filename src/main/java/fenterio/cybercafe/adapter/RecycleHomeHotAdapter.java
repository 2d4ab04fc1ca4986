/*
 * Shows article search results in the same layout and with the same click behaviour as the
 * hot-activity list.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;

import java.util.List;

import fenterio.cybercafe.model.Article;

/**
 * 热门文章的搜索结果，与热门活动列表同样显示
 */
public class RecycleHomeHotAdapter extends RecycleHuodongAdapter {

    /**
     * Everything, including the item list, is handled by the parent class.
     */
    public RecycleHomeHotAdapter(Context context, List<Article> items) {
        super(context, items);
    }
}
