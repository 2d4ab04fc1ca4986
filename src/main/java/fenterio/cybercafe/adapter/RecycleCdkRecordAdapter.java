/*
 * Lists CDK redemption records, showing each record's use stamp and a one-line summary of what it
 * granted. onBindViewHolder builds the summary by appending one phrase for each positive count:
 * book coupons, delay coupons, score and experience, always in that order.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.CdkPrizeRecordItem;

public class RecycleCdkRecordAdapter extends RecyclerView.Adapter<RecycleCdkRecordAdapter.VH>{
    private Context context;
    private List<CdkPrizeRecordItem> items;
    private BaseQuickAdapter.OnItemClickListener listener;

    public RecycleCdkRecordAdapter(Context context, List<CdkPrizeRecordItem> items){
        this.context=context;
        this.items=items;

    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the context passed to the constructor. attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new VH(LayoutInflater.from(context).inflate(R.layout.cdk_record_item,parent,false));
    }

    @Override
    public void onBindViewHolder(VH holder,int position) {
        final CdkPrizeRecordItem item=items.get(position);
        holder.tv_time.setText(item.getUseStamp());
        // A count of zero or less adds nothing, so a record with no positive amounts shows an
        // empty title. Example: 2 book coupons and 50 score give "2张订座券50积分", with no separator
        // between the parts.
        StringBuffer str=new StringBuffer();
        if(item.getBookCouponNum()>0){
            str.append(item.getBookCouponNum()+"张订座券");
        }
        if(item.getDelayCouponNum()>0){
            str.append(item.getDelayCouponNum()+"张应急券");
        }
        if(item.getCdkScore()>0){
            str.append(item.getCdkScore()+"积分");
        }
        if(item.getCdkExperience()>0){
            str.append(item.getCdkExperience()+"经验");
        }

        holder.tv_title.setText(str.toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);

    }

    public BaseQuickAdapter.OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Holds the title and time views, so each inflated row looks them up only once.
     */
    public static class VH extends RecyclerView.ViewHolder{
        TextView tv_title;
        TextView tv_time;


        public VH(View itemView) {
            super(itemView);
            tv_title=(TextView) itemView.findViewById(R.id.tv_title);
            tv_time=(TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
