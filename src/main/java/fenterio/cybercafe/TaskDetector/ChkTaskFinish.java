/*
 * Tracks how long a participant's task app has been used and stores need time, elapsed time,
 * answer timestamps and error counts through TaskStorage, which the constructor opens.
 * chooseChkMode picks a check mode and saves it. beginChk then loads or creates the row and starts
 * one background thread that ticks every second, writing the elapsed time back until it reaches
 * the need time. chkTask reports the remaining seconds from the stored row, and allowAnswer with
 * doAnswer enforces a cooldown after errors. The field info, the static RUN flag and the static
 * TIME counter link the begin methods to the worker threads, so info must be set by initData,
 * resumeData or chkTask before any begin method runs.
 */
package fenterio.cybercafe.TaskDetector;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

import fenterio.cybercafe.main.R;

public class ChkTaskFinish {

    // 0：默认值，1：运行中的任务方式，2：AccessibilityService方式，3：计时器方式
    private final static int CHK_MODE_RUNNINGTASK = 1;
    private final static int CHK_MODE_ACCESSIBILITY = 2;
    private final static int CHK_MODE_COUNTTIME = 3;

    /**
     * RUN and TIME are static, so every instance shares one running flag and one elapsed-seconds
     * counter. Clearing RUN from any instance ends every worker loop at its next check.
     */
    public static volatile boolean RUN = false;
    /**
     * Elapsed seconds counted by the workers. Each begin method seeds it from info's elapsed time,
     * so a resumed task continues from its saved value instead of restarting at zero.
     */
    private static int TIME = 0;

    private Context context;

    private TaskStorage taskStorage;
    private TaskFinishInfo info;

    /**
     * Kept volatile so a worker sees when it has been replaced: each loop keeps running only while
     * it is still the thread stored here.
     */
    private volatile Thread detectionThread;

    private Calendar calendar;

    private String TAG = getClass().getSimpleName();

    /**
     * Seconds per tick. Workers sleep interval*1000 ms and then add interval to TIME.
     */
    private int interval = 1;

    public ChkTaskFinish(Context context) {
        this.context = context;
        this.taskStorage = new TaskStorage(context);

        taskStorage.openDataBase();
    }

    /**
     * 检查任务剩余时间
     * @return 0：完成，-1：未找到记录，正整数：剩余秒数
     */
    public long chkTask(TaskFinishInfo taskFinishInfoTmp) {
        // The stored row is fetched by the argument's key. From the argument, only its need time
        // is used, and only when the stored need time is 0. Example: stored 0 and passed 300 means
        // the row is updated to 300 and then checked.
        info = taskStorage.getInfo(taskFinishInfoTmp);
        //数据库中所需时间为0时，根据传入值更新数据库中的值
        if (info != null && taskFinishInfoTmp.getNeedTime() != 0 && info.getNeedTime() == 0) {
            info.setNeedTime(taskFinishInfoTmp.getNeedTime());
            taskStorage.updateInfo(info);
        }

        long rtnVal = 0;
        //没查到记录返回-1
        if (info == null)
            rtnVal = -1;
        else{
            // Every mode returns need time minus elapsed time, clamped at 0. Example: need 300 and
            // elapsed 120 gives 180, while elapsed 320 gives 0. An unknown mode such as 0 leaves
            // rtnVal at 0, which the javadoc defines as finished.
            switch (info.getChkMode()) {
                case CHK_MODE_RUNNINGTASK:
                    rtnVal = chkTask_RunningTask();
                    break;
                case CHK_MODE_ACCESSIBILITY:
                    rtnVal = chkTask_Accessibility();
                    break;
                case CHK_MODE_COUNTTIME:
                    rtnVal = chkTask_CountTime();
                    break;
                default:
                    break;
            }

        }

        return rtnVal;
    }

    private int chkTask_RunningTask() {
        int remainSec = info.getNeedTime() - info.getElapsedTime();
        return remainSec <= 0 ? 0 : remainSec;
    }

