/*
 * Binds a commodity list row with the same fields as the grid adapter, plus one extra control
 * chosen by type. ITEM reveals the img_next arrow and TICKET reveals the btn_commodity_get button.
 * Both the ll_commodity container and the rl_get area report taps as child clicks, so the
 * adapter's listener tells them apart by view id.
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
import fenterio.cybercafe.model.ExchangeList;

public class RecycleMallCommodityListAdapter extends BaseQuickAdapter<ExchangeList.ExchangeListBean, BaseViewHolder>{

    /**
     * Values of type passed to the constructor. Any other value leaves both img_next and
     * btn_commodity_get at the visibility the layout gives them.
     */
    private final int ITEM = 1;
    private final int TICKET = 2;

    private Context context;
    private int type;

    public RecycleMallCommodityListAdapter(Context context, List<ExchangeList.ExchangeListBean> data, int type) {
        super(R.layout.mall_commodity_list_item, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeList.ExchangeListBean item) {
        helper.setText(R.id.tv_commodity_name,item.getTitle());
        helper.setText(R.id.tv_commodity_cost,String.valueOf(item.getPoints()));
        helper.setText(R.id.tv_balance,"剩余数量："+item.getBalance());
        Glide.with(context)
                .load(comFunction.taskImgUrl + item.getImageUrl())
                .into((ImageView) helper.getView(R.id.img_commodity));

        // setGone with true makes the view visible. Because type is fixed for the whole adapter,
        // every row reveals the same control.
        switch (type){
            case ITEM:
                helper.setGone(R.id.img_next,true);
                break;
            case TICKET:
                helper.setGone(R.id.btn_commodity_get,true);
                break;
        }

        helper.addOnClickListener(R.id.ll_commodity);
        helper.addOnClickListener(R.id.rl_get);
    }
}
