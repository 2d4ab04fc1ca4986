/*
 * Binds nearby-user rows with avatar, gender icon, nickname, a distance label rebuilt from the
 * distance string, and a follow button. Follow state is applied first and then overwritten for the
 * user matching the saved party id, so that row always ends with an empty button at alpha 0. Taps
 * on ll_friends and ll_item_right are reported.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.UserList;
import fenterio.cybercafe.utils.SPUtils;

//添加朋友附近的适配器
public class RecycleAddFriendAroundAdapter extends BaseQuickAdapter<UserList, BaseViewHolder> {
    private Context context = null;

    public RecycleAddFriendAroundAdapter(Context context, List<UserList> data) {
        super(R.layout.around_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserList item) {
        Glide.with(context).load("http://images.example/" + item.getHeadPhotoUrl()).asBitmap().into((ImageView) helper.getView(R.id.img_head));
        Glide.with(context).load(Icon.getSexIcon((item.getGender()))).asBitmap().into((ImageView) helper.getView(R.id.img_sex));
        helper.setText(R.id.tv_name, item.getNickname());
        // Splitting on the dot gives an empty first part only when the string starts with a dot,
        // as in ".35". A value like "1.5" fails this test and prints as 1.5km.
        if (item.getDistance().split("\\.")[0].equals("")) {
            // For a leading-dot value, the digits after the dot become meters: ".00" gives 0m,
            // ".05" gives 50m, and ".35" gives 350m.
            if (item.getDistance().split("\\.")[1].equals("00")) {
                helper.setText(R.id.tv_juli, "0m");
            } else if (item.getDistance().split("\\.")[1].substring(0, 1).equals("0")) {
                // If the second digit is also 0, the label is the fixed 4m. This branch is reached
                // only when the digits are not exactly "00", for example ".001".
                if (item.getDistance().split("\\.")[1].substring(1, 2).equals("0")) {
                    helper.setText(R.id.tv_juli, "4m");
                } else {
                    helper.setText(R.id.tv_juli, item.getDistance().split("\\.")[1].substring(1, 2) + "0m");
                }
            } else {
                helper.setText(R.id.tv_juli, item.getDistance().split("\\.")[1] + "0m");
            }
        } else {
            helper.setText(R.id.tv_juli, item.getDistance() + "km");
        }
        //选中关注变色
        if (Relation.PersonRelation.isConcerned(item.getStatus())) {
            helper.setText(R.id.btn_add, "已关注");
            helper.setAlpha(R.id.btn_add, 1);
            helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context, R.color.gray));
        } else {
            helper.setText(R.id.btn_add, "+关注");
            helper.setAlpha(R.id.btn_add, 100);
            helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context, R.color.zhu_se));
        }

        // Runs after the follow branch so that it wins for your own row: the text is cleared,
        // alpha is set to 0 and the color is gray.
        if (item.getPartyId().equals(SPUtils.getInstance().getString("fenterio_partyId"))) {
            helper.setText(R.id.btn_add, "");
            helper.setAlpha(R.id.btn_add, 0);
            helper.setTextColor(R.id.btn_add, ContextCompat.getColor(context, R.color.gray));
        }
        helper.addOnClickListener(R.id.ll_friends);
        helper.addOnClickListener(R.id.ll_item_right);
    }
}
