/*
 * Shows one match: a header image, the match page in a WebView, a paged comment list, and buttons
 * to join a team, follow, share and comment. initData first fills the views from intent extras. It
 * then asks the server for page 1, and that first response overwrites the match fields and
 * attaches the click listeners. Scrolling to the bottom fetches later pages and appends them.
 * Three AsyncTasks delete a comment, toggle following and post a comment. Each is started only
 * while its task field is null, and each clears that field when it finishes. All three share the
 * progress dialog pd and the result fields.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.RecycleNewArticleCommentAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.interfacetool.DoubleClickListener;
import fenterio.cybercafe.interfacetool.MyScrollView;
import fenterio.cybercafe.interfacetool.ReplyDialog;
import fenterio.cybercafe.interfacetool.TopicEditText;
import fenterio.cybercafe.model.CircleCommentResult;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.MatchDetail;
import fenterio.cybercafe.model.NewArticleDetail;
import fenterio.cybercafe.model.TopicObject;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.LogUtils;

/**
 * 赛事详情
 */
public class MatchDetailActivity extends BaseActivity implements View.OnClickListener, MyScrollView.ScrollViewListener{

    private LinearLayout ll_back,ll_right,ll_concern,ll_comment,ll_activity_head,ll_all_teams,ll_comment_num;
    private Button btn_join;
    private TextView tv_head,tv_team_dialog_select,tv_team_dialog_create,tv_team_dialog_cancel,tv_comment_num,tv_bottom_comment_num,tv_bottom_team_num;
    private ImageView img_right,img_match,img_concern;
    private WebView wv_match;
    private MyScrollView sv_match;
    private RecyclerView rv_comment;
    private TopicEditText et_comment;
    /**
     * Seeded from the intent extras in initData, then replaced by the server values when the first
     * page arrives; btn_join and onEvent read haveTeam and teamId as "0"/"1" strings and an id.
     */
    private String content,matchName,imgUrl,haveTeam,matchId,matchStatus,teamId;
    private BaseDialog createDialog,delDialog;
    private ReplyDialog replyDialog;
    private RecycleNewArticleCommentAdapter adapter;
    /**
     * delPosition is set by the delete click and read by PostDelTask; imgHeight is measured once
     * after layout and is the scroll range over which the header fades in.
     */
    private int delPosition,imgHeight;
    private String delCommentId,message;
    private PostCommentTask iPostCommentTask;
    private PostDelTask iPostDelTask;
    private PostConcernTask iPostConcernTask;
    private CommonResult commonResult;
    private CircleCommentResult commentResult;
    private MatchDetail matchDetail;
    private CustomProgressDialog pd;
    private GestureDetector doubleClickDetector;
    /**
     * pageNumber starts at 1 and only grows, one step per bottom-scroll load, up to the server's
     * totalPages.
     */
    private int pageSize = 20, pageNumber = 1;
    /**
     * isLoad true marks the pending request as a later page, so its response is appended instead
     * of replacing the match fields and list.
     */
    private boolean isLoad = false, isLoadLocalData = true;
    /**
     * The same list object is handed to the adapter, so every change to it is followed by a notify
     * call on the adapter.
     */
    private List<NewArticleDetail.CommentsBean> items = new ArrayList<>();
    /**
     * concernType holds the endpoint the next follow click will call. It starts at concern, as the
     * layout starts with the unfollowed icon, and flips between concern and disconcern after each
     * successful request.
     */
    private String concernType = "/match/concern", concern= "/match/concern", disconcern = "/match/cancelConcern";
    /**
     * Passed to every getDataFromServer_P call made by the three tasks.
     */
    private boolean checkHeader = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.match_detail;
    }

    @Override
    protected void initData() {
        // Defaults to true when the caller did not say, so the extras are shown before the server
        // answers.
        isLoadLocalData = getIntent().getBooleanExtra("loadLocalData" , true);
        haveTeam = getIntent().getStringExtra("match_haveTeam");//判断是否有战队
        content = getIntent().getStringExtra("match_url");
        imgUrl = getIntent().getStringExtra("match_imgUrl");
        matchName = getIntent().getStringExtra("match_name");
        matchId = getIntent().getStringExtra("match_id");
        teamId = getIntent().getStringExtra("team_id");
        matchStatus = getIntent().getStringExtra("match_status");
        // initView must run first, because initDialog, recyclerView, initScrollViewListener and
        // initLocalData all use the views it finds. recyclerView's scroll listener also uses
        // sv_match.
        initView();
        initDialog();
        recyclerView();
        initScrollViewListener();
        // initLocalData calls equals on matchStatus and haveTeam, so a caller leaving
        // loadLocalData true must supply match_status and match_haveTeam.
        if(isLoadLocalData){
            initLocalData();
        }
        getQueryMatchDetail2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMatchMessage message) {
        // Events with isEnable false change nothing. Quitting switches btn_join to the join path,
        // and creating stores the new team id so the next tap opens that team.
        switch (message.getType()){
            case "quit":
                if(message.isEnable()){
                    haveTeam = "0";
                    btn_join.setText(getString(R.string.match_detail_btn_click_to_join));//退出战队后可重新加入
                }
                break;
            case "create":
                if(message.isEnable()){
                    haveTeam = "1";
                    teamId = message.getId();
                    btn_join.setText(getString(R.string.tv_my_team));//如果有战队的话
                }
                break;
        }
    }

    /**
     * 初始化
     */
    void initView(){
        ll_activity_head = (LinearLayout)findViewById(R.id.ll_activity_head);
        // The header starts without a background; onScrollChanged paints it in as the page
        // scrolls.
        ll_activity_head.setBackground(null);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_right = (LinearLayout)findViewById(R.id.ll_right);
        ll_all_teams = (LinearLayout)findViewById(R.id.ll_all_teams);
        ll_concern = (LinearLayout)findViewById(R.id.ll_concern);
        ll_comment = (LinearLayout)findViewById(R.id.ll_comment);
        tv_head = (TextView)findViewById(R.id.tv_head);
        tv_head.setAlpha(0.0f);
        // A double tap on the title scrolls the page back to the top.
        DoubleClickListener doubleClickListener = new DoubleClickListener() {
            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                sv_match.smoothScrollTo(0,0);
                return true;
            }
        };
        doubleClickDetector = new GestureDetector(this, doubleClickListener);
        doubleClickDetector.setOnDoubleTapListener(doubleClickListener);
        tv_head.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                doubleClickDetector.onTouchEvent(event);
                // Returning true consumes every touch on the title, so the detector sees the whole
                // gesture.
                return true;
            }
        });
        img_right = (ImageView)findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.shape));
        img_match = (ImageView)findViewById(R.id.img_match);
        img_concern = (ImageView)findViewById(R.id.img_concern);
        btn_join = (Button)findViewById(R.id.btn_join);
        wv_match = (WebView)findViewById(R.id.wv_match);
        wv_match.getSettings().setDefaultFontSize(16);
        wv_match.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = wv_match.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https match page load http resources; the setting exists only from Lollipop
            // on.
            wv_match.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv_match.getSettings().setLoadWithOverviewMode(true);
        wv_match.setWebChromeClient(new WebChromeClient());
        sv_match = (MyScrollView)findViewById(R.id.sv_match);
        rv_comment = (RecyclerView)findViewById(R.id.rv_comment);
        rv_comment.getItemAnimator().setAddDuration(0);     //关闭插入动画
        rv_comment.getItemAnimator().setRemoveDuration(0);  //关闭删除动画
        rv_comment.getItemAnimator().setChangeDuration(0);  //关闭更新动画
        ll_comment_num = (LinearLayout)findViewById(R.id.ll_comment_num);
        tv_comment_num = (TextView)findViewById(R.id.tv_comment_num);
        tv_bottom_comment_num = (TextView)findViewById(R.id.tv_bottom_comment_num);
        tv_bottom_team_num = (TextView)findViewById(R.id.tv_bottom_team_num);
    }

    /**
     * 设置点击事件
     */
    private void initListener() {
        ll_right.setOnClickListener(this);
        ll_all_teams.setOnClickListener(this);
        ll_concern.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        btn_join.setOnClickListener(this);
    }

    /**
     * 初始化控件的信息
     */
    private void initLocalData() {
        tv_head.setText(matchName);
        // Status "1" and "2" grey out and disable the button. Any other status leaves the button
        // as the layout or an earlier call set it.
        if (matchStatus.equals("1")) {
            btn_join.setText(getString(R.string.match_detail_join_finish));//如果该赛事报名结束
            btn_join.setEnabled(false);
            btn_join.setBackgroundColor(ContextCompat.getColor(this,R.color.gray));
        } else if (matchStatus.equals("2")) {
            btn_join.setText(getString(R.string.match_detail_match_finish));//如果该赛事已结束的话
            btn_join.setEnabled(false);
            btn_join.setBackgroundColor(ContextCompat.getColor(this,R.color.gray));
        }
        // Having a team re-enables the button even for status "1" or "2". For example, status "2"
        // with haveTeam "1" gives an enabled "my team" button on the grey background.
        if (haveTeam.equals("1")) {
            btn_join.setEnabled(true);
            btn_join.setTextColor(ContextCompat.getColor(this,R.color.white));
            btn_join.setText(getString(R.string.tv_my_team));//如果有战队的话
        }
        // Server image paths are relative and are prefixed with comFunction.taskImgUrl; share uses
        // the same full URL.
        Glide.with(this).load(comFunction.taskImgUrl+imgUrl).into(img_match);
        wv_match.loadUrl(content);
    }

    /**
     * RecyclerView
     */
    void recyclerView(){
        // The adapter shares items, which getQueryMatchDetail2 and the tasks change in place.
        adapter = new RecycleNewArticleCommentAdapter(this, items,true,false, false);
        adapter.setOnItemClickListener(new RecycleNewArticleCommentAdapter.OnItemClickListener() {
            @Override
            public void setContentClick(View v,int position) {
                // Clears any earlier mention, so the text holds at most one; PostCommentTask only
                // reads the first mention.
                if (et_comment.getTopicList().size() > 0) {
                    et_comment.cleanTopic();
                }
                et_comment.insertTopic(new TopicObject(items.get(position).getAuthorId(), "@", items.get(position).getAuthorNickname(), " "));
                // Puts the cursor after the inserted mention so typing continues the reply.
                et_comment.setSelection(et_comment.getText().length());
                replyDialog.show(false);
            }
            @Override
            public void setInfoClick(View v,String personId) {//跳转到用户的个人主页
                startActivity(new Intent(MatchDetailActivity.this, CircleHomepageActivity.class).putExtra("personId", personId));
            }
            @Override
            public void setDeleteClick(View v,int position) {//删除
                // Stores the row and its id so PostDelTask, started from delDialog, knows what to
                // delete and which row to remove.
                delPosition = position;
                delCommentId = items.get(position).getId();
                delDialog.show();
            }
            @Override
            public void setChildCommentClick(View v,int position) {}
        });
        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        rv_comment.setAdapter(adapter);
        //当我们滑到底部时自动加载
        sv_match.setScrollToBottomListener(new MyScrollView.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                if (isBottom) {
                    // The null check skips loads before the first response. With totalPages 3,
                    // bottom events load pages 2 and 3, and after that pageNumber 3 stops further
                    // loads.
                    if (matchDetail != null && pageNumber < matchDetail.getPages().getTotalPages()) {
                        pageNumber++;
                        // Makes the coming response append to items instead of resetting the match
                        // state.
                        isLoad = true;
                        getQueryMatchDetail2();
                    }
                }
            }
        });
    }

    /**
     * 添加弹出框
     */
    void initDialog(){
        createDialog = new BaseDialog(this, R.style.iDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.match_detail_dialog, null);
        tv_team_dialog_select = (TextView)view.findViewById(R.id.tv_team_dialog_select);
        tv_team_dialog_create = (TextView)view.findViewById(R.id.tv_team_dialog_create);
        tv_team_dialog_cancel = (TextView)view.findViewById(R.id.tv_team_dialog_cancel);
        tv_team_dialog_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("match_id",matchId);
                // Opens the list of teams for this match so the user can join one.
                startActivity(MatchTeamSelectActivity.class,bundle);
            }
        });
        tv_team_dialog_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("match_id",matchId);
                // createDialog only opens from btn_join, whose listener is attached after the
                // first response, so matchDetail is set by the time this runs.
                bundle.putSerializable("match_member_num",matchDetail.getMatch());
                startActivity(MatchTeamCreateOneActivity.class,bundle);
            }
        });
        tv_team_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog.dismiss();
            }
        });
        createDialog.setContentView(view);
        Window dialogWindow = createDialog.getWindow();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        // The delete confirmation starts PostDelTask only when no delete is already running.
        delDialog = new CustomDialog(this, "您确定要删除吗", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                if (iPostDelTask == null) {
                    iPostDelTask = new PostDelTask();
                    iPostDelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
        });
        //回复评论
        replyDialog = new ReplyDialog(this);
        // The reply dialog's post button reports to onClick and is handled there under ll_post.
        replyDialog.setPostClickListener(this);
        et_comment = replyDialog.getEditText();
        et_comment.setSpanMustInFirst(true);
        pd = CustomProgressDialog.createDialog(this);
        // The progress dialog cannot be dismissed by the user; it stays up until a task's
        // onPostExecute dismisses it.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
    }

    /**
     * 监听scrollView的高度
     */
    void initScrollViewListener(){
        // Waits for the first layout, when the image has a real height.
        img_match.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself, so the height is read once and the scroll listener is attached
                // once.
                img_match.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                imgHeight = img_match.getHeight();
                // Attaching the scroll listener only now keeps onScrollChanged from using an
                // unmeasured imgHeight of 0.
                sv_match.setScrollViewListener(MatchDetailActivity.this);
            }
        });
    }

    /**
     * 根据滑动的距离来判断tvhead的透明度
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Fades the green header bar and the title in linearly over the height of the header
        // image.
        if(y<=0) {//距离顶部的高度小于等于0时，标题完全透明
            ll_activity_head.setBackgroundColor(Color.argb(0, 60, 176, 52));
            tv_head.setAlpha(0.0f);
        } else if(y>0&&y<=imgHeight) {
            // With imgHeight 400 and y 100, the bar alpha is (int)(100*255/400) = 63 and the title
            // alpha is 0.25. At y 400 both are fully opaque.
            ll_activity_head.setBackgroundColor(Color.argb((int) (y*255*1.0/imgHeight), 60, 176, 52));
            tv_head.setAlpha((float) (y*1.0/imgHeight));
        } else {
            ll_activity_head.setBackgroundColor(Color.argb(255, 60, 176, 52));
            tv_head.setAlpha(1);
        }
    }

    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            comFunction.toastMsg(getResources().getString(R.string.match_detail_share_success),MatchDetailActivity.this);
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Shows only the text after the last full-width colon, so for "a：b" the toast is "b".
            // A message made only of such colons splits to an empty array, and the else branch
            // then shows the full message.
            String[] str = throwable.getMessage().split("：");
            if(str.length>0){
                comFunction.toastMsg(str[str.length-1],MatchDetailActivity.this);
            }else{
                comFunction.toastMsg(throwable.getMessage(),MatchDetailActivity.this);
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    void share(){
        // Shares to WeChat chat and WeChat moments, with the match page URL as the link and the
        // match name as the title.
        SHARE_MEDIA[] shareMedia = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE};
        comFunction.openShare(this,content,matchName,umShareListener, shareMedia,comFunction.taskImgUrl+imgUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.ll_right://分享
                share();
                break;
            case R.id.ll_concern://关注赛事
                // Repeat taps are ignored while a follow request is running.
                if (iPostConcernTask == null) {
                    iPostConcernTask = new PostConcernTask();
                    iPostConcernTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
                break;
            case R.id.ll_comment://评论
                // The comment button toggles the reply dialog.
                if(replyDialog.isShowing()){
                    replyDialog.dismiss();
                }else {
                    if(items.size()>0) {
                        // post defers the check until after pending layout, so the WebView and
                        // header heights are current.
                        sv_match.post(new Runnable() {
                            @Override
                            public void run() {
                                // Scrolls to where the comment header meets the page's bottom, and
                                // only scrolls down. With a WebView top of 600, height 2000 and
                                // header 100, the target is 2500. From scrollY 300 it scrolls
                                // there; from 3000 it stays.
                                if (sv_match.getScrollY() < wv_match.getHeight() + wv_match.getTop() - ll_comment_num.getHeight()) {
                                    sv_match.smoothScrollTo(0, wv_match.getHeight() + wv_match.getTop() - ll_comment_num.getHeight());
                                }
                            }
                        });
                    }
                    replyDialog.show(false);
                }
                break;
            case R.id.ll_post://发表评论
                // Text that is blank after trimming is refused with a toast, and no request is
                // sent.
                if (replyDialog.getEditText().getText().toString().trim().length() == 0) {
                    comFunction.toastMsg("说点什么吧", this);
                } else {
                    // While a post is running, taps are ignored and the dialog stays open.
                    if (iPostCommentTask == null) {
                        replyDialog.dismiss();
                        iPostCommentTask = new PostCommentTask();
                        iPostCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }
                }
                break;
            case R.id.ll_all_teams://查看参赛战队
                startActivity(new Intent(this,MatchTeamSelectActivity.class).putExtra("match_id",matchId));
                break;
            case R.id.btn_join://加入战队
                // A member of a team opens that team's detail with teamId, which is filled from
                // the extras, the server or a create event.
                if(haveTeam.equals("1")){//有战队
                    Intent intent = new Intent(this,MatchTeamDetailActivity.class);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("team_id",teamId);
                    startActivity(intent);
                }else {
                    // Uses the matchStatus field refreshed from the server. Only "0" opens the
                    // join dialog.
                    if("0".equals(matchStatus)){
                        createDialog.show();
                    }else {
                        comFunction.toastMsg(getString(R.string.match_detail_join_not_in_time),this);
                    }
                }
                break;
        }
    }

    /**
     * 赛事详情
     */
    private void getQueryMatchDetail2(){
        LogUtils.i(partyId+"！！"+matchId+"！！"+userLoginId+"！！"+pageSize +"！！"+pageNumber);
        // Uses the current pageNumber. pageSize 20 means each response adds up to 20 comments.
        addSubscription(apiStores().getQueryMatchDetail2(partyId,matchId,pageSize,pageNumber), new ApiCallback<MatchDetail>() {
            @Override
            public void onSuccess(MatchDetail model) {
                matchDetail = model;
                LogUtils.i(model.getMatch().toString());
                // Only the first-page response resets the list and refreshes every match field.
                // initLocalData then reloads the image and page with the server values, and
                // initListener wires the buttons.
                if(!isLoad) {
                    items.clear();
                    LogUtils.i(matchDetail.getMatch().getHaveTeam() + "");
                    haveTeam = matchDetail.getMatch().getHaveTeam() + "";//判断是否有战队
                    content = matchDetail.getMatch().getUrl();
                    imgUrl = matchDetail.getMatch().getImageUrl();
                    matchName = matchDetail.getMatch().getTitle();
                    matchId = matchDetail.getMatch().getMatchId();
                    teamId = matchDetail.getMatch().getTeamId();
                    matchStatus = matchDetail.getMatch().getStatus();
                    initLocalData();
                    initListener();
                }
                // Cleared on every success, so the next request is treated as a first page unless
                // the bottom listener sets the flag again.
                isLoad = false;
                // Appends this page's comments after any already shown. Page 1 with 20 comments
                // followed by page 2 gives 40 rows.
                items.addAll(matchDetail.getCommentList());
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field nulled after the base teardown, and the null
        // check lets a repeat call skip it.
        super.onDestroy();
        if (wv_match != null) {
            wv_match.removeAllViews();
            wv_match.destroy();
            wv_match = null;
        }
    }

    /**
     * 删除评论
     */
    private class PostDelTask extends AsyncTask<String, Void, String> {
        String act;
        String errorString;
        JSONObject js_input;//提交数据
        Gson gson = new Gson();
        /**
         * Stays 200 unless the server body carries another code; a 401 code also posts
         * Error401Event.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            act = "/match/deleteMatchComment";
            // commonResult is an activity field also used by PostConcernTask, so it is cleared
            // before each request. A null value after the request then means no reply body was
            // parsed.
            commonResult = null;
            pd.show();
            try {
                js_input.put("partyId", partyId);
                js_input.put("commentId", delCommentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String[] result;
            // result[0] is the HTTP status as a string and result[1] is the body or an error text.
            result = comFunction.getDataFromServer_P(MatchDetailActivity.this,act, js_input, checkHeader,userLoginId,accessToken);
            if (result[0] != null) {
                if ("200".equals(result[0])) {
                    commonResult = gson.fromJson(result[1], CommonResult.class);
                    // An HTTP 200 can still fail: the body's code decides, and a missing message
                    // falls back to a generic error text.
                    if (commonResult.getCode() != 200) {//返回的Code不等于200表示请求失败
                        message = commonResult.getMessage();
                        code = commonResult.getCode();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                    errorString = result[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String user) {
            // Cleared before anything else, so the confirmation dialog can start a new delete
            // later.
            iPostDelTask = null;
            pd.dismiss();
            if (errorString == null) {
                // With no error and no parsed result, such as an unlisted status, the same request
                // is started again as a new task.
                if (commonResult == null) {
                    iPostDelTask = new PostDelTask();
                    iPostDelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }else {
                    comFunction.toastMsg("删除成功",MatchDetailActivity.this);
                    // Removes the row at the position captured when delete was tapped. Both count
                    // labels show the server total minus one.
                    items.remove(delPosition);
                    adapter.notifyItemRemoved(delPosition);
                    matchDetail.getPages().setTotalSize(matchDetail.getPages().getTotalSize() - 1);
                    tv_comment_num.setText("评论(" + matchDetail.getPages().getTotalSize() + ")");
                    tv_bottom_comment_num.setText("评论(" + matchDetail.getPages().getTotalSize() + ")");
                }
            } else {
                comFunction.toastMsg(errorString, MatchDetailActivity.this);
                if(code == 401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    /**
     * 关注/取消关注
     */
    private class PostConcernTask extends AsyncTask<String, Void, String> {
        String act;
        String errorString;
        JSONObject js_input;//提交数据
        Gson gson = new Gson();
        int code = 200;

        @Override
        protected void onPreExecute() {
            // Sends matchId to whichever endpoint concernType names when the task starts.
            js_input = new JSONObject();
            // The endpoint is read once here, so the switch in onPostExecute decides the next
            // request, not this one.
            act = concernType;
            commonResult = null;
            pd.show();
            try {
                js_input.put("partyId", partyId);
                js_input.put("matchId", matchId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String[] result;
            result = comFunction.getDataFromServer_P(MatchDetailActivity.this,act, js_input, checkHeader,userLoginId,accessToken);
            if (result[0] != null) {
                if ("200".equals(result[0])) {
                    commonResult = gson.fromJson(result[1], CommonResult.class);
                    if (commonResult.getCode() != 200) {//返回的Code不等于200表示请求失败
                        message = commonResult.getMessage();
                        code = commonResult.getCode();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                    errorString = result[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String user) {
            iPostConcernTask = null;
            pd.dismiss();
            if (errorString == null) {
                // As in PostDelTask, with no error and no parsed result the request is repeated.
                if (commonResult == null) {
                    iPostConcernTask = new PostConcernTask();
                    iPostConcernTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }else if (concernType.equals(concern))//关注
                {
                    // RESULT_OK tells the caller that the follow state changed. The endpoint then
                    // flips and the icon shows the new state.
                    setResult(RESULT_OK);
                    concernType = disconcern;
                    Glide.with(MatchDetailActivity.this).load(R.drawable.match_collect).dontAnimate().into(img_concern);
                }//取消关注
                else if (concernType.equals(disconcern))
                {
                    setResult(RESULT_OK);
                    concernType = concern;
                    Glide.with(MatchDetailActivity.this).load(R.drawable.match_uncollect).dontAnimate().into(img_concern);
                }
            } else {
                comFunction.toastMsg(errorString, MatchDetailActivity.this);
                if(code == 401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    /**
     * 发表评论
     */
    private class PostCommentTask extends AsyncTask<String, Void, String> {
        /**
         * This content shadows the activity's match URL field; it holds the text actually sent,
         * which is also what the new list row shows.
         */
        String act,content;
        String errorString;
        JSONObject js_input;//提交数据
        Gson gson = new Gson();
        int code = 200;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            act = "/match/addMatchComment";
            commentResult = null;
            pd.show();
            try {
                js_input.put("partyId", partyId);
                js_input.put("matchId", matchId);
                // Read on the main thread in onPreExecute, before the worker starts.
                content = et_comment.getText().toString().trim();
                // With a mention still present in the text, the mention is cut out and the body
                // becomes "$$" + nickname + "$$" + partyId + "$$" + escaped text. For "@nick hi"
                // with id 42, the result is "$$nick$$42$$" + string2Unicode("hi"). If the user
                // edited the mention text away, content is sent escaped like a plain comment.
                if (et_comment.getTopicList().size() > 0) {//有Topic时按回复格式拼接
                    TopicObject topicObject = et_comment.getTopicList().get(0);
                    if (content.contains(topicObject.getPreRule() + topicObject.getContent() + topicObject.getSufRule())) {
                        content = content.replace(topicObject.getPreRule() + topicObject.getContent() + topicObject.getSufRule(), "");
                        content = "$$" + topicObject.getContent() + "$$" + topicObject.getPartyId() + "$$" + comFunction.string2Unicode(content);
                    } else {
                        content = comFunction.string2Unicode(content);
                    }
                } else {
                    content = comFunction.string2Unicode(content);
                }
                // string2Unicode is applied to the comment text in every branch, so the server
                // always gets it escaped.
                js_input.put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String[] result;
            result = comFunction.getDataFromServer_P(MatchDetailActivity.this,act, js_input, checkHeader,userLoginId,accessToken);
            if (result[0] != null) {
                if ("200".equals(result[0])) {
                    // A successful reply carries the new comment's id, time and author details,
                    // which onPostExecute uses to build the row.
                    commentResult = gson.fromJson(result[1], CircleCommentResult.class);
                    if (commentResult.getCode() != 200) {//返回的Code不等于200表示请求失败
                        message = commentResult.getMessage();
                        code = commentResult.getCode();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                    errorString = result[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String user) {
            iPostCommentTask = null;
            pd.dismiss();
            if (errorString == null) {
                if (commentResult == null) {
                    iPostCommentTask = new PostCommentTask();
                    iPostCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }else {
                    // Removes the used mention so the next comment starts as a plain comment.
                    et_comment.cleanTopic();
                    // Builds the new row from the reply plus the stored certification, sex and
                    // level settings; the level defaults to 1 when none is stored.
                    items.add(0, new NewArticleDetail.CommentsBean(spUtils.getInt("certification"),commentResult.getAuthorHeadPhotoUrl(), partyId,
                            commentResult.getAuthorNickName(),0, content, commentResult.getCreateTime(),spUtils.getString("my_sex"), commentResult.getCommentId(),spUtils.getInt("my_level",1),"",null));
                    // The newest comment goes to the top without a reload, and both count labels
                    // show the total plus one.
                    adapter.notifyItemInserted(0);
                    matchDetail.getPages().setTotalSize(matchDetail.getPages().getTotalSize() + 1);
                    tv_comment_num.setText("评论(" + matchDetail.getPages().getTotalSize() + ")");
                    tv_bottom_comment_num.setText("评论(" + matchDetail.getPages().getTotalSize() + ")");
                }
            } else {
                comFunction.toastMsg(errorString, MatchDetailActivity.this);
                if(code == 401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
