/*
 * Fills friend_item rows from PartyIdListBean entries through BaseQuickAdapter's convert callback,
 * loading each avatar with Glide and choosing a state for the follow button on each row. Three
 * cases get their own text, alpha and color: the row matching the party id stored in SPUtils, an
 * entry with status "Y", and any other entry. Taps on ll_friends and ll_item_right are registered
 * as child clicks, so the owner handles them through BaseQuickAdapter's item-child click listener.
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

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.PartyIdLists;
import fenterio.cybercafe.utils.SPUtils;

public class RecycleBookFriendsAdapter extends BaseQuickAdapter<PartyIdLists.PartyIdListBean, BaseViewHolder> {
    private Context context =null;
    public RecycleBookFriendsAdapter(Context context,@Nullable List<PartyIdLists.PartyIdListBean> data) {
        super(R.layout.friend_item, data);
        this.context=context;
    }
    @Override
    protected void convert(final BaseViewHolder helper, PartyIdLists.PartyIdListBean partyIdList) {
        // The avatar path from the bean is appended directly to the image host URL.
        Glide.with(context).load("http://images.example/" + partyIdList.getHeadPhotoUrl()).into((ImageView)helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name,partyIdList.getNickname());
        // The row whose party id equals the one saved under "fenterio_partyId" gets an empty button
        // with alpha 0. Every branch sets text, alpha and color because holders are recycled.
        if(partyIdList.getPartyId().equals( SPUtils.getInstance().getString("fenterio_partyId"))){
            helper.setText(R.id.btn_add,"");
            helper.setAlpha(R.id.btn_add,0);
            helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context, R.color.gray));
        }else if(partyIdList.getStatus().equals("Y")){
            helper.setText(R.id.btn_add,"已关注");
            helper.setAlpha(R.id.btn_add,10f);
            helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context, R.color.gray));
        }else{
            helper.setText(R.id.btn_add,"+关注");
            helper.setAlpha(R.id.btn_add,100);
            helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context, R.color.zhu_se));
        }
        helper.addOnClickListener(R.id.ll_friends);
        helper.addOnClickListener(R.id.ll_item_right);
    }
}