    private int chkTask_Accessibility() {
        int remainSec = info.getNeedTime() - info.getElapsedTime();
        return remainSec <= 0 ? 0 : remainSec;
    }

    private int chkTask_CountTime() {
        int remainSec = info.getNeedTime() - info.getElapsedTime();
        return remainSec <= 0 ? 0 : remainSec;
    }

    //计时器方式，自动执行
    public void begin_CountTime() {
        //设置标示符，表示开启计时器
        RUN = true;
        TIME = info.getElapsedTime();

        // Interrupts and drops any earlier thread, so the null branch below always starts a new
        // one. The old loop exits at its next check because it is no longer the stored thread.
        replaceDetectionThread();
        if (detectionThread == null) {
            detectionThread = new Thread(new CountTimeRunnable());
            detectionThread.start();
        }
        // Any earlier thread is stopped above, so a new thread counts from the static TIME just
        // reset above.
        if (!detectionThread.isAlive() || detectionThread.isInterrupted()) {
            // If the thread just started has already ended or been interrupted, it is replaced by
            // a new one.
            detectionThread.interrupt();
            detectionThread = null;
            detectionThread = new Thread(new CountTimeRunnable());
            detectionThread.start();
        }
    }

    //自动执行，AccessibilityService方式，需要先开启权限
    public void begin_AccessibilityService(String pkgName) {
        //设置标示符，表示开启计时器
        RUN = true;
        TIME = info.getElapsedTime();

        // The service instance is captured once, and the runnable asks it for the foreground
        // package on every tick.
        DetectionService detectService = DetectionService.getInstance();

        replaceDetectionThread();
        if (detectionThread == null) {
            detectionThread = new Thread(new DetectServiceRunnable(detectService, pkgName));
            detectionThread.start();
        }
        if (!detectionThread.isAlive() || detectionThread.isInterrupted()) {
            detectionThread.interrupt();
            detectionThread = null;
            detectionThread = new Thread(new DetectServiceRunnable(detectService, pkgName));
            detectionThread.start();
        }
    }

    //运行中的任务方式，自动执行检查
    public void begin_RunningTask(String pkgName) {
        //设置标示符，表示开启计时器
        RUN = true;
        TIME = info.getElapsedTime();

        // This mode reads the top activity of the most recent task through ActivityManager.
        ActivityManager das = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        replaceDetectionThread();
        if (detectionThread == null) {
            detectionThread = new Thread(new RunningTaskRunnable(das, pkgName));
            detectionThread.start();
        }
        if (!detectionThread.isAlive() || detectionThread.isInterrupted()) {
            detectionThread.interrupt();
            detectionThread = null;
            detectionThread = new Thread(new RunningTaskRunnable(das, pkgName));
            detectionThread.start();
        }
    }

    private void replaceDetectionThread() {
        if (detectionThread != null) {
            detectionThread.interrupt();
            detectionThread = null;
        }
    }

    //用于AccessibilityService功能时，检查用户是否开启权限
    public boolean chkPermission_Accessibility() {
        boolean isAccessibilityOpen = true;

        // When accessibility is off, this opens the system accessibility settings and shows a
        // toast, then returns false. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
        // context that is not an Activity.
        if (!DetectionService.isAccessibilitySettingsOn(context)) {
            isAccessibilityOpen = false;
            //引导用户开启权限
            Intent accessibleIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            accessibleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(accessibleIntent);

            Toast.makeText(context, R.string.accessbiliityNo, Toast.LENGTH_SHORT).show();
        }

        return isAccessibilityOpen;
    }

    //用于新任务创建数据库记录，返回是否创建成功
    public boolean initData(TaskFinishInfo taskFinishInfoTmp) {
        boolean isSuc = true;

        // A result of 0 or less counts as failure. On success the caller's object becomes info, so
        // later worker updates write through that same object.
        if (taskStorage.insert(taskFinishInfoTmp) <= 0)
            isSuc = false;
        else
            info = taskFinishInfoTmp;

        return isSuc;
    }

