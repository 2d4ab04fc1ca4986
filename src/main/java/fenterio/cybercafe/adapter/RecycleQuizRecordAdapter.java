/*
 * Binds RewardList entries into quiz_record_item rows through BaseQuickAdapter, which calls
 * convert for each item it displays. The title and modified time are always set. The points text
 * and the win or loss label depend on the status string.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.RewardList;

public class RecycleQuizRecordAdapter extends BaseQuickAdapter<RewardList, BaseViewHolder> {


    private Context context;

    public RecycleQuizRecordAdapter(Context context, @Nullable List<RewardList> items) {
        super(R.layout.quiz_record_item, items);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardList item) {
        helper.setText(R.id.tv_record_name, item.getTitle());
        helper.setText(R.id.tv_record_time, item.getModifiedTime());
        // Status "1" is a win: the points get a "+" prefix (20 shows "+20积分") and the label is
        // radical_red. Status "2" is a loss: the point value shows unchanged and the label is
        // zhu_se. Any other status leaves tv_point and tv_status untouched.
        if (item.getStatus().equals("1")) {
            helper.setText(R.id.tv_point, "+" + item.getPoint() + "积分");
            helper.setText(R.id.tv_status, "胜利");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.radical_red));
        } else if (item.getStatus().equals("2")) {
            helper.setText(R.id.tv_point, item.getPoint() + "积分");
            helper.setText(R.id.tv_status, "失败");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.zhu_se));

        }
    }
}
