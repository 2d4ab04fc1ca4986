/*
 * Shows a flat list of Comments as reply rows, one article_huifu_item layout per entry, with no
 * header and a single view type. Each bind decodes the content through comFunction.decodeUnicode,
 * reformats createdTime from fixed character ranges, and appends ": " to the author's nickname.
 * Row taps go to the optional OnItemClickListener, along with the position captured at bind time.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Comments;

public class RecycleArticleHuifuAdapter extends RecyclerView.Adapter<RecycleArticleHuifuAdapter.MyViewHolder>{
    private List<Comments> items;
    private Context context;
    private OnItemClickListener listener;

    public RecycleArticleHuifuAdapter(Context context, List<Comments> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecycleArticleHuifuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_huifu_item, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Comments comments = items.get(position);
        holder.tv_com_content.setText(comFunction.decodeUnicode(comments.getContent()));
        //处理时间
        String time=comments.getCreatedTime();
        // Takes the fixed ranges [4,6), [6,8), [9,11) and [11,13) of createdTime. A value shorter
        // than 13 characters throws StringIndexOutOfBoundsException.
        String timeStr=time.substring(4,6)+"-"+time.substring(6,8)+" "+time.substring(9,11)+":"+time.substring(11,13);
        // The shown text has the form "xx-xx xx:xx". The first four characters and character 8 of
        // createdTime are never displayed.
        holder.tv_time.setText(timeStr);
        holder.tv_com_nickname.setText(comments.getAuthorNickname()+": ");

        // The listener is checked when the row is bound, so a listener set later reaches only rows
        // bound after that. The click reports the bind-time position, which can differ from the
        // current one if items move without a rebind.
        if (listener != null) {
            holder.ll_huifu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(v, position);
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
        void onItemClickListener(View view, int position);
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_com_content;
        public TextView tv_com_nickname;
        public TextView tv_time;
        public LinearLayout ll_huifu_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_huifu_item=(LinearLayout) itemView.findViewById(R.id.ll_huifu_item);
            tv_com_content=(TextView) itemView.findViewById(R.id.tv_com_content);
            tv_com_nickname=(TextView) itemView.findViewById(R.id.tv_com_nickname);
            tv_time=(TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
