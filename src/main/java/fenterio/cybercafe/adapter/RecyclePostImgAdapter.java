/*
 * Shows the images picked for a new post, with an add button as one of the entries. Items are
 * untyped: the string "add" marks the button, and any other element is taken as a local file path
 * through toString and loaded by Glide. A tap on any entry, the add button included, passes the
 * view and the position bound to that row to the listener, if one is set. The listener can then
 * tell the button from a picked image by its position.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import fenterio.cybercafe.main.R;

/**
 * 发动态时选的图片（旧），items 为本地路径，"add" 为添加按钮
 */
public class RecyclePostImgAdapter extends RecyclerView.Adapter<RecyclePostImgAdapter.MyViewHolder> {
    /**
     * Raw list, so elements are checked by value: the string "add", or an object whose toString is
     * a file path.
     */
    private List items;
    private Context context;
    private OnItemClickListener listener;

    public RecyclePostImgAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Written as "add".equals, so a null element does not throw here and is treated as an
        // image.
        if ("add".equals(items.get(position))) {
            holder.img_photo.setImageResource(R.drawable.post);
        } else {
            // Loaded from the local file, so the path must point to a readable image on the
            // device.
            Glide.with(context).load(new File(items.get(position).toString())).into(holder.img_photo);
        }
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured at bind time; the listener compares it to where
                    // "add" sits to tell the button from an image.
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
