/*
 * Handles the first step of creating or editing a team: the user picks a logo from the gallery and
 * enters a team name, and the data then moves on to MatchTeamCreateTwoActivity. Edit mode is
 * chosen when the intent extra type equals "edit"; it prefills the name and shows the current logo
 * from the serialized TeamDetail. A new name is checked with the server before the next step,
 * while an unchanged name in edit mode goes straight on. When the next step returns RESULT_OK, its
 * result is passed back to this activity's caller and this screen closes.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.Serializable;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.TeamDetail;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.LogUtils;

public class MatchTeamCreateOneActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private ImageView img_add_logo;
    private EditText et_team_name;
    private Button btn_create_next;
    private TextView tv_head;
    /**
     * An empty Uri marks that no logo has been picked. onClick tests its string length against
     * zero, and only a PICK_LOGO result replaces it.
     */
    private Uri logo = Uri.parse("");
    private String matchId, gameId;
    private CustomProgressDialog pd;
    private boolean edit = false;
    private TeamDetail teamDetail;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell a
     * gallery pick from a finished next step.
     */
    private final int PICK_LOGO = 1;
    private final int CREATE_TEAM = 2;
    private final int EDIT_TEAM = 3;


    /**
     * Extra key shared with the next step, so the game id is forwarded under the same name it
     * arrived with.
     */
    public static final String KEY_GAME_ID = "GAME_ID";

    @Override
    protected int getLayoutRes() {
        return R.layout.match_create_one;
    }

    @Override
    protected void initData() {
        matchId = getIntent().getStringExtra("match_id");
        gameId = getIntent().getStringExtra(KEY_GAME_ID);
        teamDetail = (TeamDetail) getIntent().getSerializableExtra("ser_team_detail");
        // The null check comes first, so a missing type extra leaves edit false instead of calling
        // equals on null.
        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equals("edit")) {
                edit = true;
            }
        }
        initView();

        pd = CustomProgressDialog.createDialog(this);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
    }

    void initView() {
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText(R.string.match_team_create_head);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        img_add_logo = findViewById(R.id.img_add_logo);
        img_add_logo.setOnClickListener(this);
        et_team_name = findViewById(R.id.et_team_name);
        btn_create_next = findViewById(R.id.btn_create_next);
        btn_create_next.setOnClickListener(this);

        // Edit mode reads teamDetail, so it relies on the ser_team_detail extra being present. The
        // logo Uri stays empty here because the current image is only displayed.
        if (edit) {
            tv_head.setText(getString(R.string.match_team_detail_edit));
            Glide.with(this).load("http://cafe-images.example/" + teamDetail.getImageUrl())
                    .into(img_add_logo);
            et_team_name.setText(teamDetail.getName());
            // Puts the cursor after the last character, e.g. at index 4 for a four-letter name.
            et_team_name.setSelection(et_team_name.getText().toString().length());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_add_logo:
                Intent intentPickLogo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentPickLogo, PICK_LOGO);
                break;
            case R.id.btn_create_next:
                // A new team needs a picked logo. In edit mode the existing image counts, so the
                // empty-Uri check is skipped.
                if (!edit) {
                    if (logo.toString().length() == 0 || logo.toString().equals("")) {
                        comFunction.toastMsg("请选择战队Logo", this);
                        break;
                    }
                }
                if (et_team_name.getText().toString().trim().equals("")) {
                    comFunction.toastMsg("请填写战队名", this);
                    break;
                }

                // Tested on the untrimmed text, so only names made entirely of letters, digits,
                // underscore and characters from U+4E00 to U+9FA5 pass. For example, "Team_1"
                // passes, while "Team 1" or a name with a trailing space fails.
                if (!et_team_name.getText().toString().matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+")) {
                    comFunction.toastMsg("战队名只允许输入字母,数字,中文,以及下划线", this);
                    break;
                }

                // An unchanged name in edit mode skips the server name check. It sends the same
                // extras as the path after a successful check, and the logo may still be the empty
                // Uri.
                if (edit && et_team_name.getText().toString().trim().equals(teamDetail.getName())) {
                    Intent intentNext = new Intent(MatchTeamCreateOneActivity.this, MatchTeamCreateTwoActivity.class);
                    intentNext.putExtra("team_logo", logo.toString());
                    intentNext.putExtra("team_name", et_team_name.getText().toString().trim());
                    intentNext.putExtra("ser_team_detail", (Serializable) teamDetail);
                    intentNext.putExtra("type", "edit");
                    intentNext.putExtra("match_id", matchId);
                    intentNext.putExtra(KEY_GAME_ID, gameId);
                    intentNext.putExtra("match_member_num", getIntent().getSerializableExtra("match_member_num"));
                    startActivityForResult(intentNext, EDIT_TEAM);
                } else {
                    getCheckTeamName();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_LOGO:
                    // The gallery returns the picked image's content Uri in data. A missing Uri
                    // leaves the previous choice in place.
                    if ((data != null) && (data.getData() != null)) {
                        logo = data.getData();
                        // Skips the preview if the activity is already closing or destroyed, since
                        // the image load is bound to this activity.
                        if (!isFinishing() && !isDestroyed()) {
                            Glide.with(this).load(logo).into(img_add_logo);
                        }
                    }
                    break;
                case CREATE_TEAM:
                // Both team flows end here: the next step's result data is forwarded to whoever
                // started this screen, which then closes.
                case EDIT_TEAM:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 审核战队名字
     */
    private void getCheckTeamName() {
        // Sends the party, match and trimmed name. Only onSuccess is overridden, so the next step
        // opens only after the check succeeds.
        addDisposable(apiStores().getCheckTeamName(partyId, matchId, et_team_name.getText().toString().trim()), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                LogUtils.i("" + getIntent().getSerializableExtra("match_member_num"));
                Intent intentNext = new Intent(MatchTeamCreateOneActivity.this, MatchTeamCreateTwoActivity.class);
                intentNext.putExtra("team_logo", logo.toString());
                intentNext.putExtra("team_name", et_team_name.getText().toString().trim());
                intentNext.putExtra("match_id", matchId);
                intentNext.putExtra("match_member_num", getIntent().getSerializableExtra("match_member_num"));
                intentNext.putExtra(KEY_GAME_ID, gameId);

                // The request code decides which case onActivityResult later matches, though both
                // cases forward the result the same way.
                if (edit) {
                    intentNext.putExtra("type", "edit");
                    intentNext.putExtra("ser_team_detail", (Serializable) teamDetail);
                    startActivityForResult(intentNext, EDIT_TEAM);
                } else {
                    startActivityForResult(intentNext, CREATE_TEAM);
                }
            }
        });
    }

}
