/*
 * Settings screen that shows the user's nickname and avatar, the app version and the video
 * autoplay choice, opens the other settings screens, and handles logout. onCreate starts two
 * server requests: one for the profile and one for the play status. initData reads playStatus from
 * the spUtils cache so a label shows straight away, and the server's value replaces it when that
 * reply differs. Picking a new option in the autoplay dialog updates the label at once and sends
 * the choice to the server. The cache is written whenever a play-status read or update succeeds.
 * Logout blanks the stored tokens and ids and opens LoginActivity.
 */
package fenterio.cybercafe.main;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CircularImage;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.QueryUserById;
import fenterio.cybercafe.model.user.PlayStatusResult;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ActivityStackManager;
import fenterio.cybercafe.utils.ConvertUtils;

public class SetOneActivity extends BaseActivity {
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
    @BindView(R.id.img_head)
    CircularImage imgHead;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.ll_set)
    LinearLayout llSet;
    @BindView(R.id.ll_setBound)
    LinearLayout llSetBound;
    @BindView(R.id.ll_push)
    LinearLayout llPush;
    @BindView(R.id.ll_fankui)
    LinearLayout llFankui;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_go)
    LinearLayout llGo;
    @BindView(R.id.tv_play_status)
    TextView tvPlayStatus;

    /**
     * Holds the last profile received, set by either the request callback or the EventBus handler.
     */
    private QueryUserById queryUserById;
    /**
     * Index into playStatusArray; for example, 1 shows the array's second label.
     */
    private int playStatus;
    private String[] playStatusArray = {"仅Wifi", "使用流量和Wifi", "关闭"};

    @Override
    protected int getLayoutRes() {
        return R.layout.set_one;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getQueryUserById();
        getPlayStatus();
    }

    @Override
    protected void initData() {
        tvHead.setText(getString(R.string.tv_set));
        try {
            // If the package name is not found, a fixed "unknown version" label is shown instead
            // of failing.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            tvVersion.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText("版本号未知");
        }
        // Cached value from the last successful play-status read or update, used until the server
        // answers.
        playStatus = spUtils.getInt("video_play_status");
        initPlayStatus();
    }

    private void initPlayStatus() {
        // playStatus must be 0, 1 or 2 here; any other value makes the array lookup throw
        // ArrayIndexOutOfBoundsException.
        tvPlayStatus.setText(playStatusArray[playStatus]);
    }

    /**
     * Delivered on the main thread because it changes views. It repeats the display logic of
     * getQueryUserById's success path, so a profile posted on the bus also refreshes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QueryUserById model) {
        queryUserById = model;
        tvNickName.setText(queryUserById.getNickname());
        // The avatar URL is a fixed prefix plus the relative path from the profile.
        Glide.with(getApplicationContext()).load("http://media.example/" + queryUserById.getHeadPhotoUrl()).into(imgHead);
    }

    private void getQueryUserById() {
        // partyId is passed as both arguments of the profile query.
        addDisposable(apiStores().getQueryUserById(partyId, partyId), new ApiCallback<QueryUserById>() {
            @Override
            public void onSuccess(QueryUserById model) {
                queryUserById = model;
                tvNickName.setText(queryUserById.getNickname());
                Glide.with(getApplicationContext()).load("http://media.example/" + queryUserById.getHeadPhotoUrl()).into(imgHead);
            }
        });
    }

    /**
     * ll_play_status has no bound field but is still routed here through its click listener.
     */
    @OnClick({R.id.ll_fankui, R.id.ll_go, R.id.ll_push, R.id.ll_setBound, R.id.ll_back, R.id.ll_set, R.id.ll_play_status})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_set:
                startActivity(SetTwoActivity.class);
                break;
            case R.id.ll_setBound:
                startActivity(SetBoundActivity.class);
                break;
            case R.id.ll_push:
                startActivity(SetPushActivity.class);
                break;
            case R.id.ll_play_status:
                new AlertDialog.Builder(this).setTitle("资讯视频自动播放").setItems(playStatusArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the tapped item's index. Re-picking the current option sends
                        // nothing. For example, with playStatus 0, tapping the second item gives
                        // which = 1, so the label changes and an update request is sent.
                        if (playStatus != which) {
                            playStatus = which;
                            initPlayStatus();
                            updatePlayStatus();
                        }
                    }
                }).create().show();
                break;
            case R.id.ll_fankui:
                startActivity(SetFankuiActivity.class);
                break;
            case R.id.ll_go:
                show();
                break;
        }
    }

    //退出登录
    private void show() {
        // Inflated with no parent because the dialog supplies the container through
        // setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
//拿到控件，进行设置事件
        TextView textKeQu = (TextView) view.findViewById(R.id.tv_top);
        textKeQu.setText("是否退出？");
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = (LinearLayout) view.findViewById(R.id.ll_ok);
//创建对话框
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(view);
        mDialog.show();
//取消
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
//退出登录
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first. Then the IM session is logged out and disconnected,
                // and the stored credentials are cleared before the login screen opens.
                mDialog.dismiss();
                //-融云登出
                RongIM.getInstance().logout();
                RongIM.getInstance().disconnect();
                //- 清除登录状态
                spUtils.put("fenterio_rongyuntoken", "");
                spUtils.put("fenterio_accessToken", "");
                spUtils.put("fenterio_userLoginId", "");
                spUtils.put("fenterio_partyId", "");
                //-判断是否登录
                if (isLoginned) {
                    //-退出程序
                    ActivityStackManager.getInstance().killAllActivity();

                }
                startActivity(LoginActivity.class);
            }
        });
    }

    private void getPlayStatus() {
        addDisposable(apiStores().getPlayStatus(partyId), new ApiCallback<PlayStatusResult>() {
            @Override
            public void onSuccess(PlayStatusResult model) {
                // The server value is always cached, but the label is redrawn only when it differs
                // from the value already shown.
                spUtils.put("video_play_status", model.getStatus());
                if (playStatus != model.getStatus()) {
                    playStatus = model.getStatus();
                    initPlayStatus();
                }
            }
        });
    }

    private void updatePlayStatus() {
        // Initial capacity 2 matches the two entries put below.
        Map<String, Object> map = new HashMap<>(2);
        map.put("partyId", partyId);
        map.put("status", playStatus);
        addDisposable(apiStores().updatePlayStatus(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                showToast("修改成功");
                // The cache is written only in this success callback, so after a failed update the
                // next visit reads the previous value back from spUtils.
                spUtils.put("video_play_status", playStatus);
            }
        });
    }

}
