package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.md5;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Login;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.SPUtils;
import io.reactivex.Observable;
import stub.server.StubServer;

/** A screen's request through apiStores, addDisposable and ApiCallback, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen with nothing of its own. */
    public static class Screen extends BaseActivity {
    }

    private ActivityController<Screen> controller;
    private CommonResult succeeded;

    @Before
    public void startServer() {
        StubServer.running().reset();
    }

    @After
    public void destroyScreen() {
        controller.destroy();
    }

    /** Logs in by phone and password, on this device or another. */
    private Login logIn() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", "13800000001");
        params.put("password", md5.MD5("123456"));
        return new Gson().fromJson(comFunction.getAllFromServer_G(RuntimeEnvironment.getApplication(),
                params, "/users/login", false, "", "")[1], Login.class);
    }

    /** Keeps the session as LoginActivity does. */
    private void keep(Login login) {
        SPUtils sp = SPUtils.getInstance();
        sp.put("fenterio_accessToken", login.getAccessToken());
        sp.put("fenterio_userLoginId", "13800000001");
        sp.put("fenterio_partyId", login.getPartyId());
        sp.put("fenterio_rongyuntoken", login.getRongyunAccessToken());
    }

    private Screen request(Observable observable) {
        ShadowToast.reset();
        succeeded = null;
        Screen screen = controller.get();
        screen.addDisposable(observable, new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                succeeded = model;
            }
        });
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (succeeded != null || ShadowToast.getLatestToast() != null) {
                break;
            }
        }
        return screen;
    }

    private Screen open() {
        controller = Robolectric.buildActivity(Screen.class).setup();
        return controller.get();
    }

    @Test
    public void aSessionEndedElsewhereIsClearedAndLoginOpens() {
        keep(logIn());
        Screen screen = open();
        request(screen.apiStores().getQueryUserById("10001", "10001"));
        assertEquals(200, succeeded.getCode());

        logIn();
        request(screen.apiStores().getQueryUserById("10001", "10001"));

        SPUtils sp = SPUtils.getInstance();
        for (String key : new String[]{"fenterio_accessToken", "fenterio_userLoginId", "fenterio_partyId", "fenterio_rongyuntoken"}) {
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
        assertFalse(screen.isFinishing());
    }

    @Test
    public void otherCodesShowTheMessageAndKeepTheSession() {
        keep(logIn());
        Screen screen = open();
        request(screen.apiStores().getAccountIsRegistered("13800000001"));

        assertEquals("手机号已被注册", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getInstance().getString("fenterio_accessToken").isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(succeeded);
    }
}
