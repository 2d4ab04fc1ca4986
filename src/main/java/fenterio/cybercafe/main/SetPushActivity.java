/*
 * Keeps the push-notification settings screen in sync with the server. Each time the activity
 * resumes, getQueryNotifyStatus fetches a TaskStatus for partyId, keeps it in taskStatus and shows
 * either the "no" or the "off" layout of each of four categories, plus the quiet-hours start and
 * end times. Tapping a category row flips that category's current value, stores the new value and
 * a category code in switchs and notifyType, and calls postNotifySetting. That method posts them
 * with both times and, on success, queries again so the screen shows what the server now holds.
 */
package fenterio.cybercafe.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.R;
import fenterio.cybercafe.function.DateTimeDialogUtil;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.TaskStatus;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

public class SetPushActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.rl_task_off)
    RelativeLayout rlTaskOff;
    @BindView(R.id.rl_task_no)
    RelativeLayout rlTaskNo;
    @BindView(R.id.ll_task)
    LinearLayout llTask;
    @BindView(R.id.rl_service_off)
    RelativeLayout rlServiceOff;
    @BindView(R.id.rl_service_no)
    RelativeLayout rlServiceNo;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.rl_system_off)
    RelativeLayout rlSystemOff;
    @BindView(R.id.rl_system_no)
    RelativeLayout rlSystemNo;
    @BindView(R.id.ll_push)
    LinearLayout llPush;
    @BindView(R.id.rl_bar_off)
    RelativeLayout rlBarOff;
    @BindView(R.id.rl_bar_no)
    RelativeLayout rlBarNo;
    @BindView(R.id.ll_cybercafe)
    LinearLayout llCybercafe;
    @BindView(R.id.start_time)
    EditText startTime;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.end_time)
    EditText endTime;
    @BindView(R.id.ll_end)
    LinearLayout llEnd;


    /**
     * Value sent as "switch" ("0" or "1"); onClick always sets it just before calling
     * postNotifySetting, which reads it.
     */
    private String switchs;
    /**
     * Category code sent with the toggle: "1" task, "2" service, "3" for the ll_push row (system
     * status), "4" for the ll_cybercafe row (bar status).
     */
    private String notifyType;
    /**
     * Most recent server state; null until the first query succeeds, so every toggle case in
     * onClick does nothing before then.
     */
    private TaskStatus taskStatus;

    @Override
    protected int getLayoutRes() {
        return R.layout.set_push;
    }

    @Override
    protected void initData() {
        tvHead.setText("推送提醒");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in initData refreshes the switches and times every time the
        // screen comes back to the foreground.
        getQueryNotifyStatus();
    }

    @Override
    @OnClick({R.id.ll_end, R.id.ll_start, R.id.ll_cybercafe, R.id.ll_push, R.id.ll_service, R.id.ll_task, R.id.ll_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_task:
                if (taskStatus == null) break;
                // Toggle rule: a stored "0" sends "1", and any other value, including "1", sends
                // "0". For example, taskStatus "0" posts switch "1" with notifyType "1".
                if (taskStatus.getTaskStatus().equals("0")) {
                    switchs = "1";
                } else {
                    switchs = "0";
                }
                notifyType = "1";
                postNotifySetting();
                break;
            case R.id.ll_cybercafe:
                if (taskStatus == null) break;
                notifyType = "4";
                if (taskStatus.getBarStatus().equals("0")) {
                    switchs = "1";
                } else {
                    switchs = "0";
                }
                postNotifySetting();
                break;
            case R.id.ll_push:
                if (taskStatus == null) break;
                if (taskStatus.getSystemStatus().equals("0")) {
                    switchs = "1";
                } else {
                    switchs = "0";
                }
                notifyType = "3";
                postNotifySetting();

                break;
            case R.id.ll_service:
                if (taskStatus == null) break;
                if (taskStatus.getServiceStatus().equals("0")) {
                    switchs = "1";
                } else {
                    switchs = "0";
                }
                notifyType = "2";
                postNotifySetting();
                break;
            case R.id.ll_start:
                // The picker gets the EditText and its current text; postNotifySetting later reads
                // whatever text the field then holds.
                DateTimeDialogUtil StartDate = new DateTimeDialogUtil(SetPushActivity.this, "");
                StartDate.dateTimePicKDialog(startTime, "" + startTime.getText());
                break;
            case R.id.ll_end:
                DateTimeDialogUtil EndDate = new DateTimeDialogUtil(SetPushActivity.this, "");
                EndDate.dateTimePicKDialog(endTime, "" + endTime.getText());
                break;
        }
    }

    /**
     * 查询推送状态
     */
    private void getQueryNotifyStatus() {
        // The callback only overrides onSuccess, so a failed query changes neither taskStatus nor
        // the views.
        addDisposable(apiStores().getQueryNotifyStatus(partyId), new ApiCallback<TaskStatus>() {
            @Override
            public void onSuccess(TaskStatus model) {
                taskStatus = model;
                // For each category, "0" shows the "no" layout and hides the "off" one, and any
                // other value does the reverse, so exactly one of the pair is visible.
                if (taskStatus.getTaskStatus().equals("0")) {
                    rlTaskNo.setVisibility(View.VISIBLE);
                    rlTaskOff.setVisibility(View.GONE);
                } else {
                    rlTaskOff.setVisibility(View.VISIBLE);
                    rlTaskNo.setVisibility(View.GONE);
                }

                if (taskStatus.getBarStatus().equals("0")) {
                    rlBarNo.setVisibility(View.VISIBLE);
                    rlBarOff.setVisibility(View.GONE);
                } else {
                    rlBarOff.setVisibility(View.VISIBLE);
                    rlBarNo.setVisibility(View.GONE);
                }

                if (taskStatus.getServiceStatus().equals("0")) {
                    rlServiceNo.setVisibility(View.VISIBLE);
                    rlServiceOff.setVisibility(View.GONE);
                } else {
                    rlServiceNo.setVisibility(View.GONE);
                    rlServiceOff.setVisibility(View.VISIBLE);
                }

                if (taskStatus.getSystemStatus().equals("0")) {
                    rlSystemNo.setVisibility(View.VISIBLE);
                    rlSystemOff.setVisibility(View.GONE);
                } else {
                    rlSystemOff.setVisibility(View.VISIBLE);
                    rlSystemNo.setVisibility(View.GONE);
                }
                // These fields are the ones postNotifySetting later sends, so each query
                // overwrites any time picked but not yet posted.
                startTime.setText(taskStatus.getStartTime());
                endTime.setText(taskStatus.getEndTime());

            }

        });
    }

    /**
     * 提交推送类型
     */
    private void postNotifySetting() {
        // Sends one category per request, but both time fields go with every toggle.
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("notifyType", notifyType);
        map.put("switch", switchs);
        // Appends seconds to the field text, so "22:30" is sent as "22:30:00".
        map.put("startTime", startTime.getText()+":00");
        map.put("endTime", endTime.getText()+":00");
        addDisposable(apiStores().postNotifySetting(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Re-querying rather than flipping the views locally keeps the layouts and
                // taskStatus matching the server, and the next tap toggles from that fresh value.
                getQueryNotifyStatus();

            }

        });
    }
}
