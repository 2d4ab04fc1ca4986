/*
 * Shows the comment list for the article whose id arrives in the "infoId" extra, and lets the user
 * post a top-level comment, reply to a comment, delete a comment or open a comment's replies in
 * another screen. Paged responses from getInfoComment fill commentItems, which the adapter
 * renders. postAddComment, deleteComment and onEvent then change that same list in place and
 * notify the adapter. The reply target travels between calls in parentId and replyCommentPosition,
 * which are set on a comment tap and read when posting. childCommentPosition is set when replies
 * are opened and read by onEvent.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.RecycleNewArticleCommentAdapter;
import fenterio.cybercafe.function.SoftInput;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.TopicEditText;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.CircleCommentResult;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventCommentMessage;
import fenterio.cybercafe.model.EventInfoNum;
import fenterio.cybercafe.model.InfoComment;
import fenterio.cybercafe.model.NewArticleDetail;
import fenterio.cybercafe.model.TopicObject;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * @desc:资讯评论页面
 */
public class InfoCommentActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.et_comment)
    TopicEditText etComment;
    @BindView(R.id.tv_post_comment)
    TextView tvPostComment;
    @BindView(R.id.tv_no)
    TextView tvNo;

    private RecycleNewArticleCommentAdapter commentAdapter;
    /**
     * Refreshed on every scroll from the layout manager and compared with the item count to tell
     * when the list has reached its last row.
     */
    private int lastVisibleItem;//recycler显示的最后一个item
    private BaseDialog delDialog;//删除评论的dialog
    private String parentId;//被回复评论时的id
    private String commentId;//被删除的评论id
    private String deleteParentId;//被删除评论的parentId
    private SoftInput softInput;//输入法的管理
    /**
     * The same list object is passed to the adapter constructor, so every change made here is
     * followed by an adapter notify call.
     */
    private List<NewArticleDetail.CommentsBean> commentItems = new ArrayList<>();
    /**
     * Starts at 1, and the value 1 makes the next response replace the list instead of appending
     * to it.
     */
    private int pageNumber = 1;//评论当前页
    private int pageSize = 10;//评论每页展示的条目
    /**
     * Holds the latest page response, whose total page count decides whether scrolling to the
     * bottom requests another page.
     */
    private InfoComment infoComment;//评论分页数据
    private int replyCommentPosition;//被回复的评论的position
    private int childCommentPosition;//被查看子评论的position
    private String infoId;//文章的id

    @Override
    protected int getLayoutRes() {
        return R.layout.info_comment_detail;
    }

    @Override
    protected void initData() {
        tvHead.setText("评论详情");
        // Read once, then sent with each request and forwarded to the reply screen.
        infoId = getIntent().getStringExtra("infoId");
        // The adapter must exist before the first request, because the response callback notifies
        // commentAdapter.
        recyclerViewComment();
        getInfoComment();
        softInput = new SoftInput(this);
    }

    @Override
    @OnClick({R.id.ll_back, R.id.tv_post_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_post_comment://发表评论和回复评论
                // Rejects empty or whitespace-only text.
                if (etComment.getText().toString().trim().equals("")) {
                    comFunction.toastMsg("说些什么吧~", this);
                } else {
                    // A lone mention counts as empty. For example, if the first topic's content is
                    // a 3-character nickname, a trimmed text of length 4 (the one-character prefix
                    // plus the name) contains nothing else.
                    if (etComment.getTopicList().size() > 0 && etComment.getText().toString().trim().length() ==
                            (etComment.getTopicList().get(0).getContent().length() + 1)) {
                        comFunction.toastMsg("说些什么吧~", this);
                    } else {
                        postAddComment();
                    }
                }
                break;
        }
    }

    /**
     * EventBusMessage响应
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommentMessage message) {
        // Handles results sent back from the reply screen opened by setChildCommentClick; types
        // other than "comment" and "delete" change nothing but still refresh a row.
        switch (message.getType()) {
            case "comment":
                if (message.isEnable()) {//评论
                    // Only an event carrying the new reply object changes the row or posts
                    // EventInfoNum.
                    if (message.getChildComment() != null) {
                        if (commentItems.size() > childCommentPosition) {
                            // childCommentPosition can be stale if the list changed while the
                            // reply screen was open, so the parent row is located again by id.
                            if (!commentItems.get(childCommentPosition).getId().equals(message.getParentId())) {
                                for (NewArticleDetail.CommentsBean commentsBean : commentItems) {
                                    if (commentsBean.getId().equals(message.getParentId())) {
                                        childCommentPosition = commentItems.indexOf(commentsBean);
                                        break;
                                    }
                                }
                            }
                            // The row previews at most two replies, while the count still rises.
                            // For example, with 5 replies and 2 shown, the preview stays at 2 and
                            // the count becomes 6.
                            if (commentItems.get(childCommentPosition).getChildComments().size() < 2) {
                                commentItems.get(childCommentPosition).getChildComments().add(message.getChildComment());
                            }
                            commentItems.get(childCommentPosition).setChildCommentsNum(commentItems.get(childCommentPosition).getChildCommentsNum() + 1);
                        }
                        EventBus.getDefault().post(new EventInfoNum());
                    }
                }
                break;
            case "delete"://删除
                if (message.isEnable()) {
                    if (commentItems.size() > childCommentPosition) {
                        // Same re-lookup of the parent row by id as in the "comment" branch.
                        if (!commentItems.get(childCommentPosition).getId().equals(message.getParentId())) {
                            for (NewArticleDetail.CommentsBean commentsBean : commentItems) {
                                if (commentsBean.getId().equals(message.getParentId())) {
                                    childCommentPosition = commentItems.indexOf(commentsBean);
                                    break;
                                }
                            }
                        }
                        // Stays -1 when the removed reply was not one of the previewed children.
                        int childIndex = -1;
                        for (NewArticleDetail.CommentsBean.ChildCommentsBean childCommentsBean : commentItems.get(childCommentPosition).getChildComments()) {
                            if (childCommentsBean.getId().equals(message.getChileId())) {
                                childIndex = commentItems.get(childCommentPosition).getChildComments().indexOf(childCommentsBean);
                                commentItems.get(childCommentPosition).getChildComments().remove(childCommentsBean);
                                break;
                            }
                        }
                        // When a preview child is removed and more than two children existed,
                        // the replacement carried by the event is appended so the preview stays at
                        // two.
                        if (commentItems.get(childCommentPosition).getChildCommentsNum() > 2 && message.getChildComment() != null
                                && childIndex >= 0 && childIndex < 2) {
                            commentItems.get(childCommentPosition).getChildComments().add(message.getChildComment());
                        }
                        // The count drops even when the reply was not in the preview list.
                        commentItems.get(childCommentPosition).setChildCommentsNum(commentItems.get(childCommentPosition).getChildCommentsNum() - 1);
                    }
                    EventBus.getDefault().post(new EventInfoNum());
                }
                break;
        }
        // Runs for every event type and uses whatever childCommentPosition holds after the
        // lookups.
        commentAdapter.notifyItemChanged(childCommentPosition);
    }

    /**
     * 删除评论时候的dialog
     *
     * @param pos 删除的位置
     */
    private void initDialog(int pos) {
        // A new dialog is built on each delete tap. The confirm handler captures pos, and
        // deleteComment reads commentId and deleteParentId from fields.
        delDialog = new BaseDialog(this, R.style.iDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        LinearLayout llOk = (LinearLayout) inflate.findViewById(R.id.ll_ok);
        LinearLayout llCancel = (LinearLayout) inflate.findViewById(R.id.ll_cancel);
        TextView tvTop = (TextView) inflate.findViewById(R.id.tv_top);
        tvTop.setText("你确定要删除吗?");
        delDialog.show();
        llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                // Runs after dismissing, with commentId and deleteParentId already set by
                // setDeleteClick.
                deleteComment(pos);
            }
        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
        delDialog.setContentView(inflate);
    }

    /**
     * 绑定评论适配器
     */
    private void recyclerViewComment() {
        // Receives commentItems itself, so the adapter shows whatever this class puts in that
        // list.
        commentAdapter = new RecycleNewArticleCommentAdapter(this, commentItems);
        commentAdapter.setOnItemClickListener(new RecycleNewArticleCommentAdapter.OnItemClickListener() {
            //回复评论
            @Override
            public void setContentClick(View view, final int position) {
                etComment.requestFocus();
                // Only one mention is kept: any earlier mention and its text are cleared before
                // the new one is inserted.
                if (etComment.getTopicList().size() > 0) {
                    etComment.setText("");
                    etComment.cleanTopic();
                }
                // The mention is built from the "@" prefix, the author's nickname and a trailing
                // space, and postAddComment later strips exactly this text back out.
                etComment.insertTopic(new TopicObject(commentItems.get(position).getAuthorId(), "@",
                        commentItems.get(position).getAuthorNickname(), " "));
                // Stores the reply target that postAddComment reads when the mention is still
                // present.
                parentId = commentItems.get(position).getId();
                replyCommentPosition = position;
                softInput.showSoftInput();
            }

            //查看个人信息
            @Override
            public void setInfoClick(View view, String personId) {
                startActivity(new Intent(InfoCommentActivity.this, HomepageActivity.class).putExtra("personId", personId));
            }

            //删除评论
            @Override
            public void setDeleteClick(View view, int position) {
                // Both ids are captured here because deleteComment reads them from fields, not
                // from its position argument.
                commentId = commentItems.get(position).getId();
                deleteParentId = commentItems.get(position).getParentId();
                initDialog(position);
            }

            //查看子评论
            @Override
            public void setChildCommentClick(View view, int position) {
                // Remembered so that onEvent knows which row to update when the reply screen
                // reports back.
                childCommentPosition = position;
                Intent intent = new Intent(InfoCommentActivity.this, CircleArticleDetailReplyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInfo", true);
                bundle.putString("authorId", commentItems.get(position).getAuthorId());
                bundle.putInt("certification", commentItems.get(position).getAuthorCertification());
                bundle.putString("nickName", commentItems.get(position).getAuthorNickname());
                bundle.putString("content", commentItems.get(position).getContent());
                bundle.putString("headUrl", commentItems.get(position).getAuthorHeadPhotoUrl());
                bundle.putString("sex", commentItems.get(position).getGender());
                bundle.putString("createTime", commentItems.get(position).getCreatedTime());
                bundle.putInt("level", commentItems.get(position).getLevel());
                bundle.putString("infoId", infoId);
                // Forwards the comment's parentId field together with its display data and its
                // current reply count.
                bundle.putString("parentId", commentItems.get(position).getParentId());
                bundle.putInt("commentNum", commentItems.get(position).getChildCommentsNum());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rvComment.setLayoutManager(layoutManager);
        //recyclerview的滑动监听，用来加载更多
        rvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when scrolling stops with the last row visible and pages
                // remain. For example, with 10 rows, lastVisibleItem 9 and totalPages 3, the check
                // 9+1==10 passes, 3>1 passes, and page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == commentAdapter.getItemCount()
                        && infoComment.getPages().getTotalPages() > pageNumber) {
                    pageNumber += 1;
                    getInfoComment();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        //禁止嵌套滑动
        rvComment.setNestedScrollingEnabled(false);
        //防止recyclerview进行刷新闪屏
        rvComment.getItemAnimator().setChangeDuration(0);
        rvComment.setAdapter(commentAdapter);
    }

    /**
     * 设置评论是否显示
     */
    private void resolveRecyclerViewVisible() {
        // The "no comments" text and the list are shown as exact opposites, based on the adapter's
        // item count.
        tvNo.setVisibility(commentAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        rvComment.setVisibility(commentAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 请求文章评论
     */
    private void getInfoComment() {
        // partyId comes from BaseActivity. Page numbers increase only through the scroll listener.
        addDisposable(apiStores().getInfoComment(
                partyId, infoId, pageNumber, pageSize), new ApiCallback<InfoComment>() {
            @Override
            public void onSuccess(InfoComment model) {
                infoComment = model;
                // Only the first page clears the list, so later pages append below the rows
                // already loaded.
                if (pageNumber == 1) {
                    commentItems.clear();
                }
                // When the response has no list, the rows are left unchanged, but visibility is
                // still recomputed.
                if (model.getCommentList() != null) {
                    commentItems.addAll(model.getCommentList());
                    commentAdapter.notifyDataSetChanged();
                }
                resolveRecyclerViewVisible();
            }
        });
    }

    /**
     * 发表评论和回复评论
     */
    private void postAddComment() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("infoId", infoId);
        boolean isParent = false;
        // Captured before cleanTopic below, so it still contains the mention text.
        String content = etComment.getText().toString();
        softInput.hideSoftInput();
        if (etComment.getTopicList().size() > 0) {
            isParent = true;
            // Removes the prefix, content and suffix of the mention from the text. For example,
            // "@Amy hello" becomes "hello" before it is encoded.
            content = content.replace(etComment.getTopicList().get(0).getPreRule() + etComment.getTopicList().get(0).getContent() + etComment.getTopicList().get(0).getSufRule(), "");
            content = comFunction.string2Unicode(content);
            // Uses the comment id stored by the most recent reply tap.
            map.put("parentId", parentId);
        } else {
            content = comFunction.string2Unicode(content);
        }
        map.put("content", content);
        // The reply is addressed to the mentioned user's party id, and an empty string is sent for
        // top-level comments.
        if (etComment.getTopicList().size() > 0) {
            map.put("replyUser", etComment.getTopicList().get(0).getPartyId());
        } else {
            map.put("replyUser", "");
        }
        // The topic list is cleared before the request is sent, so the result of the checks above
        // is kept in the final copies made next.
        etComment.cleanTopic();
        // Captured for the callback, because the editor's topic state has already been reset by
        // then.
        final boolean finalIsParent = isParent;
        final String finalContent = content;
        addDisposable(apiStores().postInfoComment(ConvertUtils.ApiBody(map)), new ApiCallback<CircleCommentResult>() {
            @Override
            public void onSuccess(CircleCommentResult model) {
                if (model.getExp() != 0) {
                    comFunction.toastMsg("评论成功,获得经验" + model.getExp() + "点", InfoCommentActivity.this);
                } else {
                    comFunction.toastMsg("评论成功", InfoCommentActivity.this);
                }
                if (finalIsParent) {//回复评论
                    // Uses the row index recorded at reply-tap time.
                    commentItems.get(replyCommentPosition).
                            setChildCommentsNum(commentItems.get(replyCommentPosition).getChildCommentsNum() + 1);
                    // The new local reply is built from the user's own partyId, the nickname
                    // returned by the server, the encoded content and the stored parentId.
                    commentItems.get(replyCommentPosition).getChildComments().add(new NewArticleDetail.CommentsBean.ChildCommentsBean(
                            partyId, model.getAuthorNickName(), finalContent, parentId));
                    if (commentAdapter == null) {
                        recyclerViewComment();
                    } else {
                        commentAdapter.notifyItemChanged(replyCommentPosition);
                    }
                } else {//发表评论
                    // The new comment is inserted at the top from server-returned fields and
                    // locally stored profile values, with zero replies and an empty child list.
                    // The level defaults to -1 when none is stored.
                    commentItems.add(0, new NewArticleDetail.CommentsBean(spUtils.getInt("certification"), model.getAuthorHeadPhotoUrl(),
                            model.getAuthorId(), model.getAuthorNickName(), 0,
                            finalContent, model.getCreateTime(), spUtils.getString("my_sex"), model.getCommentId(),
                            spUtils.getInt("my_level", -1), model.getCommentId(), new ArrayList<NewArticleDetail.CommentsBean.ChildCommentsBean>()));
                    if (commentAdapter == null) {
                        recyclerViewComment();
                    } else {
                        commentAdapter.notifyDataSetChanged();
                    }
                }
                EventBus.getDefault().post(new EventInfoNum());
                resolveRecyclerViewVisible();
            }
        });
    }

    /**
     * 删除评论
     *
     * @param pos 删除的位置
     */
    private void deleteComment(final int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("infoId", infoId);
        // Both ids were set by setDeleteClick just before the confirm dialog opened.
        map.put("commentId", commentId);
        map.put("parentId", deleteParentId);
        addDisposable(apiStores().deleteComment(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("删除成功", InfoCommentActivity.this);
                // Removes the row at the position captured when the dialog was built.
                commentItems.remove(pos);
                commentAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventInfoNum());
                resolveRecyclerViewVisible();
            }
        });
    }
}
