/*
 * Feeds pages into an adapter through DataLoadUtils.loadData and checks the adapter's data and
 * whether the empty view was attached.
 */
package fenterio.cybercafe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paged lists: page 1 replaces, later pages append, an empty first page shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class DataLoadUtilsTest {

    /**
     * Layout 0 and an empty convert(): the adapter only holds data and is never bound to a
     * RecyclerView.
     */
    static class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
        Adapter() {
            super(0);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
        }
    }

    @Test
    public void pagesFillTheListAndAnEmptyFirstPageShowsTheEmptyView() {
        Adapter adapter = new Adapter();
        TextView emptyView = new TextView(RuntimeEnvironment.getApplication());

        // Page 1 sets ["a","b"], page 2 appends "c", and the empty page 3 adds nothing, so the
        // data is [a,b,c] and the empty view stays detached.
        DataLoadUtils.loadData(adapter, new ArrayList<>(Arrays.asList("a", "b")), 1, 2, emptyView);
        DataLoadUtils.loadData(adapter, new ArrayList<>(Arrays.asList("c")), 2, 2, emptyView);
        DataLoadUtils.loadData(adapter, new ArrayList<String>(), 3, 2, emptyView);
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getData());
        assertNull(emptyView.getParent());

        // An empty page 1 clears the list and attaches the empty view.
        DataLoadUtils.loadData(adapter, new ArrayList<String>(), 1, 0, emptyView);
        assertEquals(0, adapter.getData().size());
        assertNotNull(emptyView.getParent());
        // With no data, BaseQuickAdapter counts one row, the empty view.
        assertEquals(1, adapter.getItemCount());
    }
}
