/*
 * Binds a list of CommentList entries to comment rows in a RecyclerView, with an optional header
 * view at adapter position 0. Once addHeaderView has been called, every adapter position is
 * shifted by one. getItemViewType marks position 0 as type 0, onCreateViewHolder wraps the header
 * view for that type, and onBindViewHolder skips it. Both realPos and getRealPosition subtract one
 * before indexing items. Row taps go to the single OnItemClickListener, and each row offers delete
 * or reply depending on whether the comment's author id equals the partyId given to the
 * constructor.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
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
import fenterio.cybercafe.model.CommentList;

public class RecycleArticleAdapter extends RecyclerView.Adapter<RecycleArticleAdapter.MyViewHolder>{
    /**
     * Set only by addHeaderView. It decides the +1 in getItemCount and the -1 in every item
     * lookup.
     */
    private boolean hasHeaderView = false;
    private List<CommentList> items;
    private Context context;
    private View headerView;
    private OnItemClickListener listener;
    /**
     * Compared with each comment's author id in onBindViewHolder to choose between the delete
     * button and the reply area.
     */
    private String partyId;

    public RecycleArticleAdapter(Context context, List<CommentList> items,String partyId) {
        this.items = items;
        this.context = context;
        this.partyId=partyId;
    }

    @Override
    public RecycleArticleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0&&hasHeaderView){
            return new MyViewHolder(headerView);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_item, parent, false);
            return new MyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if(!hasHeaderView||position!=0){
            // Example: with a header and three comments, getItemCount is 4, and adapter position 2
            // maps to items index 1.
            int realPos = hasHeaderView?position - 1:position;
            final CommentList comments = items.get(realPos);
//点击头像跳转到该用户，根据评论者id判定是否是用户本人
            Glide.with(context).load("http://images.example/"+comments.getAuthorHeadPhotoUrl()+"?x-oss-process=image/quality,Q_25").asBitmap().into(holder.img_head);
            holder.tv_comment_nickname.setText(comments.getAuthorNickName());
            holder.tv_time.setText(comments.getCreateTime());

            // The content is rendered by comFunction.getRealComment, whose callback passes a
            // tapped party id on to listener.onInfoClick. The LinkMovementMethod set on the next
            // line is what lets those spans receive taps.
            holder.tv_comment_content.setText(comFunction.getRealComment(context, comments.getContent(), new comFunction.OnCommentReplyAtClickListener() {
                @Override
                public void setInfoClick(View v,String partyId) {
                    listener.onInfoClick(v,partyId);
                }
            }));
            holder.tv_comment_content.setMovementMethod(LinkMovementMethod.getInstance());
            // Both branches set the visibility of tv_del and ll_reply, because a recycled holder
            // may still show the opposite state from an earlier row.
            if(comments.getAuthorId().equals(partyId)){
                holder.ll_reply.setVisibility(View.GONE);
                holder.tv_del.setVisibility(View.VISIBLE);
                holder.tv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time through getRealPosition, not from the
                        // bound position, so it reflects moves made since binding. The listener
                        // must be set before any tap, since these handlers call it without a
                        // check.
                        listener.onDeleteClick(v,getRealPosition(holder));
                    }
                });
            }else {
                holder.tv_del.setVisibility(View.GONE);
                holder.ll_reply.setVisibility(View.VISIBLE);
                holder.ll_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReplyClick(v,getRealPosition(holder));
                    }
                });
            }
            holder.ll_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the article row is reported the same way as a tap on the
                    // reply area.
                    listener.onReplyClick(v,getRealPosition(holder));
                }
            });
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInfoClick(v,comments.getAuthorId());
                }
            });
        }


    }
    /**
     * getAdapterPosition returns the holder's current position, or RecyclerView.NO_POSITION (-1)
     * once the holder has left the data set; in that case this returns -1, or -2 with a header.
     */
    private int getRealPosition(MyViewHolder holder) {
        int position = holder.getAdapterPosition();
        return hasHeaderView ? position-1 : position;
    }

    @Override
    public int getItemCount() {
        return hasHeaderView?items.size()+1:items.size();
    }
    public void addHeaderView(View v){
        headerView = v;
        hasHeaderView = true;
        // Only position 0 is announced as inserted, and the comment rows shift down by one on
        // screen.
        notifyItemInserted(0);
    }
    @Override
    public int getItemViewType(int position) {
        // Type 0 is used only for the header and every comment row is type 1, so without a header,
        // position 0 is an ordinary row.
        return (hasHeaderView&&position == 0)? 0:1;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onInfoClick(View view,String id);
        void onDeleteClick(View view,int position);
        void onReplyClick(View view,int position);
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The header holder built from headerView also goes through this constructor. Its fields hold
     * whatever findViewById finds in that view, and they are never read, because binding skips
     * position 0.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_head;
        private TextView tv_comment_nickname;
        private TextView tv_comment_content;
        private TextView tv_del;
        private TextView tv_time;
        private LinearLayout ll_reply;
        private LinearLayout ll_article;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_article=(LinearLayout) itemView.findViewById(R.id.ll_article);
            ll_reply=(LinearLayout) itemView.findViewById(R.id.ll_reply);
            tv_comment_content=(TextView) itemView.findViewById(R.id.tv_comment_content);
            tv_time=(TextView) itemView.findViewById(R.id.tv_time);
            img_head=(ImageView) itemView.findViewById(R.id.img_head);
            tv_comment_nickname=(TextView) itemView.findViewById(R.id.tv_comment_nickname);
            tv_del=(TextView) itemView.findViewById(R.id.tv_del);
        }
    }
}
