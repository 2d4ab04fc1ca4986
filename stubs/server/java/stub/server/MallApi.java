package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static stub.server.Store.number;
import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.pages;
import static stub.server.StubServer.now;

/**
 * Stand-in for the app's backend (not the real service): the points mall, its lottery, CDK codes
 * and props (points/..., bars/queryMyProps, users/presentCoupon, users/queryCouponRecord).
 * <p>
 * A user's points are "accumulatePoints", experience "exp" and level "level" (the next level needs
 * level * 100 experience), coupons "couponList" [{couponId, couponName, couponNum}] (10000 booking,
 * 10001 emergency coupons). Seed lists: "pointTypes" {typeId, type, imageUrl}; "goods" {dataId,
 * typeId, title, content, imageUrl, originImageUrl, points, originPoints, discount, balance,
 * sealCount, price, status "1" on sale, startTime, endTime, commodityType "1" thing / "2" coupon
 * (couponId) / "3" virtual, deliveryWay "1" at the café / "2" by post, command (the staff's pickup
 * code), recommend "1"}; "lotteries" {cost, pointList [{lotteryId, name, number, type "0" nothing /
 * "1" points / "2" coupon (couponId) / "3" a thing, weight}]}; "earnWays" {type, points}; "cdks"
 * {cdk, bookCouponNum, delayCouponNum, cdkScore, cdkExp, usedBy}; "levelRules" {content}. Kept as
 * they happen: "mallOrders" {orderId, partyId, dataId, name, point, type "1".."5", status, statusId,
 * queryType "1" lottery / "2" mall, number, receiver fields, expressCompany, expressId,
 * createdTime}, "addresses" (a user's last receiver), "pointRecords" {partyId, content, points,
 * createdTime}, "cdkRecords", "couponRecords" {partyId, comment, couponName, couponNumber,
 * createTime}.
 */
public class MallApi implements StubServer.Area {

