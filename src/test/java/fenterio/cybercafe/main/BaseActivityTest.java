/*
 * Checks how BaseActivity handles the results of its requests. request hands an Observable from
 * apiStores to addDisposable, with an ApiCallback that only records success, then waits for either
 * a success or a toast. Three outcomes are covered. When a newer sign-in has replaced the token,
 * the saved session is cleared, a toast shows, LoginActivity opens and the screen finishes. A 401
 * without a session opens login but keeps the screen. Any other error code only shows the server's
 * message.
 */
package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.SPUtils;
import io.reactivex.Observable;
import stub.server.Store;

/** A screen's request through apiStores, addDisposable and ApiCallback, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen with nothing of its own. */
    public static class Screen extends BaseActivity {
    }

    private Store store;
    private Screen screen;
    /**
     * Null means onSuccess was not called for the latest request.
     */
    private CommonResult succeeded;

    @Before
    public void startServer() {
        store = TestSession.server();
    }

    @After
    public void destroyScreen() {
        TestSession.close();
    }

    private void request(Observable observable) {
        ShadowToast.reset();
        // Clearing both keeps an earlier request's toast or result from ending this wait early.
        succeeded = null;
        screen.addDisposable(observable, new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                succeeded = model;
            }
        });
        // Error paths show up only as toasts, so either outcome ends the wait.
        TestSession.waitFor(() -> succeeded != null || ShadowToast.getLatestToast() != null);
    }

    private Screen open() {
        screen = TestSession.open(Screen.class, null);
        return screen;
    }

    @Test
    public void aSessionEndedElsewhereIsClearedAndLoginOpens() {
        TestSession.signIn("10001");
        Screen screen = open();
        request(screen.apiStores().getQueryUserById("10001", "10001"));
        assertEquals(200, succeeded.getCode());

        // Signing the same user in again on the server makes the token the app holds out of date.
        store.signIn(store.user("10001")); // on another device
        request(screen.apiStores().getQueryUserById("10001", "10001"));

        SPUtils sp = SPUtils.getInstance();
        for (String key : new String[]{"fenterio_accessToken", "fenterio_userLoginId", "fenterio_partyId", "fenterio_rongyuntoken"}) {
            // The key is the failure message, so a failure names the value that was left behind.
            assertEquals(key, "", sp.getString(key));
        }
        assertEquals("账号已在别处登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNull(succeeded);
    }

    @Test
    public void withoutSessionA401AsksToLogIn() {
        Screen screen = open();
        request(screen.apiStores().getQueryUserById("10001", "10001"));

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Unlike a replaced session, a 401 leaves this screen open behind the login screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void otherCodesShowTheMessageAndKeepTheSession() {
        TestSession.signIn("10001");
        Screen screen = open();
        // The number is already registered, so the server answers with an error code other than
        // 401.
        request(screen.apiStores().getAccountIsRegistered("13800000001"));

        assertEquals("手机号已被注册", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getInstance().getString("fenterio_accessToken").isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(succeeded);
    }
}
