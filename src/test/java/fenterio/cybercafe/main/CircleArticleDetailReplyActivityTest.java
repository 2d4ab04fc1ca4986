/*
 * Opens the reply screen directly with the extras the detail screen would pass for comment 10001,
 * then posts a reply as 10002. It checks that the reply is stored under that comment and that the
 * input box is cleared.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.function.comFunction;
import stub.server.Store;
import stub.server.StubServer;

/** A comment's replies (comment 10001 by 10001 under article 10001), as the detail screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class CircleArticleDetailReplyActivityTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    @Test
    public void aReplyGoesUnderTheComment() {
        TestSession.signIn("10002");
        // The extras describe the comment shown at the top. Content arrives unicode-encoded, and
        // commentNum 0 means it has no replies yet.
        CircleArticleDetailReplyActivity replies = TestSession.open(CircleArticleDetailReplyActivity.class, new Intent()
                .putExtra("isInfo", false).putExtra("authorId", "10001").putExtra("certification", 0)
                .putExtra("nickName", "网咖小王").putExtra("content", comFunction.string2Unicode("算我一个"))
                .putExtra("headUrl", "").putExtra("sex", "m").putExtra("createTime", "1765800600000").putExtra("level", 3)
                .putExtra("articleId", "10001").putExtra("parentId", "10001").putExtra("commentNum", 0));
        ((TextView) replies.findViewById(R.id.et_comment)).setText("欢迎");
        replies.findViewById(R.id.tv_post_comment).performClick();
        // Before the post no comment has parentId 10001, so the first match is the new reply.
        TestSession.waitFor(() -> StubServer.running().store().find("articleComments", "parentId", "10001") != null);
        JsonObject reply = StubServer.running().store().find("articleComments", "parentId", "10001");
        assertEquals("10002", Store.text(reply, "authorId"));
        // The stored content is unicode-escaped and is decoded before it is compared.
        assertEquals("欢迎", comFunction.decodeUnicode(Store.text(reply, "content")));
        // The input box is emptied only after a successful post.
        assertEquals("", ((TextView) replies.findViewById(R.id.et_comment)).getText().toString());
    }
}
