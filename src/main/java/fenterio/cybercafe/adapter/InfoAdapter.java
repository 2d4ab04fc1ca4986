/*
 * Binds news rows with title, time, cover image, a play icon and duration for non-article types,
 * and a view count. The view count comes from one of two counters and is shortened once it reaches
 * ten thousand. Taps on ll_item are reported through the base adapter's child-click listener.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Info;

/**
 * 资讯适配器（文章）
 */

public class InfoAdapter extends BaseQuickAdapter<Info.ListBean, BaseViewHolder> {
    private Context context;

    public InfoAdapter(Context context, @Nullable List<Info.ListBean> data) {
        super(R.layout.info_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Info.ListBean item) {
        helper.setText(R.id.tv_info_name, item.getTitle());
        // Type 1 hides both the play icon and the duration. Any other type shows the play icon,
        // and shows the duration only when its text is non-empty.
        if (item.getInfoType() == 1) {
            helper.setGone(R.id.img_play, false).setGone(R.id.tv_duration, false);
        } else {
            helper.setGone(R.id.img_play, true);
            if (!TextUtils.isEmpty(item.getDuration())) {
                helper.setText(R.id.tv_duration, item.getDuration()).setGone(R.id.tv_duration, true);
            } else {
                helper.setGone(R.id.tv_duration, false);
            }
        }
        // A displayViews value of 0 picks the views counter, and any other value picks pageview.
        if (item.getDisplayViews() == 0) {       //显示阅读量
            if (item.getViews() >= 10000) {
                // Counts of 10000 or more are shown in units of 万 with one decimal place, so 12345
                // becomes 1.2345 and prints as 1.2万浏览, while 9999 stays 9999浏览.
                float v = (float) item.getViews() / 10000;
                helper.setText(R.id.tv_info_num, new DecimalFormat("0.0").format(v) + "万浏览");
            } else {
                helper.setText(R.id.tv_info_num, item.getViews() + "浏览");
            }
        } else {    //显示第三方
            if (item.getPageview() >= 10000) {
                float v = (float) item.getPageview() / 10000;
                helper.setText(R.id.tv_info_num, new DecimalFormat("0.0").format(v) + "万浏览");
            } else {
                helper.setText(R.id.tv_info_num, item.getPageview() + "浏览");
            }
        }
        helper.setText(R.id.tv_info_time, item.getCreatedTime());
        // The stored image path is appended to a fixed host prefix.
        Glide.with(context).load("http://images.example/" + item.getImageUrl()).into((ImageView) helper.getView(R.id.img_head));
        helper.addOnClickListener(R.id.ll_item);
    }
}
