/*
 * Drives the news comment screen against the stub server: a signed-in reader posts a comment,
 * deletes it through the confirm dialog, opens the replies screen from the remaining comment and
 * replies there. Each step taps real views and uses waitFor until the list's adapter count
 * changes. It then checks both the screen and the rows the Store holds. Stored content is compared
 * after comFunction.decodeUnicode, and looked up after string2Unicode, because the store keeps
 * text in escaped form.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.function.comFunction;
import stub.server.Store;
import stub.server.StubServer;

/** A news item's comments (item 20001: 10002's comment 30001 with 10001's reply): post, delete, the replies. */
@RunWith(RobolectricTestRunner.class)
public class InfoCommentActivityTest {

    @After
    public void closeScreens() {
        TestSession.close();
    }

    @Test
    public void aReaderCommentsDeletesTheCommentAndRepliesToAnother() {
        TestSession.signIn("10001");
        final Store store = StubServer.running().store();
        final InfoCommentActivity comments = TestSession.open(InfoCommentActivity.class, new Intent().putExtra("infoId", "20001"));
        // Waits for the one seeded comment to load, since the counts of 2 and then 1 below are
        // measured from this row.
        waitFor(() -> comments.rvComment.getAdapter().getItemCount() == 1);

        comments.etComment.setText("好文");
        comments.tvPostComment.performClick();
        assertEquals("评论成功,获得经验2点", TestSession.toast());
        assertEquals("", comments.etComment.getText().toString());
        waitFor(() -> comments.rvComment.getAdapter().getItemCount() == 2);
        // The new comment is expected at row 0, above the seeded comment.
        assertEquals("好文", ((TextView) CircleTests.row(comments.rvComment, 0).findViewById(R.id.tv_content)).getText().toString());
        // get(1): 10001 already has the seeded reply in infoComments, so the comment just posted
        // is the second match.
        JsonObject mine = store.findAll("infoComments", "authorId", "10001").get(1);
        assertEquals("好文", comFunction.decodeUnicode(Store.text(mine, "content")));

        CircleTests.row(comments.rvComment, 0).findViewById(R.id.tv_delete).performClick();
        // The delete asks first. Only after ll_ok confirms does the row go and the store fall back
        // to 10001's one seeded row.
        CafeTesting.inDialog(R.id.ll_ok);
        waitFor(() -> comments.rvComment.getAdapter().getItemCount() == 1);
        assertEquals(1, store.findAll("infoComments", "authorId", "10001").size());

        // Row 0 is now the seeded comment 30001. Its reply link starts the replies screen with
        // isInfo set to true.
        CircleTests.row(comments.rvComment, 0).findViewById(R.id.ll_reply).performClick();
        Intent opened = shadowOf(comments).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("isInfo", false));
        // Robolectric only records the started intent, so the test opens the replies screen itself
        // from that intent.
        final CircleArticleDetailReplyActivity replies = TestSession.open(CircleArticleDetailReplyActivity.class, opened);
        final RecyclerView list = (RecyclerView) replies.findViewById(R.id.rv_comment);
        // Two rows, the comment and its one reply, match the header 评论(1). After posting, the list
        // has three rows and the header reads 评论(2).
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("评论(1)", ((TextView) replies.findViewById(R.id.tv_comment_num)).getText().toString());

        ((TextView) replies.findViewById(R.id.et_comment)).setText("同去");
        replies.findViewById(R.id.tv_post_comment).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("评论(2)", ((TextView) replies.findViewById(R.id.tv_comment_num)).getText().toString());
        assertEquals("", ((TextView) replies.findViewById(R.id.et_comment)).getText().toString());
        // The third row under parentId 30001 is expected to be the new reply, and its replyUser is
        // the comment's author 10002.
        JsonObject reply = store.findAll("infoComments", "parentId", "30001").get(2);
        assertEquals("同去", comFunction.decodeUnicode(Store.text(reply, "content")));
        assertEquals("10002", Store.text(reply, "replyUser"));
        // Back on the comment screen, 30001's row should show a second reply line once its list
        // reloads, which waitFor covers.
        waitFor(() -> ((TextView) CircleTests.row(comments.rvComment, 0).findViewById(R.id.tv_reply2)).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReplyStartedBeforeADeleteTapGoesToTheCommentReplied() {
        TestSession.signIn("10001");
        final Store store = StubServer.running().store();
        final InfoCommentActivity comments = TestSession.open(InfoCommentActivity.class, new Intent().putExtra("infoId", "20001"));
        waitFor(() -> comments.rvComment.getAdapter().getItemCount() == 1);
        comments.etComment.setText("好文");
        comments.tvPostComment.performClick();
        waitFor(() -> comments.rvComment.getAdapter().getItemCount() == 2);

        // A tap on a comment's text starts a reply to it. After the post, row 1 is the seeded
        // comment 30001.
        CircleTests.row(comments.rvComment, 1).findViewById(R.id.tv_content).performClick();
        // A delete tap on the reader's own comment at row 0, cancelled in the dialog, must leave
        // the reply target at 30001.
        CircleTests.row(comments.rvComment, 0).findViewById(R.id.tv_delete).performClick();
        CafeTesting.inDialog(R.id.ll_cancel);
        // append keeps any text the reply tap already put in the box.
        comments.etComment.getText().append("同去");
        comments.tvPostComment.performClick();
        waitFor(() -> store.find("infoComments", "content", comFunction.string2Unicode("同去")) != null);
        assertEquals("30001", Store.text(store.find("infoComments", "content", comFunction.string2Unicode("同去")), "parentId"));
    }
}
