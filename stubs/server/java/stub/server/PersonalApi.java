package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stub.server.Store.number;
import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.now;
import static stub.server.StubServer.page;
import static stub.server.StubServer.pages;
import static stub.server.StubServer.parse;

/**
 * Stand-in for the app's backend (not the real service): the me tab's endpoints. The signed-in
 * user's profile edits and backgrounds (on the "users" row: nickname, address, idCard (with the SMS
 * code sent to the login phone), signature, powerOfGame, age, gender, headPhotoUrl,
 * personBackgroundImageUrl (type "1"), articleBackgroundImageUrl (type "2", the circle's)), feedback
 * and reports (rows of "feedbacks" {partyId, suggestion, createdTime}), the video autoplay setting
 * (playStatus 0/1/2) and the notification switches with the quiet hours
 * (taskStatus, serviceStatus, systemStatus, barStatus, signedOnStatus "1"/"0", quietStart,
 * quietEnd "HH:mm"), the money and hours saved (rows of "savings" {partyId, accumulatedMoney,
 * accumulatedTime}); the notices (rows of "messages" {partyId, messageType, messageBody,
 * messageFrom, headPhotoUrl, createdTime (ms, or "yyyy-MM-dd HH:mm:ss"), read "Y"/"N"}, and the
 * circle's fields type, fromUserId, content, docId, docImageUrl); and training: the trainers
 * (rows of "gameLevelings" {gameLevelingId (the trainer's partyId), typeName, gameLevelingType,
 * imageUrl}) and their orders (rows of "gameLevelingOrders"), which stay unpaid, since payment goes
 * through the Ping++ stand-in, which takes none.
 */
public class PersonalApi implements StubServer.Area {

