/*
 * Shows the friend-message row and tidies the Rong IM conversation list. On each resume it fetches
 * the conversations and checks every discussion: a discussion is removed when its name is empty or
 * when the lookup fails with error code 21406. On resume it also starts MessageTask, which asks
 * the server for message counts and fills the row's red dot, last-message text and time from
 * entries whose type is "5". A 401 in the response body clears the saved token, closes every
 * activity and opens LoginActivity. FriendTask loads the first page of friends and opens
 * NewsFriendsActivity with that list, while tapping the row opens the same screen directly.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.model.MessageCount;
import fenterio.cybercafe.model.Messages;
import fenterio.cybercafe.model.QueryMessage;

/*
* 好友
* */
public class ConversationListActivity extends FragmentActivity implements View.OnClickListener {
    // data
    private String message;
    /**
     * Both values are read once in onCreate from shared preferences, defaulting to "" when absent,
     * and are sent with every server request.
     */
    private String accessToken;
    private String userLoginId;
    private boolean checkHeader = true;
    private String messageType;
    /**
     * These fields are written by doInBackground on a worker thread and read by onPostExecute on
     * the UI thread.
     */
    private Messages messages;
    private MessageCount messageCount;
    private FriendLists friendLists;
    private String timestamp;
    private QueryMessage queryMessage;
    // view
    private TextView tv_head;
    private TextView tv_friends_message;
    private TextView friend_time;
    private LinearLayout ll_back;
    private LinearLayout ll_message;
    private ImageView friend_red;
    // SharedPreferences
    private sPreferences isPreferences;
    // Tasks
    private MessageTask iMessageTask;
    private FriendTask iFriendTask;
    // 覆写方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
        isPreferences = new sPreferences(ConversationListActivity.this);
        accessToken = isPreferences.getSp().getString("m_accessToken", "");
        userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
        comFunction.notification(this,R.color.zhu_beijing);
        // initView must follow setContentView, because findViewById only sees the inflated layout.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lookup is asynchronous, so removals can happen after MessageTask has already started
        // below.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if(conversations!=null){
                    for (int i=0;i<conversations.size();i++){
                        // tid is final so the inner discussion callback can capture it, and each
                        // callback removes only its own conversation.
                        final String tid = conversations.get(i).getTargetId();
                        Log.i("qwer","&"+conversations.get(i).getConversationTitle()+"&"+tid+"&"+String.valueOf(conversations.size()));
                        // Only discussion conversations are checked; private and other
                        // conversation types are left untouched.
                        if(conversations.get(i).getConversationType()== Conversation.ConversationType.DISCUSSION){
                            RongIM.getInstance().getDiscussion(tid, new RongIMClient.ResultCallback<Discussion>() {
                                @Override
                                public void onSuccess(Discussion discussion) {
                                    Log.i("list",discussion.getName()+"|");
                                    // TextUtils.isEmpty treats both null and "" as empty, so a
                                    // discussion with either name is removed.
                                    if(TextUtils.isEmpty(discussion.getName())){
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.DISCUSSION,tid);
                                    }

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    Log.i("list","||"+String.valueOf(errorCode.getValue()));
                                    // Only this one error code leads to removal; any other failure
                                    // is only logged and the conversation stays.
                                    if(errorCode.getValue()==21406){
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.DISCUSSION,tid);
                                    }
                                }
                            });
                        }
                    }
                }
            }


            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("list",String.valueOf(errorCode.getValue()));
            }
        });
        if(iMessageTask==null){
            iMessageTask = new MessageTask();
            iMessageTask.execute();
        }

    }

    /*
    * 初始化
    * */
    private void initView() {
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_message.setOnClickListener(this);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getText(R.string.tv_news_friends));

        friend_red = (ImageView) findViewById(R.id.friend_red);
        tv_friends_message = (TextView) findViewById(R.id.tv_friends_message);
        friend_time = (TextView) findViewById(R.id.friend_time);

    }
    //  监听点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_message:
                startActivity(new Intent(ConversationListActivity.this, NewsFriendsActivity.class));
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
    /* Task
   * 消息数
   * */
    private class MessageTask extends AsyncTask<String,Void,String> {
        String act;
        String errorString;
        /**
         * The map is raw because values are mixed: strings here, and integers for paging in
         * FriendTask.
         */
        Map params = new HashMap();
        Gson gson = new Gson();
        /**
         * code starts at 200 and changes only when a body code is not 200, so the login redirect
         * runs only when the server body itself reports 401.
         */
        int code =200;
        @Override
        protected void onPreExecute() {
            act = "/message/queryMessageCount";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
        }

        @Override
        protected String doInBackground(String... strings) {
            // requery[0] holds a status string ("200", "500" or "net_error"), and requery[1] holds
            // either the JSON body or the error text to show.
            String[] requery = comFunction.getAllFromServer_G(ConversationListActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (requery[0] != null && "200".equals(requery[0])) {
                messageCount = gson.fromJson(requery[1], MessageCount.class);
                // An HTTP 200 can still carry a failing body code; the server's message is used,
                // or a fixed fallback text when the message is null.
                if (messageCount.getCode() != 200) {
                    message = messageCount.getMessage();
                    code = messageCount.getCode();
                    if (message != null) {
                        errorString = message;
                    } else {
                        errorString = "抱歉，执行有误";
                    }
                }
            } else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
                // For "500" and "net_error", the second element is shown as the error text without
                // parsing.
                errorString = requery[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Clearing the reference first lets the next onResume start a fresh request.
            iMessageTask = null;
            if (errorString == null) {
                // Every entry is scanned, and each one of type "5" overwrites the row, so when
                // several match, the last one wins.
                for (int i = 0; i < messageCount.getMessages().size(); i++) {
                    messages = messageCount.getMessages().get(i);
                    if(messages.getMessageType().equals("5")){
                        timestamp = comFunction.timestamp(messages.getLastMessageTime());
                        // For example, a count of 0 hides the red dot, while 3 shows it.
                        if(messages.getMessageCount()==0){
                            friend_red.setVisibility(View.GONE);
                        }else {
                            friend_red.setVisibility(View.VISIBLE);
                        }
                        // An empty last message hides the text view; it is still set to "" on the
                        // next line.
                        if(messages.getLastMessage().equals("")){
                            tv_friends_message.setVisibility(View.GONE);
                        }else {
                            tv_friends_message.setVisibility(View.VISIBLE);
                        }

                        tv_friends_message.setText(messages.getLastMessage());
                        friend_time.setText(comFunction.theDay(messages.getLastMessageTime()));
                    }
                }

            } else {
                comFunction.toastMsg(errorString, ConversationListActivity.this);
                // The token is blanked before ActivityCollector.finishAll, so the login screen
                // starts without a usable session.
                if(code==401){
                    isPreferences.updateSp("m_accessToken","");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(ConversationListActivity.this, LoginActivity.class));
                }

            }
        }
    }
    private class FriendTask extends AsyncTask<String,Void,String> {
        String act;
        String errorString;
        Map params = new HashMap();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            act = "/sociality/queryFriendList";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            params.put("status", "");
            // This requests page 1 with up to 20 friends, so friends past the twentieth are not
            // sent on.
            params.put("pageNumber", 1);
            params.put("pageSize", 20);

        }

        @Override
        protected String doInBackground(String... strings) {
            String[] requery = comFunction.getAllFromServer_G(ConversationListActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (requery[0] != null && "200".equals(requery[0])) {
                friendLists = gson.fromJson(requery[1], FriendLists.class);
                // Unlike MessageTask, no body code is kept here, so a 401 only shows a toast and
                // does not redirect to login.
                if (friendLists.getCode() != 200) {
                    message = friendLists.getMessage();
                    if(message!=null){
                        errorString = message;
                    }else {
                        errorString = "抱歉，执行有误";
                    }

                }
            }else if("500".equals(requery[0]) || "net_error".equals(requery[0])){
                errorString = requery[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iFriendTask = null;
            if (errorString == null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The list travels as a Serializable extra under "ser_friendLists", which is the
                // key NewsFriendsActivity must read.
                bundle.putSerializable("ser_friendLists", friendLists);
                intent.setClass(ConversationListActivity.this, NewsFriendsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                comFunction.toastMsg(errorString, ConversationListActivity.this);
            }
        }
    }

}
