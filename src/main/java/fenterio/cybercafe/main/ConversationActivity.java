/*
 * Hosts a RongIM conversation screen opened from a URI. The URI path picks private mode (chatType
 * 1) or discussion mode (chatType 2), and the targetId query parameter names the peer or the
 * discussion. Private mode fetches the peer's profile through UserTask to set the title.
 * Discussion mode loads the discussion name in onResume and shows a right-hand button that opens
 * ConversationChatGroupActivity; this screen finishes when that returns RESULT_OK. When opened
 * with isFromPush=true, the screen reconnects with rongyunToken first. The
 * ConversationBehaviorListener callbacks all return false.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.function.SoftInput;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.Gps;
import fenterio.cybercafe.model.QueryUserById;

public class ConversationActivity extends BaseActivity implements View.OnClickListener, RongIM.ConversationBehaviorListener {


/**
 * Stays 0 for any other path, so neither the initview branches nor the onResume lookup run.
 */
private int chatType; //会话类型：1，单聊。2，群聊
    private LinearLayout ll_back;

    private TextView tv_head;
    private boolean checkHeader = true;
    private ImageView img_right;
    private QueryUserById queryUserById;
    private UserTask iUserTask;
    private String message;
    private Uri uri;
    private SoftInput softInput;
    private LinearLayout ll_right;

    @Override
    protected boolean isHideKeyboard() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.conversation;
    }

    @Override
    protected void initData() {
        uri = getIntent().getData();
        // A missing isFromPush parameter returns null and skips the reconnect; only the exact text
        // "true" triggers it.
        if(uri.getQueryParameter("isFromPush") != null && uri.getQueryParameter("isFromPush").equals("true")){
            reconnect();
        }
        // getPath excludes the query string, so the targetId and isFromPush parameters do not
        // affect which case matches.
        switch (getIntent().getData().getPath()){
            case "/conversation/private":
                chatType = 1;
                break;
            case "/conversation/discussion":
                chatType = 2;
                break;
        }
        initview();
        softInput = new SoftInput(this);
    }
    private void reconnect(){
        // All three callbacks are empty, so the outcome of the reconnect is not acted on here.
        RongIM.connect(rongyunToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The discussion name is fetched on every resume, so the title shows the current name when
        // returning from the group screen.
        if(chatType == 2){
            RongIM.getInstance().getDiscussion(uri.getQueryParameter("targetId"), new RongIMClient.ResultCallback<Discussion>() {
                @Override
                public void onSuccess(Discussion discussion) {
                    for (int i=0;i<discussion.getMemberIdList().size();i++){
                    }
                    tv_head.setText(discussion.getName());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    private void initview(){
        tv_head = (TextView) findViewById(R.id.tv_head);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        // Private mode starts the user lookup once, guarded by iUserTask. Discussion mode only
        // wires up and shows the "more" button.
        switch (chatType){
            case 1:
                if(iUserTask == null){
                    iUserTask = new UserTask();
                    iUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case 2:
                ll_right = (LinearLayout) findViewById(R.id.ll_right);
                ll_right.setOnClickListener(this);
                img_right = (ImageView) findViewById(R.id.img_right);
                img_right.setVisibility(View.VISIBLE);
                img_right.setImageResource(R.drawable.more);
                break;
        }
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }
    /**
     * =  * 判断对应App是否安装
     * =  */
    private boolean isInstallByread(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
    /**
     * Each map row in the dialog is visible only if its app package is installed. The ll_gaode row
     * opens its map and then dismisses the dialog; the ll_baidu row dismisses first.
     */
    private void showloc(final String name, final String lat, final String lng, final Context context){


        View view = LayoutInflater.from(context).inflate(R.layout.loction_dialog, null);
        final LinearLayout ll_gaode = (LinearLayout) view.findViewById(R.id.ll_gaode);
        final LinearLayout ll_baidu = (LinearLayout) view.findViewById(R.id.ll_baidu);

        final BaseDialog mDialog = new BaseDialog(context,R.style.iDialog);
        mDialog.setContentView(view);
        mDialog.show();


        if(isInstallByread(context,"com.autonavi.minimap")){
            ll_gaode.setVisibility(View.VISIBLE);
        }else {
            ll_gaode.setVisibility(View.GONE);
        }
        if(isInstallByread(context,"com.baidu.BaiduMap")){
            ll_baidu.setVisibility(View.VISIBLE);
        }else {
            ll_baidu.setVisibility(View.GONE);
        }


        ll_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGaoDeMap(context,lat,lng,name);
                mDialog.dismiss();
            }
        });
        ll_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                openBaidueMap(context,lat,lng,name);

            }
        });
    }

    //高德导航
    private void openGaoDeMap(Context context, String Latitude, String Longitude, String name){
        try {
            // Intent.getIntent parses the URI string. Only the name is URI-encoded; the latitude
            // and longitude go in as given.
            context.startActivity(Intent.getIntent("androidamap://viewMap?" +
                    "sourceApplication=厦门通" +
                    "&poiname="+Uri.encode(name)+"&lat="+Latitude+"&lon="+Longitude+"&dev=0"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    //转百度
    //百度导航
    private void openBaidueMap(Context context, String Latitude, String Longitude, String name){
        try {
            // The coordinates are converted with comFunction.gcj02_To_Bd09 before building the
            // marker URI, and the converted values are read back through getWgLat and getWgLon.
            Gps targetPoint = comFunction.gcj02_To_Bd09(Double.valueOf(Latitude), Double.valueOf(Longitude));
            // The string uses the intent: URI form, whose "#Intent;...;end" suffix sets the scheme
            // and the target package.
            Intent in = Intent.getIntent("intent://map/marker?"
                    + "location="+targetPoint.getWgLat()+","+targetPoint.getWgLon()
                    +"&title="+"我的位置&content="+name
                    +"&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

            // The installation check is repeated here, so the intent is started only when the
            // package exists, even if this is called outside showloc.
            if (isInstallByread(context, "com.baidu.BaiduMap")) {
                context.startActivity(in);// 启动调用
                Log.e("GasStation", "百度地图客户端已经安装");
            } else {
                Log.e("GasStation", "没有安装百度地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                softInput.hideSoftInput();
                finish();
                break;
            case R.id.ll_right:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The discussion id is passed on under "fenterio_targetId". Request code 1 is
                // matched in onActivityResult.
                String targetId = uri.getQueryParameter("targetId");
                bundle.putString("fenterio_targetId",targetId);
                intent.setClass(this,ConversationChatGroupActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the group screen, with RESULT_OK closes this conversation.
        if(resultCode == RESULT_OK && requestCode == 1){
            finish();
        }
    }

    /**
     * errorString and code follow the same convention as the other list tasks: errorString is set
     * on failure, and code carries 401 for the EventBus post.
     */
    private class UserTask extends AsyncTask<String, Void, String> {
        String act;
        Map params = new HashMap();
        Gson gson = new Gson();
        String errorString;
        int code = 200;
        @Override
        protected void onPreExecute() {
            act="/users/queryUserById";
            params.put("partyId", partyId);
            // targetId from the conversation URI is sent as personId, so the title comes from the
            // peer in the private chat.
            params.put("personId", uri.getQueryParameter("targetId"));
        }
        @Override
        protected String doInBackground(String... args) {
            String[] strings = comFunction.getAllFromServer_G(ConversationActivity.this,params,act,checkHeader,userLoginId,accessToken);
            if (strings[0] != null){
                if ("200".equals(strings[0])){
                    //數據轉成對象
                    queryUserById = gson.fromJson(strings[1], QueryUserById.class);
                    // A body code other than 200 is treated as failure. The fallback text is used
                    // when the server gives no message.
                    if(queryUserById.getCode() !=200){
                        message = queryUserById.getMessage();
                        code = queryUserById.getCode();
                        if (message == null){
                            errorString = "抱歉，执行有误";
                        }else {
                            errorString = message;
                        }
                    }
                }else if ("500".equals(strings[0]) || "net_error".equals(strings[0])){
                    errorString = strings[1];
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Cleared before handling the result, so a later initview call could start a new
            // lookup.
            iUserTask = null;
            if (errorString == null){
                // On success the title becomes the peer's nickname from the parsed response.
                tv_head.setText(queryUserById.getNickname());
            }else {
                comFunction.toastMsg(errorString, ConversationActivity.this);
                if (code == 401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

}