    //用于任务恢复时信息同步，返回是否恢复成功
    public boolean resumeData(TaskFinishInfo taskFinishInfoTmp) {
        boolean isSuc = true;

        // An existing row is not loaded into info; the caller's object is used instead. Its
        // elapsed time and mode, not the stored ones, drive the next run.
        TaskFinishInfo tmpInfo = taskStorage.getInfo(taskFinishInfoTmp);
        if (tmpInfo == null) {
            isSuc  = initData(taskFinishInfoTmp);
        }else {
            info = taskFinishInfoTmp;
        }

        return isSuc;
    }

    //用于选取合适的检查方式，选取完成返回true
    public boolean chooseChkMode(TaskFinishInfo taskFinishInfoTmp) {
        int chkModeTmp = 0;

        // Accessibility mode is preferred, and a missing permission returns false without saving
        // any mode. Only an exception thrown by the permission check leads to a fallback: below
        // API 20 (KITKAT_WATCH) to the running-task mode, otherwise to count-time mode.
        try {
            if (!chkPermission_Accessibility()) {
                return false;
            }
            chkModeTmp = CHK_MODE_ACCESSIBILITY;

        }catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
                chkModeTmp = CHK_MODE_RUNNINGTASK;
            else
                chkModeTmp = CHK_MODE_COUNTTIME;
        }

        // Even with the permission granted, an absent service instance moves the choice to
        // count-time mode.
        if (chkModeTmp == CHK_MODE_ACCESSIBILITY) {
            if (DetectionService.getIsNull())
                chkModeTmp = CHK_MODE_COUNTTIME;
        }

        taskFinishInfoTmp.setChkMode(chkModeTmp);
        taskStorage.updateInfo(taskFinishInfoTmp);

