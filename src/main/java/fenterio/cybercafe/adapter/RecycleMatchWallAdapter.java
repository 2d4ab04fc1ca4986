/*
 * Shows recruits on a match wall: each row has the nickname, a power description passed through
 * comFunction.decodeUnicode, a gender icon from Icon.getSexIcon and a head photo. Each row's
 * invite button reports the row's adapter position and the recruit's party id to the listener.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.MatchWallDetail;

/**
 * cybercafe// RecycleAdapter
 */

public class RecycleMatchWallAdapter extends RecyclerView.Adapter<RecycleMatchWallAdapter.VH> {
    private Context context; //context
    private List<MatchWallDetail.RecruitsBean> items;
    /**
     * Called from every invite tap, so it must be set through setOnItemClickListener before the
     * first tap.
     */
    private OnItemClickListener listener;

    public RecycleMatchWallAdapter(Context context, List<MatchWallDetail.RecruitsBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.match_wall_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final MatchWallDetail.RecruitsBean item = items.get(position);
        holder.tv_name.setText(item.getNickname());
        holder.tv_message.setText(comFunction.decodeUnicode(item.getPowerDesc()));
        holder.btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured at bind time, so partyId comes from the bound item while pos is
                // the adapter position at tap time.
                listener.onItemClick(holder.getAdapterPosition(), item.getPartyId());
            }
        });
        // Glide loads whatever getSexIcon returns for the recruit's gender into img_sex.
        Glide.with(context)
                .load(Icon.getSexIcon(item.getGender())).into(holder.img_sex);
        // The head photo path is appended to a fixed image base URL, followed by an
        // image-processing query that requests quality 50.
        Glide.with(context)
                .load("http://images.example/" +
                        item.getHeadPhotoUrl() +
                        "?x-oss-process=image/quality,Q_50").into(holder.img_head);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    class VH extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_message;
        private ImageView img_head;
        private ImageView img_sex;
        private Button btn_invite;

        public VH(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            img_sex = (ImageView) itemView.findViewById(R.id.img_sex);
            btn_invite = (Button) itemView.findViewById(R.id.btn_invite);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String partyId);
    }
}
