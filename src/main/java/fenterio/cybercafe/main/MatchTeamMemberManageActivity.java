/*
 * Shows the members of the team passed in through the intent and lets the current user remove any
 * member other than themselves. Tapping a member's button stores that member's id, name and list
 * position in fields and opens a confirm dialog. Confirming starts PostKickTask, which posts the
 * removal to the server on a pool thread and handles the reply on the UI thread. On success the
 * member is dropped from the team's list and the adapter refreshed, and isChanged makes back
 * navigation return RESULT_OK; a 401 reply is broadcast as an Error401Event over EventBus.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.match.MemberAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.TeamDetail;

/**
 * 队员管理界面
 */
public class MatchTeamMemberManageActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_head;
    private LinearLayout ll_back;
    private TextView tv_top;
    private boolean checkHeader=true;
    private RecyclerView rc_team_member;
    private MemberAdapter memberAdapter;
    private BaseDialog dialog;
    /**
     * The running kick request, or null when none is in flight; the confirm button only starts a
     * new task while this is null.
     */
    private PostKickTask iPostKickTask;
    /**
     * Set by the item click listener and read later by PostKickTask.onPreExecute, so they describe
     * whichever member was last chosen.
     */
    private String friendId;
    private String friendName;
    private CommonResult commonResult;
    private String message;
    private CustomProgressDialog pd;
    /**
     * Index of the chosen member in teamDetail's member list, which is also the adapter's data, so
     * it can be removed directly on success.
     */
    private int position;
    private TeamDetail teamDetail;
    /**
     * Set once any kick succeeds; both back paths then report RESULT_OK.
     */
    private boolean isChanged = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.match_team_detail_member_manage;
    }

    @Override
    protected void initData() {
        // recycleView dereferences teamDetail right away, so the extra must be present.
        teamDetail= (TeamDetail) getIntent().getSerializableExtra("ser_team_detail");

        initView();
        initDialog();

        pd= CustomProgressDialog.createDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
    }

    void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head= (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.match_team_detail_member_manage));

        rc_team_member= (RecyclerView) findViewById(R.id.rc_team_member);
        recycleView();
    }

    void initDialog()
    {
        dialog=new BaseDialog(this,R.style.iDialog);
        View view_dialog= LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog,null,false);
        tv_top= (TextView) view_dialog.findViewById(R.id.tv_top);
        LinearLayout ll_ok= (LinearLayout) view_dialog.findViewById(R.id.ll_ok);
        ll_ok.setOnClickListener(this);
        LinearLayout ll_cancel= (LinearLayout) view_dialog.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view_dialog);
    }

    void recycleView()
    {
        memberAdapter=new MemberAdapter(partyId,teamDetail.getTeamLeader(),MemberAdapter.WRITE);
        memberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TeamDetail.MemberBean bean= memberAdapter.getData().get(position);
                switch (view.getId())
                {
                    case R.id.btn_concern:
                        // The user's own entry is skipped, so no one can kick themselves.
                        if(!partyId.equals(bean.getPartyId()))
                        {
                            friendId=bean.getPartyId();
                            friendName=bean.getNickName();
                            tv_top.setText(String.format(getString(R.string.match_team_detail_member_kick_dialog),friendName));
                            // Qualified because the listener's parameter shadows the field.
                            MatchTeamMemberManageActivity.this.position=position;
                            dialog.show();
                        }
                        break;
                }
            }
        });

        rc_team_member.setLayoutManager(new LinearLayoutManager( this,LinearLayoutManager.VERTICAL, false));
        rc_team_member.setHasFixedSize(true);
        rc_team_member.setItemAnimator(new DefaultItemAnimator());
        rc_team_member.setAdapter(memberAdapter);
        memberAdapter.setNewData(teamDetail.getMemberList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_back:
                if(isChanged)
                {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.ll_ok:
                // Ignores a second confirmation while a request is still running; the dialog
                // closes either way.
                if(iPostKickTask==null)
                {
                    iPostKickTask=new PostKickTask();
                    iPostKickTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
                }
                dialog.dismiss();
                break;
            case R.id.ll_cancel:
                dialog.dismiss();
                break;
        }
    }

    class PostKickTask extends AsyncTask<String,Void,String>
    {
        String act;
        JSONObject js_input;
        String errorString;
        Gson gson=new Gson();
        int code=200;

        @Override
        protected void onPreExecute() {
            // Built on the UI thread before the background step; a JSONException is only logged
            // and the request still goes out.
            js_input = new JSONObject();
            pd.show();
            act = "/match/expelMember";
            try {
                js_input.put("partyId", partyId);
                js_input.put("teamId",teamDetail.getTeamId());
                js_input.put("playerId", friendId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // result[0] holds a status string and result[1] the body or an error text.
            String[] result = comFunction.getDataFromServer_P(MatchTeamMemberManageActivity.this,act,js_input,checkHeader,userLoginId,accessToken);

            // Only "200", "500" and "net_error" are handled; any other status leaves errorString
            // null.
            if (result[0] != null && "200".equals(result[0])) {
                commonResult = gson.fromJson(result[1],CommonResult.class);

                // A non-200 code inside the body is kept in code so onPostExecute can spot 401.
                if (commonResult.getCode()!=200) {
                    message = commonResult.getMessage();
                    code=commonResult.getCode();
                    if (message==null)
                    {
                        errorString= "抱歉，执行有误";
                    } else {
                        errorString= message;
                    }
                }

            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {

                errorString= result[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared first so the retry below and later confirmations can create a fresh task.
            iPostKickTask=null;
            pd.dismiss();

            if (errorString==null)
            {
                // No error and no parsed result means the status matched none of the handled
                // cases; the same request is then sent again.
                if(commonResult==null)
                {
                    iPostKickTask=new PostKickTask();
                    iPostKickTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
                }
                else
                {
                    comFunction.toastMsg("成功踢出",MatchTeamMemberManageActivity.this);
                    isChanged = true;
                    // Removing shifts later members up one; the adapter is reset from the same
                    // list so rows stay in step.
                    teamDetail.getMemberList().remove(position);
                    memberAdapter.setNewData(teamDetail.getMemberList());
                }
            }
            else
            {
                comFunction.toastMsg(errorString,MatchTeamMemberManageActivity.this);
                if(code==401)
                {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the ll_back button, so either way out reports changes.
        if(isChanged)
        {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
