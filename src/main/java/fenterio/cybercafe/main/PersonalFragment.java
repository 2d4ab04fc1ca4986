/*
 * Shows the signed-in user's profile tab. Each time the tab becomes visible it fetches the user
 * record and the saved-money total through the API layer, fills the views with nickname, avatar,
 * level, gender, coupon and point values, and caches several of those values in spUtils. A
 * message-count event toggles the red dot on the message icon. Tapping the header asks for the
 * storage permission; once it is granted an image picker opens, and the picked Uri goes to
 * UpdateBeijingTask, which posts a new background name to the server and then uploads the local
 * file under that same name.
 */
package fenterio.cybercafe.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseProgressDialog;
import fenterio.cybercafe.interfacetool.CircularImage;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.main.match.UserTeamActivity;
import fenterio.cybercafe.main.training.RecordActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventPerMessageNumber;
import fenterio.cybercafe.model.QueryUserById;
import fenterio.cybercafe.model.SavedMoneyAndTime;
import fenterio.cybercafe.retrofit.ApiCallback;

public class PersonalFragment extends BaseFragment {
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.img_v)
    ImageView imgV;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_edit_award)
    TextView tvEditAward;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.img_head)
    CircularImage imgHead;
    @BindView(R.id.tv_props_num)
    TextView tvPropsNum;
    @BindView(R.id.tv_props_name)
    TextView tvPropsName;
    @BindView(R.id.ll_props)
    LinearLayout llProps;
    @BindView(R.id.tv_point_num)
    TextView tvPointNum;
    @BindView(R.id.ll_my_team)
    LinearLayout llMyTeam;
    @BindView(R.id.img_system_red)
    ImageView imgSystemRed;
    @BindView(R.id.ll_cybercafe)
    LinearLayout llCybercafe;
    @BindView(R.id.ll_cdk)
    LinearLayout llCdk;
    @BindView(R.id.img_level)
    ImageView imgLevel;
    @BindView(R.id.ll_my_homepage)
    LinearLayout llMyHomepage;
    @BindView(R.id.img_new_sex)
    ImageView imgNewSex;
    @BindView(R.id.tv_accumulatedMoney)
    TextView tvAccumulatedMoney;
    @BindView(R.id.ll_mall)
    LinearLayout llMall;
    @BindView(R.id.ll_yqm)
    LinearLayout llYqm;
    /**
     * Latest user record from getQueryUserById; null until the first success, so the ll_edit and
     * ll_yqm clicks do nothing before then, while ll_back passes it on even when null.
     */
    private QueryUserById queryUserById;
    /**
     * Full avatar URL built in getQueryUserById and handed to the level screen.
     */
    private String headUrl;


    /**
     * Non-null while a background upload is running; onPostExecute clears it, so at most one task
     * is started at a time.
     */
    private UpdateBeijingTask iUpdateBeijingTask;
    /**
     * Passed through to getDataFromServer_P on every update request.
     */
    private boolean checkHeader = true;

    private CommonResult commonResult;
    private String message;
    /**
     * Set in onPreExecute and read in doInBackground, so the name sent to the server and the
     * upload key are the same string.
     */
    private String objectName;
    /**
     * Last picked image, written in onActivityResult and read by the task on its background
     * thread.
     */
    private Uri uri;


    /**
     * Records the answer to the last storage-permission request.
     */
    private boolean allow = true;
    private CustomProgressDialog pd = null;

    /*判断消息是否显示红点*/
    private int xtNumber;
    /**
     * The two counts are kept apart so that the dot reflects their sum, whichever event arrived
     * last.
     */
    private int teamNumber;


    @Override
    protected int getLayoutRes() {
        return R.layout.personal;
    }

    @Override
    protected void initData() {
        // The left header slot shows the settings icon, which is why the ll_back click opens
        // SetOneActivity instead of going back.
        imgBack.setBackgroundResource(R.drawable.set);
        tvHead.setText("我");
        // 点头部换背景：先申请存储权限，同意后在 onRequestPermissionsResult 中选图
        llActivityHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 must match the case in onRequestPermissionsResult, where the
                // picker is opened.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when tab index 3 is the selected tab, so resuming the host while another
        // tab is shown makes no calls for this fragment.
        if (spUtils.getInt("TabSelection") == 3) {
            ((MainActivity) getActivity()).setMessage();
            getQueryUserById();
            getQuerySavedMoineyAndTime();
        }
    }

    /*消息推送刷新*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPerMessageNumber model) {
        // Each event updates only its own counter; an unknown name changes neither but still
        // re-evaluates the dot. Example: system 3 then team 0 gives a sum of 3 and the dot shows;
        // both at 0 hides it.
        switch (model.getName()) {
            case "系统消息":
                xtNumber = model.getNumber();
                break;
            case "战队消息":
                teamNumber = model.getNumber();
                break;
        }
        if (xtNumber + teamNumber == 0) {
            imgSystemRed.setVisibility(View.GONE);
        } else {
            imgSystemRed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers tab switches, which do not trigger onResume; the same three refresh calls run
        // here.
        if (!hidden) {
            ((MainActivity) getActivity()).setMessage();
            getQueryUserById();
            getQuerySavedMoineyAndTime();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked; a result without a data Uri leaves
        // everything unchanged.
        if (data != null && data.getData() != null) {
            uri = data.getData();
            // If a task is already running, only the uri field is replaced and no second task
            // starts; the running task reads uri when it reaches the upload.
            if (iUpdateBeijingTask == null) {
                iUpdateBeijingTask = new UpdateBeijingTask();
                // The thread-pool executor lets the upload run in parallel instead of queuing
                // behind other AsyncTasks on the default serial executor.
                iUpdateBeijingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @OnClick({R.id.ll_back,
            R.id.img_level, R.id.ll_cybercafe, R.id.rl_right, R.id.ll_my_homepage, R.id.ll_edit, R.id.ll_props, R.id.ll_point,
            R.id.ll_training_record, R.id.ll_my_team, R.id.ll_bars, R.id.ll_mall, R.id.ll_cdk, R.id.ll_yqm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                // May put a null record when the user fetch has not completed yet.
                bundle2.putSerializable("queryUserById", queryUserById);
                intent2.setClass(getActivity(), SetOneActivity.class);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.ll_cdk:
                startActivity(new Intent(getActivity(), CdkExchangeActivity.class));
                break;
            case R.id.img_level:
                Intent intent5 = new Intent(getActivity(), MallMyLevelActivity.class);
                intent5.putExtra("headUrl", headUrl);
                startActivity(intent5);
                break;
            case R.id.ll_cybercafe:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.rl_right:
                startActivity(MessageActivity.class);
                break;
            case R.id.ll_my_homepage:
                // partyId identifies the signed-in user and is shown as that user's own homepage.
                startActivity(new Intent(getActivity(), HomepageActivity.class).putExtra("personId", partyId));
                break;
            case R.id.ll_edit:
                if (queryUserById != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("queryUserById", queryUserById);
                    intent.setClass(getActivity(), SetTwoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ll_props:
                startActivity(new Intent(getActivity(), MyPropsActivity.class));
                break;
            case R.id.ll_point:
                Bundle bun = new Bundle();
                bun.putInt("type", 2);
                startActivity(MallExchangeRecordActivity.class,bun);
                break;
            case R.id.ll_training_record:
                startActivity(RecordActivity.class);
                break;
            case R.id.ll_my_team:
                Bundle bundle = new Bundle();
                bundle.putString("PERSON_ID", partyId);
                startActivity(UserTeamActivity.class, bundle);
                break;
            case R.id.ll_bars:
                startActivity(BarActivity.class);
                break;
            case R.id.ll_mall:
                startActivity(MallMainNewActivity.class);
                break;
            case R.id.ll_yqm:
                if (queryUserById != null) {
                    Intent intent3 = new Intent();
                    Bundle bundle3 = new Bundle();
                    intent3.setClass(getActivity(), MyyqmActivity.class);
                    intent3.putExtras(bundle3);
                    startActivity(intent3);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty grantResults array (an interrupted request) counts as a denial, like an
                // explicit refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    allow = true;
                    // Request code 1 is not checked by onActivityResult; any returned image Uri
                    // starts the upload.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                } else {
                    allow = false;
                }
                break;
        }
    }


    private void getQuerySavedMoineyAndTime() {
        addDisposable(getApiStores().getQuerySavedMoineyAndTime(partyId), new ApiCallback<SavedMoneyAndTime>() {
            @Override
            public void onSuccess(SavedMoneyAndTime model) {
                // Concatenating with "" shows the number as plain text, with no formatting.
                tvAccumulatedMoney.setText(model.getAccumulatedMoney() + "");
            }
        });
    }


    /**
     * 查询用户信息
     */
    private void getQueryUserById() {
        // The same partyId fills both arguments.
        addDisposable(getApiStores().getQueryUserById(partyId, partyId), new ApiCallback<QueryUserById>() {
            @Override
            public void onSuccess(QueryUserById model) {
                queryUserById = model;
                // Cached so other screens can read the code, nickname and photo path without
                // another request.
                spUtils.put("my_yqm", queryUserById.getInvitationCode());
                tvNickname.setText(queryUserById.getNickname());
                spUtils.put("username", queryUserById.getNickname());
                spUtils.put("my_nickname", queryUserById.getNickname());
                spUtils.put("my_headurl", queryUserById.getHeadPhotoUrl());
                if (queryUserById.getCertification() == 0) {
                    imgV.setVisibility(View.GONE);
                } else {
                    imgV.setVisibility(View.VISIBLE);
                }
                // An empty photo path falls back to a fixed default image; otherwise the stored
                // relative path is appended to the photo host, and the result is both cached and
                // loaded.
                if (queryUserById.getHeadPhotoUrl().equals("")) {
                    headUrl = "http://defaultphotos.example/pictures/headPhotos/2576e5f2-485d-454c-a547-3a552aa99fe3.jpg";
                    spUtils.put("headUrl", headUrl);
                    Glide.with(getActivity().getApplicationContext()).load("http://defaultphotos.example/pictures/headPhotos/2576e5f2-485d-454c-a547-3a552aa99fe3.jpg").into(imgHead);
                } else {
                    headUrl = "http://userphotos.example/" + queryUserById.getHeadPhotoUrl();
                    spUtils.put("headUrl", headUrl);
                    Glide.with(getActivity().getApplicationContext()).load("http://userphotos.example/" + queryUserById.getHeadPhotoUrl()).into(imgHead);
                }
                // Level and gender numbers are mapped to drawables by Icon.
                Glide.with(PersonalFragment.this).load(Icon.getLevelIcon(queryUserById.getLevel())).
                        into(imgLevel);
                Glide.with(PersonalFragment.this).load(Icon.getNewSexIcon(queryUserById.getGender())).into(imgNewSex);
                String couponName = "订座券";
                int couponNum = 0;
                // Keeps the last coupon whose id is "10000"; with none, the default name and a
                // count of 0 are shown. Example: ids "10001" then "10000" with num 2 shows 2 and
                // that coupon's name.
                for (QueryUserById.CouponListBean bean : queryUserById.getCouponList()) {
                    if (bean.getCouponId().equals("10000")) {
                        couponName = bean.getCouponName();
                        couponNum = bean.getCouponNum();
                    }
                }
                tvPropsNum.setText(couponNum + "");
                tvPropsName.setText(couponName);
                tvPointNum.setText(queryUserById.getAccumulatePoints() + "");
                // complete == 0 means the profile is unfinished: show the fill-in prompt and the
                // award hint; otherwise show the edit label and hide the hint.
                if (model.getComplete() == 0) {
                    tvEdit.setText("完善资料");
                    tvEditAward.setVisibility(View.VISIBLE);
                } else {
                    tvEdit.setText("修改资料");
                    tvEditAward.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 修改用户背景
     */
    private class UpdateBeijingTask extends AsyncTask<String, Void, String> {
        /**
         * Stays null on success; each failure branch sets it, and onPostExecute toasts it on the
         * UI thread.
         */
        String errorString;
        JSONObject js_input;
        Gson gson = new Gson();

        final BaseProgressDialog pd = new BaseProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            // Built from comFunction.photoTime(), partyId and a fixed suffix, then used both as
            // personBackgroundImageUrl and as the upload key.
            objectName = comFunction.photoTime() + partyId + "_1.000.jpg";
            try {
                js_input.put("partyId", partyId);
                js_input.put("type", "1");
                // Type "1" with an empty article background means only the personal background
                // name is sent.
                js_input.put("articleBackgroundImageUrl", "");
                js_input.put("personBackgroundImageUrl", objectName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // strings[0] holds the status ("200", "500", "net_error" or null) and strings[1] the
            // body or error text.
            String[] strings = comFunction.getDataFromServer_P(getActivity(), "/users/updateBackground", js_input, checkHeader, userLoginId, accessToken);
            // A null status means no usable response, reported with the generic error text.
            if (strings[0] == null) {
                //错误
                errorString = "抱歉，执行有误";

            } else if ("200".equals(strings[0])) {//没有异常，返回成功！并且获取到数据

                // 数据解析并加载
                commonResult = gson.fromJson(strings[1], CommonResult.class);
                // A 200 status can still carry a failing body code; the server message is shown,
                // or the generic text when it has none.
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                } else {
                    //获取本地照片的路径，并且传入OSS保存
                    if (uri != null) {
                        // Runs only after the server accepted the new name, and on this background
                        // thread, so the file upload never blocks the UI.
                        comFunction.OSSBendiPhoto(comFunction.getRealFilePath(getActivity(), uri), getActivity(), objectName);
                    }
                }

            } else if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                // Other statuses leave errorString null, so they end silently with no toast.
                errorString = strings[1];
            }
            // The return value is unused; the outcome travels through errorString.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Clearing the field lets the next picked image start a fresh task.
            iUpdateBeijingTask = null;
            if (errorString != null) {
                comFunction.toastMsg(errorString, getActivity());
            }
        }
    }

}
