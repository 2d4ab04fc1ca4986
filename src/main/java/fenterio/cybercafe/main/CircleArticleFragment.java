/*
 * Shows a paged feed of circle articles in a pull-to-refresh list whose header holds up to three
 * hot topics and a horizontal row of recommended users, in one of two modes chosen by the
 * queryArea argument. Mode "1" loads articles near the stored longitude and latitude and shows the
 * hot-topic header. Mode "2" loads followed articles and needs a login; it also fetches
 * recommended users and may show a first-time follow popup. onCreateView binds views and builds
 * the list and header, and initData fires the first requests. Refresh, split, load-more and
 * EventBus messages then reset or advance pageNumber and call getQuery, whose callbacks all end in
 * onSuccessCallback. Likes show in the list at once and are rolled back if their request fails.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scalified.fab.ActionButton;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.HotRecommendAdapter;
import fenterio.cybercafe.adapter.circle.ArticleAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.FirstConcernPopupWindow;
import fenterio.cybercafe.interfacetool.GlideRoundTransform;
import fenterio.cybercafe.interfacetool.Refreshable;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.ConcernMultiUserRequest;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.model.NewUserResult;
import fenterio.cybercafe.model.RecommendUser;
import fenterio.cybercafe.model.Topic;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.AdapterUtils;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * pageNumber, querySex and queryArea together make up the current query, and every reload path
 * writes them before calling getQuery.
 */
public class CircleArticleFragment extends BaseFragment implements View.OnClickListener, Refreshable {

    @BindView(R.id.action_button)
    ActionButton actionButton;
    @BindView(R.id.sl_article)
    SwipeRefreshLayout slArticle;
    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    Unbinder unbinder;

