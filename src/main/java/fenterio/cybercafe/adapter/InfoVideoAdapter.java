/*
 * Binds video news rows with a cover image (fixed host prefix plus stored path), the title and the
 * duration, and reports taps on ll_item through the child-click listener.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Info;

/**
 * 资讯适配器（视频）
 */

public class InfoVideoAdapter extends BaseQuickAdapter<Info.ListBean, BaseViewHolder> {
    private Context context;

    public InfoVideoAdapter(Context context, @Nullable List<Info.ListBean> data) {
        super(R.layout.info_video_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Info.ListBean item) {
        Glide.with(context).load("http://images.example/" + item.getImageUrl()).into((ImageView) helper.getView(R.id.img_head));
        // Unlike InfoAdapter, the duration is set here with no empty check and no visibility
        // toggle.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_duration, item.getDuration());
        helper.addOnClickListener(R.id.ll_item);
    }
}
