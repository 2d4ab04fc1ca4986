/*
 * Lists friends for selection in select_item rows, pairing each FriendList in items with the
 * integer flag at the same index in integers. Binding loads the avatar with Glide, sets the
 * nickname and picks the tick drawable from the flag. The tick view itself is set GONE on every
 * bind. An optional listener, set before binding, receives clicks on ll_free with the position
 * from bind time.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import fenterio.cybercafe.model.FriendList;

public class RecycleSelectFreeAdapter extends RecyclerView.Adapter<RecycleSelectFreeAdapter.MyViewHolder> {

    private List<FriendList> items;
    private Context context;
    private List<Integer> integers;

    public RecycleSelectFreeAdapter(Context context, List<FriendList> items, List<Integer> integers) {
        this.items = items;
        this.context = context;
        this.integers = integers;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }


    /**
     * 点击监听
     */
    private OnItemClickListener listener;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        FriendList list = items.get(position);
        Glide.with(context).load("http://images.example/" + list.getHeadPhotoUrl()).into(holder.img_head);
        holder.tv_name.setText(list.getNickname());
        // Unboxing to int requires a non-null flag at this index, and integers must hold at least
        // items.size() entries.
        int anInt = integers.get(position);
        // The tick is hidden on every bind whatever the flag. The drawable set below still follows
        // the flag: 1 selects selectok, and any other value selects selectno.
        holder.img_sel.setVisibility(View.GONE);
        if (anInt == 1) {
            holder.img_sel.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selectok));
        } else {
            holder.img_sel.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selectno));
        }
        if (listener != null) {
            holder.ll_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position fixed when this row was last bound.
                    listener.onItemClickListener(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the row's views, found once by id when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_free;
        public TextView tv_name;
        public ImageView img_head;
        public LinearLayout ll_select;
        public ImageView img_sel;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_free = itemView.findViewById(R.id.ll_free);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_head = itemView.findViewById(R.id.img_head);
            ll_select = itemView.findViewById(R.id.ll_select);
            img_sel = itemView.findViewById(R.id.img_sel);
        }
    }

    /**
     * 点击事件接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    /**
     * Assigns the same field as setOnItemClickListener.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
