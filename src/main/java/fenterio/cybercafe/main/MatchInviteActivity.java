/*
 * Screen for inviting a player to a position in a team for a match. `initData` reads `teamId`,
 * `matchId` and `playerId` from the intent and starts `GetPositionTask`, which loads the positions
 * and fills the spinner with their titles, marking taken ones with "(已有)". Choosing a spinner item
 * records `positionId` and `positionTitle`. Tapping send checks the text and the selection, then
 * starts `PostInviteTask`, which posts the invite and closes the screen on success. Both tasks
 * write the activity fields `position`, `message` and `commonResult`, clear their own task field
 * in `onPostExecute`, and post `Error401Event` when the response body carries code 401.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.TeamPosition;

/**
 * 赛事的邀请页面
 */
public class MatchInviteActivity extends BaseActivity implements View.OnClickListener {
    private String teamId;
    private String matchId;
    private String message;
    private String playerId; //被邀请人Id
    /**
     * Written on a background thread in GetPositionTask.doInBackground and read later by
     * onPostExecute, the spinner listener and onClick.
     */
    private TeamPosition position;

    private LinearLayout ll_back;
    private LinearLayout ll_right;
    private TextView tv_head;
    private TextView tv_right;

    private Spinner spinner_position;
    private EditText et_content;

    /**
     * Non-null while a fetch is running; initData starts a task only when this is null.
     */
    private GetPositionTask iGetPositionTask;
    private PostInviteTask iPostInviteTask;
    /**
     * Passed unchanged to both server calls.
     */
    private boolean checkHeader = true;
    private List<String> positionTitleItems = new ArrayList<>(); //PositionTitle数据
    /**
     * An empty string means nothing is selected yet; onClick refuses to send until both this and
     * positionTitle are set.
     */
    private String positionId = "";
    private String positionTitle = "";
    private CommonResult commonResult;

    @Override
    protected int getLayoutRes() {
        return R.layout.match_invite;
    }

    @Override
    protected void initData() {
        teamId = getIntent().getStringExtra("teamId");
        matchId = getIntent().getStringExtra("matchId");
        playerId = getIntent().getStringExtra("playerId");
        initView();
        if (iGetPositionTask == null) {
            iGetPositionTask = new GetPositionTask();
            iGetPositionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        ll_right.setVisibility(View.VISIBLE);

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("邀请");

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("发送");
        tv_right.setVisibility(View.VISIBLE);


        et_content = (EditText) findViewById(R.id.et_content);

        // API 23 and above uses a different spinner view from older versions; only the chosen one
        // is made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spinner_position = (Spinner) findViewById(R.id.spinner_position_v23);
        } else {
            spinner_position = (Spinner) findViewById(R.id.spinner_position_v22);
        }
        spinner_position.setVisibility(View.VISIBLE);

    }

