/*
 * Lists mall records in one of three modes chosen by type. Exchange and lottery records share a
 * List<ExchangeRecord>, and point records use a List<PointRecord>. getItemCount and
 * onBindViewHolder switch on the same type, so the constructor's cast decides which list every
 * later call reads. Each row shows a name and a time, plus either a signed number or a done/undone
 * button picked from the record's type and status strings. Button taps go to an
 * OnItemClickListener with the bound position, and in point mode the list is reordered in place on
 * each bind.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.ExchangeRecord;
import fenterio.cybercafe.model.PointRecord;

public class RecycleMallRecordAdapter extends RecyclerView.Adapter<RecycleMallRecordAdapter.VH>{

    /**
     * Row views: the two buttons and the number label fill one slot, and each bind branch shows
     * one of them and hides the other two.
     */
    static class VH extends RecyclerView.ViewHolder{
        TextView tv_record_name;
        TextView tv_record_time;
        TextView tv_record_num;
        Button btn_done;
        Button btn_undone;

        public VH(View itemView) {
            super(itemView);
            tv_record_name = (TextView) itemView.findViewById(R.id.tv_record_name);
            tv_record_time = (TextView) itemView.findViewById(R.id.tv_record_time);
            tv_record_num = (TextView) itemView.findViewById(R.id.tv_record_num);
            btn_done = (Button) itemView.findViewById(R.id.btn_done);
            btn_undone = (Button) itemView.findViewById(R.id.btn_undone);
        }
    }

    /**
     * Values of type: 1 for exchange, 2 for point, 3 for lottery. getItemCount returns 0 for any
     * other value.
     */
    private final int EXCHANGE = 1;
    private final int POINT = 2;
    private final int LOTTERY = 3;

    private Context context;
    private List<ExchangeRecord> exchangeRecords;
    private List<PointRecord> pointRecords;
    /**
     * Scratch fields, overwritten on each bind with the record at the bound position. They carry
     * no state from one row to the next.
     */
    private ExchangeRecord exchangeRecord;
    private PointRecord pointRecord;
    private int type;

    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onItemClickListener(View view, int position);
    }

    /**
     * data must be a List<ExchangeRecord> for types 1 and 3, or a List<PointRecord> for type 2.
     * Because the generic cast is unchecked, a list with the wrong element type fails only when a
     * record is read in onBindViewHolder.
     */
    public RecycleMallRecordAdapter(Context context, Object data, int type) {
        this.context = context;
        this.type = type;

        switch (type){
            case EXCHANGE:
            case LOTTERY:
                this.exchangeRecords = (List<ExchangeRecord>) data;
                break;
            case POINT:
                this.pointRecords = (List<PointRecord>) data;
                break;
            default:
                break;
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.mall_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        switch (type){
            case EXCHANGE:
                exchangeRecord = exchangeRecords.get(position);

                holder.tv_record_name.setText(exchangeRecord.getName());
                holder.tv_record_time.setText(exchangeRecord.getCreatedTime());

                // Exchange types 3, 2 and 5 carry a redemption state that drives the buttons. Type
                // 1 shows earned points instead.
                if (exchangeRecord.getType().equals("3") || exchangeRecord.getType().equals("2") || "5".equals(exchangeRecord.getType())){
                    // Status 0: only the undone button is visible, and when a listener is set,
                    // tapping it reports this position.
                    if (exchangeRecord.getStatus().equals("0")){
                        holder.btn_undone.setVisibility(View.VISIBLE);
                        holder.btn_done.setVisibility(View.GONE);
                        holder.tv_record_num.setVisibility(View.GONE);

                        if (listener!=null){
                            holder.btn_undone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onItemClickListener(v,position);
                                }
                            });
                        }

                    }else if (exchangeRecord.getStatus().equals("1") || exchangeRecord.getStatus().equals("")){
                        // Status 1 or empty counts as done. Type 2 makes the done button
                        // unclickable, and only type 3 reports done clicks; a recycled row's
                        // listener is cleared first.
                        if (exchangeRecord.getType().equals("2")){
                            holder.btn_done.setClickable(false);
                        }
                        holder.btn_done.setVisibility(View.VISIBLE);
                        holder.btn_undone.setVisibility(View.GONE);
                        holder.tv_record_num.setVisibility(View.GONE);

                        holder.btn_done.setOnClickListener(null);
                        if (listener!=null){
                            if (exchangeRecord.getType().equals("3")){
                                holder.btn_done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        listener.onItemClickListener(v,position);
                                    }
                                });
                            }
                        }
                    }
                }
                else if (exchangeRecord.getType().equals("1")){
                    holder.tv_record_num.setVisibility(View.VISIBLE);
                    holder.btn_done.setVisibility(View.GONE);
                    holder.btn_undone.setVisibility(View.GONE);

                    holder.tv_record_num.setText("+"+exchangeRecord.getPoint());
                    holder.tv_record_num.setTextColor(context.getResources().getColor(R.color.zhu_se));
                }
                break;
            case POINT:
                // The point list is sorted in place before this row is looked up. The sort is
                // complete, so later binds find the order unchanged.
                sortPointRecord();
                // Looked up after sorting, so position indexes the reordered list.
                pointRecord = pointRecords.get(position);

                holder.tv_record_name.setText(pointRecord.getContent());
                holder.tv_record_time.setText(pointRecord.getCreatedTime());

                holder.tv_record_num.setVisibility(View.VISIBLE);
                holder.btn_done.setVisibility(View.GONE);
                holder.btn_undone.setVisibility(View.GONE);

                // Strictly positive values get an explicit +, as in +10. Zero and negative values
                // print as they are in radical_red, so 0 shows 0 and -20 shows -20.
                if (pointRecord.getPoints()>0){
                    holder.tv_record_num.setText("+"+pointRecord.getPoints());
                    holder.tv_record_num.setTextColor(context.getResources().getColor(R.color.zhu_se));
                }else {
                    holder.tv_record_num.setText(String.valueOf(pointRecord.getPoints()));
                    holder.tv_record_num.setTextColor(context.getResources().getColor(R.color.radical_red));
                }

                break;
            case LOTTERY:
                exchangeRecord = exchangeRecords.get(position);

                holder.tv_record_name.setText(exchangeRecord.getName());
                holder.tv_record_time.setText(exchangeRecord.getCreatedTime());

                // In lottery mode only type 3 has buttons. Here only status 0 or 1 is matched, and
                // the done button reports taps whenever a listener is set.
                if (exchangeRecord.getType().equals("3")){
                    if (exchangeRecord.getStatus().equals("0")){
                        holder.btn_undone.setVisibility(View.VISIBLE);
                        holder.btn_done.setVisibility(View.GONE);
                        holder.tv_record_num.setVisibility(View.GONE);

                        if (listener!=null){
                            holder.btn_undone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onItemClickListener(v,position);
                                }
                            });
                        }

                    }else if (exchangeRecord.getStatus().equals("1")){
                        holder.btn_done.setVisibility(View.VISIBLE);
                        holder.btn_undone.setVisibility(View.GONE);
                        holder.tv_record_num.setVisibility(View.GONE);

                        if (listener!=null){
                            holder.btn_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onItemClickListener(v,position);
                                }
                            });
                        }
                    }
                }else if (exchangeRecord.getType().equals("2")){
                    holder.tv_record_num.setVisibility(View.VISIBLE);
                    holder.btn_done.setVisibility(View.GONE);
                    holder.btn_undone.setVisibility(View.GONE);

                    holder.tv_record_num.setText("+"+exchangeRecord.getNumber());
                    holder.tv_record_num.setTextColor(context.getResources().getColor(R.color.zhu_se));
                }else if (exchangeRecord.getType().equals("1")){
                    holder.tv_record_num.setVisibility(View.VISIBLE);
                    holder.btn_done.setVisibility(View.GONE);
                    holder.btn_undone.setVisibility(View.GONE);

                    holder.tv_record_num.setText("+"+exchangeRecord.getPoint());
                    holder.tv_record_num.setTextColor(context.getResources().getColor(R.color.zhu_se));
                }else {
                    holder.tv_record_num.setVisibility(View.VISIBLE);
                    holder.btn_done.setVisibility(View.GONE);
                    holder.btn_undone.setVisibility(View.GONE);

                    holder.tv_record_num.setText("");
                    holder.tv_record_num.setTextColor(context.getResources().getColor(R.color.zhu_se));
                }

                break;
            default:
                break;
        }
    }

    /**
     * One pass over adjacent pairs: when two records share a createdTime and the first is negative
     * and the second positive, they swap so the gain comes first, and the pass steps back so the
     * gain keeps moving up. For example, -5, -10 then +5 at the same time become +5, -5 then -10.
     */
    private void sortPointRecord() {
        // For an empty or single-record list the bound is 0 or less, so the loop never runs.
        for (int i = 0; i < pointRecords.size()-1; i++){
            if (pointRecords.get(i).getCreatedTime().equals(pointRecords.get(i + 1).getCreatedTime())){
                if (pointRecords.get(i).getPoints() < 0 && pointRecords.get(i+1).getPoints() > 0){
                    PointRecord record = pointRecords.get(i);
                    pointRecords.set(i, pointRecords.get(i+1));
                    pointRecords.set(i+1, record);
                    // After a swap at i = 3, i becomes 1 and the loop increment moves it to 2,
                    // which compares the moved gain with its new predecessor. After a swap at i =
                    // 0 or 1, the clamp to -1 restarts the scan at 0.
                    i = Math.max(i - 2, -1);
                }
            }
        }
    }

    /**
     * Reads the list chosen by type. An unknown type shows no rows, and the list given for a known
     * type must not be null.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        switch (type){
            case EXCHANGE:
            case LOTTERY:
                size = exchangeRecords.size();
                break;
            case POINT:
                size = pointRecords.size();
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * Both setters write the same field. onBindViewHolder checks it on each bind, so rows bound
     * before it is set get no click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public OnItemClickListener getListener() {
        return listener;
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
