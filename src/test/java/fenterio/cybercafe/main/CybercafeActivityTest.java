/*
 * Drives the café page against the stub server's store. Each test signs a user in through
 * CafeTesting, which returns the store. It may then give the user an ID card or preset orders
 * before opening the page for a café id. open waits until both the price and the screen's private
 * hasIdCard flag are set, because booking branches on that flag. Assertions read views, dialogs,
 * toasts, started intents, shared preferences and store records, taking the store's lock for each
 * store read.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;

/** A café's page (CybercafeActivity, opened with the café's id): its details, following it, calling, navigating, booking. */
@RunWith(RobolectricTestRunner.class)
public class CybercafeActivityTest {

    /**
     * Each test sets this from CafeTesting.signIn before calling open; open synchronizes on it and
     * would throw if it were null.
     */
    private Store store;

    @After
    public void close() {
        TestSession.close();
    }

    /** Opens the café's page as the café list does, and waits until its details and the ID card check are in. */
    private CybercafeActivity open(String barId) {
        final CybercafeActivity screen = TestSession.open(CybercafeActivity.class, new Intent().putExtra("fenterio_barId", barId));
        final boolean idCard;
        // The expected flag comes from the same user record the screen queries, read under the
        // store's lock like every other store read in this class.
        synchronized (store) {
            idCard = !Store.text(store.user(SPUtils.getInstance().getString("fenterio_partyId")), "idCard").isEmpty();
        }
        // Waiting for the flag to match keeps a booking tap from running before the ID check
        // returns, when it would take the wrong branch.
        TestSession.waitFor(() -> text(screen, R.id.tv_price).length() > 0 && hasIdCard(screen) == idCard);
        return screen;
    }

    private static boolean hasIdCard(CybercafeActivity screen) throws Exception {
        // Read by reflection, so renaming the hasIdCard field breaks this helper with
        // NoSuchFieldException.
        Field field = CybercafeActivity.class.getDeclaredField("hasIdCard");
        field.setAccessible(true);
        return field.getBoolean(screen);
    }

