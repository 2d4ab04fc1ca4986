/*
 * Runs comFunction's GET and POST helpers against the local test server from TestSession. It
 * checks their two-element answers: the HTTP status or net_error first, then the body. A refused
 * login still comes back with HTTP 200, and the outcome lies in the body's code. With no active
 * network, both helpers answer net_error without reaching the server, which the store shows by
 * holding no SMS code.
 */
package fenterio.cybercafe.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.main.TestSession;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Login;
import stub.server.Store;

/** The hand-made request pair, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ComFunctionNetworkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;

    /**
     * Gets the server's store from TestSession before each test, so each test can inspect what the
     * server recorded.
     */
    @Before
    public void startServer() {
        store = TestSession.server();
    }

    private String[] login(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", "13800000001");
        // The password is sent as its MD5 hash.
        params.put("password", md5.MD5(password));
        return comFunction.getAllFromServer_G(context, params, "/users/login", false, "", "");
    }

    @Test
    public void getAnswersTheBodyWhoseCodeTellsTheOutcome() {
        String[] answer = login("123456");
        assertEquals("200", answer[0]);
        Login login = new Gson().fromJson(answer[1], Login.class);
        assertEquals(200, login.getCode());
        assertEquals("10001", login.getPartyId());

        // A wrong password still gives transport status 200. The body then carries code 400 and
        // the server's message.
        answer = login("654321");
        assertEquals("200", answer[0]);
        CommonResult refused = new Gson().fromJson(answer[1], CommonResult.class);
        assertEquals(400, refused.getCode());
        assertEquals("手机号或密码错误", refused.getMessage());

        // An unknown path yields 500 in the first element of the answer.
        assertEquals("500", comFunction.getAllFromServer_G(context, new HashMap(), "/users/nothing", false, "", "")[0]);
    }

    @Test
    public void postSendsTheJsonBody() throws Exception {
        JSONObject body = new JSONObject();
        body.put("mobilePhone", "13900000009");
        // The phone number also travels in the form creatAesMobile produces, under the key zkncry.
        body.put("zkncry", comFunction.creatAesMobile("13900000009"));
        String[] answer = comFunction.getDataFromServer_P(context, "/users/verification", body, false, "", "");

        assertEquals("200", answer[0]);
        assertEquals(200, new Gson().fromJson(answer[1], CommonResult.class).getCode());
        // A stored SMS code shows that the POST reached the server and was acted on.
        assertNotNull(store.smsCode("13900000009"));
    }

    @Test
    public void offlineBothAnswerNetErrorWithoutCalling() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes both helpers see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        JSONObject body = new JSONObject();
        body.put("mobilePhone", "13900000009");

        String[] post = comFunction.getDataFromServer_P(context, "/users/verification", body, false, "", "");
        assertEquals("net_error", post[0]);
        // Offline, the second element holds a non-empty message instead of a server body.
        assertFalse(post[1].isEmpty());
        assertEquals("net_error", login("123456")[0]);
        assertNull(store.smsCode("13900000009"));
    }
}
