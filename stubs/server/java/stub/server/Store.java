package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's backend (not the real service): the state of the stand-in server, held in
 * memory. It starts from stubs/server/seed.json, whose top-level keys are named lists of rows (JSON
 * objects such as "users", "cities"); each area adds its lists there. Every answer of the server is
 * computed from this state. Its methods lock it; tests that change rows directly do so under
 * {@code synchronized (store)} while the app may be calling.
 */
public final class Store {

    private JsonObject data;
    /** Verification codes the server made, by phone number (no SMS is sent). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Objects uploaded to the Aliyun OSS stand-in, by object key (e.g. "pictures/x_1.000.jpg"). */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Random random = new Random();

    Store() {
        reset();
    }

    /** Back to the seed: every list as seed.json gives it, no codes, no uploads. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/seed.json can't be read", e);
        }
        smsCodes.clear();
        objects.clear();
    }

    /** The named list (created empty when the seed has none). */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The rows of a list whose field, read as text, equals value. */
    public synchronized List<JsonObject> findAll(String list, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : list(list)) {
            if (value != null && value.equals(text(row.getAsJsonObject(), field))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row of a list whose field equals value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        List<JsonObject> rows = findAll(list, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first row of a list whose field equals value and whose field other equals otherValue, or null. */
    public synchronized JsonObject find(String list, String field, String value, String other, String otherValue) {
        for (JsonObject row : findAll(list, field, value)) {
            if (text(row, other).equals(otherValue)) {
                return row;
            }
        }
        return null;
    }

    /** Whether a list of relations {partyId, personId} ("concerns", "blacklist") relates partyId to personId. */
    public boolean related(String list, String partyId, String personId) {
        return find(list, "partyId", partyId, "personId", personId) != null;
    }

    public synchronized JsonObject add(String list, JsonObject row) {
        list(list).add(row);
        return row;
    }

    public synchronized void remove(String list, JsonObject row) {
        list(list).remove(row);
    }

    /** A new numeric id for a list: one more than the highest value of field in it (from 10001). */
    public synchronized String nextId(String list, String field) {
        long max = 10000;
        for (JsonElement row : list(list)) {
            try {
                max = Math.max(max, Long.parseLong(text(row.getAsJsonObject(), field)));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part
            }
        }
        return String.valueOf(max + 1);
    }

    public JsonObject user(String partyId) {
        return find("users", "partyId", partyId);
    }

    public JsonObject userByPhone(String mobilePhone) {
        return mobilePhone == null || mobilePhone.isEmpty() ? null : find("users", "mobilePhone", mobilePhone);
    }

    /** Opens a new session for the user (an earlier one dies) and gives its accessToken. */
    public String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("accessToken", token);
        return token;
    }

    /** The user's token for the IM service, made once per user. */
    public String rongyunToken(JsonObject user) {
        if (text(user, "rongyunToken").isEmpty()) {
            user.addProperty("rongyunToken", "rong-" + text(user, "partyId") + "-" + UUID.randomUUID().toString().substring(0, 8));
        }
        return text(user, "rongyunToken");
    }

    /** Adds (or with a negative number takes) points of the user, written down in "pointRecords". */
    public void addPoints(JsonObject user, int points, String content) {
        if (points == 0) {
            return;
        }
        user.addProperty("accumulatePoints", number(user, "accumulatePoints") + points);
        JsonObject record = new JsonObject();
        record.addProperty("partyId", text(user, "partyId"));
        record.addProperty("content", content);
        record.addProperty("points", points);
        record.addProperty("createdTime", StubServer.now());
        add("pointRecords", record);
    }

    /** The user's coupons of that id (a row of couponList {couponId, couponName, couponNum}), or null. */
    public static JsonObject coupon(JsonObject user, String couponId) {
        if (user.has("couponList")) {
            for (JsonElement row : user.getAsJsonArray("couponList")) {
                if (couponId.equals(text(row.getAsJsonObject(), "couponId"))) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Adds (or with a negative count takes) coupons of the user, written down in "couponRecords"; a
     * kind the user holds none of yet gets the given name.
     */
    public void addCoupons(JsonObject user, String couponId, String name, int count, String comment) {
        if (count == 0) {
            return;
        }
        JsonObject held = coupon(user, couponId);
        if (held == null) {
            if (!user.has("couponList")) {
                user.add("couponList", new JsonArray());
            }
            held = new JsonObject();
            held.addProperty("couponId", couponId);
            held.addProperty("couponName", name);
            user.getAsJsonArray("couponList").add(held);
        }
        held.addProperty("couponNum", number(held, "couponNum") + count);
        JsonObject record = new JsonObject();
        record.addProperty("partyId", text(user, "partyId"));
        record.addProperty("comment", comment);
        record.addProperty("couponName", text(held, "couponName"));
        record.addProperty("couponNumber", count);
        record.addProperty("createTime", StubServer.now());
        add("couponRecords", record);
    }

    /** Makes and keeps a new six-digit verification code for the phone. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last verification code made for the phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** An uploaded object by its key, or null. */
    public byte[] object(String objectKey) {
        return objects.get(objectKey);
    }

    /** A field of a row as text: "" when absent or null. */
    public static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /** A field of a row as a number: 0 when absent or not a number. */
    public static int number(JsonObject row, String field) {
        try {
            return Integer.parseInt(text(row, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
