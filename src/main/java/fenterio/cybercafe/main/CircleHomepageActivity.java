/*
 * Shows a user's circle homepage: the profile header, that user's articles loaded page by page,
 * the matches they joined, and the actions to follow, block, report, chat and, on one's own page,
 * change the background image. initData picks the person, then requests the profile and the first
 * article page. callBack fills the header and builds the dialogs, because their labels depend on
 * the profile flags. EventBus messages keep the articleItems and matchItems lists, which back the
 * two adapters, in step with changes made here or in other screens. pageNumber and isArticleLoad
 * together decide whether a loaded page replaces the list or is appended to it.
 */
package fenterio.cybercafe.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import id.zelory.compressor.Compressor;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.ArticleAdapter;
import fenterio.cybercafe.adapter.BaseRecycleViewAdapter;
import fenterio.cybercafe.function.PermissionCheck;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CircularImage;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.interfacetool.MyRecyclerView;
import fenterio.cybercafe.interfacetool.MyScrollView;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.Match;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.model.QueryUserById;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.LogUtils;

/**
 * The activity is registered as scroll listener only after the background height is measured, so
 * onScrollChanged never divides by an unmeasured height.
 */
public class CircleHomepageActivity extends BaseActivity implements MyScrollView.ScrollViewListener {

    /**
     * The image picked in onActivityResult, which UpdateBeijingTask reads on its background thread
     * to compress and upload.
     */
    private Uri uri;

    /**
     * Non-null while an upload task is running. onActivityResult starts a task only when this is
     * null, and onPostExecute clears it first.
     */
    private UpdateBeijingTask iUpdateBeijingTask;
    /**
     * Activity field written by the task's background thread. A value left from an earlier run
     * still counts as a result in a later onPostExecute.
     */
    private CommonResult commonResult;
    private CustomProgressDialog uploadDialog;                      //上传图片提示
    /**
     * Built in onPreExecute and used three times in one upload: sent to the server as the new
     * background, passed to the upload call, then loaded into imgBackground.
     */
    private String objectName;
    /**
     * Passed unchanged to comFunction.getDataFromServer_P together with userLoginId and
     * accessToken.
     */
    private boolean checkHeader = true;
    private String message;
    private String personId;                        //被关注人id
    private String reportArticleId = "";            //被举报文章id

    private QueryUserById userInfo;
    private CustomProgressDialog pd;
    private CustomDialog concernDialog;
    private String like = "/sociality/articlePraise";
    private String dislike = "/sociality/articleDispraise";
    private String articleId;                   //文章id
    private int likePosition;
    private NewArticle article;
    private Match match;
    /**
     * 1-based page of articles last requested. The scroll-to-bottom listener raises it by one,
     * while the article tab, a "post" event and request code 2 reset it to 1.
     */
    private int pageNumber = 1;
    /**
     * Articles per request. With 3 per page and 4 total pages, scrolling to the bottom loads pages
     * 2, 3 and 4, then stops because pageNumber is no longer below getTotalPages().
     */
    private int pageSize = 3;
    private BaseDialog moreDialog;
    private BaseDialog reportDialog;
    private ArticleAdapter articleAdapter;
    private BaseRecycleViewAdapter<Match.MatchesBean> matchAdapter;
    private int sharePosition = 0;
    /**
     * True only while a next-page request is pending. It blocks further bottom-scroll loads, and
     * it makes onSuccess append rather than clear the list. onSuccess resets it.
     */
    private boolean isArticleLoad = false;
    /**
     * True while the match tab is selected. It suppresses article paging and turns a 400 failure
     * from the match query into the empty-matches view.
     */
    private boolean isShowMatch = false;
    private List<NewArticle.ArticlesBean> articleItems = new ArrayList<>();
    private List<Match.MatchesBean> matchItems = new ArrayList<>();
    /**
     * Measured once after layout. It is the scroll distance over which the header fades from
     * transparent to opaque.
     */
    private int height_background;               //背景图片高度
    /**
     * Mirrors the profile's isBlack flag. When true, the block button in the more dialog unblocks,
     * and the button reads as unblock.
     */
    private boolean blackType = true;
    /**
     * True when the viewer follows this person, including mutual follows. ll_gz then asks for
     * confirmation before unfollowing, and otherwise follows at once.
     */
    private boolean concernType = true;
    private boolean likeType = true;

