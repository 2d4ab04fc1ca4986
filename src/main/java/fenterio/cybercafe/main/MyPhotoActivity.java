/*
 * Shows a scrolling list of posts in one user's album, six posts per page. The album is either the
 * signed-in user's own or another person's, chosen by comparing the fenterio_articleId extra with
 * the stored m_partyId. ArticlesTask reloads everything from page one with pageSize page*6 under a
 * modal dialog, and ArticlesLoadTask appends the next six-post page when the list is scrolled to
 * its end. Both tasks write the shared articlesList and message fields, and each is tracked by
 * iArticlesTask or iArticlesLoadTask, which is non-null while it runs and cleared in
 * onPostExecute. The first successful reload builds the adapter through recyclerView(); later
 * reloads refill the same articles list and notify the adapter.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleMyPhotoAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.Articles;
import fenterio.cybercafe.model.ArticlesList;

public class MyPhotoActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView rc_myphoto;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView img_camera,img_right;//相机发帖
    private LinearLayout ll_back,ll_photo,ll_right;//返回，我的相册,消息记录
    private TextView tv_head;//标题
    /**
     * Passed unchanged to every server request helper call made by both tasks.
     */
    private boolean checkHeader = true;
    private ArticlesLoadTask iArticlesLoadTask;
    private ArticlesTask iArticlesTask;
    private LinearLayoutManager mLayoutManager;
    private RecycleMyPhotoAdapter myPhotoAdapter;
    private List<Articles> articles;//帖子列表
    private ArticlesList articlesList;
    /**
     * Stays true until the first successful reload has created the adapter and listeners in
     * recyclerView().
     */
    private boolean isFirst = true;
    /**
     * page counts the six-post pages shown so far, starting at 1; lastVisibleItem is the last
     * visible adapter position, refreshed on every scroll.
     */
    private int page = 1,lastVisibleItem;
    /**
     * True when articlesList holds a full reload response, whose pages are page*6 posts each.
     */
    private boolean fullReload = false;
    private CustomProgressDialog pd = null;
    /**
     * accessToken and userLoginId are read once here and sent with each request; articlesId is the
     * album owner's id and nickname the title shown for someone else's album.
     */
    private String accessToken,message,userLoginId,articlesId,nickname;
    private sPreferences isPreferences;

    /**
     * Resets the stored deleted flag so onResume only reports deletions made after this screen
     * opened. The first ArticlesTask starts here; onResume then runs, finds iArticlesTask set, and
     * does not start a second load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_myphoto);
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
        comFunction.notification(this, R.color.zhu_beijing);
        isPreferences = new sPreferences(this);
        isPreferences.updateSp("deleted", false);
        accessToken = isPreferences.getSp().getString("m_accessToken", "");
        userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
        articlesId = getIntent().getStringExtra("fenterio_articleId");
        nickname = getIntent().getStringExtra("fenterio_nickname");
        initView();
        if(iArticlesTask == null){
            iArticlesTask = new ArticlesTask();
            iArticlesTask.execute();
        }
    }

    /**
     * An empty articlesId or one equal to the stored m_partyId means the user's own album: the
     * title stays fixed and the message-record button on the right is shown and wired. Any other
     * id hides ll_photo and puts the nickname in the title, and ll_right then gets no click
     * listener, so its onClick case is reachable only on the own album.
     */
    private void initView(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        rc_myphoto = (RecyclerView) findViewById(R.id.rc_myphoto);
        mLayoutManager = new LinearLayoutManager(this);
        rc_myphoto.setLayoutManager(mLayoutManager);
        rc_myphoto.setHasFixedSize(true);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_camera.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);//返回
        ll_photo = (LinearLayout) findViewById(R.id.ll_myphoto);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("我的相册");
        if(!articlesId.equals("")&&!articlesId.equals(isPreferences.getSp().getString("m_partyId", ""))){
            ll_photo.setVisibility(View.GONE);
            tv_head.setText(nickname);
        }else{
            ll_right = (LinearLayout) findViewById(R.id.ll_right);
            ll_right.setOnClickListener(this);//消息记录
            img_right = (ImageView) findViewById(R.id.img_right);
            img_right.setVisibility(View.VISIBLE);
            img_right.setBackgroundResource(R.drawable.messagerecord);
        }
    }

    /**
     * Wires pull-to-refresh, load-more on scroll, the adapter and item taps; it runs once, after
     * the first reload, because the adapter is built around the articles list that later loads
     * fill in place.
     */
    private void recyclerView(){
        /**下拉刷新添加监听*/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; ArticlesTask shows its own modal dialog
                // instead. The pull is ignored while any load is still running.
                swipeRefreshLayout.setRefreshing(false);
                if(iArticlesTask == null && iArticlesLoadTask == null){
                    iArticlesTask = new ArticlesTask();
                    iArticlesTask.execute();
                }

            }
        });
        //创建默认的线性LayoutManager
        final LinearLayoutManager layoutManager  = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This layout manager replaces the one set in initView, and its last visible position is
        // what drives load-more.
        rc_myphoto.setLayoutManager(layoutManager);
        rc_myphoto.setHasFixedSize(true);
        rc_myphoto.setItemAnimator(new DefaultItemAnimator());
        //创建并设置Adapter
        myPhotoAdapter = new RecycleMyPhotoAdapter(this,articles,articlesList);
        rc_myphoto.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //上拉加载更多
                if(newState == RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==myPhotoAdapter.getItemCount()){
                    // totalPages comes from the most recent response. page is raised before the
                    // task runs because ArticlesLoadTask reads it in onPreExecute. With page 2 of
                    // 4, page 3 is requested.
                    // A full reload response counts pages of page*6, so more remain past its first.
                    if(articlesList.getPages().getTotalPages()>(fullReload?1:page)){
                        // The spinner is shown even when a load is already running;
                        // ArticlesLoadTask.onPostExecute turns it off.
                        swipeRefreshLayout.setRefreshing(true);
                        if(iArticlesLoadTask == null){
                            page++;
                            iArticlesLoadTask = new ArticlesLoadTask();
                            iArticlesLoadTask.execute();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        rc_myphoto.setAdapter(myPhotoAdapter);
        //跳转到帖子的详情
        myPhotoAdapter.setOnItemClickListener(new RecycleMyPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Opens CircleDetailActivity for the tapped post, passing its id as
                // fenterio_articleId; position indexes articles directly.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fenterio_articleId",articles.get(position).getId());
                intent.setClass(MyPhotoActivity.this, CircleDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The deleted flag stored in preferences is shown once as a toast and cleared right away,
        // so each deletion is reported a single time.
        if(isPreferences.getSp().getBoolean("deleted",false)){
            comFunction.toastMsg("帖子已被删除!",MyPhotoActivity.this);
            isPreferences.updateSp("deleted",false);
        }

        // Reload on every return to this screen unless a load is still running, so changes
        // made elsewhere show up.
        if(iArticlesTask == null && iArticlesLoadTask == null){
            iArticlesTask = new ArticlesTask();
            iArticlesTask.execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.ll_right://消息记录
                startActivity(new Intent(MyPhotoActivity.this,CirlcleNewsListActivity.class));
                break;
            // This screen is finished before the post screen opens, so going back from
            // CirclePostActivity does not return here.
            case R.id.img_camera://相机发帖
                finish();
                startActivity(new Intent(MyPhotoActivity.this,CirclePostActivity.class));
                break;
        }
    }

    /**
     * 加载帖子列表
     */
    private class ArticlesTask extends AsyncTask<String,Void,String>{
        /**
         * Each instance runs once: params is filled in onPreExecute, and code stays 200 unless the
         * response body reports another code, which onPostExecute checks for 401.
         */
        String act,errorString;
        Map params = new HashMap();
        Gson gson = new Gson();
        int code = 200;
        /**
         * The dialog cannot be cancelled, so the screen is blocked until onPostExecute dismisses
         * it. type is 1 for the user's own album and 3 for someone else's.
         */
        @Override
        protected void onPreExecute() {
            pd = CustomProgressDialog.createDialog(MyPhotoActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            act = "/sociality/queryArticle";
            params.put("partyId",isPreferences.getSp().getString("m_partyId",""));
            params.put("friendId",articlesId);
            if(isPreferences.getSp().getString("m_partyId","").equals(articlesId)){
                params.put("type",1);
            }else{
                params.put("type",3);
            }
            // Re-fetches all posts loaded so far as a single page: with page 3 this asks for page
            // 1 of size 18, so a reload after three pages still returns 18 posts.
            params.put("pageNumber",1);
            params.put("pageSize",page*6);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The first element is compared with 200, 500 and net_error: with 200 the second is
            // parsed as JSON into the shared articlesList, with the other two it becomes the error
            // text, and any other value leaves errorString null.
            String[] requery = comFunction.getAllFromServer_G(MyPhotoActivity.this,params,act,checkHeader,userLoginId,accessToken);
            if (requery[0] != null) {
                if ("200".equals(requery[0])) {
                    articlesList = gson.fromJson(requery[1], ArticlesList.class);
                    // A body code other than 200 counts as an error even with status 200; a
                    // missing message falls back to a generic error text.
                    if(articlesList.getCode()!=200){
                        message = articlesList.getMessage();
                        code = articlesList.getCode();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
                    errorString = requery[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared first so pull-to-refresh, onResume and load-more may start new tasks whether
            // or not this one failed.
            iArticlesTask = null;
            if(pd!=null && pd.isShowing()){
                pd.dismiss();
            }
            // On success the articles list is refilled and fullReload set, since articlesList now
            // counts pages of page*6 posts.
            if(errorString == null){
                if (articles == null) {
                    articles = new ArrayList<>();
                } else {
                    articles.clear();
                }
                for(int i=0;i<articlesList.getArticles().size();i++){
                    articles.add(articlesList.getArticles().get(i));
                }
                fullReload = true;
                if (isFirst) {
                    recyclerView();
                    isFirst = false;
                }else{
                    myPhotoAdapter.notifyDataSetChanged();
                }
            }else{
                comFunction.toastMsg(errorString,MyPhotoActivity.this);
                // A 401 body code clears the stored token, finishes every tracked activity and
                // opens LoginActivity.
                if(code == 401) {
                    isPreferences.updateSp("m_accessToken", "");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(MyPhotoActivity.this, LoginActivity.class));
                }
            }
        }
    }

    /**
     * 加载更多帖子
     */

    private class ArticlesLoadTask extends AsyncTask<String,Void, String>{
        /**
         * Unlike ArticlesTask it shows no dialog and keeps no code field, so a 401 here only
         * produces a toast.
         */
        String act,errorString;
        Map params = new HashMap();
        Gson gson = new Gson();
        /**
         * Reads page after the scroll listener has already raised it, so each run asks for the
         * next six posts: with page 4, posts 19 to 24.
         */
        @Override
        protected void onPreExecute() {
            act = "/sociality/queryArticle";
            params.put("partyId",isPreferences.getSp().getString("m_partyId",""));
            params.put("friendId",articlesId);
            if(isPreferences.getSp().getString("m_partyId","").equals(articlesId)){
                params.put("type",1);
            }else{
                params.put("type",3);
            }
            params.put("pageNumber",page);
            params.put("pageSize",6);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Same response handling as ArticlesTask; it overwrites the shared articlesList, which
            // the scroll listener reads for totalPages.
            String[] requery = comFunction.getAllFromServer_G(MyPhotoActivity.this,params,act,checkHeader,userLoginId,accessToken);
            if (requery[0] != null) {
                if ("200".equals(requery[0])) {
                    articlesList = gson.fromJson(requery[1], ArticlesList.class);
                    if(articlesList.getCode()!=200){
                        message = articlesList.getMessage();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
                    errorString = requery[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Stops the load-more spinner whatever the result.
            iArticlesLoadTask = null;
            swipeRefreshLayout.setRefreshing(false);
            // On success the new posts are appended and fullReload cleared, so totalPages is
            // compared with page again.
            if(errorString ==null){
                fullReload = false;
                for(int i=0;i<articlesList.getArticles().size();i++){
                    articles.add(articlesList.getArticles().get(i));
                }
                myPhotoAdapter.notifyDataSetChanged();
            }else{
                comFunction.toastMsg(errorString,MyPhotoActivity.this);
            }
        }
    }
}
