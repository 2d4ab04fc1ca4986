/*
 * Displays friends in select_item rows, each with a Glide-loaded avatar, a nickname and a
 * selection tick. Two parallel lists drive it: items holds the FriendList entries and integers
 * holds one flag per entry at the same index. Binding reads both lists by position, so integers
 * must hold at least as many entries as items. Clicks on ll_free reach an optional listener,
 * provided it was set before binding.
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

@Deprecated
public class RecycleSelectAdapter extends RecyclerView.Adapter<RecycleSelectAdapter.MyViewHolder>{

    private List<FriendList> items;
    private Context context;
    private List<Integer> integers;

    public RecycleSelectAdapter(Context context, List<FriendList> items,List<Integer> integers) {
        this.items = items;
        this.context = context;
        this.integers=integers;
    }

    public interface OnItemClickListener{
       void onItemClickListener(View view,int position);
    }


    /**
     * 点击监听
     */
    private OnItemClickListener listener;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        FriendList list=items.get(position);
        Glide.with(context).load("http://images.example/"+list.getHeadPhotoUrl()).into(holder.img_head);
        holder.tv_name.setText(list.getNickname());
        // A flag of 1 shows the selected icon and any other value shows the unselected one.
        // Because both branches set the drawable, recycled rows never carry over the previous
        // item's tick.
        if (integers.get(position)==1){
            holder.img_sel.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.selectok));
        }else {
            holder.img_sel.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.selectno));
        }
        // The handler is attached only when a listener is set at bind time. It reports the
        // position captured during this bind.
        if ( listener != null) {
            holder.ll_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(v,position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


     /**
      * Caches the row's child views by id. Clicks are attached to ll_free.
      */
     class MyViewHolder extends RecyclerView.ViewHolder{
         public TextView tv_name;
         public ImageView img_head;
         public LinearLayout ll_select,ll_free;
         public ImageView img_sel;

         public MyViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            img_head=itemView.findViewById(R.id.img_head);
            ll_select=itemView.findViewById(R.id.ll_select);
             ll_free=itemView.findViewById(R.id.ll_free);
             img_sel=itemView.findViewById(R.id.img_sel);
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
