/*
 * Opens ArticleActivity with a doc id and name, as the café page would. It then walks through the
 * like toggle, a reply to the existing comment, and deleting that reply. Each step checks both the
 * counters on screen and the stub server's store. Requests finish asynchronously, so every step
 * waits on the counter text. Reads of the store are synchronized, since the screen's requests
 * change it.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

/** A café's notice (ArticleActivity, opened from the café's page): liking it, replying to a comment, deleting one's comment. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void likesTheNoticeRepliesToACommentAndDeletesTheReply() {
        final Store store = CafeTesting.signIn("10001");
        ArticleActivity screen = TestSession.open(ArticleActivity.class, new Intent()
                .putExtra("fenterio_docId", "30001").putExtra("fenterio_docName", "周末开黑送延时券"));
        final TextView likes = (TextView) screen.findViewById(R.id.tv_like_num);
        final TextView comments = (TextView) screen.findViewById(R.id.tv_comment_num);
        // Waiting on the comment counter shows that the notice has loaded before the like count is
        // read.
        TestSession.waitFor(() -> text(comments).equals("评论(1)"));
        assertEquals("点赞(1)", text(likes));

        screen.findViewById(R.id.ll_like).performClick();
        TestSession.waitFor(() -> text(likes).equals("点赞(2)"));
        synchronized (store) {
            assertEquals(1, store.findAll("docLikes", "partyId", "10001").size());
        }
        // A second tap takes the like back, so liking toggles and adds at most one row per user.
        screen.findViewById(R.id.ll_like).performClick();
        TestSession.waitFor(() -> text(likes).equals("点赞(1)"));

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_article);
        // Replying to row 1 opens a dialog, and its et_comment and ll_post are used next.
        CircleTests.row(list, 1).findViewById(R.id.ll_reply).performClick();
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment);
        input.getText().append("谢谢");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_post).performClick();
        TestSession.waitFor(() -> text(comments).equals("评论(2)"));
        synchronized (store) {
            assertEquals("$$电竞阿丽$$10002$$\\u8c22\\u8c22", Store.text(store.find("docComments", "authorId", "10001"), "content"));
        }
        // Row 1 now holds the new reply, shown decoded with its mention.
        assertEquals("@电竞阿丽 谢谢", text(Screens.row(list, 1, R.id.tv_comment_content)));

        CircleTests.row(list, 1).findViewById(R.id.tv_del).performClick();
        assertEquals("是否删除评论？", CafeTesting.dialogText());
        CafeTesting.inDialog(R.id.ll_ok);
        TestSession.waitFor(() -> text(comments).equals("评论(1)"));
        synchronized (store) {
            // Deleting the reply leaves only the comment that was there before.
            assertEquals(1, store.list("docComments").size());
        }
    }
}
