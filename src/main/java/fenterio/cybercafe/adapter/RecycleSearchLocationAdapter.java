/*
 * Fills search_location_item rows with each place's name and description through
 * BaseQuickAdapter's convert callback. ll_location is registered as a child click target, so taps
 * are delivered through the adapter's item-child click listener along with the row position.
 */
package fenterio.cybercafe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.SpecificLocation;

public class RecycleSearchLocationAdapter extends BaseQuickAdapter<SpecificLocation.PlaceListBean, BaseViewHolder> {

    public RecycleSearchLocationAdapter(List<SpecificLocation.PlaceListBean> items) {
        super(R.layout.search_location_item, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecificLocation.PlaceListBean item) {
        helper.setText(R.id.tv_place,item.getNearPlace());
        helper.setText(R.id.tv_describe,item.getNearDescribe());
        helper.addOnClickListener(R.id.ll_location);
    }
}
