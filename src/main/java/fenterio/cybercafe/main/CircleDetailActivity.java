/*
 * Shows one article, picked by the article id in the launching intent, and lets the user comment
 * on it, praise or unpraise it, delete it when they are its author, and page through its images
 * full screen. ArticlesTask runs first, behind a progress dialog that cannot be cancelled, and
 * fills the author, text, time, thumbnail grid, praise names and comment list. Each network action
 * is an AsyncTask kept in a field that acts as a one-at-a-time guard: a task starts only while its
 * field is null, and its onPostExecute sets it back to null. After a successful comment, praise or
 * unpraise, ArticleTask fetches the article again and refreshes only the praise line and the
 * comment list. It relies on commentList and huifuAdapter, which recyclerHuifuView creates at the
 * end of the first load. momentArticle is written by both fetch tasks on a background thread and
 * read on the UI thread in their onPostExecute.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.PopupWindow;
import android.widget.ScrollView;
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

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleArticleHuifuAdapter;
import fenterio.cybercafe.adapter.RecycleCircleImgAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.SoftInput;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.Comments;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.MomentArticle;

/**
 * One click handler serves the post, delete and back buttons, dispatching on view id. The other
 * views get their own anonymous listeners.
 */
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each task field below is non-null only while that task is running, so a repeated tap cannot
     * start a second copy.
     */
    private ArticlesTask iArticlesTask;
    private ArticleTask iArticleTask;
    private PostTask iPostTask;
    private LinearLayout ll_back, ll_post,ll_zan,ll_pinglun;
    private TextView tv_head;
    private EditText et_comment;
    private LinearLayout circle_bottom;


    private ImageView img_authorhead;
    private TextView tv_content;
    private TextView tv_authorName;
    private TextView tv_commentsTime;
    private TextView tv_zanname;
    private RecyclerView huifuRecyclerview;
    private RecycleArticleHuifuAdapter huifuAdapter;
    private List<Comments> commentList;

    private RecyclerView mRecyclerView;
    private List<String> stringList;
    private RecycleCircleImgAdapter headAdapter;
    private sPreferences isPreferences;
    /**
     * Always true and passed to every server call. These calls send the stored login id and access
     * token.
     */
    private boolean checkHeader = true;

    private MomentArticle momentArticle;
    private String accessToken;
    private String userLoginId;
    private String articleId;
    /**
     * Both are shared by all the write tasks and overwritten by whichever task parsed a response
     * last. They are only read inside the task that set them.
     */
    private CommonResult commonResult;
    private String message;

    private SoftInput softInput;
    private ScrollView sv_main;

    /**
     * Measured once when the popup is first built. They are used to offset it from its anchor
     * button.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    private PopupWindow mMorePopupWindow;
    private CustomProgressDialog pd = null;

    private LinearLayout ll_image;
    private ViewPager mViewPaper;
    /**
     * Backs ViewPagerAdapter. It is rebuilt each time a thumbnail is tapped and cleared when the
     * viewer closes.
     */
    private List<ImageView> images;
    private CircleDetailActivity.ViewPagerAdapter adapter;
    private LinearLayout ll_del;
    private DeleteTask iDeleteTask;
    /**
     * Kept as a field so that reopening the popup can relabel it after the praise state changes.
     */
    private TextView like;
    private PraiseTask iPraiseTask;
    private DisPraiseTask iDisPraiseTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail);
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
        comFunction.notification(this, R.color.zhu_beijing);

        isPreferences = new sPreferences(this);
        // The token and login id are read once here. Later changes in preferences are not seen by
        // this screen.
        accessToken = isPreferences.getSp().getString("m_accessToken", "");
        userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
        // The article id comes from the intent, and every request below sends it together with the
        // stored partyId.
        articleId = getIntent().getStringExtra("fenterio_articleId");
        // execute() runs onPreExecute at once on the UI thread, which shows the dialog.
        // onPostExecute is posted to run later, after onCreate returns, so initview has bound
        // every view it touches by then.
        if (iArticlesTask == null) {
            iArticlesTask = new CircleDetailActivity.ArticlesTask();
            iArticlesTask.execute();
        }
        initview();
        // Built after initview because it needs the comment bar and the input field already looked
        // up.
        softInput = new SoftInput(this, circle_bottom, et_comment);
    }

    private void initview() {
        sv_main = (ScrollView) findViewById(R.id.sv_main);
        // Any touch on the scroll area hides the comment bar. Returning false leaves the touch to
        // the ScrollView, so scrolling still works.
        sv_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                softInput.hideBottom();
                return false;
            }
        });
        sv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                softInput.hideBottom();
            }
        });

        ll_del = (LinearLayout) findViewById(R.id.ll_del);
        ll_del.setOnClickListener(this);
        huifuRecyclerview = (RecyclerView) findViewById(R.id.id_huifu_Recyclerview);
        mRecyclerView = (RecyclerView) findViewById(R.id.img_recyclerView);
        tv_zanname = (TextView) findViewById(R.id.tv_zanname);
        ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
        ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
        // The comment button opens the praise/comment popup anchored to itself.
        ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMorePopupWindow != null){
                }
                showMore(v);


            }
        });

        mViewPaper = (ViewPager) findViewById(R.id.viewpager);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        circle_bottom = (LinearLayout) findViewById(R.id.circle_bottom);
        ll_post = (LinearLayout) findViewById(R.id.ll_post);
        ll_post.setOnClickListener(this);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_authorName = (TextView) findViewById(R.id.tv_authorName);
        tv_commentsTime = (TextView) findViewById(R.id.tv_commentsTime);
        img_authorhead = (ImageView) findViewById(R.id.img_authorhead);
        // Stays empty until the detail load splits the image names into it. The thumbnail adapter
        // receives this same list.
        stringList = new ArrayList<>();
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("详情");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_post:
                // Input made only of whitespace counts as empty and shows a prompt instead of
                // posting.
                if (et_comment.getText().toString().trim().equals("")) {
                    comFunction.toastMsg("写点评论吧", this);
                } else {
                    // While a post is in flight, further taps are ignored.
                    if (iPostTask == null) {
                        iPostTask = new CircleDetailActivity.PostTask();
                        iPostTask.execute();
                    }
                }
                break;
            case R.id.ll_del:
                // The delete button only asks for confirmation; DeleteTask starts from the
                // dialog's OK button.
                show();
                softInput.hideBottom();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
    private void show() {
        final  BaseDialog mDialog;
        View mView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        TextView tv_top = (TextView) mView.findViewById(R.id.tv_top);
        tv_top.setText("是否删除帖子？");
        LinearLayout ll_cancel = (LinearLayout) mView.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = (LinearLayout) mView.findViewById(R.id.ll_ok);
        // The dialog is local, and each button's listener closes over it through the final
        // variable.
        mDialog = new BaseDialog(this, R.style.iDialog);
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
                // The dialog closes first, and the delete starts only if none is already running.
                mDialog.dismiss();
                if (iDeleteTask == null) {
                    iDeleteTask = new CircleDetailActivity.DeleteTask();
                    iDeleteTask.execute();
                }
            }
        });
    }

    private void recyclerView() {
        // Thumbnails are laid out in three columns, so five images fill one full row and a second
        // row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // The adapter gets stringList itself, which already holds every image name when this runs.
        headAdapter = new RecycleCircleImgAdapter(this, stringList);
        headAdapter.setOnItemClickListener(new RecycleCircleImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, final int position) {
                softInput.hideBottom();
                // The viewer opens 120 ms after the comment bar is hidden, not at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tapped index is written to preferences and read back below as the
                        // start page. Tapping the third thumbnail stores 2, so the viewer opens on
                        // page 2.
                        isPreferences.updateSp("Circle_head_position", position);
                        ll_image.setVisibility(View.VISIBLE);
                        images = new ArrayList<>();
                        if (images.size() != 0) {
                            for (int i = 0; i < images.size(); i++) {
                                mViewPaper.removeView(images.get(i));
                            }
                            images.clear();
                        }
                        // One full-screen ImageView is built for each comma-separated name. For
                        // the names "a.jpg,b.jpg" that gives two pages, loaded by Glide from the
                        // fixed image host.
                        for (int i = 0; i < momentArticle.getImages().split(",").length; i++) {
                            ImageView imageView = new ImageView(CircleDetailActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(CircleDetailActivity.this).load("http://images.example/" + momentArticle.getImages().split(",")[i]).into(imageView);
                            // Tapping an image closes the viewer: the list is emptied, the adapter
                            // is told, and the overlay is hidden.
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
                        // A fresh adapter is set each time the viewer opens, so the pager reads
                        // the newly built list.
                        adapter = new CircleDetailActivity.ViewPagerAdapter();
                        mViewPaper.setAdapter(adapter);
                        mViewPaper.setCurrentItem(isPreferences.getSp().getInt("Circle_head_position", 0));
                        mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int pos, float v, int i1) {
                            }

                            @Override
                            public void onPageSelected(int pos) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int pos) {
                            }
                        });
                    }
                }, 120);

            }
        });
        mRecyclerView.setAdapter(headAdapter);
    }

    private class PostTask extends AsyncTask<String, Void, String> {
        /**
         * The request body is built on the UI thread in onPreExecute because it reads the
         * EditText. It is then sent from the background thread.
         */
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();
        /**
         * Starts at 200, so the 401 branch runs only when a parsed response body carries code 401.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {

            js_input = new JSONObject();
            try {
                js_input.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
                js_input.put("articleId", articleId);
                // The comment is sent as unicode escapes. Content shown on this screen goes back
                // through decodeUnicode.
                js_input.put("content", comFunction.string2Unicode(et_comment.getText().toString().trim()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... values) {
            // The helper returns a pair: index 0 holds the status text and index 1 the body or an
            // error message.
            String[] requery = comFunction.getDataFromServer_P(CircleDetailActivity.this, "/sociality/addComment", js_input, checkHeader, userLoginId, accessToken);
            Log.i("qwer",js_input+"!!!"+requery[1]);
            if (requery[0] != null) {
                if ("200".equals(requery[0])) {
                    commonResult = gson.fromJson(requery[1], CommonResult.class);
                    code = commonResult.getCode();
                    // An HTTP 200 can still carry a failure code in its body. Its message becomes
                    // the error, and a generic message is used when it is null.
                    if (commonResult.getCode() != 200) {
                        message = commonResult.getMessage();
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
            // The guard is cleared first, so a new post can start even if this one failed.
            iPostTask = null;
            if (errorString == null) {
                // On success the input is emptied and the bar hidden. The article is then fetched
                // again to show the new comment.
                softInput.hideBottom();
                et_comment.setText("");
                if (iArticleTask == null) {
                    // The flag is stored in preferences before the refresh starts.
                    isPreferences.updateSp("partRefresh", true);
                    iArticleTask = new CircleDetailActivity.ArticleTask();
                    iArticleTask.execute();
                }
            } else {
                comFunction.toastMsg(errorString, CircleDetailActivity.this);
                // A 401 clears the stored token, finishes all open activities and opens the login
                // screen.
                if (code == 401) {
                    isPreferences.updateSp("m_accessToken", "");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CircleDetailActivity.this, LoginActivity.class));
                }
            }
        }
    }

    private class ArticlesTask extends AsyncTask<String, Void, String> {
        String errorString;

        String act;
        Map params = new HashMap();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by touch or by back. It closes only in onPostExecute.
            pd = CustomProgressDialog.createDialog(CircleDetailActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();

            // The same endpoint as ArticleTask, but this task also builds the whole view the first
            // time.
            act = "/sociality/queryArticleDetailById";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            params.put("articleId", articleId);
        }

        @Override
        protected String doInBackground(String... values) {

            String[] requery = comFunction.getAllFromServer_G(CircleDetailActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (requery[0] != null) {
                if ("200".equals(requery[0])) {
                    // momentArticle is assigned on the background thread. onPostExecute reads it
                    // only after this method returns.
                    momentArticle = gson.fromJson(requery[1], MomentArticle.class);
                    if (momentArticle.getCode() != 200) {
                        message = momentArticle.getMessage();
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
            iArticlesTask = null;
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (errorString == null) {
                // A missing article or one with null content is treated as deleted: a "deleted"
                // flag is stored in preferences and the screen closes.
                if (momentArticle == null || momentArticle.getContent() == null) {
                    isPreferences.updateSp("deleted", true);
                    finish();
                } else {
                    // The delete button appears only when the author id equals the stored partyId.
                    if (momentArticle.getAuthorId().equals(isPreferences.getSp().getString("m_partyId", ""))) {
                        ll_del.setVisibility(View.VISIBLE);
                    } else {
                        ll_del.setVisibility(View.GONE);
                    }
                    tv_content.setText(comFunction.decodeUnicode(momentArticle.getContent()));
                    tv_authorName.setText(momentArticle.getAuthorNickname());
                    String time = momentArticle.getCreatedTime();
                    // createdTime is cut by position and must have at least 13 characters, or
                    // substring throws. For the characters "abcdefghijklm" the label reads "ef-gh
                    // jk:lm".
                    tv_commentsTime.setText(time.substring(4, 6) + "-" + time.substring(6, 8) + " " + time.substring(9, 11) + ":" + time.substring(11, 13));
                    // The image names are split on commas into stringList, so "x.jpg,y.jpg" adds
                    // two thumbnails.
                    String[] strarray = momentArticle.getImages().split(",");
                    for (int i = 0; i < strarray.length; i++) {
                        stringList.add(momentArticle.getImages().split(",")[i]);
                    }
                    Glide.with(getApplicationContext()).load("http://images.example/" + momentArticle.getAuthorHeadPhotoUrl()).into(img_authorhead);

                    // The grid is built only after stringList is filled, so the adapter sees every
                    // name.
                    recyclerView();
                    // Praiser nicknames are joined with two spaces after each. Two praisers A and
                    // B show as "A  B  ".
                    if (momentArticle.getPraisedPersons().size() != 0) {
                        ll_zan.setVisibility(View.VISIBLE);
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < momentArticle.getPraisedPersons().size(); i++) {
                            sb.append(momentArticle.getPraisedPersons().get(i).getNickname()+"  ");
                        }
                        tv_zanname.setText(sb.toString());
                    } else {
                        ll_zan.setVisibility(View.GONE);
                    }
                    // This creates commentList and huifuAdapter. ArticleTask reuses both and would
                    // fail if it ran before this step.
                    recyclerHuifuView();
                }
            } else {
                comFunction.toastMsg(errorString, CircleDetailActivity.this);
            }
        }
    }

    private class ArticleTask extends AsyncTask<String, Void, String> {
        String errorString;

        String act;
        Map params = new HashMap();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            // Refreshes praise and comments without a progress dialog. It is started only after a
            // successful write.
            act = "/sociality/queryArticleDetailById";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            params.put("articleId", articleId);
        }

        @Override
        protected String doInBackground(String... values) {

            String[] requery = comFunction.getAllFromServer_G(CircleDetailActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (requery[0] != null) {
                if ("200".equals(requery[0])) {
                    momentArticle = gson.fromJson(requery[1], MomentArticle.class);
                    if (momentArticle.getCode() != 200) {
                        message = momentArticle.getMessage();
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
            iArticleTask = null;
            if (errorString == null) {
                // A null article or a null praise list is shown as a deleted post, and the screen
                // closes.
                if(momentArticle != null && momentArticle.getPraisedPersons()!=null){
                    if (momentArticle.getPraisedPersons().size() != 0) {
                        ll_zan.setVisibility(View.VISIBLE);
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < momentArticle.getPraisedPersons().size(); i++) {
                            sb.append(momentArticle.getPraisedPersons().get(i).getNickname()+"  ");
                        }
                        tv_zanname.setText(sb.toString());
                    } else {
                        ll_zan.setVisibility(View.GONE);
                    }
                    // The same list instance the adapter holds is cleared and refilled, so
                    // notifyDataSetChanged shows the new comments without building a new adapter.
                    commentList.clear();
                    for (int i = 0; i <  momentArticle.getComments().size(); i++) {
                        commentList.add(momentArticle.getComments().get(i));
                    }
                    huifuAdapter.notifyDataSetChanged();
                }else{
                    comFunction.toastMsg("帖子已被删除!",CircleDetailActivity.this);
                    finish();
                }

            } else {
                comFunction.toastMsg(errorString, CircleDetailActivity.this);
            }
        }
    }

    private void recyclerHuifuView() {
        // The comments are copied into a new list that the comment adapter owns. ArticleTask later
        // refills that same list in place.
        commentList = new ArrayList<>();
        for (int i = 0; i < momentArticle.getComments().size(); i++) {
            commentList.add(momentArticle.getComments().get(i));
        }
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        huifuRecyclerview.setLayoutManager(layoutManager);
        huifuRecyclerview.setItemAnimator(new DefaultItemAnimator());
        huifuRecyclerview.setHasFixedSize(true);
        huifuAdapter = new RecycleArticleHuifuAdapter(this, commentList);
        // A tap on a comment only hides the comment bar.
        huifuAdapter.setOnItemClickListener(new RecycleArticleHuifuAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                softInput.hideBottom();
            }
        });
        huifuRecyclerview.setAdapter(huifuAdapter);

    }
    /**
     * 展示更多集合
     */
    private void showMore(View moreBtnView) {
        //如果没有布局，则对其初始化
        if (mMorePopupWindow == null) {
            //通过layoutInflate插件初始化布局
            View content = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.circle_popup, null, false);

            //初始化弹窗
            mMorePopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background set and outside touches enabled, a tap outside the popup closes
            // it.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);

            //由于要获取contentView的宽和高，所以需要调用measure()对其进行测量
            content.measure(0, 0);
            //获取contentView的宽和高，方便对它进行偏移
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            // Measuring with unspecified specs (0, 0) gives the popup's natural size before it is
            // ever shown.
            mShowMorePopupWindowHeight = content.getMeasuredHeight();

            View  parent = mMorePopupWindow.getContentView();
            like = (TextView) parent.findViewById(R.id.like);
            TextView comment = (TextView) parent.findViewById(R.id.comment);
            // The label depends on whether the current user is already among the praisers.
            if (isZan()) {
                like.setText("取消");
            } else {
                like.setText("赞");
            }
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether to praise or unpraise is decided at tap time from the latest loaded
                    // article, not from the label.
                    if(isZan()){
                        if (iDisPraiseTask == null) {
                            iDisPraiseTask = new DisPraiseTask();
                            iDisPraiseTask.execute();
                        }
                    }else {
                        if (iPraiseTask == null) {
                            iPraiseTask = new PraiseTask();
                            iPraiseTask.execute();
                        }
                    }

                    // The popup closes after each choice, whether or not a task was started.
                    if (mMorePopupWindow != null) {
                        mMorePopupWindow.dismiss();
                    }
                }
            });
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment item toggles the input bar: it hides the bar if visible and
                    // shows it otherwise.
                    if (circle_bottom.getVisibility() == View.VISIBLE) {
                        softInput.hideBottom();
                    } else {
                        softInput.showBottom();
                    }

                    if (mMorePopupWindow != null) {
                        mMorePopupWindow.dismiss();
                    }
                }
            });

        } else {
            // The popup is reused, but the label is recomputed because a refresh may have changed
            // the praise list.
            if (isZan()) {
                like.setText("取消");
            } else {
                like.setText("赞");
            }
        }
        //判断是否被显示
        if (mMorePopupWindow.isShowing()) {
            // A second tap on the anchor while the popup is open closes it.
            mMorePopupWindow.dismiss();//如果正在显示，则隐藏
        } else {
            //在指定位置显示弹窗
            int heightMoreBtnView = moreBtnView.getHeight();
            // The popup sits a full popup width to the left of the anchor. It is raised by half of
            // its height plus the anchor height, which centres it vertically on the anchor. For a
            // 300x100 popup and a 60-pixel anchor, the offsets are -300 and -80.
            mMorePopupWindow.showAsDropDown(moreBtnView, -mShowMorePopupWindowWidth, -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
        }
    }

    private class DisPraiseTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {

            js_input = new JSONObject();
            try {
                js_input.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
                js_input.put("articleId", articleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... values) {
            // The same request body as PraiseTask, sent to the unpraise endpoint.
            String[] requery = comFunction.getDataFromServer_P(CircleDetailActivity.this, "/sociality/articleDispraise", js_input, checkHeader, userLoginId, accessToken);
            Log.i("qwer",js_input+"!!!"+requery[1]);
            if (requery[0] != null) {
                if ("200".equals(requery[0])) {
                    commonResult = gson.fromJson(requery[1], CommonResult.class);
                    if (commonResult.getCode() != 200) {
                        message = commonResult.getMessage();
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
            // On success the article is fetched again, so the praise line and the popup label
            // match the server.
            iDisPraiseTask = null;
            if (errorString == null) {
                if (iArticleTask == null) {
                    isPreferences.updateSp("partRefresh", true);
                    iArticleTask = new CircleDetailActivity.ArticleTask();
                    iArticleTask.execute();
                }
            } else {
                comFunction.toastMsg(errorString, CircleDetailActivity.this);
            }
        }
    }
    private class PraiseTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {

            js_input = new JSONObject();
            try {
                js_input.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
                js_input.put("articleId", articleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... values) {
            // The same body as DisPraiseTask, sent to the praise endpoint.
            String[] requery = comFunction.getDataFromServer_P(CircleDetailActivity.this, "/sociality/articlePraise", js_input, checkHeader, userLoginId, accessToken);
            Log.i("qwer",js_input+"!!!"+requery[1]);
            if (requery[0] != null) {
                if ("200".equals(requery[0])) {
                    commonResult = gson.fromJson(requery[1], CommonResult.class);
                    if (commonResult.getCode() != 200) {
                        message = commonResult.getMessage();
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
            // The refresh starts only if none is already running; otherwise that running fetch
            // returns the new state.
            iPraiseTask = null;
            if (errorString == null) {
                if (iArticleTask == null) {
                    isPreferences.updateSp("partRefresh", true);
                    iArticleTask = new CircleDetailActivity.ArticleTask();
                    iArticleTask.execute();
                }
            } else {
                comFunction.toastMsg(errorString, CircleDetailActivity.this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in layers, and only on the first key event so auto-repeat is ignored. It
        // first closes the image viewer, then hides the comment bar, and otherwise closes the
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (ll_image.getVisibility() == View.VISIBLE) {
                images.clear();
                adapter.notifyDataSetChanged();
                ll_image.setVisibility(View.GONE);

            } else{
                if (circle_bottom.getVisibility() == View.VISIBLE) {
                    circle_bottom.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
            return false;
        } else {
            // Every other key gets the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean isZan(){
        boolean is =false;
        // Each praiser id is compared with the stored partyId, and the loop stops at the first
        // match.
        if(momentArticle.getPraisedPersons().size() == 0){
            is = false;
        }else{
            for (int i = 0; i <momentArticle.getPraisedPersons().size() ; i++) {
                if(momentArticle.getPraisedPersons().get(i).getId().equals(isPreferences.getSp().getString("m_partyId",""))){
                    is =true;
                    break;
                }else{
                    is = false;
                }
            }
        }
        return is;
    }
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Once the viewer clears images and notifies, the count drops to 0 and the pager shows
            // nothing.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the ImageView itself, so matching is by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // When the list was cleared before the pager tears pages down, the removal is skipped
            // rather than indexing past the end.
            if (images.size() > position) {
                container.removeView(images.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view is added to the pager and returned as its own key, which matches
            // isViewFromObject.
            container.addView(images.get(position));
            return images.get(position);
        }
    }
    private class DeleteTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String errorString;
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {

            js_input = new JSONObject();
            try {
                js_input.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
                js_input.put("articleId", articleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... values) {
            // Asks the server to delete the article for the stored partyId.
            String[] requery = comFunction.getDataFromServer_P(CircleDetailActivity.this, "/sociality/deleteArticle", js_input, checkHeader, userLoginId, accessToken);
            Log.i("qwer",js_input+"!!!"+requery[1]);
            if (requery[0] != null) {
                if ("200".equals(requery[0])) {
                    commonResult = gson.fromJson(requery[1], CommonResult.class);
                    if (commonResult.getCode() != 200) {
                        message = commonResult.getMessage();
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
            // The guard is cleared so a failed delete can be retried from the dialog.
            iDeleteTask = null;
            if (errorString == null) {
                    // On success the screen just closes.
                    finish();
            } else {
                comFunction.toastMsg(errorString, CircleDetailActivity.this);
            }
        }
    }
}
