/*
 * Lists teams to choose from, showing each team's image, name, comment and a member-count line. If
 * the current member count differs from the team's member count, the line is filled from
 * match_select_member_not_full and stays enabled; if they are equal, it shows the full text and is
 * disabled. Taps on the whole team row are forwarded with the row's adapter position, but only for
 * rows bound after a listener was set.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Team;

public class RecycleMatchTeamAdapter extends RecyclerView.Adapter<RecycleMatchTeamAdapter.VH> {

    private Context context;
    private List<Team.TeamBean> items;

    public RecycleMatchTeamAdapter(Context context, List<Team.TeamBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Package-visible and read at bind time, so a listener set later only reaches rows bound after
     * that.
     */
    onItemClickListener listener;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.match_team_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        Team.TeamBean item = items.get(position);

        Glide.with(context).load("http://images.example/" + item.getImageUrl()).into(holder.img_head);
        holder.tv_team_intro.setText(item.getComment());
        holder.tv_team_name.setText(item.getName());
        // Example: current 3 and total 5 fill the two format slots in that order, giving a 3-of-5
        // style text. Current 5 and total 5 take the full branch. Any mismatch at all counts as
        // not full.
        if (item.getMemberNum() != item.getHaveMemberNum()) {
            holder.tv_team_member_num.setText(String.format(context.getString(R.string.match_select_member_not_full), item.getHaveMemberNum(), item.getMemberNum()));
            // Enabled state is set in both branches, so a recycled view never keeps the disabled
            // look of a full team.
            holder.tv_team_member_num.setEnabled(true);
        } else {
            holder.tv_team_member_num.setText(context.getString(R.string.match_select_member_full));
            holder.tv_team_member_num.setEnabled(false);
        }

        if (listener != null) {
            holder.ll_match_team.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position at tap time rather than the one captured at bind.
                    listener.OnItemClickListener(v, holder.getAdapterPosition());
                }
            });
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

        private TextView tv_team_name;
        private TextView tv_team_intro;
        private TextView tv_team_member_num;
        private LinearLayout ll_match_team;
        private ImageView img_head;

        VH(View itemView) {
            super(itemView);

            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_team_intro = (TextView) itemView.findViewById(R.id.tv_team_intro);
            tv_team_member_num = (TextView) itemView.findViewById(R.id.tv_team_member_num);
            ll_match_team = (LinearLayout) itemView.findViewById(R.id.ll_match_team);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
        }
    }

    public interface onItemClickListener {
        void OnItemClickListener(View v, int pos);
    }
}
