/*
 * Checks the profile screen against StubServer. After sign-in it shows the stored nickname and
 * gender, and a tap on the nickname row starts SetThreeActivity with "setTwo" 1. A tap on the
 * avatar starts an ACTION_PICK for a result; the test writes a small file into the cache and hands
 * its Uri back as the picked result. It then waits until the store's headPhotoUrl is filled, and
 * the object stored under that key must hold exactly the file's bytes.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.Store;
import stub.server.StubServer;

/** My profile (SetTwoActivity, from settings and the me tab): the avatar, and the rows that open each field's editor. */
@RunWith(RobolectricTestRunner.class)
public class SetTwoActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        TestSession.signIn("10001");
        final Store store = StubServer.running().store();
        // Granted before the screen opens, so the avatar flow runs with the storage permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SetTwoActivity screen = TestSession.open(SetTwoActivity.class, null);
        TestSession.waitFor(() -> "网咖小王".equals(screen.tvNickName.getText().toString()));
        assertEquals("男", screen.tvGender.getText().toString());

        TestSession.tap(screen.llNickName);
        ShadowActivity shadow = shadowOf(screen);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(SetThreeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("setTwo", 0));

        TestSession.tap(screen.llHead);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        byte[] bytes = "a small picture".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        // Delivers the file's Uri as the picker's result; the upload then runs off the main
        // thread, hence the wait below.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        TestSession.waitFor(() -> {
            // The user record is read under the store's lock, as it is written by a thread other
            // than the one polling here.
            synchronized (store) {
                return !Store.text(store.user("10001"), "headPhotoUrl").isEmpty();
            }
        });
        String key = Store.text(store.user("10001"), "headPhotoUrl");
        assertArrayEquals(bytes, store.object(key));
        assertTrue(key.endsWith("10001_1.000.jpg"));
    }
}
