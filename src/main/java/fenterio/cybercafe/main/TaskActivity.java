/*
 * Shows one task's details and drives the single action button through accepting, running,
 * submitting and giving up the task. The task arrives as a serialized Tasks object in the
 * launching intent; initview renders its HTML content in a WebView and sets the button label from
 * the task status. The label text is the shared state: onClick and chkTask branch on it, and each
 * AsyncTask rewrites it after a server call and updates the local records held by ChkTaskFinish
 * and ChkDownload. For download tasks (type "1"), show runs updateUIThread behind a progress
 * dialog, and the Handler installs the APK and starts time detection once the download finishes.
 */
package fenterio.cybercafe.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.TaskDetector.ChkDownload;
import fenterio.cybercafe.TaskDetector.ChkTaskFinish;
import fenterio.cybercafe.TaskDetector.DownloadInfo;
import fenterio.cybercafe.TaskDetector.TaskFinishInfo;
import fenterio.cybercafe.function.DisplayUtil;
import fenterio.cybercafe.function.FileUtil;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.updateUIThread;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.BaseProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.IsBind;
import fenterio.cybercafe.model.PlatformList;
import fenterio.cybercafe.model.Tasks;

/**
 * One onClick serves the back area, the main action button and the give-up button, told apart by
 * view id.
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private WebView web_view;
    private Tasks tasks;
    /**
     * Each AsyncTask field is non-null only while its request runs. Callers start a new instance
     * only when the field is null, and each onPostExecute sets its own field back to null, so
     * repeated taps cannot start a second copy of the same request.
     */
    private DetailTask iDetailTask;
    private BindTask iBindTask;
    private AcceptTask iAcceptTask;
    private FinishsTask iFinishsTask;
    private DelTask iDelTask;
    private String url;
    /**
     * Package name of the app the task is about; used to check whether it is installed, to launch
     * it, and as part of both local record keys.
     */
    private String baoName;
    private final int STORAGE_REQUEST_CODE = 2;
    /**
     * Written by chkPermission and by the permission callback. Callers read it right after
     * chkPermission, so while a permission request is still pending it reads false.
     */
    private boolean allow = true;
    private boolean needAnswer = false;
    /**
     * Passed unchanged to every server call made by the inner tasks.
     */
    private boolean checkHeader = true;
    /**
     * Shared by all inner tasks; each writes the server's error message here before copying it to
     * its own errorString.
     */
    private String message;
    private StringBuffer stringBuffer = new StringBuffer();
    private Button btn_fangqi;
    private Button btn_jishou;
    private IsBind isBind;
    private PlatformList platformList;
    private LinearLayout ll_apk_size;
    private TextView tv_apk_size;
    private CommonResult commonResult;
    private ChkTaskFinish chk;
    private ChkDownload chkDownload;
    private BaseDialog mDialog;
    private TextView tv_top;
    private NumberProgressBar bnp;
    /**
     * Seconds the target app must be used; the child time length wins when it is positive.
     */
    private int needTime = 0;
    private TextView tv_head;
    private TextView tv_process;
    private TextView tv_reward;
    private TextView tv_type;
    private TextView tv_app_name;
    private TextView tv_title;
    private ImageView img_task;
    private String taskId;
    /**
     * 0 submits directly, 1 sends the user to the question screen first; other values do nothing
     * on submit.
     */
    private int isAsk = 0;
    /**
     * FinishsTask sends online + 1 as "onlineDay", but only when onlineDay is positive.
     */
    private int online = 0;
    private int onlineDay = 0;
    /**
     * Download worker created afresh by each show call; the Handler reads its sizes and speed.
     */
    private updateUIThread mUpdateUIThread = null;
    /**
     * Finish-detection and download records, both keyed by partyId, taskId and package name, and
     * passed to ChkTaskFinish and ChkDownload.
     */
    private TaskFinishInfo info = new TaskFinishInfo();
    private DownloadInfo downloadInfo = new DownloadInfo();
    /**
     * Written only by the download dialog's show and dismiss listeners; show() does nothing while
     * it is true.
     */
    private boolean isDownloading = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.task_details;
    }

    @Override
    protected void initData() {
        // Precondition: the launching intent must carry a Tasks object under "ser_task", since the
        // following lines dereference it at once.
        tasks = (Tasks) getIntent().getSerializableExtra("ser_task");
        url = tasks.getUrl();
        baoName = tasks.getPackgeName();
        taskId = tasks.getTaskId();

        // Example: child length 600 gives needTime 600; child length 0 with time length 300 gives
        // 300.
        if (tasks.getChildTimeLength() > 0) {
            needTime = tasks.getChildTimeLength();
        } else {
            needTime = tasks.getTimeLength();
        }
        isAsk = tasks.getIsAsk();

        online = tasks.getOnline();

        onlineDay = tasks.getOnlineDay();

        chk = new ChkTaskFinish(this);
        chkDownload = new ChkDownload(this);
        downloadInfo.setPartyId(partyId);
        downloadInfo.setTaskId(taskId);
        downloadInfo.setPkgName(baoName);
        info.setPartyId(partyId);
        info.setTaskId(taskId);
        info.setPkgName(baoName);
        info.setNeedTime(needTime);
        ChkTaskFinish.RUN = false;
        initview();
    }

    private void initview() {
        btn_fangqi = (Button) findViewById(R.id.btn_fangqi);
        btn_fangqi.setOnClickListener(this);
        btn_jishou = (Button) findViewById(R.id.btn_jishou);
        // Maps status to the button label. FINISHED becomes "task done"; ONGOING with a finished
        // child becomes "done today"; UNDONE, or ONGOING with an undone child, shows give-up plus
        // "continue" for type "1" or "submit" otherwise; an empty status or GIVEUP becomes
        // "accept". onClick compares these exact strings, so changing any label here needs the
        // same change there. Any other status keeps the layout's own text.
        if (tasks.getStatus().equals("FINISHED")) {
            btn_jishou.setText("任务已完成");
            btn_fangqi.setVisibility(View.GONE);
        } else if (tasks.getStatus().equals("ONGOING") && tasks.getChildStatus().equals("FINISHED")) {
            btn_jishou.setText("今日已完成");
            btn_fangqi.setVisibility(View.GONE);
        } else if (tasks.getStatus().equals("UNDONE") || (tasks.getStatus().equals("ONGOING") && tasks.getChildStatus().equals("UNDONE"))) {
            btn_fangqi.setVisibility(View.VISIBLE);
            if (tasks.getTaskType().equals("1")) {
                btn_jishou.setText("继续任务");

            } else {
                btn_jishou.setText("提交任务");
            }
        } else if (tasks.getStatus().equals("") || tasks.getStatus().equals("GIVEUP")) {
            btn_fangqi.setVisibility(View.GONE);
            btn_jishou.setText("接受任务");
        }
        btn_jishou.setOnClickListener(this);

        web_view = (WebView) findViewById(R.id.web_view);
        // Wraps the task content in a minimal page whose two style rules cap images and videos at
        // the view width, with height scaled to match.
        stringBuffer.append("<html>");
        stringBuffer.append("<body>");
        stringBuffer.append("<style>img{ max-width:100%;height:auto}</style>");//缩放图片
        stringBuffer.append("<style>video{ max-width:100%;height:auto}</style>");//缩放视频
        stringBuffer.append(tasks.getContent());
        stringBuffer.append("</body>");
        stringBuffer.append("</html>");
        web_view.getSettings().setDefaultFontSize(16);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With a null base URL, relative links in the content have no server to resolve against,
        // so content images need absolute URLs.
        web_view.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "UTF-8", null);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        ll_apk_size = (LinearLayout) findViewById(R.id.ll_apk_size);
        // The row is always shown; only the size text inside it is hidden when the size is "0".
        ll_apk_size.setVisibility(View.VISIBLE);

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("任务详情");
        tv_process = (TextView) findViewById(R.id.tv_process);
        StringBuffer buffer7 = new StringBuffer();
        //按句号拆分任务流程并逐条编号
        for (int i = 0; i < tasks.getFlowComent().split("。").length; i++) {
            buffer7.append((i + 1) + "." + tasks.getFlowComent().split("。")[i] + "\n");
        }
        tv_apk_size = (TextView) findViewById(R.id.tv_apk_size);
        // Size is a string compared with "0"; "12.5" shows "12.5 MB".
        if (!tasks.getSize().equals("0")) {
            tv_apk_size.setText(tasks.getSize() + " MB");
        } else {
            tv_apk_size.setVisibility(View.GONE);
        }
        tv_process.setText(buffer7.toString());
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_app_name = (TextView) findViewById(R.id.tv_app_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_task = (ImageView) findViewById(R.id.img_task);
        // The image path from the task is appended to the shared image URL prefix.
        Glide.with(this).load(comFunction.imgUrl + tasks.getImageUrl()).asBitmap().into(new BitmapImageViewTarget(img_task) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                super.onResourceReady(bitmap, anim);
            }
        });
        // Only type "1" is a download task; every other type gets the "follow" label and 5 dp of
        // padding on each side, converted to pixels.
        if (tasks.getTaskType().equals("1")) {
            tv_type.setText("下载");
        } else {
            tv_type.setText("关注");
            img_task.setPadding(DisplayUtil.dip2px(this,5),DisplayUtil.dip2px(this,5),DisplayUtil.dip2px(this,5),DisplayUtil.dip2px(this,5));
        }

        tv_app_name.setText(tasks.getTitle() + "获得");
        // Builds the reward text from the positive parts only: coupon name plus count plus "张,"
        // for each coupon, then points plus "积分,". The final comma is cut off. For example 2 book
        // coupons and 10 points give "<book name>2张,10积分". When all are zero the view keeps its
        // layout text.
        StringBuilder builder = new StringBuilder();
        if (tasks.getCouponInfo().getBookNumber() > 0) {
            builder.append(tasks.getCouponInfo().getBookCouponName())
                    .append(tasks.getCouponInfo().getBookNumber())
                    .append("张,");
        }
        if (tasks.getCouponInfo().getDelayNumber() > 0) {
            builder.append(tasks.getCouponInfo().getDelayCouponName())
                    .append(tasks.getCouponInfo().getDelayNumber())
                    .append("张,");
        }

        if (tasks.getCouponInfo().getPoint() > 0) {
            builder.append(tasks.getCouponInfo().getPoint())
                    .append("积分,");
        }
        if (builder.length() > 0) {
            tv_reward.setText(builder.substring(0, builder.length() - 1));
        }

        tv_title.setText(tasks.getTitle());

    }

    /**
     * Opens a non-cancelable dialog and starts a download of url into the directory from
     * FileUtil.setMkdir, under the file name taken from the URL. The Handler reports progress into
     * tv_top and bnp, which are set here, so the Handler depends on show having run first. The
     * dialog buttons cancel the download or toggle pause and resume.
     */
    private void show() {
        if (!isDownloading) {
            View view = LayoutInflater.from(this).inflate(R.layout.load_dialog, null);
            tv_top = (TextView) view.findViewById(R.id.tv_top);
            final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
            bnp = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
            mDialog = new BaseDialog(this, R.style.iDialog);
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.show();
            // The Handler is passed to the thread, so progress reaches the main thread as messages
            // and not as direct view access.
            mUpdateUIThread = new updateUIThread(handler, url, FileUtil.setMkdir(this) + File.separator, FileUtil.getFileName(url));
            mUpdateUIThread.start();

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The thread is closed before the dialog goes away; the dismiss listener then
                    // clears isDownloading.
                    mUpdateUIThread.closeThread();
                    mDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own text holds the pause state: "继续" (continue) means paused,
                    // so a tap resumes and relabels it, and any other text pauses.
                    if (tv_ok.getText().equals("继续")) {
                        tv_ok.setText("暂停");
                        mUpdateUIThread.onThreadResume();
                    } else {
                        tv_ok.setText("继续");
                        mUpdateUIThread.onThreadPause();
                    }

                }
            });
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    isDownloading = true;
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDownloading = false;
                }
            });
        }
    }

    //下载进度更新及下载完成后安装
    private Handler handler = new Handler() {
        // what 1 sets the bar's maximum, what 2 updates progress and speed, and what 3 finishes
        // the download. Sizes are divided by 100 on both sides so they share one unit: a file size
        // of 250000 gives a max of 2500, and 125000 downloaded gives a progress of 1250, which is
        // half the bar.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bnp.setMax(mUpdateUIThread.getFileSize() / 100);
                    break;
                case 2:
                    // Progress updates that arrive after the thread reports completion are
                    // ignored.
                    if (!mUpdateUIThread.isCompleted()) {
                        bnp.setProgress(mUpdateUIThread.getDownloadSize() / 100);
                        tv_top.setText("正在下载：" + mUpdateUIThread.getDownloadSpeed() + "k/秒 ");
                    }
                    break;
                case 3:
                    mDialog.dismiss();
                    Toast.makeText(TaskActivity.this, "下载完成,马上安装", Toast.LENGTH_SHORT).show();

                    // The install path is rebuilt from the external storage root, "/fenterio/" and
                    // the URL's file name.
                    String relativePath = "/fenterio/" + FileUtil.getFileName(url);
                    String apkPath = Environment.getExternalStorageDirectory() + relativePath;
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // The download is recorded as done (isDownload 1) and finish detection starts
                    // before the installer opens, so time in the app counts from here.
                    downloadInfo.setIsDownload(1);
                    chkDownload.completeDownload(downloadInfo);
                    chk.beginChk(info);
                    // From Android N onward, a file URI cannot be shared with the installer, so a
                    // FileProvider content URI is used with a read grant. Its authority string
                    // must match the app's provider declaration. Older versions get a plain file
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(TaskActivity.this, "fenterio.cybercafe.main.fileProvider", new File(apkPath));
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 检查存储写入权限，未授予时发起申请
     */
    private void chkPermission() {
        // If the permission is missing, allow becomes false at once and the request runs on its
        // own; the outcome arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            allow = false;
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, STORAGE_REQUEST_CODE);
        } else allow = true;//表示有这个权限了
    }

    /**
     * 权限的回调
     */
    @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // A grant sets allow and starts the download directly, so the user does not have to
            // tap again. An empty result array, as when the request is interrupted, counts as a
            // denial.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case STORAGE_REQUEST_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        allow = true;
                        show();
                    } else {
                        allow = false;
                    }
                    break;
            }
        }


    @Override
    protected void onDestroy() {
        // Stops the download thread and drops pending Handler messages so no progress update
        // reaches views after destruction, then stops detection and closes both local databases.
        // Any exception from WebView.destroy is swallowed.
        super.onDestroy();
        if (mUpdateUIThread != null) {
            mUpdateUIThread.closeThread();
        }
        handler.removeCallbacksAndMessages(null);
        chk.stopDetectThread();
        chk.closeDatabase();
        chkDownload.closeDataBase();
        if (web_view != null) {

            try {
                web_view.destroy();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Returns true when the package manager knows the package; NameNotFoundException gives false.
     * As a side effect, each call that finds the package writes a download record with isDownload
     * 0 through completeDownload.
     */
    private boolean isInstallByread(String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            downloadInfo.setIsDownload(0);
            chkDownload.completeDownload(downloadInfo);
        }
        return packageInfo != null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_jishou:
                // For download tasks, a stored record for this party and task replaces info, so
                // time already measured is kept. needTime is reapplied because the stored record
                // may hold an older value. Nothing happens unless chooseChkMode(info) returns
                // true.
                if (tasks.getTaskType().equals("1")) {
                    TaskFinishInfo info1 = chk.getInfo(partyId, taskId);
                    if (info1 != null) {
                        info = info1;
                    }
                    info.setNeedTime(needTime);
                    if (chk.chooseChkMode(info)) {
                        if (btn_jishou.getText().equals("继续任务")) {
                            chkTask();
                        } else if (btn_jishou.getText().equals("接受任务")) {
                            if (iAcceptTask == null) {
                                iAcceptTask = new AcceptTask();
                                iAcceptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else if (btn_jishou.getText().equals("提交任务")) {
                            // Submitting needs the app installed. With isAsk 0 the finish request
                            // is sent directly; with isAsk 1 the question screen opens, and its
                            // result returns to onActivityResult with request code 1.
                            if (isInstallByread(baoName)) {
                                if (isAsk == 0) {
                                    if (iFinishsTask == null) {
                                        iFinishsTask = new FinishsTask();
                                        iFinishsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else if (isAsk == 1) {
                                    Intent intent = new Intent(this, TaskQuestionActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ser_task", tasks);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 1);
                                }
                            } else {
                                // If the permission is already granted, the download starts here.
                                // Otherwise the toast shows, and the download starts from the
                                // permission callback once permission is granted.
                                chkPermission();
                                if (!allow) {
                                    comFunction.toastMsg("请给予权限,否则将无法完成任务。", this);
                                } else {
                                    comFunction.toastMsg("应用未安装", this);
                                    show();
                                }
                            }
                        } else {
                            comFunction.toastMsg("你已经完成过任务", this);
                        }
                    }
                } else if (tasks.getTaskType().equals("2")) {
                    if (btn_jishou.getText().equals("接受任务")) {
                        if (iAcceptTask == null) {
                            iAcceptTask = new AcceptTask();
                            iAcceptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else if (btn_jishou.getText().equals("提交任务")) {
                        if (tasks.getTaskType().equals("2")) {
                            if (iBindTask == null) {
                                iBindTask = new BindTask();
                                iBindTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else {
                            if (iFinishsTask == null) {
                                iFinishsTask = new FinishsTask();
                                iFinishsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    } else {
                        comFunction.toastMsg("你已经完成过任务", this);
                    }

                } else if (tasks.getTaskType().equals("3")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ser_task", tasks);
                    intent.setClass(this, TaskAricleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.btn_fangqi:
                // Give-up runs DelTask; on success, that task resets the label to "accept".
                if (iDelTask == null) {
                    iDelTask = new DelTask();
                    iDelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
        }
    }

    /**
     * Since && binds tighter than ||, the first test reads as (installed and recorded as
     * downloaded) or (installed and status ONGOING). chk.chkTask returns the seconds still needed.
     * A return of 0, or a needTime of 0, means the requirement is met. -1 shows the full needTime,
     * more than 10 shows the exact count, such as 45 seconds, and 1 to 10 shows a vague "a little
     * longer". In every unmet case the target app is launched and detection restarts.
     */
    private void chkTask() {
        long time = 0;
        if (isInstallByread(baoName) && chkDownload.hasDownloaded(partyId, taskId, baoName) || isInstallByread(baoName) && tasks.getStatus().equals("ONGOING")) {
            time = chk.chkTask(info);
            if (time == 0 || needTime == 0) {
                comFunction.toastMsg("任务要求已达成", this);
                btn_jishou.setText("提交任务");
                btn_fangqi.setVisibility(View.VISIBLE);
            } else {
                String s = "";
                if (time == -1)
                    s = "还差" + needTime + "秒完成任务";
                else if (time > 10)
                    s = "还差" + time + "秒完成任务";
                else if (time <= 10)
                    s = "还差一会完成任务";
                Toast.makeText(this, s + ",若无法完成任务,请把战客联盟加入后台清理白名单!", Toast.LENGTH_LONG).show();
                startActivity(getPackageManager().getLaunchIntentForPackage(baoName));
                chk.beginChk(info);
            }
        } else if ((chkDownload.getInfo(partyId, taskId, baoName) == null && isInstallByread(baoName) ||
                chkDownload.getInfo(partyId, taskId, baoName) != null && !chkDownload.hasDownloaded(partyId, taskId, baoName))
                && !tasks.getStatus().equals("ONGOING")) {
            comFunction.toastMsg("您已注册过该APP,无法完成该任务。", this);
        } else if (!isInstallByread(baoName)) {
            chkPermission();
            if (!allow) {
                comFunction.toastMsg("请给予权限,否则将无法完成任务。", this);
            } else show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the question screen's OK result (request code 1) marks today's part finished; a
        // cancel or any other code leaves the screen unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            tasks.setChildStatus("FINISHED");
            btn_jishou.setText("今日已完成");
            btn_fangqi.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches task details with a GET to "/bars/queryTaskDetail" and replaces the tasks field from
     * the background thread. On success it inserts info into the finish records and runs chkTask.
     * strings[0] holds the status and strings[1] the body or the error text. Any status other than
     * "200", "500" or "net_error" leaves errorString null, so onPostExecute takes the success
     * path.
     */
    class DetailTask extends AsyncTask<String, Void, String> {
        String errorString;
        Gson gson = new Gson();
        Map params = new HashMap();
        /**
         * Stays 200 unless the response body carries another code, so the 401 event fires only
         * when the server reports 401 inside a 200 response.
         */
        int code = 200;
        String act;

        @Override
        protected void onPreExecute() {
            act = "/bars/queryTaskDetail";
            params.put("partyId", partyId);
            params.put("taskId", taskId);
        }

        @Override
        protected String doInBackground(String... params) {
            String[] strings = comFunction.getAllFromServer_G(TaskActivity.this, this.params, act, checkHeader, userLoginId, accessToken);
            if (strings[0] != null && "200".equals(strings[0])) {
                tasks = gson.fromJson(strings[1], Tasks.class);
                if (tasks.getCode() != 200) {
                    message = tasks.getMessage();
                    code = tasks.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                errorString = strings[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iDetailTask = null;
            if (errorString == null) {
                if (tasks == null) {
                    comFunction.toastMsg("抱歉，执行有误", TaskActivity.this);
                } else {
                    chk.insert(info);
                    chkTask();
                }
            } else {
                comFunction.toastMsg(errorString, TaskActivity.this);
                if (code == 401)
                    EventBus.getDefault().post(new Error401Event());
            }
        }
    }

    /**
     * Asks the server which platforms the account is bound to, sending platform 1. For each
     * returned entry with platform 1, isBind "1" starts FinishsTask (at most one runs, thanks to
     * the null check); any other value shows the "bind first" toast. A success with no platform-1
     * entry does nothing.
     */
    private class BindTask extends AsyncTask<String, Void, String> {
        String errorString;
        Gson gson = new Gson();
        Map params = new HashMap();
        String act;

        @Override
        protected void onPreExecute() {
            act = "/users/queryIsBind";
            params.put("partyId", partyId);
            params.put("platform", 1);
        }

        @Override
        protected String doInBackground(String... params) {
            String[] strings = comFunction.getAllFromServer_G(TaskActivity.this, this.params, act, checkHeader, userLoginId, accessToken);
            if (strings[0] != null && "200".equals(strings[0])) {
                platformList = gson.fromJson(strings[1], PlatformList.class);
                if (platformList.getCode() != 200) {
                    message = platformList.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                errorString = strings[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iBindTask = null;
            if (errorString == null) {
                for (int i = 0; i < platformList.getPlatformList().size(); i++) {
                    if (platformList.getPlatformList().get(i).getPlatform() == 1) {
                        if (platformList.getPlatformList().get(i).getIsBind().equals("1")) {
                            if (iFinishsTask == null) {
                                iFinishsTask = new FinishsTask();
                                iFinishsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else
                            comFunction.toastMsg("该账号需先绑定微信号再提交任务", TaskActivity.this);
                    }
                }

            } else {
                comFunction.toastMsg(errorString, TaskActivity.this);
            }
        }
    }

    /**
     * Posts the finish request with partyId, taskId and, when onlineDay is positive, online + 1
     * (for example online 2 sends 3). A cancelable progress dialog covers the call and is
     * dismissed only if still showing. On success the label becomes "task done", give-up hides,
     * and the finish record is updated.
     */
    private class FinishsTask extends AsyncTask<String, Void, String> {
        String errorString;
        Gson gson = new Gson();
        JSONObject js_input;
        final BaseProgressDialog pd = new BaseProgressDialog(TaskActivity.this);

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            pd.setIndeterminate(true);
            pd.setMessage("提交任务中");
            pd.setCancelable(true);
            pd.show();
            try {
                js_input.put("partyId", partyId);
                js_input.put("taskId", taskId);
                if (onlineDay > 0)
                    js_input.put("onlineDay", online + 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String[] strings = comFunction.getDataFromServer_P(TaskActivity.this, "/bars/finishTask", js_input, checkHeader, userLoginId, accessToken);
            if (strings[0] != null && "200".equals(strings[0])) {
                commonResult = gson.fromJson(strings[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                errorString = strings[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iFinishsTask = null;
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (errorString == null) {
                btn_jishou.setText("任务已完成");
                btn_fangqi.setVisibility(View.GONE);
                chk.finishTask(info);
            } else {
                comFunction.toastMsg(errorString, TaskActivity.this);
            }
        }
    }

    /**
     * Posts the give-up request. On success it hides give-up, resets the label to "accept" and
     * deletes the local finish record, so a later accept starts from an empty record.
     */
    private class DelTask extends AsyncTask<String, Void, String> {
        String errorString;
        Gson gson = new Gson();
        JSONObject js_input;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            try {
                js_input.put("partyId", partyId);
                js_input.put("taskId", taskId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String[] strings = comFunction.getDataFromServer_P(TaskActivity.this, "/bars/deleteMyTask", js_input, checkHeader, userLoginId, accessToken);
            if (strings[0] != null && "200".equals(strings[0])) {
                commonResult = gson.fromJson(strings[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                errorString = strings[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iDelTask = null;
            if (errorString == null) {
                comFunction.toastMsg("已经成功放弃", TaskActivity.this);
                btn_fangqi.setVisibility(View.GONE);
                btn_jishou.setText("接受任务");
                chk.delTask(info);
            } else {
                comFunction.toastMsg(errorString, TaskActivity.this);
            }
        }
    }

    /**
     * Posts the accept request. On success it starts DetailTask, which refreshes tasks and then
     * calls chkTask, and sets the label right away: "continue" for download tasks, with url
     * reloaded from tasks, or "submit" otherwise, with give-up shown in both cases.
     */
    private class AcceptTask extends AsyncTask<String, Void, String> {
        String errorString;
        Gson gson = new Gson();
        JSONObject js_input;

        @Override
        protected void onPreExecute() {
            js_input = new JSONObject();
            try {
                js_input.put("partyId", partyId);
                js_input.put("taskId", taskId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String[] strings = comFunction.getDataFromServer_P(TaskActivity.this, "/bars/acceptTask", js_input, checkHeader, userLoginId, accessToken);
            if (strings[0] != null && "200".equals(strings[0])) {
                commonResult = gson.fromJson(strings[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(strings[0]) || "net_error".equals(strings[0])) {
                errorString = strings[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iAcceptTask = null;
            if (errorString == null) {
                if (iDetailTask == null) {
                    iDetailTask = new DetailTask();
                    iDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                if (tasks.getTaskType().equals("1")) {
                    url = tasks.getUrl();
                    btn_jishou.setText("继续任务");
                    btn_fangqi.setVisibility(View.VISIBLE);
                } else {
                    btn_jishou.setText("提交任务");
                    btn_fangqi.setVisibility(View.VISIBLE);
                }
            } else {
                comFunction.toastMsg(errorString, TaskActivity.this);
            }
        }
    }

}
