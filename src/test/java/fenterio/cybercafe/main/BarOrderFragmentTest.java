/*
 * Tests the café hub's orders page and an order's detail screen. Each test signs in with
 * CafeTesting and adds one order straight into the store, with status 0 for booked or 1 for
 * seated. openOrders then moves the hub's pager to page 2 and waits for that single row. shown and
 * tap act on row 0 of the list that openOrders sets, so openOrders must run first. tap clears
 * toasts, so toasted waits only for that tap's message. The order object is the store's own row,
 * so its fields show the server's changes directly.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The orders page of the café hub (BarOrderFragment) and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class BarOrderFragmentTest {

    /**
     * Set by each test before field reads from it.
     */
    private Store store;
    /**
     * Set by openOrders; shown and tap use its row 0.
     */
    private RecyclerView list;

    @After
    public void close() {
        TestSession.close();
    }

    /** The café hub opened on its orders page (BarOrderFragment), its one order listed. */
    private Activity openOrders() {
        BarActivity hub = TestSession.open(BarActivity.class, null);
        ((ViewPager) hub.findViewById(R.id.viewPager)).setCurrentItem(2);
        list = (RecyclerView) TestSession.fragment(hub, BarOrderFragment.class).getView().findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("我的订座", ((TextView) hub.findViewById(R.id.tv_head)).getText().toString());
        return hub;
    }

    private String shown(int id) {
        return ((TextView) CircleTests.row(list, 0).findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        ShadowToast.reset();
        CircleTests.row(list, 0).findViewById(id).performClick();
    }

    private static void toasted(String text) {
        // The reply comes back asynchronously, so this waits for the latest toast to match instead
        // of asserting at once.
        TestSession.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private int field(JsonObject row, String name) {
        // Reads under the store's lock, because requests from the screen update the same row.
        synchronized (store) {
            return Store.number(row, name);
        }
    }

    @Test
    public void delaysABookedOrderWithADelayCouponAndCancelsIt() {
        store = CafeTesting.signIn("10001");
        JsonObject booked = CafeTesting.order(store, "10001", "20001", 0);
        // CafeTesting set expiresAt 30 minutes after creation. It is kept to compare against after
        // the coupon is used.
        long due = Long.parseLong(Store.text(booked, "expiresAt"));
        openOrders();
        assertEquals("已下单", shown(R.id.type_name));
        assertEquals("取消订单", shown(R.id.tv_cancel));

        // On a booked order, ll_coupon spends a delay coupon and must push expiresAt back 15
        // minutes, from 30 to 45 minutes after creation.
        tap(R.id.ll_coupon);
        toasted("成功使用延时券");
        synchronized (store) {
            assertEquals(due + 15 * 60 * 1000L, Long.parseLong(Store.text(booked, "expiresAt")));
        }
        // A second use is refused, so 10001 has exactly one delay coupon in the store's data.
        tap(R.id.ll_coupon);
        toasted("延时券不足");

        tap(R.id.ll_cancel);
        assertEquals("确定要取消订单?(不返还订座券)", CafeTesting.dialogText());
        CafeTesting.inDialog(R.id.ll_ok);
        toasted("成功取消订单");
        // A cancelled order has status 2.
        assertEquals(2, field(booked, "status"));
        TestSession.waitFor(() -> shown(R.id.type_name).equals("订单已取消"));
    }

    @Test
    public void renewsASeatedOrderAndLeavesTheSeat() {
        store = CafeTesting.signIn("10001");
        JsonObject seated = CafeTesting.order(store, "10001", "20001", 1);
        openOrders();
        assertEquals("订单正在上机", shown(R.id.type_name));

        // On a seated order the same button renews the order, which is counted in renewals.
        tap(R.id.ll_coupon);
        toasted("续订成功");
        assertEquals(1, field(seated, "renewals"));

        tap(R.id.ll_cancel);
        assertEquals("确定要下机?", CafeTesting.dialogText());
        CafeTesting.inDialog(R.id.ll_ok);
        // Leaving the seat answers with a new dialog, not a toast, and sets status 3.
        TestSession.waitFor(() -> CafeTesting.dialogText().equals("App端下机成功，请到前台下机"));
        assertEquals(3, field(seated, "status"));
    }

    @Test
    public void anOrdersDetailShowsItAndOpensItsCafe() {
        store = CafeTesting.signIn("10001");
        String orderId = Store.text(CafeTesting.order(store, "10001", "20002", 1), "orderId");
        Activity hub = openOrders();
        tap(R.id.rl_reservate_one);
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(ReservateDetailActivity.class.getName(), opened.getComponent().getClassName());

        ReservateDetailActivity detail = TestSession.open(ReservateDetailActivity.class, opened);
        // The shown order id is a fixed prefix followed by the store's orderId.
        assertEquals("s20180306" + orderId, ((TextView) detail.findViewById(R.id.tv_orderId)).getText().toString());
        assertEquals("A12", ((TextView) detail.findViewById(R.id.tv_seat)).getText().toString());
        assertEquals("极速电竞馆", ((TextView) detail.findViewById(R.id.tv_cybercafe_name)).getText().toString());
        detail.findViewById(R.id.ll_cybercafe).performClick();
        // ll_cybercafe opens the order's café by its barId.
        assertEquals("20002", shadowOf(detail).getNextStartedActivity().getStringExtra("fenterio_barId"));
    }
}
