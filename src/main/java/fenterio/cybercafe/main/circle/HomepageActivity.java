/*
 * Drives a user profile screen: a header with the user's details and teams, above a paged list of
 * that user's articles, with follow, block, report, chat, like and share actions. onCreate picks
 * the profile id, builds the header and list, sets up own-page or other-user controls, then fires
 * three independent requests (user info, first article page, teams) whose callbacks fill the
 * screen in whatever order they return. The user-info response fills the header, sets the follow
 * and block flags, and only then builds the dialogs that read those flags. Like toggles update the
 * list at once by posting an event that the @Subscribe handler applies; if the request fails, the
 * reverse event is posted. Fields such as articleId, reportArticleId, pageNumber, concernType,
 * blackType and hasTeam carry state between click handlers and network callbacks.
 */
package fenterio.cybercafe.main.circle;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.circle.ArticleAdapter;
import fenterio.cybercafe.adapter.circle.HomepageTeamAdapter;
import fenterio.cybercafe.event.GotoTeamEvent;
import fenterio.cybercafe.function.AvatarUploader;
import fenterio.cybercafe.function.PermissionCheck;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.BigAvatarDialog;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.interfacetool.ScrollChangeAppCompatRecyclerView;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.CircleArticleByTopicNewActivity;
import fenterio.cybercafe.main.CircleArticleDetailActivity;
import fenterio.cybercafe.main.CircleFansListActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.SetTwoActivity;
import fenterio.cybercafe.main.match.UserTeamActivity;
import fenterio.cybercafe.main.training.PayActivity;
import fenterio.cybercafe.main.training.RecordActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.model.QueryUserById;
import fenterio.cybercafe.model.Team;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.CollectionUtils;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * 用户主页
 */
public class HomepageActivity extends BaseActivity {
    /**
     * Id of the profile being shown, taken from the "personId" extra or, when that is empty, from
     * partyId; comparing it with partyId switches every own-page versus other-user branch below.
     */
    private String personId;   // 他人或自己主页

    /**
     * Running sum of the dy values from the article list's scroll callbacks; it decides how opaque
     * the title bar is.
     */
    private int totalScrolledY;
    /**
     * Height of the header background image, read after layout. It stays 0 until then, so any
     * positive scroll before measurement falls through to the fully opaque branch.
     */
    private int backgroundHeight;

    /**
     * Id of the article whose child view was clicked last; the praise and dispraise methods read
     * it, so it must be set before they are called.
     */
    private String articleId;
    private String userName = "";
    /**
     * Set when an article is shared, so that a report sent later from the more dialog names that
     * article too; postUserFeedBack clears it after use.
     */
    private String reportArticleId = "";
    /**
     * One-based page index. It is raised before each load-more request and lowered again if that
     * request fails.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Null until the first user-info response arrives; onClick ignores header taps while it is
     * null.
     */
    private QueryUserById userInfo;
    /**
     * True when the team request returned a non-empty team list; the quit event can set it back to
     * false.
     */
    private boolean hasTeam;

