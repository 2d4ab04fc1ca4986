package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static stub.server.Store.number;
import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;
import static stub.server.StubServer.pages;
import static stub.server.StubServer.now;

/**
 * Stand-in for the app's backend (not the real service): the cafés (bars/...): lists by city, name
 * and follows, a café's detail and seats, booking, renewing, cancelling and leaving a seat, the
 * delay coupon, the café's notices with their likes and comments, and the coupon tasks list.
 * <p>
 * A café is a row of "bars": barId, barName, cityId, address, imageUrl, model ("1" books one seat
 * at a tap, "2" does not), chargeMode, price, contactNumber, status ("2" closed), latitude,
 * longitude, seats (seats offered to bookings), maxSeatNumber (most seats one booking takes).
 * Follows are rows of "barConcerns" {partyId, barId}. A booking is a row of "orders": orderId,
 * partyId, barId, seatCount, seatNumber (given by the café's front desk when the user sits down),
 * status (0 booked, 1 seated, 2 cancelled, 3 left, 4 expired), createdTime, expiresAt (epoch ms:
 * a booking not taken by then expires). The front desk, which seats the user (status 1), is not
 * part of the app: tests set it in the store. Coupons are the user's couponList: 10000 books a
 * seat, 10001 delays a booking. A café's notices are rows of "barDocs" {docId, barId, docTitle,
 * docContent, docImageUrl, publishTime}, their likes "docLikes" {docId, partyId} and comments
 * "docComments" {commentId, docId, authorId, content, createTime}. Tasks are rows of "tasks" (the
 * fields of the app's Tasks, cityId "" for every city); a user's state of one is a row of
 * "userTasks" (see TaskApi).
 */
public class BarsApi implements StubServer.Area {

    static final String BOOK_COUPON = "10000";
    static final String DELAY_COUPON = "10001";
    /** How long a booking waits for the user, and how much one delay coupon adds. */
    static final long HOLD_MS = 30 * 60 * 1000L;
    static final long DELAY_MS = 15 * 60 * 1000L;

