/*
 * Lets the user enter a pickup code for an order and submits it to "/points/takeDelivery",
 * returning whether the pickup was confirmed. initData forces the soft keyboard visible, reads
 * "orderId" and builds the views. A global layout listener moves the confirm button above the
 * keyboard whenever the visible window height changes. Confirm starts at most one TakeTask at a
 * time: it builds JSON on the UI thread and posts it in the background. Back on the UI thread it
 * either finishes with "confirmed"=true and the shared "changed" flag set, or toasts the error and
 * posts Error401Event for code 401.
 */
package fenterio.cybercafe.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import fenterio.cybercafe.function.DisplayUtil;
import fenterio.cybercafe.function.SoftInput;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;

public class MallConfirmActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_command;
    private TextView tv_head;
    private LinearLayout ll_back, ll_confirm;
    private Button btn_confirm;

    private SoftInput softInput;
    /**
     * Passed unchanged to getDataFromServer_P on every request.
     */
    private boolean checkHeader = true;
    private String orderId;

    /**
     * Non-null while a request is in flight; onClick uses it to ignore further confirm taps until
     * onPostExecute clears it.
     */
    private TakeTask iTakeTask;
    private String message;
    /**
     * Written on the background thread inside doInBackground.
     */
    private CommonResult commonResult;
    ViewTreeObserver.OnGlobalLayoutListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.mall_confirm;
    }

    @Override
    protected void initData() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        orderId = getIntent().getStringExtra("orderId");
        softInput = new SoftInput(this);
        initView();
    }

    private void initView() {
        et_command = (EditText) findViewById(R.id.et_command);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("客服确认");

        ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
        ll_confirm.setOnClickListener(this);

        setBtnMargins();
    }

    private void setBtnMargins() {
        final Context context = getApplicationContext();

        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                ll_confirm.getWindowVisibleDisplayFrame(r);
                int screenHeight = ll_confirm.getRootView().getHeight();
                // Root height minus the visible frame height. Example: root 1920 px with a visible
                // frame from 0 to 1000 gives 920, above the threshold, so the keyboard counts as
                // shown.
                int heightDifference = screenHeight - (r.bottom - r.top);
                // Differences of 100 px or less are treated as no keyboard, and the button gets
                // its fixed resting margin.
                if (heightDifference > 100) {
                    //减去状态栏高度
                    int resourceId = 0;
                    try {
                        // Looks up the status bar height through reflection; on any exception
                        // resourceId stays 0 and the whole difference becomes the margin.
                        Class<?> c = Class.forName("com.android.internal.R$dimen");
                        Object obj = c.newInstance();
                        Field field = c.getField("status_bar_height");
                        int x = Integer.parseInt(field.get(obj).toString());
                        resourceId = context.getResources().getDimensionPixelSize(x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    heightDifference = heightDifference - resourceId;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(MallConfirmActivity.this, 44));
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The bottom margin equals the adjusted difference, so the 44dp-high button
                    // sits just above the keyboard with 36dp side margins.
                    params.setMargins(DisplayUtil.dip2px(MallConfirmActivity.this, 36), 0, DisplayUtil.dip2px(MallConfirmActivity.this, 36), heightDifference);
                    btn_confirm.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(MallConfirmActivity.this, 44));
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Keyboard hidden: the button rests at a fixed 193dp bottom margin.
                    params.setMargins(DisplayUtil.dip2px(MallConfirmActivity.this, 36), 0, DisplayUtil.dip2px(MallConfirmActivity.this, 36), DisplayUtil.dip2px(MallConfirmActivity.this, 193));
                    btn_confirm.setLayoutParams(params);
                }
            }
        };
        // Runs on every layout pass, so the button follows the keyboard as it opens and closes;
        // onDestroy removes it.
        ll_confirm.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                Intent intent = new Intent();
                intent.putExtra("confirmed", false);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.ll_confirm:
                softInput.hideSoftInput();
                break;

            case R.id.btn_confirm:
                // A blank or whitespace-only code only shows a toast and sends no request.
                if (!et_command.getText().toString().trim().equals("")) {
                    if (iTakeTask == null) {
                        iTakeTask = new TakeTask();
                        iTakeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    comFunction.toastMsg("口令为空", this);
                }
                break;
        }
    }
    //领取
    class TakeTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String act, errorString;
        Gson gson = new Gson();
        /**
         * Stays 200 unless a parsed response carries another code; only 401 triggers the extra
         * event in onPostExecute.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            act = "/points/takeDelivery";

            try {
                js_input.put("partyId", partyId);
                js_input.put("orderId", orderId);
                js_input.put("command", et_command.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // As the checks below use it, retData[0] is a status string and retData[1] the
            // response body or error text.
            String[] retData = comFunction.getDataFromServer_P(MallConfirmActivity.this, act, js_input, checkHeader, userLoginId, accessToken);
            // A status "200" with body code 200 leaves errorString null, which onPostExecute
            // treats as success.
            if (retData[0] != null && "200".equals(retData[0])) {
                commonResult = gson.fromJson(retData[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(retData[0]) || "net_error".equals(retData[0])) {
                errorString = retData[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared first, so after a failure the user can tap confirm again to retry.
            iTakeTask = null;
            if (null == errorString) {
                comFunction.toastMsg("领取成功", MallConfirmActivity.this);

                Intent intent = new Intent();
                intent.putExtra("confirmed", true);

                //通知外界已更改订单
                spUtils.put("changed", true);

                // Back press returns the same RESULT_OK with "confirmed" false, so callers must
                // read the extra to tell the outcomes apart.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                comFunction.toastMsg(errorString, MallConfirmActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Must remove the same listener instance that setBtnMargins added, before the view tree
        // goes away.
        ll_confirm.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        super.onDestroy();
    }
}