    private RecyclerView rvHotRecommend;
    private View headView;
    private HotRecommendAdapter hotRecommendAdapter;
    private TextView tvHotTopic1, tvHotTopic2, tvHotTopic3, tvConcernName, tvHotName;
    private ImageView imgHotTopic1, imgHotTopic2, imgHotTopic3;
    private ArticleAdapter articleAdapter;
    /**
     * pageNumber starts at 1. Refresh, split and an area change reset it to 1, and load-more
     * increments it; pageSize is 10 for every feed request.
     */
    private int pageNumber = 1, pageSize = 10;
    /**
     * Gender filter sent as queryGender. Empty means no filter, and split sets it to "m", "f" or
     * empty.
     */
    private String querySex = "";
    /**
     * Selects the feed: "1" for the location-based feed, "2" for followed articles. onCreateView
     * overwrites this default from the arguments, and an EventArticleMessageAround message may
     * change it later.
     */
    private String queryArea = "1";
    private CustomDialog concernDialog;
    private LinearLayout llHotTopicMore, llHotTopicTop, llHotTopic;
    /**
     * Id of the article last tapped for like or unlike; it is written just before
     * postArticlePraise or postArticleDispraise put it into the request.
     */
    private String likeId;
    /**
     * Minimum scroll distance in pixels before the post button reacts; it stays 0 until initData
     * sets it.
     */
    private int scaledTouchSlop;
    /**
     * Last topic list from postCreateTeam; the header click handlers index into it by slot.
     */
    private Topic topics;
    /**
     * Article id and list position of the item being shared, set when its share button is tapped.
     */
    private String reportArticleId = "";
    private int sharePosition = 0;
    /**
     * Backing list of the recommended-user row. After each load it holds one empty placeholder
     * bean first, followed by the users from the server.
     */
    private List<RecommendUser.ConcernUserListBean> concernUserListBeen = new ArrayList<>();
    /**
     * Kept from getRecommendUser so showRecommendedUsersIfNew picks the popup users from the same
     * response.
     */
    private RecommendUser recommendUser;
    private FirstConcernPopupWindow firstConcernPopupWindow;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_article_fragment;
    }

    /**
     * Stores queryArea in the arguments, which onCreateView reads back, so the fragment is
     * expected to be made here.
     */
    protected static CircleArticleFragment newInstance(String queryArea) {
        CircleArticleFragment circlePartyFragment = new CircleArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("queryArea", queryArea);
        circlePartyFragment.setArguments(bundle);
        return circlePartyFragment;
    }

    /**
     * When the fragment is marked visible and is attached, a logged-out user on the followed feed
     * ("2") gets a login toast and is sent to LoginActivity. The location feed stays usable
     * without a login.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isAdded()) {
                if (!isLoginned) {
                    if (queryArea.equals("2")) {
                        showToast("请先登录");
                        startActivity(LoginActivity.class);
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread. The message id is either a routing key
     * ("EventArticleMessageSex", "EventArticleMessageAround") or the id of the thing that changed:
     * an article id, or an author id for "concern". The type says what changed.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventArticleMessage message) {
        // Data index of the matching article, or -1 while none is found.
        int positionTemp = -1;
        if (message.getId().equals("EventArticleMessageSex")) {
            // Types other than "m", "f" and empty are ignored.
            switch (message.getType()) {
                case "m":
                    split("m");
                    break;
                case "f":
                    split("f");
                    break;
                case "":
                    split("");
                    break;
            }
        } else if (message.getId().equals("EventArticleMessageAround")) {
            // Switching area starts again from page one with the new queryArea; the recommended
            // users are not reloaded on this path.
            pageNumber = 1;
            queryArea = message.getType();
            getQuery();
        } else {
            // These three types change a single article, so its data index is looked up first. If
            // the article is not among the loaded pages, the message is dropped.
            if (message.getType().equals("like") || message.getType().equals("delete") || message.getType().equals("comment")) {
                for (NewArticle.ArticlesBean data : articleAdapter.getData()) {
                    if (data.getId().equals(message.getId())) {
                        positionTemp = articleAdapter.getData().indexOf(data);
                        break;
                    }
                }
                if (positionTemp == -1)
                    return;
            }
            // A new post reloads page one from the top. positionTemp stays -1 here, and the switch
            // below has no "post" case to use it.
            if (message.getType().equals("post")) {
                rvArticle.scrollToPosition(0);
                refresh();
            }
            // Only an empty list skips the switch; for like, delete and comment the lookup above
            // has already found a row.
            if (articleAdapter.getData() != null && articleAdapter.getData().size() > 0) {
                switch (message.getType()) {
                    case "like":
                        // Enable means the article became liked. The count moves by one either
                        // way, e.g. 4 becomes 5 on a like and 3 on an unlike.
                        if (message.isEnable()) {
                            articleAdapter.getData().get(positionTemp).setIsPraise("Y");
                            articleAdapter.getData().get(positionTemp).setPraiseNum(articleAdapter.getData().get(positionTemp).getPraiseNum() + 1);
                        } else {
                            articleAdapter.getData().get(positionTemp).setIsPraise("N");
                            articleAdapter.getData().get(positionTemp).setPraiseNum(articleAdapter.getData().get(positionTemp).getPraiseNum() - 1);
                        }
                        // Adapter positions include the header view added in recyclerView, so data
                        // index i is redrawn at adapter position i + 1.
                        articleAdapter.notifyItemChanged(positionTemp + 1);
                        break;
                    case "delete":
                        // Only an enabled delete removes the row; a disabled one leaves the list
                        // as it is.
                        if (message.isEnable()) {
                            articleAdapter.getData().remove(positionTemp);
                            articleAdapter.notifyItemRemoved(positionTemp + 1);
                        }
                        break;
                    case "concern":
                        // Every loaded article by that author gets the new follow flag, so the
                        // scan runs over all rows instead of stopping at the first match.
                        for (NewArticle.ArticlesBean data : articleAdapter.getData()) {
                            if (data.getAuthorId().equals(message.getId())) {
                                if (message.isEnable()) {
                                    data.setConcern("Y");
                                } else {
                                    data.setConcern("N");
                                }
                            }
                        }
                        articleAdapter.notifyDataSetChanged();
                        break;
                    case "comment":
                        // Enabled adds one to the comment count and disabled subtracts one, after
                        // which the whole list is redrawn.
                        if (message.isEnable()) {
                            articleAdapter.getData().get(positionTemp).setCommentsNum(articleAdapter.getData().get(positionTemp).getCommentsNum() + 1);
                        } else {
                            articleAdapter.getData().get(positionTemp).setCommentsNum(articleAdapter.getData().get(positionTemp).getCommentsNum() - 1);
                        }
                        articleAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * Jumps without animation to adapter position 0, which is the header.
     */
    protected void gotoTop() {
        rvArticle.scrollToPosition(0);
    }

    /**
     * Runs the first loads. A logged-out user on the followed feed gets nothing. Otherwise it
     * styles the post button, loads hot topics and page one, and on the followed feed also loads
     * the recommended users.
     */
    @Override
    protected void initData() {
        if (!isLoginned) {
            if (queryArea.equals("2"))
                return;
        }
        buttonStyle();
        postCreateTeam();
        getQuery();
        if (queryArea.equals("2")) {
            getRecommendUser();
        }
        // The scroll listener compares each scroll delta against this touch slop.
        scaledTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
    }

    /**
     * The floating post button is shown only to logged-in users. Its show and hide animations
     * scale, and its normal and pressed colors come from two green resources.
     */
    private void buttonStyle() {
        actionButton.setVisibility(isLoginned ? View.VISIBLE : View.GONE);
        if (isLoginned) {
            actionButton.setShowAnimation(ActionButton.Animations.SCALE_UP);
            actionButton.setHideAnimation(ActionButton.Animations.SCALE_DOWN);
            actionButton.setImageResource(R.drawable.img_post);
            int defaultColor = getResources().getColor(R.color.fab_material_green_500);
            int pressedColor = getResources().getColor(R.color.fab_material_green_900);
            actionButton.setButtonColor(defaultColor);
            actionButton.setButtonColorPressed(pressedColor);
        }
    }

    /**
     * The dialog's listener only dismisses it.
     */
    private void initDialog() {
        concernDialog = new CustomDialog(getActivity(), "您确定要取消关注吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernDialog.dismiss();
            }
        });
    }

    /**
     * Builds the article list: pull-to-refresh, item child taps, load-more, the scroll-driven post
     * button and the header. initHeaderView must run before addHeaderView because it creates
     * headView, and the adapter is attached last.
     */
    private void recyclerView() {
        slArticle.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        articleAdapter = new ArticleAdapter(new ArrayList<NewArticle.ArticlesBean>());
        articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Every child tap requires a login; logged-out users are sent to LoginActivity
                // instead.
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    switch (view.getId()) {
                        case R.id.img_head:
                            startActivity(new Intent(getActivity(), HomepageActivity.class).putExtra("personId", articleAdapter.getData().get(position).getAuthorId()));
                            break;
                        case R.id.ll_like:
                            // likeId must be set before the praise calls, which read it into their
                            // request. The row's current IsPraise flag decides whether this tap
                            // likes or unlikes.
                            likeId = articleAdapter.getData().get(position).getId();
                            if (articleAdapter.getData().get(position).getIsPraise().equals("Y")) {
                                postArticleDispraise(position);
                            } else {
                                postArticlePraise(position);
                            }
                            break;
                        case R.id.ll_comment:
                            startActivity(new Intent(getActivity(), CircleArticleDetailActivity.class).putExtra("articleId", articleAdapter.getData().get(position).getId()));
                            break;
                        case R.id.tv_nickname:
                            startActivity(new Intent(getActivity(), HomepageActivity.class).putExtra("personId", articleAdapter.getData().get(position).getAuthorId()));
                            break;
                        case R.id.tv_content:
                            startActivity(new Intent(getActivity(), CircleArticleDetailActivity.class).putExtra("articleId", articleAdapter.getData().get(position).getId()));
                            break;
                        case R.id.rl_author:
                            startActivity(new Intent(getActivity(), CircleArticleDetailActivity.class).putExtra("articleId", articleAdapter.getData().get(position).getId()));
                            break;
                        case R.id.ll_content:
                            startActivity(new Intent(getActivity(), CircleArticleDetailActivity.class).putExtra("articleId", articleAdapter.getData().get(position).getId()));
                            break;
                        case R.id.tv_group_name:
                            // Tapping the group name opens that group's article list in
                            // group_detail mode.
                            startActivity(new Intent(getActivity(), CircleArticleByTopicNewActivity.class).putExtra("intentType", "group_detail").putExtra("groupId", articleAdapter.getData().get(position).getGroupId()));
                            break;
                        case R.id.ll_do_comment:
                            startActivity(new Intent(getActivity(), CircleArticleDetailActivity.class).putExtra("articleId", articleAdapter.getData().get(position).getId()));
                            break;
                        case R.id.ll_share:
                            // Sharing builds a detail link from partyId, the article id and a
                            // first page of 20 comments, offered only to the two WEIXIN targets.
                            reportArticleId = articleAdapter.getData().get(position).getId();
                            sharePosition = position;
                            SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                                    SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE
                            };
                            StringBuilder sb = new StringBuilder();
                            sb.append(comFunction.shareArticleDetail);
                            sb.append("partyId=" + partyId);
                            sb.append("&articleId=" + reportArticleId);
                            sb.append("&pageSize=20");
                            sb.append("&pageNumber=1");
                            // Images is a comma-separated list of names. The first name is
                            // appended to the media host to form the thumbnail, e.g. "a.jpg,b.jpg"
                            // gives the host followed by a.jpg.
                            String[] images = articleAdapter.getData().get(position).getImages().split(",");
                            String thumbImg = "";
                            if (images.length > 0) {
                                thumbImg = "http://media-bucket.example/" + images[0];
                            }
                            // The share text is the article content run through decodeUnicode, and
                            // umShareListener reports the outcome.
                            comFunction.openShare(getActivity(), sb.toString(), comFunction.decodeUnicode(articleAdapter.getData().get(sharePosition).getContent()), umShareListener, displaylist, thumbImg);
                            break;
                    }
                }
            }
        });
        // A vertical list; fixed size is off because its size may change with its content.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvArticle.setLayoutManager(linearLayoutManager);
        rvArticle.setHasFixedSize(false);
        rvArticle.setFocusable(false);
        // 	取消默认的动画效果
        rvArticle.getItemAnimator().setChangeDuration(0);
        rvArticle.getItemAnimator().setAddDuration(0);
        rvArticle.getItemAnimator().setRemoveDuration(0);
        rvArticle.getItemAnimator().setMoveDuration(0);
        // 	设置加载更多时提前2个item加载
        articleAdapter.setPreLoadNumber(2);
        // Each load-more request adds one to pageNumber before querying, so page 1 is followed by
        // 2, 3 and so on.
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNumber++;
                getQuery();
            }
        }, rvArticle);
        rvArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls larger than the touch slop count. Scrolling down (dy > 0) hides the
                // post button and scrolling up shows it; logged-out users never get it shown.
                boolean visible = Math.abs(dy) > scaledTouchSlop;
                if (visible && isLoginned) {
                    if (dy > 0) {
                        actionButton.hide();
                    } else {
                        actionButton.show();
                    }
                }
            }
        });

        initHeaderView();

        articleAdapter.addHeaderView(headView);
        rvArticle.setAdapter(articleAdapter);
    }

    /**
     * Share callbacks: success shows a toast and errors show part of the error text, while start
     * and cancel do nothing.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            comFunction.toastMsg("分享成功", getActivity());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // For a message "A：B" the toast shows "B", and a message with no full-width colon
            // shows in full. A message made only of colons splits into an empty array, so the else
            // branch shows it whole.
            String[] strList = throwable.getMessage().split("：");
            if (strList.length > 0) {
                comFunction.toastMsg(strList[strList.length - 1], getActivity());
            } else {
                comFunction.toastMsg(throwable.getMessage(), getActivity());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * The recommended-user row scrolls horizontally over concernUserListBeen, the same list that
     * getRecommendUser refills.
     */
    private void hotRecommendRecyclerView() {
        hotRecommendAdapter = new HotRecommendAdapter(getActivity(), concernUserListBeen);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvHotRecommend.setLayoutManager(linearLayoutManager);
        rvHotRecommend.setAdapter(hotRecommendAdapter);
        hotRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        // The placeholder at the front has no nickname, so tapping it opens the
                        // full recommendation screen; a user with a nickname opens that user's
                        // homepage.
                        if (concernUserListBeen.get(position).getNickName() == null) {
                            startActivity(CircleHotRecommendActivity.class);
                        } else {
                            startActivity(new Intent(getActivity(), HomepageActivity.class).putExtra("personId", concernUserListBeen.get(position).getPersonId()));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Inflates the header against rvArticle without attaching it, since the adapter adds it as a
     * header later, and caches its views in fields. The hot-topic block starts hidden until
     * postCreateTeam returns topics.
     */
    private void initHeaderView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_article_fragment_header, rvArticle, false);
        tvHotName = (TextView) headView.findViewById(R.id.tv_hot_name);
        llHotTopicTop = (LinearLayout) headView.findViewById(R.id.ll_hot_topic_top);
        llHotTopicMore = (LinearLayout) headView.findViewById(R.id.ll_hot_topic_more);
        llHotTopic = (LinearLayout) headView.findViewById(R.id.ll_hot_topic);
        llHotTopic.setVisibility(View.GONE);
        rvHotRecommend = (RecyclerView) headView.findViewById(R.id.rv_hot_recommend);
        tvHotTopic1 = (TextView) headView.findViewById(R.id.tv_hot_topic1);
        tvHotTopic2 = (TextView) headView.findViewById(R.id.tv_hot_topic2);
        tvHotTopic3 = (TextView) headView.findViewById(R.id.tv_hot_topic3);
        tvConcernName = (TextView) headView.findViewById(R.id.tv_concern_name);
        imgHotTopic1 = (ImageView) headView.findViewById(R.id.img_hot_topic1);
        imgHotTopic2 = (ImageView) headView.findViewById(R.id.img_hot_topic2);
        imgHotTopic3 = (ImageView) headView.findViewById(R.id.img_hot_topic3);
        RelativeLayout rl_hot_topic1 = (RelativeLayout) headView.findViewById(R.id.rl_hot_topic1);
        RelativeLayout rl_hot_topic2 = (RelativeLayout) headView.findViewById(R.id.rl_hot_topic2);
        RelativeLayout rl_hot_topic3 = (RelativeLayout) headView.findViewById(R.id.rl_hot_topic3);
        // Each of the three topic rows opens the topic at its slot index, 0 to 2, only when the
        // list has that many topics; logged-out users are sent to log in instead.
        rl_hot_topic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    if (topics.getTopics().size() > 0) {
                        startActivity(new Intent(getActivity(), CircleArticleByTopicNewActivity.class).putExtra("intentType", "topic_detail").putExtra("topicsBean", topics.getTopics().get(0)));
                    }
                }
            }
        });
        rl_hot_topic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    if (topics.getTopics().size() > 1) {
                        startActivity(new Intent(getActivity(), CircleArticleByTopicNewActivity.class).putExtra("intentType", "topic_detail").putExtra("topicsBean", topics.getTopics().get(1)));
                    }
                }
            }
        });
        rl_hot_topic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    if (topics.getTopics().size() > 2) {
                        startActivity(new Intent(getActivity(), CircleArticleByTopicNewActivity.class).putExtra("intentType", "topic_detail").putExtra("topicsBean", topics.getTopics().get(2)));
                    }
                }
            }
        });

        // The click wiring needs the header views found above and an already bound actionButton.
        initClickListener();
        hotRecommendRecyclerView();
    }

    /**
     * Entry point for pull-to-refresh and Refreshable: goes back to page one with the spinner on,
     * and on the followed feed reloads the recommended users too. slArticle is checked in case
     * views are not bound yet.
     */
    @Override
    public void refresh() {
        pageNumber = 1;
        if (slArticle != null) {
            slArticle.setRefreshing(true);
        }
        getQuery();
        if (queryArea.equals("2")) {
            getRecommendUser();
        }
    }

    /**
     * Applies a gender filter ("m", "f" or empty) and reloads page one; unlike refresh, it does
     * not reload the recommended users.
     */
    public void split(String querySex) {
        pageNumber = 1;
        this.querySex = querySex;
        if (slArticle != null) {
            slArticle.setRefreshing(true);
        }
        getQuery();
    }

    /**
     * Binding must come before recyclerView, which uses the bound views, and queryArea must be
     * read before any query runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, baseView);
        queryArea = getArguments().getString("queryArea");
        initDialog();
        recyclerView();
        return baseView;
    }

    /**
     * The fragment itself handles these clicks in onClick.
     */
    private void initClickListener() {
        tvHotTopic1.setOnClickListener(this);
        tvHotTopic2.setOnClickListener(this);
        tvHotTopic3.setOnClickListener(this);
        llHotTopicMore.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * Every click needs a login. The more link opens the topic list only on the location feed, and
     * the topic texts open the topic in slots 0 to 2 when it exists. The post button switches to a
     * fade-in show animation and opens the new-post screen.
     */
    @Override
    public void onClick(View v) {
        if (!isLoginned) {
            showToast("请先登录");
            startActivity(LoginActivity.class);
        } else {
            switch (v.getId()) {
                case R.id.ll_hot_topic_more:
                    if (queryArea.equals("1")) {
                        startActivity(CircleTopicListActivity.class);
                    }
                    break;
                case R.id.tv_hot_topic1:
                    if (topics.getTopics().size() > 0) {
                        startActivity(new Intent(getActivity(), CircleArticleByTopicNewActivity.class).putExtra("intentType", "topic_detail").putExtra("topicsBean", topics.getTopics().get(0)));
                    }
                    break;
                case R.id.tv_hot_topic2:
                    if (topics.getTopics().size() > 1) {
                        startActivity(new Intent(getActivity(), CircleArticleByTopicNewActivity.class).putExtra("intentType", "topic_detail").putExtra("topicsBean", topics.getTopics().get(1)));
                    }
                    break;
                case R.id.tv_hot_topic3:
                    if (topics.getTopics().size() > 2) {
                        startActivity(new Intent(getActivity(), CircleArticleByTopicNewActivity.class).putExtra("intentType", "topic_detail").putExtra("topicsBean", topics.getTopics().get(2)));
                    }
                    break;
                case R.id.action_button:
                    actionButton.setShowAnimation(ActionButton.Animations.FADE_IN);
                    startActivity(CircleNewPostActivity.class);
                    break;
            }
        }
    }

    /**
     * Routes the current filter and page to the request for the active feed; a queryArea other
     * than "1" or "2" sends nothing.
     */
    private void getQuery() {
        if (queryArea.equals("1")) {
            getQueryArticleAround(querySex, pageNumber, pageSize);
        } else if (queryArea.equals("2")) {
            getQueryArticle(querySex, "2", pageNumber, pageSize);
        }
    }

    /**
     * The parameters shadow the fields of the same name, while onSuccessCallback reads the field
     * pageNumber. On success the header switches to the follow layout: topic link and top row
     * hidden, recommended row shown.
     */
    private void getQueryArticle(final String queryGender, String followType, final int pageNumber, final int pageSize) {
        addDisposable(getApiStores().getQueryArticle(partyId, "", "", "", queryGender, followType, pageNumber, pageSize), new ApiCallback<NewArticle>() {
            @Override
            public void onSuccess(NewArticle model) {
                llHotTopicMore.setVisibility(View.GONE);
                tvConcernName.setText("关注动态");
                rvHotRecommend.setVisibility(View.VISIBLE);
                llHotTopicTop.setVisibility(View.GONE);
                onSuccessCallback(model);
            }
        });
    }

    /**
     * Sends a raw map. partyId goes in only when logged in, and longitude and latitude come from
     * stored preferences. On success the header switches to the square layout, with hot topics
     * shown and the recommended row hidden.
     */
    private void getQueryArticleAround(final String queryGender, final int pageNumber, final int pageSize) {
        Map map = new HashMap();
        if (isLoginned) {
            map.put("partyId", partyId);
        }
        map.put("queryGender", queryGender);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("longitude", spUtils.getString("fenterio_Longitude"));
        map.put("latitude", spUtils.getString("fenterio_Latitude"));
        addDisposable(getApiStores().getQueryArticleAround(map),
                new ApiCallback<NewArticle>() {
                    @Override
                    public void onSuccess(NewArticle model) {
                        tvHotName.setText("热门话题");
                        llHotTopicMore.setVisibility(View.VISIBLE);
                        tvConcernName.setText("广场动态");
                        rvHotRecommend.setVisibility(View.GONE);
                        llHotTopicTop.setVisibility(View.VISIBLE);
                        onSuccessCallback(model);
                    }
                });
    }

    /**
     * Shared end of both feed requests: it stops the spinner and passes the articles, the current
     * page and the total page count to AdapterUtils.loadMoreComplete. tvEmpty then shows only when
     * the adapter holds no articles.
     */
    private void onSuccessCallback(NewArticle model) {
        if (slArticle != null) {
            slArticle.setRefreshing(false);
        }
        AdapterUtils.loadMoreComplete(articleAdapter, model.getArticles(), pageNumber, model.getPages().getTotalPages());
        tvEmpty.setVisibility(articleAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The unlike is applied to the row before the request and undone in onFailure by re-liking, so
     * the count returns to where it started; success needs nothing more.
     */
    private void postArticleDispraise(final int likePosition) {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("articleId", likeId);
        doPraise(likePosition, "N");
        addDisposable(getApiStores().postArticleDispraise(ConvertUtils.ApiBody(map)),
                new ApiCallback<CommonResult>() {
                    @Override
                    public void onFailure(String message, CommonResult model) {
                        super.onFailure(message, model);
                        doPraise(likePosition, "Y");
                    }

                    @Override
                    public void onSuccess(CommonResult model) {
                    }
                });
    }

    /**
     * Mirrors postArticleDispraise: a count of 5 shows 6 at once and drops back to 5 if the
     * request fails.
     */
    private void postArticlePraise(final int likePosition) {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("articleId", likeId);
        doPraise(likePosition, "Y");
        addDisposable(getApiStores().postArticlePraise(ConvertUtils.ApiBody(map)),
                new ApiCallback<CommonResult>() {
                    @Override
                    public void onFailure(String message, CommonResult model) {
                        super.onFailure(message, model);
                        doPraise(likePosition, "N");
                    }

                    @Override
                    public void onSuccess(CommonResult model) {

                    }
                });
    }

    /**
     * Sets the flag and moves the count by one, up for "Y" in any case and down otherwise. It then
     * redraws the row at its adapter position, which is the header count plus the data index.
     */
    private void doPraise(int likePosition, String s) {
        articleAdapter.getData().get(likePosition).setIsPraise(s);
        articleAdapter.getData().get(likePosition).setPraiseNum(articleAdapter.getData().get(likePosition).getPraiseNum() + (s.equalsIgnoreCase("Y") ? 1 : -1));
        articleAdapter.notifyItemChanged(articleAdapter.getHeaderLayoutCount() + likePosition);
    }

    /**
     * Requests the first page of at most three topics and fills one header slot per topic.
     */
    private void postCreateTeam() {
        addDisposable(getApiStores().postTopocList(partyId, 1, 3),
                new ApiCallback<Topic>() {
                    @Override
                    public void onSuccess(Topic model) {
                        topics = model;
                        // A missing or empty topic list hides the whole hot-topic block.
                        if (topics.getTopics() != null && topics.getTopics().size() != 0) {
                            llHotTopic.setVisibility(View.VISIBLE);
                            // Sizes 1 to 3 are handled, and unused text slots become INVISIBLE so
                            // the row keeps its layout. A larger list matches no case and leaves
                            // the slots unchanged.
                            switch (topics.getTopics().size()) {
                                case 1:
                                    // Each image URL is the media host plus the topic's imageUrl,
                                    // center-cropped and then rounded with radius 10.
                                    Glide.with(getActivity()).load("http://media-bucket.example/" + topics.getTopics().get(0).getImageUrl()).bitmapTransform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10)).crossFade().into(imgHotTopic1);
                                    tvHotTopic1.setText(topics.getTopics().get(0).getTopic());
                                    tvHotTopic1.setVisibility(View.VISIBLE);
                                    tvHotTopic2.setVisibility(View.INVISIBLE);
                                    tvHotTopic3.setVisibility(View.INVISIBLE);
                                    break;
                                case 2:
                                    Glide.with(getActivity()).load("http://media-bucket.example/" + topics.getTopics().get(0).getImageUrl()).bitmapTransform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10)).crossFade().into(imgHotTopic1);
                                    Glide.with(getActivity()).load("http://media-bucket.example/" + topics.getTopics().get(1).getImageUrl()).bitmapTransform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10)).crossFade().into(imgHotTopic2);
                                    tvHotTopic1.setText(topics.getTopics().get(0).getTopic());
                                    tvHotTopic2.setText(topics.getTopics().get(1).getTopic());
                                    tvHotTopic1.setVisibility(View.VISIBLE);
                                    tvHotTopic2.setVisibility(View.VISIBLE);
                                    tvHotTopic3.setVisibility(View.INVISIBLE);
                                    break;
                                case 3:
                                    Glide.with(getActivity()).load("http://media-bucket.example/" + topics.getTopics().get(0).getImageUrl()).bitmapTransform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10)).crossFade().into(imgHotTopic1);
                                    Glide.with(getActivity()).load("http://media-bucket.example/" + topics.getTopics().get(1).getImageUrl()).bitmapTransform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10)).crossFade().into(imgHotTopic2);
                                    Glide.with(getActivity()).load("http://media-bucket.example/" + topics.getTopics().get(2).getImageUrl()).bitmapTransform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10)).crossFade().into(imgHotTopic3);
                                    tvHotTopic1.setText(topics.getTopics().get(0).getTopic());
                                    tvHotTopic2.setText(topics.getTopics().get(1).getTopic());
                                    tvHotTopic3.setText(topics.getTopics().get(2).getTopic());
                                    tvHotTopic1.setVisibility(View.VISIBLE);
                                    tvHotTopic2.setVisibility(View.VISIBLE);
                                    tvHotTopic3.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            llHotTopic.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Rebuilds the row list as one placeholder plus the server users, so 4 users give 5 entries.
     * The new-user check runs only after recommendUser is set here, because its popup draws from
     * it.
     */
    private void getRecommendUser() {
        addDisposable(getApiStores().getRecommendUser(partyId, "1"), new ApiCallback<RecommendUser>() {
            @Override
            public void onSuccess(RecommendUser model) {
                recommendUser = model;
                concernUserListBeen.clear();
                concernUserListBeen.add(new RecommendUser.ConcernUserListBean());
                concernUserListBeen.addAll(model.getConcernUserList());
                hotRecommendAdapter.notifyDataSetChanged();
                showRecommendedUsersIfNew();
            }
        });
    }

    /**
     * Asks the server whether this user is new. On "Y" in any case, a popup over slArticle's
     * parent offers at most the first nine recommended users (12 users give 9, 4 give 4). The ids
     * picked there are followed in one request.
     */
    private void showRecommendedUsersIfNew() {
        Map map = new HashMap();
        map.put("partyId", partyId);
        addDisposable(getApiStores().isNewUser(ConvertUtils.ApiBody(map)), new ApiCallback<NewUserResult>() {
            @Override
            public void onSuccess(NewUserResult model) {
                if (model.getIsFirst().equalsIgnoreCase("Y")) {
                    firstConcernPopupWindow = new FirstConcernPopupWindow(getActivity(), (ViewGroup) slArticle.getParent(), recommendUser.getConcernUserList().subList(0, Math.min(9, recommendUser.getConcernUserList().size())));
                    firstConcernPopupWindow.setOnConcernClickListener(new FirstConcernPopupWindow.OnConcernClickListener() {
                        @Override
                        public void onConcernClicked(List<String> selectedUserId) {
                            List<ConcernMultiUserRequest> list = new ArrayList<>();
                            for (String userId : selectedUserId) {
                                list.add(new ConcernMultiUserRequest(userId));
                            }
                            concernUsers(list);
                        }
                    });
                    firstConcernPopupWindow.show();
                }
            }
        });
    }

    /**
     * Sends all selected ids in one body as a friendIds list; only success shows a toast.
     */
    private void concernUsers(List<ConcernMultiUserRequest> list) {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("friendIds", list);
        addDisposable(getApiStores().concernMultiUser(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                showToast("关注成功");
            }
        });
    }
}
