/*
 * Lists a cafe's posts (dynamics), each row showing a title, the cafe name, the publish time and
 * an image. The cafe name comes from the constructor and is shown on every row, because all items
 * belong to that one cafe. Images load through Glide from comFunction.imgUrl followed by each
 * item's image path. A tap passes the row's current adapter position to the listener, if one is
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

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.DynamicInfo;

/**
 * 网吧动态：标题、网吧名、发布时间和图片，点击回调位置
 */
public class RecycleDynamicAdapter extends RecyclerView.Adapter<RecycleDynamicAdapter.MyViewHolder> {
    private Context context;
    private List<DynamicInfo> items;
    /**
     * One name for every row; each DynamicInfo adds only its own title, time and image.
     */
    private String barName;
    private OnItemClickListener listener;

    public RecycleDynamicAdapter(Context context, List<DynamicInfo> items, String barName) {
        this.context = context;
        this.items = items;
        this.barName = barName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, as RecyclerView requires.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        DynamicInfo info = items.get(position);
        holder.tv_title.setText(info.getDocTitle());
        holder.tv_name.setText(barName);
        // The publish time is shown as the model holds it, with no formatting.
        holder.tv_time.setText(info.getPublishTime());
        // The image address is the shared prefix in comFunction.imgUrl followed by the item's
        // relative path.
        Glide.with(context).load(comFunction.imgUrl + info.getDocImageUrl()).into(holder.img_head);
        // A new handler replaces the old one each time a recycled row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it is right after rows move. It is
                    // RecyclerView.NO_POSITION (-1) once the row is removed.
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

    /**
     * Holds the four views found once when the row is created, so binding only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_head;
        private TextView tv_title, tv_name, tv_time;

        MyViewHolder(View itemView) {
            super(itemView);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