    private static String text(CybercafeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void giveIdCard(String partyId) {
        // Called before open, so the page's ID check already sees the card.
        store.user(partyId).addProperty("idCard", "330602199001011234");
    }

    private int coupons(String partyId, int index) {
        synchronized (store) {
            // Reads couponNum from the entry at the given index of the user's couponList.
            return Store.number(store.user(partyId).getAsJsonArray("couponList").get(index).getAsJsonObject(), "couponNum");
        }
    }

    @Test
    public void showsTheCafeAndFollowsAndUnfollowsIt() {
        store = CafeTesting.signIn("10001");
        final CybercafeActivity screen = open("20001");
        assertEquals("价格：6／小时", text(screen, R.id.tv_price));
        assertEquals("会员5元/小时", text(screen, R.id.tv_charge));
        assertEquals("越城区解放北路188号", text(screen, R.id.tv_address));
        // The café's list is expected to hold two items once the details are in.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.id_Recyclerview)).getAdapter().getItemCount());

        screen.findViewById(R.id.ll_concern).performClick();
        TestSession.waitFor(() -> text(screen, R.id.tv_content).equals("已关注"));
        synchronized (store) {
            // 10001 follows 2 cafés after the first tap and 1 after the second, so one follow of
            // another café exists before the test.
            assertEquals(2, store.findAll("barConcerns", "partyId", "10001").size());
        }
        screen.findViewById(R.id.ll_concern).performClick();
        TestSession.waitFor(() -> text(screen, R.id.tv_content).equals("关注"));
        synchronized (store) {
            assertEquals(1, store.findAll("barConcerns", "partyId", "10001").size());
        }
    }

    @Test
    public void callsTheCafeAndNavigatesWithAnInstalledMapApp() {
        store = CafeTesting.signIn("10001");
        CybercafeActivity screen = open("20001");
        screen.findViewById(R.id.ll_post_phone).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // Calling opens a tel: URI with ACTION_VIEW, not a direct call.
        assertEquals("tel:0575-85120001", call.getDataString());

        screen.findViewById(R.id.ll_loc).performClick();
        // With neither map app installed, the tap only shows a toast. Installing one package makes
        // the next tap open the choice dialog.
        assertEquals("没有安装高德地图,百度地图客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(screen.getPackageManager()).installPackage(amap);
        screen.findViewById(R.id.ll_loc).performClick();
        CafeTesting.inDialog(R.id.ll_gaode);
        // The café name goes into poiname URI-encoded, followed by the café's coordinates.
        assertEquals("androidamap://viewMap?poiname=" + Uri.encode("星际网咖(解放路店)") + "&lat=30.0012&lon=120.5821&dev=0",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void bookingAsksForAnIdCardFirst() {
        store = CafeTesting.signIn("10001");
        CybercafeActivity screen = open("20001");
        screen.findViewById(R.id.ll_one_seat).performClick();
        assertEquals("未填写身份证信息\n是否前往完善", CafeTesting.dialogText());
        CafeTesting.inDialog(R.id.ll_ok);
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetThreeActivity.class.getName(), form.getComponent().getClassName());
        // Confirming sends the user to the ID form with setTwo set to 3.
        assertEquals(3, form.getIntExtra("setTwo", 0));
    }

    @Test
    public void booksASeatWithABookCoupon() {
        store = CafeTesting.signIn("10001");
        giveIdCard("10001");
        final CybercafeActivity screen = open("20001");
        screen.findViewById(R.id.ll_one_seat).performClick();
        assertEquals("确定要使用1张订座券\n在星际网咖(解放路店)订座1个位置吗", CafeTesting.dialogText());
        CafeTesting.inDialog(R.id.ll_ok);
        TestSession.waitFor(() -> CafeTesting.dialogText().equals("恭喜你，订座成功，请尽快入座！"));
        synchronized (store) {
            JsonObject order = store.find("orders", "partyId", "10001");
            assertEquals("20001", Store.text(order, "barId"));
            assertEquals(0, Store.number(order, "status"));
        }
        // One book coupon is left on the user's first coupon entry after the booking.
        assertEquals(1, coupons("10001", 0));

        CafeTesting.inDialog(R.id.ll_ok);
        assertTrue(screen.isFinishing());
        // Dismissing the success dialog finishes the page and leaves orderSuccess true in
        // preferences.
        assertTrue(SPUtils.getInstance().getBoolean("orderSuccess", false));
    }

    @Test
    public void refusesAClosedCafeAFullOneAndASecondBooking() {
        store = CafeTesting.signIn("10001");
        giveIdCard("10001");
        // Café 20003 refuses at once with a toast, before any dialog.
        open("20003").findViewById(R.id.ll_more_seat).performClick();
        assertEquals("网吧停业中", ShadowToast.getTextOfLatestToast());
        // Closed between cases, so each open starts a fresh page.
        TestSession.close();

        // Another user's unsettled order at 20002 makes that café report no seats, but only after
        // the confirm dialog.
        CafeTesting.order(store, "10002", "20002", 0);
        open("20002").findViewById(R.id.ll_one_seat).performClick();
        CafeTesting.inDialog(R.id.ll_ok);
        TestSession.waitFor(() -> "抱歉，该网吧暂无座位".equals(ShadowToast.getTextOfLatestToast()));
        TestSession.close();

        // An unsettled order of 10001's own, at another café, blocks any new booking with a toast.
        CafeTesting.order(store, "10001", "20004", 0);
        open("20001").findViewById(R.id.ll_one_seat).performClick();
        assertEquals("还有未生效的订单！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutBookCouponsSendsTheUserToEarnThem() {
        store = CafeTesting.signIn("10002");
        giveIdCard("10002");
        CybercafeActivity screen = open("20001");
        screen.findViewById(R.id.ll_one_seat).performClick();
        CafeTesting.inDialog(R.id.ll_ok);
        TestSession.waitFor(() -> CafeTesting.dialogText().equals("抱歉，你订座券不足"));
        CafeTesting.inDialog(R.id.ll_ok);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The second OK opens the main screen with fenterio_home_pos set to 1.
        assertEquals(1, SPUtils.getInstance().getInt("fenterio_home_pos", 0));
        synchronized (store) {
            // A refused booking must leave no order behind.
            assertEquals(0, store.list("orders").size());
        }
    }

    @Test
    public void renewsTheSeatedOrderOnlyAtItsOwnCafe() {
        store = CafeTesting.signIn("10001");
        giveIdCard("10001");
        // A status 1 order blocks booking at any other café but allows a one-seat renewal at its
        // own café.
        JsonObject seated = CafeTesting.order(store, "10001", "20002", 1);
        open("20001").findViewById(R.id.ll_one_seat).performClick();
        assertEquals("在其他网吧已有订单！", ShadowToast.getTextOfLatestToast());
        TestSession.close();

        CybercafeActivity screen = open("20002");
        screen.findViewById(R.id.ll_more_seat).performClick();
        assertEquals("暂不支持多人续订!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ll_one_seat).performClick();
        assertEquals("确定要使用1张订座券\n在极速电竞馆续订吗", CafeTesting.dialogText());
        CafeTesting.inDialog(R.id.ll_ok);
        TestSession.waitFor(() -> CafeTesting.dialogText().equals("恭喜你，续订成功！"));
        assertEquals(1, coupons("10001", 0));
        synchronized (store) {
            // The renewal is counted on the existing order instead of adding a new one.
            assertEquals(1, Store.number(seated, "renewals"));
        }
    }
}
