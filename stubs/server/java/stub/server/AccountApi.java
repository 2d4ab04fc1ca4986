package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stub.server.Store.number;
import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.ok;

/**
 * Stand-in for the app's backend (not the real service): the account endpoints (users/...): login
 * by phone and MD5 password, registration by phone and SMS code or by a third-party openId,
 * verification codes (kept in the store, no SMS is sent), password reset and change, phone and
 * platform binding, and the user's profile (queryUserById).
 * <p>
 * A user is a row of "users": partyId, userLoginId (the phone, or the partyId while there is none),
 * mobilePhone, password (MD5, upper-case hex, "" when none is set), accessToken (the live session),
 * rongyunToken, nickname, headPhotoUrl, gender "m"/"f", age, address, signature, idCard,
 * powerOfGame, level, certification (0/1), cerContent, invitationCode, accumulatePoints,
 * personBackgroundImageUrl, couponList [{couponId, couponName, couponNum}]. Third-party bindings are
 * rows of "platforms" {partyId, openId, platform (1 WeChat, 2 QQ)}. The relations counted by
 * queryUserById are rows of "concerns" {partyId, personId} (partyId follows personId), "blacklist"
 * {partyId, personId} and "groupMembers" {groupId, partyId}.
 */
public class AccountApi implements StubServer.Area {

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.get("users/login", this::login);
        server.post("users/verification", this::verification);
        server.post("users/checkVerifyCode", q -> {
            checkCode(q.str("mobilePhone"), q.str("verifyCode"));
            return ok();
        });
        server.get("users/accountIsRegistered", q -> {
            if (store.userByPhone(q.str("mobilePhone")) != null) {
                throw new StubServer.Failure(400, "手机号已被注册");
            }
            return ok();
        });
        server.post("users/registration", this::registration);
        server.get("users/platform", this::platform);
        server.post("users/updateUserPassword", this::resetPassword);
        server.post("users/updateUserPassword1", this::changePassword);
        server.get("users/queryIsBind", this::queryIsBind);
        server.post("users/bindPlatform", this::bindPlatform);
        server.post("users/cancelPlatform", this::cancelPlatform);
        server.put("users/bindMobilePhone", this::bindMobilePhone);
        server.get("users/queryUserById", this::queryUserById);
    }

    private JsonObject login(Request q) {
        JsonObject user = store.userByPhone(q.str("mobilePhone"));
        if (user == null || text(user, "password").isEmpty() || !text(user, "password").equalsIgnoreCase(q.str("password"))) {
            throw new StubServer.Failure(400, "手机号或密码错误");
        }
        return signedIn(user);
    }

    /** A new session for the user: what login, registration and platform lookup answer. */
    private JsonObject signedIn(JsonObject user) {
        JsonObject answer = ok();
        answer.addProperty("accessToken", store.signIn(user));
        answer.addProperty("rongyunAccessToken", store.rongyunToken(user));
        answer.addProperty("token", store.rongyunToken(user));
        answer.addProperty("certification", number(user, "certification"));
        return copy(answer, user, "partyId", "userLoginId", "nickname", "headPhotoUrl");
    }

    private JsonObject verification(Request q) {
        if (q.str("mobilePhone").isEmpty()) {
            throw new StubServer.Failure(400, "请输入手机号");
        }
        // no SMS is sent: the code stays in the store, and a run started alone prints it
        System.out.println("stand-in server: verification code for " + q.str("mobilePhone") + " is " + store.newSmsCode(q.str("mobilePhone")));
        return ok();
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(store.smsCode(phone))) {
            throw new StubServer.Failure(400, "验证码错误");
        }
    }

    private JsonObject registration(Request q) {
        String phone = q.str("mobilePhone");
        String openId = q.str("openId");
        int platform = q.num("platform", 0);
        if (phone.isEmpty() && openId.isEmpty()) {
            throw new StubServer.Failure(400, "请输入手机号");
        }
        if (!phone.isEmpty()) {
            checkCode(phone, q.str("verifyCode"));
            if (store.userByPhone(phone) != null) {
                throw new StubServer.Failure(400, "手机号已被注册");
            }
        }
        if (!openId.isEmpty() && binding(openId, platform) != null) {
            throw new StubServer.Failure(400, "该账号已注册");
        }
        String partyId = store.nextId("users", "partyId");
        JsonObject user = new JsonObject();
        user.addProperty("partyId", partyId);
        user.addProperty("userLoginId", phone.isEmpty() ? partyId : phone);
        user.addProperty("mobilePhone", phone);
        user.addProperty("password", q.str("password"));
        user.addProperty("nickname", q.str("nickname").isEmpty() ? "玩家" + partyId : q.str("nickname"));
        user.addProperty("headPhotoUrl", q.str("headPhoto"));
        user.addProperty("gender", q.str("gender"));
        user.addProperty("level", 1);
        user.addProperty("certification", 0);
        user.addProperty("accumulatePoints", 0);
        user.addProperty("invitationCode", Long.toString(Long.parseLong(partyId) * 7919, 36).toUpperCase());
        JsonObject inviter = store.find("users", "invitationCode", q.str("friendInvitationCode").toUpperCase());
        user.addProperty("invitedBy", inviter == null ? "" : text(inviter, "partyId"));
        user.add("couponList", new JsonArray());
        store.add("users", user);
        if (!openId.isEmpty()) {
            bind(partyId, openId, platform);
        }
        store.smsCodes.remove(phone);
        return signedIn(user);
    }

    private JsonObject binding(String openId, int platform) {
        return store.find("platforms", "openId", openId, "platform", String.valueOf(platform));
    }

    private void bind(String partyId, String openId, int platform) {
        JsonObject row = new JsonObject();
        row.addProperty("partyId", partyId);
        row.addProperty("openId", openId);
        row.addProperty("platform", platform);
        store.add("platforms", row);
    }

    /** Login with a third-party account; 400 when the openId is bound to no user. */
    private JsonObject platform(Request q) {
        JsonObject row = binding(q.str("openId"), q.num("platform", 0));
        if (row == null) {
            throw new StubServer.Failure(400, "该账号未绑定");
        }
        return signedIn(store.user(text(row, "partyId")));
    }

    /** Forgotten password: a new one for the phone, with the SMS code. */
    private JsonObject resetPassword(Request q) {
        JsonObject user = store.userByPhone(q.str("mobilePhone"));
        if (user == null) {
            throw new StubServer.Failure(400, "账号未被注册");
        }
        checkCode(q.str("mobilePhone"), q.str("verifyCode"));
        if (q.str("newPassword").isEmpty()) {
            throw new StubServer.Failure(400, "请输入新密码");
        }
        user.addProperty("password", q.str("newPassword"));
        store.smsCodes.remove(q.str("mobilePhone"));
        return ok();
    }

    /**
     * Password change of the signed-in user: {oldPassword, newPassword}, both MD5; a user who has no
     * password yet (isNewUser "Y") sets one without oldPassword.
     */
    private JsonObject changePassword(Request q) {
        JsonObject user = q.session();
        if (!text(user, "password").isEmpty() && !text(user, "password").equalsIgnoreCase(q.str("oldPassword"))) {
            throw new StubServer.Failure(400, "原密码错误");
        }
        if (q.str("newPassword").isEmpty()) {
            throw new StubServer.Failure(400, "请输入新密码");
        }
        user.addProperty("password", q.str("newPassword"));
        return ok();
    }

    private JsonObject queryIsBind(Request q) {
        JsonObject me = q.session();
        String partyId = q.str("partyId").isEmpty() ? text(me, "partyId") : q.str("partyId");
        JsonArray list = new JsonArray();
        for (int platform = 1; platform <= 2; platform++) {
            JsonObject item = new JsonObject();
            item.addProperty("platform", platform);
            JsonObject row = store.find("platforms", "partyId", partyId, "platform", String.valueOf(platform));
            item.addProperty("isBind", row == null ? "0" : "1");
            if (row != null) {
                item.addProperty("openId", text(row, "openId"));
            }
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("platformList", list);
        return answer;
    }

    private JsonObject bindPlatform(Request q) {
        String partyId = text(q.session(), "partyId");
        int platform = q.num("platform", 0);
        JsonObject row = binding(q.str("openId"), platform);
        if (q.str("openId").isEmpty() || row != null && !text(row, "partyId").equals(partyId)) {
            throw new StubServer.Failure(400, "该账号已绑定其他用户");
        }
        if (row == null) {
            unbind(partyId, platform);
            bind(partyId, q.str("openId"), platform);
        }
        return ok();
    }

    private JsonObject cancelPlatform(Request q) {
        if (!unbind(text(q.session(), "partyId"), q.num("platform", 0))) {
            throw new StubServer.Failure(400, "未绑定该账号");
        }
        return ok();
    }

    private boolean unbind(String partyId, int platform) {
        JsonObject row = store.find("platforms", "partyId", partyId, "platform", String.valueOf(platform));
        if (row == null) {
            return false;
        }
        store.remove("platforms", row);
        return true;
    }

    /** The signed-in user's phone, with the SMS code; the phone becomes the user's login id. */
    private JsonObject bindMobilePhone(Request q) {
        JsonObject user = q.session();
        String phone = q.str("mobilePhone");
        checkCode(phone, q.str("verifyCode"));
        JsonObject owner = store.userByPhone(phone);
        if (owner != null && owner != user) {
            throw new StubServer.Failure(400, "手机号已被注册");
        }
        user.addProperty("mobilePhone", phone);
        user.addProperty("userLoginId", phone);
        store.smsCodes.remove(phone);
        return ok();
    }

    /** The profile of personId as partyId sees it. */
    private JsonObject queryUserById(Request q) {
        q.session();
        String partyId = q.str("partyId");
        String personId = q.str("personId").isEmpty() ? partyId : q.str("personId");
        JsonObject user = store.user(personId);
        if (user == null) {
            throw new StubServer.Failure(400, "用户不存在");
        }
        JsonObject answer = copy(ok(), user, "partyId", "nickname", "headPhotoUrl", "gender", "cerContent", "signature",
                "address", "idCard", "mobilePhone", "powerOfGame", "invitationCode", "personBackgroundImageUrl");
        for (String field : new String[]{"level", "certification", "age", "accumulatePoints"}) {
            answer.addProperty(field, number(user, field));
        }
        answer.add("couponList", user.has("couponList") ? user.get("couponList") : new JsonArray());
        boolean complete = number(user, "age") > 0;
        for (String field : new String[]{"nickname", "headPhotoUrl", "gender", "address", "signature"}) {
            complete &= !text(user, field).isEmpty();
        }
        answer.addProperty("complete", complete ? 1 : 0);
        answer.addProperty("isNewUser", text(user, "password").isEmpty() ? "Y" : "N");
        boolean concern = store.related("concerns", partyId, personId);
        answer.addProperty("concern", concern ? "Y" : "N");
        answer.addProperty("mutualConcern", concern && store.related("concerns", personId, partyId) ? "Y" : "N");
        answer.addProperty("isBlack", store.related("blacklist", partyId, personId) ? "Y" : "N");
        answer.addProperty("concerns", store.findAll("concerns", "partyId", personId).size());
        answer.addProperty("fans", store.findAll("concerns", "personId", personId).size());
        answer.addProperty("groupSize", store.findAll("groupMembers", "partyId", personId).size());
        return answer;
    }
}
