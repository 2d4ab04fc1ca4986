/*
 * Fills task rows for a BaseQuickAdapter list with an image, a type label, the app name, a reward
 * line and the title. The base class inflates the layout given to super and calls convert once for
 * each bound item, passing a holder that sets views by id.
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
import fenterio.cybercafe.model.Tasks;

public class TaskAdapter extends BaseQuickAdapter<Tasks, BaseViewHolder> {

    private Context context;

    public TaskAdapter(Context context, @Nullable List<Tasks> data) {
        super(R.layout.task_item, data);
        this.context = context;

    }


    @Override
    protected void convert(BaseViewHolder helper, Tasks item) {
        Glide.with(context).load(comFunction.taskImgUrl + item.getImageUrl()).into((ImageView) helper.getView(R.id.img_task));

        // Type codes "1", "2" and "3" map to labels; any other code leaves the label unchanged.
        if (item.getTaskType().equals("1")) {
            helper.setText(R.id.tv_type, "下载");
        } else if (item.getTaskType().equals("2")) {
            helper.setText(R.id.tv_type, "关注");
        } else if (item.getTaskType().equals("3")) {
            helper.setText(R.id.tv_type, "分享");
        }

        helper.setText(R.id.tv_app_name, item.getTitle());

        StringBuilder sb = new StringBuilder();
        // Coupon text names book coupons, delay coupons or both, comma-separated, and skips a
        // count of zero; points are then appended. For example, 0 book coupons, 3 delay coupons
        // and 10 points give "获得3张" plus the delay coupon name plus ",10积分". getCouponInfo() must
        // be non-null.
        if (item.getCouponInfo().getBookNumber() == 0) {
            if (item.getCouponInfo().getDelayNumber() != 0) {
                sb.append("获得").append(item.getCouponInfo().getDelayNumber()).append("张").append(item.getCouponInfo().getDelayCouponName());
            }
        } else if (item.getCouponInfo().getDelayNumber() == 0) {
            sb.append("获得").append(item.getCouponInfo().getBookNumber()).append("张").append(item.getCouponInfo().getBookCouponName());
        } else {
            sb.append("获得").append(item.getCouponInfo().getBookNumber()).append("张").append(item.getCouponInfo().getBookCouponName())
                    .append(",").append(item.getCouponInfo().getDelayNumber()).append("张").append(item.getCouponInfo().getDelayCouponName());
        }

        if (item.getCouponInfo().getPoint() != 0) {
            if (!sb.toString().equals("")) {
                sb.append(",").append(item.getCouponInfo().getPoint()).append("积分");
            } else {
                sb.append("获得").append(item.getCouponInfo().getPoint()).append("积分");
            }
        }
        helper.setText(R.id.tv_reward, sb);


        if (sb.length() > 0) {
            sb = sb.replace(0, sb.length() - 1, "");
        }

        // The title id comes from the io.rong.imkit resource class, so the task row layout needs a
        // view with that id.
        helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle());

    }

}
