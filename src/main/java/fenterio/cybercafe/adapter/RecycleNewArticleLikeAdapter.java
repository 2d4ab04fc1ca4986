/*
 * Shows the people who liked an article as a row of avatars. Each bind loads the avatar through
 * Glide from a fixed image host. It also puts on the avatar a click handler that passes the tapped
 * person's id, not the position, to the listener. Callers can then open that person directly
 * without looking them up in the list.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.NewArticle;

/**
 * 点赞的人：一排头像，点击头像回调该用户的 id
 */
public class RecycleNewArticleLikeAdapter extends RecyclerView.Adapter<RecycleNewArticleLikeAdapter.MyViewHolder> {
    private Context context;
    /**
     * Beans nested in the article model; each one gives an avatar path and a person id.
     */
    private List<NewArticle.ArticlesBean.PraisedPersonsBean> items;
    private OnItemClickListener listener;

    public RecycleNewArticleLikeAdapter(Context context, List<NewArticle.ArticlesBean.PraisedPersonsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, as RecyclerView requires for the rows it manages.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_like_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click handler holds the person bound to this row, and a tap reports that
        // person even if the list later shifts.
        final NewArticle.ArticlesBean.PraisedPersonsBean person = items.get(position);
        // The avatar path is appended to a fixed image host.
        Glide.with(context).load("http://images.example/" + person.getHeadPhotoUrl()).into(holder.img_head);
        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the person's id, so the listener needs no index into the list.
                    listener.onItemClick(v, person.getId());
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
        /**
         * Receives the id of the tapped person rather than a list position.
         */
        void onItemClick(View view, String personId);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_head;

        MyViewHolder(View itemView) {
            super(itemView);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
        }
    }
}