    /**
     * Kept as a field so the block and unblock callbacks can relabel the button after the server
     * answers.
     */
    private TextView tv_dialog_black;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_concern_num)
    TextView tvConcernNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.img_level)
    ImageView imgLevel;
    @BindView(R.id.ll_gz)
    LinearLayout llGz;
    @BindView(R.id.sv_homepage)
    MyScrollView svHomepage;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rv_match)
    MyRecyclerView rvMatch;
    @BindView(R.id.ll_per_info)
    LinearLayout llPerInfo;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.rv_article)
    MyRecyclerView rvArticle;
    @BindView(R.id.img_head)
    CircularImage imgHead;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.rl_background)
    RelativeLayout rlBackground;//背景
    @BindView(R.id.img_background)
    ImageView imgBackground;//背景
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;//头部
    @BindView(R.id.tv_head)
    TextView tvHead;//头部2
    @BindView(R.id.img_v)
    ImageView imgV;                     //V符号
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_match)
    TextView tvMatch;
    @BindView(R.id.tv_article)
    TextView tvArticle;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;

    /**
     * Changes the viewer's own background. It first tells the server the new image name, then,
     * only if the server accepts, compresses and uploads the picked file. The UI thread shows a
     * blocking dialog around the whole run.
     */
    class UpdateBeijingTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String act;
        String errorString;
        Gson gson = new Gson();
        int code = 200;

        /**
         * Runs on the UI thread before doInBackground, so the dialog and the request body are
         * ready before any network work starts.
         */
        @Override
        protected void onPreExecute() {
            if (uploadDialog == null) {
                initUpdateDialog();
            }
            uploadDialog.show();
            js_input = new JSONObject();
            act = "/users/updateBackground";
            // The name joins a time value from comFunction.photoTime(), the partyId and a fixed
            // suffix. The server record and the uploaded file therefore share one name.
            objectName = comFunction.photoTime() + partyId + "_1.000.jpg";
            try {
                js_input.put("partyId", partyId);
                js_input.put("type", "1");
                js_input.put("articleBackgroundImageUrl", "");
                js_input.put("personBackgroundImageUrl", objectName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs the blocking request on the pool thread. Element 0 of the result is a status
            // string and element 1 is the body or an error text.
            String[] dataStr = comFunction.getDataFromServer_P(CircleHomepageActivity.this, act, js_input, checkHeader, userLoginId, accessToken);
            if (dataStr[0] != null && "200".equals(dataStr[0])) {
                commonResult = gson.fromJson(dataStr[1], CommonResult.class);
                // An HTTP 200 may still carry an error code in the body. That code is kept so
                // onPostExecute can post Error401Event for 401, and the message falls back to a
                // fixed text when null.
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    if (null == message) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                } else {
                    // The file is uploaded only after the server accepted the new name.
                    // blockingFirst waits for the compressor on this background thread, so the
                    // upload starts with a finished file.
                    if (uri != null) {
                        String path = new Compressor(CircleHomepageActivity.this)
                                .setQuality(100)
                                .compressToFileAsFlowable(new File(comFunction.getRealPathFromURI(uri, CircleHomepageActivity.this)))
                                .blockingFirst()
                                .getAbsolutePath();
                        comFunction.OSSBendiPhoto(path, CircleHomepageActivity.this, objectName);
                    }
                }
            } else if ("500".equals(dataStr[0]) || "net_error".equals(dataStr[0])) {
                // Status "500" and "net_error" both put the server or network text in errorString.
                // Any other status leaves both errorString and commonResult as they were.
                errorString = dataStr[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared before anything else so a retry started below, or a later pick, is not
            // blocked by this finished task.
            iUpdateBeijingTask = null;
            uploadDialog.dismiss();
            // With no error recorded, a null commonResult means no response was parsed in any run,
            // so the whole task starts over. Otherwise the new background is loaded from
            // objectName at once.
            if (null == errorString) {
                if (commonResult == null) {
                    iUpdateBeijingTask = new UpdateBeijingTask();
                    iUpdateBeijingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Glide.with(CircleHomepageActivity.this)
                            .load("http://images.example/" + objectName + "?x-oss-process=image/quality,Q_50")
                            .into(imgBackground);
                }
            } else {
                comFunction.toastMsg(errorString, CircleHomepageActivity.this);
                // Besides the toast, a 401 body code is broadcast as Error401Event for whatever
                // subscribes to it.
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_homepage_new;
    }

    @Override
    protected void initData() {
        // A missing or empty personId extra means the viewer's own page. Every later own-page
        // check compares personId with partyId.
        personId = getIntent().getStringExtra("personId");
        if (personId == null || personId.equals("")) {
            personId = partyId;
        }
        // initView reads personId, so it must run after the fallback above. Both requests also
        // send personId.
        initView();
        initProgressDialog();
        getQueryUserById();
        isShowMatch = false;
        getQueryArticle();
    }

    private void initView() {
        // The header starts fully transparent with hidden title text, matching scroll position 0
        // in onScrollChanged.
        llActivityHead.setBackground(null);
        tvHead.setAlpha(0);
        imgRight.setVisibility(View.VISIBLE);
        if (!personId.equals(partyId)) {
            imgRight.setImageResource(R.drawable.more);
        }
        rvMatch.setFocusable(false);
        rvArticle.setFocusable(false);
        // Height is 0 until the first layout pass. The listener removes itself after one call,
        // stores the height and only then attaches the scroll listener.
        rlBackground.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rlBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height_background = rlBackground.getHeight();//背景图片高度
                        svHomepage.setScrollViewListener(CircleHomepageActivity.this);
                    }
                });

        // On one's own page the follow and chat bar and the more icon are hidden and the title is
        // fixed. Another user's page shows the follow button and bottom bar instead.
        if (personId.equals(partyId)) {
            llPerInfo.setVisibility(View.VISIBLE);
            imgRight.setBackgroundResource(R.drawable.shape);
            llBottom.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
            tvHead.setText("我");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svHomepage.getLayoutParams();
            params.bottomMargin = 10;
            svHomepage.setLayoutParams(params);
        } else {
            llGz.setVisibility(View.VISIBLE);
            imgRight.setBackgroundResource(R.drawable.more);
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void notification() {
        comFunction.notification(this, R.color.zhu_beijing);
    }

    /**
     * Runs from callBack on each profile response, so the dialogs are rebuilt with the current
     * blackType. The more dialog exists only on another user's page.
     */
    private void initDialog() {
        if (!personId.equals(partyId)) {
            moreDialog = new BaseDialog(this, R.style.iDialog);
            moreDialog.setContentView(R.layout.circle_homepage_more_dialog);
            tv_dialog_black = moreDialog.findViewById(R.id.tv_black);
            TextView tv_dialog_report = moreDialog.findViewById(R.id.tv_report);
            TextView tv_dialog_cancel = moreDialog.findViewById(R.id.tv_cancel);
            // The label shows the action the button will take. If the person is blocked (blackType
            // true), it offers to unblock.
            if (!blackType) {
                tv_dialog_black.setText("拉黑");
            } else {
                tv_dialog_black.setText("取消拉黑");
            }
            // 取消
            tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                }
            });
            //拉黑按钮
            tv_dialog_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                    // The choice uses blackType at click time. The label and flag are updated only
                    // when the server call succeeds.
                    if (blackType) {
                        postCancelBlackList();
                    } else {
                        postIntoBlackList();
                    }
                }
            });
            //举报按钮
            tv_dialog_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                    postUserFeedBack();
                }
            });
        }
        // Confirms an unfollow. Only ll_gz shows it, and only while concernType is true.
        concernDialog = new CustomDialog(this, "您确定要取消关注吗?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        concernDialog.dismiss();
                        postCancelConcern();
                    }
                });
    }

    private void initUpdateDialog() {
        uploadDialog = CustomProgressDialog.createDialog(CircleHomepageActivity.this);
        uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setMessage("上传中...");
    }

    private void initProgressDialog() {
        pd = CustomProgressDialog.createDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
    }

    /*RecyclerView*/
    private void recyclerViewArticle() {
        // Built once, on the first non-empty article page. Later pages only notify this adapter,
        // which keeps reading the same articleItems list.
        articleAdapter = new ArticleAdapter(this, articleItems);
        articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Set before the switch because the praise, dispraise and share paths read the
                // articleId field, not the position.
                articleId = articleItems.get(position).getId();
                switch (view.getId()) {
                    case R.id.ll_like: {
                        // "Y" means the viewer already liked the article, so the tap removes the
                        // like. Any other value adds one.
                        if (articleItems.get(position).getIsPraise().equals("Y")) {
                            postArticleDispraise();
                        } else {
                            postArticlePraise();
                        }
                    }
                    break;
                    case R.id.ll_comment: {
                        startActivity(new Intent(CircleHomepageActivity.this, CircleArticleDetailActivity.class).putExtra("articleId", articleId));
                    }
                    break;
                    case R.id.ll_do_comment: {
                        startActivity(new Intent(CircleHomepageActivity.this, CircleArticleDetailActivity.class).putExtra("articleId", articleId));
                    }
                    break;
                    case R.id.ll_share: {
                        // Storing the shared article's id makes a later report from the more
                        // dialog include it. postUserFeedBack clears it after use.
                        reportArticleId = articleId;
                        sharePosition = position;
                        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
                        StringBuilder url = new StringBuilder(comFunction.shareArticleDetail)
                                .append("partyId=")
                                .append(partyId)
                                .append("&articleId=")
                                .append(reportArticleId)
                                .append("&pageSize=20&pageNumber=1");
                        String image = "";
                        // Only the first entry of the comma-separated images list is used as the
                        // share picture.
                        String[] imageStr = articleItems.get(position).getImages().split(",");
                        if (imageStr.length > 0) {
                            image = "http://images.example/" + imageStr[0];
                        }
                        comFunction.openShare(CircleHomepageActivity.this, url.toString(),
                                comFunction.decodeUnicode(articleItems.get(sharePosition).getContent()),
                                umShareListener, displaylist, image);
                    }
                    break;
                    case R.id.ll_content: {
                        startActivity(new Intent(CircleHomepageActivity.this, CircleArticleDetailActivity.class).putExtra("articleId", articleId));
                    }
                    break;
                    case R.id.tv_group_name: {
                        startActivity(new Intent(CircleHomepageActivity.this, CircleArticleByTopicNewActivity.class)
                                .putExtra("intentType", "group_detail")
                                .putExtra("groupId", articleItems.get(position).getGroupId()));
                    }
                    break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvArticle.setLayoutManager(layoutManager);
        // Paging is attached here, on the first article page. It needs a loaded article response,
        // more pages left, the article tab shown and no load already pending.
        svHomepage.setScrollToBottomListener(new MyScrollView.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                if (isBottom &&
                        article != null &&
                        pageNumber < article.getPages().getTotalPages() &&
                        !isShowMatch &&
                        !isArticleLoad) {
                    isArticleLoad = true;
                    pageNumber++;
                    getQueryArticle();
                }
            }
        });
        // A zero change duration stops the item from blinking when a like or comment count
        // refreshes it through notifyItemChanged.
        rvArticle.getItemAnimator().setChangeDuration(0);
        rvArticle.setFocusable(false);
        rvArticle.setAdapter(articleAdapter);
    }

    /*RecyclerView*/
    private void recyclerViewMatch() {
        // Built once, on the first non-empty match response. Each row opens the team detail for
        // its team and match ids, and the info block is hidden.
        matchAdapter = new BaseRecycleViewAdapter<Match.MatchesBean>(matchItems) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.home_match_item;
            }

            @Override
            public void convert(BaseRecycleViewAdapter.VH holder, final Match.MatchesBean data, int position) {
                holder.setImage(CircleHomepageActivity.this, R.id.img_match, comFunction.taskImgUrl + data.getImageUrl());
                holder.setText(R.id.tv_match_name, data.getTitle());
                holder.getView(R.id.ll_match_info).setVisibility(View.GONE);
                //跳转信息或者报名页面
                holder.getView(R.id.ll_match).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CircleHomepageActivity.this, MatchTeamDetailActivity.class)
                                .putExtra("team_id", data.getTeamId())
                                .putExtra("match_id", data.getMatchId()));
                    }
                });
            }
        };
        rvMatch.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMatch.setLayoutManager(layoutManager);
        rvMatch.setAdapter(matchAdapter);
    }

    /**
     * A profile posted on the bus is handled exactly like the response of getQueryUserById.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QueryUserById model) {
        callBack(model);
    }

    /**
     * Handles only "quit" with enable true. It removes the first match whose team id equals the
     * message id, and shows the empty text when none are left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMatchMessage message) {
        switch (message.getType()) {
            case "quit": {
                if (message.isEnable()) {
                    int index = -1;
                    for (Match.MatchesBean item : matchItems) {
                        if (item.getTeamId().equals(message.getId())) {
                            index = matchItems.indexOf(item);
                            break;
                        }
                    }
                    if (index >= 0) {
                        matchItems.remove(index);
                        matchAdapter.notifyItemRemoved(index);
                        if (matchItems.size() == 0) {
                            rvMatch.setVisibility(View.GONE);
                            tvEmpty.setText("暂无参加赛事");
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Handles article changes from this or other screens. Like, delete and comment need a matching
     * article here and are ignored if none is found. Concern and post do not look up an index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventArticleMessage message) {
        int index = -1;
        if (message.getType().equals("like") ||
                message.getType().equals("delete") ||
                message.getType().equals("comment")) {
            for (NewArticle.ArticlesBean item : articleItems) {
                if (item.getId().equals(message.getId())) {
                    index = articleItems.indexOf(item);
                    break;
                }
            }
            if (index == -1) {
                return;
            }
        }
        // Nothing changes when the list is empty, not even a "post" reload.
        if (articleItems != null && articleItems.size() > 0) {
            switch (message.getType()) {
                // The count moves by one in the direction of the message. Posting like true and
                // then like false for the same article leaves it as it was.
                case "like":
                    if (message.isEnable()) {
                        articleItems.get(index).setIsPraise("Y");
                        articleItems.get(index).setPraiseNum(articleItems.get(index).getPraiseNum() + 1);
                    } else {
                        articleItems.get(index).setIsPraise("N");
                        articleItems.get(index).setPraiseNum(articleItems.get(index).getPraiseNum() - 1);
                    }
                    articleAdapter.notifyItemChanged(index);
                    break;
                case "delete":
                    if (message.isEnable()) {
                        articleItems.remove(index);
                        articleAdapter.notifyItemRemoved(index);
                    }
                    break;
                // Every article by the author with the message id gets its concern flag set, so
                // all of that author's rows update together.
                case "concern": {
                    for (NewArticle.ArticlesBean item : articleItems) {
                        if (item.getAuthorId().equals(message.getId())) {
                            if (message.isEnable()) {
                                item.setConcern("Y");
                            } else {
                                item.setConcern("N");
                            }
                        }
                    }
                    articleAdapter.notifyDataSetChanged();
                }
                break;
                // Starts again at page 1; isArticleLoad false makes onSuccess replace the current
                // list instead of appending to it.
                case "post":
                    pageNumber = 1;
                    isArticleLoad = false;
                    getQueryArticle();
                    break;
                // Adds or removes one comment on the matched article, then redraws the whole list.
                case "comment":
                    if (message.isEnable()) {
                        articleItems.get(index).setCommentsNum(articleItems.get(index).getCommentsNum() + 1);
                    } else {
                        articleItems.get(index).setCommentsNum(articleItems.get(index).getCommentsNum() - 1);
                    }
                    articleAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Shows the profile's head photo in a dialog. It reads userInfo, which callBack sets when the
     * profile arrives.
     */
    private void showTips() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_dialog, null);
        ImageView img_head = headView.findViewById(R.id.img_head);
        Glide.with(this).load("http://images.example/" + userInfo.getHeadPhotoUrl()).into(img_head);
        BaseDialog baseDialog = new BaseDialog(this, R.style.iDialog);
        baseDialog.setContentView(headView);
        baseDialog.show();
    }

    @OnClick({R.id.ll_back, R.id.img_head,       //返回
            R.id.img_background, R.id.ll_right, R.id.tv_chat,       //发消息&&修改背景
            R.id.tv_article, R.id.tv_match,             //动态&&比赛
            R.id.ll_concern, R.id.ll_fans,         //关注&&粉丝
            R.id.ll_per_info, R.id.ll_gz})              //个人信息
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_match:
                tvMatch.setTextColor(ContextCompat.getColor(this, R.color.zhu_se));
                tvArticle.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
                // The match list is fetched again on every tap. isShowMatch is set before the
                // request so a 400 answer can show the empty text.
                isShowMatch = true;
                joinMatchRequest();
                break;
            case R.id.img_head: {
                showTips();
            }
            break;
            case R.id.ll_right: {
                if (!personId.equals(partyId)) {
                    moreDialog.show();
                }
            }
            break;
            case R.id.tv_chat: {
                // A private chat is opened only for another user, and only when the RongIM
                // instance is available.
                if (RongIM.getInstance() != null && !personId.equals(partyId)) {
                    RongIM.getInstance().startPrivateChat(this, personId, "");
                }
            }
            break;
            case R.id.img_background: {
                if (personId.equals(partyId)) {
                    // Only the page owner with level 8 or higher and storage permission can pick a
                    // background. The pick result returns with request code 1.
                    if (userInfo.getLevel() >= 8) {
                        if (PermissionCheck.chkPermission(this, PermissionCheck.STORAGE)) {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                        }
                    } else {
                        comFunction.toastMsg("只有等级达到8级才能修改背景哦", this);
                    }
                }
            }
            break;
            case R.id.tv_article:
                tvMatch.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
                tvArticle.setTextColor(ContextCompat.getColor(this, R.color.zhu_se));
                isShowMatch = false;
                // Going back to articles restarts at page 1. isArticleLoad is false here, so
                // onSuccess replaces the list.
                pageNumber = 1;
                getQueryArticle();
                break;
            case R.id.ll_concern://我的关注 type = c
                startActivity(new Intent(this, CircleFansListActivity.class)
                        .putExtra("queryType", "c")
                        .putExtra("personId", personId));
                break;
            case R.id.ll_fans://我的粉丝 type = f
                startActivity(new Intent(this, CircleFansListActivity.class)
                        .putExtra("queryType", "f")
                        .putExtra("personId", personId));
                break;
            case R.id.ll_per_info:
                startActivity(SetTwoActivity.class);
                break;
            case R.id.ll_gz:
                // concernType true means already following, so the tap confirms an unfollow.
                // Otherwise it follows directly.
                if (concernType) {
                    concernDialog.show();
                } else {
                    postConcernFriend();
                }
                break;
        }
    }

    /**
     * Toasts success and errors for shares started from the article list. Start and cancel are
     * ignored.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            comFunction.toastMsg("分享成功", CircleHomepageActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Only the text after the last full-width colon is shown, so a message "A：B" appears
            // as "B". split always returns at least one element, so the first branch is taken.
            String[] errors = throwable.getMessage().split("：");
            if (errors.length > 0) {
                comFunction.toastMsg(errors[errors.length - 1], CircleHomepageActivity.this);
            } else {
                comFunction.toastMsg(throwable.getMessage(), CircleHomepageActivity.this);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 1 is the image pick. Its Uri is stored and an upload starts unless one is
            // already running, so a second pick during an upload is not uploaded.
            if (requestCode == 1 && data != null && data.getData() != null) {
                uri = data.getData();
                if (iUpdateBeijingTask == null) {
                    iUpdateBeijingTask = new UpdateBeijingTask();
                    iUpdateBeijingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            // Result code 2 reloads articles from page 1.
            if (requestCode == 2) {
                pageNumber = 1;
                getQueryArticle();
            }
        }

    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The header's green background and title alpha follow the scroll offset linearly up to
        // the background height. For a height of 400 and y of 100, the color alpha is
        // (100*255)/400 = 63.75, truncated to 63, and the title alpha is 0.25. Above 400 both are
        // fully opaque.
        if (y <= 0) {
            llActivityHead.setBackgroundColor(Color.argb(0, 60, 176, 52));
            tvHead.setAlpha(0f);
        } else if (y > 0 && y <= height_background) {
            llActivityHead.setBackgroundColor(Color.argb((int) ((y * 255) * 1.0 / height_background), 60, 176, 52));
            tvHead.setAlpha((float) (y * 1.0 / height_background));
        } else {
            llActivityHead.setBackgroundColor(Color.argb(255, 60, 176, 52));
            tvHead.setAlpha(1);
        }
    }

    /**
     * 加载数据网络请求-用户信息接口
     */
    private void getQueryUserById() {
        // Requests the profile of personId as seen by partyId. callBack handles the result.
        addSubscription(apiStores().getQueryUserById(partyId, personId), new ApiCallback<QueryUserById>() {

            @Override
            public void onSuccess(QueryUserById model) {
                callBack(model);
            }
        });
    }

    /**
     * Stores the profile, then fills the header only while the activity is alive, because Glide
     * cannot load into a finishing or destroyed activity.
     */
    private void callBack(QueryUserById model) {
        userInfo = model;
        if (!isFinishing() && !isDestroyed()) {
            Glide.with(this).load("http://images.example/" + userInfo.getHeadPhotoUrl())
                    .asBitmap()
                    .into(imgHead);
            Glide.with(this).load(Icon.getSexIcon(userInfo.getGender())).into(imgSex);
            Glide.with(this).load(Icon.getLevelIcon(userInfo.getLevel())).into(imgLevel);
            // An empty background url falls back to the bundled drawable. Otherwise the stored
            // name is loaded with the same suffix used after an upload.
            if (userInfo.getPersonBackgroundImageUrl().equals("")) {
                Glide.with(this).load(R.drawable.reg_beijing).into(imgBackground);
            } else {
                Glide.with(this).load("http://images.example/"
                        + userInfo.getPersonBackgroundImageUrl()
                        + "?x-oss-process=image/quality,Q_50").into(imgBackground);
            }
            // A certification of 0 shows the signature without the V badge. Any other value shows
            // the certification text and the badge, with a fixed text when the value is empty.
            if (model.getCertification() == 0) {
                imgV.setVisibility(View.GONE);
                tvSignature.setText(userInfo.getSignature().equals("") ? "简介：暂未填写" : "简介：" + userInfo.getSignature());
            } else {
                tvSignature.setText(userInfo.getCerContent().equals("") ? "战客认证：暂未填写" : "战客认证：" + userInfo.getCerContent());
                imgV.setVisibility(View.VISIBLE);
            }
            tvNickname.setText(userInfo.getNickname());
            tvConcernNum.setText(userInfo.getConcerns() + "");
            tvFansNum.setText(userInfo.getFans() + "");
            // Follow and block state matter only on another user's page. A mutual follow is
            // checked first, so it shows as mutual even if the plain follow flag is also set.
            if (!partyId.equals(personId)) {
                tvHead.setText(userInfo.getNickname());
                llBottom.setVisibility(View.VISIBLE);
                if (userInfo.getMutualConcern().equals("Y")) {
                    tvConcern.setText("互相关注");
                    concernType = true;
                } else if (Relation.PersonRelation.isConcerned(userInfo.getConcern())) {
                    tvConcern.setText("已关注");
                    concernType = true;
                } else {
                    tvConcern.setText("+关注");
                    concernType = false;
                }
                if (Relation.PersonRelation.isBlack(userInfo.getIsBlack())) {
                    blackType = true;
                } else {
                    blackType = false;
                }
            }
            // Built last so the block label uses the blackType just set. It rebuilds the dialogs
            // on every profile response.
            initDialog();
        }
    }

    private void getQueryArticle() {
        // The fixed "3" and empty strings are sent unchanged with the page number and size.
        // Results go into the shared articleItems list.
        addSubscription(apiStores().getQueryArticle(partyId, personId, "", "", "", "3", pageNumber, pageSize), new ApiCallback<NewArticle>() {
            @Override
            public void onSuccess(NewArticle model) {
                article = model;
                // A non-paging load (isArticleLoad false) clears the list first, so page 1
                // replaces old data. Only a pending bottom-scroll load appends.
                if (!isArticleLoad) {
                    articleItems.clear();
                }
                isArticleLoad = false;
                for (NewArticle.ArticlesBean item : article.getArticles()) {
                    articleItems.add(item);
                }
                LogUtils.i(articleItems.size() + "!!");
                // An empty result hides both lists and shows the empty text. A non-empty one shows
                // the article list and builds its adapter on first use.
                if (articleItems.size() == 0) {
                    tvEmpty.setText("暂无动态");
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvArticle.setVisibility(View.GONE);
                    rvMatch.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvArticle.setVisibility(View.VISIBLE);
                    rvMatch.setVisibility(View.GONE);
                    if (articleAdapter == null) {
                        recyclerViewArticle();
                    } else {
                        articleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 关注朋友-接口
     */
    private void postConcernFriend() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);//登录人id
        params.put("friendId", personId);//被关注人id
        addSubscription(apiStores().postConcernFriend(ConvertUtils.ApiBody(params))
                , new ApiCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult model) {
                        // After a follow, the profile is reloaded to refresh the counts and the
                        // label. The bus message updates the concern flag on this author's
                        // articles.
                        concernType = true;
                        getQueryUserById();
                        EventBus.getDefault().post(new EventArticleMessage(personId, "concern", true));
                    }
                });
    }

    /*取消关注接口*/
    private void postCancelConcern() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);//登录人id
        params.put("friendId", personId);//被关注人id
        addSubscription(apiStores().postCancelConcern(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // The unfollow sets the flags and reloads the profile in the same way, with
                // concern false.
                EventBus.getDefault().post(new EventArticleMessage(personId, "concern", false));
                getQueryUserById();
                concernType = false;
            }
        });
    }

    /*点赞*/
    private void postArticlePraise() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);//登录人ID
        params.put("articleId", articleId);//文章ID
        // The like is shown before the server answers. On failure the opposite message is posted,
        // which undoes the count change through onEvent.
        EventBus.getDefault().post(new EventArticleMessage(articleId, "like", true));
        addSubscription(apiStores().postArticlePraise(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onFailure(String msg, CommonResult model) {
                super.onFailure(msg, model);
                EventBus.getDefault().post(new EventArticleMessage(articleId, "like", false));
            }

            @Override
            public void onSuccess(CommonResult model) {
            }
        });
    }

    /*取消点赞*/
    private void postArticleDispraise() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);//登录人ID
        params.put("articleId", articleId);//文章ID
        // The mirror of postArticlePraise: the like is removed first and restored if the request
        // fails.
        EventBus.getDefault().post(new EventArticleMessage(articleId, "like", false));
        addSubscription(apiStores().postArticleDispraise(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onFailure(String msg, CommonResult model) {
                super.onFailure(msg, model);
                EventBus.getDefault().post(new EventArticleMessage(articleId, "like", true));
            }

            @Override
            public void onSuccess(CommonResult model) {

            }
        });
    }

    //拉黑
    private void postIntoBlackList() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);//登录人id
        params.put("personId", personId);//被关注人id
        addSubscription(apiStores().postIntoBlackList(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // After the server accepts, the person is also added to the chat blacklist. That
                // call's outcome is not checked, and the local flag and label change regardless.
                RongIM.getInstance().addToBlacklist(personId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                blackType = true;
                tv_dialog_black.setText("取消拉黑");
                comFunction.toastMsg("拉黑成功,您将不会再看到ta的动态", CircleHomepageActivity.this);
            }

        });
    }

    //取消拉黑接口
    private void postCancelBlackList() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);//登录人id
        params.put("personId", personId);//被关注人id
        addSubscription(apiStores().postCancelBlackList(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Unblocking updates the local flag, removes the person from the chat blacklist
                // and relabels the button to block again.
                blackType = false;
                RongIM.getInstance().removeFromBlacklist(personId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                tv_dialog_black.setText("拉黑");
                comFunction.toastMsg("取消拉黑成功,您将能重新看到ta的动态", CircleHomepageActivity.this);
            }

        });
    }

    /*获取比赛信息*/
    private void joinMatchRequest() {
        // Loads the matches that personId joined. The list is replaced on each response, and the
        // match adapter is built on the first non-empty one.
        addSubscription(apiStores().queryUserJoinedMatch(partyId, personId), new ApiCallback<Match>() {
            @Override
            public void onSuccess(Match model) {
                match = model;
                matchItems.clear();
                matchItems.addAll(match.getMatches());
                if (matchItems.size() == 0) {
                    tvEmpty.setText("暂无参加赛事");
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvArticle.setVisibility(View.GONE);
                    rvMatch.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvMatch.setVisibility(View.VISIBLE);
                    rvArticle.setVisibility(View.GONE);
                    if (matchAdapter == null) {
                        recyclerViewMatch();
                    } else {
                        matchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String msg, Match model) {
                // A 400 answer while the match tab is shown is treated as having no matches. Any
                // other failure goes to the default handling.
                if (model.getCode() == 400 && isShowMatch) {
                    tvEmpty.setText("暂无参加赛事");
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvArticle.setVisibility(View.GONE);
                    rvMatch.setVisibility(View.GONE);
                } else {
                    super.onFailure(msg, model);
                }
            }
        });
    }

    /*
     * 意见反馈的接口
     */
    private void postUserFeedBack() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);
        // With no stored article id only the user is reported. After a share the article id is
        // appended, and it is cleared before sending so the next report names only the user.
        if (reportArticleId == null || reportArticleId.equals("")) {
            params.put("suggestion", "举报用户partyId=" + personId);
        } else {
            params.put("suggestion", "举报用户partyId=" + personId + "举报文章articleId=" + reportArticleId);
        }
        reportArticleId = "";
        addSubscription(apiStores().postUserFeedBack(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {

            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("举报成功,等待审核", CircleHomepageActivity.this);
            }

        });
    }

}
