/*
 * Exercises the lottery wheel, which is reached by tapping the first type in the mall; tests
 * rewrite the stub server's prize weights so the draw's result is fixed. openFromTheMall signs in,
 * waits for the mall's four types and the stored prize names, opens the wheel from the intent the
 * mall tried to start, and waits for the points label. The tests cover a draw, a second tap while
 * the wheel turns, a user with too few points, and sharing with the share API's test switch off
 * and then on.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.Screens.row;
import static fenterio.cybercafe.main.Screens.text;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.tap;
import static fenterio.cybercafe.main.TestSession.toast;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import fenterio.cybercafe.luckview.RotatePan;
import stub.server.Store;
import stub.server.StubServer;

/** The lottery wheel, opened from the mall's first tab with the lottery. */
@RunWith(RobolectricTestRunner.class)
public class MallLuckActivityTest {

    @After
    public void close() {
        TestSession.close();
        // The share switch is static, so it is turned off after each test to keep one test's
        // success out of the next.
        UMShareAPI.setShareSucceedsForTests(false);
    }

    private static Store store() {
        return StubServer.running().store();
    }

    private static MallLuckActivity openFromTheMall(String partyId) {
        signIn(partyId);
        MallMainNewActivity mall = open(MallMainNewActivity.class, new Intent());
        RecyclerView types = mall.findViewById(R.id.rv_type);
        // the lottery is there once the names of its six prizes are kept for the wheel
        waitFor(() -> types.getAdapter().getItemCount() == 4
                && !fenterio.cybercafe.utils.SPUtils.getInstance().getString("mall_luck_img5").isEmpty());
        tap(row(types, 0, R.id.ll_item));
        // Opening the wheel from the mall's own intent gives it whatever extras the mall put on.
        Intent wheel = shadowOf(mall).getNextStartedActivity();
        MallLuckActivity luck = open(MallLuckActivity.class, wheel);
        // The label is filled once the user's points load, and only then is a draw tapped.
        waitFor(() -> text(luck.findViewById(R.id.tv_point)).startsWith("我的积分"));
        return luck;
    }

    @Test
    public void aDrawSpendsPointsAndTheWheelStopsOnThePrizeWon() {
        MallLuckActivity luck = openFromTheMall("10001");
        // only the second prize, an emergency coupon, can be drawn
        for (JsonElement prize : store().list("lotteries").get(0).getAsJsonObject().getAsJsonArray("pointList")) {
            ((JsonObject) prize).addProperty("weight", "LT2".equals(Store.text((JsonObject) prize, "lotteryId")) ? 1 : 0);
        }

        tap(luck.findViewById(R.id.go));
        // Player 10001 starts at 500 points, as the mall test shows, so 480 means the draw cost
        // 20.
        waitFor(() -> text(luck.findViewById(R.id.tv_point)).equals("我的积分：480"));
        // Six seconds of clock covers the wheel's four-second turn, so the result dialog is
        // showing by the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals("恭喜你,抽到订座券!", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_top)));
        RotatePan pan = luck.findViewById(R.id.rotatePan);
        // The rotation is taken modulo 360 to drop the whole turns, leaving only the angle the
        // wheel stopped on for the prize won.
        assertEquals(300, pan.getRotation() % 360, 0.01);
        // The prize reached the user's first coupon entry, and the draw left an order with query
        // type "1", unlike the "2" the exchange records use.
        assertEquals(3, Store.number(store().user("10001").getAsJsonArray("couponList").get(0).getAsJsonObject(), "couponNum"));
        assertEquals("1", Store.text(store().find("mallOrders", "partyId", "10001"), "queryType"));
    }

    @Test
    public void aTapWhileTheWheelTurnsDrawsNoSecondTime() throws Exception {
        MallLuckActivity luck = openFromTheMall("10001");
        for (JsonElement prize : store().list("lotteries").get(0).getAsJsonObject().getAsJsonArray("pointList")) {
            ((JsonObject) prize).addProperty("weight", "LT2".equals(Store.text((JsonObject) prize, "lotteryId")) ? 1 : 0);
        }
        // frames come only as the clock moves, so the wheel turns (4 s) only as far as the clock
        // is moved, a millisecond a step
        ShadowChoreographer.setPaused(true);
        tap(luck.findViewById(R.id.go));
        // Each step moves the clock by 1 ms and sleeps 10 ms of real time so the draw request can
        // come back; the 5 s real-time limit fails the test if the points never change.
        for (long end = System.currentTimeMillis() + 5000; !text(luck.findViewById(R.id.tv_point)).equals("我的积分：480"); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }

        // a second tap while the wheel turns asks for no second draw
        tap(luck.findViewById(R.id.go));
        // A further second of real time, with the clock crawling, gives any second draw request
        // time to reach the server before points are checked.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // Points still at 480 show only one draw was charged.
        assertEquals(480, Store.number(store().user("10001"), "accumulatePoints"));
        // Unpausing frames lets the wheel finish its turn, so exactly the first draw's dialog
        // shows.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("恭喜你,抽到订座券!", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_top)));
        assertEquals("我的积分：480", text(luck.findViewById(R.id.tv_point)));
    }

    @Test
    public void withTooFewPointsTheWheelStays() {
        // Player 10003 has too few points for a draw, so the refusal toast comes at once from the
        // tap.
        MallLuckActivity luck = openFromTheMall("10003");
        tap(luck.findViewById(R.id.go));
        assertEquals("积分不足", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After six seconds of clock the wheel has not moved and no result dialog was shown.
        assertEquals(0, ((RotatePan) luck.findViewById(R.id.rotatePan)).getRotation(), 0.01);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharesTheLotteryWhereSharingWorks() {
        MallLuckActivity luck = openFromTheMall("10001");
        tap(luck.findViewById(R.id.ll_right));
        // With the test switch off, sharing reports that no third-party platform is available.
        assertEquals("此版本未接入第三方平台", ShadowToast.getTextOfLatestToast());

        UMShareAPI.setShareSucceedsForTests(true);
        tap(luck.findViewById(R.id.ll_right));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
