/*
 * Binds points-mall product cards showing the price in points, the sold count, the title, an image
 * and the original price struck through. A discount badge appears only for a real reduction. Taps
 * on ll_item go to the child-click listener.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.ExchangeList;

/**
 * 积分商城适配器
 */

public class MallMainAdapter extends BaseQuickAdapter<ExchangeList.ExchangeListBean, BaseViewHolder> {
    private Context context;

    public MallMainAdapter(Context context, @Nullable List<ExchangeList.ExchangeListBean> data) {
        super(R.layout.mall_main_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeList.ExchangeListBean item) {
        helper.setText(R.id.tv_points, item.getPoints() + "积分");
        helper.setText(R.id.tv_number, "已售:" + item.getSealCount() + "件");
        helper.setText(R.id.tv_title, item.getTitle());
        Glide.with(context).load("http://images.example/" + item.getImageUrl()).into((ImageView) helper.getView(R.id.img_points));
        // tv_point shows getOriginPoints, which is separate from tv_points above, which shows
        // getPoints.
        helper.setText(R.id.tv_point, item.getOriginPoints() + "积分");
        ((TextView) helper.getView(R.id.tv_point)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A discount of 0, or of 10 and above, hides ll_discount. A value of 8 shows the badge as
        // 8折, while 10 hides it.
        if (item.getDiscount() == 0 || item.getDiscount() >= 10) {
            helper.setGone(R.id.ll_discount, false);
        } else {
            helper.setGone(R.id.ll_discount, true);
            helper.setText(R.id.tv_discount, item.getDiscount() + "折");
        }
        helper.addOnClickListener(R.id.ll_item);
    }
}
