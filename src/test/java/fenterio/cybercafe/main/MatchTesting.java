package fenterio.cybercafe.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.Store;
import stub.server.StubServer;

/** The matches area's tests: the stand-in server's store, a signed-in player, and waiting for the app's calls. */
public final class MatchTesting {

    private MatchTesting() {
    }

    /** The stand-in server, back at its seed. */
    public static Store freshServer() {
        StubServer server = StubServer.running();
        server.reset();
        return server.store();
    }

    /** Signs the seed user in and keeps the session as LoginActivity does. */
    public static void signIn(String partyId) {
        Store store = StubServer.running().store();
        JsonObject user = store.user(partyId);
        SPUtils sp = SPUtils.getInstance();
        sp.put("fenterio_accessToken", store.signIn(user));
        sp.put("fenterio_userLoginId", Store.text(user, "userLoginId"));
        sp.put("fenterio_partyId", partyId);
        sp.put("fenterio_rongyuntoken", store.rongyunToken(user));
    }

    /** Idles the main looper until the condition holds (the app's calls run on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
