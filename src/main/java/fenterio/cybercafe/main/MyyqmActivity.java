/*
 * Shows the user's invitation code, lets them copy or share it, and fills a reward text from the
 * server. initData reads the code saved under "my_yqm", sets up the views, then starts
 * GetInstrTask on the thread pool. The task's background step fills the shared instruction,
 * message and errorString fields, and its post-execute step, on the UI thread, shows either the
 * instruction content or a toast. The long-press copy and the share button both use the yaoqingma
 * value read at start.
 */
package fenterio.cybercafe.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.R;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.Instruction;

public class MyyqmActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    private String message,yaoqingma;
    private Instruction instruction;
    private TextView tv_head,tv_yqm,tv_yqmreward;
    private Button btn_yqm;

    private GetInstrTask iGetInstrTask;

    private boolean checkHeader = true;


    @Override
    protected int getLayoutRes() {
        return R.layout.myyqm;
    }

    @Override
    protected void initData() {
        yaoqingma=spUtils.getString("my_yqm");
        initview();
        // The task field is non-null while a fetch is running and is cleared in onPostExecute, so
        // a second initData call during a fetch starts nothing new.
        if (iGetInstrTask == null) {
            iGetInstrTask = new GetInstrTask();
            iGetInstrTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initview() {
        btn_yqm= (Button) findViewById(R.id.btn_yqm);
        btn_yqm.setOnClickListener(this);
        tv_yqm= (TextView) findViewById(R.id.tv_yqm);
        tv_yqm.setText(yaoqingma);
        tv_yqm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setPrimaryClip(ClipData.newPlainText("yqm", yaoqingma));
                comFunction.toastMsg("成功复制邀请码",MyyqmActivity.this);

                return true;
            }
        });

        tv_yqmreward= (TextView) findViewById(R.id.tv_yqmreward);
        tv_head= (TextView) findViewById(R.id.tv_head);
        tv_head.setText("我的邀请码");
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_yqm:
                // Only the two WEIXIN targets are offered; the shared link is
                // comFunction.shareUrlCode followed by the code, and the message text repeats the
                // code.
                SHARE_MEDIA [] displaylist = new SHARE_MEDIA[]{
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE
                };
                comFunction.openShare(
                        MyyqmActivity.this, comFunction.shareUrlCode+yaoqingma,
                        "这是我的邀请码"+yaoqingma+" 快来和我一起加入星游社，免费上网吧~" +
                                " 点击下方链接，下载星游社app，记得在注册的时候填写我的邀请码，" +
                                "获取免费上网奖券哦～"+"http://www.app.example/",
                        umShareListener,displaylist);
                break;
        }
    }

    UMShareListener umShareListener=new UMShareListener(){

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            comFunction.toastMsg("分享成功",MyyqmActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Shows the part after the last full-width colon, e.g. a message "A：B" shows "B". A
            // message made only of colons splits to an empty array, so the else branch shows it
            // whole.
            String [] ss = throwable.getMessage().split("：");
            if (ss.length>0){
                comFunction.toastMsg(ss[ss.length-1], MyyqmActivity.this);}
            else {
                comFunction.toastMsg(throwable.getMessage(), MyyqmActivity.this);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private class GetInstrTask extends AsyncTask<String, Void, String> {
        String act, errorString;
        /**
         * Raw map sent as the request parameters, holding partyId and type "13"; both it and the
         * endpoint path in act are filled on the UI thread in onPreExecute.
         */
        Map params = new HashMap();
        Gson gson = new Gson();
        int code=200;

        @Override
        protected void onPreExecute() {
            act = "/bars/queryInstruction";
            params.put("partyId", partyId);
            params.put("type","13");
        }

        @Override
        protected String doInBackground(String... args) {
            // Index 0 holds a status string and index 1 the body or an error text. Status "200"
            // parses the body, and a parsed code other than 200 becomes the error, using the
            // server message or a generic text when that is null. "500" and "net_error" use index
            // 1 as the error; any other status sets nothing here.
            String[] allFromServer_G = comFunction.getAllFromServer_G(MyyqmActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (allFromServer_G[0] != null) {
                if ("200".equals(allFromServer_G[0])) {
                    instruction = gson.fromJson(allFromServer_G[1], Instruction.class);
                    if (instruction != null && instruction.getCode() != 200) {
                        message = instruction.getMessage();
                        code=instruction.getCode();
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(allFromServer_G[0]) || "net_error".equals(allFromServer_G[0])) {
                    errorString = allFromServer_G[1];
                }
            }
            // Covers every path that produced neither an error nor a parsed instruction, such as
            // an unknown status or a body that parsed to null, so onPostExecute can take a null
            // errorString to mean instruction is set.
            if (errorString == null && instruction == null) {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            // Cleared first so a later initData call can start a new fetch.
            iGetInstrTask = null;
            if (errorString == null) {
                tv_yqmreward.setText(instruction.getContent());
            } else {
                comFunction.toastMsg(errorString,MyyqmActivity.this);
                // code changes only from a parsed body, so 401 is seen only when the server
                // reports it inside the JSON; that case also posts Error401Event on EventBus.
                if(code==401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
