/*
 * Binds game-category tiles, each showing an image, its type name and an add/remove control whose
 * look depends on one flag set at construction. Because isAdd is shared by the whole adapter,
 * every row shows the same state. Taps on ll_add go to the child-click listener.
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
import fenterio.cybercafe.model.InfoGame;

/**
 * 资讯管理适配器
 */

public class InfoManagementAdapter extends BaseQuickAdapter<InfoGame.GamesBean, BaseViewHolder> {
    private Context context;
    /**
     * When true, tv_add is shown and img_add gets the info_jian background. When false, tv_add is
     * hidden and img_add uses info_add.
     */
    private boolean isAdd;

    public InfoManagementAdapter(Context context, @Nullable List<InfoGame.GamesBean> data, boolean isAdd) {
        super(R.layout.info_management_item, data);
        this.context = context;
        this.isAdd = isAdd;
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoGame.GamesBean item) {
        if (isAdd) {
            helper.setGone(R.id.tv_add, true);
            helper.setBackgroundRes(R.id.img_add, R.drawable.info_jian);
        } else {
            helper.setGone(R.id.tv_add, false);
            helper.setBackgroundRes(R.id.img_add, R.drawable.info_add);
        }
        Glide.with(context).load("http://images.example/" + item.getImageUrl()).into((ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getType());
        helper.addOnClickListener(R.id.ll_add);
    }
}
