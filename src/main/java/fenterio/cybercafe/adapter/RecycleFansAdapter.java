/*
 * Binds one FriendList entry per row of a follow/fan list: nickname, head and gender images, a
 * caption saying who follows whom, and a follow button whose label and style come from the entry's
 * concern flags. The caption wording depends on queryType and on whether personId matches the
 * partyId stored under fenterio_partyId in SPUtils. Taps on the follow button and on the row
 * container are only registered as child clicks here, and the adapter's listener handles them.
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

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.utils.SPUtils;

public class RecycleFansAdapter extends BaseQuickAdapter<FriendList, BaseViewHolder> {

    private Context context;
    /**
     * personId is the profile whose list is shown. queryType picks the caption form, "c" or "f" in
     * any letter case; any other value leaves the caption as the layout or a recycled row set it.
     */
    private String personId, queryType;
    private boolean isAtPerson;

    public RecycleFansAdapter(Context context, @Nullable List<FriendList> data, String partyId, String queryType, boolean isAtPerson) {
        super(R.layout.circle_fans_item, data);
        this.context = context;
        this.personId = partyId;
        this.queryType = queryType;
        this.isAtPerson = isAtPerson;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendList item) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        // BaseQuickAdapter's setGone shows the view only when its flag is true, so isAtPerson true
        // hides the follow button and false shows it.
        if (isAtPerson){
            helper.setGone(R.id.btn_concern,false);
        }else {
            helper.setGone(R.id.btn_concern,true);
        }
        //头像
        Glide.with(context).load("http://images.example/" + item.getHeadPhotoUrl() + "?x-oss-process=image/quality,Q_25")
                .into((ImageView) helper.getView(R.id.img_head));
        // The head photo path above is appended to a fixed image host with a low-quality
        // processing suffix. The gender image comes from Icon.getSexIcon for the entry's gender
        // value.
        Glide.with(context).load(Icon.getSexIcon(item.getGender())).into((ImageView) helper.getView(R.id.img_sex));
        //关注
        if (queryType.equalsIgnoreCase("c")){
            // For queryType "c" in any case, the caption reads 你关注了 when personId equals the
            // stored fenterio_partyId, otherwise ta关注了.
            String s = personId.equals(SPUtils.getInstance().getString("fenterio_partyId")) ? "你" : "ta";
            helper.setText(R.id.tv_description, s + "关注了");
        }else if (queryType.equalsIgnoreCase("f")){
            // For "f" the word order flips: 关注了你 when the stored id matches personId, otherwise
            // 关注了ta.
            String s = personId.equals(SPUtils.getInstance().getString("fenterio_partyId")) ? "你" : "ta";
            helper.setText(R.id.tv_description, "关注了" + s);
        }
        //判断是否有关注
        if (Relation.PersonRelation.isConcerned(item.getConcern())){
            //判断是否为互相关注
            if (Relation.PersonRelation.isMutualConcern(item.getMutualConcern())){
                helper.setText(R.id.btn_concern,"互相关注");
            }else {
                helper.setText(R.id.btn_concern,"已关注");
            }
            helper.setTextColor(R.id.btn_concern, ContextCompat.getColor(context,R.color.gray));
            helper.setBackgroundRes(R.id.btn_concern,R.drawable.circle_button_already_concern);
        }else {
            helper.setText(R.id.btn_concern,"+关注");
            helper.setTextColor(R.id.btn_concern, ContextCompat.getColor(context,R.color.zhu_se));
            helper.setBackgroundRes(R.id.btn_concern,R.drawable.circle_button_do_concern);
        }
        //点击--关注成员
        helper.addOnClickListener(R.id.btn_concern);
        //点击--进入关注的人的信息
        helper.addOnClickListener(R.id.rl_fans);

    }
}