    static final String[] RECEIVER = {"userName", "mobilePhone", "province", "city", "district", "addressDetail"};
    private final Random random = new Random();
    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.get("points/queryAccumulatePoints", q -> {
            JsonObject answer = ok();
            answer.addProperty("point", number(q.session(), "accumulatePoints"));
            return answer;
        });
        server.get("points/type", q -> {
            q.session();
            return list("types", store.list("pointTypes"), "typeId", "type", "imageUrl");
        });
        server.get("points/queryExchangeList", q -> {
            q.session();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : store.list("goods")) {
                if (q.str("typeId").isEmpty() || q.str("typeId").equals(text(row.getAsJsonObject(), "typeId"))) {
                    rows.add(good(row.getAsJsonObject()));
                }
            }
            return page(rows, q, "exchangeList");
        });
        server.get("points/queryCostPointsRecommend", q -> {
            q.session();
            JsonArray rows = new JsonArray();
            for (JsonObject row : store.findAll("goods", "recommend", "1")) {
                rows.add(good(row));
            }
            JsonObject answer = ok();
            answer.add("exchangeList", rows);
            return answer;
        });
        server.get("points/queryExchangeDetail", q -> {
            q.session();
            JsonObject good = good(q.str("dataId"));
            return copy(ok(), good, "title", "content", "points", "originPoints", "discount", "balance", "price",
                    "status", "startTime", "endTime", "originImageUrl", "commodityType", "deliveryWay");
        });
        server.post("points/exchangeOne", this::exchangeOne);
        server.get("points/queryUserAddress", q -> {
            JsonObject address = store.find("addresses", "partyId", text(q.session(), "partyId"));
            if (address == null) {
                throw new StubServer.Failure(400, "地址为空");
            }
            return copy(ok(), address, RECEIVER);
        });
        server.post("points/recordReceiveInfo", q -> {
            JsonObject order = order(q, q.session());
            JsonObject address = store.find("addresses", "partyId", text(order, "partyId"));
            if (address == null) {
                address = store.add("addresses", new JsonObject());
                address.addProperty("partyId", text(order, "partyId"));
            }
            for (String field : RECEIVER) {
                order.addProperty(field, q.str(field));
                address.addProperty(field, q.str(field));
            }
            return ok();
        });
        server.get("points/getOrderDetail", q -> {
            JsonObject order = order(q, q.session());
            JsonObject good = store.find("goods", "dataId", text(order, "dataId"));
            JsonObject answer = copy(ok(), order, "name", "point", "statusId");
            answer.addProperty("addressDetail", text(order, "province") + text(order, "city") + text(order, "district")
                    + text(order, "addressDetail"));
            return copy(answer, good, "deliveryWay", "content", "originImageUrl");
        });
        server.post("points/takeDelivery", q -> {
            JsonObject order = order(q, q.session());
            if (!"0".equals(text(order, "statusId"))) {
                throw new StubServer.Failure(400, "该奖品已领取");
            }
            if (!q.str("command").equals(text(store.find("goods", "dataId", text(order, "dataId")), "command"))) {
                throw new StubServer.Failure(400, "口令错误");
            }
            order.addProperty("statusId", "1");
            order.addProperty("status", "1");
            return ok();
        });
        server.get("points/getReiveInfo", q -> copy(ok(), order(q, q.session()), "userName", "mobilePhone", "province",
                "city", "district", "addressDetail", "expressCompany", "expressId"));
        server.get("points/queryLotteryInfo", q -> {
            q.session();
            JsonArray lotteries = new JsonArray();
            for (JsonElement row : store.list("lotteries")) {
                JsonObject lottery = new JsonObject();
                lottery.add("pointList", list("pointList", row.getAsJsonObject().getAsJsonArray("pointList"),
                        "lotteryId", "name", "number").get("pointList"));
                lotteries.add(lottery);
            }
            JsonObject answer = ok();
            answer.add("lotteryList", lotteries);
            return answer;
        });
        server.post("points/lottery", this::lottery);
        server.get("points/queryPointsRecord", q -> {
            List<JsonObject> rows = mine("pointRecords", q.session());
            return page(rows, q, "recordList", "content", "points", "createdTime");
        });
        server.get("points/prizeHistory", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : mine("mallOrders", q.session())) {
                if (q.str("queryType").equals(text(order, "queryType"))) {
                    rows.add(order);
                }
            }
            return page(rows, q, "prizeList", "orderId", "name", "createdTime", "type", "status", "point", "number");
        });
        server.get("points/queryWayToEarnPoints", q -> {
            q.session();
            return list("wayList", store.list("earnWays"), "type", "points");
        });
        server.get("points/queryMylevel", q -> {
            JsonObject user = q.session();
            JsonObject answer = ok();
            answer.addProperty("level", Math.max(1, number(user, "level")));
            answer.addProperty("exp", number(user, "exp"));
            answer.addProperty("nextExp", Math.max(1, number(user, "level")) * 100);
            answer.addProperty("instrution", text(store.list("levelRules").size() == 0 ? null
                    : store.list("levelRules").get(0).getAsJsonObject(), "content"));
            return answer;
        });
        server.post("points/cdkExchange", this::cdkExchange);
        server.get("points/getCdkRecord", q -> page(mine("cdkRecords", q.session()), q, "records",
                "bookCouponNum", "delayCouponNum", "cdkScore", "cdkExperience", "useStamp", "cdk", "id"));
        server.get("bars/queryMyProps", q -> {
            JsonObject user = q.session();
            JsonObject answer = ok();
            answer.add("bookCoupon", coupon(user, BarsApi.BOOK_COUPON));
            answer.add("delayCoupon", coupon(user, BarsApi.DELAY_COUPON));
            return answer;
        });
        server.post("users/presentCoupon", this::presentCoupon);
        server.get("users/queryCouponRecord", q -> page(mine("couponRecords", q.session()), q, "records",
                "comment", "couponName", "couponNumber", "createTime"));
    }

    /** A good as lists show it. */
    private static JsonObject good(JsonObject row) {
        return copy(new JsonObject(), row, "dataId", "title", "imageUrl", "points", "originPoints", "discount",
                "balance", "sealCount");
    }

    private JsonObject good(String dataId) {
        JsonObject good = store.find("goods", "dataId", dataId);
        if (good == null) {
            throw new StubServer.Failure(400, "商品不存在");
        }
        return good;
    }

    /** The user's order named by the parameter orderId. */
    private JsonObject order(Request q, JsonObject user) {
        JsonObject order = store.find("mallOrders", "orderId", q.str("orderId"));
        if (order == null || !text(order, "partyId").equals(text(user, "partyId"))) {
            throw new StubServer.Failure(400, "订单不存在");
        }
        return order;
    }

    private JsonObject exchangeOne(Request q) {
        JsonObject user = q.session();
        JsonObject good = good(q.str("dataId"));
        if (!"1".equals(text(good, "status"))) {
            throw new StubServer.Failure(400, "商品已下架");
        }
        if (number(good, "balance") <= 0) {
            throw new StubServer.Failure(400, "商品已兑完");
        }
        if (number(user, "accumulatePoints") < number(good, "points")) {
            throw new StubServer.Failure(400, "积分不足");
        }
        good.addProperty("balance", number(good, "balance") - 1);
        good.addProperty("sealCount", number(good, "sealCount") + 1);
        store.addPoints(user, -number(good, "points"), "兑换" + text(good, "title"));
        // a thing waits for the staff or the courier, a virtual good for its sending, a coupon is
        // there at once
        String commodityType = text(good, "commodityType");
        JsonObject order = newOrder(user, "2", text(good, "title"), "2".equals(commodityType) ? "2"
                : "3".equals(commodityType) ? "5" : "3", 0, 1);
        order.addProperty("dataId", text(good, "dataId"));
        order.addProperty("point", number(good, "points"));
        order.addProperty("mobilePhone", q.str("mobilePhone"));
        order.addProperty("qqNumber", q.str("qqNumber"));
        if ("2".equals(commodityType)) {
            addCoupons(user, text(good, "couponId"), 1, "积分兑换");
            order.addProperty("statusId", "1");
            order.addProperty("status", "1");
        }
        JsonObject answer = ok();
        answer.addProperty("orderId", text(order, "orderId"));
        answer.addProperty("dataId", text(good, "dataId"));
        return answer;
    }

    private JsonObject lottery(Request q) {
        JsonObject user = q.session();
        if (store.list("lotteries").size() == 0) {
            throw new StubServer.Failure(400, "暂无抽奖活动");
        }
        JsonObject lottery = store.list("lotteries").get(0).getAsJsonObject();
        if (number(user, "accumulatePoints") < number(lottery, "cost")) {
            throw new StubServer.Failure(400, "积分不足");
        }
        store.addPoints(user, -number(lottery, "cost"), "积分抽奖");
        JsonArray prizes = lottery.getAsJsonArray("pointList");
        int total = 0;
        for (JsonElement prize : prizes) {
            total += number(prize.getAsJsonObject(), "weight");
        }
        int pick = random.nextInt(Math.max(1, total));
        JsonObject prize = prizes.get(0).getAsJsonObject();
        for (JsonElement row : prizes) {
            prize = row.getAsJsonObject();
            pick -= number(prize, "weight");
            if (pick < 0) {
                break;
            }
        }
        String type = text(prize, "type");
        int count = number(prize, "number");
        String orderId = "";
        if ("1".equals(type)) {
            store.addPoints(user, count, "抽奖获得" + text(prize, "name"));
        } else if ("2".equals(type)) {
            addCoupons(user, text(prize, "couponId"), count, "抽奖获得");
        }
        if (!"0".equals(type)) {
            JsonObject order = newOrder(user, "1", text(prize, "name"), type, "1".equals(type) ? count : 0, count);
            if (!"3".equals(type)) {
                order.addProperty("status", "1");
                order.addProperty("statusId", "1");
            }
            orderId = text(order, "orderId");
        }
        JsonObject answer = ok();
        answer.addProperty("lotteryId", text(prize, "lotteryId"));
        answer.addProperty("orderId", orderId);
        answer.addProperty("userPoint", number(user, "accumulatePoints"));
        return answer;
    }

    private JsonObject cdkExchange(Request q) {
        JsonObject user = q.session();
        JsonObject cdk = store.find("cdks", "cdk", q.str("cdk"));
        if (cdk == null) {
            throw new StubServer.Failure(400, "CDK不存在");
        }
        if (!text(cdk, "usedBy").isEmpty()) {
            throw new StubServer.Failure(400, "CDK已被使用");
        }
        cdk.addProperty("usedBy", text(user, "partyId"));
        addCoupons(user, BarsApi.BOOK_COUPON, number(cdk, "bookCouponNum"), "CDK兑换");
        addCoupons(user, BarsApi.DELAY_COUPON, number(cdk, "delayCouponNum"), "CDK兑换");
        store.addPoints(user, number(cdk, "cdkScore"), "CDK兑换");
        // experience past the next level's need raises the level
        int level = Math.max(1, number(user, "level"));
        int exp = number(user, "exp") + number(cdk, "cdkExp");
        for (; exp >= level * 100; level++) {
            exp -= level * 100;
        }
        user.addProperty("level", level);
        user.addProperty("exp", exp);
        JsonObject record = copy(new JsonObject(), cdk, "cdk", "bookCouponNum", "delayCouponNum", "cdkScore");
        record.addProperty("id", store.nextId("cdkRecords", "id"));
        record.addProperty("partyId", text(user, "partyId"));
        record.add("cdkExperience", cdk.get("cdkExp"));
        record.addProperty("useStamp", now());
        store.add("cdkRecords", record);
        return copy(ok(), cdk, "bookCouponNum", "delayCouponNum", "cdkScore", "cdkExp");
    }

    private JsonObject presentCoupon(Request q) {
        JsonObject user = q.session();
        JsonObject friend = store.user(q.str("friendId"));
        if (friend == null || friend == user) {
            throw new StubServer.Failure(400, "好友不存在");
        }
        int count = q.num("couponNumber", 1);
        JsonObject held = Store.coupon(user, q.str("couponId"));
        if (count <= 0 || held == null || number(held, "couponNum") < count) {
            throw new StubServer.Failure(400, "卡券数量不足");
        }
        addCoupons(user, q.str("couponId"), -count, "赠送给" + text(friend, "nickname"));
        addCoupons(friend, q.str("couponId"), count, text(user, "nickname") + "赠送");
        JsonObject answer = ok();
        answer.addProperty("couponName", text(held, "couponName"));
        answer.addProperty("couponNumber", number(held, "couponNum"));
        return answer;
    }

    /** The user's coupon of that id as bars/queryMyProps gives it (count 0 when none is held). */
    private JsonObject coupon(JsonObject user, String couponId) {
        JsonObject held = Store.coupon(user, couponId);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", couponId);
        coupon.addProperty("name", held != null ? text(held, "couponName") : BarsApi.BOOK_COUPON.equals(couponId) ? "订座券" : "应急券");
        coupon.addProperty("number", held == null ? 0 : number(held, "couponNum"));
        return coupon;
    }

    /** Adds (or with a negative count takes) coupons and records it. */
    private void addCoupons(JsonObject user, String couponId, int count, String comment) {
        store.addCoupons(user, couponId, BarsApi.BOOK_COUPON.equals(couponId) ? "订座券" : "应急券", count, comment);
    }

    private JsonObject newOrder(JsonObject user, String queryType, String name, String type, int point, int number) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", store.nextId("mallOrders", "orderId"));
        order.addProperty("partyId", text(user, "partyId"));
        order.addProperty("queryType", queryType);
        order.addProperty("name", name);
        order.addProperty("type", type);
        order.addProperty("point", point);
        order.addProperty("number", number);
        order.addProperty("status", "0");
        order.addProperty("statusId", "0");
        order.addProperty("createdTime", now());
        return store.add("mallOrders", order);
    }

    /** The user's rows of a list, newest first. */
    private List<JsonObject> mine(String list, JsonObject user) {
        List<JsonObject> rows = store.findAll(list, "partyId", text(user, "partyId"));
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject list(String name, JsonArray rows, String... fields) {
        JsonArray items = new JsonArray();
        for (JsonElement row : rows) {
            items.add(copy(new JsonObject(), row.getAsJsonObject(), fields));
        }
        JsonObject answer = ok();
        answer.add(name, items);
        return answer;
    }

    /** One page of rows (pageNumber from 1, pageSize), with pages {pageSize, totalPages, totalSize}. */
    private static JsonObject page(List<JsonObject> rows, Request q, String name, String... fields) {
        int size = Math.max(1, q.num("pageSize", 20));
        JsonArray items = new JsonArray();
        for (JsonObject row : StubServer.page(rows, q, size)) {
            items.add(fields.length == 0 ? row : copy(new JsonObject(), row, fields));
        }
        JsonObject answer = ok();
        answer.add(name, items);
        answer.add("pages", pages(rows.size(), size));
        return answer;
    }

}
