/*
 * Shows a list of CommentList entries as article_item2 rows in a RecyclerView. onCreateViewHolder
 * creates the sPreferences instance that onBindViewHolder and the click handlers rely on. Binding
 * sets the name and text lines from the entry's content, then shows the delete control or the
 * reply controls depending on whether the entry's author id equals the stored "m_partyId". Each
 * click first writes a code under "fenterio_article" and then calls the single OnItemClickListener
 * with the row's current adapter position.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.CommentList;

public class RecycleArticleAdapter2 extends RecyclerView.Adapter<RecycleArticleAdapter2.MyViewHolder> {

    /**
     * One callback serves the delete, avatar and body clicks, so the receiver tells them apart by
     * the "fenterio_article" code written just before the call.
     */
    public interface OnItemClickListener {
        public void onItemClickListener(View view, int position);
    }

    /**
     * Kept by reference from the constructor, so later changes by the caller show up once the
     * adapter is notified.
     */
    private List<CommentList> commentLists;

    /**
     * Reassigned on every bind, so it only holds the row being bound while onBindViewHolder runs.
     */
    private CommentList comment;

    private Context context;

    /**
     * Assigned only in onCreateViewHolder, so binding depends on RecyclerView creating a holder
     * before its first bind.
     */
    private sPreferences isPreferences;

    private OnItemClickListener listener;

    public RecycleArticleAdapter2(Context context, List<CommentList> commentLists) {

        this.commentLists = commentLists;
        this.context = context;

    }

    /**
     * Writes the same field as setListener, so whichever setter ran last wins.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return commentLists.size();
    }

    @Override
    public RecycleArticleAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each new holder replaces this field. Handlers reach it through the adapter instance, so
        // every handler uses the newest instance.
        isPreferences = new sPreferences(context);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_item2, parent, false);

        return new RecycleArticleAdapter2.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecycleArticleAdapter2.MyViewHolder holder, final int position) {

        if (commentLists.size() == 0){
            return;
        }

        // Both branches set all three controls because holders are recycled, and a row would
        // otherwise keep the previous entry's visibility.
        if ( commentLists.get(position).getAuthorId().equals( isPreferences.getSp().getString("m_partyId" , "")) ){
            holder.tv_reply.setVisibility(View.GONE);
            holder.img_reply.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.VISIBLE);
        }else{
            holder.tv_reply.setVisibility(View.VISIBLE);
            holder.img_reply.setVisibility(View.VISIBLE);
            holder.tv_del.setVisibility(View.GONE);
        }

        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is stored before the callback, so anything reading "fenterio_article"
                // during it sees which view fired: 3 for delete, 2 for avatar, 1 for body.
                isPreferences.updateSp("fenterio_article",3);
                // getAdapterPosition gives the row's position when the tap happens, not when it
                // was bound, so insertions and removals made since the bind are reflected.
                listener.onItemClickListener(v,holder.getAdapterPosition());
            }
        });

        comment = commentLists.get(position);

        // Content containing "$" that splits into at least 2 parts on "$$" is read as fields
        // joined by "$$". Field 1 is the name being
        // replied to and field 3 is the text. For example, "x$$n$$y$$hi" splits into 4 parts and
        // shows "@n " with the decoded "hi". String.split drops trailing empty parts, so a missing
        // text field leaves 3 or fewer parts and the text line is cleared.
        if (comment.getContent().contains("$") && comment.getContent().split("\\$\\$").length > 1){

            Log.i("qwer",comment.getContent().split("\\$\\$").length + "!!"+ comment.getContent().split("\\$\\$")[1]);

            // An empty field 1 clears the name line. For example, "x$$$$y$$hi" splits into ["x",
            // "", "y", "hi"], so no name is shown and the text line shows the decoded "hi".
            if (comment.getContent().split("\\$\\$")[1].equals("")){

                holder.tv_name.setText("");

                if (comment.getContent().split("\\$\\$").length <= 3){
                    holder.tv_comment_content.setText("");
                }else{
                    holder.tv_comment_content.setText(comFunction.decodeUnicode(comment.getContent().split("\\$\\$")[3]));
                }

            }else{
                holder.tv_name.setText("@"+comment.getContent().split("\\$\\$")[1] + " ");

                if (comment.getContent().split("\\$\\$").length <= 3){
                    holder.tv_comment_content.setText("");
                }else{
                    holder.tv_comment_content.setText(comFunction.decodeUnicode(comment.getContent().split("\\$\\$")[3]));

                }
            }

        }else{
            // Content without the separator pattern shows no name line, and the whole content is
            // decoded as the comment text.
            holder.tv_name.setText("");
            //返回的内容需要解码
            holder.tv_comment_content.setText(comFunction.decodeUnicode(comment.getContent()));
        }

        holder.tv_time.setText(comment.getCreateTime());
        holder.tv_comment_nickname.setText(comment.getAuthorNickName());

        // The author's photo path is appended to a fixed URL prefix and loaded as a bitmap into
        // the avatar.
        Glide.with(context)
                .load("http://oss.example/" + comment.getAuthorHeadPhotoUrl())
                .asBitmap().into(holder.img_head);

        // The avatar and body handlers are attached only if a listener is already set when the row
        // binds. A recycled holder keeps whatever handlers it had before.
        if(listener != null) {

            //点击头像
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPreferences.updateSp("fenterio_article",2);
                    listener.onItemClickListener(v, holder.getAdapterPosition());
                }
            });

            //点击文章跟评论内容
            holder.ll_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPreferences.updateSp("fenterio_article",1);
                    listener.onItemClickListener(v, holder.getAdapterPosition());
                }
            });

        }
    }

    /**
     * Looks up every child view once per inflated row. ll_zan and ll_del are found here but never
     * used in binding.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_name;
        public LinearLayout ll_article;
        public TextView tv_comment_content;
        public TextView tv_time;
        public ImageView img_head;
        public TextView tv_comment_nickname;
        public LinearLayout ll_zan;
        public TextView tv_reply;
        public TextView tv_del;
        public ImageView img_reply;
        public LinearLayout ll_del;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ll_article = (LinearLayout) itemView.findViewById(R.id.ll_article);
            tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            img_reply = (ImageView) itemView.findViewById(R.id.img_reply);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_comment_nickname = (TextView) itemView.findViewById(R.id.tv_comment_nickname);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            tv_del = (TextView) itemView.findViewById(R.id.tv_del);
        }
    }
}
