/*
 * Shows one article-sharing task passed in the launching intent, and lets the user accept it,
 * share it and then report it finished. initData reads the task and a stored shared flag, then
 * initView and initWeb fill in the page. onResume sets the button labels from the task status, and
 * onClick dispatches on those labels. AcceptTask and FinishTask post to the server on the thread
 * pool, then update the task status and the buttons. The share listener records a successful share
 * in spUtils under taskId + partyId; FinishTask starts only after that and clears the flag when it
 * succeeds.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.CouponInfo;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.Tasks;

public class TaskAricleActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;

    private TextView tv_head, tv_app_name, tv_title, tv_process, tv_reward, tv_type;

    private WebView web_view;
    private String taskId;
    private Button btn_commit, btn_jieshou;
    private ImageView img_task,img_right;
    private boolean checkHeader = true;
    /**
     * Shared by both background tasks: each writes the parsed reply here, and its onPostExecute
     * reads it back.
     */
    private CommonResult commonResult;
    private String message, shareUrl = "";
    private Tasks tasks;
    /**
     * Holds the wrapped HTML page that initWeb builds.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private LinearLayout ll_right;
    /**
     * Each of these is non-null while its request is in flight; the click paths check them so the
     * same request is not started twice at once.
     */
    private AcceptTask iAcceptTask;
    private FinishTask iFinishTask;
    /**
     * True once a share has succeeded for this task and party. It is persisted so it survives
     * leaving the screen, and it is required before FinishTask starts.
     */
    private boolean isShared = false;
    @Override
    protected int getLayoutRes() {
        return R.layout.task_article_details;
    }

    @Override
    protected void initData() {
        // The intent must carry a Tasks object under ser_task; its status, url, content and coupon
        // info drive the rest of the screen.
        tasks = (Tasks) getIntent().getSerializableExtra("ser_task");
        taskId = tasks.getTaskId();
        // The key is the task id joined to the party id, so each user-and-task pair has its own
        // flag, defaulting to false.
        isShared=spUtils.getBoolean(taskId + partyId, false);
        // Without a task url a fixed fallback address is shared; initShareInfoAndOpen then adds no
        // party or task parameters.
        if (tasks.getUrl().equals("")) {
            shareUrl = "http://www.cafe-portal.example/";
        } else {
            shareUrl = tasks.getUrl();
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (web_view != null) {
            // Errors from destroy are swallowed so teardown always completes.
            try {
                web_view.destroy();
            } catch (Exception e) {
            }
        }
    }

    private void initView() {
        ll_right=(LinearLayout)findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        img_right=(ImageView)findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shape));
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(tasks.getTitle());
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        web_view = (WebView) findViewById(R.id.web_view);
        img_task = (ImageView) findViewById(R.id.img_task);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        btn_jieshou = (Button) findViewById(R.id.btn_jieshou);
        btn_jieshou.setOnClickListener(this);
        initTextView();
        initWeb();
    }

    private void initTextView() {
        tv_app_name = (TextView) findViewById(R.id.tv_app_name);
        tv_process = (TextView) findViewById(R.id.tv_process);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
    }

    private void initWeb() {
        // An empty content string means the article lives at the task url and is loaded directly;
        // otherwise the inline HTML is wrapped and rendered.
        if (tasks.getContent().equals("")) {
            web_view.loadUrl(tasks.getUrl());
            web_view.getSettings().setJavaScriptEnabled(true);
            web_view.getSettings().setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setMixedContentMode exists only from API 21, hence the version check; it lets an
                // https page load http resources.
                web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            web_view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            web_view.setWebChromeClient(new WebChromeClient());
        } else {
            stringBuffer.append("<html>");
            stringBuffer.append("<body>");
            // These rules cap embedded images and videos at the page width while keeping their
            // aspect ratio.
            stringBuffer.append("<style>img{ max-width:100%;height:auto}</style>");
            stringBuffer.append("<style>video{ max-width:100%;height:auto}</style>");
            stringBuffer.append(tasks.getContent());
            stringBuffer.append("</body>");
            stringBuffer.append("</html>");
            web_view.getSettings().setDefaultFontSize(16);
            web_view.getSettings().setJavaScriptEnabled(true);
            web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            web_view.getSettings().setLoadWithOverviewMode(true);
            // With a null base URL, relative references in the content resolve against
            // about:blank.
            web_view.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "UTF-8", null);

        }
        Glide.with(this).load(comFunction.taskImgUrl + tasks.getImageUrl()).asBitmap().into(img_task);
        tv_type.setText("分享 ");
        tv_app_name.setText("文章即可获得");
        // Each positive reward adds a piece ending in a comma, for example the book coupon name,
        // then 2 and 张, followed by 10 and 积分.
        StringBuffer buffer = new StringBuffer();
        CouponInfo couponInfo = tasks.getCouponInfo();
        if (couponInfo.getBookNumber() > 0) {
            buffer.append(couponInfo.getBookCouponName()).append(couponInfo.getBookNumber()).append("张,");
        }
        if (couponInfo.getDelayNumber() > 0) {
            buffer.append(couponInfo.getDelayCouponName()).append(couponInfo.getDelayNumber()).append("张,");
        }
        if (couponInfo.getPoint() > 0) {
            buffer.append(couponInfo.getPoint()).append("积分,");
        }
        // Runs only when at least one reward is positive, and the substring drops the trailing
        // comma. With no rewards, tv_reward keeps its layout text.
        if (buffer.length() > 0)
            tv_reward.setText(buffer.substring(0, buffer.length() - 1));
        tv_title.setText(tasks.getTitle());
        // String.split drops trailing empty pieces, so A。B。 gives two steps, shown as 1.A and 2.B
        // on separate lines.
        String[] ss = tasks.getFlowComent().split("。");
        StringBuffer buffer1 = new StringBuffer();
        for (int i = 0; i < ss.length; i++) {
            buffer1.append(i + 1).append(".").append(ss[i]).append("\n");
        }
        tv_process.setText(buffer1.toString());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. The label text set here is what onClick switches on,
        // so the strings must match exactly. Any other status leaves the layout's defaults.
        if (tasks.getStatus().equals("FINISHED")) {
            btn_jieshou.setText("任务已完成");
            btn_commit.setVisibility(View.GONE);
        } else if (tasks.getStatus().equals("UNDONE")) {
            btn_jieshou.setText("继续任务");
            btn_jieshou.setEnabled(true);
            btn_commit.setEnabled(true);
        } else if (tasks.getStatus().equals("GIVEUP") || tasks.getStatus().equals("")) {
            btn_jieshou.setText("接受任务");
            btn_jieshou.setEnabled(true);
            btn_commit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                initShareInfoAndOpen();
                break;
            case R.id.btn_jieshou:
                // Dispatch keys on the visible label, not on the status field.
                switch (btn_jieshou.getText().toString()) {
                    case "任务已完成":
                        comFunction.toastMsg("任务已完成", this);
                        break;
                    case "接受任务":
                        if (iAcceptTask == null) {
                            iAcceptTask = new AcceptTask();
                            iAcceptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case "继续任务":
                        // Finishing needs an accepted (UNDONE) task, no finish request in flight
                        // and a recorded share; without a share, the share sheet opens instead.
                        if(tasks.getStatus().equals("UNDONE")&&iFinishTask==null&&isShared){
                            iFinishTask=new FinishTask();
                            iFinishTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else if(!isShared){
                            initShareInfoAndOpen();
                        }
                        break;
                }

                break;
            case R.id.btn_commit:
                // Same finish conditions as the continue label, but an unshared task only gets a
                // toast. A shared task whose status is neither UNDONE nor FINISHED, or one with a
                // request already running, does nothing.
                if(tasks.getStatus().equals("UNDONE")&&iFinishTask==null&&isShared){
                    iFinishTask=new FinishTask();
                    iFinishTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else if(!isShared){
                    comFunction.toastMsg("任务还未完成!",this);
                }else if(tasks.getStatus().equals("FINISHED")){
                    comFunction.toastMsg("任务已完成",this);
                }
                break;
        }
    }

    private void initShareInfoAndOpen() {
        // An unaccepted task is accepted in the background while the share sheet opens, so sharing
        // does not wait for the accept reply.
        if ((tasks.getStatus().equals("") || tasks.getStatus().equals("GIVEUP")) && iAcceptTask == null) {
            iAcceptTask = new AcceptTask();
            iAcceptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Only the WEIXIN_CIRCLE target is offered.
        final SHARE_MEDIA shareMedias[] = {SHARE_MEDIA.WEIXIN_CIRCLE};
        if (tasks.getUrl().equals("")) {
            comFunction.openShare(TaskAricleActivity.this, shareUrl, tasks.getTitle(), umShareListener, shareMedias, comFunction.taskImgUrl + tasks.getImageUrl());
        } else {
            // partyId and taskId are appended with & when the url already has a query, so page?x=1
            // becomes page?x=1&partyId=…&taskId=…, and with ? otherwise.
            comFunction.openShare(this, shareUrl + (shareUrl.contains("?") ? "&" : "?") + "partyId=" + partyId + "&taskId=" + taskId, tasks.getTitle(), umShareListener, shareMedias, comFunction.taskImgUrl + tasks.getImageUrl());

        }
    }

    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            comFunction.toastMsg("分享成功", TaskAricleActivity.this);
            // Sets the flag in memory and in spUtils under the same key initData reads, which
            // unlocks finishing.
            isShared=true;
            spUtils.put(taskId + partyId, true);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Shows the text after the last full-width colon. split returns an empty array only
            // when the message is made solely of colons, and then the whole message is shown.
            String[] ss = throwable.getMessage().split("：");
            if (ss.length > 0) {
                comFunction.toastMsg(ss[ss.length - 1], TaskAricleActivity.this);
            } else {
                comFunction.toastMsg(throwable.getMessage(), TaskAricleActivity.this);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Runs on the thread pool, so it can overlap an AcceptTask; both write the activity's
     * commonResult and message fields.
     */
    class FinishTask extends AsyncTask<String, Void, String> {
        Gson gson = new Gson();
        /**
         * Stays 200 unless the reply body carries another code; 401 leads to the Error401Event
         * post.
         */
        int code=200;
        JSONObject js_input;
        String act, errorString;

        @Override
        protected void onPreExecute() {
            // The request body is built on the main thread before the request; a JSONException is
            // only printed.
            js_input = new JSONObject();
            act = "/bars/finishTask";
            try {
                js_input.put("partyId", partyId);
                js_input.put("taskId", taskId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // data[0] is a status string and data[1] is the body or the error text. An HTTP-level
            // 200 whose body carries a non-200 code is still treated as a failure.
            String[] data = comFunction.getDataFromServer_P(TaskAricleActivity.this, act, js_input, checkHeader, userLoginId, accessToken);
            if (data[0] != null && "200".equals(data[0])) {
                commonResult = gson.fromJson(data[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    code=commonResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(data[0]) || "net_error".equals(data[0])) {
                errorString = data[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared first, so another finish request can start after this one whatever the
            // outcome.
            iFinishTask = null;
            if (errorString == null) {
                if (commonResult == null) {
                    comFunction.toastMsg("抱歉，执行有误", TaskAricleActivity.this);
                } else {
                    // Resets the stored shared flag for this task and party once finishing
                    // succeeds.
                    spUtils.put(taskId + partyId, false);
                    tasks.setStatus("FINISHED");
                    btn_jieshou.setText("任务已完成");
                    btn_commit.setEnabled(false);
                    btn_commit.setVisibility(View.GONE);
                    comFunction.toastMsg("任务完成", TaskAricleActivity.this);

                }
            } else {
                comFunction.toastMsg(errorString, TaskAricleActivity.this);
                // Only a body code of 401 is broadcast on the default EventBus, for subscribers
                // elsewhere to handle.
                if(code==401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }


    /**
     * Same request flow as FinishTask but against the accept endpoint; success moves the task to
     * UNDONE.
     */
    class AcceptTask extends AsyncTask<String, Void, String> {
        Gson gson = new Gson();
        int code=200;
        JSONObject js_input;
        String act, errorString;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            act = "/bars/acceptTask";
            try {
                js_input.put("partyId", partyId);
                js_input.put("taskId", taskId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String[] data = comFunction.getDataFromServer_P(TaskAricleActivity.this, act, js_input, checkHeader, userLoginId, accessToken);
            if (data[0] != null && "200".equals(data[0])) {
                commonResult = gson.fromJson(data[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    code=commonResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(data[0]) || "net_error".equals(data[0])) {
                errorString = data[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iAcceptTask = null;
            if (errorString == null) {
                if (commonResult == null) {
                    comFunction.toastMsg("抱歉，执行有误", TaskAricleActivity.this);
                } else {
                    // Status and label change together, so the label-driven onClick stays in step
                    // without waiting for onResume.
                    tasks.setStatus("UNDONE");
                    btn_jieshou.setText("继续任务");
                    btn_commit.setEnabled(true);
                }
            } else {
                comFunction.toastMsg(errorString, TaskAricleActivity.this);
                if(code==401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
