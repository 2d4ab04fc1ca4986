/*
 * Shows match categories as a list in which one row, at oldSelectPos, is highlighted by coloring
 * both its underline view and its text with zhu_se; row 0 is highlighted at the start. Tapping a
 * category's text first reports its position and category id to the listener, then moves the
 * highlight by rebinding the old row and the new one.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.MatchCategory;

/**
 * cybercafe// RecycleAdapter
 */

public class RecycleMatchCategoryAdapter extends RecyclerView.Adapter<RecycleMatchCategoryAdapter.VH> {
    private Context context; //context
    private List<MatchCategory.CategoryBean> items;
    private OnItemClickListener listener;
    /**
     * Starts at 0, so the first category appears selected before any tap.
     */
    private int oldSelectPos = 0;

    public RecycleMatchCategoryAdapter(Context context, List<MatchCategory.CategoryBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.match_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // Each branch sets both the underline and the text color, so a recycled holder never keeps
        // a highlight from another row.
        if (position == oldSelectPos) {
            holder.tv_xian.setBackgroundColor(ContextCompat.getColor(context, R.color.zhu_se));
            holder.tv_category.setTextColor(ContextCompat.getColor(context, R.color.zhu_se));
        } else {
            holder.tv_xian.setBackgroundColor(Color.TRANSPARENT);
            holder.tv_category.setTextColor(ContextCompat.getColor(context, R.color.zhu_zi));
        }
        holder.tv_category.setText(items.get(position).getCategoryName());
        holder.tv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current index, even if the list shifted after
                // binding. The listener must be set through setOnItemClickListener before the
                // first tap, and it is called before the highlight moves.
                listener.onCategoryClick(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()).getCategoryId());
                setSelectPos(holder.getAdapterPosition());
            }
        });

    }

    /**
     * Rebinds the old row, then the new one; changing oldSelectPos between the two calls lets the
     * first bind clear the highlight and the second draw it. Tapping the row already selected
     * rebinds it twice with no visible change.
     */
    private void setSelectPos(int pos) {
        notifyItemChanged(oldSelectPos);
        oldSelectPos = pos;
        notifyItemChanged(oldSelectPos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class VH extends RecyclerView.ViewHolder {

        private TextView tv_xian;
        private TextView tv_category;

        public VH(View itemView) {
            super(itemView);
            tv_xian = (TextView) itemView.findViewById(R.id.tv_xian);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }

    public interface OnItemClickListener {
        void onCategoryClick(int pos, String id);
    }
}
