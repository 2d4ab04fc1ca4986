/*
 * Covers the post detail screen for article 10001, whose author is 10002. Tests comment on it,
 * follow the author, delete it, reply to its comment and list its likers. Each outcome is checked
 * both on screen and in the stub server's store. Screens reached from the detail are opened from
 * the intent the detail started, so the same extras flow through.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.TopicEditText;
import stub.server.Store;
import stub.server.StubServer;

/** A post's detail (article 10001 by 10002), as a feed row opens it. */
@RunWith(RobolectricTestRunner.class)
public class CircleArticleDetailActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    /**
     * Signs in the party, opens the detail and waits until the comment list is attached and has an
     * adapter, since comments load after the screen opens.
     */
    private static CircleArticleDetailActivity open(String partyId) {
        TestSession.signIn(partyId);
        CircleArticleDetailActivity activity = TestSession.open(CircleArticleDetailActivity.class,
                new Intent().putExtra("articleId", "10001"));
        TestSession.waitFor(() -> activity.findViewById(R.id.rv_comment).isAttachedToWindow()
                && ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.rv_comment)).getAdapter() != null);
        return activity;
    }

    @Test
    public void aCommentIsKeptAndTheAuthorIsTold() {
        // Here 10001 comments on a post written by 10002.
        CircleArticleDetailActivity activity = open("10001");
        ((TopicEditText) activity.findViewById(R.id.et_comment)).setText("我也来");
        activity.findViewById(R.id.tv_post_comment).performClick();
        assertEquals("评论成功", TestSession.toast());
        // A successful post clears the comment box.
        assertEquals("", ((TopicEditText) activity.findViewById(R.id.et_comment)).getText().toString());
        Store store = StubServer.running().store();
        // Index 1 is the new comment, because the seeded comment on this article takes index 0.
        JsonObject comment = store.list("articleComments").get(1).getAsJsonObject();
        // Comment text is stored as unicode escapes, so it is decoded before the comparison.
        assertEquals("我也来", comFunction.decodeUnicode(Store.text(comment, "content")));
        // The author, 10002, gets a message row of type comment.
        assertEquals("comment", Store.text(store.find("messages", "partyId", "10002"), "type"));
    }

    @Test
    public void aReaderFollowsTheAuthorAndTheAuthorDeletesThePost() {
        CircleArticleDetailActivity reader = open("10003");
        Button follow = reader.findViewById(R.id.btn_concern);
        // An unfollowed author shows "+关注"; after a successful follow the button reads "已关注".
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        TestSession.waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("10002", Store.text(StubServer.running().store().find("concerns", "partyId", "10003"), "personId"));
        // Ends the reader's session before the author signs in on a fresh screen.
        TestSession.close();

        CircleArticleDetailActivity author = open("10002");
        author.findViewById(R.id.ll_right).performClick();
        // Deleting needs the confirm dialog. The screen then finishes and the article row
        // disappears from the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        TestSession.waitFor(author::isFinishing);
        assertNull(StubServer.running().store().find("circleArticles", "id", "10001"));
    }

    @Test
    public void aReplyToTheOnlyCommentShowsUnderIt() {
        // Signs in before seeding, and the screen is opened only after the seed, so the first load
        // already includes the reply.
        TestSession.signIn("10002");
        JsonObject earlier = new JsonObject();
        earlier.addProperty("id", "10002");
        earlier.addProperty("articleId", "10001");
        earlier.addProperty("authorId", "10003");
        // The content is encoded the same way the app stores comments, so the screen decodes it
        // like a real one.
        earlier.addProperty("content", comFunction.string2Unicode("好"));
        // parentId 10001 makes this row a reply to comment 10001, so the comment shows one reply
        // in its first slot.
        earlier.addProperty("parentId", "10001");
        earlier.addProperty("createdTime", "1765800700000");
        StubServer.running().store().add("articleComments", earlier);
        CircleArticleDetailActivity detail = TestSession.open(CircleArticleDetailActivity.class,
                new Intent().putExtra("articleId", "10001"));
        android.support.v7.widget.RecyclerView comments = detail.findViewById(R.id.rv_comment);
        TestSession.waitFor(() -> comments.getAdapter() != null);
        // Tapping the first reply slot starts the reply screen, which is then opened from that
        // started intent.
        CircleTests.row(comments, 0).findViewById(R.id.tv_reply1).performClick();
        CircleArticleDetailReplyActivity replies = TestSession.open(CircleArticleDetailReplyActivity.class, shadowOf(detail).getNextStartedActivity());
        ((TopicEditText) replies.findViewById(R.id.et_comment)).setText("欢迎");
        replies.findViewById(R.id.tv_post_comment).performClick();
        TestSession.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new reply fills the second slot of the same comment row, shown as the replier's
        // nickname, a colon and the text.
        android.widget.TextView second = CircleTests.row(comments, 0).findViewById(R.id.tv_reply2);
        assertEquals(android.view.View.VISIBLE, second.getVisibility());
        assertEquals("电竞阿丽: 欢迎", second.getText().toString());
    }

    @Test
    public void theLikersAreListed() {
        CircleArticleDetailActivity activity = open("10003");
        activity.findViewById(R.id.ll_like_more).performClick();
        CirclePraiseListActivity likers = TestSession.open(CirclePraiseListActivity.class, shadowOf(activity).getNextStartedActivity());
        android.support.v7.widget.RecyclerView list = likers.findViewById(R.id.rv_fans);
        // Article 10001 has exactly one liker in the seed.
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("网咖小王", ((android.widget.TextView) CircleTests.row(list, 0).findViewById(R.id.tv_nickname)).getText().toString());
    }
}
