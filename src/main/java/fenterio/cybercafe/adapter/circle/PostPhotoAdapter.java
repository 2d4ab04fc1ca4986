/*
 * Each item is an image location string passed straight to loadNormalImage. Taps on the photo and
 * on the delete button only go to the owner's child-click listener by view id; this adapter
 * changes no data itself.
 */
package fenterio.cybercafe.adapter.circle;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.utils.ImageLoader;

/**
 * a simple adapter for displaying photos, each with a delete button
 */
public class PostPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PostPhotoAdapter() {
        super(R.layout.item_post_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoader.get(mContext).loadNormalImage(item, (ImageView) helper.getView(R.id.iv_photo));
        helper.addOnClickListener(R.id.iv_photo)
                .addOnClickListener(R.id.ib_delete);
    }
}
