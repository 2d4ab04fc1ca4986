/*
 * Tests the mall's good-detail screen, opened with a dataId after signing in. The postal test runs
 * the whole exchange. A first tap with no kept address opens the receiver form for a result. The
 * form is filled, and province, city and district are picked through MallCityActivity. A second
 * tap then exchanges. Robolectric only records started activities, so each one is opened from the
 * recorded intent and its result is passed back with receiveResult. Other tests check the disabled
 * button for an unaffordable or off-sale good, and the phone and QQ dialog for a virtual good.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import fenterio.cybercafe.model.City;
import fenterio.cybercafe.model.District;
import fenterio.cybercafe.model.Province;
import fenterio.cybercafe.utils.CityUtils;
import stub.server.Store;
import stub.server.StubServer;

/** A good's page, opened from the mall with its dataId, and the receiver's address. */
@RunWith(RobolectricTestRunner.class)
public class MallDetailActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    private static MallDetailActivity detail(String partyId, String dataId) {
        // The sign-in comes before open so the screen starts with this user's session.
        signIn(partyId);
        return open(MallDetailActivity.class, new Intent().putExtra("dataId", dataId));
    }

    private static Store store() {
        return StubServer.running().store();
    }

    @Test
    public void exchangesAGoodSentByPostToTheAddressEntered() {
        MallDetailActivity detail = detail("10001", "20001");
        Button exchange = detail.findViewById(R.id.btn_exchange);
        // no address kept yet: the empty address row shows
        waitFor(() -> exchange.isEnabled() && detail.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE);

        // With no address, the tap opens the receiver form for a result instead of exchanging.
        tap(exchange);
        IntentForResult toReceiver = shadowOf(detail).getNextStartedActivityForResult();
        MallReceiverInfoActivity receiver = open(MallReceiverInfoActivity.class, toReceiver.intent);
        ((EditText) receiver.findViewById(R.id.et_receiver_name)).setText("王小明");
        ((EditText) receiver.findViewById(R.id.et_receiver_phone)).setText("13800000009");
        ((EditText) receiver.findViewById(R.id.et_receiver_detail)).setText("解放路1号");
        pick(receiver, R.id.ll_receiver_province, "浙江省");
        pick(receiver, R.id.ll_receiver_city, "绍兴市");
        pick(receiver, R.id.ll_receiver_district, "越城区");
        tap(receiver.findViewById(R.id.ll_right));
        assertTrue(receiver.isFinishing());
        // The form's result goes back to the detail screen, which shows province, city, district
        // and street joined without spaces.
        shadowOf(detail).receiveResult(toReceiver.intent, Activity.RESULT_OK, shadowOf(receiver).getResultIntent());
        assertEquals("浙江省绍兴市越城区解放路1号", text(detail.findViewById(R.id.tv_address)));

        // With an address set, the same button exchanges, and the screen closes once it succeeds.
        tap(exchange);
        assertEquals("兑换成功", toast());
        waitFor(detail::isFinishing);
        JsonObject user = store().user("10001");
        assertEquals(180, Store.number(user, "accumulatePoints"));
        // The order keeps the picked city, and the receiver is also saved as an address for 10001.
        JsonObject order = store().find("mallOrders", "dataId", "20001");
        assertEquals("绍兴市", Store.text(order, "city"));
        assertEquals("王小明", Store.text(store().find("addresses", "partyId", "10001"), "userName"));
    }

    /** Opens the picker from the receiver's row, picks the place by name and hands the result back. */
    private static void pick(MallReceiverInfoActivity receiver, int rowId, String name) {
        tap(receiver.findViewById(rowId));
        IntentForResult toPicker = shadowOf(receiver).getNextStartedActivityForResult();
        MallCityActivity picker = open(MallCityActivity.class, toPicker.intent);
        // The position is found by scanning the same CityUtils data the picker lists. If the name
        // is absent, the loop runs past the end and throws.
        int position = 0;
        // type picks the level: 1 for provinces, 2 for the cities of PID, and any other value for
        // the districts of cityID.
        switch (toPicker.intent.getIntExtra("type", 0)) {
            case 1:
                Province[] provinces = CityUtils.getProInfo();
                while (!provinces[position].getName().equals(name)) position++;
                break;
            case 2:
                City[] cities = CityUtils.getCityInfo(toPicker.intent.getStringExtra("PID"));
                while (!cities[position].getName().equals(name)) position++;
                break;
            default:
                District[] districts = CityUtils.getDisInfo(toPicker.intent.getStringExtra("cityID"));
                while (!districts[position].getName().equals(name)) position++;
        }
        // Tapping the row's ll_city sets the picker's result, which is then handed to the receiver
        // form.
        tap(row(picker.findViewById(R.id.rc_city), position, R.id.ll_city));
        shadowOf(receiver).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void aGoodBeyondThePointsOrOffSaleCannotBeExchanged() {
        // 10001 cannot afford 20004, so the button keeps the label 兑换 but stays disabled.
        MallDetailActivity tooDear = detail("10001", "20004");
        waitFor(() -> text(tooDear.findViewById(R.id.tv_title)).equals("Q币10元"));
        assertEquals("兑换", text(tooDear.findViewById(R.id.btn_exchange)));
        assertFalse(tooDear.findViewById(R.id.btn_exchange).isEnabled());

        // A second detail screen opens on the same session. 20005 is expected to be off sale and
        // labelled 已下架.
        Button offSale = open(MallDetailActivity.class, new Intent().putExtra("dataId", "20005")).findViewById(R.id.btn_exchange);
        waitFor(() -> text(offSale).equals("已下架"));
        assertFalse(offSale.isEnabled());
    }

    @Test
    public void aVirtualGoodIsSentToTheQqNumberGiven() {
        // 10002 can afford 20004, so its button becomes enabled.
        MallDetailActivity detail = detail("10002", "20004");
        Button exchange = detail.findViewById(R.id.btn_exchange);
        waitFor(() -> text(detail.findViewById(R.id.tv_title)).equals("Q币10元") && exchange.isEnabled());
        tap(exchange);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).getRootView();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("12345");
        // 12345 is refused as a phone number, so the dialog stays open and shows tv_phone.
        tap(dialog.findViewById(R.id.btn_ok));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_phone).getVisibility());

        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) dialog.findViewById(R.id.et_qq)).setText("123456789");
        // With a valid phone and a QQ number the exchange goes through, and the order stores that
        // QQ number.
        tap(dialog.findViewById(R.id.btn_ok));
        assertEquals("兑换成功", toast());
        assertEquals("123456789", Store.text(store().find("mallOrders", "dataId", "20004"), "qqNumber"));
        assertEquals(200, Store.number(store().user("10002"), "accumulatePoints"));
    }
}
