/*
 * Shows one article and its discussion: a GET request loads the detail (HTML body, the users who
 * liked it and one page of comments). The user can then like or unlike, post a comment that may
 * carry one @mention, delete a comment, and page in more comments by scrolling to the bottom.
 * initData reads the doc id, builds the dialogs and a RecyclerView whose header holds a WebView
 * and a horizontal like list, then starts DetailTask. The four AsyncTasks share one shape:
 * onPreExecute builds the request and shows the progress dialog, doInBackground calls the server
 * and records errorString, and onPostExecute clears the task field and updates the shared lists
 * and counters. A non-null task field keeps that task from being started a second time while it
 * runs.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.RecycleArticleAdapter;
import fenterio.cybercafe.adapter.RecycleNewArticleLikeAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.interfacetool.ReplyDialog;
import fenterio.cybercafe.interfacetool.TopicEditText;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.CommentList;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.CybercafeCommentResult;
import fenterio.cybercafe.model.DocDetail;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.model.TopicObject;

public class ArticleActivity extends BaseActivity {
    //    布局
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    //    工具
    private TopicEditText et_comment;
    private CustomProgressDialog pd;
    //    弹窗
    private ReplyDialog replyDialog;
    private BaseDialog delDialog;
    //    适配器
    private RecycleArticleAdapter articleAdapter;
    private RecycleNewArticleLikeAdapter likeAdapter;
    //    基本参数
    private boolean checkHeader = true;
    private String docId;
    /**
     * Filled only by initWeb and never cleared; initWeb runs only for the first detail response,
     * so the page is built once.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    //    返回类
    private CybercafeCommentResult commentResult;
    private CommonResult commonResult;
    private String message;
    //    请求参数
    private int pageNumber = 1;
    private int pageSize = 15;
    /**
     * Adapter position of the last visible row; adapter positions count the header as position 0.
     */
    private int lastVisibleItem = 0;
    /**
     * False for the first detail request; once scrolling sets it true it stays true, so every
     * later DetailTask result only appends comments.
     */
    private boolean isLoad = false;
    private String delCommentId = "";
    /**
     * Index into commentItems, not an adapter position; set by onDeleteClick and read by
     * DeleteTask.
     */
    private int delCommentPosition = 0;
    /**
     * Set to either the like or the dislike path when the like button is tapped; PraiseTask reads
     * it both before and after the request.
     */
    private String likeType = "";
    private RecyclerView rv_like;
    private WebView web_view;
    private String like = "/bars/noticePraise";
    private String dislike = "/bars/noticeDispraise";
    private View headerView;
    /**
     * The like and comment counters are adjusted locally after each successful action instead of
     * being fetched again.
     */
    private int likeNum;
    private int commentNum;
    //    model
    private DocDetail docDetail;
    /**
     * The same list instance is given to likeAdapter (and commentItems to articleAdapter), so
     * changing the list and then calling notify updates the view.
     */
    private List<NewArticle.ArticlesBean.PraisedPersonsBean> likeItems = new ArrayList<>();
    private List<CommentList> commentItems = new ArrayList<>();
    //    异步
    private DetailTask iDetailTask;
    private AddCommentTask iAddCommentTask;
    private DeleteTask iDeleteTask;
    private PraiseTask iPraiseTask;

    @Override
    protected int getLayoutRes() {
        return R.layout.article;
    }

    @Override
    protected void initData() {
        // Read before any request is built; every task sends this id.
        docId = getIntent().getStringExtra("fenterio_docId");
        initView();
        if (iDetailTask == null) {
            iDetailTask = new DetailTask();
            iDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initView() {
        if (getIntent().getStringExtra("fenterio_docName") != null) {
            tvHead.setText(getIntent().getStringExtra("fenterio_docName"));
        }
        initDialog();
        recyclerView();
    }


    /**
     * Html.fromHtml decodes the content, and only the plain characters of the result are appended.
     * Entities such as &lt; therefore become real characters, and escaped markup reaches the
     * WebView as markup.
     */
    private void initWeb() {
//        拼接文本
        stringBuilder.append("<html>");
        stringBuilder.append("<body>");
        // These style rules scale images and videos down to the page width and keep their aspect
        // ratio.
        stringBuilder.append("<style>img{ max-width:100%;height:auto}</style>");
        stringBuilder.append("<style>video{ max-width:100%;height:auto}</style>");
        stringBuilder.append(Html.fromHtml(docDetail.getDocContent()));
        stringBuilder.append("</body>");
        stringBuilder.append("</html>");

        web_view.getSettings().setDefaultFontSize(16);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.loadDataWithBaseURL(null, stringBuilder.toString(), "text/html", "UTF-8", null);
//        赞
        if (isLike()) {
            Glide.with(this).load(R.drawable.zan).into(imgLike);
        } else {
            Glide.with(this).load(R.drawable.zang).into(imgLike);
        }
//        评论
        likeNum = docDetail.getLikeUserList().size();
        commentNum = docDetail.getPages().getTotalSize();
        setNum();
    }

    /**
     * Shows the bare label when a count is zero; for example, likeNum 3 gives "点赞(3)".
     */
    private void setNum() {
        if (likeNum == 0) {
            tvLikeNum.setText("点赞");
        } else {
            tvLikeNum.setText("点赞(" + likeNum + ")");
        }
        if (commentNum == 0) {
            tvCommentNum.setText("评论");
        } else {
            tvCommentNum.setText("评论(" + commentNum + ")");
        }
    }

    private void initHeaderView() {
        // Inflated with the RecyclerView as parent but not attached to it, so it gets RecyclerView
        // layout params; the adapter attaches it as its header.
        headerView = LayoutInflater.from(this).inflate(R.layout.article_header, rvArticle, false);
        rv_like = (RecyclerView) headerView.findViewById(R.id.rv_like);
        web_view = (WebView) headerView.findViewById(R.id.web_view);

        likeAdapter = new RecycleNewArticleLikeAdapter(this, likeItems);
        likeAdapter.setOnItemClickListener(new RecycleNewArticleLikeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, String personId) {
                startActivity(new Intent(ArticleActivity.this, HomepageActivity.class)
                        .putExtra("personId", personId));
            }
        });
        rv_like.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_like.setHasFixedSize(true);
        // Turning off nested scrolling stops the horizontal like strip from taking part in the
        // outer vertical list's scrolling.
        rv_like.setNestedScrollingEnabled(false);
        rv_like.setAdapter(likeAdapter);
    }

    /**
     * Linear scan for the current user's id among the people who liked the article; the result
     * decides the icon and the like or unlike direction.
     */
    private boolean isLike() {
        boolean isLike = false;
        for (int i = 0; i < likeItems.size(); i++) {
            if (likeItems.get(i).getId().equals(partyId)) {
                isLike = true;
                break;
            }
        }
        return isLike;
    }

    private void initDialog() {
        delDialog = new BaseDialog(this, R.style.iDialog);
        delDialog.setContentView(R.layout.dingzuo_dialog);
        ((TextView) delDialog.findViewById(R.id.tv_top)).setText("是否删除评论？");
        delDialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
        // Dismisses the dialog and then starts a delete for the delCommentId chosen by
        // onDeleteClick, unless a delete is already running.
        delDialog.findViewById(R.id.ll_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                if (iDeleteTask == null) {
                    iDeleteTask = new DeleteTask();
                    iDeleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });


        replyDialog = new ReplyDialog(this);
        et_comment = replyDialog.getEditText();
        et_comment.setSpanMustInFirst(true);
        et_comment.setContext(this);
        replyDialog.setPostClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only shows a toast. Otherwise the untrimmed text
                // is sent.
                if (et_comment.getText().toString().trim().equals("")) {
                    comFunction.toastMsg("说点什么吧", ArticleActivity.this);
                } else {
                    if (iAddCommentTask == null) {
                        iAddCommentTask = new AddCommentTask();
                        iAddCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
        // One progress dialog is shared by all tasks, and the user cannot dismiss it; each task
        // shows it before the request and dismisses it afterwards.
        pd = CustomProgressDialog.createDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
    }

    private void recyclerView() {
        // The adapter gets a header view below, so a comment's adapter position is always its
        // index in commentItems plus one.
        articleAdapter = new RecycleArticleAdapter(this, commentItems, partyId);
        articleAdapter.setOnItemClickListener(new RecycleArticleAdapter.OnItemClickListener() {
            //           回复
            @Override
            public void onReplyClick(View view, int position) {
                // Clears the old text and topics, then inserts a single mention of the comment's
                // author. AddCommentTask looks only at the first topic.
                et_comment.setText("");
                et_comment.cleanTopic();
                et_comment.insertTopic(new TopicObject(commentItems.get(position).getAuthorId(), "@", commentItems.get(position)
                        .getAuthorNickName(), " "));
                replyDialog.show();
            }

            //           个人信息
            @Override
            public void onInfoClick(View v, String personId) {
                startActivity(new Intent(ArticleActivity.this, HomepageActivity.class)
                        .putExtra("personId", personId));
            }

            //            删除
            @Override
            public void onDeleteClick(View v, int position) {
                delCommentPosition = position;
                delCommentId = commentItems.get(position).getCommentId();
                delDialog.show();
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvArticle.setLayoutManager(layoutManager);
        rvArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the detail has loaded and the last
                // adapter row is visible. With the header and 15 comments, itemCount is 16, so
                // lastVisibleItem must be 15.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && docDetail != null
                        //判断是否滚动到底部
                        && lastVisibleItem + 1 == articleAdapter.getItemCount()) {
                    // With totalPages 3, scrolling loads page 2 and then page 3 and then stops. A
                    // scroll while a detail request runs is ignored.
                    if (pageNumber < docDetail.getPages().getTotalPages()) {
                        if (iDetailTask == null) {
                            // Raised before the task starts because DetailTask's onPreExecute
                            // reads pageNumber.
                            pageNumber++;
                            isLoad = true;
                            iDetailTask = new DetailTask();
                            iDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见view的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        //修复刷新item闪烁
        rvArticle.getItemAnimator().setAddDuration(0);
        rvArticle.getItemAnimator().setRemoveDuration(0);
        rvArticle.getItemAnimator().setChangeDuration(0);

        // The header, and with it web_view and likeAdapter, must exist before DetailTask's result
        // calls initWeb and likeAdapter.notifyDataSetChanged.
        initHeaderView();
        articleAdapter.addHeaderView(headerView);
        rvArticle.setAdapter(articleAdapter);
    }

    @Override
    @OnClick({R.id.ll_back, R.id.ll_like, R.id.ll_comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.ll_like:
                // The direction comes from whether the current user is already in likeItems, and
                // only one like request can run at a time.
                if (iPraiseTask == null) {
                    if (isLike()) {
                        likeType = dislike;
                    } else {
                        likeType = like;
                    }
                    iPraiseTask = new PraiseTask();
                    iPraiseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case R.id.ll_comment:
                // Opens the reply dialog with whatever text and mention topic it still holds.
                replyDialog.show();
                break;
        }
    }

    private class PraiseTask extends AsyncTask<String, Void, String> {
        Gson gson = new Gson();
        String act, errorString;
        JSONObject js_input;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            // The endpoint is taken when the task starts; likeType cannot change while the task
            // runs because the button handler skips taps until iPraiseTask is cleared.
            act = likeType;
            pd.show();
            try {
                js_input.put("partyId", partyId);
                js_input.put("docId", docId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            // The result is read as a status string in element 0 and a response body or error text
            // in element 1.
            String[] s_input = comFunction.getDataFromServer_P(ArticleActivity.this, act, js_input, checkHeader, userLoginId, accessToken);

            // A 200 response is parsed, and a code other than 200 inside the body becomes the
            // error, with a generic message when the body has none. For 500 or net_error, the
            // second element is shown as the error.
            if (s_input[0] != null && "200".equals(s_input[0])) {
                commonResult = gson.fromJson(s_input[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(s_input[0]) || "net_error".equals(s_input[0])) {
                errorString = s_input[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Clearing the field first lets the like button start a new request.
            iPraiseTask = null;
            pd.dismiss();
            if (errorString == null) {
                if (!likeType.equals(like)) {
                    Glide.with(ArticleActivity.this).load(R.drawable.zang).into(imgLike);
                    // The loop stops right after removing the entry; going on with the for-each
                    // after removing would make the iterator throw
                    // ConcurrentModificationException.
                    for (NewArticle.ArticlesBean.PraisedPersonsBean rt : likeItems) {
                        if (rt.getId().equals(partyId)) {
                            likeItems.remove(rt);
                            break;
                        }
                    }
                    likeAdapter.notifyDataSetChanged();
                    likeNum--;
                    setNum();
                } else {
                    Glide.with(ArticleActivity.this).load(R.drawable.zan).into(imgLike);
                    // The new like is built from the user's stored head image URL and nickname and
                    // put first in the strip.
                    likeItems.add(0, new NewArticle.ArticlesBean.PraisedPersonsBean(spUtils.getString("my_headurl"),
                            partyId, spUtils.getString("my_nickname"), ""));
                    likeAdapter.notifyDataSetChanged();
                    likeNum++;
                    setNum();
                }
            } else {
                comFunction.toastMsg(errorString, ArticleActivity.this);
            }
        }
    }


    /**
     * Deletes the comment chosen through the delete dialog, then removes it from the list and the
     * counter.
     */
    private class DeleteTask extends AsyncTask<String, Void, String> {
        Gson gson = new Gson();
        String act, errorString;
        JSONObject js_input;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            pd.show();
            act = "/bars/deleteNoticeComment";
            try {
                js_input.put("partyId", partyId);
                js_input.put("commentId", delCommentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String[] s_input = comFunction.getDataFromServer_P(ArticleActivity.this, act, js_input, checkHeader, userLoginId, accessToken);

            if (s_input[0] != null && "200".equals(s_input[0])) {
                commonResult = gson.fromJson(s_input[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(s_input[0]) || "net_error".equals(s_input[0])) {
                errorString = s_input[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iDeleteTask = null;
            pd.dismiss();
            if (errorString == null) {
                commentNum--;
                setNum();
                // Removes by list index and notifies one row lower because of the header; deleting
                // comment index 0 notifies adapter position 1.
                commentItems.remove(delCommentPosition);
                articleAdapter.notifyItemRemoved(delCommentPosition + 1);
            } else {
                comFunction.toastMsg(errorString, ArticleActivity.this);
            }
        }
    }


    private class AddCommentTask extends AsyncTask<String, Void, String> {
        Gson gson = new Gson();
        String act, errorString, content;
        JSONObject js_input;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            act = "/bars/addNoticeComment";
            pd.show();
            // The reply dialog is closed before the request, so the text is captured here rather
            // than read later.
            replyDialog.dismiss();
            try {
                js_input.put("partyId", partyId);
                js_input.put("docId", docId);
                content = et_comment.getText().toString();
                // If the first mention's full text (prefix, nickname, suffix, such as "@Ann ") is
                // still in the message, it is cut out. The result becomes "$$" + nickname + "$$" +
                // partyId + "$$" + the Unicode-encoded rest; only the rest is encoded. For
                // example, "@Ann hello" becomes "$$Ann$$<id>$$" followed by the encoded "hello".
                // Without a matching mention the whole text is encoded.
                if (et_comment.getTopicList().size() > 0) {
                    TopicObject rt = et_comment.getTopicList().get(0);
                    if (content.contains(rt.getPreRule() + rt.getContent() + rt.getSufRule())) {
                        content = content.replace(rt.getPreRule() + rt.getContent() + rt.getSufRule(), "");
                        content = "$$" + rt.getContent() + "$$" + rt.getPartyId() + "$$" + comFunction.string2Unicode(content);
                    } else {
                        content = comFunction.string2Unicode(content);
                    }
                } else {
                    content = comFunction.string2Unicode(content);
                }
                js_input.put("content", content);

                // The editor is emptied only after the content has been captured into the request.
                et_comment.setText("");
                et_comment.cleanTopic();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String[] s_input = comFunction.getDataFromServer_P(ArticleActivity.this, act, js_input, checkHeader, userLoginId, accessToken);

            if (s_input[0] != null && "200".equals(s_input[0])) {
                commentResult = gson.fromJson(s_input[1], CybercafeCommentResult.class);
                if (commentResult.getCode() != 200) {
                    message = commentResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(s_input[0]) || "net_error".equals(s_input[0])) {
                errorString = s_input[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iAddCommentTask = null;
            pd.dismiss();
            if (errorString == null) {
                commentNum++;
                setNum();
                // The new comment goes to the front using the id, nickname, photo and time from
                // the server, together with the encoded content that was sent. Position 1 is
                // notified because the header holds position 0.
                commentItems.add(0, new CommentList(commentResult.getCommentId(), partyId, commentResult.getAuthorNickName(),
                        commentResult.getAuthorHeadPhotoUrl(), content, commentResult.getCreateTime()));
                articleAdapter.notifyItemInserted(1);
            } else {
                comFunction.toastMsg(errorString, ArticleActivity.this);
            }
        }
    }


    /**
     * Serves both the first load and each load-more page; isLoad tells the two apart when the
     * result arrives.
     */
    private class DetailTask extends AsyncTask<String, Void, String> {
        /**
         * A raw map of query parameters, with the page number and page size stored as Integers.
         */
        Map params = new HashMap();
        Gson gson = new Gson();
        String act, errorString;

        @Override
        protected void onPreExecute() {
            act = "/bars/queryBarDocDetail2";
            pd.show();
            params.put("partyId", partyId);
            params.put("docId", docId);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
        }

        @Override
        protected String doInBackground(String... args) {
            String[] s_input = comFunction.getAllFromServer_G(ArticleActivity.this, params, act, checkHeader, userLoginId, accessToken);

            if (s_input[0] != null && "200".equals(s_input[0])) {
                // Each page replaces docDetail, so the paging check in the scroll listener always
                // uses the latest totalPages.
                docDetail = gson.fromJson(s_input[1], DocDetail.class);
                if (docDetail.getCode() != 200) {
                    message = docDetail.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(s_input[0]) || "net_error".equals(s_input[0])) {
                errorString = s_input[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iDetailTask = null;
            pd.dismiss();
            if (errorString == null) {
                // docDetail is still null if no 200 response was ever parsed, or if Gson returned
                // null for an empty body.
                if (docDetail == null) {
                    comFunction.toastMsg("抱歉，执行有误", ArticleActivity.this);
                    return;
                }
                // First load only: it sets the title, replaces the like list, builds the web page
                // and empties the comments before the page is appended. Later pages skip this
                // block and only append their comments.
                if (!isLoad) {
                    tvHead.setText(docDetail.getDocTitle());
                    commentItems.clear();
                    likeItems.clear();
                    likeItems.addAll(docDetail.getLikeUserList());
                    likeAdapter.notifyDataSetChanged();
                    initWeb();
                }
                commentItems.addAll(docDetail.getCommentList());
                articleAdapter.notifyDataSetChanged();
            } else {
                comFunction.toastMsg(errorString, ArticleActivity.this);
            }
        }
    }

}
