package fenterio.cybercafe.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import fenterio.cybercafe.utils.SPUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;
import stub.server.Store;
import stub.server.StubServer;

/**
 * Test support: the stand-in server from its seed, a session kept as LoginActivity keeps it, screens
 * opened and closed and their fragments, waiting for background work.
 */
public final class TestSession {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestSession() {
    }

    /** Starts a screen with the intent (null: as startActivity(cls) starts it). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens opened, so none stays registered on EventBus for the next test, after
     * running what is posted (ButterKnife's click listeners take taps again only then).
     */
    public static void close() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
    }

    /** The screen's fragment of the type (a page of its pager), or null while it has none. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The running stand-in server, back to its seed; no toast yet. */
    public static Store server() {
        StubServer server = StubServer.running();
        server.reset();
        ShadowToast.reset();
        return server.store();
    }

    /** Signs the seed user in on the server and keeps the session in SPUtils. */
    public static void signIn(String partyId) {
        Store store = server();
        JsonObject user = store.user(partyId);
        SPUtils sp = SPUtils.getInstance();
        sp.put("fenterio_accessToken", store.signIn(user));
        sp.put("fenterio_userLoginId", Store.text(user, "userLoginId"));
        sp.put("fenterio_partyId", partyId);
        sp.put("fenterio_rongyuntoken", store.rongyunToken(user));
    }

    /** Taps a view and runs what the tap posts (ButterKnife's listeners take the next tap only then). */
    public static void tap(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work has 5 seconds). */
    public static void waitFor(Callable<Boolean> condition) {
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
        fail("timed out");
    }

    /** Waits for a toast and gives its text. */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs the seed user in and connects them to the IM stand-in, as MainActivity does. */
    public static void signInToChat(String partyId) {
        signIn(partyId);
        RongIM.connect(SPUtils.getInstance().getString("fenterio_rongyuntoken"), null);
    }

    /** What an IM stand-in call answers (null when it answers an error). */
    @SuppressWarnings("unchecked")
    public static <T> T im(Consumer<RongIMClient.ResultCallback<T>> call) {
        Object[] answer = new Object[1];
        call.accept(new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                answer[0] = t;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return (T) answer[0];
    }

    /** Makes a discussion of the connected user and the others, and gives its id. */
    public static String discussion(String name, String... others) {
        return im(answer -> RongIMClient.getInstance().createDiscussion(name, Arrays.asList(others), answer));
    }

    /** The discussion as the connected user sees it, or null when they are not in it. */
    public static Discussion discussion(String id) {
        return im(answer -> RongIMClient.getInstance().getDiscussion(id, answer));
    }
}
