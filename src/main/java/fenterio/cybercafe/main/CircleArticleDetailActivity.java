/*
 * Shows one circle post with its author, photos, likers and paged comments, and lets the user like
 * it, follow the author, comment, reply and delete. initData wires the views and dialogs, reads
 * the post id from the intent and calls getNewArticleDetail. The first response fills the header,
 * and later responses append further comment pages as the scroll view reaches its bottom. Each
 * post* method sends a form built from partyId and ids held in fields, patches commentItems,
 * likeItems or the header in place, and posts an EventArticleMessage for other screens. Positions
 * and ids picked in adapter callbacks are stored in fields and read later by dialog handlers,
 * network callbacks and onEvent, so those handlers act on whatever tap last set them.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.RecycleNewArticleCommentAdapter;
import fenterio.cybercafe.adapter.RecycleNewArticleLikeAdapter;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.SoftInput;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.interfacetool.MyScrollView;
import fenterio.cybercafe.interfacetool.TopicEditText;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.CircleCommentResult;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.EventCommentMessage;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.model.NewArticleDetail;
import fenterio.cybercafe.model.TopicObject;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.FileUtils;
import fenterio.cybercafe.utils.LogUtils;

/**
 * Uses partyId, apiStores, addDisposable, spUtils and a bundle-taking startActivity, none of which
 * are declared here, so they come from BaseActivity.
 */
