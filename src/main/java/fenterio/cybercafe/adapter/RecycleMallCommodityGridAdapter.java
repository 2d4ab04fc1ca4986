/*
 * Fills a grid cell for each exchangeable commodity: point cost, title, and the remaining count
 * after 剩余数量：. Its image path is appended to comFunction.taskImgUrl. Taps on ll_commodity are
 * reported as child clicks to the adapter's listener.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Exchange;

public class RecycleMallCommodityGridAdapter extends BaseQuickAdapter<Exchange, BaseViewHolder> {

    private Context context;

    public RecycleMallCommodityGridAdapter(Context context, List<Exchange> data) {
        super(R.layout.mall_commodity_grid_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Exchange item) {
        // String.valueOf turns the cost into text. A bare int here would select BaseViewHolder's
        // string-resource overload of setText instead.
        helper.setText(R.id.tv_commodity_cost,String.valueOf(item.getPoints()));
        helper.setText(R.id.tv_commodity_name,item.getTitle());
        helper.setText(R.id.tv_balance,"剩余数量："+item.getBalance());
        Glide.with(context)
                .load(comFunction.taskImgUrl + item.getImageUrl())
                .into((ImageView) helper.getView(R.id.img_commodity));
        helper.addOnClickListener(R.id.ll_commodity);
    }
}
