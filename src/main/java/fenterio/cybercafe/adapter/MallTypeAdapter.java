/*
 * Binds the points-mall category strip, where position 0 is always a fixed lottery entry and later
 * positions show each type's name and image. A parallel integer list, indexed by the same layout
 * position, picks each label's color. Taps on ll_item go to the child-click listener.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.PointsType;

/**
 * 积分商城 类型适配器
 */

public class MallTypeAdapter extends BaseQuickAdapter<PointsType.TypesBean, BaseViewHolder> {
    private Context context;
    /**
     * Needs at least one entry per row. An entry of 0 gives the zhu_zi color, and any other value
     * gives zhu_se.
     */
    private List<Integer> integerList;

    public MallTypeAdapter(Context context, @Nullable List<PointsType.TypesBean> data, List<Integer> integerList) {
        super(R.layout.mall_main_type, data);
        this.context = context;
        this.integerList = integerList;
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsType.TypesBean item) {
        if (integerList.get(helper.getLayoutPosition()) == 0) {
            helper.setTextColor(R.id.tv_typeName, ContextCompat.getColor(context, R.color.zhu_zi));
        } else {
            helper.setTextColor(R.id.tv_typeName, ContextCompat.getColor(context, R.color.zhu_se));
        }

        // Position 0 shows 抽奖 with the local mall_lucky drawable, so the type and image of the
        // first data element are never displayed.
        if (helper.getLayoutPosition() == 0) {
            helper.setText(R.id.tv_typeName, "抽奖");
            Glide.with(context).load(R.drawable.mall_lucky).into((ImageView) helper.getView(R.id.img_head));
        } else {
            helper.setText(R.id.tv_typeName, item.getType());
            Glide.with(context).load("http://images.example/" + item.getImageUrl()).into((ImageView) helper.getView(R.id.img_head));
        }
        helper.addOnClickListener(R.id.ll_item);
    }
}
