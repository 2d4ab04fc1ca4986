package fenterio.cybercafe.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.StubServer;

/** What the home and news tests share: waiting for the app's requests, and a signed-in user. */
final class NewsTesting {

    private NewsTesting() {
    }

    /** Idles the main looper until the condition holds (the app's requests run on real threads). */
    static void waitFor(Callable<Boolean> condition) {
        try {
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** Signs the seed user in on the server and keeps the session as LoginActivity does. */
    static void signIn(String partyId) {
        JsonObject user = StubServer.running().store().user(partyId);
        SPUtils sp = SPUtils.getInstance();
        sp.put("fenterio_accessToken", StubServer.running().store().signIn(user));
        sp.put("fenterio_userLoginId", user.get("userLoginId").getAsString());
        sp.put("fenterio_partyId", partyId);
    }
}
