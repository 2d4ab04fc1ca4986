/*
 * Creates a new team or edits an existing one, depending on whether the intent carries a
 * TeamDetail. In create mode the member-count spinner is filled from the intent list, and each
 * count selection fetches the free positions into a second spinner. When a match id is present it
 * also loads game servers into a third spinner. The done button validates the form, then checkName
 * either skips or runs the server name check, uploads a newly picked avatar, and finishes in
 * doRealCreate or doUpdate. Selection fields (memberNumBean, teamPosition, gameServer, avatarUri,
 * cityId, cityName) carry choices from spinners, pickers and activity results to those submit
 * methods.
 */
package fenterio.cybercafe.main.match;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.function.AvatarUploader;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.MultiLineWithDoneEditText;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.SelectCityActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.Place;
import fenterio.cybercafe.model.TeamCreatedResult;
import fenterio.cybercafe.model.TeamDetail;
import fenterio.cybercafe.model.TeamPosition;
import fenterio.cybercafe.model.match.TeamMemberNum;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.CollectionUtils;
import fenterio.cybercafe.utils.ConvertUtils;

public class TeamCreateActivity extends BaseActivity {
    /**
     * Both request codes are matched in onActivityResult to tell the gallery result apart from the
     * city picker result.
     */
    private static final int REQ_CODE_AVATAR = 100;
    private static final int REQ_CODE_CITY = 101;
    /**
     * These extra keys are read in onCreate and initView; KEY_MEMBER_COUNT_LIST is only consulted
     * when no team is passed.
     */
    public static final String KEY_MATCH_ID = "MATCH_ID";
    public static final String KEY_GAME_ID = "GAME_ID";
    public static final String KEY_TEAM = "TEAM";
    public static final String KEY_MEMBER_COUNT_LIST = "MEMBER_COUNT_LIST";
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rbtn_create_public)
    RadioButton rbtnCreatePublic;
    @BindView(R.id.rbtn_create_private)
    RadioButton rbtnCreatePrivate;
    @BindView(R.id.ll_member_count)
    LinearLayout llMemberCount;
    @BindView(R.id.spinner_member_count)
    Spinner spinnerMemberCount;
    @BindView(R.id.ll_position)
    LinearLayout llPosition;
    @BindView(R.id.spinner_position)
    Spinner spinnerPosition;
    @BindView(R.id.ll_server)
    LinearLayout llServer;
    @BindView(R.id.spinner_server)
    Spinner spinnerServer;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.et_team_name)
    EditText etTeamName;
    @BindView(R.id.et_intro)
    MultiLineWithDoneEditText etIntro;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_contact)
    EditText etContact;
    /**
     * Each of these stays null until its spinner reports a selection, and they are read only when
     * the form is submitted.
     */
    private TeamMemberNum memberNumBean;
    private TeamPosition.PositionBean teamPosition;
    private String matchId, gameId;
    private TeamDetail teamDetail;
    /**
     * gameServer is set only in match mode, that is when matchId is non-empty and the server list
     * has loaded.
     */
    private Place.PlaceBean gameServer;
    /**
     * avatarUri stays null until an image is picked; a non-null value makes checkName go through
     * uploadAvatar.
     */
    private Uri avatarUri;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_match_team_create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getStringExtra(KEY_GAME_ID);
        matchId = getIntent().getStringExtra(KEY_MATCH_ID);
        // A null teamDetail puts the screen in create mode; a non-null one puts it in edit mode.
        teamDetail = getIntent().getParcelableExtra(KEY_TEAM);
        initView();
    }

    private void initView() {
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        llRight.setVisibility(View.VISIBLE);
        // Shows the inherited default city; edit mode overwrites it with the team's own city in
        // initTeamData.
        tvCity.setText(cityName);
        if (teamDetail == null) {
            tvHead.setText("创建战队");
            llMemberCount.setVisibility(View.VISIBLE);
            llPosition.setVisibility(View.VISIBLE);
            ArrayList<TeamMemberNum> memberNums = getIntent().getParcelableArrayListExtra(KEY_MEMBER_COUNT_LIST);
            // A missing or empty count list ends the activity at once, so the spinners below never
            // see empty data.
            if (CollectionUtils.isEmpty(memberNums)) {
                showToast("队伍人数有误");
                finish();
                return;
            }
            ArrayList<String> numList = new ArrayList<>();
            for (TeamMemberNum memberNum : memberNums) {
                // Labels keep the order of memberNums, for example a count of 5 becomes "5人", so a
                // spinner index maps straight back to the bean.
                numList.add(memberNum.getTeamMemberNum() + "人");
            }
            initSpinner(spinnerMemberCount, numList, new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Every count change starts a new position query, which replaces the position
                    // spinner's adapter. The spinner reports its first entry after initSpinner, so
                    // positions load without user action.
                    memberNumBean = memberNums.get(position);
                    //查询可选位置
                    getGamePosition(memberNumBean.getTeamMemberNum());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // With no matchId the server row is hidden and gameServer stays null, so doRealCreate
            // sends neither matchId nor placeId.
            if (TextUtils.isEmpty(matchId)) {
                //战队进入创建
                llServer.setVisibility(View.GONE);
            } else {
                //赛事战队创建
                llServer.setVisibility(View.VISIBLE);
                getMatchServer();
            }
        } else {
            tvHead.setText("编辑战队");
            llMemberCount.setVisibility(View.GONE);
            llPosition.setVisibility(View.GONE);
            //编辑战队
            initTeamData(teamDetail);
        }
    }

    private void initTeamData(TeamDetail team) {
        Glide.with(this).load("http://cdn.example/" + team.getImageUrl()).bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool())).into(ivAvatar);
        etTeamName.setText(team.getName());
        etIntro.setText(team.getComment());
        // The inherited city fields are overwritten so that doUpdate sends the team's city unless
        // the user picks another.
        cityName = team.getCity();
        cityId = team.getCityId();
        tvCity.setText(cityName);
        etContact.setText(team.getContact());
        // An isShow of 1 checks the public button; any other value checks the private one.
        if (teamDetail.getIsShow() == 1) {
            rbtnCreatePublic.setChecked(true);
        } else {
            rbtnCreatePrivate.setChecked(true);
        }
        etTeamName.setSelection(etTeamName.length() - 1);
    }

    /**
     * 初始化 Spinner
     */
    private void initSpinner(Spinner spinner, ArrayList<String> list, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.common_spinner_item, list);
        arrayAdapter.setDropDownViewResource(R.layout.common_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(onItemSelectedListener);
        // An empty list gets no initial selection, so the listener may never fire and the matching
        // field stays null.
        if (list.size() > 0) {
            spinner.setSelection(0);
        }
    }

    //位置
    private void getGamePosition(int memberNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("partyId", partyId);
        params.put("typeId", gameId);
        params.put("teamMemberNum", memberNum);
        if (teamDetail != null) {
            params.put("teamId", teamDetail.getTeamId());
        }
        // The dialog is hidden in onFinish, so it closes whether or not the query succeeds.
        showProgressDialog();
        addDisposable(apiStores().getQueryGamePosition(params), new ApiCallback<TeamPosition>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(TeamPosition model) {
                ArrayList<String> positionList = new ArrayList<>();
                for (TeamPosition.PositionBean positionBean : model.getPositions()) {
                    // Positions with status 1 get the "(已有)" suffix but remain selectable; for
                    // example content "A" with status 1 shows as "A(已有)".
                    positionList.add(positionBean.getContent() + (positionBean.getStatus() == 1 ? "(已有)" : ""));
                }
                initSpinner(spinnerPosition, positionList, new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The index lines up with model.getPositions because positionList was
                        // built from it in the same order.
                        teamPosition = model.getPositions().get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }

    private void checkName() {
        // In edit mode an unchanged name skips the server check; with no new avatar this ends in
        // doUpdate(""), which keeps the stored image.
        if (teamDetail != null && getString(etTeamName).equals(teamDetail.getName())) {
            //编辑  不修改名字
            if (avatarUri != null) {
                uploadAvatar();
            } else {
                doUpdate("");
            }
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("partyId", partyId);
            params.put("name", getString(etTeamName));
            params.put("typeId", gameId);
            // Only onSuccess moves the flow forward, and it is taken to mean the name is
            // available.
            addDisposable(apiStores().getCheckTeamName(params), new ApiCallback<CommonResult>() {
                @Override
                public void onSuccess(CommonResult model) {
                    //可创建
                    if (avatarUri != null) {
                        uploadAvatar();
                    } else {
                        // In create mode with no avatar nothing happens here. onViewClick already
                        // blocks creating without an avatar, so the create path always reaches
                        // uploadAvatar.
                        if (teamDetail != null) {
                            doUpdate("");
                        }
                    }
                }
            });
        }
    }

    private void uploadAvatar() {
        // The picked content URI is turned into a file path; the object name returned by the
        // uploader becomes the imageUrl that is sent.
        AvatarUploader.get(this).doUpload(comFunction.getRealPathFromURI(avatarUri, this), new AvatarUploader.UploadListener() {
            @Override
            public void onSucceed(String objectName) {
                // The mode decides the final call: a new team is created with the uploaded name,
                // while an existing team is updated with it.
                if (teamDetail == null) {
                    //创建
                    doRealCreate(objectName);
                } else {
                    //修改
                    doUpdate(objectName);
                }
            }

            @Override
            public void onFailed(String errMsg) {
            }
        });
    }

    /**
     * 查询可选游戏区服
     */
    private void getMatchServer() {
        addDisposable(apiStores().getMatchServer(partyId, matchId), new ApiCallback<Place>() {
            @Override
            public void onSuccess(Place model) {
                ArrayList<String> serverList = new ArrayList<>();
                // Server labels keep the order of model.getPlaces, so the selected index maps
                // straight back to a PlaceBean.
                for (Place.PlaceBean placeBean : model.getPlaces()) {
                    serverList.add(placeBean.getPlace());
                }
                initSpinner(spinnerServer, serverList, new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        gameServer = model.getPlaces().get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }

    private void doRealCreate(String imageUrl) {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("typeId", gameId);
        // In match mode a missing server selection shows a toast and returns before any request is
        // sent.
        if (!TextUtils.isEmpty(matchId)) {
            map.put("matchId", matchId);
            if (gameServer == null) {
                showToast("请选择游戏区域");
                return;
            }
            map.put("placeId", gameServer.getPlaceId());
        }
        map.put("name", getString(etTeamName));
        map.put("imageUrl", imageUrl);
        map.put("description", getString(etIntro));
        map.put("cityId", cityId);
        map.put("positionId", teamPosition.getPositionId());
        map.put("contact", getString(etContact));
        map.put("memberNum", memberNumBean.getTeamMemberNum());
        // The radio state is sent as 1 for public and 0 for private.
        map.put("isShow", rbtnCreatePublic.isChecked() ? 1 : 0);
        addDisposable(apiStores().postCreateTeam(ConvertUtils.ApiBody(map)), new ApiCallback<TeamCreatedResult>() {
            @Override
            public void onSuccess(TeamCreatedResult model) {
                showToast("创建成功!快邀请朋友一起加入吧!");
                EventBus.getDefault().post(new EventMatchMessage("create", model.getId(), true));
                finish();
            }
        });
    }

    private void doUpdate(String imageUrl) {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("teamId", teamDetail.getTeamId());
        map.put("name", getString(etTeamName));
        // An empty imageUrl, for example doUpdate(""), sends the team's existing image path
        // unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            map.put("imageUrl", imageUrl);
        } else {
            map.put("imageUrl", teamDetail.getImageUrl());
        }
        map.put("description", getString(etIntro));
        map.put("cityId", cityId);
        map.put("contact", getString(etContact));
        // Edit mode hides the count spinner, so the stored member count is sent back unchanged.
        map.put("memberNum", teamDetail.getMemberNum());
        map.put("isShow", rbtnCreatePublic.isChecked() ? 1 : 0);
        addDisposable(apiStores().updateTeam(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                showToast("修改成功");
                // RESULT_OK tells the caller that the team changed; creation instead posts
                // EventMatchMessage with the new id.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.tv_city, R.id.iv_avatar,R.id.ll_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_avatar:
                // The gallery opens only if storage permission is granted; a denial does nothing.
                addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, REQ_CODE_AVATAR);
                        }
                    }
                }));
                break;
            case R.id.tv_city:
                Intent intent = new Intent(this, SelectCityActivity.class);
                // JUST_SELECT is passed to the city picker, and its result is read back as
                // CITY_NAME and CITY_ID in onActivityResult.
                intent.putExtra("JUST_SELECT", true);
                startActivityForResult(intent, REQ_CODE_CITY);
                break;
            case R.id.ll_right:
                // The checks run in order and the first one that fails shows a toast and stops.
                // Avatar and position are required only when creating a team.
                if (avatarUri == null && teamDetail == null) {
                    showToast("请上传头像");
                    return;
                }
                if (TextUtils.isEmpty(getString(etTeamName))) {
                    showToast("请输入队伍名字");
                    return;
                }
                if (teamPosition == null && teamDetail == null) {
                    showToast("请选择位置");
                    return;
                }
                if (TextUtils.isEmpty(getString(etContact))) {
                    showToast("请输入联系方式");
                    return;
                }
                checkName();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so earlier selections stay in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_AVATAR) {
                // Only the URI is stored and previewed here; the upload waits until the form is
                // submitted.
                avatarUri = data.getData();
                Glide.with(this).load(avatarUri).centerCrop().bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool())).into(ivAvatar);
            }
            if (requestCode == REQ_CODE_CITY) {
                cityName = data.getStringExtra("CITY_NAME");
                cityId = data.getStringExtra("CITY_ID");
                tvCity.setText(cityName);
            }
        }
    }
}
