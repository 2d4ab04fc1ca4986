/*
 * Lists quiz entries, each with a Glide-loaded cover image and a status banner derived from its
 * QuizList status string. The status codes "0" to "3" decide whether ll_two is shown and what
 * type_name says. An optional listener receives clicks on the whole row (rl_quiz), but only if it
 * was set before the row was bound.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.QuizList;

public class RecycleQuizAdapter extends RecyclerView.Adapter<RecycleQuizAdapter.MyViewHolder>{

    private List<QuizList> items;
    private Context context;

    public RecycleQuizAdapter(Context context, List<QuizList> items) {
        this.items = items;
        this.context = context;
    }

    public interface OnItemClickListener{
       void onItemClickListener(View view,int position);
    }


    /**
     * 点击监听
     */
    private OnItemClickListener listener;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        QuizList list=items.get(position);
        // The image path from the model is appended to a fixed base address before loading.
        Glide.with(context).load("http://images.example/"+list.getImageUrl()).into(holder.img_quiz);
        // Status "0" shows the start time in the banner, "1" hides the banner, and "2" and "3"
        // show fixed ended and betting-stopped texts. A status matching none of these changes
        // neither view, so a recycled row keeps whatever its previous item set.
        if (list.getStatus().equals("0")){
            holder.ll_two.setVisibility(View.VISIBLE);
            holder.type_name.setText("竞猜将在"+list.getStartTime()+"开启");
        }else if (list.getStatus().equals("1")){
            holder.ll_two.setVisibility(View.GONE);
        }else if (list.getStatus().equals("2")){
            holder.type_name.setText("已结束");
            holder.ll_two.setVisibility(View.VISIBLE);
        }else if (list.getStatus().equals("3")){
            holder.type_name.setText("停止押注");
            holder.ll_two.setVisibility(View.VISIBLE);
        }
        if ( listener != null) {
            holder.rl_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not one re-read when
                    // the click happens.
                    listener.onItemClickListener(v,position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


     /**
      * Caches the four child views found by id so rebinding reuses them.
      */
     class MyViewHolder extends RecyclerView.ViewHolder{
         public TextView type_name;
         public LinearLayout ll_two;
         public RelativeLayout rl_quiz;
         public ImageView img_quiz;

         public MyViewHolder(View itemView) {
            super(itemView);
            type_name=itemView.findViewById(R.id.type_name);
            ll_two=itemView.findViewById(R.id.ll_two);
             rl_quiz=itemView.findViewById(R.id.rl_quiz);
             img_quiz=itemView.findViewById(R.id.img_quiz);
         }
     }

    /**
     * 点击事件接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    /**
     * Assigns the same field as setOnItemClickListener.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
