/*
 * Binds each group user to a list cell that shows only the user's avatar and a verification badge.
 * The avatar URL is built from a fixed media host prefix plus the user's avatar path, and Glide
 * loads it. Taps on the avatar are exposed as child clicks.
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
import fenterio.cybercafe.model.GroupUser;

public class BaseHeadAdapter extends BaseQuickAdapter<GroupUser.UsersBean,BaseViewHolder>{

    private Context context;

    public BaseHeadAdapter(Context context, @Nullable List<GroupUser.UsersBean> data) {
        super(R.layout.base_head_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUser.UsersBean item) {

        //用户头像
        Glide.with(context)
                .load("http://media.example/"+item.getAvatar())
                .into((ImageView) helper.getView(R.id.img_head));

        //加V
        if (item.getCertification() == 0){
            helper.setGone(R.id.img_v,false);
        }else {
            helper.setGone(R.id.img_v,true);
        }

        // Taps on the avatar reach the adapter's item-child click listener, not its whole-item
        // click listener.
        helper.addOnClickListener(R.id.img_head);

    }

}
