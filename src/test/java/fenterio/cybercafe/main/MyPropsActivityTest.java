/*
 * Covers the props screen in three tests. The gift test follows the whole hand-off. Tapping the
 * booking coupon saves its id in SPUtils and starts the friend picker, and picking a friend starts
 * a new props screen carrying fenterio_friendId. That screen shows a confirmation dialog, and
 * confirming starts the gift detail screen; the stub store then shows the friend holding one
 * coupon. Each started intent is opened by hand with open, since Robolectric only records it.
 * Another test checks the empty state for 10003, and the last one seeds two coupon records and
 * reads them through the menu's history entry.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.Screens.row;
import static fenterio.cybercafe.main.Screens.text;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.tap;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** My props, opened from the me tab (no extras): giving a coupon to a friend, and the records. */
@RunWith(RobolectricTestRunner.class)
public class MyPropsActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    /**
     * The store of the running stub server; tests seed data into it and read results back from it.
     */
    private static Store store() {
        return StubServer.running().store();
    }

    /**
     * Opens the screen with the given intent and waits until ll_free_dingzuo has a click listener.
     * The test treats that listener as the sign that the coupon data has arrived; a tap before
     * then would not be handled.
     */
    private static MyPropsActivity props(Intent intent) {
        MyPropsActivity props = open(MyPropsActivity.class, intent);
        waitFor(() -> props.findViewById(R.id.ll_free_dingzuo).hasOnClickListeners());
        return props;
    }

    @Test
    public void givesABookingCouponToAFriend() {
        signIn("10001");
        MyPropsActivity props = props(new Intent());
        // Player 10001 starts with two booking coupons.
        assertEquals("订座券数量：2", text(props.findViewById(R.id.tv_book)));

        tap(props.findViewById(R.id.ll_free_dingzuo));
        // The chosen coupon's id, 10000, is saved in SPUtils under fenterio_couponId before the
        // friend picker starts.
        assertEquals("10000", SPUtils.getInstance().getString("fenterio_couponId"));
        Intent toFriends = shadowOf(props).getNextStartedActivity();
        SelectFreeFriendsActivity friends = open(SelectFreeFriendsActivity.class, toFriends);
        RecyclerView list = friends.findViewById(R.id.id_Recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("电竞阿丽", text(row(list, 0, R.id.tv_name)));

        // Tapping row 0's ll_free chooses 电竞阿丽, whose id 10002 comes back in the next intent.
        tap(row(list, 0, R.id.ll_free));
        Intent again = shadowOf(friends).getNextStartedActivity();
        assertEquals("10002", again.getStringExtra("fenterio_friendId"));
        // The friend picker starts MyPropsActivity again with the friend's id. Opened with that
        // intent, the screen shows a confirmation dialog naming the friend and the single coupon.
        MyPropsActivity asking = props(again);
        // The dialog's ll_ok button and its tv_top text share one root view, so the message is
        // read through getRootView.
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok);
        assertEquals("您确定要赠送1张订座券\n给好友电竞阿丽吗",
                ((TextView) confirm.getRootView().findViewById(R.id.tv_top)).getText().toString());

        // Confirming starts the gift detail screen, which is opened from the recorded intent.
        tap(confirm);
        Intent toGift = shadowOf(asking).getNextStartedActivity();
        MyPropsGiftDetailActivity gift = open(MyPropsGiftDetailActivity.class, toGift);
        // tv_book is filled after the gift request returns, and the count drops from 2 to 1.
        waitFor(() -> gift.findViewById(R.id.tv_book) != null && text(gift.findViewById(R.id.tv_book)).equals("订座券数量：1"));
        assertEquals("订座", text(gift.findViewById(R.id.tv_type)));
        // The friend's first couponList entry in the store now holds a count of 1, the coupon
        // given.
        JsonObject friendsCoupon = store().user("10002").getAsJsonArray("couponList").get(0).getAsJsonObject();
        assertEquals(1, Store.number(friendsCoupon, "couponNum"));
    }

    @Test
    public void withNoCouponsSaysSo() {
        signIn("10003");
        MyPropsActivity props = props(new Intent());
        assertEquals("暂无卡券", text(props.findViewById(R.id.tv_no)));
        // With no coupons, the booking coupon row ll_dingzuo is hidden.
        assertEquals(View.GONE, props.findViewById(R.id.ll_dingzuo).getVisibility());
    }

    @Test
    public void theRecordsShowCouponsGainedAndGiven() {
        signIn("10001");
        Gson gson = new Gson();
        // Two records are seeded straight into the store: a gain of 2 by CDK, and a gift of -1
        // created later.
        store().add("couponRecords", gson.fromJson("{partyId:'10001',comment:'CDK兑换',couponName:'订座券',couponNumber:2,createTime:'2018-05-01 12:00:00'}", JsonObject.class));
        store().add("couponRecords", gson.fromJson("{partyId:'10001',comment:'赠送给电竞阿丽',couponName:'订座券',couponNumber:-1,createTime:'2018-05-02 12:00:00'}", JsonObject.class));
        MyPropsActivity props = props(new Intent());
        // ll_right opens a popup, fetched from the application's shadow as the latest one shown.
        // Its tv_props_history entry starts the history screen.
        tap(props.findViewById(R.id.ll_right));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_props_history));
        Intent toHistory = shadowOf(props).getNextStartedActivity();

        RecyclerView list = open(PropsHistoryActivity.class, toHistory)
                .findViewById(R.id.rc_history);
        waitFor(() -> list.getAdapter() != null);
        // The newest record comes first: the later -1 gift is row 0 and the +2 gain is row 1. A
        // positive count gets a plus sign and a negative one keeps its minus.
        assertEquals("-1", text(row(list, 0, R.id.tv_props_num)));
        assertEquals("赠送给电竞阿丽", text(row(list, 0, R.id.tv_props_commont)));
        assertEquals("+2", text(row(list, 1, R.id.tv_props_num)));
    }
}