    /** The notification kinds of bars/notifySetting, by notifyType 1-5. */
    private static final String[] NOTIFY = {"taskStatus", "serviceStatus", "systemStatus", "barStatus", "signedOnStatus"};
    /** The kinds of notices counted by message/queryMessageCount. */
    private static final String[] MESSAGE_TYPES = {"1", "2", "3", "4", "5", "6", "7"};

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.post("users/updateUserInfo", this::updateUserInfo);
        server.post("users/updateBackground", q -> {
            JsonObject user = q.session();
            String field = q.str("type").equals("2") ? "articleBackgroundImageUrl" : "personBackgroundImageUrl";
            if (q.str(field).isEmpty()) {
                throw new StubServer.Failure(400, "请选择背景图片");
            }
            user.addProperty(field, q.str(field));
            return ok();
        });
        server.post("users/userFeedBack", q -> {
            JsonObject user = q.session();
            if (q.str("suggestion").isEmpty()) {
                throw new StubServer.Failure(400, "请输入内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("partyId", text(user, "partyId"));
            row.addProperty("suggestion", q.str("suggestion"));
            row.addProperty("createdTime", now());
            store.add("feedbacks", row);
            return ok();
        });
        server.get("users/getPlayStatus", q -> {
            JsonObject answer = ok();
            answer.addProperty("status", number(q.session(), "playStatus"));
            return answer;
        });
        server.post("users/playStatus", q -> {
            JsonObject user = q.session();
            int status = q.num("status", -1);
            if (status < 0 || status > 2) {
                throw new StubServer.Failure(400, "设置有误");
            }
            user.addProperty("playStatus", status);
            return ok();
        });
        server.get("bars/queryNotifyStatus", q -> {
            JsonObject user = q.session();
            JsonObject answer = ok();
            for (String kind : NOTIFY) {
                answer.addProperty(kind, text(user, kind).isEmpty() ? "1" : text(user, kind));
            }
            answer.addProperty("startTime", text(user, "quietStart"));
            answer.addProperty("endTime", text(user, "quietEnd"));
            return answer;
        });
        server.post("bars/notifySetting", this::notifySetting);
        server.get("bars/querySavedMoneyAndTime", q -> {
            JsonObject saving = store.find("savings", "partyId", text(q.session(), "partyId"));
            JsonObject answer = ok();
            answer.addProperty("accumulatedMoney", number(saving, "accumulatedMoney"));
            answer.addProperty("accumulatedTime", parse(text(saving, "accumulatedTime")));
            return answer;
        });
        server.get("message/queryMessageCount", this::messageCount);
        server.get("message/queryMessage", this::messages);
        server.get("points/gameLevelingInfo", q -> {
            q.session();
            return copy(ok(), trainer(q.str("gameLevelingId")), "imageUrl", "typeName", "gameLevelingType");
        });
        server.post("points/payGameLeveling", this::payGameLeveling);
        server.get("points/gameLevelingRecord", this::trainingRecords);
    }

    /** One field of the signed-in user's profile, as SetThreeActivity and SetTwoActivity send it. */
    private JsonObject updateUserInfo(Request q) {
        JsonObject user = q.session();
        if (q.params.has("nickname")) {
            if (q.str("nickname").isEmpty()) {
                throw new StubServer.Failure(400, "昵称不能为空");
            }
            user.addProperty("nickname", q.str("nickname"));
        }
        if (q.params.has("idCard")) {
            String code = q.str("verifyCode");
            String phone = text(user, "userLoginId");
            if (code.isEmpty() || !code.equals(store.smsCode(phone))) {
                throw new StubServer.Failure(400, "验证码错误");
            }
            store.smsCodes.remove(phone);
            user.addProperty("idCard", q.str("idCard"));
        }
        if (q.params.has("age")) {
            user.addProperty("age", q.num("age", 0));
        }
        if (q.params.has("gender")) {
            if (!q.str("gender").matches("[mf]")) {
                throw new StubServer.Failure(400, "性别有误");
            }
            user.addProperty("gender", q.str("gender"));
        }
        if (q.params.has("headPhoto")) {
            user.addProperty("headPhotoUrl", q.str("headPhoto"));
        }
        for (String field : new String[]{"address", "signature", "powerOfGame"}) {
            if (q.params.has(field)) {
                user.addProperty(field, q.str(field));
            }
        }
        return ok();
    }

    /** Turns one kind of notification on or off; the quiet hours come along ("HH:mm:00", others kept). */
    private JsonObject notifySetting(Request q) {
        JsonObject user = q.session();
        int type = q.num("notifyType", 0);
        if (type < 1 || type > NOTIFY.length || !q.str("switch").matches("[01]")) {
            throw new StubServer.Failure(400, "设置有误");
        }
        user.addProperty(NOTIFY[type - 1], q.str("switch"));
        for (String[] time : new String[][]{{"startTime", "quietStart"}, {"endTime", "quietEnd"}}) {
            if (q.str(time[0]).matches("([01]\\d|2[0-3]):[0-5]\\d(:[0-5]\\d)?")) {
                user.addProperty(time[1], q.str(time[0]).substring(0, 5));
            }
        }
        return ok();
    }

    private List<JsonObject> messagesOf(String partyId, String messageType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.findAll("messages", "partyId", partyId)) {
            if (text(row, "messageType").equals(messageType)) {
                rows.add(row);
            }
        }
        // newest first
        Collections.sort(rows, (a, b) -> Long.compare(time(b), time(a)));
        return rows;
    }

