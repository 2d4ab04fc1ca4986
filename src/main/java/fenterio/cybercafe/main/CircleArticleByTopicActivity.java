/*
 * Shows one topic's articles in a paged, pull-to-refresh list, and lets the user like articles,
 * follow authors, share, and open details from it. onCreate reads stored credentials and the topic
 * from the intent, then ArticleListTask fetches page 1. That task's onPostExecute fills the shared
 * articles list and, on its first return, builds the adapter, header and scroll listener. Adapter
 * callbacks store the chosen endpoint and target in fields, then start PraiseTask or ConcernTask,
 * and each task reads those fields in onPreExecute. A non-null task field marks a request in
 * flight and blocks a second one of that kind, while onEvent applies EventBus like, follow, delete
 * and post messages to the list.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.RecycleNewArticleAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.NewArticle;

/**
 * Also acts as the click listener for the back button and the two header views, and onClick tells
 * them apart by view id.
 */
public class CircleArticleByTopicActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backButton;
    private TextView titleView;
    private sPreferences prefs;
    private String userLoginId;
    private String accessToken;
    private String partyId;
    /**
     * Passed, together with userLoginId and accessToken, to every server call made by the tasks
     * below.
     */
    private boolean tokenRequired=true;
    private PraiseTask praiseTask;
    /**
     * Holds praiseUrl or dispraiseUrl. setLikeClick sets it before PraiseTask starts, and
     * PraiseTask.onPostExecute compares it again to decide whether to add or remove the like
     * locally.
     */
    private String likeAction="";
    private String praiseUrl="/sociality/articlePraise";
    private String dispraiseUrl="/sociality/articleDispraise";
    private CommonResult commonResult;
    private String errorMessage;
    /**
     * Index into articles, not the adapter position, of the article whose like request is running.
     */
    private int likedPosition;
    private String likeArticleId;
    private ArticleListTask articleTask;
    private String topicId;
    private String topicName;
    /**
     * The 1-based page the next ArticleListTask asks for. It is reset to 1 on refresh or a new
     * post, raised by one for load-more, and lowered back if that load fails.
     */
    private int pageNumber=1;
    private int pageSize=10;
    /**
     * The last parsed page response. The scroll listener reads its total page count to decide
     * whether another page exists.
     */
    private NewArticle articleResponse;
    private int lastVisiblePosition;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecycleNewArticleAdapter adapter;
    private CustomProgressDialog progressDialog;
    private ImageView addFriendView;
    private TextView postArticleView;
    private BaseDialog moreDialog;
    private String articleId;
    private ReportTask reportTask;
    /**
     * Index in articles of the item whose share dialog is open. The share title is taken from that
     * article.
     */
    private int morePosition=0;
    private CustomDialog concernDialog;
    private int concernPosition;
    private String friendId;
    private ConcernTask concernTask;
    /**
     * Holds followUrl or unfollowUrl for the pending ConcernTask. ConcernTask.onPostExecute also
     * uses it to choose the enabled flag of the message it posts.
     */
    private String concernAction="";
    private String followUrl="/sociality/concernFriend";
    private String unfollowUrl="/sociality/cancelConcern";
    private String personId;
    private View headerView;
    /**
     * True while a next-page load runs. ArticleListTask then appends instead of replacing the
     * list, and shows the progress dialog rather than relying on the swipe spinner.
     */
    private boolean loadingMore=false;
    /**
     * One list shared with the adapter for the life of the activity. It is cleared and refilled in
     * place, never reassigned, so the adapter keeps seeing the same object.
     */
    private List<NewArticle.ArticlesBean> articles=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_article_by_topic);
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
        comFunction.notification(this, R.color.zhu_beijing);
        prefs=new sPreferences(this);
        // Missing preference values fall back to empty strings rather than null, so later string
        // use does not hit a null.
        accessToken=prefs.getSp().getString("m_accessToken","");
        userLoginId=prefs.getSp().getString("m_userLoginId","");
        partyId=prefs.getSp().getString("m_partyId","");
        // topicId goes into each list query. topicName is shown in the title bar and the header,
        // and is trimmed before being passed to the post screen.
        topicId=getIntent().getStringExtra("topicId");
        topicName=getIntent().getStringExtra("topicName");
        initViews();
        initDialogs();
        // The spinner stays on until the first page returns; the adapter and scroll listener are
        // only created once that page has arrived or failed.
        if (articleTask==null) {
            refreshLayout.setRefreshing(true);
            articleTask = new ArticleListTask();
            // Running on the thread pool executor keeps this request from queuing behind other
            // AsyncTasks on the default serial executor.
            articleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Until the first page arrives, articles is empty, so onEvent does not touch the adapter,
        // which is still null then.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity stops receiving
        // article messages.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventArticleMessage message){
        // index stays -1 for concern and post messages, because they do not target a single
        // article.
        int index=-1;
        // Like and delete messages carry an article id. If no loaded article has that id, the
        // method returns without changing anything.
        if (message.getType().equals("like")||message.getType().equals("delete")){
            for (NewArticle.ArticlesBean articlesBean:articles){
                if (articlesBean.getId().equals(message.getId())){
                    index=articles.indexOf(articlesBean);
                    break;
                }
            }
            if (index==-1){
                return;
            }
        }
        // A post message is handled even with an empty list, so a new article can fill it. Other
        // types need loaded articles. By then the adapter exists, because articles is first filled
        // just before initRecycler runs in the same call.
        if (message.getType().equals("post")||articles!=null&&articles.size()>0){
            // adapter positions are shifted by one because of the header view
            switch (message.getType()){
                case "like":
                    if (message.isEnable()){
                        articles.get(index).setIsPraise("Y");
                    }else {
                        articles.get(index).setIsPraise("N");
                    }
                    adapter.notifyItemChanged(index+1);
                    break;
                case "concern":
                    // A follow change applies to every loaded article by that author; for example,
                    // three posts by one person all switch to Y. That is why the whole data set is
                    // refreshed rather than one item.
                    for (NewArticle.ArticlesBean articlesBean:articles){
                        if (articlesBean.getAuthorId().equals(message.getId())){
                            if (message.isEnable()){
                                articlesBean.setConcern("Y");
                            }else {
                                articlesBean.setConcern("N");
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case "delete":
                    // Removal happens only when isEnable is true. A delete message with false
                    // leaves the list as it is.
                    if (message.isEnable()){
                        articles.remove(index);
                        adapter.notifyItemRemoved(index+1);
                    }
                    break;
                case "post":
                    // Reloads from page 1 so the new post shows up, unless a load is already
                    // running.
                    if (articleTask==null) {
                        pageNumber=1;
                        articleTask = new ArticleListTask();
                        articleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
            }
        }
    }
    private void initViews(){
        backButton= (LinearLayout) findViewById(R.id.ll_back);
        backButton.setOnClickListener(this);
        titleView= (TextView) findViewById(R.id.tv_head);
        titleView.setText(topicName);
        emptyView=(TextView)findViewById(R.id.tv_empty) ;
        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.sl_article) ;
        recyclerView=(RecyclerView)findViewById(R.id.rv_article) ;
        // Keeps the list from taking focus.
        recyclerView.setFocusable(false);
        progressDialog=CustomProgressDialog.createDialog(this);
    }
    private void initDialogs(){
        // Bottom menu opened by an item's share control. It needs articleId and morePosition,
        // which setShareClick stores before showing it.
        moreDialog=new BaseDialog(this,R.style.iDialog);
        moreDialog.setContentView(R.layout.circle_article_more_dialog);
        TextView shareView=(TextView)moreDialog.findViewById(R.id.tv_share);
        TextView cancelView=(TextView)moreDialog.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel forgets the article stored by setShareClick.
                articleId="";
                moreDialog.dismiss();
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                SHARE_MEDIA share_media[] = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE};
                // The query string is appended straight after comFunction.shareArticleDetail. With
                // party P and article A, the tail reads
                // partyId=P&articleId=A&pageSize=20&pageNumber=1.
                StringBuilder sb = new StringBuilder();
                sb.append(comFunction.shareArticleDetail);
                sb.append("partyId=");
                sb.append(partyId);
                sb.append("&articleId=");
                sb.append(articleId);
                sb.append("&pageSize=20");
                sb.append("&pageNumber=1");
                // The share sheet lists the two WEIXIN targets. The title is the decoded content
                // of the article at morePosition, so that index must still point at the same
                // article when Share is tapped.
                new ShareAction(CircleArticleByTopicActivity.this).setDisplayList(share_media)
                        .withText("示例社区")
                        .withTitle(comFunction.decodeUnicode(articles.get(morePosition).getContent()))
                        .withMedia(new UMImage(CircleArticleByTopicActivity.this, R.drawable.loczhanke))
                        .withTargetUrl(sb.toString())
                        .setListenerList(shareListener)
                        .open();
            }
        });
        // Used only to confirm an unfollow. A follow runs at once from setConcernClick without
        // this dialog.
        concernDialog=new CustomDialog(this, "您确定要取消关注吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernDialog.dismiss();
                // The null check keeps a second follow request from starting while one is running.
                if (concernTask==null){
                    concernTask=new ConcernTask();
                    concernTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }
    /**
     * Called only from ArticleListTask.onPostExecute while adapter is null. It wires refresh, item
     * callbacks, layout and load-more scrolling, adds the header, and attaches the adapter last.
     */
    private void initRecycler(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is running starts nothing new. That load's onPostExecute
                // will still stop the spinner.
                if (articleTask==null){
                    pageNumber=1;
                    articleTask=new ArticleListTask();
                    articleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        // The adapter receives the articles list itself, so later in-place changes only need a
        // notify call.
        adapter=new RecycleNewArticleAdapter(CircleArticleByTopicActivity.this,articles,"CircleArticleByTopicActivity");
        adapter.setOnItemClickListener(new RecycleNewArticleAdapter.OnItemClickListener() {
            @Override
            public void setCommentClick(View view,String id) {
                startActivity(new Intent(CircleArticleByTopicActivity.this,CircleArticleDetailActivity.class).putExtra("articleId",id));
            }

            @Override
            public void setTopicClick(View view,String topicId,String topicName) {
                // Opens another instance of this screen for the tapped topic, stacked on top of
                // this one.
                startActivity(new Intent(CircleArticleByTopicActivity.this,CircleArticleByTopicActivity.class)
                        .putExtra("topicId",topicId).putExtra("topicName",topicName));
            }

            @Override
            public void setPhotoClick(View view,String imgUrls, int imgPosition) {
                startActivity(new Intent(CircleArticleByTopicActivity.this,ImageViewActivity.class)
                        .putExtra("img_urls",imgUrls).putExtra("img_position",imgPosition));
            }

            @Override
            public void setInfoClick(View view, String personId) {
                startActivity(new Intent(CircleArticleByTopicActivity.this,CircleHomepageActivity.class).putExtra("personId",personId));
            }

            @Override
            public void setConcernClick(View view, int position,boolean isAdded) {
                // Ignores taps while a follow or unfollow request is running.
                if (concernTask!=null){
                    return;
                }
                friendId=articles.get(position).getAuthorId();
                concernPosition=position;
                // isAdded true means the author is already followed. The unfollow endpoint is
                // chosen and must be confirmed in concernDialog first.
                if (isAdded){
                    concernAction=unfollowUrl;
                    concernDialog.show();
                }else {
                    concernAction=followUrl;
                    if (concernTask==null){
                        concernTask=new ConcernTask();
                        concernTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }

            @Override
            public void setLikeClick(View view,int position,boolean isPraise) {
                // Taps are ignored while a like request runs, so likedPosition and likeArticleId
                // cannot change under it.
                if (praiseTask!=null){
                    return;
                }
                if (isPraise){
                    likeAction=dispraiseUrl;
                }else {
                    likeAction=praiseUrl;
                }
                // position indexes articles directly. A position at or past its size starts no
                // request.
                if (position<articles.size()){
                    likedPosition=position;
                    likeArticleId=articles.get(position).getId();
                    if (praiseTask==null){
                        praiseTask=new PraiseTask();
                        praiseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }

            @Override
            public void setShareClick(View view,String aId,String pId, int position) {
                // Only stores the selection. The dialog's Share button reads articleId and
                // morePosition later.
                articleId=aId;
                personId=pId;
                morePosition=position;
                moreDialog.show();
            }

            @Override
            public void setContentClick(View view, String aId) {
                startActivity(new Intent(CircleArticleByTopicActivity.this,CircleArticleDetailActivity.class).putExtra("articleId",aId));
            }
        });
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // Auto-measure lets the list size itself to its content, because item heights vary.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setFocusable(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops on the last adapter item, more pages
                // exist, and no load is running. getItemCount includes the header, so with 10
                // articles the last item is position 10. For example, with totalPages 3 and
                // pageNumber 1 this loads page 2, and at pageNumber 3 it stops.
                if (newState==RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition+1==adapter.getItemCount() &&
                        articleResponse!=null &&
                        articleResponse.getPages().getTotalPages()>pageNumber &&
                        articleTask==null){
                    loadingMore=true;
                    pageNumber=pageNumber+1;
                    articleTask=new ArticleListTask();
                    articleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll step, so the idle check above compares against the
                // latest bottom item.
                lastVisiblePosition=linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // The header view must exist before addHeaderView, and the adapter is attached only after
        // both.
        initHeader();
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }
    private void initHeader(){
        // Inflated against the RecyclerView without attaching, so it gets layout params suited to
        // the list.
        headerView= LayoutInflater.from(CircleArticleByTopicActivity.this).inflate(R.layout.circle_article_by_topic_header,recyclerView,false);
        postArticleView=(TextView)headerView.findViewById(R.id.tv_post_article);
        postArticleView.setOnClickListener(this);
        postArticleView.setText(topicName);
        addFriendView=(ImageView)headerView.findViewById(R.id.img_add_friend);
        addFriendView.setOnClickListener(this);
    }
    /**
     * Reports the outcome of the share sheet opened from moreDialog. A cancelled share shows
     * nothing.
     */
    UMShareListener shareListener=new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            comFunction.toastMsg("分享成功",CircleArticleByTopicActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Keeps the text after the last full-width colon. For example, a message A：B shows B,
            // and a message without that colon is shown whole.
            String[] parts=throwable.getMessage().split("：");
            if (parts.length>0){
                comFunction.toastMsg(parts[parts.length-1],CircleArticleByTopicActivity.this);
            }else {
                comFunction.toastMsg(throwable.getMessage(),CircleArticleByTopicActivity.this);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_add_friend:
                startActivity(new Intent(this,AddFriendsActivity.class));
                break;
            case R.id.tv_post_article:
                // Passes topicName without its first and last character; for example, a
                // 6-character name gives its middle 4.
                startActivity(new Intent(this,CircleNewPostActivity.class).putExtra("topicName",topicName.substring(1,topicName.length()-1)));
                break;
        }
    }
    /**
     * Fetches one page of topicId's articles. The page is fixed from pageNumber in onPreExecute,
     * and onPostExecute merges the result into articles and clears articleTask so another load can
     * start.
     */
    class ArticleListTask extends AsyncTask{
        String url;
        String errorMessage;
        /**
         * Query parameters. The params argument of doInBackground shadows this field, hence
         * this.params below.
         */
        Map params=new HashMap();
        NewArticle response;
        Gson gson=new Gson();
        /**
         * Code from the response body. It stays 200 for transport errors, so only a parsed 401
         * sends the user to login.
         */
        int code=200;
        @Override
        protected void onPreExecute() {
            // Only load-more shows the blocking dialog. The first load and refresh rely on the
            // swipe spinner.
            if (loadingMore&&progressDialog!=null){
                progressDialog.show();
            }
            url="/sociality/queryArticle";
            params.put("partyId",partyId);
            params.put("topicId",topicId);
            params.put("type","4");
            params.put("pageNumber",pageNumber);
            params.put("pageSize",pageSize);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // As used here, data[0] is a status string and data[1] is either the JSON body or an
            // error text.
            String[] data= comFunction.getAllFromServer_G(CircleArticleByTopicActivity.this,this.params,url,tokenRequired,userLoginId,accessToken);
            if (data[0]!=null&& "200".equals(data[0])){
                response=gson.fromJson(data[1],NewArticle.class);
                // Also stored on the activity, so the scroll listener can read the total page
                // count.
                articleResponse=response;
                if (articleResponse.getCode()!=200){
                    // The unqualified errorMessage below is the task's own field, which
                    // onPostExecute checks. The activity field only passes the server message
                    // through, and a null message becomes a default text.
                    CircleArticleByTopicActivity.this.errorMessage=articleResponse.getMessage();
                    code=articleResponse.getCode();
                    if (CircleArticleByTopicActivity.this.errorMessage==null){
                        errorMessage="抱歉，执行有误";
                    }else {
                        errorMessage=CircleArticleByTopicActivity.this.errorMessage;
                    }
                }
            }else if ("500".equals(data[0])|| "net_error".equals(data[0])){
                errorMessage=data[1];
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            // Cleared first, so the retry below or any later refresh or scroll can start a new
            // task.
            articleTask=null;
            if (progressDialog!=null){
                progressDialog.dismiss();
            }
            refreshLayout.setRefreshing(false);
            if (errorMessage==null){
                // With neither a response nor an error, the same request is started again.
                if (response==null){
                    articleTask=new ArticleListTask();
                    articleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    // A first load or refresh replaces the list, while load-more appends to it;
                    // for example, page 2 adds up to 10 items after the first 10.
                    if (!loadingMore){
                        articles.clear();
                    }
                    loadingMore=false;
                    articles.addAll(response.getArticles());
                    // An empty result hides the list and shows the empty text instead.
                    if (articles.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is built after the first load, whether it succeeds or fails.
                    // Later loads just notify it.
                    if (adapter==null){
                        initRecycler();
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }else {
                // Undoes the page increment made by the scroll listener. A failed page 3 leaves
                // pageNumber at 2, so the next scroll to the bottom asks for page 3 again.
                if (loadingMore){
                    loadingMore=false;
                    pageNumber=pageNumber-1;
                }
                if (adapter==null){
                    initRecycler();
                }
                comFunction.toastMsg(errorMessage,CircleArticleByTopicActivity.this);
                // A 401 clears the stored token, calls ActivityCollector.finishAll and opens the
                // login screen.
                if (code== 401){
                    prefs.updateSp("m_accessToken","");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CircleArticleByTopicActivity.this,LoginActivity.class));
                }
            }
        }
    }
    /**
     * Sends a like or unlike for likeArticleId to the endpoint in likeAction. On success it
     * updates that article locally instead of reloading the page.
     */
    class PraiseTask extends AsyncTask{
        CommonResult commonResult;
        JSONObject body;
        String url;
        String errorMessage;
        Gson gson=new Gson();
        int code=200;
        @Override
        protected void onPreExecute() {
            // The dialog blocks further taps until onPostExecute dismisses it.
            progressDialog.show();
            body=new JSONObject();
            url=likeAction;
            try {
                body.put("partyId",partyId);
                body.put("articleId",likeArticleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        protected Object doInBackground(Object[] params) {
            String[] data= comFunction.getDataFromServer_P(CircleArticleByTopicActivity.this,url,body,tokenRequired,userLoginId,accessToken);
            if (data[0]!=null&& "200".equals(data[0])){
                commonResult=gson.fromJson(data[1],CommonResult.class);
                if (commonResult.getCode()!=200){
                    CircleArticleByTopicActivity.this.errorMessage=commonResult.getMessage();
                    code=commonResult.getCode();
                    if (CircleArticleByTopicActivity.this.errorMessage==null){
                        errorMessage="抱歉，执行有误";
                    }else {
                        errorMessage=CircleArticleByTopicActivity.this.errorMessage;
                    }
                }
            }else if ("500".equals(data[0])|| "net_error".equals(data[0])){
                errorMessage=data[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Cleared before the retry check, so a retry can take the slot and later taps are
            // accepted again.
            praiseTask=null;
            progressDialog.dismiss();
            if (errorMessage==null){
                if (commonResult==null){
                    // With neither a result nor an error, the same request is sent again.
                    praiseTask=new PraiseTask();
                    praiseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    // A like sets Y, adds one to the count, and appends the user's head image, id,
                    // nickname and sex from preferences to the praised list.
                    if (likeAction.equals(praiseUrl)){
                        articles.get(likedPosition).setIsPraise("Y");
                        articles.get(likedPosition).setPraiseNum(articles.get(likedPosition).getPraiseNum()+1);
                        articles.get(likedPosition).getPraisedPersons().add(new NewArticle.ArticlesBean.
                                PraisedPersonsBean(prefs.getSp().getString("my_headurl","")
                                ,partyId,prefs.getSp().getString("my_nickname","")
                                ,prefs.getSp().getString("my_sex","")));
                    }else if (likeAction.equals(dispraiseUrl)){
                        articles.get(likedPosition).setIsPraise("N");
                        articles.get(likedPosition).setPraiseNum(articles.get(likedPosition).getPraiseNum()-1);
                        // Removes the first praised entry with the user's partyId. The break ends
                        // the for-each right after the removal, because continuing to iterate a
                        // list changed this way could throw ConcurrentModificationException.
                        for (NewArticle.ArticlesBean.PraisedPersonsBean personsBean:articles.get(likedPosition).getPraisedPersons()){
                            if (personsBean.getId().equals(partyId)){
                                articles.get(likedPosition).getPraisedPersons().remove(personsBean);
                                break;
                            }
                        }
                    }
                    adapter.notifyItemChanged(likedPosition+1);
                }
            }else {
                comFunction.toastMsg(errorMessage,CircleArticleByTopicActivity.this);
                if (code== 401){
                    prefs.updateSp("m_accessToken","");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CircleArticleByTopicActivity.this,LoginActivity.class));
                }
            }
        }
    }
    /**
     * Follows or unfollows friendId through concernAction. Instead of changing the list directly,
     * it posts a concern message that onEvent applies to every article by that author.
     */
    class ConcernTask extends AsyncTask{
        JSONObject body;
        String url;
        String errorMessage;
        Gson gson=new Gson();
        int code=200;
        @Override
        protected void onPreExecute() {
            body=new JSONObject();
            url=concernAction;
            // Shown before the request and dismissed in onPostExecute.
            progressDialog.show();
            try {
                body.put("partyId",partyId);
                body.put("friendId",friendId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        protected Object doInBackground(Object[] params) {
            String[] data= comFunction.getDataFromServer_P(CircleArticleByTopicActivity.this,url,body,tokenRequired,userLoginId,accessToken);
            if (data[0]!=null&& "200".equals(data[0])){
                // This task has no commonResult field of its own, so the parsed result is stored
                // on the activity, and onPostExecute reads that field.
                commonResult=gson.fromJson(data[1],CommonResult.class);
                if (commonResult.getCode()!=200){
                    CircleArticleByTopicActivity.this.errorMessage=commonResult.getMessage();
                    code=commonResult.getCode();
                    if (CircleArticleByTopicActivity.this.errorMessage==null){
                        errorMessage="抱歉，执行有误";
                    }else {
                        errorMessage=CircleArticleByTopicActivity.this.errorMessage;
                    }
                }
            }else if ("500".equals(data[0])|| "net_error".equals(data[0])){
                errorMessage=data[1];
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            // Cleared before any retry, so setConcernClick accepts the next tap once this request
            // ends.
            concernTask=null;
            progressDialog.dismiss();
            if (errorMessage==null){
                if (commonResult==null){
                    concernTask=new ConcernTask();
                    concernTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    if (concernAction.equals(followUrl)){
                        // This activity is itself registered, so the message comes back through
                        // onEvent on the main thread and updates the list.
                        EventBus.getDefault().post(new EventArticleMessage(friendId,"concern",true));
                    }else if (concernAction.equals(unfollowUrl)){
                        EventBus.getDefault().post(new EventArticleMessage(friendId,"concern",false));
                    }
                }
            }else {
                comFunction.toastMsg(errorMessage,CircleArticleByTopicActivity.this);
                if (code== 401){
                    prefs.updateSp("m_accessToken","");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CircleArticleByTopicActivity.this,LoginActivity.class));
                }
            }
        }
    }
    /**
     * Posts a feedback entry naming personId to the feedback endpoint, and shows a confirmation
     * toast once the server accepts it.
     */
    class ReportTask extends AsyncTask{
        JSONObject body;
        String url;
        Gson gson=new Gson();
        int code=200;
        String errorMessage;
        @Override
        protected void onPreExecute() {
            body=new JSONObject();
            url="/users/userFeedBack";
            progressDialog.show();
            try {
                body.put("partyId",partyId);
                if (articleId!=null&&!articleId.equals("")){
                    body.put("suggestion","举报用户partyId="+personId);
                }else {
                    body.put("suggestion","举报用户partyId="+personId+"举报文章articleId="+articleId);
                }
                // articleId is cleared once the body is built.
                articleId="";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        protected Object doInBackground(Object[] params) {
            String[] data= comFunction.getDataFromServer_P(CircleArticleByTopicActivity.this,url,body,tokenRequired,userLoginId,accessToken);
            if (data[0]!=null&& "200".equals(data[0])){
                // As in ConcernTask, this writes the activity's commonResult field.
                commonResult=gson.fromJson(data[1],CommonResult.class);
                if (commonResult.getCode()!=200){
                    CircleArticleByTopicActivity.this.errorMessage=commonResult.getMessage();
                    code=commonResult.getCode();
                    if (CircleArticleByTopicActivity.this.errorMessage==null){
                        errorMessage="抱歉，执行有误";
                    }else {
                        errorMessage=CircleArticleByTopicActivity.this.errorMessage;
                    }
                }
            }else if ("500".equals(data[0])|| "net_error".equals(data[0])){
                errorMessage=data[1];
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            // Cleared before the retry check, so a retry can take the slot.
            reportTask=null;
            progressDialog.dismiss();
            if (errorMessage==null){
                if (commonResult==null){
                    reportTask=new ReportTask();
                    reportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    // A success only shows a toast; the list is left as it is.
                    comFunction.toastMsg("举报成功,等待审核",CircleArticleByTopicActivity.this);
                }
            }else {
                comFunction.toastMsg(errorMessage,CircleArticleByTopicActivity.this);
                if (code== 401){
                    prefs.updateSp("m_accessToken","");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CircleArticleByTopicActivity.this,LoginActivity.class));
                }
            }
        }
    }
}
