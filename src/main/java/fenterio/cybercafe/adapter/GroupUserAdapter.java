/*
 * Binds group members into rows that show the avatar, a verification badge, the nickname and the
 * signature. The avatar comes from the media host prefix plus the user's avatar path through
 * Glide. Taps anywhere on the row are exposed as child clicks on ll_item.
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

public class GroupUserAdapter extends BaseQuickAdapter<GroupUser.UsersBean,BaseViewHolder>{

    private Context context;

    public GroupUserAdapter(Context context, @Nullable List<GroupUser.UsersBean> data) {
        super(R.layout.group_user_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUser.UsersBean item) {

        //用户头像
        Glide.with(context)
                .load("http://media.example/"+item.getAvatar())
                .into((ImageView) helper.getView(R.id.img_head));

        // Certification 0 removes the badge from layout, and any other value shows it.
        if (item.getCertification() == 0){
            helper.setGone(R.id.img_v,false);
        }else {
            helper.setGone(R.id.img_v,true);
        }

        helper.setText(R.id.tv_nickname,item.getNickName());
        helper.setText(R.id.tv_signature,item.getSignature());

        helper.addOnClickListener(R.id.ll_item);
    }

}
