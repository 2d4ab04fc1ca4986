/*
 * Shows friends as plain rows of avatar and nickname; the constructor takes no data, so the list
 * starts empty until the caller supplies items.
 */
package fenterio.cybercafe.adapter.circle;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.utils.ImageLoader;

public class ChatAdapter extends BaseQuickAdapter<FriendList, BaseViewHolder> {

    public ChatAdapter() {
        super(R.layout.item_circle_chat_single);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendList item) {
        ImageLoader.get(mContext).loadAvatar(item.getHeadPhotoUrl(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_nickname, item.getNickname());
    }
}
