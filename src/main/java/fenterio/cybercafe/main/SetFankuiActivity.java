/*
 * Collects free-text feedback and posts it to "/users/userFeedBack" with the user's partyId, then
 * either thanks the user and closes the screen or shows the error text. Tapping the right header
 * item checks for non-blank input and starts at most one FeedTask at a time. The task builds the
 * JSON body in onPreExecute, sends it in doInBackground, and reports in onPostExecute. Every
 * failure path in doInBackground sets errorString, so a null errorString afterwards means success.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CommonResult;

public class SetFankuiActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back, ll_right;
    private TextView tv_head, tv_right;
    private EditText et_feedback;

    /**
     * Passed to getDataFromServer_P together with userLoginId and accessToken on every feedback
     * request.
     */
    private boolean checkHeader = true;
    /**
     * Non-null only while a submission is running, so repeated taps on the submit item cannot
     * start a second request.
     */
    private FeedTask iFeedTask;
    private CommonResult commonResult;

    private String message;

    @Override
    protected int getLayoutRes() {
        return R.layout.set_fankui;
    }

    @Override
    protected void initData() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("提交");
        tv_right.setVisibility(View.VISIBLE);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("意见反馈");
        //- 获取控件
        et_feedback = (EditText) findViewById(R.id.et_feedback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Trimmed first, so input made only of spaces or newlines is rejected like empty
                // input.
                if (et_feedback.getText().toString().trim().equals("")) {
                    comFunction.toastMsg("写点什么吧", SetFankuiActivity.this);
                } else {//- 发起反馈网络请求
                    // While a task is still running, further taps are ignored.
                    if (iFeedTask == null) {
                        iFeedTask = new FeedTask();
                        iFeedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 发起用户意见反馈请求用的AsyncTask
     */
    private class FeedTask extends AsyncTask<String, Void, String> {
        String errorString;
        Gson gson = new Gson();
        JSONObject js_input;

        @Override
        protected void onPreExecute() {
            // Built in onPreExecute, which runs on the UI thread, so the EditText is read there
            // rather than from the background thread.
            js_input = new JSONObject();
            try {
                js_input.put("partyId", partyId);
                js_input.put("suggestion", et_feedback.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Element 0 is read as a status string and element 1 as the body or error text. "200"
            // is parsed as a CommonResult, "500" or "net_error" shows element 1 as is, and
            // anything else gets the generic message.
            String[] dataFromServer = comFunction.getDataFromServer_P(SetFankuiActivity.this, "/users/userFeedBack", js_input, checkHeader, userLoginId, accessToken);
            if (dataFromServer[0] != null) {
                if ("200".equals(dataFromServer[0])) {
                    commonResult = gson.fromJson(dataFromServer[1], CommonResult.class);
                    int code = commonResult.getCode();
                    // An inner code of 200 leaves errorString null, which onPostExecute treats as
                    // success.
                    if (code == 200) {

                    } else {
                        message = commonResult.getMessage();
                        // Falls back to the generic message when the server sends no message text.
                        if (message == null)
                            errorString = "抱歉，执行有误";
                        else
                            errorString = message;
                    }
                } else if ("500".equals(dataFromServer[0]) || "net_error".equals(dataFromServer[0])) {
                    errorString = dataFromServer[1];
                } else {
                    errorString = "抱歉，执行有误";
                }
            } else {
                errorString = "抱歉，执行有误";
            }
            // The result travels through errorString and commonResult instead, so the returned
            // value is unused.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared before reporting, so after a failure the user can tap submit again and start
            // a new task.
            iFeedTask = null;
            if (errorString == null) {
                comFunction.toastMsg("感谢你的反馈", SetFankuiActivity.this);
                finish();
            } else
                comFunction.toastMsg(errorString, SetFankuiActivity.this);
        }
    }
}
