/*
 * Binds article comments into rows showing avatar, level, gender and badge icons, nickname, time,
 * rich text, up to two inline reply previews and a total-replies line. Three constructor flags
 * decide whether delete and reply controls appear, whether times are reformatted and whether the
 * level icon loads; the two-argument constructor turns all three on. Taps are forwarded to the
 * single OnItemClickListener with the row's adapter position or an author id. Person taps in rich
 * text reach it too: getRealComment gets this adapter as its callback, and getSpan's nickname
 * spans call the listener directly.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseClickableSpan;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.NewArticleDetail;
import fenterio.cybercafe.utils.SPUtils;

public class RecycleNewArticleCommentAdapter extends RecyclerView.Adapter<RecycleNewArticleCommentAdapter.VH> implements comFunction.OnCommentReplyAtClickListener{

    /**
     * Read at tap time for avatar, delete, content and nickname-span taps, but checked at bind
     * time for reply previews, so previews bound before it is set get no click handling.
     */
    private OnItemClickListener listener;
    private Context context;
    /**
     * Holds the list given to the constructor as is; setItems swaps in a copy instead.
     */
    private List<NewArticleDetail.CommentsBean> items;
    private boolean isShowDelAndReply = true;
    private boolean isNeedFormatTime = true;
    private boolean isShowLevel = true;

    /**
     * The flags are fixed for the adapter's life, so every row is bound under the same rules and a
     * recycled holder never needs to undo a different mode.
     */
    public RecycleNewArticleCommentAdapter(Context context, List<NewArticleDetail.CommentsBean> items, boolean isShowDelAndReply, boolean isNeedFormatTime, boolean isShowLevel) {
        this.context = context;
        this.items = items;
        this.isShowDelAndReply = isShowDelAndReply;
        this.isNeedFormatTime = isNeedFormatTime;
        this.isShowLevel = isShowLevel;
    }

    public RecycleNewArticleCommentAdapter(Context context, List<NewArticleDetail.CommentsBean> items) {
        this(context, items, true, true, true);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params while attachToRoot is false, because RecyclerView
        // attaches the row itself.
        return new VH(LayoutInflater.from(context).inflate(R.layout.circle_article_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final NewArticleDetail.CommentsBean item = items.get(position);
        // The avatar path is placed between a fixed base address and an image-processing query
        // string, and the result is loaded as a bitmap.
        Glide.with(context).load("http://oss-bucket.example/" + item.getAuthorHeadPhotoUrl() + "?x-oss-process=image/quality,Q_25").asBitmap().into(holder.img_head);
        if (isShowLevel) {
            Glide.with(context).load(Icon.getLevelIcon(item.getLevel())).into(holder.img_level);
        }
        // The avatar and the nickname block both open the author's profile through setInfoClick,
        // which drops the tap when no listener is set.
        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleNewArticleCommentAdapter.this.setInfoClick(v, item.getAuthorId());
            }
        });
        holder.ll_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleNewArticleCommentAdapter.this.setInfoClick(v, item.getAuthorId());
            }
        });
        Glide.with(context).load(Icon.getNewSexIcon(item.getGender())).into(holder.img_new_sex);
        // The badge shows for any nonzero certification value and hides only for 0; both branches
        // run so a recycled row never keeps the previous comment's state.
        if (item.getAuthorCertification() == 0) {
            holder.img_v.setVisibility(View.GONE);
        } else {
            holder.img_v.setVisibility(View.VISIBLE);
        }
        // LinkMovementMethod is required for clickable spans in the rendered comment to receive
        // taps.
        holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_content.setText(comFunction.getRealComment(context, item.getContent(), this));
        if (isNeedFormatTime) {
            holder.tv_create_time.setText(comFunction.circleTheDay(item.getCreatedTime()));
        } else {
            holder.tv_create_time.setText(item.getCreatedTime());
        }
        holder.tv_nickname.setText(item.getAuthorNickname());
        if (isShowDelAndReply) {
            // A comment whose author id matches the id stored under fenterio_partyId gets a delete
            // button instead of the reply icon. Its row and text listeners are cleared because a
            // recycled holder may still carry reply handlers from another user's comment.
            if (item.getAuthorId().equals(SPUtils.getInstance().getString("fenterio_partyId"))) {
                holder.img_reply.setVisibility(View.GONE);
                holder.tv_delete.setVisibility(View.VISIBLE);
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time rather than captured at bind, so
                        // the index stays correct after inserts or removals that did not rebind
                        // this row.
                        listener.setDeleteClick(v, holder.getAdapterPosition());
                    }
                });
                holder.rl_comment.setOnClickListener(null);
                holder.tv_content.setOnClickListener(null);
            } else {
                holder.img_reply.setVisibility(View.VISIBLE);
                holder.tv_delete.setVisibility(View.GONE);
                // For other users' comments, a tap on the row or on the text reports a content
                // click for this row's current position.
                holder.rl_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.setContentClick(v, holder.getAdapterPosition());
                    }
                });
                holder.tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.setContentClick(v, holder.getAdapterPosition());
                    }
                });
            }
        } else {
            // With the flag off, no delete or content listener is ever set, so there is nothing
            // stale to clear.
            holder.img_reply.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.GONE);
        }
        // Hides the divider on the last row: with 5 comments, position 4 gives 4 + 1 == 5.
        if (position + 1 == getItemCount()) {
            holder.tv_xian.setVisibility(View.GONE);
        } else {
            holder.tv_xian.setVisibility(View.VISIBLE);
        }
        List<NewArticleDetail.CommentsBean.ChildCommentsBean> childComments = item.getChildComments();
        // Previews show only when the list holds the entries the switch reads: counts over 2 need
        // at least 2 entries, and smaller counts need at least that many. For example, a count of
        // 5 with 2 entries shows two previews plus the total, while a count of 2 with 1 entry
        // hides the block.
        if (item.getChildCommentsNum() != 0 && childComments != null && (item.getChildCommentsNum() > 2 ? childComments.size() >= 2 : item.getChildCommentsNum() <= childComments.size())) {
            holder.ll_reply.setVisibility(View.VISIBLE);
            // The divider is anchored below the reply block here and below the content in the else
            // branch. addRule overwrites the earlier BELOW anchor, which matters because recycled
            // rows keep their layout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_xian.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, holder.ll_reply.getId());
            holder.tv_xian.setLayoutParams(layoutParams);
            // A count of 1 or 2 shows that many previews; any larger count shows the first two
            // plus the total, so 7 gives 共7条回复.
            switch (item.getChildCommentsNum()) {
                case 1: {
                    holder.tv_reply1.setVisibility(View.VISIBLE);
                    holder.tv_reply1.setMovementMethod(LinkMovementMethod.getInstance());
                    // LinkMovementMethod lets the nickname span built by getSpan take taps.
                    holder.tv_reply1.setText(getSpan(childComments.get(0)));
                    holder.tv_reply2.setVisibility(View.GONE);
                    holder.tv_reply_more.setVisibility(View.GONE);
                }
                break;
                case 2: {
                    holder.tv_reply1.setVisibility(View.VISIBLE);
                    holder.tv_reply1.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tv_reply1.setText(getSpan(childComments.get(0)));
                    holder.tv_reply2.setVisibility(View.VISIBLE);
                    holder.tv_reply2.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tv_reply2.setText(getSpan(childComments.get(1)));
                    holder.tv_reply_more.setVisibility(View.GONE);
                }
                break;
                default: {
                    holder.tv_reply1.setVisibility(View.VISIBLE);
                    holder.tv_reply1.setText(getSpan(childComments.get(0)));
                    holder.tv_reply1.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tv_reply2.setVisibility(View.VISIBLE);
                    holder.tv_reply2.setText(getSpan(childComments.get(1)));
                    holder.tv_reply2.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tv_reply_more.setVisibility(View.VISIBLE);
                    holder.tv_reply_more.setText("共" + item.getChildCommentsNum() + "条回复");
                }
                break;
            }
            // These listeners are attached only when a listener already exists, and all three
            // report the parent comment's position, not the reply's.
            if (listener != null) {
                holder.ll_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.setChildCommentClick(v, holder.getAdapterPosition());
                    }
                });
                holder.tv_reply1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.setChildCommentClick(v, holder.getAdapterPosition());
                    }
                });
                holder.tv_reply2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.setChildCommentClick(v, holder.getAdapterPosition());
                    }
                });
            }
        } else {
            holder.ll_reply.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_xian.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, holder.tv_content.getId());
            holder.tv_xian.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds one preview line: the reply author's nickname and ": " form a colored clickable span
     * that opens that author's profile, then the reply text follows. The span is set before the
     * content is appended and uses SPAN_EXCLUSIVE_EXCLUSIVE, so the appended text stays outside
     * it.
     */
    private SpannableStringBuilder getSpan(final NewArticleDetail.CommentsBean.ChildCommentsBean childComment) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(childComment.getAuthorNickname());
        spannableStringBuilder.append(": ");
        spannableStringBuilder.setSpan(new BaseClickableSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setInfoClick(v, childComment.getAuthorId());
                }
            }
        }, ContextCompat.getColor(context, R.color.zhu_zi)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Content containing "$$" that splits on that marker into at least four pieces shows only
        // the fourth piece (index 3). For example, "a$$b$$c$$d" shows "d". Either way the text
        // goes through decodeUnicode.
        if (childComment.getContent().contains("$$") && childComment.getContent().split("\\$\\$").length > 3) {
            spannableStringBuilder.append(comFunction.decodeUnicode(childComment.getContent().split("\\$\\$")[3]));
        } else {
            spannableStringBuilder.append(comFunction.decodeUnicode(childComment.getContent()));
        }
        return spannableStringBuilder;
    }

    public List<NewArticleDetail.CommentsBean> getItems() {
        return items;
    }

    /**
     * Keeps a copy, so later changes to the caller's list are not seen; nothing here notifies the
     * RecyclerView, so the caller must refresh it.
     */
    public void setItems(List<NewArticleDetail.CommentsBean> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setInfoClick(View v, String personId) {
        if (listener != null) {
            listener.setInfoClick(v, personId);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Position arguments are adapter positions read at tap time; personId is the author id of a
     * comment or reply.
     */
    public interface OnItemClickListener {
        void setDeleteClick(View view, int position);

        void setContentClick(View view, int position);

        void setInfoClick(View view, String personId);

        void setChildCommentClick(View view, int position);
    }

    /**
     * Looks up each bound view once per holder, so binding does not search the row again.
     */
    class VH extends RecyclerView.ViewHolder {

        private ImageView img_v;
        private TextView tv_nickname;
        private TextView tv_create_time;
        private TextView tv_content;
        private TextView tv_delete;
        private TextView tv_xian;
        private TextView tv_reply1;
        private TextView tv_reply2;
        private TextView tv_reply_more;
        private ImageView img_reply;
        private ImageView img_head;
        private ImageView img_new_sex;
        private ImageView img_level;
        private LinearLayout ll_nickname;
        private LinearLayout ll_reply;
        private RelativeLayout rl_comment;

        public VH(View itemView) {
            super(itemView);
            img_v = (ImageView) itemView.findViewById(R.id.img_v);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_create_time = (TextView) itemView.findViewById(R.id.tv_create_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_xian = (TextView) itemView.findViewById(R.id.tv_xian);
            tv_reply1 = (TextView) itemView.findViewById(R.id.tv_reply1);
            tv_reply2 = (TextView) itemView.findViewById(R.id.tv_reply2);
            tv_reply_more = (TextView) itemView.findViewById(R.id.tv_reply_more);
            img_reply = (ImageView) itemView.findViewById(R.id.img_reply);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            img_new_sex = (ImageView) itemView.findViewById(R.id.img_new_sex);
            img_level = (ImageView) itemView.findViewById(R.id.img_level);
            ll_nickname = (LinearLayout) itemView.findViewById(R.id.ll_nickname);
            ll_reply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
        }
    }
}
