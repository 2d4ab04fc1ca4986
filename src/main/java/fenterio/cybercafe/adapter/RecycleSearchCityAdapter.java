/*
 * Shows each city name in a search_city row and registers ll_city as a child click target. A tap
 * on it is delivered through the adapter's item-child click listener along with the row position.
 */
package fenterio.cybercafe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Cities;

public class RecycleSearchCityAdapter extends BaseQuickAdapter<Cities.CitiesBean, BaseViewHolder> {


    public RecycleSearchCityAdapter(List<Cities.CitiesBean> items) {
        super(R.layout.search_city, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cities.CitiesBean item) {
        helper.setText(R.id.tv_city,item.getCity());
        helper.addOnClickListener(R.id.ll_city);
    }
}
