package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list (the caller changes it and notifies): a
 * subclass names the row layout and fills each row through VH.
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewAdapter.VH> {

    private final List<T> items;

    public BaseRecycleViewAdapter(List<T> items) {
        this.items = items;
    }

    @LayoutRes
    public abstract int getLayoutId(int viewType);

    public abstract void convert(VH holder, T data, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A row: finds and sets its views as BaseViewHolder does, and loads images into them.
     */
    public static class VH extends BaseViewHolder {

        public VH(View itemView) {
            super(itemView);
        }

        public void setImage(Context context, @IdRes int id, String url) {
            Glide.with(context).load(url).into(this.<ImageView>getView(id));
        }

        public void setImage(Context context, @IdRes int id, @DrawableRes int resId) {
            Glide.with(context).load(resId).into(this.<ImageView>getView(id));
        }
    }
}
