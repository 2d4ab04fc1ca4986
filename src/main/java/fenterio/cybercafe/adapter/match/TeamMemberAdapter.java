/*
 * Binds team members into rows with an avatar, a nickname labelled for the current user or the
 * leader, and position text. It then sets up the right-side control: hidden for the current user,
 * a follow label or follow button in READ_ONLY mode, or a kick button in WRITE mode. The avatar
 * and whichever control is shown are registered for child clicks, and tapping the row opens the
 * member's homepage. The current user's id is read from shared preferences at construction, and
 * the leader id must be supplied through setLeaderId.
 */
package fenterio.cybercafe.adapter.match;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.TeamDetail;
import fenterio.cybercafe.utils.ResUtils;
import fenterio.cybercafe.utils.SPUtils;

/**
 * 战队详情成员列表适配器，右侧可关注或添加好友
 */

public class TeamMemberAdapter extends BaseQuickAdapter<TeamDetail.MemberBean, BaseViewHolder> {

    public static final int WRITE = 1;
    public static final int READ_ONLY = 0;

    private int type;
    private String partyId;
    private RequestManager rm;
    private String leaderId;

    /**
     * partyId is read once here from the value stored under "fenterio_partyId". type is READ_ONLY or
     * WRITE.
     */
    public TeamMemberAdapter(Context context, int type, @Nullable List<TeamDetail.MemberBean> data) {
        super(R.layout.match_team_detail_member_item, data);
        rm = Glide.with(context);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeamDetail.MemberBean bean = getData().get(position);
                context.startActivity(new Intent(context, HomepageActivity.class)
                        .putExtra("personId", bean.getPartyId()));
            }
        });
        partyId = SPUtils.getInstance().getString("fenterio_partyId");
        this.type = type;
    }

    /** 显示战队长*/
    public void setLeaderId(String id) {
        // Only stores the id; call it before binding or refresh afterwards, because convert
        // compares against it and nothing here redraws.
        this.leaderId = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamDetail.MemberBean item) {
        rm.load("http://images.example/" + item.getHeadPhoto())
                .into((ImageView) helper.getView(R.id.img_head));
        helper.addOnClickListener(R.id.img_head);

        // The self check comes before the leader check, so a user who leads the team still gets
        // the self label.
        if (item.getPartyId().equals(partyId)) {
            helper.setText(R.id.tv_team_member_name, ResUtils.getString(R.string.match_team_detail_member_self, new Object[]{item.getNickName()}));
        } else if (item.getPartyId().equals(leaderId)) {
            helper.setText(R.id.tv_team_member_name, ResUtils.getString(R.string.match_team_detail_member_leader, new Object[]{item.getNickName()}));
        } else {
            helper.setText(R.id.tv_team_member_name, item.getNickName());
        }
        helper.setText(R.id.tv_team_member_position_content, item.getContent());

        if (item.getPartyId().equals(partyId)) {
            // setVisible false hides the label but keeps its space, while setGone false removes
            // the button from the layout; no control is registered here, so the user's own row
            // offers no action.
            helper.setVisible(R.id.tv_add_friend, false).setGone(R.id.btn_add_friend, false);
        } else if (type == READ_ONLY) {
            //显示是否加了好友
            if (Relation.PersonRelation.isConcerned(item.getStatus())) {
                // Followed members get the plain label instead of the button, and the label
                // becomes the click target.
                helper.setText(R.id.tv_add_friend, "已关注").setGone(R.id.btn_add_friend, false)
                        .setGone(R.id.tv_add_friend, true).addOnClickListener(R.id.tv_add_friend);
            } else {
                helper.setGone(R.id.btn_add_friend, true).setGone(R.id.tv_add_friend, false)
                        .setText(R.id.btn_add_friend, "关注")
                        .setTextColor(R.id.btn_add_friend, ResUtils.getColor(R.color.zhu_se))
                        .addOnClickListener(R.id.btn_add_friend);
                // The enabled state is restored on each bind so that a recycled view which had
                // been disabled becomes usable again.
                helper.getView(R.id.btn_add_friend).setEnabled(true);
            }
        } else if (type == WRITE) {
            //可踢人的操作
            helper.setGone(R.id.tv_add_friend, false).setGone(R.id.btn_add_friend, true)
                    .setText(R.id.btn_add_friend, R.string.match_team_detail_member_kick)
                    .setTextColor(R.id.btn_add_friend, ResUtils.getColor(R.color.zhu_se))
                    .addOnClickListener(R.id.btn_add_friend);
            helper.getView(R.id.btn_add_friend).setEnabled(true);
        }

    }
}
