/*
 * Shows recommended users as avatar cells. An entry with a null nickname is drawn as a fixed "hot
 * recommend" tile with a local image and no badge. Other entries load the user's photo from the
 * media host prefix with an image-processing query suffix, show the badge when certification is
 * nonzero, and show the nickname. Both kinds expose taps on ll_item as child clicks.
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
import fenterio.cybercafe.model.RecommendUser;

public class HotRecommendAdapter extends BaseQuickAdapter<RecommendUser.ConcernUserListBean,BaseViewHolder>{
    private Context context;
    public HotRecommendAdapter(Context context, @Nullable List<RecommendUser.ConcernUserListBean> data) {
        super(R.layout.hot_recommend_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUser.ConcernUserListBean item) {

        // A null nickname marks the placeholder entry. Its photo and certification fields are not
        // read.
        if (item.getNickName() == null){
            Glide.with(context)
                .load(R.drawable.hot_re)
                .asBitmap()
                .into((ImageView) helper.getView(R.id.img_head));

            helper.setText(R.id.tv_name,"热门推荐");
            helper.setGone(R.id.img_v,false);

        }else {
            // asBitmap makes Glide decode the image as a still bitmap.
            Glide.with(context)
                    .load("http://media.example/"+item.getUserPhoto()+"?x-oss-process=image/quality,Q_25")
                    .asBitmap()
                    .into((ImageView) helper.getView(R.id.img_head));
            if (item.getCertification() == 0){
                helper.setGone(R.id.img_v,false);
            }else {
                helper.setGone(R.id.img_v,true);
            }

            helper.setText(R.id.tv_name,item.getNickName());
        }


        helper.addOnClickListener(R.id.ll_item);

    }
}
