/*
 * Binds Tasks records into RecyclerView rows built from the task_item layout. Each row gets a
 * finished or pending button style, a type label, a task image that Glide loads from
 * comFunction.imgUrl plus the task's path, the title, and a reward line built from the task's
 * coupon info. A click on a row's ll_load block goes to the adapter's OnItemClickListener with the
 * position given at bind time. The private createFramedPhoto helper draws a bitmap clipped to a
 * rounded rectangle.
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
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Tasks;

public class RecycleMyTaskAdapter  extends  RecyclerView.Adapter<RecycleMyTaskAdapter.MyViewHolder>{

    private List<Tasks> items;
    private Context context;

    public RecycleMyTaskAdapter(Context context, List<Tasks> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.task_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Tasks tasks = items.get(position);

        // These are reset on every bind because holders are reused across rows.
        holder.img_dayu.setVisibility(View.GONE);
        holder.btn_task.setVisibility(View.VISIBLE);
        // A task counts as finished when its own status is "FINISHED", or when it has a child
        // status and that status is "FINISHED". The null check guards only the child status.
        if(tasks.getStatus().equals("FINISHED") || (tasks.getChildStatus() != null && tasks.getChildStatus().equals("FINISHED") )) {
            holder.btn_task.setBackground(ContextCompat.getDrawable(context,R.drawable.buttontaskno));
            holder.btn_task.setText("已完成");
            holder.btn_task.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else{
            holder.btn_task.setBackground(ContextCompat.getDrawable(context,R.drawable.buttonstyle));
            holder.btn_task.setText("待完成");
            holder.btn_task.setTextColor(ContextCompat.getColor(context,R.color.zhu_se));
        }

        Glide.with(context).load(comFunction.imgUrl +tasks.getImageUrl()).asBitmap().into(new BitmapImageViewTarget(holder.img_task) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
            }
        });

        // Only types "1", "2" and "3" set a label. Any other type clears the label text.
        if(tasks.getTaskType().equals("1")){
            holder.tv_type.setText("下载");
        }else if(tasks.getTaskType().equals("2")){
            holder.tv_type.setText("关注");
        }else if(tasks.getTaskType().equals("3")){
            holder.tv_type.setText("分享");
        }else{
            holder.tv_type.setText("");
        }

        holder.tv_app_name.setText(tasks.getTitle() + "获得");
        StringBuilder sb = new StringBuilder();
        // The reward text joins book coupons and then delay coupons with a comma, each only when
        // its count is nonzero. For example, 2 book and 1 delay give "2张<book name>,1张<delay
        // name>".
        if(tasks.getCouponInfo().getBookNumber() == 0){
            if(tasks.getCouponInfo().getDelayNumber() != 0){
                sb.append(tasks.getCouponInfo().getDelayNumber() + "张" + tasks.getCouponInfo().getDelayCouponName());
            }
        }else {
            if(tasks.getCouponInfo().getDelayNumber() == 0){
                sb.append(tasks.getCouponInfo().getBookNumber()+"张"+tasks.getCouponInfo().getBookCouponName());
            }else{
                sb.append(tasks.getCouponInfo().getBookNumber()+"张"+tasks.getCouponInfo().getBookCouponName() + "," + tasks.getCouponInfo().getDelayNumber() + "张"+ tasks.getCouponInfo().getDelayCouponName());
            }
        }

        // Points follow a comma when coupon text exists, and otherwise take the 获得 prefix. For
        // example, no coupons and 10 points give "获得10积分". Zero coupons with zero points leave the
        // reward empty.
        if(tasks.getCouponInfo().getPoint() != 0){
            if(!sb.toString().equals("")) {
                sb.append("," + tasks.getCouponInfo().getPoint() +"积分");
            }else{
                sb.append("获得" + tasks.getCouponInfo().getPoint()+"积分");
            }          
        }

        holder.tv_reward.setText(sb.toString());
        if(sb.length() > 0)
        sb.replace(0,sb.length()-1,"");
        holder.tv_title.setText(tasks.getTitle());

        // The handler is attached only when a listener is already set at bind time.
        if (listener != null) {
            holder.ll_load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the position captured at bind time, not a value read again at
                    // click time.
                    listener.onItemClickListener(v, position);
                }
            });
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder  {

        public ImageView img_dayu;
        public TextView tv_reward;
        public TextView tv_type;
        public TextView tv_app_name;
        public TextView tv_title;
        public Button btn_task;
        public ImageView img_task;
        public LinearLayout ll_load;

        public MyViewHolder(View view) {
            super(view);
            btn_task = (Button) view.findViewById(R.id.btn_task);
            img_dayu = (ImageView)view.findViewById(R.id.img_dayu);
            tv_reward = (TextView)view.findViewById(R.id.tv_reward);
            tv_type = (TextView)view.findViewById(R.id.tv_type);
            tv_app_name = (TextView)view.findViewById(R.id.tv_app_name);
            img_task = (ImageView)view.findViewById(R.id.img_task);
            ll_load = (LinearLayout)view.findViewById(R.id.ll_load);
            tv_title = (TextView)view.findViewById(io.rong.imkit.R.id.tv_title);
        }
    }
    public interface OnItemClickListener {//卡片点击监听
        void onItemClickListener(View v, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a new width×height ARGB bitmap holding the photo with its corners rounded by
     * outerRadiusRat pixels on both axes.
     */
    private Bitmap createFramedPhoto(int width, int height, Bitmap orignalPhoto,
                                     float outerRadiusRat) {

        Drawable photoDrawable = new BitmapDrawable(orignalPhoto);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        RectF outerRect = new RectF(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // The red rounded rectangle serves only as a mask. Its color never reaches the result,
        // because SRC_IN keeps the source's color.
        canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Stretches the photo to fill the whole output, ignoring its aspect ratio.
        photoDrawable.setBounds(0, 0, width, height);
        // On restore the layer is composited back through the SRC_IN paint, so photo pixels
        // survive only where the mask was drawn.
        canvas.saveLayer(outerRect, paint, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        photoDrawable.draw(canvas);
        canvas.restore();
        return output;
    }
}
