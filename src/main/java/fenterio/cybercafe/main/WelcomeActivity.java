/*
 * Splash screen that runs a one-shot AMap location, saves the result in preferences, looks up a
 * city id on the server, and then asks the server whether this app version needs updating.
 * initData starts the permission request, and onRequestPermissionsResult starts location. The
 * location listener nulls mLocationOption and schedules VersionTask three seconds later.
 * VersionTask then either moves on through initview or shows the update dialog. Accepting the
 * update checks storage permission, opens a progress dialog and starts updateUIThread, whose
 * messages to handler drive the progress bar and finally launch the package installer.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.function.FileUtil;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.updateUIThread;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.model.Cities;
import fenterio.cybercafe.model.EventCity;
import fenterio.cybercafe.model.VersionNo;
import fenterio.cybercafe.utils.LogUtils;
import fenterio.cybercafe.utils.PermissionUtils;

/************
 * 启动界面
 *
 */
public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.img_welcome)
    ImageView imgWelcome;
    private boolean checkHeader = true;
    /**
     * Download progress dialog created by show(); handler dismisses it when message 3 arrives.
     */
    private BaseDialog mDialog;
    /**
     * Speed label and progress bar of the download dialog, assigned in show() and updated by
     * handler; they stay null until show() runs.
     */
    private TextView tv_top;
    private NumberProgressBar bnp;
    /**
     * Download thread started by show(); handler reads its file size, downloaded size and speed.
     */
    private updateUIThread mUpdateUIThread = null;
    /**
     * Result of the last storage permission check: chkPermission sets it false while a request is
     * pending, so the OK button opens the download directly only when permission is already held.
     */
    private boolean allow = true;
    private String message;
    /**
     * Non-null while a task runs; each onPostExecute nulls its own field, so the null checks
     * elsewhere stop a second copy from starting.
     */
    private VersionTask iVersionTask;
    private CityTask iCityTask;
    private Cities cities;
    private VersionNo versionNo;
    /**
     * Current app version, sent to the server by VersionTask as versionNo.
     */
    private String nowVersionNo;
    /**
     * Read in initData from the fenterio_isIndicator preference (default true); initview uses it
     * to pick the next screen.
     */
    private boolean isIndicator;
    // 声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    // 声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                LogUtils.i(amapLocation.getErrorCode() + "??" + amapLocation.getDistrict() + "～～" + amapLocation.getAddress() + "！！" + amapLocation.getProvider() + "#@" + amapLocation.getAoiName() + "%^" + amapLocation.getStreet() + "&*!" + amapLocation.getPoiName() + "*&" + amapLocation.getLocationDetail() + "^#" + amapLocation.getFloor() + "@%#" + amapLocation.getStreetNum());
                // Error code 0 means the fix succeeded; only then are coordinates, city and
                // address stored.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    spUtils.put("fenterio_Longitude", amapLocation.getLongitude() + "");
                    spUtils.put("fenterio_Latitude", amapLocation.getLatitude() + "");
                    // REAL_CITY_NAME is what CityTask sends as cityName, so it must be stored
                    // before the task starts.
                    spUtils.put("REAL_CITY_NAME", amapLocation.getCity());
                    spUtils.put("fenterio_address_cityName", amapLocation.getCity());
                    spUtils.put("fenterio_add", amapLocation.getAddress());
                    spUtils.put("fenterio_post_address", amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getPoiName());
                    // Only one city lookup runs at a time; iCityTask is cleared again in its
                    // onPostExecute.
                    if (iCityTask == null) {
                        iCityTask = new CityTask();
                        iCityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    // On any location error, a fixed fallback city name and id are stored and
                    // broadcast directly, without asking the server.
                    spUtils.put("fenterio_address_cityName", "绍兴市");
                    spUtils.put("fenterio_address_cityId", "12270");
                    spUtils.put("REAL_CITY_ID", "12270");
                    EventBus.getDefault().post(new EventCity("12270", "绍兴市"));
                }
                // After the first callback the client is torn down and mLocationOption is nulled;
                // the null marks location as done, so later permission results are handled as the
                // storage-permission reply.
                mLocationClient.onDestroy();//销毁定位客户端
                mLocationClient.stopLocation();
                mLocationOption = null;
                /**
                 * 版本更新
                 */
                addDisposable(Flowable.just("").delay(3, TimeUnit.SECONDS).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (iVersionTask == null) {
                            iVersionTask = new VersionTask();
                            iVersionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }));
            }

        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.welcome;
    }

    /**
     * 权限申请回调
     **/
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {

        @Override
        public void onPermissionGranted(int requestCode) {
            // Every request code falls to the default branch, so a grant here does nothing; the
            // follow-up happens in onRequestPermissionsResult.
            switch (requestCode) {
                default:
                    break;
            }
        }
    };

    @Override
    protected void notification() {
        comFunction.notification(this, R.color.transparent);
    }

    /**
     * Looks up the server's city id for the located city name and stores the first match as the
     * current city.
     */
    private class CityTask extends AsyncTask<String, Void, String> {
        String act;
        String errorString;
        Map params = new HashMap();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            act = "/users/cities";
            params.put("cityName", spUtils.getString("REAL_CITY_NAME", ""));
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Index 0 of the returned array holds a status string and index 1 holds the body or
            // error text; each branch below reads it that way.
            String[] resultCode_resultMsg_G = comFunction.getAllFromServer_G(WelcomeActivity.this, params, act, false, "", "");
            if (resultCode_resultMsg_G[0] != null && "200".equals(resultCode_resultMsg_G[0])) {
                cities = gson.fromJson(resultCode_resultMsg_G[1], Cities.class);
                // A transport 200 can still carry a business error in the JSON code; then the
                // server message, or a default text when it is null, becomes errorString.
                if (cities.getCode() != 200) {
                    message = cities.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }

            } else if ("500".equals(resultCode_resultMsg_G[0]) || "net_error".equals(resultCode_resultMsg_G[0])) {
                errorString = resultCode_resultMsg_G[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            iCityTask = null;
            if (errorString == null && cities != null) {
                // The loop stops after its first pass, so only the first city's id is stored and
                // broadcast, and an empty list stores nothing; the event pairs that id with the
                // city name saved by the listener.
                for (int i = 0; i < cities.getCities().size(); i++) {
                    spUtils.put("fenterio_address_cityId", cities.getCities().get(0).getId());
                    spUtils.put("REAL_CITY_ID", cities.getCities().get(0).getId());
                    EventBus.getDefault().post(new EventCity(cities.getCities().get(0).getId(), spUtils.getString("fenterio_address_cityName", "")));
                    break;
                }
            } else if (errorString != null) {
                comFunction.toastMsg(errorString, WelcomeActivity.this);
            }

        }

    }

    @Override
    protected void initData() {
        // Permission results arrive in onRequestPermissionsResult, which is what starts location.
        PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        nowVersionNo = comFunction.getVersion(WelcomeActivity.this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        isIndicator = spUtils.getBoolean("fenterio_isIndicator", true);
        Glide.with(this).load(R.drawable.welcome)
                .into(imgWelcome);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // mLocationOption stays non-null only until the listener's first callback. While it is
        // non-null, any permission result starts location, whatever its code or grant; afterwards
        // only request code 1, the storage request from chkPermission, is handled.
        if (mLocationOption == null) {
            if (requestCode == 1) {
                // Granted starts the download through show(); denied brings the update prompt
                // back.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    allow = true;
                    show();
                } else {
                    showVersion();
                }
            }
            return;
        }
        // 定位
        final MyLocationStyle myLocationtyle = new MyLocationStyle();
        myLocationtyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    /**
     * Asks the server whether the installed version needs updating and routes to the next screen,
     * an optional update or a forced update.
     */
    private class VersionTask extends AsyncTask<String, Void, String> {
        String act;
        Map params = new HashMap();
        Gson gson = new Gson();
        int code = 200;
        String errorString;

        @Override
        protected void onPreExecute() {
            act = "resources/queryResourceVersion";
            // Sends the version from comFunction.getVersion together with resource type 3.
            params.put("versionNo", nowVersionNo);
            params.put("resourceTypeId", "3");
        }

        @Override
        protected String doInBackground(String... arg0) {


            String[] resultCode_resultMsg = comFunction.getAllFromServer_G(WelcomeActivity.this, params, act, false, null, null);
            if (resultCode_resultMsg[0] != null && "200".equals(resultCode_resultMsg[0])) {
                versionNo = gson.fromJson(resultCode_resultMsg[1], VersionNo.class);
                if (versionNo.getCode() != 200) {
                    message = versionNo.getMessage();
                    // code keeps the business code so onPostExecute can detect 400, which forces
                    // the update.
                    code = versionNo.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(resultCode_resultMsg[0]) || "net_error".equals(resultCode_resultMsg[0])) {
                errorString = resultCode_resultMsg[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            iVersionTask = null;
            if (errorString == null) {
                if (versionNo == null) {
                    comFunction.toastMsg(getResources().getString(R.string.err_server), WelcomeActivity.this);
                } else {
                    // An isNotEqual of "1" goes straight on to the next screen; any other non-null
                    // value stores the download url and offers an optional update.
                    if (versionNo.getIsNotEqual() != null) {
                        if (versionNo.getIsNotEqual().equals("1")) {
                            initview();
                        } else {
                            url = versionNo.getResourceUrl();
                            showVersion();
                        }
                    } else {
                        comFunction.toastMsg(getResources().getString(R.string.err_server), WelcomeActivity.this);
                    }
                }
            } else {
                comFunction.toastMsg(errorString, WelcomeActivity.this);
                // code only becomes 400 after the response has been parsed, so versionNo is
                // non-null here; mustUpdate hides the cancel button in showVersion.
                if (code == 400) {
                    url = versionNo.getResourceUrl();
                    mustUpdate = true;
                    showVersion();
                }
            }
        }
    }

    private void initview() {
        // finish() runs first; the next activity is still started from this instance, chosen by
        // isIndicator.
        finish();
        LogUtils.i(userLoginId + "！！" + partyId);
        if (isIndicator) {
            startActivity(LauncherActivity.class);
        } else {
            startActivity(MainActivity.class);
        }
    }

    /**
     * Set only for a code 400 response; once true it stays true for this activity.
     */
    private boolean mustUpdate = false;

    /**
     * Update prompt: cancel moves on through initview, and OK checks storage permission before
     * starting the download.
     */
    private void showVersion() {
        final View view1 = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dingzuo_dialog, null);
        TextView tv_top = (TextView) view1.findViewById(R.id.tv_top);
        tv_top.setText("有新的版本，是否更新");
        LinearLayout ll_cancel = (LinearLayout) view1.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = (LinearLayout) view1.findViewById(R.id.ll_ok);
        // This local dialog shadows the mDialog field, which stays tied to the download dialog
        // from show().
        final BaseDialog mDialog = new BaseDialog(WelcomeActivity.this, R.style.iDialog);
        mDialog.setContentView(view1);
        mDialog.setCancelable(false);
        mDialog.show();
        if (mustUpdate) {
            ll_cancel.setVisibility(View.GONE);
        }
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                initview();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                chkPermission();
                // If permission was missing, allow is false here and show() waits for
                // onRequestPermissionsResult with code 1.
                if (allow) {
                    show();
                }
            }
        });


    }

    private void chkPermission() {
        if (ContextCompat.checkSelfPermission(WelcomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            allow = false;
            ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            allow = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Download address set by VersionTask; show() downloads from it and handler derives the
     * install file name from it.
     */
    private String url;
    /**
     * Runs on the main thread: message 1 sets the bar maximum, 2 updates progress and speed, and 3
     * dismisses the dialog and launches the installer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Sizes are divided by 100 for both maximum and progress; for example, a size
                    // of 2,500,000 gives a maximum of 25,000, and 1,000,000 downloaded gives
                    // 10,000, which is 40%.
                    bnp.setMax(mUpdateUIThread.getFileSize() / 100);
                    break;
                case 2:
                    // Progress updates are skipped once the thread reports completion.
                    if (!mUpdateUIThread.isCompleted()) {
                        bnp.setProgress(mUpdateUIThread.getDownloadSize() / 100);
                        tv_top.setText("正在下载：" + mUpdateUIThread.getDownloadSpeed() + "k/秒 ");
                    }
                    break;
                case 3:
                    mDialog.dismiss();
                    Toast.makeText(WelcomeActivity.this, "下载完成,马上安装", Toast.LENGTH_SHORT).show();
                    // The install path is built from external storage, /fenterio/ and the url's
                    // file name, separately from the directory passed to the download thread in
                    // show().
                    String fileName = "/fenterio/" + FileUtil.getFileName(url);
                    String path = Environment.getExternalStorageDirectory() + fileName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                        // setFlags replaces all flags, so the read grant applies only on 7.0 and
                        // above and the new-task flag only below.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(FileProvider.getUriForFile(WelcomeActivity.this, "fenterio.cybercafe.main.fileProvider", new File(path)), "application/vnd.android.package-archive");
                    } else {//否则使用Uri.fromFile(file)方法获取Uri
                        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }

    };

    private void show() {
        View view = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.load_dialog, null);
        tv_top = (TextView) view.findViewById(R.id.tv_top);
        final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        bnp = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
        mDialog = new BaseDialog(WelcomeActivity.this, R.style.iDialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.show();
        //启动更新线程：开启线程前实例化更新Handler对象，文件地址，文件名称
        mUpdateUIThread = new updateUIThread(handler, url, FileUtil.setMkdir(WelcomeActivity.this) + File.separator, FileUtil.getFileName(url));
        mUpdateUIThread.start();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops the thread and reruns the version check, so the prompt returns
                // whenever the server still reports an update.
                mUpdateUIThread.closeThread();
                mDialog.dismiss();
                if (iVersionTask == null) {
                    iVersionTask = new VersionTask();
                    iVersionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label carries the state: "继续" means the download is paused, so a
                // click resumes it and relabels the button; otherwise it pauses.
                if (tv_ok.getText().equals("继续")) {
                    tv_ok.setText("暂停");
                    mUpdateUIThread.onThreadResume();
                } else {
                    tv_ok.setText("继续");
                    mUpdateUIThread.onThreadPause();
                }
            }
        });
    }
}
