/*
 * Shows one match's detail screen: a web view with the match description, a follow toggle, a join
 * button that changes with the user's team state, and a paged comment list below the web content.
 * initData configures the views and starts getQueryMatchDetail2, whose first answer fills the page
 * through initRemoteData and initLocalData. The comment adapter and the scroll-to-bottom paging
 * are set up only once the web page has finished loading. Later pages are appended under the
 * isLoad flag. Comment add and delete, follow changes, sign-up and EventMatchMessage events all
 * update the shared fields matchDetailNew, commentListBeanList, teamId and haveTeam, which the
 * click handlers read.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.MatchDetailCommentAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.interfacetool.DoubleClickListener;
import fenterio.cybercafe.interfacetool.MyRecyclerView;
import fenterio.cybercafe.interfacetool.MyScrollView;
import fenterio.cybercafe.interfacetool.ReplyDialog;
import fenterio.cybercafe.interfacetool.TopicEditText;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.main.match.TeamCreateActivity;
import fenterio.cybercafe.main.match.TeamDetailActivity;
import fenterio.cybercafe.main.user.BindPhoneActivity;
import fenterio.cybercafe.model.CircleCommentResult;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.MatchDetailNew;
import fenterio.cybercafe.model.Place;
import fenterio.cybercafe.model.TopicObject;
import fenterio.cybercafe.net.httpUtil;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.ShareUtils;
import fenterio.cybercafe.widget.window.MatchServerWindow;

/**
 * 赛事详情
 */

