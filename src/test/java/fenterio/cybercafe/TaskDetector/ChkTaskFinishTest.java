/*
 * Robolectric test that runs the accessibility detection service and feeds it window-state events
 * naming the app in front. It checks that ChkTaskFinish counts time for a task only while the
 * task's package is in front. The detector is initialized, given its check mode and started before
 * chkTask is polled. The After method stops its thread, closes its database and destroys the
 * service.
 */
package fenterio.cybercafe.TaskDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import fenterio.cybercafe.main.TestSession;

/**
 * The task detector with its accessibility service running: only the seconds that the task's app
 * is in front count towards the task.
 */
@RunWith(RobolectricTestRunner.class)
public class ChkTaskFinishTest {

    private ServiceController<DetectionService> service;
    private ChkTaskFinish detector;

    @After
    public void stop() {
        detector.stopDetectThread();
        detector.closeDatabase();
        service.destroy();
    }

    /**
     * Simulates a window change by handing the running service an event that carries only a
     * package name.
     */
    private void inFront(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.get().onAccessibilityEvent(event);
    }

    @Test
    public void onlyTheTimeTheTaskAppIsInFrontCounts() throws Exception {
        fenterio.cybercafe.main.TaskActivityTest.detectorOn();
        service = Robolectric.buildService(DetectionService.class).create();
        detector = new ChkTaskFinish(RuntimeEnvironment.getApplication());
        // The task targets com.example.game. After chooseChkMode, the test asserts that the chosen
        // mode is 2.
        TaskFinishInfo info = new TaskFinishInfo(0L, 0L, "10001", "detector-task", "com.example.game", 2, 0, 0, 0);
        assertTrue(detector.initData(info));
        assertTrue(detector.chooseChkMode(info));
        assertEquals(2, info.getChkMode());

        // Another app is in front when checking begins, so after 1.5 seconds the check still
        // answers 2.
        inFront("com.example.other");
        detector.beginChk(info);
        Thread.sleep(1500);
        assertEquals(2, detector.chkTask(info));

        inFront("com.example.game");
        // Polls until the game has been in front long enough for chkTask to return 0, then asserts
        // that answer once more.
        TestSession.waitFor(() -> detector.chkTask(info) == 0);
        assertEquals(0, detector.chkTask(info));
    }
}
