/*
 * Shows another user's profile, fetched by PersonTask from /sociality/queryOtherPerson, and lets
 * the viewer act on the friendship. PersonTask fills in the name, avatar and address and, for
 * accepted friends, the first post image. It also sets btn_add's label from the friendship status,
 * and onClick picks the action from that label, so the label is the state the click handler reads.
 * AddFriendTask posts a friend request and switches the label to pending, after which taps do
 * nothing. The image row opens MyPhotoActivity for this person.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Person;

public class PersonActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back,ll_address,ll_image;//返回，地址,帖子图片
    private boolean checkHeader = true;
    private TextView tv_head,tv_name,tv_address,tv_content;//标题，姓名，地址,帖子内容
    private CommonResult commonResult;
    private ImageView img_head,img_tie;//头像,帖子图片
    private PersonTask iPersonTask;
    private AddFriendTask iAddFriendTask;
    /**
     * Set on the background thread by PersonTask and read by onClick for the nickname when the
     * image row is tapped.
     */
    private Person person;
    private CustomProgressDialog pd = null;
    /**
     * personId arrives as the fenterio_personId extra and identifies the profile, the friend
     * request target and the chat partner.
     */
    private String accessToken,personId,message,userLoginId;
    private Button btn_add;//添加好友,发消息
    private sPreferences isPreferences;

    /**
     * Starts the profile load; the iPersonTask check keeps to one running PersonTask.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person);
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
        comFunction.notification(this,R.color.zhu_beijing);
        isPreferences = new sPreferences(this);
        accessToken = isPreferences.getSp().getString("m_accessToken","");
        userLoginId = isPreferences.getSp().getString("m_userLoginId","");
        personId = getIntent().getStringExtra("fenterio_personId");
        initview();
        if(iPersonTask == null){
            iPersonTask = new PersonTask();
            iPersonTask.execute();
        }

    }

    /**
     * Only the image row, the action button and the back row get click listeners.
     */
    private void initview(){
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        ll_image.setOnClickListener(this);//帖子图片
        ll_address = (LinearLayout) findViewById(R.id.ll_address);//地址
        tv_address = (TextView) findViewById(R.id.tv_address);//地址
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);//添加好友
        tv_content = (TextView) findViewById(R.id.tv_content);//帖子描述
        img_tie = (ImageView) findViewById(R.id.img_tie);//帖子图片
        img_head = (ImageView) findViewById(R.id.img_head);//头像
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("详细资料");//title
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);//返回
    }

    /**
     * The btn_add action depends on the label PersonTask or AddFriendTask last set: the add label
     * starts AddFriendTask unless one is running, the message label opens a RongIM private chat
     * with personId and an empty title, and the pending label does nothing. The refused label
     * matches no case, so taps on it are ignored too.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add:
                switch (btn_add.getText().toString()){
                    case "添加为好友":
                        if(iAddFriendTask==null){
                            iAddFriendTask = new AddFriendTask();
                            iAddFriendTask.execute();
                        }
                        break;
                    case "发消息":
                        if (RongIM.getInstance() != null)
                            RongIM.getInstance().startPrivateChat(PersonActivity.this, personId, "");
                        break;
                    case "好友验证中":
                        break;
                }
                break;
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.ll_image://进入相册
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fenterio_nickname",person.getNickname());
                // personId is passed as fenterio_articleId. MyPhotoActivity treats any id other than
                // the user's own as someone else's album.
                bundle.putString("fenterio_articleId",personId);
                intent.setClass(PersonActivity.this,MyPhotoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 个人详细资料
     */
    private class PersonTask extends AsyncTask<String,Void,String>{
        /**
         * params carries the viewer's m_partyId and personId; results land in the activity's
         * person and message fields.
         */
        String errorString ,act;
        Gson gson = new Gson();
        Map params = new HashMap();
        @Override
        protected void onPreExecute() {
            // A modal dialog that cannot be cancelled blocks the screen until onPostExecute
            // dismisses it.
            pd = CustomProgressDialog.createDialog(PersonActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            act = "/sociality/queryOtherPerson";
            params.put("partyId",isPreferences.getSp().getString("m_partyId",""));
            params.put("personId",personId);
        }

        @Override
        protected String doInBackground(String... strings) {
            // 200 parses the body into person and checks its code; 500 or net_error puts the
            // second element in errorString; any other value leaves errorString null.
            String[] requery = comFunction.getAllFromServer_G(PersonActivity.this,params,act,checkHeader,userLoginId,accessToken);
            if(requery[0]!=null){
                if("200".equals(requery[0])){
                    person = gson.fromJson(requery[1],Person.class);
                    if(person.getCode()!=200){
                        message = person.getMessage();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                }else if("500".equals(requery[0]) || "net_error".equals(requery[0])){
                    errorString = requery[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iPersonTask = null;
            if(pd.isShowing()){
                pd.dismiss();
            }
            // On success the avatar and post image are loaded with Glide from a fixed base address
            // joined to the relative paths in the response; the address row appears only when the
            // address is non-empty.
            if(errorString == null){
                tv_name.setText(person.getNickname());
                Glide.with(getApplicationContext())
                        .load("http://oss-bucket.example/" + person.getHeadPhotoUrl())
                        .into(img_head);
                if(!person.getAddress().equals("")){
                    ll_address.setVisibility(View.VISIBLE);
                    tv_address.setText(person.getAddress());
                }
                // The status picks the label: empty for no request yet, ENABLED for friends,
                // AUDITING for pending, REFUSED for refused. Only friends see the post preview,
                // and only when articleImageList is non-empty; the list is comma-separated and
                // just its first entry is shown, so "a.jpg,b.jpg" loads a.jpg.
                if(person.getStatus().equals("")){//未添加为好友
                    btn_add.setText("添加为好友");
                }else if(person.getStatus().equals("ENABLED")){//已添加为好友
                    btn_add.setText("发消息");
                    if(!person.getArticleImageList().equals("")){//有帖子图片
                        Glide.with(getApplicationContext())
                                .load("http://oss-bucket.example/" + person.getArticleImageList().split(",")[0])
                                .into(img_tie);
                        // The post text is passed through comFunction.decodeUnicode before
                        // display.
                        tv_content.setText(comFunction.decodeUnicode(person.getContent()));
                        ll_image.setVisibility(View.VISIBLE);
                    }
                }else if(person.getStatus().equals("AUDITING")){
                    btn_add.setText("好友验证中");
                }else if(person.getStatus().equals("REFUSED")){
                    btn_add.setText("好友验证被拒绝");
                }
            }else{
                comFunction.toastMsg(errorString,PersonActivity.this);
            }
        }
    }

    /**
     * 添加好友
     */
    private class AddFriendTask extends AsyncTask<String,Void,String>{
        /**
         * The request body is a JSON object with partyId and friendId built in onPreExecute; a
         * JSONException there is only printed.
         */
        String errorString;
        Gson gson = new Gson();
        JSONObject js_input;
        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            try {
                js_input.put("partyId",isPreferences.getSp().getString("m_partyId",""));
                js_input.put("friendId",personId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sent as JSON through getDataFromServer_P rather than the query helper PersonTask
            // uses; the body and the response text are logged under tag qwer.
            String[] requery = comFunction.getDataFromServer_P(PersonActivity.this,"/sociality/addFriend",js_input,checkHeader,userLoginId,accessToken);
            Log.i("qwer",js_input + "!!!"+requery[1]);
            if(requery[0]!=null){
                if("200".equals(requery[0])){
                    // Only the code and message of the parsed CommonResult are checked.
                    commonResult = gson.fromJson(requery[1],CommonResult.class);
                    if(commonResult.getCode()!=200){
                        message = commonResult.getMessage();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                }else if("500".equals(requery[0]) || "net_error".equals(requery[0])){
                    errorString = requery[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // On success the label becomes pending, which stops further requests through onClick,
            // and then the RongIM blacklist status for personId is queried.
            iAddFriendTask = null;
            if(errorString == null){
                btn_add.setText("好友验证中");
                RongIMClient.getInstance().getBlacklistStatus(personId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                    @Override
                    public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                        // When the reported status value is 0, personId is removed from the RongIM
                        // blacklist; the outcome of the removal is ignored.
                        if(blacklistStatus.getValue() == 0){
                            RongIMClient.getInstance().removeFromBlacklist(personId,
                                    new RongIMClient.OperationCallback(){
                                @Override
                                public void onSuccess() {
                                }
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }
                    }
                    // A failed status query is ignored; the label already shows pending.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }else{
                comFunction.toastMsg(errorString,PersonActivity.this);
            }
        }
    }
}
