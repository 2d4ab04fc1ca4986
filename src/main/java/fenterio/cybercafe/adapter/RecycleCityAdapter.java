/*
 * Lists hot cities, one name per row taken from Cities.HotcitiesBean. Each bind sets the name and
 * puts a click handler on the ll_city container. The handler passes the view and the bound
 * position to the listener. If no listener is set, taps do nothing.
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

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Cities;

/**
 * 热门城市
 */
public class RecycleCityAdapter extends RecyclerView.Adapter<RecycleCityAdapter.VH> {

    /**
     * Looks up the views once per row, so rebinding a recycled row skips findViewById.
     */
    static class VH extends RecyclerView.ViewHolder {
        LinearLayout ll_city;
        TextView tv_city;

        public VH(View itemView) {
            super(itemView);
            ll_city = (LinearLayout) itemView.findViewById(R.id.ll_city);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    private Context context;
    private List<Cities.HotcitiesBean> items;
    /**
     * Read inside the click handler, so it may be set before or after binding.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public RecycleCityAdapter(Context context, List<Cities.HotcitiesBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, and attachToRoot false so
        // RecyclerView adds the row.
        return new VH(LayoutInflater.from(context).inflate(R.layout.search_city, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.tv_city.setText(items.get(position).getCity());
        // The handler sits on ll_city, so only taps inside that container count.
        holder.ll_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position the row was bound at, captured when the row was bound.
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
