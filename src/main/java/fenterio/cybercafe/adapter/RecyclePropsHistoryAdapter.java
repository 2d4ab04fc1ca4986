/*
 * Binds a list of Records into props_history_item rows, one row per entry, showing each record's
 * comment, coupon name, creation time and signed coupon count. The adapter keeps the list it was
 * given and reads it in onBindViewHolder and getItemCount, so changes to that list show only after
 * the owner notifies the adapter.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Records;

public class RecyclePropsHistoryAdapter extends RecyclerView.Adapter<RecyclePropsHistoryAdapter.MyViewHolder>{

    private List<Records> items;
    private Context context;

    public RecyclePropsHistoryAdapter(Context context, List<Records> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.props_history_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Records records=items.get(position);
        holder.tv_props_comment.setText(records.getComment());
        holder.tv_props_name.setText(records.getCouponName());
        holder.tv_props_time.setText(records.getCreateTime());
        // Positive counts get an explicit plus sign and the zhu_se colour, so 5 shows "+5". Zero
        // and negative counts print as plain numbers in radical_red, so -3 shows "-3" and 0 shows
        // "0".
        if (items.get(position).getCouponNumber()>0){
            holder.tv_props_num.setText("+"+items.get(position).getCouponNumber());
            holder.tv_props_num.setTextColor(context.getResources().getColor(R.color.zhu_se));
        }else {
            holder.tv_props_num.setText(items.get(position).getCouponNumber()+"");
            holder.tv_props_num.setTextColor(context.getResources().getColor(R.color.radical_red));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so later rebinds reuse them.
     * tv_props_comment is read from the view id tv_props_commont.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_props_name,tv_props_comment,tv_props_time,tv_props_num;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_props_comment=itemView.findViewById(R.id.tv_props_commont);
            tv_props_name=itemView.findViewById(R.id.tv_props_name);
            tv_props_time=itemView.findViewById(R.id.tv_props_time);
            tv_props_num=itemView.findViewById(R.id.tv_props_num);
        }
    }

}
