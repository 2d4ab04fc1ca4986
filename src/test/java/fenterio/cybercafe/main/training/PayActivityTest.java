/*
 * Exercises PayActivity against the stub server and the Ping++ payment page. open() signs in and
 * waits until the trainer's game name has loaded. order() fills in price, needs and WeChat pay,
 * then checks the unpaid order the stub store holds. It then runs the PaymentActivity that the
 * screen requested and hands that page's result back to the screen. The pay result set through
 * Pingpp.setPayResultForTests decides that outcome, and unpaidAgain() puts it back to null after
 * each test.
 */
package fenterio.cybercafe.main.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.main.TestSession;
import stub.server.Store;
import stub.server.StubServer;

/** Ordering training from a trainer (PayActivity, opened from the trainer's homepage with trainerId) and paying through Ping++. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private Store store;

    @After
    public void unpaidAgain() {
        // null is the result the failure test relies on, so a "success" set by one test must not
        // leak into the next.
        Pingpp.setPayResultForTests(null);
        TestSession.close();
    }

    private PayActivity open() {
        TestSession.signIn("10001");
        store = StubServer.running().store();
        final PayActivity screen = TestSession.open(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("trainerId", "10002"));
        // The game name text shows that the trainer's data has arrived.
        TestSession.waitFor(() -> "王者荣耀代练".equals(screen.tvGameName.getText().toString()));
        return screen;
    }

    /** Orders by WeChat for 12.34 and hands the charge to Ping++; its answer comes back to the screen. */
    private PayActivity order() {
        final PayActivity screen = open();
        // Pay stays disabled until a price is entered.
        assertFalse(screen.btnPay.isEnabled());
        screen.etPrice.setText("12.34");
        // A third decimal is refused: the field keeps "12.34", and tvPrice mirrors it with a ¥
        // prefix.
        screen.etPrice.append("5");
        assertEquals("12.34", screen.etPrice.getText().toString());
        assertEquals("¥12.34", screen.tvPrice.getText().toString());
        assertTrue(screen.btnPay.isEnabled());
        screen.etContent.setText("黄金打到钻石");
        // Choosing ll_wxpay makes the order's payType 2.
        TestSession.tap(screen.findViewById(fenterio.cybercafe.main.R.id.ll_wxpay));
        TestSession.tap(screen.btnPay);

        final ShadowActivity shadow = shadowOf(screen);
        TestSession.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        // The order is saved as unpaid before any payment happens.
        JsonObject order = store.find("gameLevelingOrders", "content", "黄金打到钻石");
        assertEquals("12.34", order.get("price").getAsString());
        assertEquals(2, order.get("payType").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());

        // Robolectric does not start the requested page, so PaymentActivity is built from the same
        // intent to get its result.
        Activity paying = Robolectric.buildActivity(PaymentActivity.class, payment.intent).setup().get();
        ShadowToast.reset();
        // Toasts are cleared first so the test reads only the toast that the returned result
        // causes.
        shadow.receiveResult(payment.intent, shadowOf(paying).getResultCode(), shadowOf(paying).getResultIntent());
        return screen;
    }

    @Test
    public void anOrderIsUnpaidWhenPingppTakesNoPayment() {
        PayActivity screen = order();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPaidOrderClosesThePage() {
        Pingpp.setPayResultForTests("success");
        PayActivity screen = order();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void priceAndNeedsMustBeGiven() {
        PayActivity screen = open();
        // A zero price keeps pay disabled.
        screen.etPrice.setText("0");
        assertFalse(screen.btnPay.isEnabled());
        screen.etPrice.setText("20");
        TestSession.tap(screen.btnPay);
        // With a price but no needs, a toast asks for them. The store keeps its single order, so
        // no new order is created.
        assertEquals("请输入对代练的需求", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.list("gameLevelingOrders").size());
    }
}
