/*
 * Lists the replies to one comment, optionally preceded by a caller-supplied header view at
 * adapter position 0. When the header is present, view type 0 wraps it unbound, and every other
 * position is shifted down by one before it indexes items. getRealPosition applies the same shift
 * to tap positions, so delete and content callbacks receive item indices. Each reply row fills
 * badge, avatar, gender icon, nickname, formatted time and rich text, and offers delete when the
 * reply's author id matches the stored partyId or content taps otherwise.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.NewArticleDetailReply;
import fenterio.cybercafe.utils.SPUtils;

public class RecycleNewArticleCommentReplyAdapter extends RecyclerView.Adapter<RecycleNewArticleCommentReplyAdapter.VH> implements comFunction.OnCommentReplyAtClickListener{

    private OnItemClickListener listener;
    private Context context;
    private List<NewArticleDetailReply.CommentListBean> items;
    private View headerView;
    private boolean hasHeaderView = false;

    public RecycleNewArticleCommentReplyAdapter(Context context, List<NewArticleDetailReply.CommentListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = null;
        // Without a header every row gets the comment layout; with one, view type 0 reuses the
        // single header view instead of inflating anything.
        if (!hasHeaderView || headerView == null) {
            holder = new VH(LayoutInflater.from(context).inflate(R.layout.circle_article_comment_item, parent, false));
        } else if (viewType == 0) {
            holder = new VH(headerView);
        } else {
            holder = new VH(LayoutInflater.from(context).inflate(R.layout.circle_article_comment_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // The header is shown as supplied and gets no data binding.
        if (hasHeaderView && headerView != null && position == 0) {
            // the header view needs no binding
        } else {
            // The header takes adapter position 0, so adapter position 3 maps to items index 2.
            if (hasHeaderView) {
                position--;
            }
            final NewArticleDetailReply.CommentListBean item = items.get(position);
            if (item.getChildCertification() == 0) {
                holder.img_v.setVisibility(View.GONE);
            } else {
                holder.img_v.setVisibility(View.VISIBLE);
            }
            // The avatar path is placed between a fixed base address and an image-processing query
            // string, and the result is loaded as a bitmap.
            Glide.with(context).load("http://oss-bucket.example/" + item.getChildHeadPhoto() + "?x-oss-process=image/quality,Q_25").asBitmap().into(holder.img_head);
            Glide.with(context).load(Icon.getNewSexIcon(item.getGender())).into(holder.img_new_sex);
            // Profile taps report the reply author's id, and these listeners are replaced on every
            // bind.
            holder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setInfoClick(v, item.getChildAuthorId());
                }
            });
            holder.ll_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setInfoClick(v, item.getChildAuthorId());
                }
            });
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tv_content.setText(comFunction.getRealComment(context, item.getChildContent(), this));
            holder.tv_create_time.setText(comFunction.circleTheDay(item.getCreatedTime()));
            holder.tv_nickname.setText(item.getChildNickname());
            // Replies whose author id matches the id stored under fenterio_partyId get delete
            // instead of reply. The content listeners are cleared because a recycled holder may
            // carry them from another user's reply.
            if (item.getChildAuthorId().equals(SPUtils.getInstance().getString("fenterio_partyId"))) {
                holder.img_reply.setVisibility(View.GONE);
                holder.tv_delete.setVisibility(View.VISIBLE);
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getRealPosition converts the tap's adapter position to an item index
                        // when the tap happens.
                        listener.setDeleteClick(v, getRealPosition(holder));
                    }
                });
                holder.tv_content.setOnClickListener(null);
                holder.rl_comment.setOnClickListener(null);
            } else {
                holder.img_reply.setVisibility(View.VISIBLE);
                holder.tv_delete.setVisibility(View.GONE);
                holder.tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.setContentClick(v, getRealPosition(holder));
                    }
                });
                holder.rl_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.setContentClick(v, getRealPosition(holder));
                    }
                });
            }
            // position is an index into items here, so this matches the last item. For
            // example, 3 items give a size of 3, and the divider is hidden at index 2.
            if (position + 1 == items.size()) {
                holder.tv_xian.setVisibility(View.GONE);
            } else {
                holder.tv_xian.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * notifyItemInserted(0) tells RecyclerView that every existing row moved down one, so rows
     * already on screen shift instead of being rebound in place.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        this.hasHeaderView = true;
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header slot, and onCreateViewHolder depends on it to return the header
        // view.
        return hasHeaderView && position == 0 ? 0 : 1;
    }

    private int getRealPosition(VH holder) {
        // With a header, adapter position 1 is item 0; without one, the two are equal.
        return hasHeaderView ? holder.getAdapterPosition() - 1 : holder.getAdapterPosition();
    }

    @Override
    public int getItemCount() {
        // Counts the header as one extra row, e.g. 4 replies plus a header give 5.
        return hasHeaderView ? items.size() + 1 : items.size();
    }

    @Override
    public void setInfoClick(View v, String personId) {
        listener.setInfoClick(v, personId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setDeleteClick(View view, int position);

        void setContentClick(View view, int position);

        void setInfoClick(View view, String personId);
    }

    /**
     * Also built around the header view; findViewById returns null for ids the header lacks, so
     * binding must skip position 0.
     */
    class VH extends RecyclerView.ViewHolder {

        private ImageView img_v;
        private TextView tv_nickname;
        private TextView tv_create_time;
        private TextView tv_content;
        private TextView tv_delete;
        private TextView tv_xian;
        private ImageView img_reply;
        private ImageView img_head;
        private ImageView img_new_sex;
        private ImageView img_level;
        private LinearLayout ll_nickname;
        private RelativeLayout rl_comment;

        public VH(View itemView) {
            super(itemView);
            img_v = (ImageView) itemView.findViewById(R.id.img_v);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_create_time = (TextView) itemView.findViewById(R.id.tv_create_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_xian = (TextView) itemView.findViewById(R.id.tv_xian);
            img_reply = (ImageView) itemView.findViewById(R.id.img_reply);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            img_new_sex = (ImageView) itemView.findViewById(R.id.img_new_sex);
            img_level = (ImageView) itemView.findViewById(R.id.img_level);
            ll_nickname = (LinearLayout) itemView.findViewById(R.id.ll_nickname);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
        }
    }
}
