/*
 * Shows group-chat members as a grid of avatars and names. Each bind loads the avatar with Glide,
 * or shows the add icon for an entry with an empty partyId, and attaches a click handler. At click
 * time that handler reports the row's current adapter position to the listener, if one has been
 * set.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.MorePerson;

/**
 * 群聊成员的头像格子；没有 partyId 的一项是“添加成员”格子
 */
public class RecycleChatGroupAdapter extends RecyclerView.Adapter<RecycleChatGroupAdapter.MyViewHolder> {

    private Context context;
    private List<MorePerson> items;
    /**
     * May be set at any time, even after rows are bound, because the click handler reads it only
     * when a click happens.
     */
    private OnItemClickListener listener;

    public RecycleChatGroupAdapter(Context context, List<MorePerson> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself while
        // layout params still come from the parent.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        MorePerson person = items.get(position);
        // An empty partyId marks the add-member tile, which shows a local icon instead of loading
        // an avatar.
        if (person.getPartyId().isEmpty()) {
            holder.img_head.setImageResource(R.drawable.chat_group_add);
        } else {
            // The stored avatar path is appended to a fixed image host.
            Glide.with(context).load("http://images.example/" + person.getHeadPhotoUrl()).into(holder.img_head);
        }
        holder.tv_name.setText(person.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it follows the rows as they move. It
                    // is RecyclerView.NO_POSITION (-1) if the row has been removed.
                    listener.onItemClickListener(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name;

        MyViewHolder(View itemView) {
            super(itemView);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
