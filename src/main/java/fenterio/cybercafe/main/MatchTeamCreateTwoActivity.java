/*
 * Drives the screen that creates a match team or edits an existing one, depending on the "type"
 * intent extra. initData reads the extras, sets the edit flag and memberNum, then builds the
 * views, so initView can rely on edit, matchesBean and teamDetail. Two API queries fill the place
 * and position spinners and set placeCorrect and positionCorrect. Spinner listeners keep placeId,
 * positionId and memberNum current. The commit button reads those fields and runs one of two
 * AsyncTasks that post JSON, upload the logo on success and close the screen.
 */
package fenterio.cybercafe.main;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.MatchDetailNew;
import fenterio.cybercafe.model.Place;
import fenterio.cybercafe.model.TeamCreatedResult;
import fenterio.cybercafe.model.TeamDetail;
import fenterio.cybercafe.model.TeamPosition;
import fenterio.cybercafe.model.match.TeamMemberNum;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.LogUtils;

/**
 * Activity for the second team step. In create mode it reads the MatchBean from the intent, and in
 * edit mode it reads the TeamDetail; only one of the two is set.
 */
public class MatchTeamCreateTwoActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_back;
    private TextView tv_head;
    private EditText et_create_intro;
    private EditText et_create_tel;
    private Spinner sp_create_where;
    private Spinner sp_create_position;
    private Spinner sp_create_person_num;
    private RadioButton rbtn_create_public;
    private RadioButton rbtn_create_private;
    private Button btn_create_commit;

    /**
     * Passed unchanged to getDataFromServer_P on every create and modify request.
     */
    private boolean checkHeader = true;

    private CustomProgressDialog pd;
    private CommonResult commonResult;
    private TeamCreatedResult teamCreatedResult;
    /**
     * Holds the server message from the last failed create or modify response; each task copies it
     * into its own errorString.
     */
    private String message;

    public String gameId;
    private String matchId;
    private String placeId;
    private String positionId;
    private String logoPath;
    private String logoName;
    private String teamName;
    /**
     * Team size sent with the position query and the create request. In create mode it follows the
     * person-count spinner; in edit mode it comes from teamDetail and stays fixed.
     */
    private int memberNum;

    private Place place;
    private TeamPosition position;
    private ArrayList<String> placeList;
    private ArrayList<String> positionList;
    private MatchDetailNew.MatchBean matchesBean;

    /**
     * Index of the team's current place within the place list, found in edit mode; it stays 0 if
     * no placeId matches.
     */
    private int placeIndex = 0;
    /**
     * Line limit for the intro box, checked in afterTextChanged against the EditText's rendered
     * line count.
     */
    private int maxLines = 10;
    /**
     * Set in beforeTextChanged to the start of the pending edit, and used as the caret position
     * when an over-long edit is undone.
     */
    private int cursorPosition = 0;
    private String textBeforeEdit;
    private LinearLayout ll_team_person;
    private LinearLayout ll_team_position;
    private boolean edit = false;

    private TeamDetail teamDetail;

    /**
     * Both flags must be true before commit starts a request. Each turns true only when its query
     * returns a non-null list, and false when the list is null.
     */
    private boolean placeCorrect = false;
    private boolean positionCorrect = false;

    public static final String KEY_GAME_ID = "GAME_ID";

    /**
     * A non-null reference means a request is in flight, so repeated taps on commit start no
     * second task. onPostExecute clears the reference.
     */
    private PostCreateTeam iPostCreateTeam;
    private PostModifyTeamInfo iPostModifyTeamInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.match_create_two;
    }

    @Override
    protected void initData() {

        LogUtils.i(matchesBean + "!!");
        // KEY_GAME_ID is sent as "typeId" in every position query.
        gameId = getIntent().getStringExtra(KEY_GAME_ID);
        logoPath = getIntent().getStringExtra("team_logo");
        // The file name is built once per screen, from the current milliseconds followed by
        // partyId and a fixed suffix. With 123 ms and partyId "45" it gives "12345_1.000.jpg". The
        // same name is sent as imageUrl and used for the logo upload.
        logoName = System.currentTimeMillis() + partyId + "_1.000.jpg";
        teamName = getIntent().getStringExtra("team_name");
        matchId = getIntent().getStringExtra("match_id");
        // Edit mode only when the extra equals "edit". Any other value or a missing extra means
        // create mode, which needs the "match_member_num" extra.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("edit")) {
            edit = true;
            teamDetail = (TeamDetail) getIntent().getSerializableExtra("ser_team_detail");
            memberNum = teamDetail.getMemberNum();
        } else {
            matchesBean = (MatchDetailNew.MatchBean) getIntent().getSerializableExtra("match_member_num");
            // Create mode starts from the first allowed team size, so the first position query
            // uses entry 0.
            memberNum = matchesBean.getTeamMemberNums().get(0).getTeamMemberNum();
        }
        // Must run after the edit flag and the bean fields are set, since initView branches on
        // them and reads them.
        initView();
        pd = CustomProgressDialog.createDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        // Both queries start here, in parallel. Their callbacks fill the spinners and set the
        // correctness flags. Commit stays blocked until both have returned lists.
        getQueryMatchPlace();
        getQueryGamePosition(memberNum);
    }

    void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_team_person = (LinearLayout) findViewById(R.id.ll_team_person);
        ll_team_position = (LinearLayout) findViewById(R.id.ll_team_position);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.match_team_create_head));
        et_create_intro = (EditText) findViewById(R.id.et_create_intro);
        et_create_tel = (EditText) findViewById(R.id.et_create_tel);
        rbtn_create_public = (RadioButton) findViewById(R.id.rbtn_create_public);
        rbtn_create_private = (RadioButton) findViewById(R.id.rbtn_create_private);
        btn_create_commit = (Button) findViewById(R.id.btn_create_commit);
        btn_create_commit.setOnClickListener(this);
        // The layout holds two copies of each spinner, and API level 23 and above uses the v23
        // ids. Whichever set is picked is then made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sp_create_where = (Spinner) findViewById(R.id.sp_create_where_v23);
            sp_create_position = (Spinner) findViewById(R.id.sp_create_position_v23);
            sp_create_person_num = (Spinner) findViewById(R.id.sp_create_person_num_v23);

        } else {
            sp_create_where = (Spinner) findViewById(R.id.sp_create_where_v22);
            sp_create_position = (Spinner) findViewById(R.id.sp_create_position_v22);
            sp_create_person_num = (Spinner) findViewById(R.id.sp_create_person_num_v22);
        }
        sp_create_where.setVisibility(View.VISIBLE);
        sp_create_position.setVisibility(View.VISIBLE);
        sp_create_person_num.setVisibility(View.VISIBLE);
        // Only create mode lets the user pick a team size. The labels follow the order of
        // getTeamMemberNums, so a spinner index maps straight back to that list.
        if (!edit) {
            ArrayList<String> memberList = new ArrayList<>();
            for (TeamMemberNum teamMemberNum : matchesBean.getTeamMemberNums()) {
                memberList.add(teamMemberNum.getTeamMemberNum() + "人");
            }
            ArrayAdapter<String> arraryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, memberList);
            arraryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_create_person_num.setAdapter(arraryAdapter);
            sp_create_person_num.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Changing the size queries positions again. The position list and adapter are
                    // replaced, and positionId is then set again by the position spinner's
                    // listener.
                    memberNum = matchesBean.getTeamMemberNums().get(position).getTeamMemberNum();
                    getQueryGamePosition(memberNum);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if (edit) {
            tv_head.setText(getString(R.string.match_team_detail_edit));
            ll_team_person.setVisibility(View.GONE);
            ll_team_position.setVisibility(View.GONE);
            et_create_tel.setText(teamDetail.getContact());
            et_create_intro.setText(teamDetail.getComment());
            // Puts the caret after the prefilled intro, so typing appends to the end.
            et_create_intro.setSelection(et_create_intro.getText().toString().length());
            if (teamDetail.getIsShow() == 1) {
                rbtn_create_public.setChecked(true);
            } else {
                rbtn_create_private.setChecked(true);
            }
        }

        // Enforces maxLines: each edit is checked after it is applied and is undone if the text
        // now wraps past ten lines.
        et_create_intro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the full text before the change, so a rejected edit can be rolled back
                // whole.
                textBeforeEdit = s.toString();
                cursorPosition = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Revert an edit that pushes the intro past the line limit
                et_create_intro.removeTextChangedListener(this);
                if (et_create_intro.getLineCount() > maxLines) {
                    et_create_intro.setText(textBeforeEdit);
                    et_create_intro.setSelection(cursorPosition);
                }
                // The watcher is re-attached only after the possible revert, so
                // setText(textBeforeEdit) does not call this watcher again.
                et_create_intro.addTextChangedListener(this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_create_commit:
                // The contact field is the only required input, and whitespace alone counts as
                // empty. The same trimmed text is what gets sent.
                if (et_create_tel.getText().toString().trim().equals("")) {
                    comFunction.toastMsg("请输入联系方式", this);
                } else {
                    // Both spinner lists must have loaded without a null list. Otherwise nothing
                    // is sent, even in edit mode where the position row is hidden.
                    if (placeCorrect && positionCorrect) {
                        if (!edit) {
                            if (iPostCreateTeam == null) {
                                iPostCreateTeam = new PostCreateTeam();
                                iPostCreateTeam.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                        // The two branches exclude each other, since edit does not change after
                        // initData.
                        if (edit) {
                            if (iPostModifyTeamInfo == null) {
                                iPostModifyTeamInfo = new PostModifyTeamInfo();
                                iPostModifyTeamInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    } else {
                        comFunction.toastMsg("比赛信息有误!", this);
                    }
                }
                break;
        }
    }

    /**
     * Asks for the positions valid for this game type and team size. The outcome sets
     * positionCorrect and rebuilds the position spinner, or hides it when the server returns no
     * list.
     */
    private void getQueryGamePosition(int memberNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("typeId", gameId);
        map.put("teamMemberNum", memberNum);
        // Only edit mode has a teamDetail, so teamId is added only when editing an existing team.
        if (teamDetail != null) {
            map.put("teamId", teamDetail.getTeamId());
        }
        addDisposable(apiStores().getQueryGamePosition(map), new ApiCallback<TeamPosition>() {
            @Override
            public void onSuccess(TeamPosition model) {
                position = model;
                positionList = new ArrayList<>();
                // A null list counts as bad match data. An empty but non-null list still sets
                // positionCorrect to true, with an empty spinner.
                if (position.getPositions() == null) {
                    comFunction.toastMsg("比赛信息有误", MatchTeamCreateTwoActivity.this);
                    sp_create_position.setVisibility(View.GONE);
                    positionCorrect = false;
                } else {
                    positionCorrect = true;
                    sp_create_position.setVisibility(View.VISIBLE);
                    for (TeamPosition.PositionBean positionBean : position.getPositions()) {
                        positionList.add(positionBean.getContent());
                    }
                    ArrayAdapter<String> arraryAdapter = new ArrayAdapter<String>(MatchTeamCreateTwoActivity.this, android.R.layout.simple_spinner_item, positionList);
                    arraryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_create_position.setAdapter(arraryAdapter);
                    sp_create_position.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The qualified field name is needed because the index parameter, also
                            // called position, shadows the TeamPosition field.
                            positionId = MatchTeamCreateTwoActivity.this.position.getPositions().get(position).getPositionId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the places for this match into the where spinner. In edit mode it also preselects the
     * team's current place.
     */
    private void getQueryMatchPlace() {
        addDisposable(apiStores().getQueryMatchPlace(partyId, matchId), new ApiCallback<Place>() {
            @Override
            public void onSuccess(Place model) {
                place = model;
                placeList = new ArrayList<>();
                if (place.getPlaces() == null) {
                    comFunction.toastMsg("比赛信息有误", MatchTeamCreateTwoActivity.this);
                    sp_create_where.setVisibility(View.GONE);
                    placeCorrect = false;
                } else {
                    placeCorrect = true;
                    sp_create_where.setVisibility(View.VISIBLE);
                    for (Place.PlaceBean placeBean : place.getPlaces()) {
                        placeList.add(placeBean.getPlace());
                        // The team's placeId is compared against each entry, and the last match
                        // wins. indexOf returns the position of that bean in the same list the
                        // spinner shows.
                        if (edit) {
                            if (teamDetail.getPlaceId().equals(placeBean.getPlaceId())) {
                                placeIndex = place.getPlaces().indexOf(placeBean);
                            }
                        }
                    }
                    ArrayAdapter<String> arraryAdapter = new ArrayAdapter<String>(MatchTeamCreateTwoActivity.this, android.R.layout.simple_spinner_item, placeList);
                    arraryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_create_where.setAdapter(arraryAdapter);
                    sp_create_where.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            placeId = MatchTeamCreateTwoActivity.this.place.getPlaces().get(position).getPlaceId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // Selecting the index fires the listener, which copies that place's id into
                    // placeId for the modify request.
                    if (edit) {
                        sp_create_where.setSelection(placeIndex);
                    }
                }
            }
        });
    }

    private void postCreateTeam() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("matchId", matchId);
        map.put("name", teamName);
        map.put("imageUrl", logoName);
        map.put("comment", et_create_intro.getText().toString().trim().equals("") ? "暂无简介" : et_create_intro.getText().toString().trim());
        map.put("placeId", placeId);
        map.put("positionId", positionId);
        map.put("contact", et_create_tel.getText().toString().trim());
        map.put("isShow", rbtn_create_public.isChecked() ? 1 : 0);
        map.put("memberNum", memberNum);
        addDisposable(apiStores().postCreateTeam(ConvertUtils.ApiBody(map)), new ApiCallback<TeamCreatedResult>() {
            @Override
            public void onSuccess(TeamCreatedResult model) {
                teamCreatedResult = model;
            }
        });
    }

    /**
     * Creates the team. onPreExecute builds the JSON on the UI thread from the current fields.
     * doInBackground posts it and parses the result. onPostExecute reports the outcome or starts
     * the request again.
     */
    class PostCreateTeam extends AsyncTask<String, Void, String> {

        String act;
        JSONObject js_input;
        Gson gson = new Gson();
        /**
         * Starts at 200 and is overwritten only by a non-200 code in a parsed response;
         * onPostExecute checks it for 401.
         */
        int code = 200;
        String errorString;

        /**
         * The dialog is modal and not cancelable, so it blocks input until onPostExecute dismisses
         * it. All form values are read here because views must not be touched off the UI thread.
         */
        protected void onPreExecute() {
            pd.show();
            js_input = new JSONObject();
            act = "/match/createTeam";
            try {
                js_input.put("partyId", partyId);
                js_input.put("matchId", matchId);
                js_input.put("name", teamName);
                js_input.put("imageUrl", logoName);
                js_input.put("comment", et_create_intro.getText().toString().trim().equals("") ? "暂无简介" : et_create_intro.getText().toString().trim());
                js_input.put("placeId", placeId);
                js_input.put("positionId", positionId);
                js_input.put("contact", et_create_tel.getText().toString().trim());
                js_input.put("isShow", rbtn_create_public.isChecked() ? 1 : 0);
                js_input.put("memberNum", memberNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The result array holds a status string first and a body or error text second.
         */
        protected String doInBackground(String... params) {
            String[] dataFromServer_p = comFunction.getDataFromServer_P(MatchTeamCreateTwoActivity.this, act, js_input, checkHeader, userLoginId, accessToken);
            if ((dataFromServer_p[0] != null) && ("200".equals(dataFromServer_p[0]))) {
                teamCreatedResult = gson.fromJson(dataFromServer_p[1], TeamCreatedResult.class);
                // The logo is uploaded only after the server accepts the team, under the same
                // logoName sent as imageUrl. The result of the upload call is not checked.
                if (teamCreatedResult.getCode() == 200) {
                    comFunction.OSSBendiPhoto(comFunction.getRealFilePath(MatchTeamCreateTwoActivity.this, Uri.parse(logoPath)), MatchTeamCreateTwoActivity.this, logoName);
                } else {
                    message = teamCreatedResult.getMessage();
                    code = teamCreatedResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if (("500".equals(dataFromServer_p[0])) || ("net_error".equals(dataFromServer_p[0]))) {
                // For any other status, errorString stays null and teamCreatedResult keeps its
                // previous value. Because that field is not reset, a first-time failure of this
                // kind leaves it null and leads to the retry in onPostExecute.
                errorString = dataFromServer_p[1];
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // Cleared before anything else, so that either a retry or a later tap can start a new
            // task.
            iPostCreateTeam = null;
            pd.dismiss();
            if (errorString == null) {
                // No error and no parsed result: send the request again
                if (teamCreatedResult == null) {
                    iPostCreateTeam = new PostCreateTeam();
                    iPostCreateTeam.executeOnExecutor(THREAD_POOL_EXECUTOR);
                    return;
                } else {
                    comFunction.toastMsg("创建成功!快邀请朋友一起加入吧!", MatchTeamCreateTwoActivity.this);
                    setResult(RESULT_OK);
                    // The create event carries the new team's id from the response, and it is
                    // posted before finish.
                    EventBus.getDefault().post(new EventMatchMessage("create", teamCreatedResult.getId(), true));
                    finish();
                }
            } else {
                comFunction.toastMsg(errorString, MatchTeamCreateTwoActivity.this);
                // A 401 from the server is passed on as an Error401Event in addition to the toast.
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }

    }

    /**
     * Edits an existing team with the same request flow as PostCreateTeam, but posts to the modify
     * endpoint with teamId. Team size and position are not sent, and no create event is posted.
     */
    class PostModifyTeamInfo extends AsyncTask<String, Void, String> {

        String act;
        JSONObject js_input;
        Gson gson = new Gson();
        int code = 200;
        String errorString;

        protected void onPreExecute() {
            pd.show();
            js_input = new JSONObject();
            act = "/match/modifyTeamInfo";
            try {
                js_input.put("partyId", partyId);
                js_input.put("teamId", teamDetail.getTeamId());
                js_input.put("name", teamName);
                // When logoPath is empty, the team's current imageUrl is sent and no upload
                // follows. Otherwise, logoName is sent and the file at logoPath is uploaded under
                // that name after success.
                js_input.put("imageUrl", logoPath.equals("") ? teamDetail.getImageUrl() : logoName);
                js_input.put("comment", et_create_intro.getText().toString().trim().equals("") ? "暂无简介" : et_create_intro.getText().toString().trim());
                js_input.put("contact", et_create_tel.getText().toString().trim());
                js_input.put("placeId", placeId);
                js_input.put("isShow", rbtn_create_public.isChecked() ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        protected String doInBackground(String... params) {
            String[] dataFromServer_p = comFunction.getDataFromServer_P(MatchTeamCreateTwoActivity.this, act, js_input, checkHeader, userLoginId, accessToken);
            if ((dataFromServer_p[0] != null) && ("200".equals(dataFromServer_p[0]))) {
                commonResult = gson.fromJson(dataFromServer_p[1], CommonResult.class);
                if (commonResult.getCode() == 200) {
                    if (!logoPath.equals("")) {
                        comFunction.OSSBendiPhoto(comFunction.getRealFilePath(MatchTeamCreateTwoActivity.this, Uri.parse(logoPath)), MatchTeamCreateTwoActivity.this, logoName);
                    }
                } else {
                    message = commonResult.getMessage();
                    code = commonResult.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if (("500".equals(dataFromServer_p[0])) || ("net_error".equals(dataFromServer_p[0]))) {
                // For any other status, errorString stays null and commonResult is not set, so the
                // first such response ends in a retry.
                errorString = dataFromServer_p[1];
            }
            return null;
        }

        /**
         * commonResult is an activity field that is never reset, so once a modify has parsed a
         * response, later null-result retries no longer happen.
         */
        protected void onPostExecute(String result) {
            iPostModifyTeamInfo = null;
            pd.dismiss();
            if (errorString == null) {
                // No error and no parsed result: send the request again
                if (commonResult == null) {
                    iPostModifyTeamInfo = new PostModifyTeamInfo();
                    iPostModifyTeamInfo.executeOnExecutor(THREAD_POOL_EXECUTOR);
                    return;
                } else {
                    comFunction.toastMsg("修改成功", MatchTeamCreateTwoActivity.this);
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                comFunction.toastMsg(errorString, MatchTeamCreateTwoActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }

    }

}
