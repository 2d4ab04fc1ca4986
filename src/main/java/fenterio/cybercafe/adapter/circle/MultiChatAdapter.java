/*
 * Lists friends for picking several at once. Select mode is switched on in the constructor. A row
 * tap passes its position to the base class's doSelect, and convert reads isItemSelected to set
 * each row's check mark.
 */
package fenterio.cybercafe.adapter.circle;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenterio.cybercafe.adapter.BaseMultiSelectAdapter;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.utils.ImageLoader;

public class MultiChatAdapter extends BaseMultiSelectAdapter<FriendList, BaseViewHolder> {

    public MultiChatAdapter() {
        super(R.layout.item_circle_chat_multi);
        setSelectMode(true);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                doSelect(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendList item) {
        // The check view's selected state is set on every bind so a recycled row never keeps
        // another friend's mark.
        helper.setText(R.id.tv_nickname, item.getNickname())
                .getView(R.id.iv_check).setSelected(isItemSelected(item));
        ImageLoader.get(mContext).loadAvatar(item.getHeadPhotoUrl(), (ImageView) helper.getView(R.id.iv_avatar));
    }

}
