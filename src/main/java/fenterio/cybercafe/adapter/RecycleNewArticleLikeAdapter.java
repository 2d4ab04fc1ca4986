package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.utils.ImageLoader;

/**
 * 动态详情里点赞的人的头像，点击时给出此人的 partyId
 */
public class RecycleNewArticleLikeAdapter extends RecyclerView.Adapter<RecycleNewArticleLikeAdapter.MyViewHolder> {
    private List<NewArticle.ArticlesBean.PraisedPersonsBean> items;
    private Context context;
    private OnItemClickListener listener;

    public RecycleNewArticleLikeAdapter(Context context, List<NewArticle.ArticlesBean.PraisedPersonsBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_like_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final NewArticle.ArticlesBean.PraisedPersonsBean item = items.get(position);
        ImageLoader.get(context).loadAvatar(item.getHeadPhotoUrl(), holder.img_head);
        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item.getId());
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
        void onItemClick(View view, String personId);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_head;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
        }
    }
}