    /** Per kind of notice: the unread count, and the newest unread one ("from:body"). */
    private JsonObject messageCount(Request q) {
        String partyId = text(q.session(), "partyId");
        JsonArray messages = new JsonArray();
        for (String type : MESSAGE_TYPES) {
            int unread = 0;
            JsonObject last = null;
            for (JsonObject row : messagesOf(partyId, type)) {
                if (!text(row, "read").equals("Y")) {
                    unread++;
                    last = last == null ? row : last;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("messageType", type);
            item.addProperty("messageCount", unread);
            item.addProperty("lastMessage", last == null ? "" : text(last, "messageFrom") + ":" + text(last, "messageBody"));
            item.addProperty("lastMessageTime", last == null ? "" : format(time(last), "yyyy-MM-dd HH:mm:ss"));
            item.addProperty("headPhotoUrl", text(last, "headPhotoUrl"));
            messages.add(item);
        }
        JsonObject answer = ok();
        answer.add("messages", messages);
        return answer;
    }

    /**
     * The notices of one kind since timestamp (yyyyMMddHHmmss, all when absent), newest first and
     * paged; they count as read from then on. createdTime goes out as yyyyMMdd HHmmss.
     */
    private JsonObject messages(Request q) {
        String partyId = text(q.session(), "partyId");
        String since = q.str("timestamp");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : messagesOf(partyId, q.str("messageType"))) {
            if (since.isEmpty() || format(time(row), "yyyyMMddHHmmss").compareTo(since) >= 0) {
                rows.add(row);
            }
        }
        int size = Math.max(1, q.num("pageSize", 50));
        JsonArray list = new JsonArray();
        for (JsonObject row : page(rows, q, size)) {
            row.addProperty("read", "Y");
            JsonObject item = copy(new JsonObject(), row, "type", "messageBody", "messageFrom", "fromUserId", "headPhotoUrl",
                    "content", "docId", "docImageUrl");
            item.addProperty("createdTime", format(time(row), "yyyyMMdd HHmmss"));
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("messages", list);
        answer.add("pages", pages(rows.size(), size));
        return answer;
    }

    private JsonObject trainer(String gameLevelingId) {
        JsonObject trainer = store.find("gameLevelings", "gameLevelingId", gameLevelingId);
        if (trainer == null) {
            throw new StubServer.Failure(400, "该用户未开通代练");
        }
        return trainer;
    }

    /** An unpaid order, and the charge that the app hands to Ping++. */
    private JsonObject payGameLeveling(Request q) {
        JsonObject user = q.session();
        JsonObject trainer = trainer(q.str("gameLevelingId"));
        double price = parse(q.str("price"));
        int payType = q.num("payType", 0);
        if (price <= 0) {
            throw new StubServer.Failure(400, "请输入金额");
        }
        if (q.str("content").isEmpty()) {
            throw new StubServer.Failure(400, "请输入对代练的需求");
        }
        if (payType != 1 && payType != 2) {
            throw new StubServer.Failure(400, "请选择支付方式");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", store.nextId("gameLevelingOrders", "orderId"));
        order.addProperty("partyId", text(user, "partyId"));
        order.addProperty("gameLevelingId", text(trainer, "gameLevelingId"));
        order.addProperty("gameLevelingType", text(trainer, "gameLevelingType"));
        order.addProperty("price", String.format(Locale.US, "%.2f", price));
        order.addProperty("content", q.str("content"));
        order.addProperty("payType", payType);
        order.addProperty("status", "unpaid");
        order.addProperty("payTime", "");
        store.add("gameLevelingOrders", order);
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + text(order, "orderId"));
        charge.addProperty("order_no", text(order, "orderId"));
        charge.addProperty("amount", Math.round(price * 100));
        charge.addProperty("currency", "cny");
        charge.addProperty("channel", payType == 1 ? "alipay" : "wx");
        charge.addProperty("subject", text(trainer, "typeName"));
        charge.addProperty("body", q.str("content"));
        charge.addProperty("paid", false);
        JsonObject answer = ok();
        answer.add("charge", charge);
        return answer;
    }

    /** The signed-in user's paid training orders, newest first. */
    private JsonObject trainingRecords(Request q) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject order : store.findAll("gameLevelingOrders", "partyId", text(q.session(), "partyId"))) {
            if (text(order, "status").equals("paid")) {
                paid.add(order);
            }
        }
        Collections.sort(paid, (a, b) -> text(b, "payTime").compareTo(text(a, "payTime")));
        int size = Math.max(1, q.num("pageSize", 20));
        JsonArray list = new JsonArray();
        for (JsonObject order : page(paid, q, size)) {
            JsonObject trainer = store.find("gameLevelings", "gameLevelingId", text(order, "gameLevelingId"));
            JsonObject item = copy(new JsonObject(), order, "price", "payTime");
            item.addProperty("payType", number(order, "payType"));
            item.addProperty("name", text(store.user(text(order, "gameLevelingId")), "nickname"));
            item.addProperty("typeName", text(trainer, "typeName"));
            item.addProperty("typeImage", text(trainer, "imageUrl"));
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("recordList", list);
        answer.add("pages", pages(paid.size(), size));
        return answer;
    }

    /** A notice's createdTime, in milliseconds or as yyyy-MM-dd HH:mm:ss, as a time. */
    private static long time(JsonObject row) {
        String time = text(row, "createdTime");
        try {
            return time.matches("\\d+") ? Long.parseLong(time) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

}
