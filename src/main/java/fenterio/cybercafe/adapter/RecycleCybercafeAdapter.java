/*
 * Binds Bar entries to cybercafe_item rows through BaseQuickAdapter's convert callback: image,
 * name, address, an empty-seat count, a distance label and a follow marker. Here setGone(id, true)
 * shows a view and setGone(id, false) hides it, and each branch sets visibility again so recycled
 * rows are reset. The distance string is split at its decimal point to choose between a metre
 * label and a kilometre label.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Bar;

public class RecycleCybercafeAdapter extends BaseQuickAdapter<Bar, BaseViewHolder> {
    private Context context =null;
    public RecycleCybercafeAdapter(Context context,@Nullable List<Bar> data) {
        super(R.layout.cybercafe_item, data);
        this.context=context;
    }
    @Override
    protected void convert(final BaseViewHolder helper, Bar bar) {

        Glide.with(context).load(comFunction.taskImgUrl + bar.getImageUrl()).into((ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name,bar.getBarName());
        // Only model "1" shows the seat count, which is getEmptySeats followed by the tv_seats
        // string.
        if(bar.getModel().equals("1")){
            helper.setGone(R.id.tv_emptySeats,true);
            helper.setText(R.id.tv_emptySeats,bar.getEmptySeats()+context.getString(R.string.tv_seats));
        }else {
            helper.setGone(R.id.tv_emptySeats,false);
        }
        helper.setText(R.id.tv_address,bar.getAddress());

        //处理距离，0.00显示为未获取位置
        helper.setGone(R.id.ll_location,true);
        // The metre path is taken only when the distance begins with the decimal point. Examples:
        // ".30" gives "300m", ".05" gives "50m", ".00" hides ll_location, and "1.25" takes the
        // else branch and shows "1.25km".
        if(bar.getDistance().split("\\.")[0].equals("")){
            if(bar.getDistance().split("\\.")[1].equals("00")){
                helper.setGone(R.id.ll_location,false);
            }else{
                if(bar.getDistance().split("\\.")[1].substring(0,1).equals("0")){
                    if (bar.getDistance().split("\\.")[1].substring(1,2).equals("0")){
                        helper.setText(R.id.tv_coordinate, 4+ "m");
                    }else {
                        helper.setText(R.id.tv_coordinate, bar.getDistance().split("\\.")[1].substring(1,2)+"0"+ "m");
                    }
                }else {
                    helper.setText(R.id.tv_coordinate, bar.getDistance().split("\\.")[1] +"0"+ "m");
                }

            }
        }else {
            helper.setText(R.id.tv_coordinate, bar.getDistance()+ "km");
        }
        // Any status other than "CONCERN_CANCELLED" shows btn_concern with the tv_yi_attention
        // text.
        if(bar.getConcernStatus().equals("CONCERN_CANCELLED")){
            helper.setGone(R.id.btn_concern,false);
        }else {
            helper.setGone(R.id.btn_concern,true);
            helper.setText(R.id.btn_concern, context.getString(R.string.tv_yi_attention));
        }
        // Only ll_cybercafe is registered as a child click, and the owner's item-child click
        // listener handles it.
        helper.addOnClickListener(R.id.ll_cybercafe);
    }
}
