/*
 * Shows tasks as rows, each with a remote image, a type label, the title and a line naming the
 * coupons and points the task rewards. onCreateViewHolder inflates the task row, MyViewHolder
 * finds its views once, and onBindViewHolder fills them from the Tasks at that position of the
 * constructor's list. One click listener, kept in a field, is attached to the row's loading area
 * at bind time and reports the bound position.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Tasks;

public class RecycleTaskAdapter extends RecyclerView.Adapter<RecycleTaskAdapter.MyViewHolder> {


    private List<Tasks> items;
    private Context context;

    public RecycleTaskAdapter(Context context, List<Tasks> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.task_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Tasks tasks = items.get(position);

        // The image URL is the shared prefix in comFunction.taskImgUrl followed by the task's own
        // image path, and Glide loads it asynchronously into the ImageView.
        Glide.with(context).load(comFunction.taskImgUrl + tasks.getImageUrl()).into(holder.img_task);


        // Only type codes "1", "2" and "3" have labels; any other code leaves the label text as it
        // was, and a null type throws NullPointerException.
        if (tasks.getTaskType().equals("1")) {
            holder.tv_type.setText("下载");
        } else if (tasks.getTaskType().equals("2")) {
            holder.tv_type.setText("关注");
        } else if (tasks.getTaskType().equals("3")) {
            holder.tv_type.setText("分享");
        }
        holder.tv_app_name.setText(tasks.getTitle());

        StringBuilder sb = new StringBuilder();

        // With no book coupons only delay coupons are listed, or nothing if they are zero too.
        // With no delay coupons only book coupons are listed, and otherwise both appear, separated
        // by a comma. Every branch expects getCouponInfo() to be non-null.
        if (tasks.getCouponInfo().getBookNumber() == 0) {
            if (tasks.getCouponInfo().getDelayNumber() != 0) {
                sb.append("获得").append(tasks.getCouponInfo().getDelayNumber()).append("张").append(tasks.getCouponInfo().getDelayCouponName());
            }
        } else if (tasks.getCouponInfo().getDelayNumber() == 0) {
            sb.append("获得").append(tasks.getCouponInfo().getBookNumber()).append("张").append(tasks.getCouponInfo().getBookCouponName());
        } else {
            sb.append("获得").append(tasks.getCouponInfo().getBookNumber()).append("张").append(tasks.getCouponInfo().getBookCouponName())
                    .append(",").append(tasks.getCouponInfo().getDelayNumber()).append("张").append(tasks.getCouponInfo().getDelayCouponName());
        }

        // Points join with a comma when coupon text exists, else they start their own "获得" phrase.
        // For example, 2 book coupons, 0 delay coupons and 5 points give "获得2张" plus the book
        // coupon name plus ",5积分", and all zeros leave the reward empty.
        if (tasks.getCouponInfo().getPoint() != 0) {

            if (!sb.toString().equals("")) {
                sb.append(",").append(tasks.getCouponInfo().getPoint()).append("积分");
            } else {
                sb.append("获得").append(tasks.getCouponInfo().getPoint()).append("积分");
            }
        }
        holder.tv_reward.setText(sb.toString());
        if (sb.length() > 0) {
            sb = sb.replace(0, sb.length() - 1, "");
        }

        holder.tv_title.setText(tasks.getTitle());
        if (listener != null) {
            holder.ll_load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not one read at click
                    // time.
                    listener.onItemClickListener(v, position);
                }
            });
        }
    }

    private Bitmap createFramedPhoto(int width, int height, Bitmap cutBitmap, float roundPx) {
        BitmapDrawable drawable1 = new BitmapDrawable(cutBitmap);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 得到画布
        Canvas canvas = new Canvas(output);

        // 画个圆角矩形
        RectF outerRect = new RectF(0, 0, width, height);
        Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.RED);
        canvas.drawRoundRect(outerRect, roundPx, roundPx, outerPaint);

        // 绘制源图片
        outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawable1.setBounds(0, 0, width, height);

        // 保存圆角图层
        canvas.saveLayer(outerRect, outerPaint, Canvas.ALL_SAVE_FLAG);
        drawable1.draw(canvas);
        canvas.restore();

        return output;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views so each lookup by id happens once per inflated row instead of on every
     * bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_reward, tv_type, tv_app_name;
        public TextView tv_title;
        public ImageView img_task;
        public LinearLayout ll_load;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_reward = (TextView) itemView.findViewById(R.id.tv_reward);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_app_name = (TextView) itemView.findViewById(R.id.tv_app_name);
            img_task = (ImageView) itemView.findViewById(R.id.img_task);
            ll_load = (LinearLayout) itemView.findViewById(R.id.ll_load);
            // This id comes from the io.rong.imkit resource class, not the app's own R, so the
            // task row layout needs a view with that id or setText on tv_title will throw.
            tv_title = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
        }
    }


    private OnItemClickListener listener;

    //被点击事件的接口
    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    //处理item被点击事件的监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    /**
     * Writes the same field as setOnItemClickListener; the last call of either wins.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
