/*
 * Renders reservation orders into reservate_item rows through BaseQuickAdapter, filling in bar
 * details, seat, time and status-dependent actions. Clicks on the header, location and phone areas
 * are registered with addOnClickListener for every row. For orders with status 0 or 1 the cancel
 * and coupon areas are registered too. All of these clicks reach the adapter's item-child click
 * listener rather than a per-row callback.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Order;
import fenterio.cybercafe.utils.ResUtils;

public class RecycleReservateAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    private Context context;


    public RecycleReservateAdapter(Context context, @Nullable List<Order> items) {
        super(R.layout.reservate_item, items);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        Glide.with(context).load(comFunction.imgUrl+item.getImageUrl()).into((ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name,item.getBarName());
        helper.setText(R.id.tv_address,item.getAddress());
        // In BaseQuickAdapter, setGone shows the view when its flag is true and hides it when
        // false. So tv_concerned appears only for the CONCERN_ENABLED status, and tv_location only
        // when the address is non-empty.
        helper.setText(R.id.tv_phone,item.getContactNumber())
                .setGone(R.id.tv_concerned, "CONCERN_ENABLED".equals(item.getConcernStatus()))
                .setText(R.id.tv_seat, ResUtils.getString(R.string.order_seat, item.getSeatNumber()))
                .setText(R.id.tv_location, item.getAddress())
                .setGone(R.id.tv_location, !TextUtils.isEmpty(item.getAddress()))
                .setText(R.id.tv_time, item.getCreatedTime());
        // Starts false, so ll_reservate_two is hidden for statuses 0 and 1 and for any unmatched
        // status. Statuses 2, 3 and 4 set it true, which makes that block visible.
        boolean gone = false;
        // Statuses 0 and 1 are active orders: both show the cancel and coupon areas, each with a
        // different cancel label, and make them clickable. Statuses 2 to 4 hide both areas. A
        // status outside 0 to 4 leaves both areas as the recycled row had them.
        switch (item.getStatus()) {
            case 0:
                helper.setText(R.id.type_name,"已下单")
                .setText(R.id.tv_cancel,"取消订单")
                .setGone(R.id.ll_cancel,true)
                                .setGone(R.id.ll_coupon,true)
                        .addOnClickListener(R.id.ll_coupon)
                        .addOnClickListener(R.id.ll_cancel);
                break;
            case 1:
                helper.setText(R.id.type_name,"订单正在上机")
                        .setText(R.id.tv_cancel,"下机")
                        .setGone(R.id.ll_cancel,true)
                        .setGone(R.id.ll_coupon,true)
                        .addOnClickListener(R.id.ll_cancel)
                        .addOnClickListener(R.id.ll_coupon);
                break;
            case 2:
                helper.setText(R.id.type_name,"订单已取消")
                        .setGone(R.id.ll_cancel,false)
                        .setGone(R.id.ll_coupon,false);
                gone = true;
                break;
            case 3:
                helper.setText(R.id.type_name,"订单已完成")
                        .setGone(R.id.ll_cancel,false)
                        .setGone(R.id.ll_coupon,false);
                gone = true;
                break;
            case 4:
                helper.setText(R.id.type_name,"订单已过期")
                        .setGone(R.id.ll_cancel,false)
                        .setGone(R.id.ll_coupon,false);
                gone = true;
                break;
        }
        helper.setGone(R.id.ll_reservate_two,gone);
        // These three click targets are registered regardless of status.
        helper.addOnClickListener(R.id.rl_reservate_one);
        helper.addOnClickListener(R.id.ll_loc);
        helper.addOnClickListener(R.id.ll_phone);
    }
}
