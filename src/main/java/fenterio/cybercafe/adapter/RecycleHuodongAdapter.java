/*
 * Lists articles, each row showing the article's image and its title. Each bind sets both and puts
 * a click handler on the row container ll_item. The handler passes the view and the position the
 * row was bound at to the listener, if one is set. RecycleHomeHotAdapter reuses this class
 * unchanged for search results.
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
import fenterio.cybercafe.model.Article;

/**
 * 热门活动（文章）列表：图片和标题
 */
public class RecycleHuodongAdapter extends RecyclerView.Adapter<RecycleHuodongAdapter.VH> {

    /**
     * Static and package-visible, so the subclass RecycleHomeHotAdapter uses the same holder.
     */
    static class VH extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView img_head;
        TextView tv_title;

        public VH(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    private Context context;
    private List<Article> items;
    /**
     * Read when a click happens; if it is null, taps do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public RecycleHuodongAdapter(Context context, List<Article> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor and attachToRoot false, so
        // RecyclerView adds the row.
        return new VH(LayoutInflater.from(context).inflate(R.layout.huodong_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.tv_title.setText(items.get(position).getTitle());
        // Unlike the other adapters, the article's image URL is loaded as given, with no host
        // prefix added.
        Glide.with(context).load(items.get(position).getImageUrl()).into(holder.img_head);
        // Only taps on ll_item are handled, so areas of the row outside it do nothing.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the position captured when the row was bound, so taps on rows that
                    // have moved report the old position.
                    listener.onItemClickListener(v, position);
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
}