        return true;
    }

    //用于任务开始执行定时任务时调用
    public void beginChk(TaskFinishInfo taskFinishInfoTmp) {
        // Runs only when resumeData finds or creates the row, and in both cases info is then this
        // same object. The switch reads this object's chkMode, so chooseChkMode should have been
        // called on it first.
        if (resumeData(taskFinishInfoTmp)) {
            //记录开始计时的时间戳
            calendar = Calendar.getInstance();
            taskFinishInfoTmp.setTimestampBegin(calendar.getTimeInMillis());

            //开启定时任务
            switch (taskFinishInfoTmp.getChkMode()) {
                case CHK_MODE_ACCESSIBILITY:
                    begin_AccessibilityService(taskFinishInfoTmp.getPkgName());
                    break;
                case CHK_MODE_COUNTTIME:
                    begin_CountTime();
                    break;
                case CHK_MODE_RUNNINGTASK:
                    begin_RunningTask(taskFinishInfoTmp.getPkgName());
                    break;
                default:
                    break;
            }

            //更新数据
            taskStorage.updateInfo(taskFinishInfoTmp);
        }
    }

    /**
     * When a row exists, all counters and the mode are zeroed before updating. When none exists,
     * the caller's object is inserted exactly as given. In both cases the worker thread is stopped
     * afterwards.
     */
    public void delTask(TaskFinishInfo taskFinishInfoTmp) {
        // 根据TaskStorage中是否有数据，确定调用update数据，还是insert数据
        TaskFinishInfo tmpInfo = taskStorage.getInfo(taskFinishInfoTmp);
        if (tmpInfo != null) {
            taskFinishInfoTmp.setNeedTime(0);
            taskFinishInfoTmp.setElapsedTime(0);
            taskFinishInfoTmp.setErrorCount(0);
            taskFinishInfoTmp.setTimestampBegin(0);
            taskFinishInfoTmp.setTimestampAnswer(0);
            taskFinishInfoTmp.setChkMode(0);

            taskStorage.updateInfo(taskFinishInfoTmp);
        } else {
            taskStorage.insert(taskFinishInfoTmp);
        }

        stopDetectThread();
    }

    //用于任务执行完毕后，清除信息
    public void finishTask(TaskFinishInfo taskFinishInfoTmp) {
        TaskFinishInfo tmpInfo = taskStorage.getInfo(taskFinishInfoTmp);
        if (tmpInfo != null)
            doFinish(taskFinishInfoTmp);
    }

    //用于任务执行完毕后，通过主键清除信息
    public void finishTask(String partyId, String taskId) {
        TaskFinishInfo taskFinishInfoTmp = taskStorage.getInfo(partyId, taskId);
        if (taskFinishInfoTmp != null)
            doFinish(taskFinishInfoTmp);
    }

    /**
     * Unlike delTask, this keeps the check mode and does not stop the worker thread.
     */
    private void doFinish(TaskFinishInfo taskFinishInfoTmp) {
        taskFinishInfoTmp.setNeedTime(0);
        taskFinishInfoTmp.setElapsedTime(0);
        taskFinishInfoTmp.setErrorCount(0);
        taskFinishInfoTmp.setTimestampBegin(0);
        taskFinishInfoTmp.setTimestampAnswer(0);
        taskStorage.updateInfo(taskFinishInfoTmp);
    }

    public int getErrorCount(TaskFinishInfo taskFinishInfoTmp) {
        // The lookup result is used directly, so the row must exist.
        return taskStorage.getInfo(taskFinishInfoTmp).getErrorCount();
    }

    public long getAnswerTime(TaskFinishInfo taskFinishInfoTmp) {
        return taskStorage.getInfo(taskFinishInfoTmp).getTimestampAnswer();
    }

    /**
     * 用于判断用户是否还可以回答，可以回答返回0
     * @param taskFinishInfoTmp
     * @return 0：可以回答，正整数：冷却剩余时间
     */
    public int allowAnswer(TaskFinishInfo taskFinishInfoTmp) {
        int waitTime = 0;
        calendar = Calendar.getInstance();

        int errorCount = getErrorCount(taskFinishInfoTmp);

        int baseTime = 0;

        // The cooldown grows with the stored error count: none for 0 errors, two minutes for 1,
        // five minutes for 2, and ten minutes for 3 or more.
        switch (errorCount) {
            case 0:
                baseTime = 0;
                break;
            case 1:
                baseTime = 2 * 60;
                break;
            case 2:
                baseTime = 5 * 60;
                break;
            default:
                baseTime = 10 * 60;
                break;
        }

        // Example: 1 error and an answer 50500 ms ago gives 50500 < 120000, so the wait is 120 -
        // 50500/1000 = 120 - 50 = 70 seconds. The millisecond difference is divided before the
        // subtraction, so the result is in whole seconds.
        if (baseTime != 0 && calendar.getTimeInMillis() < getAnswerTime(taskFinishInfoTmp) + baseTime * 1000) {
            waitTime = (int) (baseTime - (calendar.getTimeInMillis() - getAnswerTime(taskFinishInfoTmp)) / 1000);
        }

        return waitTime;
    }

    //用于用户点击回答按钮时调用, 更新回答时间
    public void doAnswer(TaskFinishInfo taskFinishInfoTmp) {
        // allowAnswer measures the cooldown from the timestamp stored here.
        calendar = Calendar.getInstance();
        taskFinishInfoTmp.setTimestampAnswer(calendar.getTimeInMillis());
        taskStorage.updateInfo(taskFinishInfoTmp);
    }

    /**
     * 通过主键查询TaskFinishInfo对象
     * @param partyId
     * @param taskId
     * @return
     */
    public TaskFinishInfo getInfo(String partyId, String taskId) {
        return taskStorage.getInfo(partyId, taskId);
    }

    //用于任务执行完毕时调用，清除子线程。在delTask()方法中已经调用
    public void stopDetectThread() {
        // Clearing RUN ends any worker loop at its next check, even when the thread is not alive.
        // The interrupt only wakes a sleeping worker early. detectionThread is kept, and a later
        // begin method replaces it.
        RUN = false;
        if (detectionThread != null && detectionThread.isAlive()) {
            detectionThread.interrupt();
        }
    }


    /**
     * 记录存在时更新，不存在时插入
     * @param taskFinishInfoTmp
     */
    public void insert(TaskFinishInfo taskFinishInfoTmp) {
        TaskFinishInfo tmpInfo = taskStorage.getInfo(taskFinishInfoTmp);

        if (tmpInfo != null)
            taskStorage.updateInfo(taskFinishInfoTmp);
        else
            taskStorage.insert(taskFinishInfoTmp);
    }

    public void closeDatabase() {
        boolean isOpen = taskStorage.getIsOpen();

        if (isOpen)
            taskStorage.closeDataBase();
    }


    /**
     * Counts every tick, whichever app is in the foreground.
     */
    private class CountTimeRunnable implements Runnable {
        @Override
        public void run() {
            // The InterruptedException is caught and the loop goes on, so only RUN turning false
            // or the thread being replaced ends it.
            while (RUN && Thread.currentThread() == detectionThread) {
                try {
                    Thread.sleep(interval * 1000);

                    TIME += interval;
                    // On reaching the need time, RUN is cleared and the thread interrupts itself,
                    // but the elapsed time is still saved below. For example, 300 of 300 is
                    // stored. With a need time of 0, the first tick ends the run.
                    if (TIME >= info.getNeedTime()) {
                        RUN = false;
                        detectionThread.interrupt();
                    }
                    info.setElapsedTime(TIME);

                    Log.d(TAG, "TIME = " + TIME);
                    taskStorage.updateInfo(info);

                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts a tick only while the accessibility service reports the task's package in the
     * foreground. Other ticks are only logged.
     */
    private class DetectServiceRunnable implements Runnable {
        String pkgName;
        final DetectionService detectService;

        public DetectServiceRunnable(DetectionService detectService, String pkgName) {
            this.detectService = detectService;
            this.pkgName = pkgName;
        }

        @Override
        public void run() {
            while (RUN && Thread.currentThread() == detectionThread) {
                try {
                    Thread.sleep(interval * 1000);

                    String tmpPkgName = detectService.getForegroundPackage();

                    // Calling equals on pkgName means a null foreground name from the service
                    // simply skips the tick.
                    if (pkgName.equals(tmpPkgName)) {
                        TIME += interval;

                        if (TIME >= info.getNeedTime()) {
                            RUN = false;
                            detectionThread.interrupt();
                        }
                        info.setElapsedTime(TIME);

                        taskStorage.updateInfo(info);
                    }

                    Log.d(TAG, "当前窗口焦点对应的包名为： =" + tmpPkgName + " TIME= " + TIME);

                } catch (InterruptedException e) {

                    // The interrupt is swallowed here, and the loop condition decides whether to
                    // stop.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Counts a tick only while the top activity of the most recent task belongs to the task's
     * package. Elapsed time is set before the finish check, which stores the same value as the
     * other runnables.
     */
    private class RunningTaskRunnable implements Runnable {
        ActivityManager activityManager;
        String pkgName;

        RunningTaskRunnable(ActivityManager activityManager, String pkgName) {
            this.activityManager = activityManager;
            this.pkgName = pkgName;
        }

        @Override
        public void run() {
            while (RUN && Thread.currentThread() == detectionThread) {
                try {
                    Thread.sleep(interval * 1000);

                    ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
                    ComponentName componentName = runningTaskInfo.topActivity;
                    String packName = componentName.getPackageName();

                    if (pkgName.equals(packName)) {
                        TIME += interval;
                        info.setElapsedTime(TIME);

                        if (TIME >= info.getNeedTime()) {
                            RUN = false;
                            detectionThread.interrupt();
                        }

                        Log.d(TAG, "TIME = " + TIME);
                        taskStorage.updateInfo(info);
                    }

                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }
    }

}
