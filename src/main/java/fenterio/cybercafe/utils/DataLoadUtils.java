package fenterio.cybercafe.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Puts a page of a paged list into its adapter, and shows the list's empty view when the first
 * page comes back empty. The empty view is set only then, so it does not show while the first
 * page is still loading.
 */
public class DataLoadUtils {

    /**
     * Page 1 replaces the data and later pages append; at the last page no more is asked for.
     */
    public static <T, K extends BaseViewHolder> void loadData(BaseQuickAdapter<T, K> adapter, List<T> data,
                                                              int pageNumber, int totalPages, View emptyView) {
        AdapterUtils.loadMoreComplete(adapter, data, pageNumber, totalPages);
        if (pageNumber == 1 && CollectionUtils.isEmpty(data))
            setEmptyView(adapter, emptyView);
    }

    public static void setEmptyView(BaseQuickAdapter adapter, View emptyView) {
        adapter.setEmptyView(emptyView);
    }
}
