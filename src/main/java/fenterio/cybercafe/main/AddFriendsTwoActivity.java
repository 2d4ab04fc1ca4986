/*
 * Shows a list of contacts passed in through the intent, lets the user follow or unfollow each
 * one, and opens a private chat for those already followed. initData reads the extras, copies the
 * entries into partylist, builds the unfollow confirmation dialog and wires up the RecyclerView.
 * Tapping an item's right area stores friendId, pos and doType in fields, then starts PostDoTask,
 * either at once for a follow or after the dialog confirms an unfollow. PostDoTask reads those
 * shared fields, posts to "/sociality/"+doType, and on success flips the row's status, broadcasts
 * an EventArticleMessage and refreshes the list. A non-null iPostDoTask blocks new requests until
 * the running one finishes.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.RecycleBookFriendsAdapter;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.PartyIdLists;
import fenterio.cybercafe.utils.LogUtils;

/**
 *添加好友的第二部分
 */
public class AddFriendsTwoActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.id_Recyclerview)
    RecyclerView idRecyclerview;
    @BindView(R.id.tv_no)
    TextView tvNo;
    private PartyIdLists partyIdLists;
    private List<PartyIdLists.PartyIdListBean> partylist; //列表数据，关注状态随操作更新
    private RecycleBookFriendsAdapter bookAdapter;
    private CommonResult commonResult;
    private PostDoTask iPostDoTask;
    private String message;
    private CustomDialog concernDialog;

    private List<String> phonelist; //放置通讯录中的所有的手机号
    private int pos; //当前操作的位置
    private String doType=""; //请求的类型
    private String friendId; //好友的id
    private boolean checkHeader=true; //请求的时候检查headers

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_addfriends_two;
    }

    @Override
    protected void initData() {
        //获得传递的数据
        partyIdLists=(PartyIdLists) getIntent().getSerializableExtra("ser_partyIdLists");
        phonelist= getIntent().getStringArrayListExtra("ser_phonelist");
        //初始化控件
        tvHead.setText("添加好友");
        // The "no results" text shows only when the passed list is empty; the adapter is still
        // built, with no rows.
        if(partyIdLists.getPartyIdList().size()==0){
            tvNo.setVisibility(View.VISIBLE);
        }else{
            tvNo.setVisibility(View.GONE);
        }
        //初始化数据
        partylist=new ArrayList<>();
        // Entries are added by reference, so a later setStatus on a partylist item also changes
        // the matching object in partyIdLists.
        for(int i=0;i<partyIdLists.getPartyIdList().size();i++){
            LogUtils.i(partyIdLists.getPartyIdList().get(i).getStatus()+"!!"+partyIdLists.getPartyIdList().get(i).getNickname());
            partylist.add(partyIdLists.getPartyIdList().get(i));
        }
        // doType is already "cancelConcern" when this dialog is shown, so confirming just starts
        // the task; the null check stops a second request if one is already running.
        concernDialog=new CustomDialog(this, "您确定要取消关注吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernDialog.dismiss();
                if (iPostDoTask == null) {
                    iPostDoTask = new PostDoTask();
                    iPostDoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
        });
        recyclerView();
    }
    /**
     * Recycler初始化
     */
    private void recyclerView() {
        // A vertical linear layout gives one row per contact.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        idRecyclerview.setLayoutManager(linearLayoutManager);
        // The adapter holds partylist itself, so notifyDataSetChanged after a status change
        // redraws the new follow state.
        bookAdapter = new RecycleBookFriendsAdapter(this, partylist);
        bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes both partylist and partyIdLists, since partylist was filled in
                // the same order.
                switch (view.getId()) {
                    case R.id.ll_friends:
                        //已关注的好友才能打开私聊
                        if(Relation.PersonRelation.isConcerned(partylist.get(position).getStatus())){
                            if (RongIM.getInstance() != null)
                                RongIM.getInstance().startPrivateChat(AddFriendsTwoActivity.this,partyIdLists.getPartyIdList().get(position).getPartyId(),"");
                        }
                        break;
                    case R.id.ll_item_right:
                        // A running request keeps its own friendId, pos and doType.
                        if (iPostDoTask != null) break;
                        // friendId is compared with the inherited partyId so the user cannot
                        // follow or unfollow themselves.
                        friendId=partyIdLists.getPartyIdList().get(position).getPartyId();
                        //不能关注自己
                        if(!friendId.equals(partyId)){
                            // pos is saved so onPostExecute updates the tapped row after the
                            // request returns.
                            pos=position;
                            //判断关注还是取消关注
                            if(Relation.PersonRelation.isConcerned(partylist.get(position).getStatus())){
                                // An unfollow waits for the dialog; the request starts only from
                                // its confirm button.
                                doType="cancelConcern";
                                concernDialog.show();
                            }else{
                                if (iPostDoTask == null) {
                                    // doType must be set before the task starts, because
                                    // onPreExecute builds the request path from it.
                                    doType="concernFriend";
                                    iPostDoTask = new PostDoTask();
                                    iPostDoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                }
                            }
                        }
                        break;
                }
            }
        });
        idRecyclerview.setAdapter(bookAdapter);
    }

    @Override
    @OnClick({ R.id.ll_back})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ll_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the layout's views.
        ButterKnife.bind(this);
    }
    //发送用户的关注，或者取消关注
    class PostDoTask extends AsyncTask<String, Void, String> {
        /**
         * js_input and act are fixed in onPreExecute on the UI thread; code stays 200 unless the
         * response body carries another code.
         */
        JSONObject js_input;
        String act;
        Gson gson = new Gson();
        String errorString;
        int code=200;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            commonResult = null;
            // For example, doType "concernFriend" gives the path "/sociality/concernFriend".
            act="/sociality/"+doType;
            try {
                js_input.put("partyId", partyId);
                js_input.put("friendId", friendId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            //发送参数
            String[] result = comFunction.getDataFromServer_P(AddFriendsTwoActivity.this, act, js_input,checkHeader,userLoginId,accessToken);
            // Only status "200" parses the body; "500" or "net_error" puts result[1] into
            // errorString, and any other status leaves both commonResult and errorString null.
            if (result[0] != null&&"200".equals(result[0])) {
                //返回结果
                commonResult = gson.fromJson(result[1], CommonResult.class);
                //code返回的类型不为200
                if (commonResult.getCode() != 200) {
                    message=commonResult.getMessage();
                    code=commonResult.getCode();
                    if(message==null){
                        errorString = "抱歉，执行有误";
                    }else{
                        errorString = message;
                    }
                }
            } else {
                if("500".equals(result[0])||"net_error".equals(result[0])){
                    errorString = result[1];
                }
            }
            // The outcome goes back through commonResult, errorString and code, not through the
            // return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Clearing the guard first lets the restart below and later taps start a new task.
            iPostDoTask = null;
            if (errorString == null) {
                // With neither an error nor a parsed result, the same request is sent again using
                // the current doType and friendId, and this repeats for as long as the server
                // keeps answering that way.
                if (commonResult == null) {
                    iPostDoTask = new PostDoTask();
                    iPostDoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }else {
                    // After an unfollow, listeners are told the friend is no longer followed and
                    // the row is set to "N".
                    if (doType.equals("cancelConcern")) {
                        EventBus.getDefault().post(new EventArticleMessage(friendId, "concern", false));
                        partylist.get(pos).setStatus("N");
                    }else if(doType.equals("concernFriend")){

                        // After a follow, the row becomes "Y", listeners are told, and then the
                        // RongIM blacklist status for friendId is checked.
                        partylist.get(pos).setStatus("Y");
                        EventBus.getDefault().post(new EventArticleMessage(friendId, "concern", true));
                        //融云黑名单，如果是黑名单则删除
                        RongIMClient.getInstance().getBlacklistStatus(friendId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                            @Override
                            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                                // When the status value is 0, friendId is removed from the RongIM
                                // blacklist; all of these callbacks do nothing with their results.
                                if(blacklistStatus.getValue()==0){
                                    RongIMClient.getInstance().removeFromBlacklist(friendId, new RongIMClient.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }
                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                    // Redraws the list so the changed status at pos is shown.
                    bookAdapter.notifyDataSetChanged();
                }
            } else {
                    //弹出提示
                    comFunction.toastMsg(errorString,AddFriendsTwoActivity.this);
                    // Only a 401 from the response body posts Error401Event; HTTP 500 and network
                    // errors leave code at 200 and just show the toast.
                    if(code==401){
                        //通知登录已失效
                        EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
