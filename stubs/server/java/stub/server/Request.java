package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real service): one call to the stand-in server. The
 * query and a JSON body (whatever its Content-Type) are read into one set of parameters; query
 * values are decoded leniently, since the app's hand-made layer sends them not URL-encoded.
 */
public final class Request {

    public final JsonObject params = new JsonObject();
    private final String userLoginId;
    private final String accessToken;
    private final Store store;

    Request(String rawQuery, String body, String userLoginId, String accessToken, Store store) {
        this.userLoginId = userLoginId == null ? "" : userLoginId;
        this.accessToken = accessToken == null ? "" : accessToken;
        this.store = store;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.add(field.getKey(), field.getValue());
            }
        }
    }

    /** A parameter as text, "" when absent. */
    public String str(String name) {
        return Store.text(params, name).trim();
    }

    /** A parameter as a number, or the fallback when absent or not a number. */
    public int num(String name, int fallback) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The user whose session the headers userLoginId/accessToken name; a dead session answers 401. */
    public JsonObject session() {
        JsonObject user = store.find("users", "userLoginId", userLoginId);
        if (user == null || accessToken.isEmpty() || !accessToken.equals(Store.text(user, "accessToken"))) {
            throw new StubServer.Failure(401, "登录已失效，请重新登录");
        }
        return user;
    }

    /** %XX and '+' decoded as UTF-8; anything that is no valid escape stays as it came. */
    static String decode(String raw) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] in = raw.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
                bytes.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                i += 2;
            } else {
                bytes.write(in[i] == '+' ? ' ' : in[i]);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