    /*
        创建spinner对象
     */
    private void initSpinner() {
        ArrayAdapter spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, positionTitleItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_position.setAdapter(spinnerAdapter);
        spinner_position.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner indexes match position.getPositions() because positionTitleItems is
                // built in that order. With positions [A status 0, B status 1] the titles are "A"
                // and "B(已有)", and picking index 1 sets positionId to B's id and positionTitle to
                // "B(已有)".
                positionId = MatchInviteActivity.this.position.getPositions().get(position).getPositionId();
                positionTitle = positionTitleItems.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_position.setAdapter(spinnerAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ll_back:
                finish();
                break;
            //发送
            case R.id.ll_right:
                // Text made only of spaces counts as empty.
                if (et_content.getText().toString().trim().length() == 0) {
                    comFunction.toastMsg("说些什么吧", this);
                } else {
                    if (!positionId.equals("") && position != null &&
                            position.getPositions() != null && !positionTitle.equals("")) {
                        // Taken positions are detected through the "(已有)" suffix that
                        // GetPositionTask appends to their titles.
                        if (positionTitle.contains("(已有)")) {
                            comFunction.toastMsg("该位置已有人", this);
                        } else if (iPostInviteTask == null) {
                            iPostInviteTask = new PostInviteTask();
                            iPostInviteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        comFunction.toastMsg("数据有误", this);
                    }
                }
                break;
        }
    }


    /**
     * 获取比赛位置数据
     */
    private class GetPositionTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        String errorString;//获取的错误信息
        String act;
        Gson gson = new Gson();
        /**
         * Stays 200 unless the parsed body has another code, so the 401 check in onPostExecute
         * reacts only to a code in the body, not to the transport status.
         */
        int code = 200;

        @Override
        protected void onPreExecute() {
            //请求地址
            act = "/match/queryGamePosition";
            params.put("partyId", partyId);
            params.put("matchId", matchId);
            params.put("teamId", teamId);
        }

        @Override
        protected String doInBackground(String... strings) {

            String[] dataFromServer = comFunction.getAllFromServer_G(MatchInviteActivity.this,
                    params, act, checkHeader, userLoginId, accessToken);
            // Element 0 holds a status string and element 1 the body or an error text; a null
            // status gives the generic error.
            if (dataFromServer[0] != null) {
                if ("200".equals(dataFromServer[0])) {
                    // position is kept even when the body code is not 200, but errorString is then
                    // set, so onPostExecute only shows the error.
                    position = gson.fromJson(dataFromServer[1], TeamPosition.class);
                    //返回错误信息也在这里
                    if (position.getCode() != 200) {
                        message = position.getMessage();
                        code = position.getCode();
                        //如果信息为空
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(dataFromServer[0]) || "net_error".equals(dataFromServer[0])) {
                    // For "500" and "net_error" the second element holds the text shown to the
                    // user. Any other status gets a generic error message.
                    errorString = dataFromServer[1];
                } else {
                    errorString = "抱歉，执行有误";
                }
            } else {
                errorString = "抱歉，执行有误";
            }
            // The result is unused; the outcome reaches onPostExecute through errorString, code
            // and position.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // 禁用掉这个Task
            iGetPositionTask = null;
            // A null errorString means the status was "200" and the body code was 200.
            if (errorString == null) {
                //无数据时重新读取
                if (position == null) {
                    // A missing position starts a new fetch instead of showing an error.
                    iGetPositionTask = new GetPositionTask();
                    iGetPositionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // 数据设置
                    positionTitleItems.clear();
                    // Status 0 marks a free position; any other status adds the "(已有)" suffix that
                    // onClick checks.
                    for (TeamPosition.PositionBean positionBean : position.getPositions()) {
                        positionTitleItems.add(positionBean.getContent() +
                                (positionBean.getStatus()==0?"":"(已有)"));
                    }
                    if (positionTitleItems.size() == 0) {
                        // With no positions the spinner is never set up, so positionId stays empty
                        // and a send attempt shows "数据有误".
                        comFunction.toastMsg("数据有误", MatchInviteActivity.this);
                    }else {
                        //回调spinner对象
                        initSpinner();
                    }

                }
            } else {
                comFunction.toastMsg(errorString, MatchInviteActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }


    /**
     * 邀请发送
     */
    private class PostInviteTask extends AsyncTask<String, Void, String> {
        JSONObject js_input;
        String act;
        Gson gson = new Gson();
        String errorString;//获取的错误信息
        int code = 200;

        @Override
        protected void onPreExecute() {
            // The JSON is built here on the UI thread because it reads et_content, which must not
            // be touched from doInBackground.
            js_input = new JSONObject();
            act = "/match/invite";

            try {
                js_input.put("partyId", partyId);
                js_input.put("teamId", teamId);
                js_input.put("playerId", playerId);
                js_input.put("positionId", positionId);
                // Trimmed the same way as the empty check in onClick.
                js_input.put("content", et_content.getText().toString().trim());
            } catch (JSONException e) {
                // A failed put is only logged, and the request is still sent with whatever fields
                // were added.
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String[] dataFromServer = comFunction.getDataFromServer_P(MatchInviteActivity.this,
                    act, js_input, checkHeader, userLoginId, accessToken);

            if (dataFromServer[0] != null) {
                if ("200".equals(dataFromServer[0])) {
                    // Stored in the activity field so onPostExecute can tell a parsed response
                    // from none.
                    commonResult = gson.fromJson(dataFromServer[1], CommonResult.class);
                    //返回错误信息也在这里
                    if (commonResult.getCode() != 200) {
                        message = commonResult.getMessage();
                        code = commonResult.getCode();
                        //如果信息为空
                        if (message == null) {
                            errorString = "抱歉，执行有误";
                        } else {
                            errorString = message;
                        }
                    }
                } else if ("500".equals(dataFromServer[0]) || "net_error".equals(dataFromServer[0])) {
                    errorString = dataFromServer[1];
                } else {
                    errorString = "抱歉，执行有误";
                }
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // 禁用掉这个Task
            iPostInviteTask = null;
            if (errorString == null) {
                //无结果时重新发送
                if (commonResult == null) {
                    // A missing response sends the invite again with the same inputs.
                    iPostInviteTask = new PostInviteTask();
                    iPostInviteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    comFunction.toastMsg("邀请已发送", MatchInviteActivity.this);
                    // Closes the screen only after a successful invite; on an error the screen
                    // stays open so the user can retry.
                    finish();
                }
            } else {
                comFunction.toastMsg(errorString, MatchInviteActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }


}
