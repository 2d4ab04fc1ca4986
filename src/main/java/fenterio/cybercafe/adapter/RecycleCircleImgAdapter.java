/*
 * Shows a dynamic's images as a list, loading each one from a fixed storage host by the key held
 * in items. A tap on an image passes the view and the position bound to that row to the listener,
 * if one is set.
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

/**
 * 动态的图片（旧朋友圈），items 为图片的 OSS key
 */
public class RecycleCircleImgAdapter extends RecyclerView.Adapter<RecycleCircleImgAdapter.MyViewHolder> {
    private List<String> items;
    private Context context;
    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;

    public RecycleCircleImgAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, as RecyclerView requires for the rows it adds itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The key is appended to the storage host to form the image URL.
        Glide.with(context).load("http://oss-bucket.example/" + items.get(position)).into(holder.img_photo);
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position the row had when it was bound, not where it is now.
                    listener.onItemClickListener(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Read at click time, so setting it after rows are bound still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_photo;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
        }
    }
}
