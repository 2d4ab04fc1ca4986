/*
 * Shows the answer choices for a question as a selectable list, where each row is either a text
 * answer or an image answer loaded with Glide. answerType is fixed at construction and picks both
 * the row layout and how each string is bound. selectPosition marks one row with the selected
 * icon. Clicks go to an optional OnItemClickListener, which must be set before rows bind because
 * the click handler is attached only while the listener is non-null.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

public class RecycleQuestionAdapter extends RecyclerView.Adapter<RecycleQuestionAdapter.VH> {
    private List<String> items;
    private int selectPosition,answerType;
    private Context context;
    public RecycleQuestionAdapter(Context context, List<String> items, int selectPosition, int answerType) {
        this.context = context;
        this.items = items;
        this.selectPosition = selectPosition;
        this.answerType=answerType;
    }

    /**
     * Receives the clicked view and the row's adapter position as read at click time.
     */
    public interface OnItemClickListener{
        void OnItemClickListener(View view,int position);
    }


    /**
     * 点击监听
     */
    OnItemClickListener listener;

    @Override
    public RecycleQuestionAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // answerType 1 inflates the text layout, and every other value inflates the picture
        // layout.
        if (answerType==1){
//            文字回答
            view = LayoutInflater.from(context).inflate(R.layout.task_question_item_text,parent,false);
        }
        else {
//            视屏或者图片回答

            view = LayoutInflater.from(context).inflate(R.layout.task_question_item_pic,parent,false);
        }
        // Replaces the inflated layout params so each row fills the list's width and wraps its own
        // height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecycleQuestionAdapter.VH(view);
    }
    @Override
    public void onBindViewHolder(final RecycleQuestionAdapter.VH holder, final int position) {
        String s = items.get(position);

        // Only types 1 and 0 bind content. Type 1 sets the string as text, and type 0 treats it as
        // an image path appended to comFunction.taskImgUrl. Any other type leaves the row's answer
        // content unset.
        if (answerType==1){
            holder.tv_answer.setText(s);
        }
        else if (answerType==0){
            Glide.with(context).load(comFunction.taskImgUrl+s).into(holder.img_answer);
        }
        /**
         * 选中显示传入的*/
        if (selectPosition==position){
            holder.img_select.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.selectok));
        }else {
            holder.img_select.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.selectno));
        }

        if (listener != null) {
            holder.ll_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the click happens, so the reported index
                    // reflects moves or inserts made after binding.
                    listener.OnItemClickListener(v, holder.getAdapterPosition());
                }
            });

        }

    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 修改选中item
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    static class VH extends RecyclerView.ViewHolder{
        ImageView img_select,img_answer;
        LinearLayout ll_answer;
        TextView tv_answer;
        VH(View itemView) {
            super(itemView);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
            ll_answer=(LinearLayout)itemView.findViewById(R.id.ll_answer);
            img_answer=(ImageView)itemView.findViewById(R.id.img_answer);
            tv_answer=(TextView)itemView.findViewById(R.id.tv_answer);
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
     * Has the same effect as setOnItemClickListener, since both assign the single listener field.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
