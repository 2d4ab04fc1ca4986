/*
 * Binds a list of article beans into RecyclerView rows and can put one extra header view ahead of
 * them at adapter position 0. getItemViewType marks the header as type 0, onCreateViewHolder hands
 * back the stored header view for that type, and onBindViewHolder skips it and shifts later
 * positions down by one so they index items. Row taps go to the OnItemClickListener given through
 * setOnItemClickListener, and the positions sent back come from getRealPosition, so they index
 * items rather than adapter rows. The adapter is also the content-click listener that comFunction
 * gets for links and topics inside article text and comments. It passes info and topic clicks on
 * to the listener and opens URLs itself.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.utils.FileUtils;
import fenterio.cybercafe.utils.SPUtils;

public class RecycleNewArticleAdapter extends RecyclerView.Adapter<RecycleNewArticleAdapter.VH> implements comFunction.OnCircleContentClickListener {

    private Context context;
    /**
     * Set only by the first constructor. When it is null, images load through Glide bound to the
     * context instead of to the fragment.
     */
    private Fragment fragment;
    private List<NewArticle.ArticlesBean> items;
    private OnItemClickListener listener;
    /**
     * When false, the follow button is hidden on every row whatever the author. The two
     * constructors that do not take it leave it true.
     */
    private boolean btn_concern_visible = true;
    /**
     * Compared in onBindViewHolder. Only "CircleArticleFragment" changes the ll_top strip, which
     * is shown on the first item alone.
     */
    private String toFrom;
    /**
     * The header row exists only while hasHeader is true and headerView is non-null. addHeaderView
     * and removeHeaderView change both together.
     */
    private View headerView = null;
    private boolean hasHeader = false;

    public RecycleNewArticleAdapter(Context context, Fragment fragment, List<NewArticle.ArticlesBean> items, String toFrom) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
        this.toFrom = toFrom;
    }

    /**
     * Leaves fragment null, so every Glide load in onBindViewHolder uses the context.
     */
    public RecycleNewArticleAdapter(Context context, List<NewArticle.ArticlesBean> items, String toFrom) {
        this.context = context;
        this.items = items;
        this.toFrom = toFrom;
    }

    /**
     * Also leaves fragment null. Passing false for btn_concern_visible hides the follow button on
     * all rows.
     */
    public RecycleNewArticleAdapter(Context context, List<NewArticle.ArticlesBean> items, boolean btn_concern_visible, String toFrom) {
        this.context = context;
        this.items = items;
        this.btn_concern_visible = btn_concern_visible;
        this.toFrom = toFrom;
    }

    /**
     * Type 0 is reported only for position 0 while a header is set, so at most one holder wraps
     * the header view. Every other row inflates the article item layout.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (hasHeader && headerView != null && viewType == 0) {
            return new VH(headerView);
        } else {
            return new VH(LayoutInflater.from(context).inflate(R.layout.circle_article_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // The header holder skipped its view lookups, so none of the bindings below may touch it.
        if (getItemViewType(position) == 0) {
            return;
        }
        // With a header, adapter position 3 binds items index 2. Without one, the two are equal.
        if (hasHeader) {
            position--;
        }

        // For any other toFrom value ll_top is never changed and stays as the layout inflated it.
        switch (toFrom) {
            case "CircleArticleFragment" :
                if (position == 0) {
                    holder.ll_top.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_top.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        final NewArticle.ArticlesBean item = items.get(position);
        // Glide.with(fragment) ties the loads to the fragment's lifecycle. Without a fragment they
        // follow the context.
        if (fragment == null) {

            // The head photo URL is the bucket prefix plus the stored key, with a query asking the
            // image service for quality 25 to keep downloads small.
            Glide.with(context)
                    .load("http://media-bucket.example/" + item.getAuthorHeadPhotoUrl() + "?x-oss-process=image/quality,Q_25").asBitmap()
                    .into(holder.img_head);
            Glide.with(context).load(Icon.getNewSexIcon(item.getGender())).into(holder.img_new_sex);
            Glide.with(context).load(Icon.getLevelIcon(item.getLevel())).into(holder.img_level);
        } else {
            Glide.with(fragment)
                    .load("http://media-bucket.example/" + item.getAuthorHeadPhotoUrl() + "?x-oss-process=image/quality,Q_25").asBitmap()
                    .into(holder.img_head);
            Glide.with(fragment).load(Icon.getNewSexIcon(item.getGender())).into(holder.img_new_sex);
            Glide.with(fragment).load(Icon.getLevelIcon(item.getLevel())).into(holder.img_level);
        }

        // A certification value of 0 hides the badge. Any other value shows it.
        if (item.getAuthorCertification() == 0) {
            holder.img_v.setVisibility(View.GONE);
        } else {
            holder.img_v.setVisibility(View.VISIBLE);
        }

        // Each click closure captures the item bound at this moment. Rebinding the holder replaces
        // these listeners, so a tap reports the article currently shown.
        holder.rl_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setInfoClick(v, item.getAuthorId());
            }
        });

        // Only the exact string "Y" shows the team icon.
        if (item.getHaveTeam().equals("Y")) {
            holder.img_team.setVisibility(View.VISIBLE);
        } else {
            holder.img_team.setVisibility(View.GONE);
        }

        // Joining the count with an empty string makes it text. A bare int would select the
        // setText overload that takes a resource id.
        holder.tv_praiseNum.setText("" + item.getPraiseNum());
        holder.tv_nickname.setText(item.getAuthorNickname());
        holder.tv_commentsNum.setText("" + item.getCommentsNum());
        holder.tv_create_time.setText(comFunction.circleTheDay(item.getCreatedTime()));
        // The address wins when it is non-empty. Otherwise the numeric distance is formatted by
        // comFunction.getDistance.
        holder.tv_distance.setText(item.getAddress().equals("") ? comFunction.getDistance(item.getDistance()) : item.getAddress());

        // LinkMovementMethod lets the clickable spans built by getRealArticleContent receive taps.
        // Passing this sends those span clicks to setInfoClick, setUrlClick and setTopicClick
        // below.
        holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_content.setText(comFunction.getRealArticleContent(context, item.getContent(), item.getLinkList(), item.getTopicList(), this));
        // Tapping the text and tapping its container both report the article id, so either opens
        // the same article.
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setContentClick(v, item.getId());
            }
        });

        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setContentClick(v, item.getId());
            }
        });

        // The comment rows are shown only when the loaded comments cover commentsNum. With 3 of 5
        // loaded, the comment section is hidden; photos, the other bindings and the like icon below
        // are bound either way.
        if (item.getComments().size() < item.getCommentsNum()) {
            holder.ll_comment.setVisibility(View.GONE);
        } else {
            // Reached only when at least commentsNum comments are loaded. For example, 2 of 2
            // shows both rows with no "more" line. 5 of 5 shows the first two rows plus the
            // more-comments label.
            switch (item.getCommentsNum()) {
                case 0 :
                    holder.ll_comment.setVisibility(View.GONE);
                    break;
                case 1 :
                    if (item.getComments().size() >= 1) {
                        holder.ll_comment.setVisibility(View.VISIBLE);
                        holder.tv_empty.setVisibility(View.GONE);
                        holder.tv_more_comment.setVisibility(View.GONE);
                        holder.tv_commenter1.setText(item.getComments().get(0).getAuthorNickname() + ":");
                        holder.tv_comment1.setText(comFunction.getRealComment(context, item.getComments().get(0).getContent(), this).toString());
                        holder.ll_comment2.setVisibility(View.GONE);
                    } else {
                        return;
                    }
                    break;
                case 2 :
                    holder.ll_comment.setVisibility(View.VISIBLE);
                    holder.tv_empty.setVisibility(View.GONE);
                    holder.tv_more_comment.setVisibility(View.GONE);
                    holder.ll_comment2.setVisibility(View.VISIBLE);
                    holder.tv_commenter1.setText(item.getComments().get(0).getAuthorNickname() + ":");
                    holder.tv_comment1.setText(comFunction.getRealComment(context, item.getComments().get(0).getContent(), this).toString());
                    holder.tv_commenter2.setText(item.getComments().get(1).getAuthorNickname() + ":");
                    holder.tv_comment2.setText(comFunction.getRealComment(context, item.getComments().get(1).getContent(), this).toString());
                    break;
                // Three or more comments fall through here. Only the first two are displayed, and
                // the label invites opening the rest.
                default :
                    holder.ll_comment.setVisibility(View.VISIBLE);
                    holder.ll_comment2.setVisibility(View.VISIBLE);
                    holder.tv_empty.setVisibility(View.GONE);
                    holder.tv_more_comment.setVisibility(View.VISIBLE);
                    holder.tv_more_comment.setText("查看所有评论");
                    holder.tv_commenter1.setText(item.getComments().get(0).getAuthorNickname() + ":");
                    holder.tv_comment1.setText(comFunction.getRealComment(context, item.getComments().get(0).getContent(), this).toString());
                    holder.tv_commenter2.setText(item.getComments().get(1).getAuthorNickname() + ":");
                    holder.tv_comment2.setText(comFunction.getRealComment(context, item.getComments().get(1).getContent(), this).toString());
                    break;
            }

            // The whole comment block opens the comment view for this article. It is attached only
            // on this branch, where the section can be visible.
            holder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setCommentClick(v, item.getId());
                }
            });
        }

        // Images is a comma-separated list of keys. For example, "a.jpg,b.jpg" becomes two URLs,
        // each with the bucket prefix, and the nine-photo grid is filled with them. An empty
        // string hides the grid.
        if (!item.getImages().equals("")) {
            String []ss = item.getImages().split(",");
            ArrayList<String> list = new ArrayList<>();
            for (String s : ss) {
                list.add("http://media-bucket.example/" + s);
            }
            holder.npl_photo.setVisibility(View.VISIBLE);
            holder.npl_photo.setData(list);
            holder.npl_photo.setDelegate(new BGANinePhotoLayout.Delegate() {
                @Override
                public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                    // A single photo opens the preview on just the clicked item. Several photos
                    // pass the whole list and the clicked index, so the preview can page through
                    // them.
                    if (models.size() == 1) {
                        context.startActivity(BGAPhotoPreviewActivity.newIntent(context, FileUtils.getImageDownloadDir(),
                                ninePhotoLayout.getCurrentClickItem()));
                    } else {
                        context.startActivity(BGAPhotoPreviewActivity.newIntent(context, FileUtils.getImageDownloadDir(),
                                ninePhotoLayout.getData(), ninePhotoLayout.getCurrentClickItemPosition()));
                    }
                }
            });
        } else {
            holder.npl_photo.setVisibility(View.GONE);
        }

        // The position is looked up at click time through getRealPosition rather than captured at
        // bind time. Inserts or removals can move the row without a rebind. The current like state
        // is sent so the listener knows which way to toggle.
        holder.ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setLikeClick(v, getRealPosition(holder), Relation.ArticleRelation.isLiked(item.getIsPraise()));
            }
        });

        holder.ll_do_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setCommentClick(v, item.getId());
            }
        });

        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setShareClick(v, item.getId(), item.getAuthorId(), getRealPosition(holder));
            }
        });

        // Hidden when the author id matches the id stored under "fenterio_partyId" in SPUtils,
        // which covers the user's own posts. It is also hidden when the adapter was built with
        // btn_concern_visible false.
        if (item.getAuthorId().equals(SPUtils.getInstance().getString("fenterio_partyId")) || !btn_concern_visible) {
            holder.btn_concern.setVisibility(View.GONE);
        } else {
            holder.btn_concern.setVisibility(View.VISIBLE);
            // Followed authors get the grey "已关注" style. Others get the "+关注" style in the main
            // colour.
            if (Relation.PersonRelation.isConcerned(item.getConcern())) {
                holder.btn_concern.setText("已关注");
                holder.btn_concern.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.btn_concern.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_button_already_concern));
            } else {
                holder.btn_concern.setText("+关注");
                holder.btn_concern.setTextColor(ContextCompat.getColor(context, R.color.zhu_se));
                holder.btn_concern.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_button_do_concern));
            }
        }

        // Attached even when the button is hidden, and it reports the follow state as read at
        // click time.
        holder.btn_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setConcernClick(v, getRealPosition(holder), Relation.PersonRelation.isConcerned(item.getConcern()));
            }
        });

        // One drawable is chosen from the praise flag, using the same check that the like click
        // sends to the listener.
        if (Relation.ArticleRelation.isLiked(item.getIsPraise())) {
            holder.img_like.setImageResource(R.drawable.zan);
        } else {
            holder.img_like.setImageResource(R.drawable.zang);
        }



    }

    // Position in items, skipping the header row if present
    private int getRealPosition(VH holder) {
        return hasHeader ? holder.getAdapterPosition() - 1 : holder.getAdapterPosition();
    }

    /**
     * Stores the view and announces a new row at position 0. From then on getItemCount adds one
     * and position 0 reports type 0.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
        hasHeader = true;
    }
    /**
     * Drops the header and announces the removal of row 0. Counts and positions then map
     * one-to-one onto items again.
     */
    public void removeHeaderView(){
        headerView = null;
        notifyItemRemoved(0);
        hasHeader = false;
    }
    public boolean isHasHeader() {
        return hasHeader;
    }

    @Override
    public int getItemCount() {
        // With 10 items and a header the adapter reports 11 rows.
        return hasHeader ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means the header row and type 1 an article row. Without a header every position
        // is type 1.
        if (hasHeader && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void setInfoClick(View v, String personId) {
        if (listener != null) {
            listener.setInfoClick(v, personId);
        }
    }

    /**
     * Opens the tapped link with an ACTION_VIEW intent, so the system chooses the app. This is not
     * forwarded to the listener.
     */
    @Override
    public void setUrlClick(View v, String url) {
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void setTopicClick(View v, String topicId, String topicName) {
        if (listener != null) {
            listener.setTopicClick(v, topicId, topicName);
        }
    }

    /**
     * Holds the article row's views. For the header view the lookups are skipped and every field
     * stays null, which is why onBindViewHolder returns early for type 0.
     */
    class VH extends RecyclerView.ViewHolder {
        private LinearLayout ll_top;
        private ImageView img_team;
        private TextView tv_commentsNum;
        private TextView tv_praiseNum;
        private TextView tv_nickname;
        private TextView tv_create_time;
        private TextView tv_distance;
        private TextView tv_content;
        private TextView tv_comment1;
        private TextView tv_comment2;
        private TextView tv_more_comment;
        private TextView tv_commenter1;
        private TextView tv_commenter2;
        private TextView tv_empty;
        private Button btn_concern;
        private ImageView img_new_sex;
        private ImageView img_head;
        private ImageView img_v;
        private ImageView img_level;
        private ImageView img_like;
        private BGANinePhotoLayout npl_photo;
        private LinearLayout ll_like;
        private LinearLayout ll_do_comment;
        private LinearLayout ll_share;
        private LinearLayout ll_comment;
        private LinearLayout ll_comment2;
        private LinearLayout ll_content;
        private RelativeLayout rl_author;

        public VH(View itemView) {
            super(itemView);
            // The check is by identity against the adapter's current headerView, so only that
            // exact view skips the lookups.
            if(itemView != headerView){
                ll_top = (LinearLayout) itemView.findViewById(R.id.ll_top);
                img_team = (ImageView) itemView.findViewById(R.id.img_team);
                tv_commentsNum = (TextView) itemView.findViewById(R.id.tv_commentsNum);
                tv_praiseNum = (TextView) itemView.findViewById(R.id.tv_praiseNum);
                tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                tv_create_time = (TextView) itemView.findViewById(R.id.tv_create_time);
                tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                tv_comment1 = (TextView) itemView.findViewById(R.id.tv_comment1);
                tv_comment2 = (TextView) itemView.findViewById(R.id.tv_comment2);
                tv_more_comment = (TextView) itemView.findViewById(R.id.tv_more_comment);
                tv_commenter1 = (TextView) itemView.findViewById(R.id.tv_commenter1);
                tv_commenter2 = (TextView) itemView.findViewById(R.id.tv_commenter2);
                tv_empty = (TextView) itemView.findViewById(R.id.tv_empty);
                btn_concern = (Button) itemView.findViewById(R.id.btn_concern);
                img_new_sex = (ImageView) itemView.findViewById(R.id.img_new_sex);
                img_head = (ImageView) itemView.findViewById(R.id.img_head);
                img_v = (ImageView) itemView.findViewById(R.id.img_v);
                img_level = (ImageView) itemView.findViewById(R.id.img_level);
                img_like = (ImageView) itemView.findViewById(R.id.img_like);
                npl_photo = (BGANinePhotoLayout) itemView.findViewById(R.id.npl_photo);
                ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
                ll_do_comment = (LinearLayout) itemView.findViewById(R.id.ll_do_comment);
                ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
                ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
                ll_comment2 = (LinearLayout) itemView.findViewById(R.id.ll_comment2);
                ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
                rl_author = (RelativeLayout) itemView.findViewById(R.id.rl_author);
            }

        }
    }

    /**
     * Returns the held list itself, so edits made by the caller change what the adapter binds.
     */
    public List<NewArticle.ArticlesBean> getItems() {
        return items;
    }

    /**
     * Copies into a new ArrayList, so later changes to the caller's list do not reach the adapter.
     * It does not notify observers, so the caller has to trigger the refresh.
     */
    public void setItems(List<NewArticle.ArticlesBean> items) {
        this.items = new ArrayList<>(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives row and content clicks. Positions passed to it are indexes into items with the
     * header already left out.
     */
    public interface OnItemClickListener {
        void setConcernClick(View v, int position, boolean isConcern);

        void setLikeClick(View v, int position, boolean isLike);

        void setPhotoClick(View v, String photoName, int index);

        void setContentClick(View v, String articleId);

        void setCommentClick(View v, String articleId);

        void setInfoClick(View v, String personId);

        void setShareClick(View v, String articleId, String authorId, int position);

        void setTopicClick(View v, String topicId, String topicName);
    }

}
