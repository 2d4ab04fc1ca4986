/*
 * Binds team members into rows with an avatar, position text and a nickname marked for the current
 * user or the team leader. Each row also has one action button whose look depends on the row and
 * the mode: blank for the current user, a follow state in READ_ONLY mode, or a kick label in WRITE
 * mode. Tapping a row opens that member's homepage, and the action button reaches the host through
 * the child-click listener.
 */
package fenterio.cybercafe.adapter.match;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.TeamDetail;
import fenterio.cybercafe.utils.ImageLoader;
import fenterio.cybercafe.utils.ResUtils;

public class MemberAdapter extends BaseQuickAdapter<TeamDetail.MemberBean, BaseViewHolder> {

    public static final int WRITE = 1;
    public static final int READ_ONLY = 0;

    /**
     * READ_ONLY or WRITE; chooses how the action button is drawn for members other than the
     * current user.
     */
    private int type;
    /**
     * The current user's id; it must be non-null because convert calls equals on it.
     */
    private String partyId;
    private String leaderId;

    public MemberAdapter(String partyId, String leaderId, int type) {
        super(R.layout.item_demo);
        this.partyId = partyId;
        this.leaderId = leaderId;
        this.type = type;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeamDetail.MemberBean bean = getData().get(position);
                // mContext is the adapter's context, and the chosen member's partyId goes into the
                // "personId" extra.
                mContext.startActivity(new Intent(mContext, HomepageActivity.class)
                        .putExtra("personId", bean.getPartyId()));
            }
        });
    }

    /**
     * Only stores the id; rows already bound keep their old nickname label until the list is
     * refreshed.
     */
    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamDetail.MemberBean item) {
        // 加载好友头像
        ImageLoader.get(mContext).loadAvatar(item.getHeadPhoto(), (ImageView) helper.getView(R.id.iv_avatar));
        // 显示好友队伍位置
        helper.setText(R.id.tv_position, item.getContent());
        // 修改好友昵称
        if (partyId.equals(item.getPartyId())) {
            // On the user's own row the button text and background are cleared so it shows as
            // empty, and the nickname goes through the self string resource.
            helper.setText(R.id.btn_concern, "")
                    .setText(R.id.tv_nickname, ResUtils.getString(R.string.match_team_detail_member_self, new Object[]{item.getNickName()}))
                    .setBackgroundRes(R.id.btn_concern, 0);
        } else {
            //显示战队长
            if (item.getPartyId().equals(leaderId)) {
                helper.setText(R.id.tv_nickname, ResUtils.getString(R.string.match_team_detail_member_leader, new Object[]{item.getNickName()}));
            } else
                helper.setText(R.id.tv_nickname, item.getNickName());
            //界面可构建添加好友
            if (type == READ_ONLY) {
                //显示是否加了好友
                if (Relation.PersonRelation.isConcerned(item.getStatus())) {
                    helper.setBackgroundRes(R.id.btn_concern, 0)
                            .setTextColor(R.id.btn_concern, ResUtils.getColor(R.color.zhu_zi))
                            .setText(R.id.btn_concern, "已关注");
                } else {
                    helper.setBackgroundRes(R.id.btn_concern, R.drawable.buttonstyle)
                            .setTextColor(R.id.btn_concern, ResUtils.getColor(R.color.zhu_se))
                            .setText(R.id.btn_concern, "关注");
                }
            } else if (type == WRITE) {
                //可踢人的操作
                helper.setBackgroundRes(R.id.btn_concern, R.drawable.buttonstyle)
                        .setTextColor(R.id.btn_concern, ResUtils.getColor(R.color.zhu_se))
                        .setText(R.id.btn_concern, "踢出");
            }
        }
        // Registered on every row, including the user's own blank one, so the host's child-click
        // handler has to tell rows apart by position.
        helper.addOnClickListener(R.id.btn_concern);
    }
}
