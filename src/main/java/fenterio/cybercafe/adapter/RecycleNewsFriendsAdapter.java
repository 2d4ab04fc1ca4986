/*
 * Lists friends with an avatar, a nickname and a follow button whose label, background opacity and
 * text color follow Relation.PersonRelation.isConcerned on each friend's concern value. Taps on
 * the right-hand part of a row go to one OnItemClickListener with the row's current adapter
 * position; setOnItemClickListener and setListener both set it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.FriendList;

public class RecycleNewsFriendsAdapter extends RecyclerView.Adapter<RecycleNewsFriendsAdapter.MyViewHolder> {

    private Context context;
    private List<FriendList> items;
    private OnItemClickListener listener;


    public RecycleNewsFriendsAdapter(Context context, List<FriendList> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        FriendList list = items.get(position);
        // The avatar path is placed between a fixed base address and an image-processing query
        // string.
        Glide.with(context).load("http://oss-bucket.example/" + list.getHeadPhotoUrl() + "?x-oss-process=image/quality,Q_25").into(holder.img_head);
        holder.tv_nickname.setText(list.getNickname());
        // Followed rows show 已关注 in gray on a fully transparent background (alpha 0); others show
        // +关注 in zhu_se on an opaque background (alpha 255). Both branches set all three
        // properties, so a recycled row never keeps the other state's styling.
        if (Relation.PersonRelation.isConcerned(list.getConcern())) {
            holder.btn_add.setText("已关注");
            holder.btn_add.getBackground().setAlpha(0);
            holder.btn_add.setTextColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.btn_add.setText("+关注");
            holder.btn_add.getBackground().setAlpha(255);
            holder.btn_add.setTextColor(ContextCompat.getColor(context, R.color.zhu_se));
        }

        // The click handler is attached only if a listener exists at bind time, so rows bound
        // before it was set get none until they are rebound.
        if (listener != null) {
            holder.ll_item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time, so it stays correct after items
                    // move without a rebind.
                    listener.onItemClickListener(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);//其中position表示item的位置
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_head;
        public TextView tv_nickname;
        public Button btn_add;
        public LinearLayout ll_item_right;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_item_right = (LinearLayout) itemView.findViewById(R.id.ll_item_right);
            btn_add = (Button) itemView.findViewById(R.id.btn_add);
            // The nickname view is found under the layout id tv_name.
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_name);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
        }

    }
}
