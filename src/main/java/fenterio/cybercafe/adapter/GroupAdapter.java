/*
 * Binds group entries into rounded-image list cells that show the name, member count and type,
 * plus a join button whose look depends on the group's status. Images come from the media host
 * prefix plus the group's image path, center-cropped and then rounded with radius 10. Taps on the
 * join button and on the whole row are exposed as child clicks, so a listener can tell the two
 * apart by view id.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.interfacetool.GlideRoundTransform;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.GroupList;

public class GroupAdapter extends BaseQuickAdapter<GroupList.GroupsBean,BaseViewHolder>{

    private Context context;

    public GroupAdapter(Context context, @Nullable List<GroupList.GroupsBean> data) {
        super(R.layout.group_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupList.GroupsBean item) {

        Glide.with(context)
                .load("http://media.example/"+item.getImageUrl())
                .transform(new CenterCrop(context),new GlideRoundTransform(context,10))
                .crossFade()
                .into((ImageView) helper.getView(R.id.img_head));

        helper.setText(R.id.tv_group_name,item.getGroupName());
        // The member count is shown with a Chinese "person" suffix, so 12 becomes 12人.
        helper.setText(R.id.tv_person_num,item.getPersonNum()+"人");
        helper.setText(R.id.tv_type,item.getType());

        // Status 0 shows img_dayu and removes btn_add from layout, yet still gives the button the
        // joined text, gray color and joined background. Any other status hides img_dayu and shows
        // btn_add in the join style.
        if (item.getStatus() == 0){
            helper.setGone(R.id.img_dayu,true);
            helper.setGone(R.id.btn_add,false);
            helper.setText(R.id.btn_add,"已加入");
            helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context,R.color.gray));
            helper.setBackgroundRes(R.id.btn_add,R.drawable.circle_button_already_concern);
        }else {
            helper.setGone(R.id.img_dayu,false);
            helper.setGone(R.id.btn_add,true);
            helper.setText(R.id.btn_add,"加入");
            helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context,R.color.zhu_se));
            helper.setBackgroundRes(R.id.btn_add,R.drawable.circle_button_do_concern);
        }

        helper.addOnClickListener(R.id.btn_add);
        helper.addOnClickListener(R.id.ll_item);
    }
}
