/*
 * Feeds one page of results into a BaseQuickAdapter, replacing its data on page 1 and appending it
 * on later pages.
 */
package fenterio.cybercafe.utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AdapterUtils extends BaseUtils {

    public static <T, K extends BaseViewHolder> void loadMoreComplete(BaseQuickAdapter<T, K> adapter, List<T> list,
                                                                      int page, int totalPage) {
        if (page == 1)
            adapter.setNewData(list);
        else adapter.addData(list);
        adapter.loadMoreComplete();
        // With totalPage 3, page 3 or any later page also ends load-more after the current load is
        // marked complete.
        if (page >= totalPage)
            adapter.loadMoreEnd(true);
    }

}
