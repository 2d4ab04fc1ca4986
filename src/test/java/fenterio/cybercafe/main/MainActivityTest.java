/*
 * Tests MainActivity, built through a Robolectric ActivityController that @After pauses, stops and
 * destroys. Each tab is a fragment tagged "tab" plus its index, and shown reads its hidden flag.
 * On resume the activity acts on values other screens left in SPUtils and clears them. EventBus
 * events switch tabs or reach registered listeners. Further tests check the red dots driven by
 * stored message flags, the chat connection for a signed-in user and the rebuild after a login.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.event.GotoTeamEvent;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.utils.SPUtils;
import io.rong.imlib.RongIMClient;

/** The hub: four tabs in one container, the values other screens leave for it, its red dots. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final SPUtils sp = SPUtils.getInstance();
    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private boolean shown(MainActivity main, int tab) {
        // findFragmentByTag returns null for a tag with no fragment, so an unknown tab throws here
        // instead of returning false.
        return !main.getSupportFragmentManager().findFragmentByTag("tab" + tab).isHidden();
    }

    @Test
    public void aTapOnATabHidesTheOtherAndRemembersTheSelection() {
        MainActivity main = start();
        main.findViewById(R.id.rl_tab_circle).performClick();
        assertTrue(shown(main, 2));
        assertFalse(shown(main, 0));
        assertTrue(main.findViewById(R.id.rl_tab_circle).isSelected());
        assertFalse(main.findViewById(R.id.rl_tab_info).isSelected());
        // TabSelection keeps the index of the last chosen tab, 2 for the circle.
        assertEquals(2, sp.getInt("TabSelection"));
    }

    @Test
    public void valuesLeftBeforeReturningChooseTheTab() {
        MainActivity main = start();
        // MallMainActivity's "earn points" and the coupons-short dialogs
        sp.put("fenterio_home_pos", 1);
        sp.put("mall", true);
        // Pausing and resuming reruns the resume step, where the left values are acted on.
        controller.pause().resume();
        assertTrue(shown(main, 1));
        assertTrue(sp.getBoolean("mall_task", false));
        // The position is consumed, so it no longer reads 1.
        assertEquals(-1, sp.getInt("fenterio_home_pos", -1));
        // 订座成功 → 返回首页
        sp.put("orderSuccess", true);
        controller.pause().resume();
        assertTrue(shown(main, 0));
        // orderSuccess is set back to false once tab 0 is shown.
        assertFalse(sp.getBoolean("orderSuccess", true));
        // a homepage's team link
        EventBus.getDefault().post(new GotoTeamEvent());
        assertTrue(shown(main, 1));
    }

    @Test
    public void redDotsFollowTheStoredMessageFlags() {
        sp.put("hasSystemMessage", true);
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_dot_personal).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_dot_circle).getVisibility());
        sp.put("hasSystemMessage", false);
        sp.put("RCUnread", 2);
        main.setMessage();
        assertEquals(View.GONE, main.findViewById(R.id.v_dot_personal).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_dot_circle).getVisibility());
    }

    /** Stands for the circle's article feeds, which take these events. */
    public static class Feed {
        final List<String> heard = new ArrayList<>();

        @Subscribe
        public void onEvent(EventArticleMessage message) {
            heard.add(message.getId() + ":" + message.getType());
        }
    }

    @Test
    public void theCircleTabsFilterChoosesGenderAndNearby() {
        MainActivity main = start();
        Feed feed = new Feed();
        EventBus.getDefault().register(feed);
        main.findViewById(R.id.rl_tab_circle).performClick();
        main.findViewById(R.id.tv_filter).performClick();
        // Each choice closes the dialog, so the filter is tapped again for the second choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sex_f).performClick();
        main.findViewById(R.id.tv_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_around).performClick();
        assertEquals("[EventArticleMessageSex:f, EventArticleMessageAround:1]", feed.heard.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSignedInUserIsConnectedToTheChat() {
        TestSession.signIn("10001");
        // Starting with a stored session is expected to connect RongIMClient as that user.
        start();
        assertEquals("10001", RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void aLoginWhileItIsOpenRebuildsTheTabs() {
        MainActivity main = start();
        // A token appears as if a login happened while the hub was open. The new intent makes the
        // activity rebuild, the old instance is destroyed, and controller.get() is expected to
        // report isLoginned.
        sp.put("fenterio_accessToken", "t");
        controller.newIntent(new Intent(main, MainActivity.class));
        // Runs the posted work that carries out the rebuild.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isDestroyed());
        assertTrue(controller.get().isLoginned);
    }
}
