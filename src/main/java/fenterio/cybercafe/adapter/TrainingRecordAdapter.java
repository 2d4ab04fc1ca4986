/*
 * Binds training records into rows showing a type image, the trainer, the game name, the price and
 * the payment time with its method. The BaseQuickAdapter base inflates the record layout and calls
 * convert for each item.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.training.TrainingRecords;
import fenterio.cybercafe.utils.ResUtils;

public class TrainingRecordAdapter extends BaseQuickAdapter<TrainingRecords.RecordBean, BaseViewHolder> {
    private Context context;

    public TrainingRecordAdapter(Context context, @Nullable List<TrainingRecords.RecordBean> data) {
        super(R.layout.item_training_record, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingRecords.RecordBean item) {
        Glide.with(context).load("http://images.example/" + item.getTypeImage()).into((ImageView) helper.getView(R.id.img_training));
        // The price string is parsed as a double before formatting, so a non-numeric price throws
        // NumberFormatException. Pay type 1 selects the first payment label and any other value
        // the second.
        helper.setText(R.id.tv_trainer, ResUtils.getString(R.string.training_record_trainer, item.getName()))
                .setText(R.id.tv_game_name, item.getTypeName())
                .setText(R.id.tv_price, ResUtils.getString(R.string.training_record_price, Double.parseDouble(item.getPrice())))
                .setText(R.id.tv_time_type, item.getPayTime() + (item.getPayType() == 1 ? " 支付宝" : " 微信"));
    }
}
