/*
 * Drives the exchange-record screen under Robolectric against a running stub server, and each test
 * seeds the store before the screen loads. records() opens the screen from an intent and waits
 * until the adapter holds the expected row count, so no assertion runs before the rows arrive. The
 * first test follows an exchanged good from its record row to its order page and then to the
 * confirm screen, where it checks that the store's order changes state. The second checks how
 * point records that share one timestamp are ordered. The third binds a held holder to another row
 * and taps it.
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

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stub.server.Store;
import stub.server.StubServer;

/** The records, opened from the mall (exchanges) and from the me tab (points), and an order's pickup. */
@RunWith(RobolectricTestRunner.class)
public class MallExchangeRecordActivityTest {

    /**
     * Runs after every test so the signed-in session and any opened screens do not carry into the
     * next test.
     */
    @After
    public void close() {
        TestSession.close();
    }

    private static Store store() {
        return StubServer.running().store();
    }

    /**
     * Both checks are needed because the adapter can be set before the server's rows arrive; with
     * a wrong expected count the wait never succeeds.
     */
    private static RecyclerView records(Intent intent, int rows) {
        RecyclerView list = open(MallExchangeRecordActivity.class, intent)
                .findViewById(R.id.rc_record);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void theStaffConfirmTheHandingOverOfAnExchangedGood() {
        signIn("10001");
        // The order is added before the screen opens so the first load includes it; the test later
        // expects its statusId to change from '0' to '1'.
        store().add("mallOrders", new Gson().fromJson("{orderId:'30001',partyId:'10001',dataId:'20002',name:'网咖饮料一瓶',"
                + "point:100,number:1,type:'3',status:'0',statusId:'0',queryType:'2',createdTime:'2018-05-01 12:00:00'}", JsonObject.class));
        // Type 1 with query type "2" is the same extra the mall puts on the records intent it
        // starts, as the mall's own test asserts.
        RecyclerView list = records(new Intent().putExtra("type", 1).putExtra("fenterio_queryType", "2"), 1);
        assertEquals("网咖饮料一瓶", text(row(list, 0, R.id.tv_record_name)));

        tap(row(list, 0, R.id.btn_undone));
        // Robolectric only records the intent the tap asked to start, so the test opens the order
        // page itself from that intent and keeps its extras.
        Intent toOrder = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals("30001", toOrder.getStringExtra("orderId"));
        MallCommodityDetailActivity order = open(MallCommodityDetailActivity.class, toOrder);
        waitFor(() -> text(order.findViewById(R.id.tv_commodity_get)).equals("待发放"));

        tap(order.findViewById(R.id.ll_commodity_get));
        // The confirm screen is started for a result, which the order page receives back further
        // down.
        IntentForResult toConfirm = shadowOf(order).getNextStartedActivityForResult();
        // not laid out: its layout listener moves the button on every pass, which Robolectric's
        // paused clock would repeat without end
        MallConfirmActivity confirm = Screens.openUnlaid(MallConfirmActivity.class, toConfirm.intent);
        EditText command = confirm.findViewById(R.id.et_command);
        command.setText("1234");
        tap(confirm.findViewById(R.id.btn_confirm));
        // A command the stub server rejects leaves the confirm screen open with only a toast.
        assertEquals("口令错误", toast());

        command.setText("6666");
        tap(confirm.findViewById(R.id.btn_confirm));
        waitFor(confirm::isFinishing);
        assertEquals("领取成功", toast());
        // The store is checked before the result is handed back, which shows that the confirm
        // request alone updated the order.
        assertEquals("1", Store.text(store().find("mallOrders", "orderId", "30001"), "statusId"));
        // Robolectric does not pass results between activities by itself, so the confirm screen's
        // result intent is delivered to the order page by hand; the order page finishing on
        // RESULT_OK is what the next line checks.
        shadowOf(order).receiveResult(toConfirm.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertTrue(order.isFinishing());
    }

    @Test
    public void pointRecordsShowAGainBeforeASpendingOfTheSameTime() {
        signIn("10001");
        Gson gson = new Gson();
        // All three records share one createdTime, so the order checked below does not come from
        // the time.
        store().add("pointRecords", gson.fromJson("{partyId:'10001',content:'抽奖获得10积分',points:10,createdTime:'2018-05-01 12:00:00'}", JsonObject.class));
        store().add("pointRecords", gson.fromJson("{partyId:'10001',content:'积分抽奖',points:-20,createdTime:'2018-05-01 12:00:00'}", JsonObject.class));
        store().add("pointRecords", gson.fromJson("{partyId:'10001',content:'兑换饮料',points:-5,createdTime:'2018-05-01 12:00:00'}", JsonObject.class));

        RecyclerView list = records(new Intent().putExtra("type", 2), 3);
        // The gain is shown first with a plus sign, and the two spendings follow in the reverse of
        // the order they were added: -5, then -20.
        assertEquals("+10", text(row(list, 0, R.id.tv_record_num)));
        assertEquals("-5", text(row(list, 1, R.id.tv_record_num)));
        assertEquals("-20", text(row(list, 2, R.id.tv_record_num)));
        // The name checked on the last row belongs to the -20 record, which shows that names move
        // with their numbers when rows are ordered.
        assertEquals("积分抽奖", text(row(list, 2, R.id.tv_record_name)));
    }

    @Test
    public void aRowReboundFromAGoodToAHandedOverCardOpensNoOrder() {
        signIn("10001");
        Gson gson = new Gson();
        // The handed-over card is created a day earlier than the good, and the good takes position
        // 0 in the list, as the comment below relies on.
        store().add("mallOrders", gson.fromJson("{orderId:'30005',partyId:'10001',name:'上网卡',point:100,number:1,"
                + "type:'5',status:'1',queryType:'2',createdTime:'2018-05-01 12:00:00'}", JsonObject.class));
        store().add("mallOrders", gson.fromJson("{orderId:'30003',partyId:'10001',name:'网咖饮料一瓶',point:100,number:1,"
                + "type:'3',status:'1',queryType:'2',createdTime:'2018-05-02 12:00:00'}", JsonObject.class));
        RecyclerView list = records(new Intent().putExtra("type", 1).putExtra("fenterio_queryType", "2"), 2);

        // the holder that showed the good is recycled for the card, as scrolling does
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 1);
        // The done button belongs to the card's handed-over state; if no activity was started, no
        // click handler from the good's earlier binding fired with the good's order.
        tap(holder.itemView.findViewById(R.id.btn_done));
        assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
    }
}
