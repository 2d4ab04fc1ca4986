/*
 * Shows the user's circle feed of articles in a RecyclerView, six items per page, with
 * pull-to-refresh, load-more on scroll, likes, unlikes, comments, deletes, an image viewer and a
 * background-image upload. Each network call runs in its own AsyncTask subclass through
 * comFunction, and the task's field stays non-null while it runs, so a second start is skipped. A
 * full reload (ArticleTask) or quiet reload (ArticleNoTask) refills the shared articles list, then
 * starts MessageTask, whose success calls recyclerView() to build a fresh adapter. The preference
 * flags "refresh" and "partRefresh" decide in onResume which reload runs, and the int preference
 * "isCircleClick" picks what a tap on a feed item does.
 */
package fenterio.cybercafe.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.RecycleCircleAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.SoftInput;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.BaseProgressDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.Articles;
import fenterio.cybercafe.model.ArticlesList;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.MessageCount;
import fenterio.cybercafe.model.Messages;
import fenterio.cybercafe.model.Moments;

/**
 * Holds all feed state in fields shared by the UI thread and the background halves of its inner
 * tasks. Each task's result reaches the screen through its onPostExecute on the UI thread.
 */
public class CircleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Image chosen in the gallery picker, read by UpdateBeijingTask after the server has accepted
     * the new background name.
     */
    private Uri uri;

    /**
     * Last parsed queryArticle response from whichever article task ran last. It is assigned in
     * doInBackground, then read on the UI thread for articles, totalPages, background, avatar and
     * nickname.
     */
    private ArticlesList articlesList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecycleCircleAdapter circleAdapter;
    /**
     * The same list instance is handed to RecycleCircleAdapter, so the reload tasks clear and
     * refill it in place rather than replacing it.
     */
    private List<Articles>articles;
    /**
     * Blocking progress dialog that ArticleTask creates and shows, and dismisses when it ends.
     */
    private CustomProgressDialog pd = null;
    private LinearLayout ll_post,ll_back,ll_right;
    private EditText et_comment;
    private LinearLayout circle_bottom,ll_circle_news;
    private TextView tv_head;
    /**
     * Each task field below is non-null only while its task is running; onPostExecute sets it back
     * to null, which is what lets the next request of that kind start.
     */
    private ArticleTask iArticleTask;
    private ArticleNoTask iArticleNoTask;
    private MessageTask iMessageTask;
    private DeleteTask iDeleteTask;
    private PostTask iPostTask;
    private DisPraiseTask iDisPraiseTask;
    private PraiseTask iPraiseTask;
    private ImageView img_right;
    private LoadArticleTask iLoadArticleTask;
    /**
     * Passed unchanged to every comFunction server call on this screen.
     */
    private boolean checkHeader=true;
    /**
     * Number of 6-item pages loaded so far. It starts at 1, is incremented for each load-more and
     * stepped back when that load-more fails.
     */
    private int page = 1;
    /**
     * Number of 6-item pages that one page of the last articlesList response spans.
     */
    private int pageScale = 1;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * item count when scrolling stops.
     */
    private int lastVisibleItem;
    private ImageView img_head;
    private TextView tv_nickname;
    private LinearLayout ll_beijing;

    /**
     * Pages of the full-screen image viewer; ViewPagerAdapter reads its size and views directly,
     * so it must be notified after each change.
     */
    private List<ImageView> images;

    @SuppressWarnings("FieldCanBeLocal")
    private String accessToken, userLoginId;
    private sPreferences isPreferences;
    /**
     * Response holders shared by the POST tasks and all tasks' error paths; message is the server
     * text shown when a response code is not 200.
     */
    private CommonResult commonResult;
    private String message;
    boolean notFirst = false;

    private LinearLayout ll_image;
    private ViewPager mViewPaper;
    private ViewPagerAdapter adapter;
    @SuppressWarnings("FieldCanBeLocal")
    private String articleId,content;
    private MessageCount messageCount;
    /**
     * The message whose type is "1" from the last successful MessageTask, passed into each new
     * adapter; it stays null until such a message arrives.
     */
    private Messages circleMessages;
    private ImageView img_beijing;
    private UpdateBeijingTask iUpdateBeijingTask;
    /**
     * Object name generated for a new background image; the same string is sent to the server and
     * used as the upload name.
     */
    private String objectName;
    /**
     * Result of the last storage-permission check; when it is false, the gallery picker is opened
     * from onRequestPermissionsResult instead.
     */
    private boolean allow = true;
    /**
     * Shows and hides the comment bar (circle_bottom with et_comment); almost every touch on the
     * list hides it.
     */
    private SoftInput softInput;
    private Moments moments;
    private String friendId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle);
        comFunction.notification(this,R.color.zhu_beijing);
        // Access token and login id are read once here and reused by every request this screen
        // makes.
        isPreferences = new sPreferences(this);
        accessToken = isPreferences.getSp().getString("m_accessToken", "");
        userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
        // Starts the crash-reporting library with the id held in comFunction.bugly.
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
        // "refresh" true makes the first onResume run the full ArticleTask; "partRefresh" false
        // keeps the quiet reload from also running then.
        isPreferences.updateSp("refresh", true);
        isPreferences.updateSp("partRefresh", false);

        initView();
        // Must follow initView(), because SoftInput is given the comment bar and edit text that
        // initView looks up.
        softInput = new SoftInput(this, circle_bottom, et_comment);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // A true "partRefresh" flag starts one quiet reload and is cleared at once, so it runs
        // only once per setting.
        if (iArticleNoTask == null&&isPreferences.getSp().getBoolean("partRefresh", false)) {
            iArticleNoTask = new ArticleNoTask();
            iArticleNoTask.execute();
            isPreferences.updateSp("partRefresh", false);
        }
        // "refresh" defaults to true but onPause sets it false, so returning to this screen
        // repeats the full reload only if the flag has been set true again in the meantime.
        if (iArticleTask == null&&isPreferences.getSp().getBoolean("refresh", true)) {
            iArticleTask = new ArticleTask();
            iArticleTask.execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause so a plain return to the screen does not reload the whole feed
        // with the blocking dialog.
        isPreferences.updateSp("refresh", false);
    }

    /**
     * Looks up the views and wires clicks; the list adapter itself is not created here but later,
     * by recyclerView() once MessageTask succeeds.
     */
    private void initView() {
        ll_circle_news = (LinearLayout) findViewById(R.id.ll_circle_news);
        ll_circle_news.setOnClickListener(this);
        ll_beijing = (LinearLayout) findViewById(R.id.ll_beijing);
        ll_beijing.setOnClickListener(this);
        img_beijing = (ImageView) findViewById(R.id.img_beijing);

        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        // Tapping the viewer overlay's background closes it without clearing images.
        ll_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_image.setVisibility(View.GONE);
            }
        });


        mViewPaper = (ViewPager) findViewById(R.id.viewpager);

        // ll_circle_top is a field declared further down the class; it is the header shown instead
        // of the list when the feed is empty.
        ll_circle_top = (LinearLayout) findViewById(R.id.ll_circle_top);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        img_head = (ImageView) findViewById(R.id.img_head);
        circle_bottom = (LinearLayout) findViewById(R.id.circle_bottom);
        et_comment = (EditText) findViewById(R.id.et_comment);
        ll_post = (LinearLayout) findViewById(R.id.ll_post);
        ll_post.setOnClickListener(this);

        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // The listener returns false, so the touch still reaches the refresh and scroll handling
        // after the comment bar is hidden.
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                softInput.hideBottom();
                return false;
            }
        });
        swipeRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                softInput.hideBottom();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
        // Same as the refresh layout: hide the comment bar, then let the RecyclerView handle the
        // touch normally.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                softInput.hideBottom();
                return false;
            }
        });
        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                softInput.hideBottom();
            }
        });
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_news_circle));
        img_right = (ImageView) findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        // The right-hand header button opens the post composer through onClick.
        img_right.setBackground(ContextCompat.getDrawable(this,R.drawable.news_post));


    }

    /**
     * Runs after every successful MessageTask, so each call re-installs the listeners and replaces
     * the adapter with a new one built from the current articles, articlesList and circleMessages.
     */
    private void recyclerView() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because ArticleTask shows its own blocking
                // dialog; a refresh during a running ArticleTask does nothing.
                swipeRefreshLayout.setRefreshing(false);
                if(iArticleTask == null){
                    iArticleTask = new ArticleTask();
                    iArticleTask.execute();
                }

            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling has stopped and the last adapter item is
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == circleAdapter.getItemCount()) {
                    // totalPages is counted in pages of the last request's size, so it is scaled
                    // to 6-item pages. Example: after a full reload with page 3 (pageSize 18),
                    // totalPages 2 and pageScale 3 give 6 > 3, so page 4 may load; after a 6-item
                    // load, pageScale is 1.
                    if(articlesList.getPages().getTotalPages() * pageScale > page){
                        // The spinner is turned on even if a load is already running; page only
                        // advances when a new LoadArticleTask actually starts, and LoadArticleTask
                        // turns the spinner off.
                        swipeRefreshLayout.setRefreshing(true);
                        if(iLoadArticleTask == null){
                            page++;
                            iLoadArticleTask = new LoadArticleTask();
                            iLoadArticleTask.execute();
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
        // The adapter gets the same articles list object, so later in-place appends show after
        // notifyDataSetChanged.
        circleAdapter = new RecycleCircleAdapter(this,articles,articlesList,circleMessages);
        circleAdapter.setOnItemClickListener(new RecycleCircleAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, final int position) {
                softInput.hideBottom();
                // position is used as an index into articles, and articleId is set before the
                // switch so every action below, including a later comment or delete confirmation,
                // targets this article.
                articleId = articles.get(position).getId();
                // The action comes from the "isCircleClick" preference read at tap time: 1 like, 2
                // unlike, 3 open the comment bar, 4 confirm delete, 5 image viewer, 6 background
                // dialog, 7 message list, 8 author's photos, 9 own photos; other values do
                // nothing.
                switch (isPreferences.getSp().getInt("isCircleClick",0)){
                    case 1:
                        if(iPraiseTask == null){
                            iPraiseTask = new PraiseTask();
                            iPraiseTask.execute();
                        }

                        break;
                    case 2:
                        if(iDisPraiseTask == null){
                            iDisPraiseTask = new DisPraiseTask();
                            iDisPraiseTask.execute();
                        }

                        break;
                    case 3:
                        softInput.showBottom();
                        break;
                    case 4:
                        show();
                        break;
                    case 5:
                        ll_image.setVisibility(View.VISIBLE);
                        images = new ArrayList<>();
                        if(images.size() != 0){
                            for(int i = 0;i < images.size();i++){
                                mViewPaper.removeView(images.get(i));
                            }
                            images.clear();
                        }

                        // One page per comma-separated name in getImages(); for example
                        // "a.jpg,b.jpg" gives two ImageViews, each loaded from the media base URL
                        // plus its name.
                        for(int i= 0;i<articles.get(position).getImages().split(",").length;i++){
                            ImageView imageView = new ImageView(CircleActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(CircleActivity.this).load("http://media-bucket.example/" + articles.get(position).getImages().split(",")[i]).into(imageView);
                            // Tapping an image closes the viewer; notifyDataSetChanged after
                            // clear() lets the pager see a count of zero.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    images.clear();
                                    adapter.notifyDataSetChanged();
                                    ll_image.setVisibility(View.GONE);
                                }
                            });
                            images.add(imageView);
                        }
                        // A new adapter is set on each open, and the viewer starts at the page
                        // stored in "Circle_head_position", or page 0 if none is stored.
                        adapter = new ViewPagerAdapter();
                        mViewPaper.setAdapter(adapter);
                        mViewPaper.setCurrentItem(isPreferences.getSp().getInt("Circle_head_position", 0));
                        mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        break;
                    case 6:
                        showBeijing();
                        break;
                    case 7:
                        Intent News = new Intent(CircleActivity.this,CirlcleNewsListActivity.class);
                        // The news list is started with "hasTimestamp" set to false.
                        News.putExtra("hasTimestamp",false);
                        startActivity(News);
                        break;
                    case 8:
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        // The key "fenterio_articleId" carries the author id here, not the article
                        // id; MyPhotoActivity is opened for the post's author.
                        b.putString("fenterio_nickname", articles.get(position).getAuthorNickname());
                        b.putString("fenterio_articleId", articles.get(position).getAuthorId());
                        intent.setClass(CircleActivity.this, MyPhotoActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                        break;
                    case 9:
                        Intent intentPa = new Intent();
                        Bundle bPa = new Bundle();
                        // Same screen for the current user: nickname from the last feed response,
                        // id from the stored "m_partyId".
                        bPa.putString("fenterio_nickname", articlesList.getUserNickname());
                        bPa.putString("fenterio_articleId", isPreferences.getSp().getString("m_partyId", ""));
                        intentPa.setClass(CircleActivity.this, MyPhotoActivity.class);
                        intentPa.putExtras(bPa);
                        startActivity(intentPa);
                        break;
                    default:

                        break;
                }
            }

        });
        mRecyclerView.setAdapter(circleAdapter);
    }

    /**
     * Pages are the ImageViews in images; each view is also its own key, which is why
     * isViewFromObject compares identity.
     */
    private class ViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After images.clear() the pager may still destroy old positions; the size check skips
            // those so get() never goes out of range.
            if(images.size() > position){
                container.removeView(images.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prepared ImageView itself rather than inflating a layout, and returns it as
            // the page key.
            container.addView(images.get(position));
            return images.get(position);
        }
    }

    /**
     * Dialog offering to change the feed background; choosing it checks storage permission, then
     * opens the gallery with request code 1.
     */
    private void showBeijing(){
        View mView = LayoutInflater.from(this).inflate(R.layout.beijing_dialog, null);
        LinearLayout ll_cancel = (LinearLayout) mView.findViewById(R.id.ll_cancel);
        LinearLayout ll_beijing = (LinearLayout) mView.findViewById(R.id.ll_beijing);
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(mView);
        mDialog.show();
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ll_beijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // chkPermission sets allow synchronously; when permission is missing the request
                // is asynchronous, so the picker is opened from onRequestPermissionsResult instead
                // of here.
                chkPermission();
                if (allow){
                    //从相册选择背景图片
                    Intent PhotoIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(PhotoIntent, 1);
                }

            }
        });
    }

    /**
     * Request code 2 here must match the case in onRequestPermissionsResult.
     */
    private void chkPermission(){
        // 此处需要判断用户是否已经授权给该APP，如果没有则申请权限。
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            allow = false;
            // 请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }else{
            allow = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String []permissions,
                                           int []grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    allow = true;
                    //从相册选择背景图片
                    Intent PhotoIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(PhotoIntent, 1);
                }else{
                    allow = false;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every RESULT_OK result, whatever its request code, is treated as a picked background
        // image and starts the upload unless one is already running.
        if (resultCode == Activity.RESULT_OK){
            uri = data.getData();
            if(iUpdateBeijingTask == null){
                iUpdateBeijingTask = new UpdateBeijingTask();
                iUpdateBeijingTask.execute();
            }
        }
    }

    /**
     * Registers a new background name with the server, then, only if the server answers code 200
     * and an image was picked, uploads that image under the same name through comFunction.OSSPhoto
     * in the background.
     */
    private class UpdateBeijingTask extends AsyncTask<String, Void, String>{
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();
        final BaseProgressDialog pd = new BaseProgressDialog(CircleActivity.this);

        @Override
        protected void onPreExecute() {
            pd.setIndeterminate(true);
            pd.setMessage("上传背景中..");
            pd.setCancelable(true);
            pd.show();

            js_input = new JSONObject();
            // The name is comFunction.photoTime() followed by the party id and a fixed
            // "_1.000.jpg" suffix, and is stored in the field so doInBackground uploads under the
            // same name.
            objectName = comFunction.photoTime()+isPreferences.getSp().getString("m_partyId","")+"_1.000.jpg";
            try {
                js_input.put("partyId",isPreferences.getSp().getString("m_partyId",""));
                // Type "2" with articleBackgroundImageUrl set and personBackgroundImageUrl empty.
                js_input.put("type","2");
                js_input.put("articleBackgroundImageUrl",objectName);
                js_input.put("personBackgroundImageUrl","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            String[] s = comFunction.getDataFromServer_P(CircleActivity.this,"/users/updateBackground",js_input,checkHeader,userLoginId,accessToken);
            Log.i("qwer", js_input+ "!!!" + s[1]);
            // HTTP statuses other than 200, "500" and "net_error" leave errorString null, so
            // onPostExecute only dismisses the dialog, with no toast.
            if (s[0] != null && "200".equals(s[0])) {
                commonResult = gson.fromJson(s[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                } else if(uri != null){
                    comFunction.OSSPhoto(uri,CircleActivity.this,objectName);
                }
            } else if ("500".equals(s[0]) || "net_error".equals(s[0])) {
                errorString = s[1];

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared first so another gallery pick can start a new upload.
            iUpdateBeijingTask = null;
            if (errorString == null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }

            }else{
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                comFunction.toastMsg(errorString,CircleActivity.this);
            }
        }
    }
    private LinearLayout ll_circle_top;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back is handled here; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back closes the image viewer if it is open and finishes the screen only otherwise;
            // super is not called on this path.
            if(ll_image.getVisibility() == View.VISIBLE){
                images.clear();
                adapter.notifyDataSetChanged();
                ll_image.setVisibility(View.GONE);
            }else{
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    //利用Dialog确认是否删除帖子

    private void show() {
        // Confirmation for deleting the tapped article; DeleteTask sends the articleId set when
        // the item was tapped.
        View mView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        TextView tv_top = (TextView) mView.findViewById(R.id.tv_top);
        tv_top.setText("是否删除帖子？");
        LinearLayout ll_cancel = (LinearLayout) mView.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = (LinearLayout) mView.findViewById(R.id.ll_ok);
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(mView);
        mDialog.show();
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(iDeleteTask == null){
                    iDeleteTask = new DeleteTask();
                    iDeleteTask.execute();
                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_post:
                // A comment made only of whitespace is rejected with a toast; PostTask sends the
                // trimmed text.
                if(et_comment.getText().toString().trim().equals("")){
                    comFunction.toastMsg("写点评论吧",this);
                }else {
                    if(iPostTask == null){
                        iPostTask = new PostTask();
                        iPostTask.execute();
                    }

                }

                break;
            case R.id.ll_beijing:
                showBeijing();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                startActivity(new Intent(this,CirclePostActivity.class));
                break;
            default:

                break;
        }
    }

    /**
     * 查询文章
     */
    private class ArticleTask extends AsyncTask<String, Void, String> {
        /**
         * Full reload: asks for page 1 with pageSize page*6, so every page loaded so far comes
         * back in one request (page 3 gives 18 items), behind a dialog that cannot be cancelled.
         */
        String act;
        String errorString;
        Map params = new HashMap<>();
        Gson gson = new Gson();
        /**
         * Set only from the parsed response code, so transport failures never lead to the logout
         * branch.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {

            pd = CustomProgressDialog.createDialog(CircleActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();

            act = "/sociality/queryArticle";
            params.put("partyId",isPreferences.getSp().getString("m_partyId",""));
            params.put("friendId", "");
            params.put("type", 2);
            params.put("pageNumber", 1);
            params.put("pageSize", page * 6);
        }

        @Override
        protected String doInBackground(String... arg0) {
            String[] s = comFunction.getAllFromServer_G(CircleActivity.this, params, act, checkHeader, userLoginId, accessToken);

            // Statuses other than 200, "500" and "net_error" leave errorString null, and
            // onPostExecute then works with whatever articlesList already holds.
            if (s[0] != null && "200".equals(s[0])) {

                articlesList = gson.fromJson(s[1], ArticlesList.class);
                if (articlesList.getCode() != 200) {
                    message = articlesList.getMessage();
                    code = articlesList.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(s[0]) || "net_error".equals(s[0])) {
                errorString = s[1];

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iArticleTask = null;

            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (errorString == null) {
                // The response's totalPages now counts page*6-item pages, so pageScale records
                // that width for the load-more check.
                pageScale = page;
                // Created on the first run and cleared on later ones, so the adapter keeps
                // pointing at the same list.
                if (articles == null) {
                    articles = new ArrayList<>();
                } else {
                    articles.clear();
                }
                // A null article list skips the whole update, including MessageTask, so the
                // adapter is not rebuilt.
                if (articlesList.getArticles() != null) {
                    for (int i = 0; i < articlesList.getArticles().size(); i++) {
                        articles.add(articlesList.getArticles().get(i));
                    }

                    // With no articles the list is hidden and the header shows the background (the
                    // default drawable when backgroundUrl is empty), the avatar and the nickname.
                    if(articles.size() == 0){
                        if(articlesList.getBackgroundUrl().equals("")){
                            img_beijing.setBackground(ContextCompat.getDrawable(CircleActivity.this,R.drawable.ceshi_news_beijing));
                        }else {
                            Glide.with(getApplicationContext()).load("http://media-bucket.example/" + articlesList.getBackgroundUrl()).into(img_beijing);
                        }
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_circle_top.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load("http://media-bucket.example/" + articlesList.getUserHeadPhotoUrl()).into(img_head);
                        tv_nickname.setText(articlesList.getUserNickname());

                    }else {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_circle_top.setVisibility(View.GONE);
                    }
                    // The list is not notified here; the new items reach the screen when
                    // MessageTask succeeds and recyclerView() builds a fresh adapter.
                    if(iMessageTask == null){
                        iMessageTask = new MessageTask();
                        iMessageTask.execute();
                    }
                }

            } else {
                comFunction.toastMsg(errorString, CircleActivity.this);
                // A 401 code clears the stored token, finishes all activities tracked by
                // ActivityCollector and opens the login screen.
                if (code == 401) {
                    isPreferences.updateSp("m_accessToken", "");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CircleActivity.this, LoginActivity.class));
                }
            }
        }
    }

    /**
     * 查询文章
     */
    @SuppressWarnings("rawtypes")
    private class LoadArticleTask extends AsyncTask<String, Void, String> {
        /**
         * Load-more: fetches only page number page with 6 items and appends it, with no dialog;
         * the swipe spinner started by the scroll listener is stopped when it ends.
         */
        String act;
        String errorString;
        Map params = new HashMap<>();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {

            act = "/sociality/queryArticle";
            params.put("partyId",isPreferences.getSp().getString("m_partyId",""));
            params.put("friendId", "");
            params.put("type", 2);
            params.put("pageNumber", page);
            params.put("pageSize", 6);
        }

        @Override
        protected String doInBackground(String... arg0) {
            String[] s =  comFunction.getAllFromServer_G(CircleActivity.this,params, act,checkHeader,userLoginId,accessToken);
            if (s[0] != null && "200".equals(s[0])) {
                articlesList = gson.fromJson(s[1], ArticlesList.class);
                if (articlesList.getCode() != 200) {
                    message = articlesList.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(s[0]) || "net_error".equals(s[0])) {
                errorString = s[1];

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iLoadArticleTask = null;

            swipeRefreshLayout.setRefreshing(false);
            if (errorString == null) {

                for (int i = 0; i < articlesList.getArticles().size(); i++) {
                    articles.add(articlesList.getArticles().get(i));
                }
                // This response is in 6-item pages, so totalPages needs no scaling for the next
                // load-more check.
                pageScale = 1;
                // Items were appended in place to the adapter's own list, so a notify is enough;
                // no adapter rebuild happens here.
                circleAdapter.notifyDataSetChanged();

            } else {
                // Rolls back the increment made before the task started, so the next scroll to the
                // end asks for the same page again.
                page--;
                comFunction.toastMsg(errorString, CircleActivity.this);
            }
        }
    }

    /**
     * 查询文章（不显示进度框）
     */
    private class ArticleNoTask extends AsyncTask<String, Void, String> {
        /**
         * Same request and result handling as ArticleTask but without the blocking dialog, and a
         * 401 only shows the toast.
         */
        String act;
        String errorString;
        Map params = new HashMap<>();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {

            act = "/sociality/queryArticle";
            params.put("partyId",isPreferences.getSp().getString("m_partyId",""));
            params.put("friendId", "");
            params.put("type", 2);
            params.put("pageNumber", 1);
            // Every page loaded so far in one request, and onPostExecute
            // replaces the whole list with them. Likes, unlikes, comments and deletes all end with
            // this reload to show the new state.
            params.put("pageSize", page * 6);
        }

        @Override
        protected String doInBackground(String... arg0) {
            String[] s =  comFunction.getAllFromServer_G(CircleActivity.this,params, act,checkHeader,userLoginId,accessToken);
            if (s[0] != null && "200".equals(s[0])) {
                articlesList = gson.fromJson(s[1], ArticlesList.class);
                if (articlesList.getCode() != 200) {
                    message = articlesList.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(s[0]) || "net_error".equals(s[0])) {
                errorString = s[1];

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iArticleNoTask = null;

            if (errorString == null) {
                pageScale = page;
                // Cleared and refilled in place, as in ArticleTask; MessageTask then rebuilds the
                // adapter to show the change.
                articles.clear();
                for (int i = 0; i < articlesList.getArticles().size(); i++) {
                    articles.add(articlesList.getArticles().get(i));
                }

                if(articles.size() == 0){
                    if(articlesList.getBackgroundUrl().equals("")){
                        img_beijing.setBackground(ContextCompat.getDrawable(CircleActivity.this,R.drawable.ceshi_news_beijing));
                    }else {
                        Glide.with(getApplicationContext()).load("http://media-bucket.example/" + articlesList.getBackgroundUrl()).into(img_beijing);
                    }
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_circle_top.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load("http://media-bucket.example/" + articlesList.getUserHeadPhotoUrl()).into(img_head);
                    tv_nickname.setText(articlesList.getUserNickname());
                }else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    ll_circle_top.setVisibility(View.GONE);
                }
                if(iMessageTask == null){
                    iMessageTask = new MessageTask();
                    iMessageTask.execute();
                }


            } else {
                comFunction.toastMsg(errorString, CircleActivity.this);
            }
        }
    }

    /**
     * 点赞
     */
    private class PraiseTask extends AsyncTask<String, Void, String> {
        /**
         * Posts a like for articleId on behalf of the stored party id.
         */
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();
        @Override
        protected void onPreExecute() {

            js_input = new JSONObject();
            try {
                js_input.put("partyId",isPreferences.getSp().getString("m_partyId",""));
                js_input.put("articleId",articleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            String []s = comFunction.getDataFromServer_P(CircleActivity.this,"/sociality/articlePraise",js_input,checkHeader,userLoginId,accessToken);
            // Logs the request body and raw response under the tag "qwer".
            Log.i("qwer", js_input+ "!!!" + s[1]);
            if(s[0] != null && "200".equals(s[0])){

                commonResult = gson.fromJson(s[1],CommonResult.class);
                if(commonResult.getCode() != 200){
                    message = commonResult.getMessage();
                    if(message == null){
                        errorString = "抱歉，执行有误";
                    }else {
                        errorString = message;
                    }
                }

            }
            else if("500".equals(s[0])|| "net_error".equals(s[0]) ){
                errorString = s[1];

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iPraiseTask = null;
            if(errorString == null){
                // A successful like triggers a quiet reload of the pages loaded so far. It is
                // skipped if a quiet reload is already running.
                if(iArticleNoTask == null){
                    iArticleNoTask = new ArticleNoTask();
                    iArticleNoTask.execute();
                }

            }else{
                comFunction.toastMsg(errorString,CircleActivity.this);
            }
        }
    }
    /**
     * 取消点赞
     */
    private class DisPraiseTask extends AsyncTask<String, Void, String> {
        /**
         * Posts an unlike for articleId; success triggers the same quiet reload as a like.
         */
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();
        @Override
        protected void onPreExecute() {

            js_input = new JSONObject();
            try {
                js_input.put("partyId",isPreferences.getSp().getString("m_partyId",""));
                js_input.put("articleId",articleId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            String []s = comFunction.getDataFromServer_P(CircleActivity.this,"/sociality/articleDispraise",js_input,checkHeader,userLoginId,accessToken);
            Log.i("qwer", js_input+ "!!!" + s[1]);
            if(s[0] != null && "200".equals(s[0])){

                commonResult = gson.fromJson(s[1],CommonResult.class);
                if(commonResult.getCode() != 200){
                    message = commonResult.getMessage();
                    if(message == null){
                        errorString = "抱歉，执行有误";
                    }else {
                        errorString = message;
                    }
                }

            }
            else if("500".equals(s[0])|| "net_error".equals(s[0]) ){
                errorString = s[1];

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iDisPraiseTask = null;
            if(errorString == null){
                // Skipped if a quiet reload is already running; that reload then returns the new
                // state only if the server has already applied it.
                if(iArticleNoTask == null){
                    iArticleNoTask = new ArticleNoTask();
                    iArticleNoTask.execute();
                }

            }else{
                comFunction.toastMsg(errorString,CircleActivity.this);
            }
        }
    }
    /**
     * 评论
     */
    private class PostTask extends AsyncTask<String, Void, String> {
        /**
         * Posts the comment bar's text on articleId, converted by comFunction.string2Unicode
         * before sending.
         */
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();
        /**
         * Response code kept so a 401 can send the user to login.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            try {
                js_input.put("partyId",isPreferences.getSp().getString("m_partyId",""));
                js_input.put("articleId",articleId);
                js_input.put("content",comFunction.string2Unicode(et_comment.getText().toString().trim()));
                // The comment bar is hidden before the request is sent.
                softInput.hideBottom();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            String []s = comFunction.getDataFromServer_P(CircleActivity.this,"/sociality/addComment",js_input,checkHeader,userLoginId,accessToken);
            Log.i("qwer", js_input+ "!!!" + s[1]);
            if(s[0] != null && "200".equals(s[0])){

                commonResult = gson.fromJson(s[1],CommonResult.class);
                if(commonResult.getCode() != 200){
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    if(message == null){
                        errorString = "抱歉，执行有误";
                    }else {
                        errorString = message;
                    }
                }

            }
            else if("500".equals(s[0])|| "net_error".equals(s[0]) ){
                errorString = s[1];

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iPostTask = null;
            if(errorString == null){
                // A successful comment is shown through the quiet reload of every loaded page.
                if(iArticleNoTask == null){
                    iArticleNoTask = new ArticleNoTask();
                    iArticleNoTask.execute();
                }

            }else{
                comFunction.toastMsg(errorString,CircleActivity.this);
                if (code == 401) {
                    isPreferences.updateSp("m_accessToken", "");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CircleActivity.this, LoginActivity.class));
                }
            }
        }
    }

    /**
     * 删除文章
     */
    private class DeleteTask extends AsyncTask<String, Void, String> {
        /**
         * Deletes articleId after the confirmation dialog, then quietly reloads the loaded pages
         * so the article disappears.
         */
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();
        @Override
        protected void onPreExecute() {

            js_input = new JSONObject();
            try {
                js_input.put("partyId",isPreferences.getSp().getString("m_partyId",""));

                js_input.put("articleId",articleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            String []s = comFunction.getDataFromServer_P(CircleActivity.this,"/sociality/deleteArticle",js_input,checkHeader,userLoginId,accessToken);
            Log.i("qwer", js_input+ "!!!" + s[1]);
            if(s[0] != null && "200".equals(s[0])){

                commonResult = gson.fromJson(s[1],CommonResult.class);
                if(commonResult.getCode() != 200){
                    message = commonResult.getMessage();
                    if(message == null){
                        errorString = "抱歉，执行有误";
                    }else {
                        errorString = message;
                    }
                }

            }
            else if("500".equals(s[0])|| "net_error".equals(s[0]) ){
                errorString = s[1];

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iDeleteTask = null;
            if(errorString == null){
                if(iArticleNoTask == null){
                    iArticleNoTask = new ArticleNoTask();
                    iArticleNoTask.execute();
                }

            }else{
                comFunction.toastMsg(errorString,CircleActivity.this);
            }
        }
    }



    /**
     * 查询有没有消息
     */
    private class MessageTask extends AsyncTask<String, Void, String> {
        /**
         * Fetches the user's message counts; on success it is the step that rebuilds the feed
         * adapter after every reload.
         */
        String act;
        String errorString;
        Map params = new HashMap<>();
        Gson gson = new Gson();
        int code = 200;

        @Override
        protected void onPreExecute() {
            act = "/message/queryMessageCount";
            params.put("partyId", isPreferences.getSp().getString("m_partyId",""));
        }

        @Override
        protected String doInBackground(String... arg0) {
            String[] s = comFunction.getAllFromServer_G(CircleActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (s[0] != null && "200".equals(s[0])) {
                messageCount = gson.fromJson(s[1], MessageCount.class);
                if (messageCount.getCode() != 200) {
                    message = messageCount.getMessage();
                    code = messageCount.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(s[0]) || "net_error".equals(s[0])) {
                errorString = s[1];

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iMessageTask = null;
            if (errorString == null) {
                // Keeps the last message whose type is "1"; if none is present, circleMessages
                // keeps its earlier value, null on the first run.
                for(int i = 0;i < messageCount.getMessages().size();i++){
                    if(messageCount.getMessages().get(i).getMessageType().equals("1")){
                        circleMessages = messageCount.getMessages().get(i);
                    }
                }
                // Builds a new adapter from the current articles, articlesList and circleMessages;
                // on failure the adapter is not rebuilt, so the reloaded list is not shown.
                recyclerView();
            } else {
                comFunction.toastMsg(errorString, CircleActivity.this);
                if (code == 401) {
                    isPreferences.updateSp("m_accessToken", "");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CircleActivity.this, LoginActivity.class));
                }
            }
        }
    }
}
