/*
 * Displays messages as rows of two buttons, one showing the message body and one a short timestamp
 * cut from the creation time. The RecyclerView inflates a row in onCreateViewHolder, fills it in
 * onBindViewHolder and sizes the list with getItemCount, and all three read the items list passed
 * to the constructor. Click and long-click callbacks are kept in fields and attached to the body
 * button when a row is bound.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.ListMessages;

public class RecycleSystemAdapter extends RecyclerView.Adapter<RecycleSystemAdapter.MyViewHolder> {


    private List<ListMessages> items;
    private Context context;

    public RecycleSystemAdapter(Context context, List<ListMessages> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.system_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ListMessages messages = items.get(position);
        holder.btn_push.setText(messages.getMessageBody());
        // Joins characters 4–5, 6–7, 9–10 and 11–12 of the creation time as "AA-BB CC:DD"; for
        // example "ABCD0102E0304" gives "01-02 03:04". A value shorter than 13 characters makes
        // substring throw StringIndexOutOfBoundsException.
        holder.btn_time.setText(messages.getCreateTime().substring(4, 6) + "-" + messages.getCreateTime().substring(6, 8) + " " + messages.getCreateTime().substring(9, 11) + ":" + messages.getCreateTime().substring(11, 13));

        // Listeners are attached only if already set at bind time, so a listener set later reaches
        // only rows bound after that.
        if (listener != null) {
            holder.btn_push.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the row's position at click time, not the position
                    // it was bound at.
                    listener.onItemClickListener(v, holder.getAdapterPosition());
                }
            });
        }

        if (longListener != null) {
            holder.btn_push.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    longListener.onItemLongClickListener(v, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public Button btn_time, btn_push;

        public MyViewHolder(View itemView) {
            super(itemView);
            btn_time = (Button) itemView.findViewById(R.id.btn_time);
            btn_push = (Button) itemView.findViewById(R.id.btn_push);
        }
    }


    private OnItemClickListener listener;
    private OnItemLongClickListener longListener;

    //处理item被点击事件的监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longListener = listener;
    }

    //被点击事件的接口
    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClickListener(View view, int position);
    }


    public OnItemClickListener getListener() {
        return listener;
    }

    /**
     * Writes the same field as setOnItemClickListener, so whichever setter runs last wins.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemLongClickListener getLongListener() {
        return longListener;
    }

    public void setLongListener(OnItemLongClickListener longListener) {
        this.longListener = longListener;
    }
}
