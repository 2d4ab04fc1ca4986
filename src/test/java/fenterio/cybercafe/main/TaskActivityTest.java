/*
 * Exercises TaskActivity's accept, continue, submit and give-up steps on its btn_jishou button
 * against StubServer's store. Each test first signs user 10001 in, which resets the store, and
 * reaches the detail through TaskMainActivityTest.tapTask, so the intent holds the task as the
 * list passed it. The state helper reads the user's "userTasks" row for a task and gives null when
 * the task was never accepted. detectorOn and install prepare the device side: the accessibility
 * service enabled in the secure settings, and a launchable package.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.Button;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.TaskDetector.ChkTaskFinish;
import fenterio.cybercafe.TaskDetector.DetectionService;
import stub.server.Store;
import stub.server.StubServer;

/**
 * A task's detail (TaskActivity): a download task is accepted, its app downloaded and played for
 * the time asked, then finished; a follow task is finished only with WeChat bound; a task is given up.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    private Store store;
    private TaskActivity screen;
    /**
     * The detail's main button; the tests follow the task's step by its label.
     */
    private Button go;

    @Before
    public void setUp() {
        TestSession.signIn("10001");
        store = StubServer.running().store();
    }

    @After
    public void close() {
        TestSession.close();
    }

    private void open(String title) {
        screen = TestSession.open(TaskActivity.class, TaskMainActivityTest.tapTask(title));
        go = screen.findViewById(R.id.btn_jishou);
    }

    /** Accepts the follow task; the detail then asks for the storage (as for any task: it has no package). */
    private void acceptFollowTask() {
        open("关注网咖公众号");
        go.performClick();
        // Accepting requests a permission. The wait ends once the request is made, and by then the
        // button reads "提交任务".
        TestSession.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
        assertEquals("提交任务", go.getText().toString());
        // Cleared so the next toast() call waits for a toast from the following tap.
        ShadowToast.reset();
    }

    private String state(String taskId) {
        // Scans the user's rows; the first whose taskId matches gives the status.
        for (JsonObject row : store.findAll("userTasks", "partyId", "10001")) {
            if (Store.text(row, "taskId").equals(taskId)) {
                return Store.text(row, "status");
            }
        }
        // No row for the task means it was never accepted.
        return null;
    }

    /** The user has turned the task detector on in the accessibility settings. */
    public static void detectorOn() {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        // Both keys are set: the enabled flag, and the service list naming DetectionService as
        // package/class.
        Settings.Secure.putInt(settings, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(settings, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                RuntimeEnvironment.getApplication().getPackageName() + "/" + DetectionService.class.getName());
    }

    /** The package is on the device, with an activity that launches it. */
    static void install(String packageName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A component under the package, registered with a MAIN/LAUNCHER filter so that a launch
        // intent for the package resolves.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void aDownloadTaskIsDownloadedPlayedForItsTimeAndFinished() {
        // timeLength "1" lets an elapsed time of 1 meet the requirement, keeping the wait below
        // short.
        store.find("tasks", "taskId", "50001").addProperty("timeLength", "1");
        // The APK the download fetches; the shown "12 MB" does not come from these 20000 bytes.
        store.objects.put("apk/esports.apk", new byte[20000]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detectorOn();
        open("下载电竞助手");
        assertEquals("12 MB", ((android.widget.TextView) screen.findViewById(R.id.tv_apk_size)).getText().toString());

        go.performClick();
        TestSession.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The started intent carries the APK MIME type, and by this point the task row already
        // exists as UNDONE.
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("UNDONE", state("50001"));
        assertEquals("继续任务", go.getText().toString());

        install("com.example.esports");
        ChkTaskFinish detector = new ChkTaskFinish(screen);
        // Polls the detector's record for user 10001 and task 50001 until its elapsed time reaches
        // 1.
        TestSession.waitFor(() -> detector.getInfo("10001", "50001").getElapsedTime() >= 1);
        // With the time met, this click only reports it and turns the button to submit; the next
        // click submits.
        go.performClick();
        assertEquals("任务要求已达成", TestSession.toast());
        assertEquals("提交任务", go.getText().toString());

        go.performClick();
        TestSession.waitFor(() -> go.getText().toString().equals("任务已完成"));
        assertEquals("FINISHED", state("50001"));
        // Finishing credits points, and the store's total becomes 510.
        assertEquals(510, Store.number(store.user("10001"), "accumulatePoints"));
    }

    @Test
    public void withoutTheDetectorTurnedOnADownloadTaskSendsTheUserToTheSettings() {
        open("下载电竞助手");
        // With the detector off, accepting is refused: a toast, the accessibility settings opened,
        // and no userTasks row created.
        go.performClick();
        assertEquals(screen.getString(R.string.accessbiliityNo), TestSession.toast());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(state("50001"));
    }

    @Test
    public void aFollowTaskIsFinishedOnlyWithWeChatBound() {
        acceptFollowTask();
        assertEquals("UNDONE", state("50002"));

        // Submitting while the user has no "platforms" row is refused, and the task stays UNDONE.
        go.performClick();
        assertEquals("该账号需先绑定微信号再提交任务", TestSession.toast());
        assertEquals("UNDONE", state("50002"));

        // Once this row with platform 1 for party 10001 is in the store, the same click finishes
        // the task.
        JsonObject weChat = new JsonObject();
        weChat.addProperty("partyId", "10001");
        weChat.addProperty("openId", "wx-open-10001");
        weChat.addProperty("platform", 1);
        store.add("platforms", weChat);
        go.performClick();
        TestSession.waitFor(() -> go.getText().toString().equals("任务已完成"));
        assertEquals("FINISHED", state("50002"));
    }

    @Test
    public void anAcceptedTaskIsGivenUp() {
        acceptFollowTask();
        // Giving up sets the row to GIVEUP and puts the button back to its accept label.
        screen.findViewById(R.id.btn_fangqi).performClick();
        assertEquals("已经成功放弃", TestSession.toast());
        assertEquals("接受任务", go.getText().toString());
        assertEquals("GIVEUP", state("50002"));
    }
}
