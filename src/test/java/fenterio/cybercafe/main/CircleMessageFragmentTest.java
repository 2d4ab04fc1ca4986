/*
 * Checks the messages page (page 3) end to end. 10001 comments on 10002's post, then 10002 signs
 * in and sees the about-me red dot and the circle tab's dot. The about-me screen lists the
 * comment, and opening it marks the message read in the stub store.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** The messages page: a red dot for what concerns me, the about-me list, new fans. */
@RunWith(RobolectricTestRunner.class)
public class CircleMessageFragmentTest {

    @After
    public void tearDown() {
        TestSession.close();
    }

    @Test
    public void aCommentOnMyPostShowsUpAboutMeAndIsThenRead() {
        // 10001 comments on 10002's post in its detail screen
        TestSession.signIn("10001");
        // Commenting from the detail screen is what writes the message row for the article's
        // author.
        CircleArticleDetailActivity detail = TestSession.open(CircleArticleDetailActivity.class,
                new android.content.Intent().putExtra("articleId", "10001"));
        TestSession.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_comment)).getAdapter() != null);
        ((TextView) detail.findViewById(R.id.et_comment)).setText("来了");
        detail.findViewById(R.id.tv_post_comment).performClick();
        // Waits for the toast only; the outcome is checked later as 10002.
        TestSession.toast();
        TestSession.close();
        // then 10002 signs in
        Store store = StubServer.running().store();
        // Signs in as 10002 by hand: it writes the token that store.signIn returns, the login id
        // and the party id under the session keys, instead of calling TestSession.signIn.
        JsonObject me = store.user("10002");
        SPUtils.getInstance().put("fenterio_accessToken", store.signIn(me));
        SPUtils.getInstance().put("fenterio_userLoginId", Store.text(me, "userLoginId"));
        SPUtils.getInstance().put("fenterio_partyId", "10002");
        CircleMessageFragment page = CircleTests.<CircleMessageFragment>page(3);
        View red = page.getView().findViewById(R.id.img_about_me_red);
        // The red dot appears once the unread comment message is loaded.
        TestSession.waitFor(() -> red.getVisibility() == View.VISIBLE);
        // The dot on the circle tab belongs to the hosting activity, not to the fragment's view.
        assertEquals(View.VISIBLE, page.getActivity().findViewById(R.id.v_dot_circle).getVisibility());
        page.getView().findViewById(R.id.ll_about_me).performClick();
        assertEquals(CircleMessageAboutMeActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // Opened directly after checking which screen the tap starts, because the started intent
        // carries no extras the screen needs.
        CircleMessageAboutMeActivity aboutMe = TestSession.open(CircleMessageAboutMeActivity.class, null);
        RecyclerView list = aboutMe.findViewById(R.id.rv_fans);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("来了", ((TextView) CircleTests.row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        // Loading the about-me list changes the message's read flag to "Y".
        assertEquals("Y", StubServer.running().store().find("messages", "partyId", "10002").get("read").getAsString());
    }
}
