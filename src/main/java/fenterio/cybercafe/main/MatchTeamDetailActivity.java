/*
 * Shows one match team's detail screen and lets the user follow or unfollow its members, join it,
 * share it, edit it, or leave or dissolve it. GetTeamDetailTask loads the team in the background
 * and on success stores it in teamDetail, then calls init, initPop and initDialog to fill the
 * views, build the member list, the more-menu popup and the dialogs. Almost every later handler
 * reads teamDetail, so those controls only work after a load has finished. Follow changes go
 * through PostAddFriendTask, which reads the member and endpoint that the list callback stored in
 * shared fields. Results are posted on EventBus, and onEvent applies incoming follow changes to
 * the member list.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.RecycleMatchTeamMemberAdapter;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.BigAvatarDialog;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.main.user.BindPhoneActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.EventWall;
import fenterio.cybercafe.model.TeamDetail;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * The layout comes from getLayoutRes and the start-up work from initData. partyId, userLoginId,
 * accessToken, isPhoneBound, apiStores and addDisposable are used here but declared outside this
 * class.
 */
public class MatchTeamDetailActivity extends BaseActivity
        implements View.OnClickListener {

    private LinearLayout ll_back, ll_right;
    private ImageView img_head, img_right;
    private TextView tv_team_where, tv_team_intro, tv_team_invite;
    private TextView  tv_head, tv_team_name, tv_team_tel;
    private TextView tv_team_member_manage, tv_team_member_num;
    private Button btn_join;
    private PopupWindow mMorePopupWindow;
    private TextView tv_team_quit;
    private SwipeRefreshLayout sl_team_detail;
    private LinearLayout ll_team_detail_manage;

    private RecyclerView rc_team_member;
    private RecycleMatchTeamMemberAdapter adapter;

    private BaseDialog dialog;

    private CustomProgressDialog pd;
    private String message;
    /**
     * Passed on each server call made by the two tasks.
     */
    private boolean checkHeader = true;

    private TeamDetail teamDetail;

    /**
     * These two task fields double as in-flight guards: null means no task of that kind is
     * running, and each onPostExecute clears its own field before doing anything else.
     */
    private PostAddFriendTask iPostAddFriendTask;
    private GetTeamDetailTask iGetTeamDetailTask;

    private CommonResult commonResult;

    private int concernPosition = 0;    //触发关注的成员在列表中的位置
    private CustomDialog concernDialog;
    private String friendId;
    /**
     * Holds one of the two endpoint paths below; onConcernClick sets it and PostAddFriendTask
     * reads it when it starts.
     */
    private String concernType = "";
    private String concernFriend = "/sociality/concernFriend";
    private String cancelConcern = "/sociality/cancelConcern";

    private String teamId;
    private String matchId;
    /**
     * Stays empty until the first load and then holds the team leader's id, which is passed to the
     * join screen.
     */
    private String leaderId = "";
    /**
     * Replaced by the loaded team name in init; share uses it to build the share title.
     */
    private String teamName = "示例团队";

    /**
     * Rebuilt from the members' position ids after every successful load.
     */
    private ArrayList<String> positionYetList = new ArrayList<>();


    @Override
    protected int getLayoutRes() {
        return R.layout.match_team_detail;
    }

    @Override
    protected void initData() {
        // Both ids come from the starting Intent and are sent with the detail query, the join, the
        // edit and the share link.
        teamId = getIntent().getStringExtra("team_id");
        matchId = getIntent().getStringExtra("match_id");
        // Views must be bound before the task starts, because the task's onPreExecute turns on the
        // refresh spinner.
        initView();
        if (iGetTeamDetailTask == null) {
            iGetTeamDetailTask = new GetTeamDetailTask();
            iGetTeamDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The progress dialog is shown only while a follow request runs, and it cannot be
        // dismissed by the user.
        pd = CustomProgressDialog.createDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

    }

    /**
     * 关注状态变化时的回调
     * @param mEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventArticleMessage mEvent) {
        switch (mEvent.getType()) {
            case "concern":
                int position = -1;
                // Finds the member whose partyId matches the event id; the loop stops at the first
                // match.
                for (TeamDetail.MemberBean item : teamDetail.getMemberList()) {
                    if (item.getPartyId().equals(mEvent.getId())) {
                        position = teamDetail.getMemberList().indexOf(item);
                        break;
                    }
                }
                // position stays -1 when the followed user is not in this team, and then the event
                // is ignored.
                if (position >= 0) {
                    // The list stores follow state as "Y" or "N", so the event's boolean is mapped
                    // to those letters before one row is refreshed.
                    teamDetail.getMemberList().get(position).setStatus(mEvent.isEnable() ? "Y" : "N");
                    adapter.notifyItemChanged(position);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void initView() {
        ll_team_detail_manage = (LinearLayout) findViewById(R.id.ll_team_detail_manage);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        img_right = (ImageView) findViewById(R.id.img_right);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.match_team_detail_head));

        img_head = (ImageView) findViewById(R.id.img_head);
        img_head.setOnClickListener(this);

        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_team_intro = (TextView) findViewById(R.id.tv_team_intro);
        tv_team_where = (TextView) findViewById(R.id.tv_team_where);
        tv_team_tel = (TextView) findViewById(R.id.tv_team_tel);
        tv_team_member_manage = (TextView) findViewById(R.id.tv_team_member_manage);
        tv_team_member_manage.setOnClickListener(this);

        tv_team_invite = (TextView) findViewById(R.id.tv_team_invite);
        tv_team_invite.setOnClickListener(this);
        tv_team_member_num = (TextView) findViewById(R.id.tv_team_member_num);

        rc_team_member = (RecyclerView) findViewById(R.id.rc_team_member);

        btn_join = (Button) findViewById(R.id.btn_join);
        btn_join.setOnClickListener(this);

        sl_team_detail = (SwipeRefreshLayout) findViewById(R.id.sl_team_detail);
        // Pulling to refresh is turned off; the layout is only used as a loading spinner by
        // GetTeamDetailTask.
        sl_team_detail.setEnabled(false);
    }

    /**
     * Builds the more-menu popup from the current teamDetail, so it must run after a load; it is
     * rebuilt after every successful load.
     */
    void initPop() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.match_team_more_pop, null, false);
        mMorePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMorePopupWindow.setOutsideTouchable(true);
        mMorePopupWindow.setTouchable(true);
        // A transparent background lets the popup close on outside touches together with
        // setOutsideTouchable.
        mMorePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_team_quit = (TextView) contentView.findViewById(R.id.tv_team_quit);
        tv_team_quit.setOnClickListener(this);

        TextView tv_team_edit = (TextView) contentView.findViewById(R.id.tv_team_edit);
        tv_team_edit.setOnClickListener(this);

        // isLeader 1 (leader) turns the quit item into dissolve and shows edit. 0 (member) keeps
        // quit and hides edit. Any other value leaves the layout's own text and visibility.
        if (teamDetail.getIsLeader() == 1) {
            tv_team_quit.setText(getString(R.string.match_team_detail_del));
            tv_team_edit.setVisibility(View.VISIBLE);
        } else if (teamDetail.getIsLeader() == 0) {
            tv_team_quit.setText(getString(R.string.match_team_detail_quit));
            tv_team_edit.setVisibility(View.GONE);
        }
    }

    void init() {
        // Copies the loaded detail into the views.
        teamName = teamDetail.getName();
        tv_team_intro.setText(teamDetail.getComment());
        tv_team_member_num.setText(String.format(getString(R.string.match_team_detail_member_now), teamDetail.getHaveMemberNum(), teamDetail.getMemberNum()));
        tv_team_name.setText(teamDetail.getName());
        tv_team_where.setText(String.format(getString(R.string.match_team_detail_where), teamDetail.getPlace()));
        if (!isDestroyed() && !isFinishing()) {
            // Glide is only started while the activity is alive, since the load finishes
            // asynchronously. The image path is appended to a fixed host prefix.
            Glide.with(this).load("http://img.example/" + teamDetail.getImageUrl()).into(img_head);
        }
        // The contact is shown to members and the leader (isLeader not 2), but to a user with
        // isLeader 2 only when isShow is 1. For example, isLeader 2 with isShow 0 leaves the phone
        // field empty.
        if (teamDetail.getIsShow() == 1 && teamDetail.getIsLeader() == 2
                || (teamDetail.getIsLeader() != 2)) {
            tv_team_tel.setText(teamDetail.getContact());
        }
        //队员和队长显示更多菜单，队长还可管理成员；非成员显示加入按钮
        if (teamDetail.getIsLeader() == 0) {
            btn_join.setVisibility(View.GONE);
            ll_team_detail_manage.setVisibility(View.GONE);
            img_right.setVisibility(View.VISIBLE);
            img_right.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.more));
            // The more-menu click is wired only in the member and leader branches, which the
            // ll_right handler relies on.
            ll_right.setOnClickListener(this);
        } else if (teamDetail.getIsLeader() == 1) {
            btn_join.setVisibility(View.GONE);
            img_right.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.more));
            ll_right.setOnClickListener(this);
            ll_team_detail_manage.setVisibility(View.VISIBLE);
            img_right.setVisibility(View.VISIBLE);
        } else {
            btn_join.setVisibility(View.VISIBLE);
            ll_team_detail_manage.setVisibility(View.GONE);
        }
        // Only a request status of exactly ENABLED passes this check; it marks the user as already
        // joined and disables the button.
        if (!teamDetail.getRequestStatus().equals(
                "AUDITING") && teamDetail.getRequestStatus().equals(
                "ENABLED")) {
            btn_join.setText("已加入");
            btn_join.setEnabled(false);
        }

        // A full team disables joining. This check runs after the joined check, so with 5 of 5
        // members the button reads full rather than joined.
        if (teamDetail.getHaveMemberNum() == teamDetail.getMemberNum()) {
            btn_join.setText("人数已满");
            btn_join.setEnabled(false);
        }

        // A new adapter is created on every load, so earlier rows are dropped.
        recyclerView();

    }

    /**
     * 退出/解散战队对话框
     */
    void initDialog() {
        View window = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null, false);
        dialog = new BaseDialog(this, R.style.iDialog);
        dialog.setContentView(window);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_name = (TextView) window.findViewById(R.id.tv_top);
        // The title says quit when isLeader is 0 and dissolve otherwise, matching the popup
        // labels.
        tv_name.setText("确定要" + (teamDetail.getIsLeader() == 0 ? "退出" : "解散") + "战队?");

        LinearLayout btn_ok = (LinearLayout) window.findViewById(R.id.ll_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent; success finishes the activity
                // through postOutOfTeam.
                dialog.dismiss();
                postOutOfTeam();
            }
        });
        LinearLayout btn_cancel = (LinearLayout) window.findViewById(R.id.ll_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //取消关注的Dialog
        concernDialog = new CustomDialog(this, "您确定要取消关注吗?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                concernDialog.dismiss();
                // If a follow request is still running, this tap is dropped.
                if (iPostAddFriendTask == null) {
                    iPostAddFriendTask = new PostAddFriendTask();
                    iPostAddFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

    }

    void recyclerView() {
        // Receives the current user's partyId and the leader id, and READ_ONLY mode, so members
        // can only be followed here, not managed.
        adapter = new RecycleMatchTeamMemberAdapter(this, teamDetail.getMemberList(), partyId, teamDetail.getTeamLeader(), RecycleMatchTeamMemberAdapter.READ_ONLY);
        adapter.setOnItemClickListener(new RecycleMatchTeamMemberAdapter.onItemClickListener() {
            @Override
            public void onConcernClick(View view, int position) {
                // The row and friend are saved in fields first, because PostAddFriendTask reads
                // friendId in onPreExecute and concernPosition in onPostExecute.
                concernPosition = position;
                friendId = teamDetail.getMemberList().get(position).getPartyId();
                // Unfollowing asks for confirmation through concernDialog, while following is sent
                // at once.
                if (Relation.PersonRelation.isConcerned(teamDetail.getMemberList().get(position).getStatus())) {
                    concernType = cancelConcern;
                    concernDialog.show();
                } else {
                    concernType = concernFriend;
                    if (iPostAddFriendTask == null) {
                        iPostAddFriendTask = new PostAddFriendTask();
                        iPostAddFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rc_team_member.setLayoutManager(layoutManager);
        // Fixed size is declared, so the list's size does not depend on its contents.
        rc_team_member.setHasFixedSize(true);
        rc_team_member.setItemAnimator(new DefaultItemAnimator());
        rc_team_member.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_team_member_manage: {
                Intent i_member_manage = new Intent(this, MatchTeamMemberManageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ser_team_detail", teamDetail);
                i_member_manage.putExtras(bundle);
                // Request code 2 reloads the detail when the manage screen returns RESULT_OK.
                startActivityForResult(i_member_manage, 2);
                break;
            }
            case R.id.tv_team_invite:
                if (teamDetail != null) {
                    share();
                }
                break;
            case R.id.btn_join:
                // Joining requires a bound phone number; otherwise a dialog offers to open the
                // bind screen and the join screen is not started.
                if (!isPhoneBound) {
                    showDialog("请先绑定手机号", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(BindPhoneActivity.class);
                        }
                    });
                    break;
                }

                if (teamDetail != null) {
                    Intent i = new Intent(this, MatchTeamJoinActivity.class);
                    i.putExtra("GAME_ID", matchId);
                    i.putExtra("TEAM_ID", teamId);
                    i.putExtra("LEADER_ID", leaderId);
                    i.putExtra("MEMBER_COUNT", teamDetail.getMemberNum());
                    // Request code 1 is not handled in onActivityResult, so a join does not
                    // trigger a reload here.
                    startActivityForResult(i, 1);
                }
                break;
            case R.id.img_head:
                if (teamDetail != null) {
                    BigAvatarDialog.showBigAvatar(this, "http://img.example/" + teamDetail.getImageUrl());
                }
                break;
            case R.id.ll_right:
                // Only members (0) and the leader (1) open the menu; init wires this listener only
                // for those values, so mMorePopupWindow has been built by then.
                if (teamDetail.getIsLeader() <= 1) {
                    if (mMorePopupWindow.isShowing()){
                        mMorePopupWindow.dismiss();
                    }else {
                        mMorePopupWindow.showAsDropDown(ll_right, 0, 0);
                    }
                }
                break;
            case R.id.tv_team_edit: {
                Intent intent = new Intent(this, MatchTeamCreateOneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ser_team_detail", teamDetail);
                intent.putExtras(bundle);
                intent.putExtra("team_id", teamId);
                intent.putExtra("match_id", matchId);
                intent.putExtra("type", "edit");
                // Request code 3 reloads the detail after a successful edit.
                startActivityForResult(intent, 3);
                mMorePopupWindow.dismiss();
                break;
            }
            case R.id.tv_team_quit:
                if (teamDetail.getIsLeader() <= 1) {
                    dialog.show();
                    mMorePopupWindow.dismiss();
                }

                break;
        }
    }

    /**
     * Gives feedback on the share result: a toast on success and on error, and nothing on start or
     * cancel.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            comFunction.toastMsg(getResources().getString(R.string.match_detail_share_success), MatchTeamDetailActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Splits the error text on a full-width colon and shows the last piece, so "A：B" shows
            // "B". A message made only of colons splits to zero pieces and is shown whole instead.
            String data[] = throwable.getMessage().split("：");   //使用中文的冒号
            if (data.length > 0) {
                comFunction.toastMsg(data[data.length - 1], MatchTeamDetailActivity.this);
            } else {
                comFunction.toastMsg(throwable.getMessage(), MatchTeamDetailActivity.this);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    void share() {
        // Only the two WEIXIN targets are offered in the share panel.
        SHARE_MEDIA[] displayList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        // The link carries the current user's partyId and this teamId after the shared base
        // address.
        String url = comFunction.shareMatchDetail + "partyId=" + partyId + "&teamId=" + teamId;
        comFunction.openShare(this, url, teamName+"寻找战友", umShareListener, displayList, "http://img.example/" + teamDetail.getImageUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results returned with RESULT_OK trigger a reload, and a reload is skipped while
        // another load is running.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                case 3:
                    if (iGetTeamDetailTask == null) {
                        iGetTeamDetailTask = new GetTeamDetailTask();
                        iGetTeamDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void postOutOfTeam() {
        // isLeader is sent so that one request handles both leaving (0) and dissolving (1).
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("teamId", teamId);
        map.put("isLeader", teamDetail.getIsLeader());
        addDisposable(apiStores().postOutOfTeam(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("您已成功" + (teamDetail.getIsLeader() == 0 ? "退出" : "解散") + "战队:" + teamDetail.getName(), MatchTeamDetailActivity.this);

                // Only a dissolve posts the quit event with this teamId; both cases then post
                // EventWall, return RESULT_OK and close the screen.
                if (teamDetail.getIsLeader() == 1) {
                    EventBus.getDefault().post(new EventMatchMessage("quit", teamId, true));
                }
                EventBus.getDefault().post(new EventWall());
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /**
     * 添加好友(关注)
     */
    class PostAddFriendTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String act;
        Gson gson = new Gson();
        String errorString;
        int code = 200;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            // The endpoint is taken when the task starts, so a later change to concernType does
            // not affect this request.
            act = concernType;
            pd.show();
            try {
                js_input.put("partyId", partyId);
                js_input.put("friendId", friendId);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns a status in data[0] and the body or error text in data[1], as handled below.
            String[] data = comFunction.getDataFromServer_P(MatchTeamDetailActivity.this, act, js_input, checkHeader, userLoginId, accessToken);
            // data[0] holds a status such as "200", "500" or "net_error", and data[1] holds the
            // body or the error text. Any other status is reported as a general error.
            if (data[0] != null && "200".equals(data[0])) {
                commonResult = gson.fromJson(data[1], CommonResult.class);
                // A reply with a code other than 200 counts as an error; its code is kept so that
                // 401 can be reported after the toast.
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(data[0]) || "net_error".equals(data[0])) {
                errorString = data[1];
            } else {
                errorString = "抱歉，执行有误";
            }

            // The outcome is passed through fields such as errorString and commonResult rather
            // than this return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The guard is cleared first so that a retry below, or a later tap, can start a new
            // task.
            iPostAddFriendTask = null;
            pd.dismiss();

            if (errorString == null) {
                // With no error but no parsed result, the same request is sent again.
                if (commonResult == null) {
                    iPostAddFriendTask = new PostAddFriendTask();
                    iPostAddFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // The row's status is set locally and an event is posted so other screens stay
                    // in step; onEvent here applies the same status again.
                    if (concernType.equals(concernFriend)) {
                        teamDetail.getMemberList().get(concernPosition).setStatus("Y");
                        EventBus.getDefault().post(new EventArticleMessage(friendId, "concern", true));
                    } else if (concernType.equals(cancelConcern)) {
                        EventBus.getDefault().post(new EventArticleMessage(friendId, "concern", false));
                        teamDetail.getMemberList().get(concernPosition).setStatus("N");
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                comFunction.toastMsg(errorString, MatchTeamDetailActivity.this);
                // A 401 code also posts Error401Event after the message is shown.
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }

    }


    /**
     * 获取详情
     */
    class GetTeamDetailTask extends AsyncTask<String, Void, String> {
        String act;
        Map params = new HashMap();
        TeamDetail loaded;
        Gson gson = new Gson();
        String errorString;
        int code = 200;

        @Override
        protected void onPreExecute() {
            act = "/match/queryTeamDetail";
            params.put("partyId", partyId);
            params.put("teamId", teamId);
            // The spinner stays on until onPostExecute runs, whether the load succeeded or not.
            sl_team_detail.setRefreshing(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // this.params is needed because the method's own params argument hides the field.
            String[] data = comFunction.getAllFromServer_G(MatchTeamDetailActivity.this, this.params, act, checkHeader, userLoginId, accessToken);
            if (data[0] != null && "200".equals(data[0])) {
                // The parsed detail is held aside and replaces teamDetail on the main thread only
                // after a successful load.
                loaded = gson.fromJson(data[1], TeamDetail.class);
                if (loaded.getCode() != 200) {
                    message = loaded.getMessage();
                    code = loaded.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(data[0]) || "net_error".equals(data[0])) {
                errorString = data[1];
            } else {
                errorString = "抱歉，执行有误";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The guard is cleared so that a retry, or a reload from onActivityResult, can start.
            iGetTeamDetailTask = null;
            sl_team_detail.setRefreshing(false);
            if (errorString == null) {
                // With no error but a null parse result, the load is sent again.
                if (loaded == null) {
                    iGetTeamDetailTask = new GetTeamDetailTask();
                    iGetTeamDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // teamDetail is replaced only here on the main thread, so the handlers never
                    // see a half-parsed detail.
                    teamDetail = loaded;
                    leaderId = teamDetail.getTeamLeader();
                    positionYetList.clear();
                    for (TeamDetail.MemberBean item : teamDetail.getMemberList()) {
                        positionYetList.add(item.getPositionId());
                    }
                    // init runs before initPop and initDialog so that the popup labels and dialog
                    // text follow the newly loaded isLeader.
                    init();
                    initPop();
                    initDialog();
                }
            } else {
                comFunction.toastMsg(errorString, MatchTeamDetailActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }

    }

}
