/*
 * Shows a team's detail page and, depending on the viewer's role in that team, offers joining,
 * editing, member management, leaving or disbanding. onCreate reads the team id, name and optional
 * match id from the intent, sets up the two lists and then calls getTeamDetail, which fills the
 * page from the server reply. That reply sets the shared state (teamDetail, role, leaderId,
 * gameId, teamName) that the click handlers and the pop-up menu read later, so most actions do
 * nothing useful until the first load succeeds. Screens started for a result trigger another load
 * when they return RESULT_OK. Concern (follow) actions update a single member row in place and
 * broadcast the change on the EventBus.
 */
package fenterio.cybercafe.main.match;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.match.MemberAdapter;
import fenterio.cybercafe.adapter.match.TeamMatchAdapter;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BigAvatarDialog;
import fenterio.cybercafe.interfacetool.BottomDividerTextView;
import fenterio.cybercafe.interfacetool.RecyclerViewDivider;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.MatchTeamJoinActivity;
import fenterio.cybercafe.main.MatchTeamMemberManageActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.user.BindPhoneActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.EventWall;
import fenterio.cybercafe.model.TeamDetail;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.CollectionUtils;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.DisplayUtils;
import fenterio.cybercafe.utils.ResUtils;
import fenterio.cybercafe.utils.ShareUtils;

public class TeamDetailActivity extends BaseActivity {

    /**
     * These three values match the isLeader code in the server reply, which getTeamDetail copies
     * into role.
     */
    private static final int LEADER = 1;
    private static final int MEMBER = 0;
    private static final int GUEST = 2;

