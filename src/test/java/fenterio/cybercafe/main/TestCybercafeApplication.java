package fenterio.cybercafe.main;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Stack;

import butterknife.internal.DebouncingOnClickListener;
import fenterio.cybercafe.utils.ActivityStackManager;

/**
 * The application under Robolectric (found by its name): after each test it lets go of what the
 * test's screens left in statics that outlive the test, so the next test starts clean: screens
 * still on EventBus (they would answer the next test's events) and on the activity stack, and
 * ButterKnife's pause after a click (lifted by a main-looper task the test may not have run).
 */
public class TestCybercafeApplication extends CybercafeApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Stack<Activity> stack = ActivityStackManager.getInstance().getStack();
        for (Activity activity : stack == null ? new Stack<Activity>() : stack) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        if (stack != null) {
            stack.clear();
        }
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
