/*
 * Shows the chat settings screen for a RongIM discussion group. On every resume it loads the
 * discussion and builds a comma-joined list of member ids, then runs MorePersonTask to fetch
 * member profiles from the server and show them in a four-column grid. The last grid cell is a
 * blank MorePerson that acts as an add-member tile, and the other cells open a member's homepage.
 * Header rows open the rename screen, a clear-history dialog and a quit dialog, and quitting
 * leaves the discussion, removes the local conversation and returns RESULT_OK. targetId comes from
 * the intent, while stringBuffer and listPersonal are filled in onResume, so the task and the
 * click handlers read state set by the discussion callback.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleChatGroupAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.MorePerson;
import fenterio.cybercafe.model.MorePersons;

public class ConversationChatGroupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to comFunction.getAllFromServer_G, together with userLoginId and accessToken, on each
     * request MorePersonTask makes.
     */
    private boolean checkHeader=true;

    /**
     * Null means no query is running. onResume starts a task only when this is null, and
     * onPostExecute clears it, so quick repeated resumes don't start overlapping queries.
     */
    private MorePersonTask iMorePersonTask;//查询群成员接口
    private String message;//信息
    private RecyclerView mRecyclerView;
    private LinearLayout ll_cancle;
    private LinearLayout ll_name;
    private LinearLayout ll_back;
    private MorePersons morePersons;//群成员信息
    private List<MorePerson> morePersonList;
    private RecycleChatGroupAdapter headAdapter;
    private TextView tv_group_name;
    private TextView tv_number;
    private Button btn_back;
    private TextView tv_head;
    private String targetId;//会话id
    private Discussion discussions;//讨论组信息
    /**
     * Filled in onResume as "id1,id2,...," with a trailing comma, which MorePersonTask removes
     * before sending.
     */
    private StringBuffer stringBuffer=new StringBuffer();//Id集合
    /**
     * Replaced by the discussion's member id list and handed to the add-member screen so it knows
     * who is already in the group.
     */
    private List<String> listPersonal=new ArrayList<>();//Id集合
    /**
     * Created by MorePersonTask before the request and dismissed after it. It cannot be cancelled,
     * so the screen is blocked while loading.
     */
    private CustomProgressDialog pd = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.conversation_chat_group;
    }

    @Override
    protected void initData() {
        // Conversation id of the discussion; every RongIM call and every screen opened from here
        // uses it.
        targetId=getIntent().getStringExtra("fenterio_targetId");
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the name and member grid reload after the user renames the
        // group or adds members on another screen.
        RongIM.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                discussions=discussion;
                // A new buffer for each load; reusing the old one would append the same ids again.
                stringBuffer=new StringBuffer();
                listPersonal=discussion.getMemberIdList();
                // For example, members [a, b, c] give "a,b,c,".
                for(int i=0;i<discussion.getMemberIdList().size();i++){
                    stringBuffer.append(discussion.getMemberIdList().get(i)+",");
                }
                tv_group_name.setText(discussion.getName());
                // The task reads stringBuffer in onPreExecute, so it must start only after the
                // buffer is filled here.
                if (iMorePersonTask == null) {
                    iMorePersonTask = new MorePersonTask();
                    iMorePersonTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    //recyclerView 数据加载
    private void recyclerView() {
        //布局管理器
        GridLayoutManager manager=new GridLayoutManager(this,4);
        // Four cells per row, scrolling vertically.
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//动画
        mRecyclerView.setHasFixedSize(true);  //确认高定不变
        //适配器的加载
        headAdapter = new RecycleChatGroupAdapter(this, morePersonList);
        //item的事件监听事件
        headAdapter.setOnItemClickListener(new RecycleChatGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The last position is the blank MorePerson added in onPostExecute; with 3 members
                // it is position 3, and tapping it opens the add-member screen.
                if(position==morePersonList.size()-1){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("fenterio_listPersonal", (ArrayList<String>) listPersonal);
                    bundle.putString("fenterio_targetId", targetId);
                    intent. setClass(ConversationChatGroupActivity.this, ConversationChatAddActivity.class);
                    intent.putExtras(bundle);
                    ConversationChatGroupActivity.this.startActivity(intent);
                }else if(morePersonList.get(position).getPartyId().equals(partyId)){

                }else{
                    // Reached only when the tapped member's partyId differs from partyId; tapping
                    // the matching entry does nothing.
                    Intent intent = new Intent(ConversationChatGroupActivity.this, HomepageActivity.class);
                    intent.putExtra("personId",morePersonList.get(position).getPartyId());//partyId
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(headAdapter);
    }

    //组件初始化
    private void initview() {
        mRecyclerView=(RecyclerView) findViewById(R.id.img_recyclerView);
        tv_number=(TextView) findViewById(R.id.tv_number);
        ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);
        ll_cancle.setOnClickListener(this);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_name.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_group_name=(TextView) findViewById(R.id.tv_group_name);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("聊天设置");
        btn_back=(Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    /**
     * Shows a confirm dialog; OK quits the discussion on the server, then cleans up locally and
     * closes this screen.
     */
    private void show() {
        View dView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        TextView tv_top= (TextView) dView.findViewById(R.id.tv_top);
        tv_top.setText("是否确定退出该群聊？");
        LinearLayout ll_cancel=(LinearLayout) dView.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok=(LinearLayout) dView.findViewById(R.id.ll_ok);
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(dView);
        mDialog.show();
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initview();
                mDialog.dismiss();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                RongIM.getInstance().quitDiscussion(targetId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // Drops the conversation from the local list; both results are ignored.
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.DISCUSSION, targetId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                        // Reloads the discussion and refreshes RongIM's cache so other screens
                        // don't show the old membership.
                        RongIM.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
                            @Override
                            public void onSuccess(Discussion discussion) {
                                RongIM.getInstance().refreshDiscussionCache(discussion);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {

                            }
                        });
                        // finish runs without waiting for the two calls above, which complete on
                        // their own; RESULT_OK tells a caller that started this screen for a
                        // result that the user left the group.
                        setResult(RESULT_OK);
                        ConversationChatGroupActivity.this.finish();
                        comFunction.toastMsg("已成功退出",ConversationChatGroupActivity.this);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // If quitting fails, the screen stays open.
                        comFunction.toastMsg("退出错误",ConversationChatGroupActivity.this);
                    }
                });
            }
        });

    }
    /**
     * Uses the same dialog layout as show(), but OK only clears this discussion's message history
     * and leaves membership unchanged.
     */
    private void showCancle() {
        View dView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        TextView tv_top= (TextView) dView.findViewById(R.id.tv_top);
        tv_top.setText("是否确定删除聊天记录？");
        LinearLayout ll_cancel=(LinearLayout) dView.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok=(LinearLayout) dView.findViewById(R.id.ll_ok);
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(dView);
        mDialog.show();
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initview();
                mDialog.dismiss();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                RongIM.getInstance().clearMessages(Conversation.ConversationType.DISCUSSION, targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                       comFunction.toastMsg("删除成功",ConversationChatGroupActivity.this);
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                       comFunction.toastMsg("删除错误",ConversationChatGroupActivity.this);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_name:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fenterio_targetId", targetId);
                // The current name is sent along so the rename screen can prefill it.
                bundle.putString("fenterio_targetName", tv_group_name.getText().toString());
                intent. setClass(this, ConversationGroupNameActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_cancle:
                showCancle();
                break;
            case R.id.btn_back:
                show();
                break;
        }
    }


    //查询多位好友
    private class MorePersonTask extends AsyncTask<String, Void, String> {
        private String act;//请求路由
        /**
         * Form fields for the request. doInBackground reads this map as this.params because its
         * varargs parameter has the same name.
         */
        Map params = new HashMap();// 请求数据集
        String errorString;//错误信息提示
        Gson gson = new Gson();
        @Override
        protected void onPreExecute() {
            pd = CustomProgressDialog.createDialog(ConversationChatGroupActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            act = "/sociality/searchMorePerson";// 请求路由
            params.put("partyId", partyId);
            // deleteCharAt removes the trailing comma, turning "a,b,c," into "a,b,c", and it
            // changes stringBuffer itself.
            params.put("partyIdList",stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString());// 成员Id列表
        }
        @Override
        protected String doInBackground(String... params) {
            // results[0] holds a status string and results[1] the response body or the error text.
            String results[] = comFunction.getAllFromServer_G(ConversationChatGroupActivity.this, this.params, act, checkHeader, userLoginId, accessToken);
            // errorString stays null only when the status is "200" and the parsed code is 200;
            // onPostExecute treats null as success.
            if (results[0] != null && "200".equals(results[0])) {
                morePersons = gson.fromJson(results[1], MorePersons.class);
                // The server reported a failure: show its message, or a generic text when it sends
                // none.
                if (morePersons.getCode() != 200) {
                    message = morePersons.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                        return null;
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(results[0])
                    || "net_error".equals(results[0])) {
                // For "500" or "net_error", results[1] is shown to the user as the error.
                errorString = results[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }
        @Override
        protected void onPostExecute(String mss) {
            // Cleared first so the next onResume can start a new query.
            iMorePersonTask = null;
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (errorString == null) {
                // The count is taken before the placeholder is added, so 3 members show "(3)"
                // while the grid has 4 cells.
                tv_number.setText("全体群成员 (" +morePersons.getUserList().size() + ")");
                morePersonList = new ArrayList<>();
                for (int i = 0; i < morePersons.getUserList().size(); i++) {
                    morePersonList.add(morePersons.getUserList().get(i));
                }
                // Blank entry that becomes the add-member tile at position size-1.
                morePersonList.add(new MorePerson());
                // A new adapter is built with the new list on each successful load.
                recyclerView();
            } else {
                comFunction.toastMsg(errorString,ConversationChatGroupActivity.this);
            }
        }
    }
}
