/*
 * Shows circle notification messages in circle_fans_item rows: the sender's name, an optional
 * message body, the avatar, an action label chosen from the message type, and a preview of the
 * related document. The preview is an image when getDocImageUrl is non-empty, and the decoded
 * document text otherwise. Row taps go to OnItemClickListener with the document id and the message
 * type, so the owner decides where to navigate.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.CircleMessage;

public class RecycleCircleMessageAdapter extends RecyclerView.Adapter<RecycleCircleMessageAdapter.VH>{

    private Context context;
    private List<CircleMessage.MessagesBean> items;
    /**
     * Package-private and set only through setOnItemClickListener. It must be set before any row
     * is tapped, because the click handler calls it without a check.
     */
    OnItemClickListener listener;
    public RecycleCircleMessageAdapter(Context context, List<CircleMessage.MessagesBean> items){
        this.context=context;
        this.items=items;

    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        return new VH(LayoutInflater.from(context).inflate(R.layout.circle_fans_item,parent,false));
    }

    @Override
    public void onBindViewHolder(VH holder,int position) {
       final CircleMessage.MessagesBean item=items.get(position);

        holder.tv_nickname.setText(item.getMessageFrom());
        // An empty body hides tv_content. Both branches set visibility because holders are reused
        // across rows.
        if(item.getMessageBody().equals("")){
            holder.tv_content.setVisibility(View.GONE);
        }else {
            holder.tv_content.setVisibility(View.VISIBLE);
            // getRealComment is called with a null click callback, and its result is converted to
            // a String. The body therefore appears as plain text, without the spans used in
            // comment rows.
            holder.tv_content.setText(comFunction.getRealComment(context,item.getMessageBody(),null).toString());
        }


        Glide.with(context).load("http://images.example/"+item.getHeadPhotoUrl()+"?x-oss-process=image/quality,Q_25").asBitmap().into(holder.img_head);
        // This chain gives every type a label, comparing case-insensitively; any type that is
        // neither comment nor praise gets "提到了你".
        if(item.getType().equalsIgnoreCase("comment")){
            holder.tv_description.setText("评论了你");
        }else if(item.getType().equalsIgnoreCase("praise")){
            holder.tv_description.setText("赞了你");
        }else {
            holder.tv_description.setText("提到了你");
        }
        // The switch then matches the exact type string and replaces the label for the listed
        // cases. For example, "barNotice" first gets "提到了你" from the chain above and ends with
        // "回复了你". Types that are not listed keep the chain's label.
        switch (item.getType()){
            case "comment":
                holder.tv_description.setText("评论了你");
                break;
            case "praise":
                holder.tv_description.setText("赞了你");
                break;
            case "":
                holder.tv_description.setText("提到了你");
                break;
            case "barNotice":
                holder.tv_description.setText("回复了你");
                break;
            case "matchComment":
                holder.tv_description.setText("回复了你");
                break;
        }
        if(item.getDocImageUrl().equals("")){
            holder.img_thumb.setVisibility(View.GONE);
            holder.tv_thumb.setVisibility(View.VISIBLE);
            holder.tv_thumb.setText(comFunction.decodeUnicode(item.getContent()));
        }else {
            holder.img_thumb.setVisibility(View.VISIBLE);
            holder.tv_thumb.setVisibility(View.GONE);
            // getDocImageUrl may hold several comma-separated paths. Only the first is loaded, at
            // the reduced quality set by the query string.
            Glide.with(context).load("http://images.example/"+item.getDocImageUrl().split(",")[0]+"?x-oss-process=image/quality,Q_25").asBitmap().into(holder.img_thumb);
        }

        holder.rl_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // docId and type come from the item captured at bind time, so a recycled holder
                // reports the row it was last bound to.
                listener.onItemClick(v,item.getDocId(),item.getType());
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private RelativeLayout rl_fans;
        private TextView tv_nickname;
        private TextView tv_description;
        private TextView tv_content;
        private TextView tv_thumb;
        private Button btn_concern;
        private ImageView img_head;
        private ImageView img_sex;
        private ImageView img_thumb;


        public VH(View itemView) {
            super(itemView);

            tv_nickname=(TextView) itemView.findViewById(R.id.tv_nickname);
            tv_description=(TextView) itemView.findViewById(R.id.tv_description);
            tv_content=(TextView) itemView.findViewById(R.id.tv_content);
            tv_thumb=(TextView) itemView.findViewById(R.id.tv_thumb);
            btn_concern=(Button) itemView.findViewById(R.id.btn_concern);
            rl_fans=(RelativeLayout) itemView.findViewById(R.id.rl_fans);
            img_head=(ImageView) itemView.findViewById(R.id.img_head);
            img_sex=(ImageView) itemView.findViewById(R.id.img_sex);
            img_thumb=(ImageView) itemView.findViewById(R.id.img_thumb);
        }
    }
    public  interface OnItemClickListener {
        void onItemClick(View view,String docId,String type);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
}
