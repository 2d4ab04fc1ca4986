/*
 * Binds user rows for adding friends, each with avatar, nickname and a follow button whose text,
 * color and alpha reflect the relation to that user. The row matching the saved party id gets an
 * empty button with alpha 0. Taps on ll_friends and ll_item_right go to the child-click listener.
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

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.UserList;
import fenterio.cybercafe.utils.SPUtils;

//添加朋友的适配器
public class RecycleAddFriendAdapter extends BaseQuickAdapter<UserList, BaseViewHolder> {
    private Context context;

    public RecycleAddFriendAdapter(Context context, @Nullable List<UserList> data) {
        super(R.layout.friend_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserList item) {
        // Uses the same host prefix and quality query parameter as the other avatar loads, and
        // loads the image as a bitmap.
        Glide.with(context).load("http://images.example/" + item.getHeadPhotoUrl() + "?x-oss-process=image/quality,Q_25").asBitmap().into((ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getNickname());

        //选中关注变色
        if (item.getPartyId().equals(SPUtils.getInstance().getString("fenterio_partyId"))) {
            helper.setText(R.id.btn_add, "");
            helper.setAlpha(R.id.btn_add, 0);
            helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context, R.color.gray));
        } else {
            // Relation.PersonRelation.isConcerned decides from the status field alone. A followed
            // user gets 已关注 in gray, and anyone else gets +关注 in the zhu_se color.
            if (Relation.PersonRelation.isConcerned(item.getStatus())) {
                helper.setText(R.id.btn_add, "已关注");
                helper.setAlpha(R.id.btn_add, 10);
                helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context, R.color.gray));
            } else {
                helper.setText(R.id.btn_add, "+关注");
                helper.setAlpha(R.id.btn_add, 100);
                helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context, R.color.zhu_se));
            }
        }
        helper.addOnClickListener(R.id.ll_friends);
        helper.addOnClickListener(R.id.ll_item_right);
    }
}
