/*
 * Drives the new-post screen: entering text, picking a topic through a simulated result from the
 * topic list, adding a photo through a simulated picker result, and submitting. Each outcome is
 * read from the circleArticles rows and stored objects in the stub store. A failing server
 * response is simulated by overriding the addArticle route and registering CircleApi again
 * afterwards.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import fenterio.cybercafe.interfacetool.TopicEditText;
import fenterio.cybercafe.model.TopicObject;
import stub.server.CircleApi;
import stub.server.Store;
import stub.server.StubServer;

/** Posting: text, a topic picked from the list, a photo from the picker uploaded to OSS. */
@RunWith(RobolectricTestRunner.class)
public class CircleNewPostActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /**
     * Writes a 40 by 30 ARGB bitmap as JPEG at quality 90 into a temp file and returns its
     * absolute path for the picker result.
     */
    private static String photo() throws Exception {
        File file = File.createTempFile("post", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void postsTextATopicAndAPhoto() throws Exception {
        TestSession.signIn("10001");
        CircleNewPostActivity activity = TestSession.open(CircleNewPostActivity.class, null);
        ((TopicEditText) activity.findViewById(R.id.et_text)).setText("今晚五排 ");
        activity.findViewById(R.id.tv_topic).performClick();
        // Tapping the topic button starts the topic list; its answer is then delivered by hand
        // through receiveResult.
        assertEquals(CircleTopicListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).receiveResult(new Intent(activity, CircleTopicListActivity.class).putExtra("isGetTopic", true), Activity.RESULT_OK,
                new Intent().putExtra("topic", new TopicObject("#", "开黑约战", "#")));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo());
        // Lets the screen finish handling the topic result before the camera tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_camera).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Answers the picker's own started intent, so the result reaches the request that started
        // it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", photos));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_right).performClick();
        TestSession.waitFor(activity::isFinishing);
        Store store = StubServer.running().store();
        JsonObject post = store.find("circleArticles", "authorId", "10001");
        // 10001 already has one seeded post, so the loop keeps the last row findAll returns, which
        // the test takes to be the new post.
        for (JsonObject row : store.findAll("circleArticles", "authorId", "10001")) {
            post = row;
        }
        assertEquals("#开黑约战#", Store.text(post, "topic"));
        assertTrue(fenterio.cybercafe.function.comFunction.decodeUnicode(Store.text(post, "content")).contains("今晚五排"));
        String key = Store.text(post, "images");
        // images holds a key, and the post counts as complete once the store holds an object under
        // that key.
        TestSession.waitFor(() -> store.object(key) != null);
    }

    @Test
    public void anEmptyPostIsNotSent() {
        TestSession.signIn("10001");
        CircleNewPostActivity activity = TestSession.open(CircleNewPostActivity.class, null);
        activity.findViewById(R.id.ll_right).performClick();
        assertEquals("说点什么吧", TestSession.toast());
        // The empty post is refused, so only the seeded post exists.
        assertEquals(1, StubServer.running().store().findAll("circleArticles", "authorId", "10001").size());
    }

    @Test
    public void aRefusedPostLeavesTheScreenOpenWithoutTheProgressDialog() {
        TestSession.signIn("10001");
        CircleNewPostActivity activity = TestSession.open(CircleNewPostActivity.class, null);
        ((TopicEditText) activity.findViewById(R.id.et_text)).setText("今晚五排");
        // Makes addArticle fail with status 500 and a message, which the screen shows as a toast.
        StubServer.running().post("sociality/addArticle", q -> {
            throw new StubServer.Failure(500, "服务器繁忙");
        });
        try {
            activity.findViewById(R.id.ll_right).performClick();
            assertEquals("服务器繁忙", TestSession.toast());
            // The progress dialog must be dismissed even though the post failed.
            TestSession.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs in finally so the failing route is replaced even when an assertion above
            // throws.
            new CircleApi().register(StubServer.running());
        }
        // A refused post leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
