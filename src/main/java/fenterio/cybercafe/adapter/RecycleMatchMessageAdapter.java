/*
 * Lists partner messages, each with the sender's nickname, message body, position and head photo,
 * plus an agree button whose state follows the item's status code. For an AUDITING item the button
 * is enabled and, if a listener was set before binding, its taps are forwarded with the row's
 * current adapter position. For an ENABLED item the button is disabled and shows the
 * match_message_friend_yet label. The listener is read at bind time, so setting it later only
 * affects rows bound after that.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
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

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.MatchMessage;

/**
 * cybercafe// RecycleAdapter
 */

public class RecycleMatchMessageAdapter extends RecyclerView.Adapter<RecycleMatchMessageAdapter.VH> {
    private Context context; //context
    private List<MatchMessage.PartnerBean> items;
    /**
     * Package-visible; onBindViewHolder checks it for null before installing a click handler.
     */
    onItemClickListener listener;
    /**
     * Status codes matched against getStatus() in onBindViewHolder.
     */
    private static final int AUDITING = 0;
    private static final int ENABLED = 1;
    private static final int REJECT = 2;

    public RecycleMatchMessageAdapter(Context context, List<MatchMessage.PartnerBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.match_team_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        MatchMessage.PartnerBean item = items.get(position);
        switch (item.getStatus()) {
            case AUDITING:
                // Re-enables and restyles the button, because a recycled holder may have been
                // disabled and recolored for another status.
                holder.btn_agree.setEnabled(true);
                holder.btn_agree.setTextColor(ContextCompat.getColor(context, R.color.zhu_se));
                holder.btn_agree.setText(context.getString(R.string.match_message_friend_agree));
                if (listener != null)
                    holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition gives the row's index at tap time, which can
                            // differ from the bound position after the list changes.
                            listener.OnItemClickListener(v, holder.getAdapterPosition());
                        }
                    });
                break;
            case ENABLED:
                holder.btn_agree.setEnabled(false);
                holder.btn_agree.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.btn_agree.setText(context.getString(R.string.match_message_friend_yet));
                break;
            // Any other status disables the agree button; name, message, position and head photo
            // are still bound below.
            default:
                holder.btn_agree.setEnabled(false);
                break;
        }

        holder.tv_name.setText(item.getNickname());
        holder.tv_message.setText(item.getMessageBody());
        // The position value is shown after a fixed label prefix.
        holder.tv_position.setText("位置：" + item.getPosition());

        // The head photo path is appended to a fixed image base URL and loaded asynchronously by
        // Glide.
        Glide.with(context).load("http://images.example/" + item.getHeadPhotoUrl()).into(holder.img_head);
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

        private ImageView img_head;
        private TextView tv_name;
        private TextView tv_message;
        private TextView tv_position;
        private Button btn_agree;

        public VH(View itemView) {
            super(itemView);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            tv_position = (TextView) itemView.findViewById(R.id.tv_position);
            btn_agree = (Button) itemView.findViewById(R.id.btn_agree);
        }
    }

    public interface onItemClickListener {
        void OnItemClickListener(View v, int pos);
    }
}
