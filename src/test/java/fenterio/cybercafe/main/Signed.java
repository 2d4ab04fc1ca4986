package fenterio.cybercafe.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import fenterio.cybercafe.utils.SPUtils;
import stub.server.StubServer;

/** For the me tab's tests: a seed user signed in as LoginActivity keeps the session, and waiting for the app's calls. */
public final class Signed {
    private Signed() {
    }

    /** The stand-in server, back at its seed, with the user signed in on this device. */
    public static StubServer in(String partyId) {
        StubServer server = StubServer.running();
        server.reset();
        JsonObject user = server.store().user(partyId);
        SPUtils sp = SPUtils.getInstance();
        sp.put("fenterio_accessToken", server.store().signIn(user));
        sp.put("fenterio_userLoginId", user.get("userLoginId").getAsString());
        sp.put("fenterio_partyId", partyId);
        sp.put("fenterio_rongyuntoken", server.store().rongyunToken(user));
        return server;
    }

    /**
     * Taps a view and runs what the tap posted: ButterKnife's click listeners let the next tap
     * through only then, and that flag outlives a test.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (the app's calls answer on real threads). */
    public static void until(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 8000;
        try {
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
