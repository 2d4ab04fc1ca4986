/*
 * Lists a team's members, each with head photo, name, position text and one action control whose
 * form depends on who the member is and on the adapter's mode. The viewer's partyId and the
 * leaderId mark the self row and the leader row with formatted names. The type flag, READ_ONLY or
 * WRITE, chooses between follow controls and a kick button. Every action tap goes to the single
 * onConcernClick callback, which gets only the view and position, so the caller must tell the
 * action apart from its own mode and the item's state. Tapping a head photo opens HomepageActivity
 * for that member.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.TeamDetail;

/**
 * cybercafe// RecycleAdapter
 */

public class RecycleMatchTeamMemberAdapter extends RecyclerView.Adapter<RecycleMatchTeamMemberAdapter.VH> {
    private Context context; //context
    private List<TeamDetail.MemberBean> items;
    /**
     * The viewer's party id; that member's row gets the self label and no action control.
     */
    private String partyId;
    /**
     * Compared only after the self check, so if it equals partyId the self label wins.
     */
    private String leaderId;
    /**
     * READ_ONLY or WRITE. For any other value, non-self rows leave the action views as the layout
     * or a recycled row had them.
     */
    private int type;
    public static final int WRITE = 1;
    public static final int READ_ONLY = 0;

    public RecycleMatchTeamMemberAdapter(Context context, List<TeamDetail.MemberBean> items, String partyId, String leaderId, int type) {
        super();
        this.context = context;
        this.items = items;
        this.partyId = partyId;
        this.leaderId = leaderId;
        this.type = type; //0为不可编辑 1为可编辑
    }

    onItemClickListener listener;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        return new VH(LayoutInflater.from(context).inflate(R.layout.match_team_detail_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {

        final TeamDetail.MemberBean item = items.get(position);
        Glide.with(context).load("http://images.example/" + item.getHeadPhoto()).into(holder.img_head);
        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the member's party id under the personId extra and starts the activity
                // from the adapter's context.
                context.startActivity(new Intent(context, HomepageActivity.class).putExtra("personId", item.getPartyId()));
            }
        });
        // Self is checked first, then leader; other members show just their nickname.
        if (item.getPartyId().equals(partyId)) {
            holder.tv_team_member_name.setText(String.format(context.getString(R.string.match_team_detail_member_self), item.getNickName()));
        } else if (item.getPartyId().equals(leaderId)) {
            holder.tv_team_member_name.setText(String.format(context.getString(R.string.match_team_detail_member_leader), item.getNickName()));
        } else {
            holder.tv_team_member_name.setText(item.getNickName());
        }
        holder.tv_team_member_position_content.setText(item.getContent());

        // The self row removes the button and makes the text view INVISIBLE, so it keeps its space
        // but shows nothing.
        if (item.getPartyId().equals(partyId)) {
            holder.btn_add_friend.setVisibility(View.GONE);
            holder.tv_add_friend.setVisibility(View.INVISIBLE);
        } else if (type == READ_ONLY) {
            // A followed member shows the followed text instead of the button. That text view gets
            // the same onConcernClick handler, so tapping it reports like the follow button does.
            if (Relation.PersonRelation.isConcerned(item.getStatus())) {
                holder.tv_add_friend.setText("已关注");
                holder.btn_add_friend.setVisibility(View.GONE);
                holder.tv_add_friend.setVisibility(View.VISIBLE);
                if (listener != null) {
                    holder.tv_add_friend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onConcernClick(v, holder.getAdapterPosition());
                        }
                    });
                }
            } else {
                // Visibility, enabled state, label and color are all set again, because a recycled
                // holder may come from a followed, self or kick row.
                holder.btn_add_friend.setVisibility(View.VISIBLE);
                holder.tv_add_friend.setVisibility(View.GONE);
                holder.btn_add_friend.setEnabled(true);
                holder.btn_add_friend.setText("关注");
                holder.btn_add_friend.setTextColor(ContextCompat.getColor(context, R.color.zhu_se));
                if (listener != null) {
                    holder.btn_add_friend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onConcernClick(v, holder.getAdapterPosition());
                        }
                    });
                }
            }
        } else if (type == WRITE) {
            // In WRITE mode every member other than self, the leader included, gets the kick label
            // on the same button.
            holder.tv_add_friend.setVisibility(View.GONE);
            holder.btn_add_friend.setVisibility(View.VISIBLE);
            holder.btn_add_friend.setEnabled(true);
            holder.btn_add_friend.setText(context.getString(R.string.match_team_detail_member_kick));
            holder.btn_add_friend.setTextColor(ContextCompat.getColor(context, R.color.zhu_se));
            if (listener != null) {
                holder.btn_add_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onConcernClick(v, holder.getAdapterPosition());
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public onItemClickListener getOnItemClickListener() {
        return listener;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    class VH extends RecyclerView.ViewHolder {

        private TextView tv_team_member_name;
        private TextView tv_team_member_position_content;
        private Button btn_add_friend;
        private TextView tv_add_friend;
        private ImageView img_head;

        VH(View itemView) {
            super(itemView);

            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_team_member_name = (TextView) itemView.findViewById(R.id.tv_team_member_name);
            tv_team_member_position_content = (TextView) itemView.findViewById(R.id.tv_team_member_position_content);
            btn_add_friend = (Button) itemView.findViewById(R.id.btn_add_friend);
            tv_add_friend = (TextView) itemView.findViewById(R.id.tv_add_friend);

        }
    }

    public interface onItemClickListener {
        void onConcernClick(View v, int pos);
    }
}
