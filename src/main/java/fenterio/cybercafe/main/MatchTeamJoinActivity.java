/*
 * Lets the user ask to join a team in a chosen game position. initData reads the team id, leader
 * id, member count and game id from the intent, then queries the positions. The query callback
 * builds one spinner label per position, marking taken ones, and only then attaches the spinner
 * adapter. The send button checks that a free position is chosen and a description is given before
 * posting the join request; on success RESULT_OK goes back to the caller. A text watcher caps the
 * description at maxLines lines by restoring the previous text.
 */
package fenterio.cybercafe.main;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.TeamPosition;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * 申请加入战队
 */

public class MatchTeamJoinActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back, ll_right;
    private TextView tv_head, tv_right;
    private Spinner sp_join_position;
    private EditText et_team_join_intro;
    private String positionId, positionName, teamId, leaderId;
    /**
     * Built in the same order as position.getPositions(), with one label per entry, so a spinner
     * index maps directly to the matching position bean.
     */
    private ArrayList<String> positionNameList = new ArrayList<>();
    private TeamPosition position;
    private CustomProgressDialog pd;
    public static final String KEY_TEAM_ID = "TEAM_ID";
    public static final String KEY_LEADER_ID = "LEADER_ID";
    public static final String KEY_MEMBER_COUNT = "MEMBER_COUNT";
    private int teamMemberNum;
    public static final String KEY_GAME_ID = "GAME_ID";
    private String gameId;
    /**
     * textBeforeEdit and cursorPosition hold the text and edit start from before each change, so
     * an edit that goes past the line limit can be undone.
     */
    private int cursorPosition = 0;
    /**
     * Compared with getLineCount, which counts displayed lines, so wrapped lines count as well as
     * newlines.
     */
    private int maxLines = 10;

    private String textBeforeEdit;//监听前的文本

    @Override
    protected int getLayoutRes() {
        return R.layout.match_team_join;
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing; the value is only passed on to the position
        // query.
        teamMemberNum = getIntent().getIntExtra(KEY_MEMBER_COUNT, 0);
        teamId = getIntent().getStringExtra(KEY_TEAM_ID);
        leaderId = getIntent().getStringExtra(KEY_LEADER_ID);
        gameId = getIntent().getStringExtra(KEY_GAME_ID);
        initView();
        pd = CustomProgressDialog.createDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        getQueryGamePosition();
    }

    void initView() {
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_right = findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText("申请加入");
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("发送");
        tv_right.setVisibility(View.VISIBLE);
        et_team_join_intro = findViewById(R.id.et_team_join_intro);


        //限制最大输入行数为10
        et_team_join_intro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Saved before every change so afterTextChanged can roll back to it.
                textBeforeEdit = s.toString();

                cursorPosition = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                et_team_join_intro.removeTextChangedListener(this);
                //移除文字监听，防止出现死循环

                if (et_team_join_intro.getLineCount() > maxLines) {
                    // For example, if a paste pushes the text to 11 lines, the whole paste is
                    // undone and the cursor returns to where the edit started.
                    et_team_join_intro.setText(textBeforeEdit);
                    et_team_join_intro.setSelection(cursorPosition);
                }

                et_team_join_intro.addTextChangedListener(this);
            }
        });

        // The layout has separate spinners for API 23 and up and for older releases. Only the
        // matching one is shown and used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sp_join_position = findViewById(R.id.sp_join_position_v23);
        } else {
            sp_join_position = findViewById(R.id.sp_join_position_v22);
        }
        sp_join_position.setVisibility(View.VISIBLE);


    }

    /**
     * Runs only after the position query succeeds, so position is set before any selection
     * callback reads it.
     */
    void initSpinner() {

        ArrayAdapter<String> adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, positionNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_join_position.setAdapter(adapter);
        sp_join_position.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // A spinner given a non-empty adapter selects its first item, so positionId and
            // positionName are filled as soon as the list loads.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionId = MatchTeamJoinActivity.this.position.getPositions().get(position).getPositionId();
                positionName = positionNameList.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Stays null until a spinner item has been selected, e.g. before the position list
                // arrives; a tap then does nothing.
                if (positionName == null) {
                    break;
                }
                // A taken choice is recognized by the marker that getQueryGamePosition appends to
                // taken positions.
                if (positionName.contains("(已有)")) {
                    showToast("您选的位置已有其他玩家!");
                } else if (et_team_join_intro.getText().toString().trim().equals("")) {
                    showToast("请输入能力描述!");
                } else {
                    postRequestToJoin();
                }
                break;
        }
    }

    /**
     * Passes the map directly, while postRequestToJoin wraps its map with ConvertUtils.ApiBody.
     */
    private void getQueryGamePosition() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("typeId", gameId);
        map.put("teamMemberNum", teamMemberNum);
        map.put("teamId", teamId);

        addDisposable(apiStores().getQueryGamePosition(map), new ApiCallback<TeamPosition>() {
            @Override
            public void onSuccess(TeamPosition model) {
                position = model;
                positionNameList.clear();
                for (TeamPosition.PositionBean bean : position.getPositions()) {
                    // Status 0 marks a free position. Any other status gets the taken marker; for
                    // example, an entry with status 1 shows its content followed by the marker.
                    if (bean.getStatus() == 0) {
                        positionNameList.add(bean.getContent());
                    } else {
                        positionNameList.add(bean.getContent() + "(已有)");
                    }
                }
                initSpinner();
            }
        });
    }

    /**
     * 申请加入战队
     */
    private void postRequestToJoin() {
        // positionId is the id of the spinner's current selection, and the leader id goes under
        // the field teamLeader.
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("teamId", teamId);
        map.put("teamLeader", leaderId);
        map.put("positionId", positionId);
        map.put("message", et_team_join_intro.getText().toString().trim());
        addDisposable(apiStores().postRequestToJoin(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                showToast("申请成功!");
                // Tells the caller that a join request was sent before this screen closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