    /**
     * Request codes for the three screens whose RESULT_OK causes the detail to be reloaded.
     */
    private static final int REQ_CODE_MANAGE_MEMBER = 100;
    private static final int REQ_CODE_JOIN = 101;
    private static final int REQ_CODE_EDIT = 102;

    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_team_name)
    TextView tvTeamName;
    @BindView(R.id.tv_team_intro)
    BottomDividerTextView tvTeamIntro;
    @BindView(R.id.tv_team_contact)
    BottomDividerTextView tvTeamContact;
    @BindView(R.id.tv_team_city)
    BottomDividerTextView tvTeamCity;
    @BindView(R.id.tv_team_server)
    BottomDividerTextView tvTeamServer;
    @BindView(R.id.tv_member_count)
    TextView tvMemberCount;
    @BindView(R.id.rv_team_member)
    RecyclerView rvTeamMember;
    @BindView(R.id.rv_team_match)
    RecyclerView rvTeamMatch;

    @BindView(R.id.btn_join)
    Button btnJoin;

    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_team_detail_manage)
    LinearLayout llTeamDetailManage;

    public static final String KEY_TEAM_ID = "TEAM_ID";
    public static final String KEY_TEAM_NAME = "TEAM_NAME";
    public static final String KEY_MATCH_ID = "MATCH_ID";

    private String teamId;
    private String teamName;
    private String matchId;

    private PopupWindow moreWindow;

    private MemberAdapter memberAdapter;
    private TeamMatchAdapter matchAdapter;

    /**
     * Starts as GUEST, so the more menu and member-only actions stay off until a reply says
     * otherwise.
     */
    private int role = GUEST;

    private TeamDetail teamDetail;

    private String leaderId;
    private String gameId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_match_team_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // matchId may be absent; getTeamDetail then omits it from the request and hides the server
        // row.
        teamName = getIntent().getStringExtra(KEY_TEAM_NAME);
        teamId = getIntent().getStringExtra(KEY_TEAM_ID);
        matchId = getIntent().getStringExtra(KEY_MATCH_ID);
        initView();
        getTeamDetail();
    }

    private void initView() {
        //head
        tvHead.setText("战队详情");
        tvTeamName.setText(teamName);
        // leaderId is still null here; getTeamDetail passes the real leader to the adapter once
        // the reply arrives.
        memberAdapter = new MemberAdapter(partyId, leaderId, MemberAdapter.READ_ONLY);
        memberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TeamDetail.MemberBean memberBean = memberAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.btn_concern:
                        // A concern button on the viewer's own row does nothing.
                        if (!partyId.equals(memberBean.getPartyId())) {
                            // The current status decides the direction: an already concerned
                            // member is unfollowed after a confirmation, anyone else is followed
                            // directly.
                            doConcern(memberBean.getPartyId(),
                                    Relation.PersonRelation.isConcerned(memberBean.getStatus()), position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        rvTeamMember.setLayoutManager(new LinearLayoutManager(this));
        rvTeamMember.getLayoutManager().setAutoMeasureEnabled(true);
        rvTeamMember.setNestedScrollingEnabled(false);
        rvTeamMember.addItemDecoration(new RecyclerViewDivider.Builder().setEndOffset(1)
                .setLeft(DisplayUtils.dp2px(16)).build());
        rvTeamMember.setAdapter(memberAdapter);
        // Returning true consumes touch events that reach the member list itself, so its own touch
        // handling does not run; the list is only shown, not scrolled.
        rvTeamMember.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        matchAdapter = new TeamMatchAdapter(new ArrayList<>());
        rvTeamMatch.setLayoutManager(new LinearLayoutManager(this));
        rvTeamMatch.getLayoutManager().setAutoMeasureEnabled(true);
        rvTeamMatch.setNestedScrollingEnabled(false);
        rvTeamMatch.setAdapter(matchAdapter);
        rvTeamMatch.addItemDecoration(new RecyclerViewDivider.Builder().setEndOffset(1)
                .setLeft(DisplayUtils.dp2px(16)).build());
        // Builds the empty view with this text and height; getTeamDetail attaches it to the match
        // adapter when the reply has no match records.
        initEmptyView(rvTeamMatch, "暂无参赛记录", DisplayUtils.dp2px(96));
    }

    /**
     * Rebuilt on every successful load, after role has been updated, so the menu's texts match the
     * current role.
     */
    private void initMoreMenu() {
        View moreView = LayoutInflater.from(this).inflate(R.layout.match_team_more_pop, null, false);
        moreWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moreWindow.setOutsideTouchable(true);
        moreWindow.setTouchable(true);
        moreWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView quitView = (TextView) moreView.findViewById(R.id.tv_team_quit);
        // Both menu items go to this activity's onClick, not to onViewClick.
        quitView.setOnClickListener(this);
        TextView editView = (TextView) moreView.findViewById(R.id.tv_team_edit);
        editView.setOnClickListener(this);

        // A leader sees delete plus edit, a member sees quit with edit hidden; for a guest neither
        // branch runs, and the menu is never opened because ll_right checks the role.
        if (role == LEADER) {
            quitView.setText(getString(R.string.match_team_detail_del));
            editView.setVisibility(View.VISIBLE);
        } else if (role == MEMBER) {
            quitView.setText(getString(R.string.match_team_detail_quit));
            editView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_avatar, R.id.tv_team_member_manage, R.id.tv_team_invite, R.id.btn_join,
            R.id.ll_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_avatar:
                if (teamDetail != null) {
                    // The reply holds only a relative image path, which is joined to the image
                    // host here and wherever the avatar is loaded.
                    BigAvatarDialog.showBigAvatar(this, "http://images.example/" + teamDetail.getImageUrl());
                }
                break;
            case R.id.tv_team_member_manage:
                // The current teamDetail is handed over as a Serializable extra; a RESULT_OK from
                // that screen reloads the page.
                Intent intent = new Intent(this, MatchTeamMemberManageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ser_team_detail", teamDetail);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQ_CODE_MANAGE_MEMBER);
                break;
            case R.id.tv_team_invite:
                if (teamDetail != null) {
                    // The share link carries the viewer's partyId and this teamId as query
                    // parameters.
                    ShareUtils.doShare(this, comFunction.shareMatchDetail + "partyId=" + partyId
                                    + "&teamId=" + teamId, teamName + "寻找战友",
                            "http://images.example/" + teamDetail.getImageUrl());
                }
                break;
            case R.id.btn_join:
                // Joining needs a bound phone; otherwise a dialog offers the binding screen and
                // the join steps are skipped.
                if (!isPhoneBound) {
                    showDialog("请先绑定手机号", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(BindPhoneActivity.class);
                        }
                    });
                    break;
                }
                if (teamDetail != null) {
                    // A haveTeam value of 1 means the viewer already belongs to a team, so only a
                    // toast is shown.
                    if (1 == teamDetail.getHaveTeam()) {
                        showToast("您已有队伍");
                    } else {
                        Intent intent1 = new Intent(this, MatchTeamJoinActivity.class);
                        intent1.putExtra("GAME_ID", gameId);
                        intent1.putExtra("TEAM_ID", teamId);
                        intent1.putExtra("LEADER_ID", leaderId);
                        // The team's capacity is passed along with the game, team and leader ids.
                        intent1.putExtra("MEMBER_COUNT", teamDetail.getMemberNum());
                        startActivityForResult(intent1, REQ_CODE_JOIN);
                    }
                }
                break;
            case R.id.ll_right:
                // Toggles the drop-down under the top-right area; it opens only after a load has
                // built the menu and only for a leader or member.
                if (moreWindow != null && role != GUEST) {
                    if (moreWindow.isShowing()) {
                        moreWindow.dismiss();
                    } else {
                        moreWindow.showAsDropDown(llRight, 0, 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Guests get no action from the menu items, even if a click reaches here.
        if (role != GUEST) {
            switch (view.getId()) {
                case R.id.tv_team_edit:
                    Intent intent = new Intent(this, TeamCreateActivity.class);
                    Bundle bundle = new Bundle();
                    // The same teamDetail goes to the edit screen as a Parcelable extra, together
                    // with the game id from the last load.
                    bundle.putParcelable("TEAM", teamDetail);
                    bundle.putString("GAME_ID", gameId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQ_CODE_EDIT);
                    moreWindow.dismiss();
                    break;
                case R.id.tv_team_quit:
                    // The confirmation text depends on role: a member is asked to quit, a leader
                    // to disband.
                    showDialog("确定要" + (role == MEMBER ? "退出" : "解散") + "战队?", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            outOfTeam();
                        }
                    });
                    // The menu closes right away; outOfTeam runs only if the confirmation is
                    // accepted.
                    moreWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * activity回传的时候重新刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK, such as backing out of a screen, leaves the page as it
        // is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_MANAGE_MEMBER:
                case REQ_CODE_JOIN:
                case REQ_CODE_EDIT:
                    getTeamDetail();
                    break;
            }
        }
    }

    /**
     * position must still point at the same member when the reply arrives, because the result is
     * written back by index.
     */
    private void doConcern(String id, boolean isConcerned, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);
        params.put("friendId", id);
        ApiCallback<CommonResult> callback = new ApiCallback<CommonResult>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(CommonResult model) {
                // Flips the stored status: a member who was concerned becomes "N", otherwise "Y".
                memberAdapter.getData().get(position).setStatus(isConcerned ? "N" : "Y");
                // Other screens get the new state, which is the opposite of isConcerned.
                EventBus.getDefault().post(new EventArticleMessage(id, "concern", !isConcerned));
                // Only the changed row is redrawn.
                memberAdapter.notifyItemChanged(position);
            }
        };
        // The progress dialog is shown once the request is sent and is hidden only in onFinish
        // after the request completes.
        if (isConcerned) {
            // Cancelling a concern needs a confirmation, so the request is built now but sent only
            // from the dialog.
            showDialog("是否取消关注", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressDialog();
                    addDisposable(apiStores().postCancelConcern(ConvertUtils.ApiBody(params)), callback);
                }
            });
        } else {
            showProgressDialog();
            addDisposable(apiStores().postConcernFriend(ConvertUtils.ApiBody(params)), callback);
        }
    }

    /**
     * Runs on create and after each RESULT_OK return; the reply overwrites every cached field and
     * redraws the whole page.
     */
    private void getTeamDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("teamId", teamId);
        // Only a non-empty match id is sent, which asks for the team's data within that match.
        if (!TextUtils.isEmpty(matchId)) {
            map.put("matchId", matchId);
        }
        addDisposable(apiStores().getTeamDetail(map), new ApiCallback<TeamDetail>() {
            @Override
            public void onSuccess(TeamDetail model) {
                teamDetail = model;
                leaderId = model.getTeamLeader();
                memberAdapter.setLeaderId(leaderId);
                gameId = model.getTypeId();
                // The server name replaces the one from the intent, so titles, toasts and shares
                // use the latest name.
                teamName = model.getName();

                tvTeamName.setText(teamName);
                tvTeamIntro.setText(model.getComment());
                Glide.with(getThis()).load("http://images.example/" + model.getImageUrl())
                        .bitmapTransform(new CropCircleTransformation(Glide.get(getThis()).getBitmapPool())).into(ivAvatar);

                // The server row needs both a place and a match id; if either is empty it stays
                // hidden.
                if (TextUtils.isEmpty(model.getPlace()) || TextUtils.isEmpty(matchId)) {
                    //无战区或不是赛事战队
                    tvTeamServer.setVisibility(View.GONE);
                } else {
                    tvTeamServer.setText("比赛区域: " + model.getPlace());
                    tvTeamServer.setVisibility(View.VISIBLE);
                }
                tvTeamCity.setText("所在城市: " + model.getCity());
                //入队后可查看联系方式
                SpannableStringBuilder contactBuilder = new SpannableStringBuilder("联系方式: ");
                // Contact is shown to leaders and members, and to guests only when isShow is 1;
                // e.g. isLeader 2 with isShow 0 takes the else branch.
                if ((teamDetail.getIsShow() == 1 && teamDetail.getIsLeader() == GUEST) || teamDetail.getIsLeader() !=
                        GUEST) {
                    contactBuilder.append(model.getContact());
                } else {
                    // Only the placeholder text, from this offset to the end, is grayed; the label
                    // before it keeps the normal color.
                    int start = contactBuilder.length();
                    contactBuilder.append("入队后可查看");
                    contactBuilder.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.gray)), start,
                            contactBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvTeamContact.setText(contactBuilder);

                //状态
                role = model.getIsLeader();

                //成员和赛事记录
                memberAdapter.setNewData(model.getMemberList());
                //刷新成员adapter
                memberAdapter.setNewData(model.getMemberList());
                tvMemberCount.setText("现有成员: " + model.getHaveMemberNum() + "/" + model.getMemberNum());


                // Member management is available only when the reply says the viewer leads the
                // team.
                llTeamDetailManage.setVisibility(model.getIsLeader() == LEADER ? View.VISIBLE : View.GONE);

                // With no match records the prepared empty view is shown instead of new data.
                if (CollectionUtils.isEmpty(model.getMatchRankList())) {
                    matchAdapter.setEmptyView(emptyView);
                } else {
                    matchAdapter.setNewData(model.getMatchRankList());
                }

                //右上角菜单
                initMoreMenu();
                // Leaders and members get the more menu and lose the join button; a guest's join
                // button stays visible.
                if (role != GUEST) {
                    imgRight.setImageResource(R.drawable.more);
                    imgRight.setVisibility(View.VISIBLE);
                    llRight.setVisibility(View.VISIBLE);
                    btnJoin.setVisibility(View.GONE);
                }

                // A request status of "ENABLED" marks the join request as accepted, so the button
                // is disabled.
                if (model.getRequestStatus().equals("ENABLED")) {
                    //已加入
                    btnJoin.setText("已加入");
                    btnJoin.setEnabled(false);
                }
                // This check runs after the joined check, so a full team shows the full text: e.g.
                // 5 of 5 members with status "ENABLED" ends up reading "人数已满".
                if (model.getHaveMemberNum() == model.getMemberNum()) {
                    btnJoin.setText("人数已满");
                    btnJoin.setEnabled(false);
                }
            }
        });
    }

    private void outOfTeam() {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("teamId", teamId);
        // The current role goes to the server as isLeader, so the same call quits for a member and
        // disbands for a leader.
        map.put("isLeader", role);
        addDisposable(apiStores().postOutOfTeam(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                showToast("您已成功" + (role == MEMBER ? "退出" : "解散") + "战队:" + teamName);
                //刷新战队列表和匹配
                EventBus.getDefault().post(new EventMatchMessage("quit", teamId, true));
                EventBus.getDefault().post(new EventWall());
                // RESULT_OK lets the calling screen reload before this page closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
