/*
 * Shows one top-level comment with its replies and lets the user page through, add and delete
 * replies. The header views are filled from intent extras, and the reply list is a paged server
 * query. Every network action has two routes, picked by the boolean "isInfo" extra: when true, the
 * inherited apiStores()/addDisposable calls with typed callbacks are used; when false, an
 * AsyncTask posts a JSONObject or query map and parses the body with Gson. Both routes share
 * items, pageNumber, isLoad, commentNum, delPosition and commentId, and both post
 * EventCommentMessage through EventBus after a successful add or delete.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.RecycleNewArticleCommentReplyAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.interfacetool.TopicEditText;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.CircleCommentResult;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.EventCommentMessage;
import fenterio.cybercafe.model.NewArticleDetail;
import fenterio.cybercafe.model.NewArticleDetailReply;
import fenterio.cybercafe.model.TopicObject;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.LogUtils;

public class CircleArticleDetailReplyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_head;

    private RecyclerView rv_comment;
    private RecycleNewArticleCommentReplyAdapter adapter;
    /**
     * Most recently received reply page; its pages data gates further paging, and the author click
     * reads its author id.
     */
    private NewArticleDetailReply reply;
    private String message;

    private ImageView img_head;
    private ImageView img_v;
    private ImageView img_new_sex;
    private ImageView img_level;
    private CircleCommentResult commentResult;

    private TextView tv_nickname;
    private TextView tv_create_time;
    private TextView tv_content;
    private TextView tv_comment_num;

    private RelativeLayout rl_author;

    private View headerView;

    private TopicEditText et_comment;
    private TextView tv_post_comment;

    /**
     * Always true here; it is only forwarded to the comFunction server helpers.
     */
    private boolean checkHeader = true;

    /**
     * Non-null while a fetch is running; callers check for null before starting another, and
     * onPostExecute sets it back to null, so at most one fetch of each kind runs at a time.
     */
    private GetCommentTask iGetCommentTask;
    private CustomProgressDialog pd;

    /**
     * Backing list handed to the adapter's constructor, so every add, remove or clear here must be
     * followed by notifyDataSetChanged to show on screen.
     */
    private List<NewArticleDetailReply.CommentListBean> items = new ArrayList<>();
    /**
     * 1-based page index sent to the server; it is only raised by the scroll listener, just before
     * a next-page request.
     */
    private int pageNumber = 1;
    private int pageSize = 15;
    /**
     * True while a next-page request is pending, so its results are appended rather than replacing
     * the list; each load callback resets it to false.
     */
    private boolean isLoad;
    /**
     * Adapter position of the last visible row, refreshed in onScrolled and compared with the item
     * count when scrolling stops.
     */
    private int lastVisibleItem = 0;

    /**
     * Like iGetCommentTask, these guard against a second post or delete starting while one is
     * still running.
     */
    private PostPostTask iPostPostTask;

    private PostDelTask iPostDelTask;
    private CommonResult commonResult;

    private BaseDialog delDialog;
    /**
     * Index into items chosen by the delete click; both delete routes read it after the server
     * answers, so it must still point to the same row then.
     */
    private int delPosition = 0;
    private String commentId;

    /**
     * Set only on the isInfo route, from the extras, before childComments first runs.
     */
    private String infoId;
    private String parentId;
    /**
     * Running reply count shown in the header. A fresh load sets it from the server's total size,
     * and a local add or delete moves it by one.
     */
    private int commentNum = 0;
    private String replyUserId;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_article_detail_reply;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Must run first: initView builds the RecyclerView, which inflates the header that holds
        // the text and image views filled below.
        initView();
        // Header content comes only from intent extras, so it shows before any reply page has
        // arrived.
        tv_create_time.setText(comFunction.circleTheDay(getIntent().getStringExtra("createTime")));
        tv_content.setText(comFunction.decodeUnicode(getIntent().getStringExtra("content")));
        tv_nickname.setText(getIntent().getStringExtra("nickName"));
        // The verification badge shows only when the extra is exactly 1; a missing extra defaults
        // to 0 and hides it.
        if(getIntent().getIntExtra("certification",0) == 1){
            img_v.setVisibility(View.VISIBLE);
        }else{
            img_v.setVisibility(View.GONE);
        }
        // The headUrl extra is joined to a fixed image host prefix, with an image-quality
        // processing query added, and loaded as a bitmap.
        Glide.with(this).load("http://cafe-images.example/"+getIntent().getStringExtra("headUrl")+"?x-oss-process=image/quality,Q_25").asBitmap().into(img_head);
        Glide.with(this).load(Icon.getLevelIcon(getIntent().getIntExtra("level",1))).into(img_level);
        Glide.with(this).load(Icon.getNewSexIcon(getIntent().getStringExtra("sex"))).into(img_new_sex);
        // The isInfo extra picks the route for the first page and for every later request in this
        // screen.
        if(getIntent().getBooleanExtra("isInfo",false)){
            infoId = getIntent().getStringExtra("infoId");
            parentId = getIntent().getStringExtra("parentId");
            childComments();
        }else {
            // With the null guard, a second initData call cannot start another first-page fetch
            // while one is still running.
            if (iGetCommentTask == null) {
                iGetCommentTask = new GetCommentTask();
                iGetCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView(){
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("评论详情");
        rv_comment = (RecyclerView) findViewById(R.id.rv_comment);
        rv_comment.setFocusable(false);
        et_comment = (TopicEditText) findViewById(R.id.et_comment);
        tv_post_comment = (TextView) findViewById(R.id.tv_post_comment);
        tv_post_comment.setOnClickListener(this);
        // recyclerView must come before anything that reads the header views, because the header
        // is inflated inside it.
        recyclerView();
        initDialog();
    }

    /**
     * 设置RecyclerView
     */
    private void recyclerView(){
        // The adapter gets the same list instance the activity later changes, not a copy made
        // here.
        adapter = new RecycleNewArticleCommentReplyAdapter(this,items);
        adapter.setOnItemClickListener(new RecycleNewArticleCommentReplyAdapter.OnItemClickListener() {
            @Override
            public void setContentClick(View view, int position) {
                // Before a new mention is added, any existing one is cleared along with the text,
                // so the field holds at most one mention. Picking a second reply replaces the
                // first target.
                et_comment.requestFocus();
                if(et_comment.getTopicList().size()>0){
                    et_comment.setText("");
                    et_comment.cleanTopic();
                }
                et_comment.setInputVisibility(true);
                // The mention carries the reply author's id and nickname; the post methods later
                // read it back as the first topic for replyUser and for content encoding.
                et_comment.insertTopic(new TopicObject(items.get(position).getChildAuthorId(),"@",items.get(position).getChildNickname()," "));
            }

            @Override
            public void setInfoClick(View view, String partyId) {
                startActivity(new Intent(CircleArticleDetailReplyActivity.this, HomepageActivity.class)
                        .putExtra("personId",partyId));
            }

            @Override
            public void setDeleteClick(View view, int position) {
                // Position and comment id are stored before the dialog opens, because the confirm
                // handler runs later and reads only these fields.
                delPosition = position;
                commentId = items.get(position).getChildId();
                delDialog.show();
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_comment.setLayoutManager(layoutManager);
        rv_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //判断是否滚动到底部
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops on the last adapter row and the last page
                // has not been reached. Example: with totalPages 3 and pageNumber 2 it fetches
                // page 3; at pageNumber 3 nothing happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && reply!=null&&reply.getPages()!=null&&pageNumber<reply.getPages().getTotalPages()) {
                    // On the isInfo route there is no in-flight guard, so only the scroll-state
                    // condition limits repeat requests.
                    if(getIntent().getBooleanExtra("isInfo",false)){
                        isLoad = true;
                        pageNumber++;
                        childComments();
                    }else if (iGetCommentTask == null) {
                        isLoad = true;
                        pageNumber++;
                        iGetCommentTask = new GetCommentTask();
                        iGetCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept up to date on each scroll step, so onScrollStateChanged can compare it with
                // the item count when scrolling goes idle.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        // The header has to be inflated before it is added to the adapter, and before setAdapter,
        // so it is present from the first layout.
        initHeaderView();
        adapter.addHeaderView(headerView);
        rv_comment.setAdapter(adapter);
        // Zero add and remove durations make rows appear and disappear at once, with no animation
        // after each list change.
        rv_comment.getItemAnimator().setAddDuration(0);
        rv_comment.getItemAnimator().setRemoveDuration(0);
    }

    /**
     *初始化HeaderView
     */
    private void initHeaderView() {
        // The header is inflated only once; repeat calls reuse the existing view and its bound
        // fields.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.circle_article_detail_reply_header, rv_comment, false);
            tv_nickname = (TextView) headerView.findViewById(R.id.tv_nickname);
            tv_create_time = (TextView) headerView.findViewById(R.id.tv_create_time);
            tv_content = (TextView) headerView.findViewById(R.id.tv_content);
            tv_comment_num = (TextView) headerView.findViewById(R.id.tv_comment_num);
            img_v = (ImageView) headerView.findViewById(R.id.img_v);
            rl_author = (RelativeLayout)headerView.findViewById(R.id.rl_author);
            rl_author.setOnClickListener(this);
            img_head = (ImageView) headerView.findViewById(R.id.img_head);
            img_new_sex = (ImageView) headerView.findViewById(R.id.img_new_sex);
            img_level = (ImageView) headerView.findViewById(R.id.img_level);
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog(){
        // Builds the delete-confirmation dialog once; setDeleteClick only shows it.
        delDialog = new BaseDialog(this, R.style.iDialog);
        delDialog.setContentView(R.layout.dingzuo_dialog);
        TextView tv_content = (TextView) delDialog.findViewById(R.id.tv_top);
        tv_content.setText("确定删除?");
        LinearLayout ll_ok = (LinearLayout) delDialog.findViewById(R.id.ll_ok);
        LinearLayout ll_cancel = (LinearLayout) delDialog.findViewById(R.id.ll_cancel);
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
                // The dialog closes first, then the delete follows the same isInfo route choice as
                // loading.
                if(getIntent().getBooleanExtra("isInfo",false)){
                    deleteComment();
                }else{
                    // A delete already in flight makes the confirm tap a no-op rather than queuing
                    // a second request.
                    if (iPostDelTask == null) {
                        iPostDelTask = new PostDelTask();
                        iPostDelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
            }
        });
        // The progress dialog cannot be dismissed by back or by touch, so only the AsyncTask
        // callbacks close it.
        pd = CustomProgressDialog.createDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
    }

    /**
     * Sends infoId, commentId and parentId, together with the inherited partyId, as a converted
     * request body. The list is changed only inside onSuccess, so a failed call leaves items and
     * the counter as they were.
     */
    private void deleteComment(){
        Map<String,String> map = new HashMap<>();
        map.put("partyId",partyId);
        map.put("infoId",infoId);
        map.put("commentId",commentId);
        map.put("parentId",parentId);
        LogUtils.i(infoId+"!!"+commentId+"!!"+parentId);
        addDisposable(apiStores().deleteComment(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                NewArticleDetail.CommentsBean.ChildCommentsBean bean = null;
                // When one of the first two rows is deleted and a third exists, items.get(2) will
                // slide into the first two slots, so it goes with the event. Example: with 5 items
                // and delPosition 1, index 2 is sent and becomes index 1 after removal.
                if(delPosition<2&&items.size()>2){
                    NewArticleDetailReply.CommentListBean bean1 = items.get(2);
                    bean = new NewArticleDetail.CommentsBean.ChildCommentsBean(bean1.getChildAuthorId(),bean1.getChildNickname(),bean1.getChildContent(),getIntent().getStringExtra("parentId"));
                }
                // The deleted id is read from items before the remove below; swapping the order
                // would send the id of the next row.
                EventBus.getDefault().post(new EventCommentMessage(getIntent().getStringExtra("parentId"),items.get(delPosition).getChildId(), "delete",true,bean));
                comFunction.toastMsg("删除成功",CircleArticleDetailReplyActivity.this);
                // The count and label change locally instead of through a reload, so they stay in
                // step only as long as the delete really removed one reply.
                commentNum--;
                tv_comment_num.setText("评论("+commentNum+")");
                items.remove(delPosition);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_author:
                // Uses the author id from the latest loaded reply page, not from an intent extra.
                startActivity(new Intent(CircleArticleDetailReplyActivity.this, HomepageActivity.class)
                        .putExtra("personId",reply.getAuthorId()));
                break;
            case R.id.tv_post_comment:
                // A text that trims to empty is rejected before any request is built.
                if(et_comment.getText().toString().trim().equals("")){
                    comFunction.toastMsg("写点什么吧~",this);
                }else{
                    // Rejects a text holding only the mention. Example: a topic whose content is 3
                    // characters and a trimmed text of 4 characters counts as nothing written.
                    if(et_comment.getTopicList().size()>0&&et_comment.getText().toString().trim().length()==(et_comment.getTopicList().get(0).getContent().length()+1)){
                        comFunction.toastMsg("说些什么吧~",this);
                    }else {
                        // Adding a reply follows the same isInfo route choice as loading and
                        // deleting.
                        if(getIntent().getBooleanExtra("isInfo",false)){
                            postAddComment();
                        }else {
                            if (iPostPostTask == null) {
                                iPostPostTask = new PostPostTask();
                                iPostPostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queries one page of child comments for parentId with the current pageNumber and pageSize.
     * The callback replaces or appends items depending on isLoad.
     */
    private void childComments(){
        addDisposable(apiStores().childComments(partyId,parentId,pageNumber,pageSize), new ApiCallback<NewArticleDetailReply>() {
                @Override
            public void onSuccess(NewArticleDetailReply model) {
                reply = model;
                // A fresh load clears the list and takes the total size as the counter. A
                // next-page load keeps the existing rows and the counter.
                if (!isLoad) {
                    items.clear();
                    if(reply.getPages()!=null) {
                        commentNum = reply.getPages().getTotalSize();
                        tv_comment_num.setText("评论("+commentNum+")");
                    }
                }
                // The page's comments are appended in server order after any rows already loaded.
                items.addAll(reply.getCommentList());
                isLoad = false;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 发布评论
     */
    private void postAddComment(){
        // Builds the request from the extras and the typed text. The text is turned into the
        // encoded form the list shows, and the new reply is added locally without a reload.
        Map<String,String> map = new HashMap<>();
        map.put("partyId",partyId);
        map.put("infoId",infoId);
        map.put("parentId",getIntent().getStringExtra("parentId"));
        String content = et_comment.getText().toString().trim();
        if(et_comment.getTopicList().size()>0){
            TopicObject topic = et_comment.getTopicList().get(0);
            // When the full mention text (prefix, content, suffix) is present, it is cut out. The
            // content becomes "$$", the mention content, "$$", the mentioned party id, "$$", then
            // the remaining text after string2Unicode.
            if(content.contains(topic.getPreRule()+topic.getContent()+topic.getSufRule())){
                content = content.replace(topic.getPreRule()+topic.getContent()+topic.getSufRule(),"");
                content = "$$"+topic.getContent()+"$$"+topic.getPartyId()+"$$"+comFunction.string2Unicode(content);
            }
        }else{
            // Without a mention, the whole trimmed text goes through string2Unicode.
            content = comFunction.string2Unicode(content);
        }
        map.put("content",content);

         // The reply goes to the mentioned user when there is one, otherwise to the authorId
         // extra.
         if(et_comment.getTopicList().size()>0){
            map.put("replyUser",et_comment.getTopicList().get(0).getPartyId());
         }else{
            map.put("replyUser",getIntent().getStringExtra("authorId"));
         }
        // The mention and input state are reset right after the request data is read, before the
        // server answers, so a failed post does not keep them.
        et_comment.cleanTopic();
        et_comment.setInputVisibility(false);
        LogUtils.i(map.toString());
        // content is reassigned above, so it is not effectively final; this copy lets the
        // anonymous callback capture it.
        String finalContent = content;
        addDisposable(apiStores().postInfoComment(ConvertUtils.ApiBody(map)), new ApiCallback<CircleCommentResult>() {
            @Override
            public void onSuccess(CircleCommentResult model) {
                commentResult = model;
                if(commentResult.getExp()>0){
                    comFunction.toastMsg("评论成功,获得经验"+commentResult.getExp()+"点",CircleArticleDetailReplyActivity.this);
                }else{
                    comFunction.toastMsg("评论成功",CircleArticleDetailReplyActivity.this);
                }
                // The event carries the encoded content exactly as sent and the nickname from the
                // server, so listeners can show the new child comment without fetching.
                EventBus.getDefault().post(new EventCommentMessage(getIntent().getStringExtra("parentId"),commentResult.getCommentId(), "comment",true,
                        new NewArticleDetail.CommentsBean.ChildCommentsBean(partyId, commentResult.getAuthorNickName(), finalContent,getIntent().getStringExtra("parentId"))));
                commentNum++;
                tv_comment_num.setText("评论("+commentNum+")");
                // The new reply goes in at index 0, so it sits at the top of the loaded list;
                // certification and sex come from the inherited spUtils store.
                items.add(0,new NewArticleDetailReply.CommentListBean(spUtils.getInt("certification"),partyId,
                        finalContent, commentResult.getAuthorHeadPhotoUrl(),commentResult.getCommentId(),commentResult.getAuthorNickName(), commentResult.getCreateTime(),  spUtils.getString("my_sex")));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The non-isInfo post route. onPreExecute reads the UI on the main thread and builds the JSON;
     * doInBackground only calls the server and parses. Unlike the delete and load tasks, it shows
     * no progress dialog.
     */
    class PostPostTask extends AsyncTask<String, Void, String> {
        Gson gson = new Gson();
        int code = 200;
        String errorString;
        String act;
        JSONObject js_input;
        String content;

        @Override
        protected void onPreExecute() {
            // Same encoding and replyUser rules as postAddComment, but with articleId in place of
            // infoId.
            js_input = new JSONObject();
            act = "/sociality/addComment";
            try {
                js_input.put("partyId", partyId);
                js_input.put("articleId", getIntent().getStringExtra("articleId"));
                js_input.put("parentId", getIntent().getStringExtra("parentId"));
                content = et_comment.getText().toString().trim();
                if(et_comment.getTopicList().size()>0){
                    TopicObject topic = et_comment.getTopicList().get(0);
                    if(content.contains(topic.getPreRule()+topic.getContent()+topic.getSufRule())){
                        content = content.replace(topic.getPreRule()+topic.getContent()+topic.getSufRule(),"");
                        content = "$$"+topic.getContent()+"$$"+topic.getPartyId()+"$$"+comFunction.string2Unicode(content);
                    }
                }else{
                    content = comFunction.string2Unicode(content);
                }
                js_input.put("content",content);
                if(et_comment.getTopicList().size()>0){
                    js_input.put("replyUser",et_comment.getTopicList().get(0).getPartyId());
                }else{
                    js_input.put("replyUser",getIntent().getStringExtra("authorId"));
                }
                et_comment.cleanTopic();
                et_comment.setInputVisibility(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // res[0] holds a status marker and res[1] the body or an error text; the branches
            // below read only "200", "500" and "net_error".
            String[] res = comFunction.getDataFromServer_P(CircleArticleDetailReplyActivity.this, act, js_input,checkHeader,userLoginId,accessToken);
            // An HTTP-level success can still fail at the app level. A body code other than 200
            // becomes errorString, with a fixed fallback when the body has no message.
            if (res[0] != null && "200".equals(res[0])) {
                commentResult = gson.fromJson(res[1], CircleCommentResult.class);

                if (commentResult.getCode() != 200) {
                    message = commentResult.getMessage();
                    code = commentResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if("500".equals(res[0])||"net_error".equals(res[0])){
                // For these two markers res[1] itself is used as the text the user sees.
                errorString = res[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before anything else so that a retry below, or a later tap, can start a new
            // task.
            iPostPostTask = null;
            if(errorString==null){
                // With no error and no parsed result, for example a status marker not checked
                // above, the same post is started again.
                if(commentResult==null){
                    iPostPostTask = new PostPostTask();
                    iPostPostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    if(commentResult.getExp()>0){
                        comFunction.toastMsg("评论成功,获得经验"+commentResult.getExp()+"点",CircleArticleDetailReplyActivity.this);
                    }else{
                        comFunction.toastMsg("评论成功",CircleArticleDetailReplyActivity.this);
                    }
                    EventBus.getDefault().post(new EventCommentMessage(getIntent().getStringExtra("parentId"),commentResult.getCommentId(),"comment", true,
                            new NewArticleDetail.CommentsBean.ChildCommentsBean(partyId, commentResult.getAuthorNickName(), content,getIntent().getStringExtra("parentId"))));
                    commentNum++;
                    tv_comment_num.setText("评论("+commentNum+")");
                    // This route appends the new reply at the end of items.
                    items.add(new NewArticleDetailReply.CommentListBean(spUtils.getInt("certification"),partyId, content, commentResult.getAuthorHeadPhotoUrl(),commentResult.getCommentId(),commentResult.getAuthorNickName(),commentResult.getCreateTime(), spUtils.getString("my_sex")));
                    adapter.notifyDataSetChanged();
                }
            }else{
                comFunction.toastMsg(errorString,CircleArticleDetailReplyActivity.this);
                if(code == 401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    /**
     * The non-isInfo delete route: it sends the ids held in commentId and delPosition and updates
     * the list as deleteComment does, with a progress dialog shown for the whole request.
     */
    class PostDelTask extends AsyncTask<String, Void, String> {
        Gson gson = new Gson();
        int code = 200;
        String errorString;
        String act;
        JSONObject js_input;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            // Paired with pd.dismiss in onPostExecute, which runs on the success, error and retry
            // paths alike.
            pd.show();
            act = "/sociality/deleteComment";
            try {
                js_input.put("partyId", partyId);
                js_input.put("articleId", getIntent().getStringExtra("articleId"));
                js_input.put("commentId", commentId);
                js_input.put("parentId", getIntent().getStringExtra("parentId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String[] res = comFunction.getDataFromServer_P(CircleArticleDetailReplyActivity.this, act, js_input,checkHeader,userLoginId,accessToken);
            if (res[0] != null && "200".equals(res[0])) {
                commonResult = gson.fromJson(res[1], CommonResult.class);

                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if("500".equals(res[0])||"net_error".equals(res[0])){
                errorString = res[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Reset before the retry check, so the retry can take the slot.
            iPostDelTask = null;
            pd.dismiss();
            if(errorString==null){
                if(commonResult==null){
                    iPostDelTask = new PostDelTask();
                    iPostDelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    NewArticleDetail.CommentsBean.ChildCommentsBean bean = null;
                    // Same rule as deleteComment: index 2 is captured before removal because it
                    // becomes visible in the first two positions afterwards.
                    if(delPosition<2&&items.size()>2){
                        NewArticleDetailReply.CommentListBean bean1 = items.get(2);
                        bean = new NewArticleDetail.CommentsBean.ChildCommentsBean(bean1.getChildAuthorId(),bean1.getChildNickname(),bean1.getChildContent(),getIntent().getStringExtra("parentId"));
                    }
                    EventBus.getDefault().post(new EventCommentMessage(getIntent().getStringExtra("parentId"),items.get(delPosition).getChildId(), "delete",true,bean));
                    comFunction.toastMsg("删除成功",CircleArticleDetailReplyActivity.this);
                    commentNum--;
                    tv_comment_num.setText("评论("+commentNum+")");
                    items.remove(delPosition);
                    adapter.notifyDataSetChanged();
                }
            }else{
                comFunction.toastMsg(errorString,CircleArticleDetailReplyActivity.this);
                if(code == 401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    /***************************评论*******************************/
    class GetCommentTask extends AsyncTask<String, Void, String> {
        /**
         * The first-page and next-page loader for the non-isInfo route. The query map is built in
         * onPreExecute from the current pageNumber and pageSize, so each run takes a snapshot of
         * those values.
         */
        Map params = new HashMap<>();
        Gson gson = new Gson();
        int code = 200;
        String errorString;
        String act;

        @Override
        protected void onPreExecute() {
            // The progress dialog covers both first loads and next-page loads.
            act = "/sociality/queryChildComments";
            pd.show();
            params.put("partyId", partyId);
            params.put("parentId", getIntent().getStringExtra("parentId"));
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
        }

        @Override
        protected String doInBackground(String... params) {
            LogUtils.i(getIntent().getStringExtra("parentId"));
            // this.params is needed because the varargs parameter of doInBackground, also named
            // params, hides the field.
            String[] res = comFunction.getAllFromServer_G(CircleArticleDetailReplyActivity.this, this.params, act,checkHeader,userLoginId,accessToken);
            if (res[0] != null && "200".equals(res[0])) {
                reply = gson.fromJson(res[1], NewArticleDetailReply.class);

                if (reply.getCode() != 200) {
                    message = reply.getMessage();
                    code = reply.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(res[0])||"net_error".equals(res[0])) {
                errorString = res[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Clearing the guard here lets the scroll listener request the next page once this one
            // finishes.
            iGetCommentTask = null;
            pd.dismiss();
            if(errorString==null){
                // reply is an activity field, so after earlier pages it keeps the last parsed
                // response; the retry fires only while no response has ever been stored.
                if(reply==null){
                    iGetCommentTask = new GetCommentTask();
                    iGetCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    // As in childComments: a fresh load replaces rows and the counter, while a
                    // next-page load only appends.
                    if (!isLoad) {
                        items.clear();
                        if(reply.getPages()!=null) {
                            commentNum = reply.getPages().getTotalSize();
                            tv_comment_num.setText("评论("+commentNum+")");
                        }
                    }
                    items.addAll(reply.getCommentList());
                    isLoad = false;
                    adapter.notifyDataSetChanged();
                }
            }else{
                comFunction.toastMsg(errorString,CircleArticleDetailReplyActivity.this);
                // The logout event fires only for a 401 carried in the response body's code,
                // because code changes only in that branch.
                if(code == 401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

}
