package fenterio.cybercafe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;

import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.SPUtils;

/** A request's answer reaching a screen through addDisposable and ApiCallback, 401 included. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen with nothing of its own. */
    public static class Screen extends BaseActivity {
    }

    private ActivityController<Screen> controller;
    private String succeeded;

    @After
    public void destroyScreen() {
        controller.destroy();
    }

    private Screen answer(int code, String message) {
        ShadowToast.reset();
        controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        screen.addDisposable(Observable.just(new CommonResult(code, message)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                succeeded = model.getMessage();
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

    private void signIn() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("fenterio_accessToken", "token");
        sp.put("fenterio_userLoginId", "13800000000");
        sp.put("fenterio_partyId", "1001");
        sp.put("fenterio_rongyuntoken", "im");
    }

    @Test
    public void a401ClearsTheSessionAndOpensLogin() {
        signIn();
        Screen screen = answer(401, "登录失效");

        SPUtils sp = SPUtils.getInstance();
        assertEquals("", sp.getString("fenterio_accessToken"));
        assertEquals("", sp.getString("fenterio_userLoginId"));
        assertEquals("", sp.getString("fenterio_partyId"));
        assertEquals("", sp.getString("fenterio_rongyuntoken"));
        assertEquals("账号已在别处登陆", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("fenterio.cybercafe.main.LoginActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNull(succeeded);
    }

    @Test
    public void a401WithoutSessionAsksToLogIn() {
        Screen screen = answer(401, "登录失效");

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("fenterio.cybercafe.main.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void otherCodesShowTheMessageAndKeepTheSession() {
        signIn();
        Screen screen = answer(400, "该手机号已注册");

        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals("token", SPUtils.getInstance().getString("fenterio_accessToken"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(succeeded);
        controller.destroy();

        answer(200, "ok");
        assertEquals("ok", succeeded);
    }
}