    /**
     * Title-bar views bound by ButterKnife; the header views below are looked up by hand because
     * they live inside the adapter's header, not in the activity layout.
     */
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.rv_article)
    ScrollChangeAppCompatRecyclerView rvArticle;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_divider)
    TextView tvDivider;

    /**
     * Views of the inflated list header, assigned in initHeaderView; they are usable only after
     * initView has run.
     */
    private ImageView imgBackground;
    private ImageView imgHead;
    private ImageView imgSex;
    private ImageView imgLevel;
    private TextView tvNickname;
    private TextView tvSignature;
    private TextView tvConcern;
    private ImageView imgVip;
    private TextView tvUserInfo;
    private TextView tvConcernNum;
    private TextView tvFansNum;
    private TextView tvGroupNum;
    private TextView tvAddress;
    private TextView tvTraining;
    private TextView tvTeamTitle;
    private TextView tvArticleNum;
    private TextView tvRecommendTeam;
    private RecyclerView rvTeam;
    private View headerView;

    /**
     * Confirmation for unfollowing. It is built in initDialog, so it exists only after user data
     * has loaded.
     */
    private CustomDialog concernDialog;
    /**
     * Label of the block/unblock entry in the more dialog; the block callbacks rewrite it after
     * each successful request.
     */
    private TextView tvDialogBlack;
    /**
     * Created only when viewing another user's page, so it stays null on the own page.
     */
    private BaseDialog moreDialog;

    private ArticleAdapter articleAdapter;
    private HomepageTeamAdapter teamAdapter;
    /**
     * List index of the article being shared, used to fetch its text for the share message.
     */
    private int sharePosition = 0;

    /**
     * True means the viewed user is currently blocked, so the dialog offers "取消拉黑" (unblock). It
     * is overwritten from server data in initUserData before the dialog is built.
     */
    private boolean blackType = true;
    /**
     * True means the viewer already follows this user, so tapping the follow button asks to
     * unfollow; false means a tap follows right away.
     */
    private boolean concernType = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_circle_homepage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personId = getIntent().getStringExtra("personId");
        // Without an id extra, the page falls back to the viewer's own profile.
        if (TextUtils.isEmpty(personId)) {
            personId = partyId;
        }
        // initView must run first: it inflates the header that initVisible then configures through
        // tvUserInfo and tvConcern.
        initView();
        initVisible();

        // These three requests are independent and may complete in any order; each callback
        // touches only its own part of the screen.
        getQueryUserById();
        getQueryArticle();
        getJoinedTeam();
    }

    private void initView() {
        // 初始化标题背景
        llActivityHead.setBackground(null);
        // The title text starts invisible; the scroll listener below fades it in.
        tvHead.setAlpha(0);

        rvArticle.setFocusable(false);
        rvArticle.setLayoutManager(new LinearLayoutManager(this));

        // The header must exist before the adapter setup, because addHeaderView and the
        // imgBackground.post call both use it.
        initHeaderView();
        initEmptyView(rvArticle, "暂无动态");

        articleAdapter = new ArticleAdapter(new ArrayList<>());
        // 点赞、分享、动态操作
        articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as an index into getData(), so the header is not counted
                // here.
                NewArticle.ArticlesBean tempBean = articleAdapter.getData().get(position);
                // Stored in the field before the switch because the praise methods read articleId
                // rather than taking a parameter.
                articleId = tempBean.getId();
                switch (view.getId()) {
                    case R.id.ll_content:
                    case R.id.ll_do_comment:
                    case R.id.ll_comment:
                        startActivity(new Intent(getThis(), CircleArticleDetailActivity.class).putExtra("articleId", articleId));
                        break;
                    // 动态所在话题详情
                    case R.id.tv_group_name:
                        startActivity(new Intent(getThis(), CircleArticleByTopicNewActivity.class).putExtra("intentType", "group_detail").putExtra("groupId", tempBean.getGroupId()));
                        break;
                    // 赞
                    case R.id.ll_like:
                        // The current state picks the request; each request method posts the
                        // optimistic UI event itself, so no list update happens here.
                        if (Relation.ArticleRelation.isLiked(tempBean.getIsPraise())) {
                            postArticleDispraise();
                        } else {
                            postArticlePraise();
                        }
                        break;
                    // 分享
                    case R.id.ll_share:
                        // Remembering the shared article lets a following report include it;
                        // sharePosition lets the share text be read back from the list.
                        reportArticleId = articleId;
                        sharePosition = position;
                        SHARE_MEDIA[] shareMediaList = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
                        // Builds the shared link from partyId and the article id with fixed
                        // paging. For example, partyId "p1" and article "a9" give the base plus
                        // "partyId=p1&articleId=a9&pageSize=20&pageNumber=1".
                        StringBuilder sb = new StringBuilder(comFunction.shareArticleDetail).append("partyId=").append(partyId).append("&articleId=").append(reportArticleId).append("&pageSize=20&pageNumber=1");
                        // Images are stored comma-separated; only the first entry becomes the
                        // share thumbnail.
                        String[] arrPic = tempBean.getImages().split(",");
                        String picUrl = "";
                        if (arrPic.length > 0) {
                            picUrl = "http://images.example/" + arrPic[0];
                        }
                        // The article text is passed through decodeUnicode before it becomes the
                        // share description; results come back through umShareListener.
                        comFunction.openShare(getThis(), sb.toString(), comFunction.decodeUnicode(articleAdapter.getData().get(sharePosition).getContent()), umShareListener, shareMediaList, picUrl);
                        break;
                    default:
                        break;
                }
            }
        });
        // The header counts as an adapter item. setHeaderAndEmpty(true) keeps it visible while the
        // empty view is shown, and preload 2 asks for the next page when two items remain before
        // the end.
        articleAdapter.addHeaderView(headerView);
        articleAdapter.setHeaderAndEmpty(true);
        articleAdapter.setPreLoadNumber(2);
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request because getQueryArticle reads the
                // field; its failure path lowers it again.
                pageNumber++;
                getQueryArticle();
            }
        }, rvArticle);
        rvArticle.setAdapter(articleAdapter);
        // A zero change duration stops single-item refreshes, such as like updates, from
        // cross-fading.
        rvArticle.getItemAnimator().setChangeDuration(0);
        rvArticle.setNestedScrollingEnabled(false);

        // Posting defers the read until the image has been laid out, so getHeight returns the real
        // size instead of 0.
        imgBackground.post(new Runnable() {
            @Override
            public void run() {
                backgroundHeight = imgBackground.getHeight();
            }
        });
        rvArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so scrolling back up lowers the total toward 0.
                totalScrolledY += dy;
                if (totalScrolledY <= 0) {
                    // 透明
                    llActivityHead.setBackgroundColor(Color.argb(0, 60, 176, 52));
                    tvHead.setAlpha(0);
                } else if (totalScrolledY > 0 && totalScrolledY <= backgroundHeight) {
                    // 0-1
                    llActivityHead.setBackgroundColor(Color.argb((int) (255 * 1.0 * totalScrolledY / backgroundHeight), 60, 176, 52));
                    tvHead.setAlpha((float) (totalScrolledY * 1.0 / backgroundHeight));
                } else {
                    // 不透明
                    llActivityHead.setBackgroundColor(Color.argb(255, 60, 176, 52));
                    tvHead.setAlpha(1);
                }
            }
        });
    }

    private void initHeaderView() {
        // Inflating against rvArticle without attaching gives the header the parent's layout
        // params, while the adapter does the actual attaching.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_circle_homepage, rvArticle, false);

        imgBackground = ButterKnife.findById(headerView, R.id.img_background);
        imgHead = ButterKnife.findById(headerView, R.id.img_head);
        imgVip = ButterKnife.findById(headerView, R.id.img_vip);
        imgSex = ButterKnife.findById(headerView, R.id.img_sex);
        imgLevel = ButterKnife.findById(headerView, R.id.img_level);
        tvUserInfo = ButterKnife.findById(headerView, R.id.tv_user_info);
        tvConcern = ButterKnife.findById(headerView, R.id.tv_concern);
        tvNickname = ButterKnife.findById(headerView, R.id.tv_nickname);
        tvSignature = ButterKnife.findById(headerView, R.id.tv_signature);

        tvConcernNum = ButterKnife.findById(headerView, R.id.tv_concern_num);
        tvFansNum = ButterKnife.findById(headerView, R.id.tv_fans_num);
        tvGroupNum = ButterKnife.findById(headerView, R.id.tv_group_num);
        tvTeamTitle = ButterKnife.findById(headerView, R.id.tv_team_title);
        tvAddress = ButterKnife.findById(headerView, R.id.tv_address);
        tvArticleNum = ButterKnife.findById(headerView, R.id.tv_article_num);

        tvTraining = ButterKnife.findById(headerView, R.id.tv_training);
        tvRecommendTeam = ButterKnife.findById(headerView, R.id.tv_recommend_team);

        rvTeam = ButterKnife.findById(headerView, R.id.rv_team);

        // The activity itself is the listener, so all these header views, including the three
        // containers found only here, end up in onClick below.
        initListener(ButterKnife.findById(headerView, R.id.ll_concern),
                ButterKnife.findById(headerView, R.id.ll_fans),
                ButterKnife.findById(headerView, R.id.ll_group),
                imgHead, tvUserInfo, tvConcern, imgBackground, tvTraining, tvTeamTitle);
    }

    /**
     * 头部各控件的点击都交给 onClick
     */
    private void initListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * ButterKnife routes only the title-bar buttons here; header taps go to onClick instead.
     */
    @OnClick({R.id.ll_back, R.id.tv_chat, R.id.ll_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.ll_back:
                finish();
                break;
            // 更多
            case R.id.ll_right:
                // On the own page, and before user data arrives, moreDialog is null and the tap
                // does nothing.
                if (!personId.equals(partyId) && moreDialog != null) {
                    moreDialog.show();
                }
                break;
            // 聊天
            case R.id.tv_chat:
                // Opens a private chat only with another user; userName stays "" until the user
                // info has loaded.
                if (RongIM.getInstance() != null && !personId.equals(partyId)) {
                    RongIM.getInstance().startPrivateChat(this, personId, userName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch below may depend on loaded user data (avatar URL, level, relation flags),
        // so all header taps are dropped until userInfo is set.
        if (userInfo != null) {
            switch (v.getId()) {
                // 大图
                case R.id.img_head:
                    BigAvatarDialog.showBigAvatar(this, "http://images.example/" + userInfo.getHeadPhotoUrl());
                    break;
                // 关注
                case R.id.tv_concern:
                    // Following users get a confirmation before unfollowing; everyone else follows
                    // at once.
                    if (concernType) {
                        concernDialog.show();
                    } else {
                        postConcernFriend();
                    }
                    break;
                // 关注列表
                case R.id.ll_concern:
                    // The same list screen serves both lists, chosen by queryType: "c" for the
                    // concern list, "f" for the fans list below.
                    startActivity(new Intent(this, CircleFansListActivity.class).putExtra("queryType", "c").putExtra("personId", personId));
                    break;
                // 粉丝列表
                case R.id.ll_fans:
                    startActivity(new Intent(this, CircleFansListActivity.class).putExtra("queryType", "f").putExtra("personId", personId));
                    break;
                // 编辑信息
                case R.id.tv_user_info:
                    startActivity(SetTwoActivity.class);
                    break;
                // 背景
                case R.id.img_background:
                    // Changing the background needs three things: the viewer owns the page, has
                    // level 8 or more, and passes the storage permission check. The picked image
                    // returns to onActivityResult with request code 1.
                    if (personId.equals(partyId)) {
                        if (userInfo.getLevel() >= 8) {
                            if (PermissionCheck.chkPermission(this, PermissionCheck.STORAGE)) {
                                // 选择图片
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 1);
                            }
                        } else {
                            showToast("只有等级达到8级才能修改背景哦");
                        }
                    }
                    break;
                case R.id.tv_training:
                    // 个人: 我的培训 他人: 约他训练
                    if (partyId.equals(personId)) {
                        startActivity(RecordActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("trainerId", personId);
                        startActivity(PayActivity.class, bundle);
                    }
                    break;
                case R.id.ll_group:
                    Bundle bundle = new Bundle();
                    bundle.putString("personId", personId);
                    startActivity(GroupsActivity.class, bundle);
                    break;
                // 点击去组队
                case R.id.tv_team_title:
                    // With teams, the team list opens. With no team on the own page, a
                    // GotoTeamEvent is posted and this screen closes so another screen can take
                    // over. With no team on another user's page, nothing happens.
                    if (hasTeam) {
                        Bundle tempBundle = new Bundle();
                        tempBundle.putString("PERSON_ID", personId);
                        startActivity(UserTeamActivity.class, tempBundle);
                    } else if (partyId.equals(personId)) {
                        EventBus.getDefault().post(new GotoTeamEvent());
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMatchMessage event) {
        // Only "quit" events are handled, and only when enabled; the team with the matching id is
        // removed from the strip.
        switch (event.getType()) {
            // 退队伍和被踢队伍
            case "quit":
                if (event.isEnable()) {
                    int index = -1;
                    // Linear search by team id; the loop stops at the first match, and index stays
                    // -1 when none matches.
                    for (Team.TeamBean teamBean : teamAdapter.getData()) {
                        if (teamBean.getTeamId().equals(event.getId())) {
                            index = teamAdapter.getData().indexOf(teamBean);
                            break;
                        }
                    }
                    if (index >= 0) {
                        teamAdapter.remove(index);
                    }

                    // 已无队伍时刷新
                    if (CollectionUtils.isEmpty(teamAdapter.getData())) {
                        hasTeam = false;
                        resolveTeam(false, null);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 赞、取消赞：更新列表中该动态的点赞状态和数量（请求失败时再发相反的事件恢复）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventArticleMessage event) {
        // Only like events are handled; the concern events this class posts fall through here.
        if (!"like".equals(event.getType())) {
            return;
        }
        for (int i = 0; i < articleAdapter.getData().size(); i++) {
            NewArticle.ArticlesBean article = articleAdapter.getData().get(i);
            // Applies the toggle to the matching article. For example, 5 praises with enable true
            // become 6 and "Y"; the rollback event with enable false returns them to 5 and "N".
            if (article.getId().equals(event.getId())) {
                article.setIsPraise(event.isEnable() ? "Y" : "N");
                article.setPraiseNum(article.getPraiseNum() + (event.isEnable() ? 1 : -1));
                // The adapter position is the header count plus the data index, because the header
                // takes the first slot(s).
                articleAdapter.notifyItemChanged(articleAdapter.getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    private void initVisible() {
        // Own page: profile editing is shown and the chat, divider and more controls are hidden.
        // Other users get the follow, chat and more controls instead.
        if (personId.equals(partyId)) {
            tvUserInfo.setVisibility(View.VISIBLE);
            imgRight.setBackgroundResource(R.drawable.shape);
            tvChat.setVisibility(View.GONE);
            tvDivider.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
            tvHead.setText("我");

            // 动态列表底部距离，0
            ViewGroup.LayoutParams params = rvArticle.getLayoutParams();
            FrameLayout.LayoutParams rvParams = (FrameLayout.LayoutParams) params;
            rvParams.bottomMargin = 0;
            rvArticle.setLayoutParams(rvParams);
        } else {
            tvConcern.setVisibility(View.VISIBLE);
            imgRight.setBackgroundResource(R.drawable.more);
            tvChat.setVisibility(View.VISIBLE);
            tvDivider.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.VISIBLE);
            tvUserInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called on every user-info response, so both dialogs are rebuilt each time with the current
     * blackType label.
     */
    private void initDialog() {
        if (!personId.equals(partyId)) {
            moreDialog = new BaseDialog(this, R.style.iDialog);
            moreDialog.setContentView(R.layout.circle_homepage_more_dialog);
            tvDialogBlack = (TextView) moreDialog.findViewById(R.id.tv_black);
            TextView tvReport = (TextView) moreDialog.findViewById(R.id.tv_report);
            TextView tvCancel = (TextView) moreDialog.findViewById(R.id.tv_cancel);

            // The label names the action a tap will take, the opposite of the current state.
            if (!blackType) {
                tvDialogBlack.setText("拉黑");
            } else {
                tvDialogBlack.setText("取消拉黑");

            }
            // 取消
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                }
            });

            tvDialogBlack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                    // The current state picks the request; the dialog is dismissed first either
                    // way.
                    if (blackType) {
                        postCancelBlackList();
                    } else {
                        postIntoBlackList();
                    }
                }
            });

            // 举报
            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                    postUserFeedBack();
                }
            });
        }

        // Built for both own and other pages, though it is shown only from the follow button.
        concernDialog = new CustomDialog(this, "您确定要取消关注吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernDialog.dismiss();
                postCancelConcern();
            }
        });
    }

    private void initUserData(QueryUserById data) {
        // userInfo is stored even if the activity is closing, but the views are touched only while
        // it is alive, so images are never loaded into a finishing or destroyed activity.
        userInfo = data;
        if (!isFinishing() && !isDestroyed()) {
            userName = userInfo.getNickname();
            Glide.with(this).load("http://images.example/" + userInfo.getHeadPhotoUrl()).bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool())).into(imgHead);
            Glide.with(this).load(Icon.getSexIcon(userInfo.getGender())).into(imgSex);
            Glide.with(this).load(Icon.getLevelIcon(userInfo.getLevel())).into(imgLevel);

            // Without a stored background the bundled default is shown. Otherwise the query string
            // asks the image service for a quality-50 version.
            if (TextUtils.isEmpty(userInfo.getPersonBackgroundImageUrl())) {
                Glide.with(this).load(R.drawable.reg_beijing).into(imgBackground);
            } else {
                // 背景图质量压缩
                Glide.with(this).load("http://images.example/" + userInfo.getPersonBackgroundImageUrl() + "?x-oss-process=image/quality,Q_50").into(imgBackground);
            }

            // Certification 0 shows the profile text with the "简介" prefix and hides the badge; any
            // other value shows the certification text with the badge.
            if (data.getCertification() == 0) {
                imgVip.setVisibility(View.GONE);
                tvSignature.setText(TextUtils.isEmpty(userInfo.getSignature()) ? "简介：暂未填写" : "简介：" + userInfo.getSignature());
            } else {
                tvSignature.setText(TextUtils.isEmpty(userInfo.getCerContent()) ? "战客认证：暂未填写" : "战客认证：" + userInfo.getCerContent());
                imgVip.setVisibility(View.VISIBLE);
            }
            tvNickname.setText(userInfo.getNickname());
            tvConcernNum.setText(String.valueOf(userInfo.getConcerns()));
            tvFansNum.setText(String.valueOf(userInfo.getFans()));
            tvGroupNum.setText(String.valueOf(userInfo.getGroupSize()));
            tvAddress.setText(userInfo.getAddress());

            // Relation labels are checked in priority order: mutual follow, then one-way follow,
            // then not followed. concernType mirrors the first two as true.
            if (!partyId.equals(personId)) {
                tvHead.setText(userInfo.getNickname());
                tvChat.setVisibility(View.VISIBLE);
                if (Relation.PersonRelation.isMutualConcern(userInfo.getMutualConcern())) {
                    tvConcern.setText("互相关注");
                    concernType = true;
                } else if (Relation.PersonRelation.isConcerned(userInfo.getConcern())) {
                    tvConcern.setText("已关注");
                    concernType = true;
                } else {
                    tvConcern.setText("+ 关注");
                    concernType = false;
                }
                // Taken from the server so the dialog built next gets the right block label.
                blackType = Relation.PersonRelation.isBlack(userInfo.getIsBlack());
            }
            initDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request 1 (background pick) resolves the file path, uploads it, and on
                    // success stores the object name on the server; upload failures are dropped.
                    if (data != null && data.getData() != null) {
                        Uri image = data.getData();
                        String filePath = comFunction.getRealPathFromURI(image, this);
                        AvatarUploader.get(this).doUpload(filePath, new AvatarUploader.UploadListener() {
                            @Override
                            public void onSucceed(final String objectName) {
                                postUpdateBackground(objectName);
                            }

                            @Override
                            public void onFailed(String errMsg) {
                            }
                        });
                    }
                    break;
                case 2:
                    // Request 2 reloads from page one, which replaces the list contents.
                    pageNumber = 1;
                    getQueryArticle();
                    break;
                default:
                    break;
            }
        }
    }

    // 用户信息
    private void getQueryUserById() {
        // Sends both the viewer and the profile id; the response drives initUserData.
        addDisposable(apiStores().getQueryUserById(partyId, personId), new ApiCallback<QueryUserById>() {
            @Override
            public void onSuccess(QueryUserById data) {
                initUserData(data);
            }
        });
    }

    // 用户动态
    private void getQueryArticle() {
        // The empty strings and "3" are fixed arguments passed as they are; only the paging values
        // change between calls.
        addDisposable(apiStores().getQueryArticle(partyId, personId, "", "", "", "3", pageNumber, pageSize), new ApiCallback<NewArticle>() {
            @Override
            public void onFailure(String msg, NewArticle data) {
                super.onFailure(msg, data);
                // A failed load-more rolls pageNumber back so the next attempt asks for the same
                // page; a failed first page is left at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                    articleAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(NewArticle data) {

                // Page one replaces the list (initial load or reload), and later pages are
                // appended.
                if (pageNumber == 1) {
                    articleAdapter.setNewData(data.getArticles());
                } else {
                    articleAdapter.addData(data.getArticles());
                }
                articleAdapter.loadMoreComplete();
                // Load-more stops once the last page is in. With totalPages 3, loading page 3 ends
                // paging, and loadMoreEnd(true) hides the end footer.
                if (pageNumber >= data.getPages().getTotalPages()) {
                    articleAdapter.loadMoreEnd(true);
                }
                // The article count in the header shows the server's total size, not the number
                // loaded so far.
                tvArticleNum.setText(getString(R.string.circle_homepage_article_num, data.getPages().getTotalSize()));
            }
        });
    }

    private void postConcernFriend() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("partyId", partyId);
        params.put("friendId", personId);
        addDisposable(apiStores().postConcernFriend(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult data) {
                // After following, the user info is reloaded so the button label, counts and
                // dialogs are rebuilt; the event tells other subscribers about the change.
                concernType = true;
                getQueryUserById();
                EventBus.getDefault().post(new EventArticleMessage(personId, "concern", true));
            }
        });
    }

    private void postCancelConcern() {

        Map<String, Object> params = new HashMap<>(2);
        params.put("partyId", partyId);
        params.put("friendId", personId);
        addDisposable(apiStores().postCancelConcern(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult data) {
                // Mirrors postConcernFriend: broadcast, refresh, then clear the follow flag.
                EventBus.getDefault().post(new EventArticleMessage(personId, "concern", false));
                getQueryUserById();
                concernType = false;
            }
        });
    }

    // 赞
    private void postArticlePraise() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("partyId", partyId);
        params.put("articleId", articleId);
        // The id is captured before the async call because the articleId field may change when
        // another item is tapped before the response.
        final String likedId = articleId;
        // Optimistic update: the list shows the like at once through onEvent, before the server
        // answers.
        EventBus.getDefault().post(new EventArticleMessage(articleId, "like", true));
        addDisposable(apiStores().postArticlePraise(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onFailure(String msg, CommonResult data) {
                super.onFailure(msg, data);
                // On failure the opposite event undoes the optimistic change for the captured id.
                EventBus.getDefault().post(new EventArticleMessage(likedId, "like", false));
            }

            @Override
            public void onSuccess(CommonResult data) {
            }
        });
    }

    // 取消赞
    private void postArticleDispraise() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("partyId", partyId);
        params.put("articleId", articleId);
        final String unlikedId = articleId;
        // Same optimistic pattern as the praise request, with the states reversed.
        EventBus.getDefault().post(new EventArticleMessage(articleId, "like", false));
        addDisposable(apiStores().postArticleDispraise(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onFailure(String msg, CommonResult data) {
                super.onFailure(msg, data);
                EventBus.getDefault().post(new EventArticleMessage(unlikedId, "like", true));
            }

            @Override
            public void onSuccess(CommonResult data) {
            }
        });
    }

    private void postIntoBlackList() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("partyId", partyId);
        params.put("personId", personId);
        addDisposable(apiStores().postIntoBlackList(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult data) {
                // After the server accepts the block, the chat library's blacklist is updated too;
                // its result is ignored, and the flag and label change regardless.
                RongIM.getInstance().addToBlacklist(personId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                blackType = true;
                tvDialogBlack.setText("取消拉黑");
                showToast("拉黑成功,您将不会再看到ta的动态");
            }
        });
    }

    private void postCancelBlackList() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("partyId", partyId);
        params.put("personId", personId);
        addDisposable(apiStores().postCancelBlackList(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult data) {
                blackType = false;
                // The chat-side unblock is likewise fire-and-forget; the local flag and label are
                // updated right away.
                RongIM.getInstance().removeFromBlacklist(personId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                tvDialogBlack.setText("拉黑");
                showToast("取消拉黑成功,您将能重新看到ta的动态");
            }
        });
    }

    private void postUpdateBackground(final String objectName) {
        // Only the personal background is sent; the article background field is left empty and the
        // type is the fixed "1".
        Map<String, Object> params = new HashMap<>(4);
        params.put("partyId", partyId);
        params.put("type", "1");
        params.put("articleBackgroundImageUrl", "");
        params.put("personBackgroundImageUrl", objectName);
        addDisposable(apiStores().postUpdateBackground(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult data) {
                // The new image is shown only after the server accepts it, using the same
                // quality-50 variant as initUserData.
                Glide.with(getThis()).load("http://images.example/" + objectName + "?x-oss-process=image/quality,Q_50").into(imgBackground);
            }
        });
    }

    private void postUserFeedBack() {
        Map<String, Object> params = new HashMap<>();
        params.put("partyId", partyId);
        // If an article was shared before, the report names both the user and that article;
        // otherwise only the user.
        if (TextUtils.isEmpty(reportArticleId)) {
            params.put("suggestion", "举报用户partyId=" + personId);
        } else {
            params.put("suggestion", "举报用户partyId=" + personId + "举报文章articleId=" + reportArticleId);
        }
        // Cleared before the request is sent, so a later report covers the user only unless
        // another share happens first.
        reportArticleId = "";
        addDisposable(apiStores().postUserFeedBack(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult data) {
                showToast("举报成功,等待审核");
            }
        });
    }

    // 判断是否加入团队
    private void getJoinedTeam() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("personId", personId);

        addDisposable(apiStores().getUserTeam(map), new ApiCallback<Team>() {
            @Override
            public void onSuccess(Team data) {
                // A null response or an empty list both count as no team.
                hasTeam = data != null && !CollectionUtils.isEmpty(data.getTeamList());
                resolveTeam(hasTeam, data);
            }
        });
    }

    private void resolveTeam(boolean isPartTeam, Team data) {
        // The title is shown in every case; its text and the strip below depend on whether the
        // user has teams.
        tvTeamTitle.setVisibility(View.VISIBLE);
        tvTeamTitle.setText(isPartTeam ? "战队" : "未加入战队");

        if (isPartTeam) {
            if (data != null) {
                tvRecommendTeam.setVisibility(View.GONE);
                rvTeam.setVisibility(View.VISIBLE);
                // 只显示前4个
                teamAdapter = new HomepageTeamAdapter(this, data.getTeamList().subList(0, Math.min(data.getTeamList().size(), 4)));
                // reverseLayout true lays the horizontal items out from the end.
                rvTeam.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                rvTeam.setAdapter(teamAdapter);
                rvTeam.setNestedScrollingEnabled(false);
            }
        } else {
            // Without teams, the owner sees the team recommendation, while on other users' pages
            // the title loses its compound drawables.
            if (partyId.equals(personId)) {
                tvRecommendTeam.setVisibility(View.VISIBLE);
            } else {
                tvTeamTitle.setCompoundDrawables(null, null, null, null);
            }
            rvTeam.setVisibility(View.GONE);
        }
    }

    /**
     * Share callbacks: success shows a toast, start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Shows only the text after the last full-width colon; for example "A：B" shows "B",
            // and a message without that colon is shown whole.
            String[] arr = throwable.getMessage().split("：");
            if (arr.length > 0) {
                showToast(arr[arr.length - 1]);
            } else {
                showToast(throwable.getMessage());

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

}