public class MatchDetailNewActivity extends BaseActivity implements MyScrollView.ScrollViewListener {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.sv_match)
    MyScrollView svMatch;
    @BindView(R.id.rv_comment)
    MyRecyclerView rvComment;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.wv_match)
    WebView wvMatch;
    @BindView(R.id.img_match)
    ImageView imgMatch;
    @BindView(R.id.img_concern)
    ImageView imgConcern;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_all_teams)
    LinearLayout llAllTeams;
    @BindView(R.id.ll_comment_num)
    LinearLayout llCommentNum;
    @BindView(R.id.ll_concern)
    LinearLayout llConcern;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_bottom_comment_num)
    TextView tvBottomCommentNum;
    @BindView(R.id.tv_bottom_team_num)
    TextView tvBottomTeamNum;

    /**
     * Comments are requested 20 per page, and pageNumber is 1-based. Each team event resets
     * pageNumber to 1, and a load-more raises it by one.
     */
    private int pageSize = 20;
    private int pageNumber = 1;
    private String matchId;
    private MatchDetailNew matchDetailNew;
    /**
     * Height of the header image, measured after the first layout. onScrollChanged uses it as the
     * distance over which the title bar fades in.
     */
    private int imgHeight;
    /**
     * A value of 1 means the user already has a team in this match, and the join button then opens
     * the team detail screen. It is set from the server data, from team events and after a
     * successful sign-up.
     */
    private int haveTeam;
    private String teamId;
    private MatchDetailCommentAdapter matchDetailCommentAdapter;
    private BaseDialog createDialog;
    private TextView tv_team_dialog_select, tv_team_dialog_create, tv_team_dialog_cancel;
    private String matchName;
    private BaseDialog delDialog;
    private String delCommentId;
    /**
     * Holds two different values over time: the match URL after a full load, and later the encoded
     * text of the comment being posted.
     */
    private String content;
    /**
     * True while the user follows the match. It picks whether a tap on the follow area calls the
     * follow or the unfollow request.
     */
    private boolean concernType = false;
    private CustomProgressDialog pd;
    private MatchServerWindow serverWindow;
    /**
     * True only while a load-more request is in flight. It stops a second page request from
     * starting and tells getQueryMatchDetail2 to append rather than rebuild the page.
     */
    private boolean isLoad = false;
    private ReplyDialog replyDialog;
    private TopicEditText et_comment;
    /**
     * Position and id of the comment picked for deletion. Both are recorded before the confirm
     * dialog opens, so postDeleteMatchComment works on the item the user tapped.
     */
    private int delPosition;
    private List<MatchDetailNew.CommentListBean> commentListBeanList = new ArrayList<>();
    private GestureDetector doubleClickDetector;

    @Override
    protected int getLayoutRes() {
        return R.layout.match_detail;
    }

    @Override
    protected void initData() {
        llCommentNum.setVisibility(View.GONE);
        // The match id comes from the launching Intent, and every request on this screen sends it.
        matchId = getIntent().getStringExtra("match_id");
        // The title bar starts fully transparent, and onScrollChanged fades it in as the user
        // scrolls down.
        llActivityHead.setBackground(null);
        tvHead.setAlpha(0.0f);
        // A double tap on the title text scrolls the page back to the top. The touch listener
        // returns true, so the title consumes every touch and only the gesture detector acts on
        // it.
        DoubleClickListener doubleTapListener = new DoubleClickListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                svMatch.smoothScrollTo(0, 0);
                return true;
            }
        };
        doubleClickDetector = new GestureDetector(this, doubleTapListener);
        doubleClickDetector.setOnDoubleTapListener(doubleTapListener);
        tvHead.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                doubleClickDetector.onTouchEvent(event);
                return true;
            }
        });
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shape));
        wvMatch.getSettings().setDefaultFontSize(16);
        // JavaScript is enabled for the match HTML. The mixed-content mode can only be set on
        // Lollipop and later, which is why that call is behind the version check.
        wvMatch.getSettings().setJavaScriptEnabled(true);
        wvMatch.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvMatch.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wvMatch.getSettings().setLoadWithOverviewMode(true);
        wvMatch.setWebChromeClient(new WebChromeClient());
        // Zero animation durations make inserted, removed and changed comments appear in place at
        // once.
        rvComment.getItemAnimator().setAddDuration(0);
        rvComment.getItemAnimator().setRemoveDuration(0);
        rvComment.getItemAnimator().setChangeDuration(0);
        initDialog();
        initScrollViewListener();
        // The first request runs with isLoad false, so its answer takes the full initialisation
        // path.
        getQueryMatchDetail2();
    }

    /**
     * Handles team events from other screens on the main thread. "quit" and "create" update the
     * join state only when the event is enabled. Both events then reload the detail from page 1,
     * which replaces the comment list and reloads the web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMatchMessage message) {
        switch (message.getType()) {
            case "quit":
                if (message.isEnable()) {
                    haveTeam = 0;
                    btnJoin.setText(getString(R.string.match_detail_btn_click_to_join));
                }
                pageNumber = 1;
                //重新请求新数据更新界面
                getQueryMatchDetail2();
                break;
            case "create":
                if (message.isEnable()) {
                    haveTeam = 1;
                    teamId = message.getId();
                    btnJoin.setText(getString(R.string.tv_my_team));
                }
                pageNumber = 1;
                //重新请求新数据更新界面
                getQueryMatchDetail2();
                break;
            default:
                break;
        }
    }


    /**
     * Back and share run without login, because the empty branch lets them fall through to the
     * switch. Every other view sends a logged-out user to the login screen and stops there.
     */
    @OnClick({R.id.ll_back, R.id.ll_all_teams, R.id.btn_join, R.id.ll_comment, R.id.ll_right, R.id.ll_concern})
    public void onViewClick(View view) {
        // 返回和分享无需登录
        if ((view.getId() == R.id.ll_back) || (view.getId() == R.id.ll_right)) {

        } else if (!isLoginned) {
            showToast("请先登录");
            startActivity(LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.ll_back: //关闭页面
                finish();
                break;
            // The join button is checked in this order: an existing team opens the team detail, an
            // unbound phone asks for binding, a missing team id offers the choose/create dialog,
            // and only a team leader gets the server choice that leads to sign-up. Other members
            // get a toast.
            case R.id.btn_join:
                //戳此加入/报名参赛/我的队伍
                if (haveTeam == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MATCH_ID", matchId);
                    bundle.putString("TEAM_ID", teamId);
                    startActivity(TeamDetailActivity.class, bundle);
                } else if (!isPhoneBound) {
                    showDialog("请先绑定手机号", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(BindPhoneActivity.class);
                        }
                    });
                } else if (TextUtils.isEmpty(teamId)) {
                    createDialog.show();
                } else if (matchDetailNew.getMatch().getIsLeader() == 1) {
                    getMatchServer();
                } else {
                    showToast("请联系队长报名参赛");
                }
                break;
            case R.id.ll_comment:
                if (replyDialog.isShowing()) {
                    replyDialog.dismiss();
                } else {
                    // When comments exist, the page scrolls so the comment header sits at the top.
                    // Example: web view top 300, height 1200, header 100 gives target 1400. It
                    // scrolls only when the current offset is below that, never upward, and the
                    // post defers the check until after layout.
                    if (commentListBeanList.size() > 0) {
                        svMatch.post(new Runnable() {
                            @Override
                            public void run() {
                                if (svMatch.getScrollY() < wvMatch.getHeight() + wvMatch.getTop() - llCommentNum.getHeight()) {
                                    svMatch.smoothScrollTo(0, wvMatch.getHeight() + wvMatch.getTop() - llCommentNum.getHeight());
                                }
                            }
                        });
                    }
                    replyDialog.show(commentListBeanList.size() == 0);
                }
                break;
            case R.id.ll_right: //分享赛事详情
                if (matchDetailNew != null) {
                    share();
                }
                break;
            case R.id.ll_concern: //关注
                if (concernType) {
                    postMatchCancelConcern();
                } else {
                    postConcern();
                }
                break;
            case R.id.ll_all_teams: //所有战队
                Bundle bundle = new Bundle();
                bundle.putString("match_id", matchId);
                startActivity(MatchTeamSelectActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds the dialogs once, before any data arrives. Their listeners read matchId,
     * matchDetailNew and teamId when they fire, so those values are current at click time.
     */
    private void initDialog() {
        createDialog = new BaseDialog(this, R.style.iDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.match_detail_dialog, null);
        tv_team_dialog_select = (TextView) contentView.findViewById(R.id.tv_team_dialog_select);
        tv_team_dialog_create = (TextView) contentView.findViewById(R.id.tv_team_dialog_create);
        tv_team_dialog_cancel = (TextView) contentView.findViewById(R.id.tv_team_dialog_cancel);
        tv_team_dialog_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("match_id", matchId);
                startActivity(MatchTeamSelectActivity.class, bundle);
            }
        });
        // Team creation needs the loaded detail for the game type, match id and allowed member
        // counts. The dialog is dismissed even if the detail has not arrived yet, and nothing is
        // started in that case.
        tv_team_dialog_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog.dismiss();
                Bundle bundle = new Bundle();
                if (matchDetailNew == null) {
                    return;
                }
                bundle.putString("GAME_ID", matchDetailNew.getMatch().getTypeId());
                bundle.putString("MATCH_ID", matchDetailNew.getMatch().getMatchId());
                bundle.putParcelableArrayList("MEMBER_COUNT_LIST", matchDetailNew.getMatch().getTeamMemberNums());
                startActivity(TeamCreateActivity.class, bundle);
            }
        });
        tv_team_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog.dismiss();
            }
        });
        createDialog.setContentView(contentView);
        Window dialogWindow = createDialog.getWindow();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        // The confirm dialog deletes whatever delCommentId and delPosition hold when it is
        // accepted.
        delDialog = new CustomDialog(this, "您确定要删除吗", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
                postDeleteMatchComment();
            }
        });
        replyDialog = new ReplyDialog(this);
        // An empty reply shows a toast and keeps the dialog open. Otherwise the dialog closes and
        // the text is sent.
        replyDialog.setPostClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (replyDialog.getEditText().getText().toString().length() == 0) {
                    comFunction.toastMsg("说点什么吧", MatchDetailNewActivity.this);
                } else {
                    replyDialog.dismiss();
                    postAddMatchComment();
                }
            }
        });
        // The reply field is kept so that reply taps can insert an @ mention and
        // postAddMatchComment can read the text and its mentions.
        et_comment = replyDialog.getEditText();
        et_comment.setSpanMustInFirst(true);
        pd = CustomProgressDialog.createDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        // The server picker is attached to the scroll view's parent. A confirmed non-null place
        // starts the sign-up with that place's id.
        serverWindow = new MatchServerWindow(this, (View) svMatch.getParent());
        serverWindow.setOnConfirmListener(new MatchServerWindow.OnConfirmListener() {
            @Override
            public void onConfirmClicked(Place.PlaceBean place) {
                if (place != null)
                    signUpMatch(place.getPlaceId());
            }
        });
    }


    /**
     * Called from onPageFinished, so the adapter is built over whatever list initRemoteData last
     * stored. The load-more listener is also attached only here, which means paging cannot start
     * before the adapter exists.
     */
    private void recyclerView() {
        matchDetailCommentAdapter = new MatchDetailCommentAdapter(this, commentListBeanList);
        matchDetailCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    switch (view.getId()) {
                        case R.id.img_head:
                            startActivity(new Intent(MatchDetailNewActivity.this, HomepageActivity.class).putExtra(
                                    "personId", commentListBeanList.get(position).getAuthorId()));
                            break;
                        case R.id.rl_comment:
                        case R.id.tv_content:
                            // Tapping your own comment does nothing. For anyone else's comment,
                            // any earlier mention is cleared first, so the reply holds at most one
                            // @ mention, with the cursor placed after it.
                            if (!partyId.equals(commentListBeanList.get(position).getAuthorId())) {
                                if (et_comment.getTopicList().size() > 0) {
                                    et_comment.cleanTopic();
                                }
                                et_comment.insertTopic(new TopicObject(commentListBeanList.get(position).getAuthorId(), "@",
                                        commentListBeanList.get(position).getAuthorNickName(), " "));
                                et_comment.setSelection(et_comment.getText().length());
                                replyDialog.show(false);
                            }
                            break;
                        case R.id.ll_nickname:
                            startActivity(new Intent(MatchDetailNewActivity.this, HomepageActivity.class).putExtra(
                                    "personId", commentListBeanList.get(position).getAuthorId()));
                            break;
                        case R.id.tv_delete:
                            delPosition = position;
                            delCommentId = commentListBeanList.get(position).getCommentId();
                            delDialog.show();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(matchDetailCommentAdapter);
        svMatch.setScrollToBottomListener(new MyScrollView.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean scrollToBottom) {
                if (scrollToBottom) {
                    // Paging stops at the last page. Example: with 3 total pages, pageNumber goes
                    // 1→2→3 and then no more requests are made. The isLoad check blocks
                    // overlapping requests.
                    if (!isLoad && matchDetailNew != null && pageNumber < matchDetailNew.getPages().getTotalPages()) {
                        pageNumber++;
                        isLoad = true;
                        getQueryMatchDetail2();
                    }
                }
            }
        });
    }

    /**
     * 获取赛事详情
     */
    private void getQueryMatchDetail2() {
        // With isLoad set, the answer only appends comments to the shared list. Otherwise the
        // whole screen is initialised again. In both cases matchDetailNew is replaced by the
        // latest answer, so its page totals and match fields follow the most recent page.
        addDisposable(apiStores().getQueryMatchDetail2(partyId, matchId, pageSize, pageNumber), new ApiCallback<MatchDetailNew>() {
            @Override
            public void onSuccess(MatchDetailNew model) {
                matchDetailNew = model;
                if (isLoad) {
                    isLoad = false;
                    commentListBeanList.addAll(model.getCommentList());
                    matchDetailCommentAdapter.notifyDataSetChanged();
                } else {
                    initRemoteData(model);
                    initLocalData(model);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A failed load-more is undone, so the next scroll asks for the same page again.
                if (isLoad) {
                    isLoad = false;
                    pageNumber--;
                }
            }
        });
    }

    /**
     * 赛事关注
     */
    private void postConcern() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);
        params.put("matchId", matchId);
        addDisposable(apiStores().postConcern(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // RESULT_OK tells the calling screen that the follow state changed.
                setResult(RESULT_OK);
                concernType = true;
                Glide.with(MatchDetailNewActivity.this).load(R.drawable.match_collect).dontAnimate().into(imgConcern);
            }
        });
    }

    /**
     * 取消赛事关注
     */
    private void postMatchCancelConcern() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);
        params.put("matchId", matchId);
        addDisposable(apiStores().postMatchCancelConcern(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // RESULT_OK is set here as well, so the caller learns of an unfollow too.
                setResult(RESULT_OK);
                concernType = false;
                Glide.with(MatchDetailNewActivity.this).load(R.drawable.match_uncollect).dontAnimate().into(imgConcern);
            }
        });
    }

    /**
     * 删除赛事评论
     */
    private void postDeleteMatchComment() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);
        params.put("commentId", delCommentId);
        addDisposable(apiStores().postDeleteMatchComment(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("删除成功", MatchDetailNewActivity.this);
                // Removes the row at the recorded position. The total comment count is then
                // lowered by one, and both counters show it as 评论(n).
                commentListBeanList.remove(delPosition);
                matchDetailCommentAdapter.notifyItemRemoved(delPosition);
                matchDetailNew.getPages().setTotalSize(matchDetailNew.getPages().getTotalSize() - 1);
                tvCommentNum.setText("评论(" + matchDetailNew.getPages().getTotalSize() + ")");
                tvBottomCommentNum.setText("评论(" + matchDetailNew.getPages().getTotalSize() + ")");
            }
        });
    }

    /**
     * 添加赛事评论
     */
    private void postAddMatchComment() {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);
        params.put("matchId", matchId);
        // When the text still contains the inserted mention exactly, the mention is cut out and
        // the message becomes "$$" + nickname + "$$" + authorId + "$$" + the encoded rest.
        // Example: mention "@Tom " in "@Tom hi" sends "$$Tom$$<id>$$" plus the encoded "hi". After
        // trim, a text of only "@Tom" no longer contains "@Tom ", so it is sent as plain encoded
        // text.
        content = et_comment.getText().toString().trim();
        if (et_comment.getTopicList().size() > 0) {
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
        params.put("content", content);
        addDisposable(apiStores().postAddMatchComment(ConvertUtils.ApiBody(params)), new ApiCallback<CircleCommentResult>() {
            @Override
            public void onSuccess(CircleCommentResult model) {
                et_comment.cleanTopic();
                // The new comment goes in at the top of the list with the server's id and time and
                // the same encoded content that was sent. The total count rises by one.
                commentListBeanList.add(0, new MatchDetailNew.CommentListBean(
                        model.getAuthorHeadPhotoUrl(), partyId,
                        model.getAuthorNickName(), model.getCommentId(), content, model.getCreateTime(),spUtils.getString("my_sex")));
                matchDetailCommentAdapter.notifyItemInserted(0);
                matchDetailNew.getPages().setTotalSize(matchDetailNew.getPages().getTotalSize() + 1);
                tvCommentNum.setText("评论(" + matchDetailNew.getPages().getTotalSize() + ")");
                tvBottomCommentNum.setText("评论(" + matchDetailNew.getPages().getTotalSize() + ")");
            }
        });
    }


    /**
     * 获取赛事推荐服务器
     */
    private void getMatchServer() {
        // The progress dialog is hidden in onFinish, so it closes whether the request succeeds or
        // fails.
        showProgressDialog();
        addDisposable(apiStores().getMatchServer(partyId, matchId), new ApiCallback<Place>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(Place model) {
                serverWindow.bindData(model.getPlaces());
                serverWindow.show();
            }
        });
    }


    /**
     * 报名参赛
     */
    private void signUpMatch(String selectServer) {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);
        params.put("teamId", teamId);
        params.put("matchId", matchId);
        params.put("placeId", selectServer);
        showProgressDialog();
        addDisposable(apiStores().signUpMatch(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(CommonResult model) {
                showToast("报名成功!");
                haveTeam = 1;
                btnJoin.setText(getString(R.string.tv_my_team));
            }
        });
    }


    private void share() {
        String shareUrl;
        // Shares the match's own URL when it has one, and otherwise builds a share link from the
        // match id. The share image URL is the image prefix plus the match's image path.
        if (TextUtils.isEmpty(matchDetailNew.getMatch().getUrl()))
            shareUrl = httpUtil.shareMatchDetail + matchId;
        else
            shareUrl = matchDetailNew.getMatch().getUrl();
        ShareUtils.doShare(this, shareUrl, matchName, comFunction.taskImgUrl + matchDetailNew.getMatch().getImageUrl());
    }

    private void initRemoteData(MatchDetailNew model) {
        // content holds the match page URL here. It is the URL loaded when no inline HTML is
        // given. shouldOverrideUrlLoading reloads the same match URL.
        content = model.getMatch().getUrl();
        // Inline HTML, wrapped into a full page by ConvertUtils, takes priority over the URL.
        if (!TextUtils.isEmpty(model.getMatch().getMatchContent()))
            wvMatch.loadDataWithBaseURL(null, ConvertUtils.getCompletedWebContent(model.getMatch().getMatchContent()), "text/html", "UTF-8", null);
        else
            wvMatch.loadUrl(content);
        // A new client is set on each full load. Each finished page shows the comment header and
        // rebuilds the comment list. Each link followed inside the page loads the match URL
        // instead.
        wvMatch.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                llCommentNum.setVisibility(View.VISIBLE);
                recyclerView();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(matchDetailNew.getMatch().getUrl());
                return true;
            }
        });
        // A status of CONCERN_CANCELLED, in any letter case, means not followed. Any other value
        // counts as followed.
        if (model.getMatch().getConcernStatus().equalsIgnoreCase("CONCERN_CANCELLED")) {
            concernType = false;
            Glide.with(this).load(R.drawable.match_uncollect).into(imgConcern);
        } else {
            concernType = true;
            Glide.with(this).load(R.drawable.match_collect).into(imgConcern);
        }
        tvCommentNum.setText("评论(" + model.getPages().getTotalSize() + ")");
        tvBottomCommentNum.setText("评论(" + model.getPages().getTotalSize() + ")");
        tvBottomTeamNum.setText("战队(" + model.getMatch().getTeamNum() + ")");
        // The shared list is replaced, not filled in place. The adapter built in the next
        // onPageFinished takes this new list.
        commentListBeanList = model.getCommentList();
    }

    private void initLocalData(MatchDetailNew model) {
        MatchDetailNew.MatchBean match = model.getMatch();
        matchName = match.getTitle();
        String status = match.getStatus();
        teamId = match.getTeamId();
        haveTeam = match.getHaveTeam();
        tvHead.setText(matchName);
        // Status "1" and "2" each disable the join button with its own text and a gray background.
        // Other statuses leave the button as it is.
        if (status.equals("1")) {
            btnJoin.setText(getString(R.string.match_detail_join_finish));
            btnJoin.setEnabled(false);
            btnJoin.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        } else if (status.equals("2")) {
            btnJoin.setText(getString(R.string.match_detail_match_finish));
            btnJoin.setEnabled(false);
            btnJoin.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        }
        // An existing team enables the button again and labels it as "my team", even after a
        // status above disabled it. This runs after the status check, so the team state wins.
        if (haveTeam == 1) {
            btnJoin.setEnabled(true);
            btnJoin.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnJoin.setText(getString(R.string.tv_my_team));
        }
        Glide.with(this).load("http://images.example/" + match.getImageUrl()).into(imgMatch);
    }

    /**
     * The scroll listener is attached only after the header image has its real height, so
     * onScrollChanged never works with an unmeasured height. The layout listener removes itself
     * after the first run.
     */
    private void initScrollViewListener() {
        imgMatch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imgMatch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                imgHeight = imgMatch.getHeight();
                svMatch.setScrollViewListener(MatchDetailNewActivity.this);
            }
        });
    }

    /**
     * Fades the title bar in over the image height. Example: imgHeight 400, y 100 gives background
     * alpha 100*255/400 = 63 (63.75 truncated) and title alpha 0.25. At y 0 or above the image
     * both are 0; past the image both are opaque.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 标题栏随滚动渐变显示
        if (y <= 0) {
            llActivityHead.setBackgroundColor(Color.argb(0, 60, 176, 52));
            tvHead.setAlpha(0);
        } else if (y > 0 && y <= imgHeight) {
            int scale = (int) (y * 255 * 1.0 / imgHeight);
            float alpha = (float) (y * 1.0 / imgHeight);
            llActivityHead.setBackgroundColor(Color.argb(scale, 60, 176, 52));
            tvHead.setAlpha(alpha);
        } else {
            llActivityHead.setBackgroundColor(Color.argb(255, 60, 176, 52));
            tvHead.setAlpha(1f);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down and its field set to null after super.onDestroy, which frees
        // its resources once the screen is gone.
        if (wvMatch != null) {
            wvMatch.removeAllViews();
            wvMatch.destroy();
            wvMatch = null;
        }
    }

}
