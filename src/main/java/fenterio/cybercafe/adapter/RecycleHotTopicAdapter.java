/*
 * Binds each hot topic to a row: the topic name (forced visible), its description and its dynamics
 * count followed by 动态. It also loads a cover image with a gray placeholder, centre-cropped, then
 * rounded by GlideRoundTransform before cross-fading in. Taps on the ll_topic container are
 * reported as child clicks to the adapter's listener.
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
import fenterio.cybercafe.model.Topic;

public class RecycleHotTopicAdapter extends BaseQuickAdapter<Topic.TopicsBean,BaseViewHolder>{

    private Context context;

    public RecycleHotTopicAdapter(Context context, @Nullable List<Topic.TopicsBean> data) {
        super(R.layout.hot_topics_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Topic.TopicsBean item) {
        helper.setText(R.id.tv_hot_topic,item.getTopic());
        // setGone with true sets the topic text to VISIBLE.
        helper.setGone(R.id.tv_hot_topic,true);
        helper.setText(R.id.tv_topicDesc,item.getTopicDesc());
        helper.setText(R.id.tv_dynamicsNum,item.getDynamicsNum() + "动态");
        // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the already
        // cropped bitmap. The image path is appended to a fixed host with a low-quality processing
        // suffix.
        Glide.with(context)
                .load("http://images.example/" + item.getImageUrl() + "?x-oss-process=image/quality,Q_25")
                .placeholder(R.color.gray)
                .bitmapTransform(new CenterCrop(context),new GlideRoundTransform(context,10))
                .crossFade()
                .into((ImageView) helper.getView(R.id.img_hot_topic));
        helper.addOnClickListener(R.id.ll_topic);
    }
}
