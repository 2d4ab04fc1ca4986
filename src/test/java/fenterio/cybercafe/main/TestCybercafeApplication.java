package fenterio.cybercafe.main;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The application under Robolectric (it takes a class named Test + the manifest's application).
 * After each test it drops what lives on in statics from one test to the next: screens left
 * registered on EventBus's default bus, ButterKnife's click listeners switched off until a
 * posted message runs, FileProvider's paths (of the test's storage), the task detector's databases
 * (opened in the test's storage) and its counting.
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
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
            for (String name : new String[]{"taskInstance", "downloadInstance"}) {
                Field helper = fenterio.cybercafe.TaskDetector.DBHelper.class.getDeclaredField(name);
                helper.setAccessible(true);
                helper.set(null, null);
            }
            fenterio.cybercafe.TaskDetector.ChkTaskFinish.RUN = false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
