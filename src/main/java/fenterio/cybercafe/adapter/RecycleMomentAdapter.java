/*
 * Adapts a list of Moment records into RecyclerView rows built from the circle_list_item layout.
 * onBindViewHolder fills each row from the Moment at its position: the nickname, either the
 * decoded body or a heart block, a shortened creation time, and two images loaded with Glide. Row
 * clicks go to the stored OnItemClickListener. The adapter keeps the caller's list reference, so
 * the caller must notify the adapter after changing that list.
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

import java.util.Calendar;
import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Moment;

public  class  RecycleMomentAdapter extends RecyclerView.Adapter<RecycleMomentAdapter.MyViewHolder> {

    private List<Moment> items;
    /**
     * This is captured once in the constructor, so every row is compared with the time the adapter
     * was built, not with the current time.
     */
    private Calendar today;
    private Context context;

    /**
     * Holds the row views, found once, so that rebinding a recycled row does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder  {

        public LinearLayout ll_moment;
        public  LinearLayout ll_heart;
        public TextView tv_time;
        public TextView tv_nickname;
        public TextView tv_body;
        public ImageView img_head;
        public ImageView img_tiezi;
        public MyViewHolder(View view) {
            super(view);
            ll_moment = (LinearLayout)view.findViewById(R.id.ll_moment);
            ll_heart = (LinearLayout)view.findViewById(R.id.ll_heart);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            img_tiezi = (ImageView) view.findViewById(R.id.img_tiezi);
            tv_body = (TextView) view.findViewById(R.id.tv_body);
            tv_nickname = (TextView)view.findViewById(R.id.tv_nickname);
            img_head = (ImageView)view.findViewById(R.id.img_head);
        }
    }

    public RecycleMomentAdapter(Context context, List<Moment> items) {
        this.items = items;
        this.context = context;
        today = Calendar.getInstance();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.circle_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Moment moment = items.get(position);
        holder.tv_nickname.setText(moment.getMessageFrom());
        // An empty body shows the heart block instead of text. Both branches set both visibilities
        // because a recycled row may still carry the other state.
        if(moment.getMessageBody().equals(""))
        {
            holder.ll_heart.setVisibility(View.VISIBLE);
            holder.tv_body.setVisibility(View.GONE);
        }else{
            holder.tv_body.setText(comFunction.decodeUnicode(moment.getMessageBody()));
            holder.tv_body.setVisibility(View.VISIBLE);
            holder.ll_heart.setVisibility(View.GONE);
        }

        // createdTime is read by position: year at characters 0–3, month 4–5, day 6–7, hour 9–10
        // and minute 11–12. Text shorter than 13 characters throws.
        StringBuffer buffer = new StringBuffer();
        if (today.get(Calendar.YEAR) != Integer.valueOf(moment.getCreatedTime().substring(0, 4))) {
            buffer.append(moment.getCreatedTime().substring(0, 4) + "-");
        }

        // Calendar.MONTH counts from zero, hence the +1. Month and day are added whenever a year
        // was added or the date differs from today's, so a moment from today shows only
        // hour:minute.
        if (buffer.length() != 0 || today.get(Calendar.DATE) != Integer.valueOf(moment.getCreatedTime().substring(6, 8)) || (today.get(Calendar.MONTH) + 1) != Integer.valueOf(moment.getCreatedTime().substring(4, 6))) {
            buffer.append(moment.getCreatedTime().substring(4, 6) + "-" + moment.getCreatedTime().substring(6, 8) + " ");
        }

        buffer.append(moment.getCreatedTime().substring(9, 11) + ":" + moment.getCreatedTime().substring(11, 13));
        holder.tv_time.setText(buffer.toString());

        // Only the first entry of the comma-separated image list is loaded.
        Glide.with(context).load("http://images.example/" + moment.getDocImageUrl().split(",")[0]).into(holder.img_tiezi);

        Glide.with(context).load("http://images.example/" +moment.getHeadPhotoUrl()).into(holder.img_head);
        // The handler is attached only if a listener was set before binding; rows bound earlier
        // get it only when rebound.
        if (listener != null) {
            holder.ll_moment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row shifted by later inserts or
                    // removals reports its current index. NO_POSITION, returned while the row is
                    // being removed or laid out, is ignored.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        listener.onItemClickListener(v, current);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return  items.size();
    }


    public interface OnItemClickListener {//卡片点击监听
        void onItemClickListener(View v, int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