    private Store store;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        store = server.store();
        this.server = server;
        server.get("bars/queryBarsList", this::barsList);
        server.get("bars/queryBarByName", this::barsByName);
        server.get("bars/queryBarsConcerned", this::barsConcerned);
        server.get("bars/queryBarsDetail", this::barDetail);
        server.post("bars/concern", q -> concern(q, true));
        server.post("bars/cancelConcern", q -> concern(q, false));
        server.get("bars/querySeats", this::seats);
        server.get("bars/checkIdCard", q -> {
            if (text(q.session(), "idCard").isEmpty()) {
                // a plain "no": the café screen asks for the card when the user books
                throw new StubServer.Failure(400, "");
            }
            return ok();
        });
        server.post("bars/bookSeat", this::bookSeat);
        server.post("bars/quitBook", q -> endOrder(q, 0, 2, "该订单不能取消"));
        server.post("bars/userQuit", q -> endOrder(q, 1, 3, "该订单未在上机"));
        server.post("bars/useCoupon", this::useCoupon);
        server.get("bars/queryOrders", this::orders);
        server.get("bars/queryBarDocDetail2", this::docDetail);
        server.post("bars/noticePraise", q -> praise(q, true));
        server.post("bars/noticeDispraise", q -> praise(q, false));
        server.post("bars/addNoticeComment", this::addComment);
        server.post("bars/deleteNoticeComment", this::deleteComment);
        server.get("bars/queryTasksList", this::tasksList);
    }

    private JsonObject barsList(Request q) {
        locate(q.str("partyId"), q);
        List<JsonObject> bars = inCity(q.str("cityId"));
        int size = Math.max(1, q.num("pageSize", 20));
        JsonObject answer = ok();
        answer.add("bars", items(page(bars, q, size), q));
        answer.add("pages", pages(bars.size(), size));
        return answer;
    }

    private JsonObject barsByName(Request q) {
        List<JsonObject> bars = new ArrayList<>();
        for (JsonObject bar : inCity(q.str("cityId"))) {
            if (text(bar, "barName").contains(q.str("name"))) {
                bars.add(bar);
            }
        }
        JsonObject answer = ok();
        answer.add("bars", items(bars, q));
        return answer;
    }

    private JsonObject barsConcerned(Request q) {
        List<JsonObject> bars = new ArrayList<>();
        for (JsonObject row : store.findAll("barConcerns", "partyId", text(q.session(), "partyId"))) {
            bars.add(bar(text(row, "barId")));
        }
        JsonObject answer = ok();
        answer.add("bars", items(bars, q));
        return answer;
    }

    /** The cafés of a city (all of them for ""). */
    private List<JsonObject> inCity(String cityId) {
        List<JsonObject> bars = new ArrayList<>();
        for (JsonElement row : store.list("bars")) {
            if (cityId.isEmpty() || cityId.equals(text(row.getAsJsonObject(), "cityId"))) {
                bars.add(row.getAsJsonObject());
            }
        }
        return bars;
    }

    /** The cafés as the lists show them, the nearest first when the caller's place is known. */
    private JsonArray items(List<JsonObject> bars, Request q) {
        List<JsonObject> sorted = new ArrayList<>(bars);
        if (!q.str("latitude").isEmpty() && !q.str("longitude").isEmpty()) {
            sorted.sort((a, b) -> Double.compare(km(a, q), km(b, q)));
        }
        JsonArray items = new JsonArray();
        for (JsonObject bar : sorted) {
            JsonObject item = copy(new JsonObject(), bar, "barId", "barName", "address", "imageUrl", "model");
            item.addProperty("emptySeats", remainSeats(bar));
            item.addProperty("distance", distance(bar, q));
            item.addProperty("concernStatus", concernStatus(q.str("partyId"), text(bar, "barId")));
            item.addProperty("coordinateLat", text(bar, "latitude"));
            item.addProperty("coordinateLng", text(bar, "longitude"));
            items.add(item);
        }
        return items;
    }

    private JsonObject barDetail(Request q) {
        JsonObject bar = bar(q.str("barId"));
        String partyId = q.str("partyId");
        JsonObject answer = copy(ok(), bar, "barId", "barName", "address", "imageUrl", "model", "chargeMode", "price",
                "contactNumber", "status", "latitude", "longitude");
        answer.addProperty("concernStatus", concernStatus(partyId, text(bar, "barId")));
        // the user's newest order: "0" booked, "1" seated (may renew), "2".."4" over (may book)
        JsonObject order = latestOrder(partyId);
        answer.addProperty("orderStatus", order == null ? "3" : text(order, "status"));
        answer.addProperty("orderBarId", order == null ? "" : text(order, "barId"));
        JsonArray docs = new JsonArray();
        for (JsonObject doc : store.findAll("barDocs", "barId", text(bar, "barId"))) {
            docs.add(copy(new JsonObject(), doc, "docId", "docTitle", "docImageUrl", "publishTime", "docContent"));
        }
        answer.add("dynamicInfo", docs);
        return answer;
    }

    private JsonObject concern(Request q, boolean follow) {
        String partyId = text(q.session(), "partyId");
        String barId = text(bar(q.str("barId")), "barId");
        JsonObject row = store.find("barConcerns", "partyId", partyId, "barId", barId);
        if (follow == (row != null)) {
            throw new StubServer.Failure(400, follow ? "已关注该网吧" : "未关注该网吧");
        }
        if (follow) {
            row = new JsonObject();
            row.addProperty("partyId", partyId);
            row.addProperty("barId", barId);
            store.add("barConcerns", row);
        } else {
            store.remove("barConcerns", row);
        }
        return ok();
    }

    private JsonObject seats(Request q) {
        JsonObject user = q.session();
        JsonObject bar = bar(q.str("barId"));
        int remain = remainSeats(bar);
        JsonObject answer = ok();
        answer.addProperty("remainSeatNumber", remain);
        answer.addProperty("maxSeatNumber", Math.min(remain, number(bar, "maxSeatNumber")));
        answer.addProperty("remainingOrderCoupon", number(Store.coupon(user, BOOK_COUPON), "couponNum"));
        return answer;
    }

    /** type "1" books seatCount seats (one book coupon each); "2" renews the seated order here (one coupon). */
    private JsonObject bookSeat(Request q) {
        JsonObject user = q.session();
        String partyId = text(user, "partyId");
        JsonObject bar = bar(q.str("barId"));
        int count = q.num("seatCount", 1);
        JsonObject active = activeOrder(partyId);
        if (q.str("type").equals("2")) {
            if (active == null || number(active, "status") != 1 || !text(active, "barId").equals(text(bar, "barId"))) {
                throw new StubServer.Failure(400, "没有可续订的订单");
            }
            spend(user, BOOK_COUPON, 1, "订座券不足");
            active.addProperty("renewals", number(active, "renewals") + 1);
            return ok();
        }
        if (active != null) {
            throw new StubServer.Failure(400, "还有未生效的订单");
        } else if (text(user, "idCard").isEmpty()) {
            throw new StubServer.Failure(400, "未填写身份证信息");
        } else if (text(bar, "status").equals("2")) {
            throw new StubServer.Failure(400, "网吧停业中");
        } else if (count < 1 || count > remainSeats(bar)) {
            throw new StubServer.Failure(400, "抱歉，该网吧暂无座位");
        }
        spend(user, BOOK_COUPON, count, "订座券不足");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", store.nextId("orders", "orderId"));
        order.addProperty("partyId", partyId);
        order.addProperty("barId", text(bar, "barId"));
        order.addProperty("userList", q.str("userList").isEmpty() ? partyId : q.str("userList"));
        order.addProperty("seatCount", count);
        order.addProperty("seatNumber", "");
        order.addProperty("status", 0);
        order.addProperty("createdTime", now());
        order.addProperty("expiresAt", System.currentTimeMillis() + HOLD_MS);
        store.add("orders", order);
        return ok();
    }

    /** Moves the user's order from status from to status to (cancel 0 → 2, leave 1 → 3). */
    private JsonObject endOrder(Request q, int from, int to, String refusal) {
        JsonObject order = ownOrder(q);
        if (number(order, "status") != from) {
            throw new StubServer.Failure(400, refusal);
        }
        order.addProperty("status", to);
        return ok();
    }

    /** A delay coupon on a booked order: the booking waits DELAY_MS longer per coupon. */
    private JsonObject useCoupon(Request q) {
        JsonObject order = ownOrder(q);
        if (number(order, "status") != 0) {
            throw new StubServer.Failure(400, "该订单不能使用延时券");
        }
        int count = Math.max(1, q.num("couponCount", 1));
        spend(store.user(text(order, "partyId")), q.str("couponId").isEmpty() ? DELAY_COUPON : q.str("couponId"), count, "延时券不足");
        order.addProperty("expiresAt", Long.parseLong(text(order, "expiresAt")) + count * DELAY_MS);
        JsonObject answer = ok();
        answer.addProperty("orderId", text(order, "orderId"));
        answer.addProperty("leftTime", String.valueOf(leftSeconds(order)));
        return answer;
    }

    /** type "1": the current order (booked or seated) only; "2": every order, the newest first. */
    private JsonObject orders(Request q) {
        String partyId = text(q.session(), "partyId");
        locate(partyId, q);
        List<JsonObject> mine = store.findAll("orders", "partyId", partyId);
        Collections.reverse(mine);
        JsonArray orders = new JsonArray();
        for (JsonObject order : mine) {
            int status = status(order);
            if (q.str("type").equals("1") && status > 1) {
                continue;
            }
            JsonObject bar = bar(text(order, "barId"));
            JsonObject item = copy(new JsonObject(), order, "orderId", "barId", "seatNumber", "createdTime");
            copy(item, bar, "barName", "address", "contactNumber", "imageUrl");
            item.addProperty("distance", distance(bar, q));
            item.addProperty("concernStatus", concernStatus(partyId, text(bar, "barId")));
            item.addProperty("status", status);
            item.addProperty("leftTime", String.valueOf(leftSeconds(order)));
            item.addProperty("coordinateLat", text(bar, "latitude"));
            item.addProperty("coordinateLng", text(bar, "longitude"));
            orders.add(item);
        }
        JsonObject answer = ok();
        answer.add("orders", orders);
        return answer;
    }

    private JsonObject docDetail(Request q) {
        JsonObject doc = doc(q.str("docId"));
        JsonObject answer = copy(ok(), doc, "docId", "docTitle", "docContent", "docImageUrl");
        JsonArray likes = new JsonArray();
        for (JsonObject like : store.findAll("docLikes", "docId", text(doc, "docId"))) {
            JsonObject user = store.user(text(like, "partyId"));
            JsonObject item = copy(new JsonObject(), user, "headPhotoUrl", "nickname");
            item.addProperty("id", text(like, "partyId"));
            item.addProperty("praiseGender", text(user, "gender"));
            likes.add(item);
        }
        answer.add("likeUserList", likes);
        List<JsonObject> comments = store.findAll("docComments", "docId", text(doc, "docId"));
        Collections.reverse(comments);
        int size = Math.max(1, q.num("pageSize", 15));
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(comments, q, size)) {
            list.add(comment(new JsonObject(), comment));
        }
        answer.add("commentList", list);
        answer.add("pages", pages(comments.size(), size));
        return answer;
    }

    private JsonObject praise(Request q, boolean like) {
        String partyId = text(q.session(), "partyId");
        String docId = text(doc(q.str("docId")), "docId");
        JsonObject row = store.find("docLikes", "docId", docId, "partyId", partyId);
        if (like == (row != null)) {
            throw new StubServer.Failure(400, like ? "已点赞" : "未点赞");
        }
        if (like) {
            row = new JsonObject();
            row.addProperty("docId", docId);
            row.addProperty("partyId", partyId);
            store.add("docLikes", row);
        } else {
            store.remove("docLikes", row);
        }
        return ok();
    }

    private JsonObject addComment(Request q) {
        JsonObject user = q.session();
        if (q.str("content").isEmpty()) {
            throw new StubServer.Failure(400, "评论内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("commentId", store.nextId("docComments", "commentId"));
        row.addProperty("docId", text(doc(q.str("docId")), "docId"));
        row.addProperty("authorId", text(user, "partyId"));
        row.addProperty("content", q.str("content"));
        row.addProperty("createTime", now());
        store.add("docComments", row);
        return comment(ok(), row);
    }

    private JsonObject deleteComment(Request q) {
        JsonObject comment = store.find("docComments", "commentId", q.str("commentId"));
        if (comment == null || !text(comment, "authorId").equals(text(q.session(), "partyId"))) {
            throw new StubServer.Failure(400, "不能删除该评论");
        }
        store.remove("docComments", comment);
        return ok();
    }

    private JsonObject comment(JsonObject item, JsonObject row) {
        JsonObject author = store.user(text(row, "authorId"));
        copy(item, row, "commentId", "authorId", "content", "createTime");
        item.addProperty("authorNickName", text(author, "nickname"));
        item.addProperty("authorHeadPhotoUrl", text(author, "headPhotoUrl"));
        return item;
    }

    /** The tasks of a type ("" for all) offered in the city, one page, with the user's state of each. */
    private JsonObject tasksList(Request q) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement row : store.list("tasks")) {
            JsonObject task = row.getAsJsonObject();
            if ((q.str("type").isEmpty() || q.str("type").equals(text(task, "taskType")))
                    && (text(task, "cityId").isEmpty() || q.str("cityId").isEmpty() || q.str("cityId").equals(text(task, "cityId")))) {
                tasks.add(task);
            }
        }
        int size = Math.max(1, q.num("pageSize", 20));
        JsonArray items = new JsonArray();
        for (JsonObject task : page(tasks, q, size)) {
            items.add(TaskApi.item(task, store, q.str("partyId"), server.url()));
        }
        JsonObject answer = ok();
        answer.add("tasks", items);
        answer.add("pages", pages(tasks.size(), size));
        return answer;
    }

    private JsonObject bar(String barId) {
        JsonObject bar = store.find("bars", "barId", barId);
        if (bar == null) {
            throw new StubServer.Failure(400, "网吧不存在");
        }
        return bar;
    }

    private JsonObject doc(String docId) {
        JsonObject doc = store.find("barDocs", "docId", docId);
        if (doc == null) {
            throw new StubServer.Failure(400, "文章不存在");
        }
        return doc;
    }

    /** The signed-in user's order named by orderId; 400 for another's or none. */
    private JsonObject ownOrder(Request q) {
        JsonObject order = store.find("orders", "orderId", q.str("orderId"));
        if (order == null || !text(order, "partyId").equals(text(q.session(), "partyId"))) {
            throw new StubServer.Failure(400, "订单不存在");
        }
        status(order);
        return order;
    }

    /** An order's status, a booking past its time turned expired (4) first. */
    private static int status(JsonObject order) {
        if (number(order, "status") == 0 && leftSeconds(order) == 0) {
            order.addProperty("status", 4);
        }
        return number(order, "status");
    }

    private static long leftSeconds(JsonObject order) {
        if (number(order, "status") != 0) {
            return 0;
        }
        return Math.max(0, (Long.parseLong(text(order, "expiresAt")) - System.currentTimeMillis()) / 1000);
    }

    private JsonObject activeOrder(String partyId) {
        for (JsonObject order : store.findAll("orders", "partyId", partyId)) {
            if (status(order) <= 1) {
                return order;
            }
        }
        return null;
    }

    private JsonObject latestOrder(String partyId) {
        List<JsonObject> orders = store.findAll("orders", "partyId", partyId);
        JsonObject active = activeOrder(partyId);
        return active != null ? active : orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /** Seats left: those offered less those held by booked or seated orders. */
    private int remainSeats(JsonObject bar) {
        int taken = 0;
        for (JsonObject order : store.findAll("orders", "barId", text(bar, "barId"))) {
            if (status(order) <= 1) {
                taken += number(order, "seatCount");
            }
        }
        return Math.max(0, number(bar, "seats") - taken);
    }

    private String concernStatus(String partyId, String barId) {
        return store.find("barConcerns", "partyId", partyId, "barId", barId) != null ? "CONCERN_ENABLED" : "CONCERN_CANCELLED";
    }

    private static void spend(JsonObject user, String couponId, int count, String refusal) {
        JsonObject coupon = Store.coupon(user, couponId);
        if (number(coupon, "couponNum") < count) {
            throw new StubServer.Failure(400, refusal);
        }
        coupon.addProperty("couponNum", number(coupon, "couponNum") - count);
    }

    /** Keeps the caller's place as the user's last known one, the "userLocations" people nearby are found from. */
    private void locate(String partyId, Request q) {
        if (partyId.isEmpty() || q.str("latitude").isEmpty() || q.str("longitude").isEmpty()) {
            return;
        }
        JsonObject row = store.find("userLocations", "partyId", partyId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("partyId", partyId);
            store.add("userLocations", row);
        }
        row.addProperty("longitude", q.str("longitude"));
        row.addProperty("latitude", q.str("latitude"));
    }

    /** Kilometres from the caller's place (query latitude/longitude) to the café; -1 when unknown. */
    private static double km(JsonObject bar, Request q) {
        try {
            return StubServer.km(Double.parseDouble(q.str("latitude")), Double.parseDouble(q.str("longitude")),
                    Double.parseDouble(text(bar, "latitude")), Double.parseDouble(text(bar, "longitude")));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** As the app reads it: km with two decimals, under 1 km without the 0 (".35"), ".00" when unknown. */
    private static String distance(JsonObject bar, Request q) {
        double km = km(bar, q);
        String text = String.format(Locale.ROOT, "%.2f", Math.max(0, km));
        return text.startsWith("0.") ? text.substring(1) : text;
    }

}
