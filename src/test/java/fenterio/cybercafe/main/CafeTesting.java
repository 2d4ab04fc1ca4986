package fenterio.cybercafe.main;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** The café tests' start (a signed-in user in 绍兴市, orders in the store) and the dialogs they tap. */
final class CafeTesting {

    private CafeTesting() {
    }

    /** A fresh server with the user signed in (TestSession), in the city WelcomeActivity keeps. */
    static Store signIn(String partyId) {
        TestSession.signIn(partyId);
        SPUtils sp = SPUtils.getInstance();
        sp.put("fenterio_address_cityId", "12270");
        sp.put("fenterio_address_cityName", "绍兴市");
        return StubServer.running().store();
    }

    /** An order of the user at a café, as booking made it; status 1 once the café's front desk seated the user. */
    static JsonObject order(Store store, String partyId, String barId, int status) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", store.nextId("orders", "orderId"));
        order.addProperty("partyId", partyId);
        order.addProperty("barId", barId);
        order.addProperty("seatCount", 1);
        order.addProperty("seatNumber", status == 1 ? "A12" : "");
        order.addProperty("status", status);
        order.addProperty("createdTime", "2018-03-06 20:00:00");
        order.addProperty("expiresAt", System.currentTimeMillis() + 30 * 60 * 1000L);
        return store.add("orders", order);
    }

    /** The text of the dialog the screen shows last (dingzuo_dialog's question). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tv_top)).getText().toString() : "";
    }

    /** Taps a view of the dialog shown last. */
    static void inDialog(int viewId) {
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
    }
}
