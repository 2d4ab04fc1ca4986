/*
 * Lists groups with an image, name, member count, type and a selection mark, for choosing groups.
 * The selection state sits in a parallel integer list indexed by layout position that the caller
 * owns and updates; only the value 1 shows the selected icon. Row taps are exposed as child clicks
 * on ll_item.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.interfacetool.GlideRoundTransform;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.GroupList;

public class GroupSelectAdapter extends BaseQuickAdapter<GroupList.GroupsBean,BaseViewHolder>{

    private Context context;
    private List<Integer> integerList;

    public GroupSelectAdapter(Context context, @Nullable List<GroupList.GroupsBean> data, List<Integer> integerList) {
        super(R.layout.group_select_item, data);
        this.context = context;
        this.integerList = integerList;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupList.GroupsBean item) {

        // The image is center-cropped and then rounded with radius 10, the same as in
        // GroupAdapter.
        Glide.with(context)
                .load("http://media.example/"+item.getImageUrl())
                .transform(new CenterCrop(context),new GlideRoundTransform(context,10))
                .crossFade()
                .into((ImageView) helper.getView(R.id.img_head));

        helper.setText(R.id.tv_group_name,item.getGroupName());
        helper.setText(R.id.tv_person_num,item.getPersonNum()+"人");
        helper.setText(R.id.tv_type,item.getType());

        // Only exactly 1 counts as selected, so 0, 2 or any other value shows sel_no. The list
        // must cover every layout position.
        if (integerList.get(helper.getLayoutPosition()) == 1){
            helper.setBackgroundRes(R.id.img_sel,R.drawable.sel_yes);
        }else {
            helper.setBackgroundRes(R.id.img_sel,R.drawable.sel_no);
        }

        helper.addOnClickListener(R.id.ll_item);
    }
}