public class CircleArticleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Latest response from getNewArticleDetail, replaced on every page; the scroll listener reads
     * its total page count and the comment and like handlers adjust its counters in place.
     */
    private NewArticleDetail detail;
    /**
     * Response of the last successful postAddComment, read only inside that callback to build the
     * new comment or reply.
     */
    private CircleCommentResult commentResult;

    private MyScrollView sv_detail;
    private LinearLayout ll_back;
    private LinearLayout ll_like_more;
    private LinearLayout ll_right;

    private TextView tv_right;
    private TextView tv_nickname;
    private TextView tv_content;
    private TextView tv_head;
    private TextView tv_like_num;
    private TextView tv_comment_num;
    private TextView tv_create_time;
    private TextView tv_distance;
    private TextView tv_post_comment;
    private TextView tv_empty;

    private ImageView img_team;
    private ImageView img_head;
    private ImageView img_like;
    private ImageView img_new_sex;
    private ImageView img_v;
    private ImageView img_level;

    private BGANinePhotoLayout npl_photo;
    private RelativeLayout rl_author;
    private RecyclerView rv_comment;
    private RecyclerView rv_like;
    private SoftInput softInput;

    private Button btn_concern;
    private TopicEditText et_comment;
    private String articleId;
    private boolean checkHeader = true;
    /**
     * One-based comment page to request next; it is bumped before an extra load and rolled back in
     * onFinish when that load fails, so with three total pages it stops at 3.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * True while an extra comment page is in flight; it blocks another scroll-triggered load and
     * tells onSuccess to skip the header and append instead of replacing.
     */
    private boolean isLoad = false;

    /**
     * These two flags tell the shared confirm dialog which delete to run; if both are set the
     * comment delete wins.
     */
    private boolean delArticle = false;
    private boolean delComment = false;
    /**
     * One confirm dialog serves both the post delete and the comment delete, chosen by the flags
     * above.
     */
    private BaseDialog delDialog;

    private CustomDialog concernDialog;
    private CustomProgressDialog pd;

    private String authorId;
    /**
     * Index in commentItems of the comment whose reply screen was last opened; onEvent trusts it
     * when its id matches the event's parent id and otherwise searches for the parent.
     */
    private int childCommentPosition;
    /**
     * Set by setDeleteClick together with commentId; postDeleteComment removes the row at this
     * index after the server confirms.
     */
    private int delCommentPosition;
    private String commentId;
    /**
     * Set by setContentClick along with parentId; postAddComment reads both only when the input
     * still holds a mention, which marks the comment as a reply.
     */
    private int replyCommentPosition;
    private String parentId;

    private List<NewArticleDetail.CommentsBean> commentItems = new ArrayList<>();
    private RecycleNewArticleCommentAdapter commentAdapter;

    /**
     * Full image URLs for the nine-photo grid, rebuilt from the comma-separated image list on the
     * first load.
     */
    private ArrayList<String> photoItems = new ArrayList<>();

    /**
     * Likers shown in the horizontal strip; trimmed to at most seven on the first load and then
     * edited by doPraise for the user's own like.
     */
    private List<NewArticle.ArticlesBean.PraisedPersonsBean> likeItems = new ArrayList<>();
    private RecycleNewArticleLikeAdapter likeAdapter;
    /**
     * Decides what a tap on the like icon does: true sends an unlike, false sends a like.
     */
    private boolean likeType = true;// true when the article is liked by the user
    /**
     * Decides what a tap on the follow button does: true asks for confirmation before unfollowing,
     * false follows at once.
     */
    private boolean concernType = true;// true when the author is followed
    private String message;


    @Override
    protected int getLayoutRes() {
        return R.layout.circle_article_detail;
    }

    @Override
    protected void initData() {
        // Views must exist before the dialogs, listeners and callbacks that touch them.
        initView();
        initDialog();
        softInput = new SoftInput(this);
        // Read before the fetch because the request and every later post use it; a missing extra
        // leaves it null.
        articleId = getIntent().getStringExtra("articleId");
        getNewArticleDetail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps a comment row in step with reply screens: "comment" adds a reply to a parent's preview
     * and "delete" removes one, both also adjusting the parent's reply count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommentMessage eventCommentMessage) {
        // -1 means no preview was removed; the refill test below needs exactly 1, so -1 never
        // triggers it.
        int removeCommentPosition = -1;
        switch (eventCommentMessage.getType()) {
            case "comment":
                if (eventCommentMessage.isEnable()) {
                    // The size check guards the get calls; the loop keeps the stored position when
                    // that row already matches the parent id, else moves it to the first comment
                    // with that id, and leaves it unchanged if none matches.
                    if (eventCommentMessage.getChildComment() != null && commentItems.size() > childCommentPosition) {
                        for (NewArticleDetail.CommentsBean commentsBean : commentItems) {
                            if (commentItems.get(childCommentPosition).getId().equals(eventCommentMessage.getParentId())) {
                                break;
                            } else {
                                if (commentsBean.getId().equals(eventCommentMessage.getParentId())) {
                                    childCommentPosition = commentItems.indexOf(commentsBean);
                                    break;
                                }
                            }
                        }
                        // A row previews at most two replies, while the count always grows: with
                        // two previews and a count of 5, the preview stays as is and the count
                        // becomes 6.
                        if (commentItems.get(childCommentPosition).getChildComments().size() < 2)
                            commentItems.get(childCommentPosition).getChildComments().add(eventCommentMessage.getChildComment());
                        commentItems.get(childCommentPosition).setChildCommentsNum(commentItems.get(childCommentPosition).getChildCommentsNum() + 1);
                    }
                }
                break;
            case "delete":
                if (eventCommentMessage.isEnable()) {
                    if (commentItems.size() > childCommentPosition) {
                        for (NewArticleDetail.CommentsBean commentsBean : commentItems) {
                            if (commentItems.get(childCommentPosition).getId().equals(eventCommentMessage.getParentId())) {
                                break;
                            } else {
                                if (commentsBean.getId().equals(eventCommentMessage.getParentId())) {
                                    childCommentPosition = commentItems.indexOf(commentsBean);
                                    break;
                                }
                            }
                        }
                        // Finds the deleted reply in the preview by id and records its index
                        // before removing it; a reply outside the preview is not found and only
                        // the count changes.
                        for (NewArticleDetail.CommentsBean.ChildCommentsBean childCommentsBean : commentItems.get(childCommentPosition).getChildComments()) {
                            if (childCommentsBean.getId().equals(eventCommentMessage.getChileId())) {
                                removeCommentPosition = commentItems.get(childCommentPosition).getChildComments().indexOf(childCommentsBean);
                                commentItems.get(childCommentPosition).getChildComments().remove(childCommentsBean);
                                break;
                            }
                        }
                        // When more than two replies are still counted and the event carries a
                        // reply, that reply is appended only if the removed preview sat at index
                        // 1: previews [a, b], count 5, b deleted gives [a, c] and count 4.
                        if (commentItems.get(childCommentPosition).getChildCommentsNum() > 2 && eventCommentMessage.getChildComment() != null) {
                            if (removeCommentPosition > 0 && removeCommentPosition < 2) {
                                commentItems.get(childCommentPosition).getChildComments().add(eventCommentMessage.getChildComment());
                            }
                        }
                        commentItems.get(childCommentPosition).setChildCommentsNum(commentItems.get(childCommentPosition).getChildCommentsNum() - 1);
                    }
                }
                break;
            default:
                break;
        }
        // Refreshes just the one row, and runs for every type, including unknown ones.
        commentAdapter.notifyItemChanged(childCommentPosition);
    }

    private void initView() {
        img_team = (ImageView) findViewById(R.id.img_team);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_like_more = (LinearLayout) findViewById(R.id.ll_like_more);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_head = (TextView) findViewById(R.id.tv_head);
        // Fixed screen title; the right-hand label is the delete action, shown later only on the
        // user's own post.
        tv_head.setText("动态详情");
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_like_num = (TextView) findViewById(R.id.tv_like_num);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        tv_post_comment = (TextView) findViewById(R.id.tv_post_comment);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("删除");
        img_head = (ImageView) findViewById(R.id.img_head);
        img_new_sex = (ImageView) findViewById(R.id.img_new_sex);
        img_v = (ImageView) findViewById(R.id.img_v);
        img_level = (ImageView) findViewById(R.id.img_level);
        img_like = (ImageView) findViewById(R.id.img_like);
        rv_comment = (RecyclerView) findViewById(R.id.rv_comment);
        rv_like = (RecyclerView) findViewById(R.id.rv_like);
        npl_photo = (BGANinePhotoLayout) findViewById(R.id.npl_photo);
        btn_concern = (Button) findViewById(R.id.btn_concern);
        rl_author = (RelativeLayout) findViewById(R.id.rl_author);
        et_comment = (TopicEditText) findViewById(R.id.et_comment);
        et_comment.setSpanMustInFirst(true);
        sv_detail = (MyScrollView) findViewById(R.id.sv_detail);
    }

    /**
     * Called only after the first detail load, so author, follow, like, comment and more-likes
     * taps cannot run before authorId and detail exist; ll_right is wired separately and only for
     * the user's own post.
     */
    private void initListener() {
        rl_author.setOnClickListener(this);
        btn_concern.setOnClickListener(this);
        img_like.setOnClickListener(this);
        tv_post_comment.setOnClickListener(this);
        ll_like_more.setOnClickListener(this);
    }

    /**
     * Builds the horizontal likers strip over likeItems; tapping a liker opens that person's
     * homepage.
     */
    private void recyclerViewLike() {
        likeAdapter = new RecycleNewArticleLikeAdapter(this, likeItems);
        likeAdapter.setOnItemClickListener(new RecycleNewArticleLikeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String personId) {
                startActivity(new Intent(CircleArticleDetailActivity.this, HomepageActivity.class).putExtra("personId", personId));
            }
        });
        rv_like.setHasFixedSize(true);
        rv_like.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_like.setAdapter(likeAdapter);
    }

    private void recyclerViewPhoto() {
        npl_photo.setData(photoItems);
        npl_photo.setDelegate(new BGANinePhotoLayout.Delegate() {
            @Override
            public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String url, List<String> urls) {
                // A single photo opens the preview with just the clicked item; several photos open
                // the whole set positioned at the clicked index.
                if (urls.size() == 1) {
                    startActivity(BGAPhotoPreviewActivity.newIntent(CircleArticleDetailActivity.this, FileUtils.getImageDownloadDir(), ninePhotoLayout.getCurrentClickItem()));
                } else {
                    startActivity(BGAPhotoPreviewActivity.newIntent(CircleArticleDetailActivity.this, FileUtils.getImageDownloadDir(), ninePhotoLayout.getData()
                            , ninePhotoLayout.getCurrentClickItemPosition()));
                }
            }
        });
    }

    /**
     * Builds the comment list and, because the scroll view drives paging, also installs the
     * load-more listener; it is created lazily on the first successful load.
     */
    private void recyclerViewComment() {
        commentAdapter = new RecycleNewArticleCommentAdapter(this, commentItems);
        commentAdapter.setOnItemClickListener(new RecycleNewArticleCommentAdapter.OnItemClickListener() {

            @Override
            public void setContentClick(View view, int pos) {
                // Starts a reply: any earlier mention is cleared along with the text, then one
                // mention of the comment's author is inserted, and parentId and
                // replyCommentPosition are recorded for postAddComment.
                et_comment.requestFocus();
                if (et_comment.getTopicList().size() > 0) {
                    et_comment.setText("");
                    et_comment.cleanTopic();
                }
                et_comment.insertTopic(new TopicObject(commentItems.get(pos).getAuthorId(), "@", commentItems.get(pos).getAuthorNickname(), " "));
                parentId = commentItems.get(pos).getId();
                replyCommentPosition = pos;
                softInput.showSoftInput();
            }

            @Override
            public void setInfoClick(View view, String personId) {
                startActivity(new Intent(CircleArticleDetailActivity.this, HomepageActivity.class).putExtra("personId", personId));
            }

            @Override
            public void setDeleteClick(View view, int pos) {
                // Only records the target and opens the confirm dialog; postDeleteComment runs
                // from the dialog's confirm button.
                commentId = commentItems.get(pos).getId();
                delCommentPosition = pos;
                delComment = true;
                delDialog.show();
            }

            @Override
            public void setChildCommentClick(View view, int pos) {
                // Stored so that EventCommentMessage events sent back from the reply screen update
                // this row; the bundle is a snapshot of the comment at the moment of the tap.
                childCommentPosition = pos;
                Intent intent = new Intent(CircleArticleDetailActivity.this, CircleArticleDetailReplyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInfo", false);
                bundle.putString("authorId", commentItems.get(pos).getAuthorId());
                bundle.putInt("certification", commentItems.get(pos).getAuthorCertification());
                bundle.putString("nickName", commentItems.get(pos).getAuthorNickname());
                bundle.putString("content", commentItems.get(pos).getContent());
                bundle.putString("headUrl", commentItems.get(pos).getAuthorHeadPhotoUrl());
                bundle.putString("sex", commentItems.get(pos).getGender());
                bundle.putString("createTime", commentItems.get(pos).getCreatedTime());
                bundle.putInt("level", commentItems.get(pos).getLevel());
                bundle.putString("articleId", articleId);
                bundle.putString("parentId", commentItems.get(pos).getId());
                bundle.putInt("commentNum", commentItems.get(pos).getChildCommentsNum());
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Auto-measure plus disabled nested scrolling below let the list size itself to its
        // content inside the scroll view, which is what makes reaching the bottom a load-more
        // signal.
        layoutManager.setAutoMeasureEnabled(true);
        rv_comment.setLayoutManager(layoutManager);
        sv_detail.setScrollToBottomListener(new MyScrollView.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean scrollToBottom) {
                if (scrollToBottom && !isLoad) {
                    // Loads the next page only when the last response reports more pages: on page
                    // 2 of 3 it asks for page 3, and on page 3 it stops.
                    if (pageNumber < detail.getPages().getTotalPages()) {
                        isLoad = true;
                        pageNumber++;
                        getNewArticleDetail();
                    }
                }
            }
        });
        rv_comment.setNestedScrollingEnabled(false);
        // A zero change duration makes notifyItemChanged calls from onEvent and replies redraw the
        // row without a cross-fade.
        rv_comment.getItemAnimator().setChangeDuration(0);
        rv_comment.setAdapter(commentAdapter);
    }

    /**
     * Builds the shared delete confirm, the progress dialog and the unfollow confirm once per
     * activity.
     */
    private void initDialog() {
        delDialog = new BaseDialog(this, R.style.iDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        LinearLayout ll_ok = (LinearLayout) dialogView.findViewById(R.id.ll_ok);
        LinearLayout ll_cancel = (LinearLayout) dialogView.findViewById(R.id.ll_cancel);
        TextView tv_top = (TextView) dialogView.findViewById(R.id.tv_top);
        tv_top.setText("你确定要删除吗?");
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then runs the delete chosen by the flags; delComment is checked
                // before delArticle.
                delDialog.dismiss();
                if (delComment) {
                    postDeleteComment();
                } else if (delArticle) {
                    postDeleteArticle();
                }
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both flags keeps a later confirm from running a delete the user
                // cancelled.
                delArticle = false;
                delComment = false;
                delDialog.dismiss();
            }
        });
        delDialog.setContentView(dialogView);
        pd = CustomProgressDialog.createDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        // Unfollow needs confirmation; following is sent without one.
        concernDialog = new CustomDialog(this, "您确定要取消关注吗?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                concernDialog.dismiss();
                postCancelConcern();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_author:
                startActivity(new Intent(this, HomepageActivity.class).putExtra("personId", authorId));
                break;
            case R.id.img_like:
                //帖子
                if (likeType) {
                    postArticleDispraise();
                } else {
                    postArticlePraise();
                }
                break;
            // Reachable only on the user's own post, since the listener is set in the load
            // callback for the author alone.
            case R.id.ll_right:
                delArticle = true;
                delDialog.show();
                break;
            case R.id.btn_concern:
                if (concernType) {
                    concernDialog.show();
                } else {
                    postConcernFriend();
                }
                break;
            case R.id.ll_like_more:
                startActivity(new Intent(this, CirclePraiseListActivity.class).putExtra("articleId", articleId));
                break;
            case R.id.tv_post_comment:
                // Blocks an empty comment, and then a reply whose text is only the mention: with a
                // one-character prefix and a three-letter name, the trimmed text is four
                // characters long, matching the content length 3 plus 1, so nothing is sent.
                if (et_comment.getText().toString().trim().equals("")) {
                    comFunction.toastMsg("说些什么吧~", this);
                    return;
                }
                if (et_comment.getTopicList().size() > 0 && et_comment.getText().toString().trim().length() == et_comment.getTopicList().get(0).getContent().length() + 1) {
                    comFunction.toastMsg("说些什么吧~", this);
                    return;
                }
                postAddComment();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty hint when the adapter is not yet built or has no rows.
     */
    private void manageEmptyView() {
        if (commentAdapter != null && commentAdapter.getItemCount() != 0) {
            tv_empty.setVisibility(View.GONE);
        } else {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One request serves both the first load and extra comment pages; isLoad decides whether the
     * header is rebuilt and the comment list reset.
     */
    private void getNewArticleDetail() {
        LogUtils.i(partyId + "!!" + articleId);
        addDisposable(apiStores().getNewArticleDetail(partyId, articleId, pageSize, pageNumber), new ApiCallback<NewArticleDetail>() {
            @Override
            public void onSuccess(NewArticleDetail newArticleDetail) {
                detail = newArticleDetail;
                // Header work runs only on the first load, which also clears any comments held
                // from before.
                if (!isLoad) {
                    commentItems.clear();
                    // An image list such as "a.jpg,b.jpg" becomes two entries, each prefixed with
                    // the storage base address; an empty list leaves the photo grid without data.
                    if (!detail.getImages().equals("")) {
                        String[] strings = detail.getImages().split(",");
                        photoItems.clear();
                        for (String string : strings) {
                            photoItems.add("http://oss-bucket.example/" + string);
                        }
                        recyclerViewPhoto();
                    }
                    // The delete action appears only when the post's author id equals the
                    // signed-in party id.
                    if (detail.getAuthorId().equals(partyId)) {
                        tv_right.setVisibility(View.VISIBLE);
                        ll_right.setOnClickListener(CircleArticleDetailActivity.this);
                    } else {
                        tv_right.setVisibility(View.GONE);
                    }
                    if (detail.getPraisedPersons() != null && detail.getPraisedPersons().size() != 0) {
                        likeItems.addAll(detail.getPraisedPersons());
                        // Likers are capped at seven for the strip: twelve likers leave the first
                        // seven.
                        if (likeItems.size() > 7) {
                            likeItems = likeItems.subList(0, 7);
                        }
                        recyclerViewLike();
                    }
                    tv_comment_num.setText("评论(" + detail.getCommentsNum() + ")");
                    tv_nickname.setText(detail.getAuthorNickname());
                    // Stops before the Glide loads below, since Glide rejects loads for an
                    // activity that is finishing or destroyed.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (detail.getHaveTeam().equals("Y")) {
                        img_team.setVisibility(View.VISIBLE);
                    } else {
                        img_team.setVisibility(View.GONE);
                    }
                    if (detail.getAuthorCertification() == 0) {
                        img_v.setVisibility(View.GONE);
                    } else {
                        img_v.setVisibility(View.VISIBLE);
                    }
                    // The image-processing parameter asks the storage service for a
                    // reduced-quality head photo to keep the download small.
                    Glide.with(CircleArticleDetailActivity.this).load("http://oss-bucket.example/" + detail.getAuthorHeadPhotoUrl() + "?x-oss-process=image/quality,Q_25").asBitmap().into(img_head);
                    Glide.with(CircleArticleDetailActivity.this).load(Icon.getLevelIcon(detail.getLevel())).into(img_level);
                    Glide.with(CircleArticleDetailActivity.this).load(Icon.getNewSexIcon(detail.getGender())).into(img_new_sex);
                    tv_like_num.setText(detail.getPraiseNum() + "");
                    // The server's praise flag sets both the icon and the meaning of the next like
                    // tap.
                    if (detail.getIsPraise().equalsIgnoreCase("Y")) {
                        likeType = true;
                        img_like.setImageResource(R.drawable.zan);
                    } else {
                        likeType = false;
                        img_like.setImageResource(R.drawable.zang);
                    }
                    // The follow button is hidden on the user's own post; otherwise its label,
                    // colours and concernType follow the relation code from the server.
                    if (detail.getAuthorId().equals(partyId)) {
                        btn_concern.setVisibility(View.GONE);
                    } else {
                        if (Relation.PersonRelation.isConcerned(detail.getConcern())) {
                            btn_concern.setText("已关注");
                            concernType = true;
                            btn_concern.setTextColor(ContextCompat.getColor(CircleArticleDetailActivity.this, R.color.gray));
                            btn_concern.setBackground(ContextCompat.getDrawable(CircleArticleDetailActivity.this, R.drawable.circle_button_already_concern));
                        } else {
                            concernType = false;
                            btn_concern.setText("+关注");
                            btn_concern.setTextColor(ContextCompat.getColor(CircleArticleDetailActivity.this, R.color.zhu_se));
                            btn_concern.setBackground(ContextCompat.getDrawable(CircleArticleDetailActivity.this, R.drawable.circle_button_do_concern));
                        }
                    }

                    // A post whose creation time, content and distance are all empty is treated as
                    // deleted: a toast is shown and the screen closes before the remaining fields
                    // are bound.
                    if (detail.getCreatedTime().equals("") && detail.getContent().equals("") && detail.getDistance().equals("")) {
                        comFunction.toastMsg("帖子已被删除", CircleArticleDetailActivity.this);
                        finish();
                        return;
                    }
                    tv_create_time.setText(comFunction.circleTheDay(detail.getCreatedTime()));
                    // A named address is shown when present; otherwise the raw distance is
                    // formatted.
                    tv_distance.setText(detail.getAddress().equals("") ? comFunction.getDistance(detail.getDistance()) : detail.getAddress());
                    // LinkMovementMethod makes the clickable spans built below respond to taps.
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_content.setText(comFunction.getRealArticleContent(CircleArticleDetailActivity.this, detail.getContent()
                            , detail.getLinkList(), detail.getTopicList(), new comFunction.OnCircleContentClickListener() {
                        @Override
                        public void setUrlClick(View view, String linkUrl) {
                            Uri uri = Uri.parse(linkUrl);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }

                        @Override
                        public void setTopicClick(View view, String topicId, String topicName) {
                            Bundle bundle = new Bundle();
                            bundle.putString("topicId", topicId);
                            bundle.putString("topicName", topicName);
                            bundle.putString("intentType", "topic_id");
                            startActivity(CircleArticleByTopicNewActivity.class, bundle);
                        }

                        @Override
                        public void setInfoClick(View view, String personId) {
                            startActivity(new Intent(CircleArticleDetailActivity.this, HomepageActivity.class).putExtra("personId", personId));
                        }
                    }));
                    // Set last, after every early return above, so the listeners never run without
                    // authorId and detail in place.
                    authorId = detail.getAuthorId();
                    initListener();
                }
                // Cleared before appending so onFinish does not roll back the page number of a
                // page that did arrive.
                isLoad = false;

                // Each page is appended; the adapter is built on the first response and only
                // notified afterwards.
                commentItems.addAll(detail.getComments());
                if (commentAdapter == null) {
                    recyclerViewComment();
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
                manageEmptyView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Still set only when the page load failed, by code or network.
                if (isLoad) {
                    isLoad = false;
                    pageNumber--;
                }
            }
        });
    }


    /**
     * Sends either a top-level comment or, when the input holds a mention, a reply under parentId,
     * then patches the list locally from the response instead of reloading.
     */
    private void postAddComment() {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("articleId", articleId);
        String message = et_comment.getText().toString();
        softInput.hideSoftInput();
        boolean isReply = false;
        // A mention in the input is the only marker of a reply; setContentClick is the only place
        // here that inserts one.
        if (et_comment.getTopicList().size() > 0) {
            isReply = true;
            // Strips the mention token (prefix, name and suffix) from the text so only the reply
            // body is encoded and sent.
            String content = comFunction.string2Unicode(message.replace(et_comment.getTopicList().get(0).getPreRule() + et_comment.getTopicList().get(0).getContent() + et_comment.getTopicList().get(0).getSufRule(), ""));
            map.put("content", content);
            map.put("parentId", parentId);
        } else {
            map.put("content", comFunction.string2Unicode(message));
        }
        // Clearing the mention before the request lets the next comment start as top-level unless
        // a comment is tapped again.
        et_comment.cleanTopic();
        boolean finalIsReply = isReply;
        // The locally added row shows this encoded content, the same string that was sent.
        String finalContent = map.get("content");
        addDisposable(apiStores().postAddComment(ConvertUtils.ApiBody(map)), new ApiCallback<CircleCommentResult>() {
            @Override
            public void onSuccess(CircleCommentResult circleCommentResult) {
                commentResult = circleCommentResult;
                EventBus.getDefault().post(new EventArticleMessage(articleId, "comment", true));
                if (commentResult.getExp() != 0) {
                    comFunction.toastMsg("评论成功,获得经验" + commentResult.getExp() + "点", CircleArticleDetailActivity.this);
                } else {
                    comFunction.toastMsg("评论成功", CircleArticleDetailActivity.this);
                }
                if (finalIsReply) {
                    // A reply raises the parent's reply count and appends a preview built from the
                    // response nickname and the user's party id.
                    commentItems.get(replyCommentPosition).setChildCommentsNum(commentItems.get(replyCommentPosition).getChildCommentsNum() + 1);
                    commentItems.get(replyCommentPosition).getChildComments().add(new NewArticleDetail.CommentsBean.ChildCommentsBean(partyId, commentResult.getAuthorNickName(), finalContent, parentId));
                    if (commentAdapter == null) {
                        recyclerViewComment();
                    } else {
                        commentAdapter.notifyItemChanged(replyCommentPosition);
                    }
                } else {
                    // A top-level comment raises the post's comment total and is appended after
                    // the loaded pages, built from the response plus the user's stored
                    // certification, gender and level.
                    detail.setCommentsNum(detail.getCommentsNum() + 1);
                    tv_comment_num.setText("评论(" + detail.getCommentsNum() + ")");
                    commentItems.add(new NewArticleDetail.CommentsBean(spUtils.getInt("certification"), commentResult.getAuthorHeadPhotoUrl(), commentResult.getAuthorId(), commentResult.getAuthorNickName(), 0, finalContent
                            , commentResult.getCreateTime(), spUtils.getString("my_sex"), commentResult.getCommentId(), spUtils.getInt("my_level", -1), commentResult.getCommentId(), null));
                    if (commentAdapter == null) {
                        recyclerViewComment();
                    } else {
                        commentAdapter.notifyDataSetChanged();
                        manageEmptyView();
                    }
                }
            }
        });
    }

    /**
     * Deletes the comment recorded by setDeleteClick; the same stored id fills both the commentId
     * and parentId fields of the request.
     */
    private void postDeleteComment() {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("articleId", articleId);
        map.put("commentId", this.commentId);
        map.put("parentId", commentId);
        addDisposable(apiStores().postDeleteComment(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                EventBus.getDefault().post(new EventArticleMessage(articleId, "comment", false));
                // The flag is cleared only on success, so a failed delete keeps it set for the
                // next confirm.
                delComment = false;
                detail.setCommentsNum(detail.getCommentsNum() - 1);
                tv_comment_num.setText("评论(" + detail.getCommentsNum() + ")");
                comFunction.toastMsg("删除成功", CircleArticleDetailActivity.this);
                // Removes by the position recorded at the tap, so the list must not have shifted
                // between the tap and this response.
                commentItems.remove(delCommentPosition);
                commentAdapter.notifyDataSetChanged();
                manageEmptyView();
            }
        });
    }

    /**
     * Follows the post's author; the button changes only after the server confirms.
     */
    private void postConcernFriend() {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("friendId", authorId);
        addDisposable(apiStores().postConcernFriend(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                btn_concern.setText("已关注");
                EventBus.getDefault().post(new EventArticleMessage(authorId, "concern", true));
                btn_concern.setTextColor(ContextCompat.getColor(CircleArticleDetailActivity.this, R.color.gray));
                btn_concern.setBackground(ContextCompat.getDrawable(CircleArticleDetailActivity.this, R.drawable.circle_button_already_concern));
                concernType = true;
            }
        });
    }

    /**
     * Unfollows the post's author after the confirm dialog; the button changes only after the
     * server confirms.
     */
    private void postCancelConcern() {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("friendId", authorId);
        addDisposable(apiStores().postCancelConcern(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                btn_concern.setText("+关注");
                EventBus.getDefault().post(new EventArticleMessage(authorId, "concern", false));
                btn_concern.setTextColor(ContextCompat.getColor(CircleArticleDetailActivity.this, R.color.zhu_se));
                btn_concern.setBackground(ContextCompat.getDrawable(CircleArticleDetailActivity.this, R.drawable.circle_button_do_concern));
                concernType = false;
            }
        });
    }

    /**
     * Shows the like before the request; on failure doPraise(false) undoes the count, icon and
     * liker entry and posts a matching event.
     */
    private void postArticlePraise() {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("articleId", articleId);
        doPraise(true);
        addDisposable(apiStores().postArticlePraise(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {

            }

            @Override
            public void onFailure(String msg, CommonResult model) {
                super.onFailure(msg, model);
                doPraise(false);
            }
        });
    }

    /**
     * Mirror of postArticlePraise: shows the unlike first and redoes the like if the request
     * fails.
     */
    private void postArticleDispraise() {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("articleId", articleId);
        doPraise(false);
        addDisposable(apiStores().postArticleDispraise(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {

            }

            @Override
            public void onFailure(String msg, CommonResult model) {
                super.onFailure(msg, model);
                doPraise(true);
            }
        });
    }

    /**
     * Applies a like or unlike locally and announces it: it posts the event, sets likeType,
     * adjusts the count and icon, and adds or removes the user in the likers strip.
     */
    private void doPraise(boolean isPraise) {
        EventBus.getDefault().post(new EventArticleMessage(articleId, "like", isPraise));
        likeType = isPraise;
        // Adds one for a like and subtracts one for an unlike: a count of 4 becomes 5, or 3.
        detail.setPraiseNum(detail.getPraiseNum() + (isPraise ? 1 : -1));
        tv_like_num.setText(detail.getPraiseNum() + "");
        img_like.setImageResource(isPraise ? R.drawable.zan : R.drawable.zang);
        if (isPraise) {
            // A like appends the user built from stored profile values; an unlike removes only the
            // first entry carrying the user's party id.
            likeItems.add(new NewArticle.ArticlesBean.PraisedPersonsBean(spUtils.getString("my_headurl"), partyId, spUtils.getString("my_nickname"), spUtils.getString("my_sex")));
        } else {
            for (NewArticle.ArticlesBean.PraisedPersonsBean praisedPersonsBean : likeItems) {
                if (praisedPersonsBean.getId().equals(partyId)) {
                    likeItems.remove(praisedPersonsBean);
                    break;
                }
            }
        }
        // The likers strip is built here when the post had no likers at load time.
        if (likeAdapter == null) {
            recyclerViewLike();
        } else {
            likeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes the post, announces it with a "delete" event and closes the screen once the server
     * confirms.
     */
    private void postDeleteArticle() {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("articleId", articleId);
        addDisposable(apiStores().postDeleteArticle(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult commonResult) {
                EventBus.getDefault().post(new EventArticleMessage(articleId, "delete", true));
                finish();
            }
        });
    }

}
