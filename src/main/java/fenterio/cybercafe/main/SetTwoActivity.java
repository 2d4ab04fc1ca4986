/*
 * Shows the signed-in user's profile (nickname, address, avatar, signature, gender, age) and opens
 * SetThreeActivity with a "setTwo" code for each editable field. The profile is loaded by
 * getQueryUserById(false) and drawn by init. Later refreshes come through EventBus: a
 * QueryUserById posted here or by SetThreeActivity is redrawn by onEvent, and an
 * EventUserInfoUpdated triggers a reload that posts one. Changing the avatar runs a permission
 * check, the gallery picker, AvatarUploader, and postUpdateUserInfo, in that order, and then
 * triggers the same reload and broadcast.
 */
package fenterio.cybercafe.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.function.AvatarUploader;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CircularImage;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventUserInfoUpdated;
import fenterio.cybercafe.model.QueryUserById;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * 个人信息修改
 */

public class SetTwoActivity extends BaseActivity {
    // 修改的资质
    private final static int NICKNAME = 1;
    /**
     * The nickname row below passes the literal 1, which equals NICKNAME. PHONE, IDCARD and
     * GAMEPOWER are not opened from this screen.
     */
    private final static int ADDRESS = 2;
    private final static int IDCARD = 3;
    private final static int PHONE = 4;
    private final static int SIGNATURE = 5;
    private final static int GAMEPOWER = 6;
    private final static int GENDER = 7;
    private final static int AGE = 8;

    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.img_head)
    CircularImage imgHead;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    private QueryUserById queryUserById;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_nickName)
    LinearLayout llNickName;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_forget)
    LinearLayout llForget;
    @BindView(R.id.ll_signature)
    LinearLayout llSignature;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_age)
    TextView tvAge;

    @Override
    protected int getLayoutRes() {
        return R.layout.set_two;
    }

    @Override
    protected void initData() {
        tvHead.setText(getString(R.string.tv_personal_ziliao));
        getQueryUserById(false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QueryUserById model) {
        queryUserById = model;
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUserInfoUpdated event) {
        getQueryUserById(true); // 修改过信息，再次拿个人信息
    }

    /**
     * Fills the summary rows from queryUserById, so it may run only after a model has been stored.
     * The avatar URL is the fixed host plus the stored photo path.
     */
    private void init() {
        // 假如手机号码为空，没有忘记密码，设置密码
        llForget.setVisibility(TextUtils.isEmpty(queryUserById.getMobilePhone()) ? View.GONE : View.VISIBLE);
        tvAddress.setText(queryUserById.getAddress());
        tvNickName.setText(queryUserById.getNickname());
        Glide.with(this.getApplicationContext()).load("http://images.example/" + queryUserById.getHeadPhotoUrl()).into(imgHead);
        tvSignature.setText(queryUserById.getSignature());
        // A gender of "f" in either case shows female; everything else shows male.
        tvGender.setText(queryUserById.getGender().equalsIgnoreCase("f") ? "女" : "男");
        tvAge.setText(queryUserById.getAge()+"");
    }

    @Override
    @OnClick({R.id.ll_back, R.id.ll_head, R.id.ll_address,R.id.ll_gender, R.id.ll_nickName,
            R.id.ll_forget, R.id.ll_signature,R.id.ll_age})
    public void onClick(View view) {
        // 加载时如果queryUserById为null，不会执行其他操作！
        if (queryUserById == null && view.getId() != R.id.ll_back)
            return;
        // Each edit row sends its code to SetThreeActivity, which reloads the user itself instead
        // of reading this screen's copy.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_head:
                // chkPermission sets allow before it is read here. When storage access is missing,
                // it starts the request and leaves allow false, and the picker is then opened from
                // onRequestPermissionsResult instead.
                chkPermission();
                if (allow) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ll_address:
                Bundle bundleAddress = new Bundle();
                bundleAddress.putInt("setTwo", ADDRESS);
                startActivity(SetThreeActivity.class, bundleAddress);
                break;
            case R.id.ll_gender:
                Bundle bundleGender = new Bundle();
                bundleGender.putInt("setTwo", GENDER);
                startActivity(SetThreeActivity.class, bundleGender);
                break;
            case R.id.ll_nickName:
                Bundle bundleNname = new Bundle();
                bundleNname.putInt("setTwo", 1);
                startActivity(SetThreeActivity.class, bundleNname);
                break;
            case R.id.ll_age:
                Bundle bundleAge = new Bundle();
                bundleAge.putInt("setTwo", AGE);
                startActivity(SetThreeActivity.class, bundleAge);
                break;
            case R.id.ll_signature:
                Bundle bundleSig = new Bundle();
                bundleSig.putInt("setTwo", SIGNATURE);
                startActivity(SetThreeActivity.class, bundleSig);
                break;
            case R.id.ll_forget:
                Bundle bundle = new Bundle();
                // A case-insensitive "Y" from the server tells UpdatePasswordActivity that the
                // user is new.
                bundle.putBoolean("isNewUser", queryUserById.getIsNewUser().equalsIgnoreCase("Y"));
                startActivity(UpdatePasswordActivity.class, bundle);
                break;
        }
    }

    /**
     * Starts true and is rewritten by each permission check or permission result.
     */
    private boolean allow = true;
    private void chkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            allow = false;
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
        }else{
            allow = true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the request made in chkPermission. On a grant, this opens the same picker
        // with result code 1 as the direct path does, so the user does not have to tap again.
        if(requestCode == 2){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                allow = true;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            } else {
                allow = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result is taken as a picked image, because the picker is the only activity
        // this class starts for a result. The image URI is turned into a file path before upload,
        // and if the upload fails nothing further happens.
        if (resultCode == RESULT_OK) {
            Uri sourceFileUri = data.getData();
            String path = comFunction.getRealPathFromURI(sourceFileUri, this);
            AvatarUploader.get(this).doUpload(path, new AvatarUploader.UploadListener() {
                @Override
                public void onSucceed(String objectName) {
                    postUpdateUserInfo(objectName);
                }

                @Override
                public void onFailed(String errMsg) {
                }
            });
        }
    }

    /**
     * With false, the result is stored and drawn directly. With true, it is only posted on
     * EventBus, so this screen and any other subscribers redraw from the same event.
     */
    private void getQueryUserById(final boolean isUpdate) {
        addDisposable(apiStores().getQueryUserById(partyId, partyId), new ApiCallback<QueryUserById>() {
            @Override
            public void onSuccess(QueryUserById model) {
                if (isUpdate) {
                    EventBus.getDefault().post(model);  //通知订阅者更新用户信息
                } else {
                    queryUserById = model;
                    init();
                }
            }
        });
    }

    /**
     * Sends partyId, the current mobile phone and the object name returned by the uploader as
     * headPhoto; the map is sized for exactly these three entries. On success, it reloads and
     * broadcasts the user so the new avatar appears.
     */
    private void postUpdateUserInfo(String objectName) {
        Map<String, Object> requestMap = new HashMap<>(3);
        requestMap.put("partyId", partyId);
        requestMap.put("mobilePhone", queryUserById.getMobilePhone());
        requestMap.put("headPhoto", objectName);

        addDisposable(apiStores().postUpdateUserInfo(ConvertUtils.ApiBody(requestMap)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                getQueryUserById(true);// 得到用户信息，发布通知
            }
        });
    }
}
