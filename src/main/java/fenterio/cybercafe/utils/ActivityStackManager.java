/*
 * Keeps one process-wide stack of activities in the order they were added, and finishes them
 * singly, by class, all at once, or all but one class. Callers reach the shared instance through
 * getInstance, push activities with addActivity and drop them with removeActivity. The kill
 * methods only call finish and never remove entries themselves. The stack is created by the first
 * addActivity, so the query methods expect at least one add beforehand.
 */
package fenterio.cybercafe.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStackManager {
    private static final String TAG = "ActivityManager";
    private Stack<Activity> mActivityStack;
    private static ActivityStackManager activityManager;

    private ActivityStackManager() {
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from replacing
     * an instance another thread just created.
     */
    public static ActivityStackManager getInstance() {
        if (ActivityStackManager.activityManager == null) {
            // 加锁,防止并发创建
            synchronized (ActivityStackManager.class) {
                if (ActivityStackManager.activityManager == null) {
                    ActivityStackManager.activityManager = new ActivityStackManager();
                }
            }
        }
        return ActivityStackManager.activityManager;
    }


    public int stackSize() {
        return mActivityStack.size();
    }

    public Stack<Activity> getStack() {
        return mActivityStack;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // The stack exists only after the first add, and duplicates are kept because add does not
        // look for an existing entry.
        if (mActivityStack == null) {
            mActivityStack = new Stack<Activity>();
        }
        mActivityStack.add(activity);
    }

    /**
     * 从堆栈移除Activity
     */
    public void removeActivity(Activity activity) {
        if (mActivityStack != null && mActivityStack.size() > 0) {
            mActivityStack.remove(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        // An empty stack makes lastElement throw NoSuchElementException, and a never-created stack
        // gives a NullPointerException; both are caught and yield null.
        Activity mActivity;
        try {
            mActivity = mActivityStack.lastElement();
        } catch (Exception e) {
            mActivity = null;
            e.printStackTrace();
        }
        return mActivity == null ? null : mActivity;
    }

    /**
     * 获取指定的Activity
     */
    public Activity getActivityByClass(Class<?> cls) {
        // Compares exact runtime classes, so a subclass of cls does not match. It returns the
        // earliest-added match, or null when there is none.
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束指定的Activity
     */
    public void killActivity(Activity activity) {
        try {
            for (Activity mActivity : mActivityStack) {
                if (mActivity != null) {
                    // Matches by instance, so only the activity passed in is finished.
                    if (mActivity == activity) {
                        mActivity.finish();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 结束栈顶的Activity
     */
    public void killTopActivity() {
        try {
            // On an empty stack lastElement throws and the error is only logged; String.valueOf
            // turns a null exception message into the text "null".
            killActivity(mActivityStack.lastElement());
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 结束指定的Activity
     */
    public void killActivity(Class<?> cls) {
        try {
            for (Activity activity : mActivityStack) {
                if (activity.getClass().getName().equals(cls.getName())) {
                    activity.finish();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 结束所有Activity
     */
    public void killAllActivity() {
        try {
            for (Activity activity : mActivityStack) {
                if (activity != null) {
                    LogUtils.i(activity.toString());
                    activity.finish();

                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 结束除指定类以外的所有Activity
     */
    public void killAllActivityExceptOne(Class<?> cls) {
        try {
            for (Activity activity : mActivityStack) {
                // Uses exact class equality, so every instance of any other class is finished,
                // subclasses of cls included, while all instances of cls stay.
                if (!activity.getClass().equals(cls)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {

        // Finishes every activity first, then kills the current process by its own pid.
        killAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());

    }
}
