package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stub.server.Store.number;
import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.now;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.pages;

/**
 * Stand-in for the app's backend (not the real service): the home tab and the news.
 * <p>
 * Home: banners (rows of "banners" {cityId ("" for every city), imageUrl, redirectType, content}),
 * articles (rows of "homeArticles" {type, title, imageUrl, redirectType, content, url}) and the daily
 * sign-in (rows of "signIns" {partyId, date
 * "yyyy-MM-dd 00:00:00"}; the user's field signedOnStatus "1"/"0" is the reminder).
 * <p>
 * News: channels (rows of "infoGames" {typeId, type, imageUrl, default "1" when shown to whoever
 * has chosen none}), a user's chosen channels in order ("userGames" {partyId, typeId}), news items
 * ("infos" {id, typeId, title, author, source, createdTime ("yyyy-MM-dd HH:mm"), content, imageUrl, videoUrl, infoType
 * (1 article, 2 video), liveUrl, duration, views, displayViews, pageview}), collections
 * ("infoCollects" {partyId, infoId}), shares ("infoShares" {partyId, infoId}) and comments
 * ("infoComments" {id, infoId, parentId (a top comment's own id, a reply's top comment id),
 * authorId, content, replyUser, createdTime (epoch ms)}). A user's video autoplay setting is the
 * field playStatus.
 */
public class NewsApi implements StubServer.Area {

    /** Experience for each of a user's first comments of a day, and points for a first share. */
    static final int COMMENT_EXP = 2, COMMENTS_WITH_EXP = 3, SHARE_POINTS = 5;

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.get("bars/queryBanner", q -> {
            JsonArray banners = new JsonArray();
            for (JsonElement row : store.list("banners")) {
                String city = text(row.getAsJsonObject(), "cityId");
                if (city.isEmpty() || city.equals(q.str("cityId"))) {
                    banners.add(copy(new JsonObject(), row.getAsJsonObject(), "imageUrl", "redirectType", "content"));
                }
            }
            JsonObject answer = ok();
            answer.add("banner", banners);
            return answer;
        });
        server.get("bars/searchArticle", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : store.list("homeArticles")) {
                JsonObject article = row.getAsJsonObject();
                if ((q.str("type").isEmpty() || q.str("type").equals(text(article, "type")))
                        && text(article, "title").contains(q.str("title"))) {
                    rows.add(copy(new JsonObject(), article, "title", "imageUrl", "redirectType", "content", "url"));
                }
            }
            return page(rows, q, "articles");
        });
        server.post("points/signedOn", q -> {
            JsonObject user = q.session();
            String today = now().substring(0, 10) + " 00:00:00";
            if (store.find("signIns", "partyId", text(user, "partyId"), "date", today) != null) {
                throw new StubServer.Failure(400, "今天已经签到过了");
            }
            JsonObject row = new JsonObject();
            row.addProperty("partyId", text(user, "partyId"));
            row.addProperty("date", today);
            store.add("signIns", row);
            return ok();
        });
        server.get("points/querySignOnInfo", q -> {
            JsonArray records = new JsonArray();
            for (JsonObject row : store.findAll("signIns", "partyId", q.str("partyId"))) {
                if (text(row, "date").startsWith(q.str("queryMonth"))) {
                    records.add(copy(new JsonObject(), row, "date"));
                }
            }
            JsonObject user = store.user(q.str("partyId"));
            JsonObject answer = ok();
            answer.add("recordList", records);
            answer.addProperty("sumDays", records.size());
            answer.addProperty("signedOnStatus", user == null || text(user, "signedOnStatus").isEmpty() ? "1" : text(user, "signedOnStatus"));
            return answer;
        });

        server.get("info/game", q -> {
            List<String> chosen = chosenGames(q.str("partyId"));
            JsonArray games = new JsonArray();
            for (JsonElement row : store.list("infoGames")) {
                if (!chosen.contains(text(row.getAsJsonObject(), "typeId"))) {
                    games.add(game(row.getAsJsonObject()));
                }
            }
            JsonObject answer = ok();
            answer.add("games", games);
            return answer;
        });
        server.get("info/user/game", q -> {
            JsonArray games = new JsonArray();
            for (String typeId : chosenGames(q.str("partyId"))) {
                games.add(game(store.find("infoGames", "typeId", typeId)));
            }
            JsonObject answer = ok();
            answer.add("games", games);
            return answer;
        });
        server.post("info/userGame", q -> {
            String partyId = text(q.session(), "partyId");
            for (JsonObject row : store.findAll("userGames", "partyId", partyId)) {
                store.remove("userGames", row);
            }
            for (JsonElement game : q.params.getAsJsonArray("games")) {
                String typeId = text(game.getAsJsonObject(), "typeId");
                if (store.find("infoGames", "typeId", typeId) != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("partyId", partyId);
                    row.addProperty("typeId", typeId);
                    store.add("userGames", row);
                }
            }
            return ok();
        });
        server.get("info/list", q -> {
            List<JsonObject> rows = new ArrayList<>();
            int queryType = q.num("queryType", 0);
            for (JsonElement element : store.list("infos")) {
                JsonObject info = element.getAsJsonObject();
                boolean fits = text(info, "title").contains(q.str("title"));
                if (queryType == 2) {// 相关视频：同一游戏的其他视频
                    fits &= text(info, "typeId").equals(q.str("typeId")) && number(info, "infoType") != 1
                            && !text(info, "id").equals(q.str("infoId"));
                } else {// 0 全部（含直播），1 不含直播
                    fits &= (q.str("typeId").isEmpty() || text(info, "typeId").equals(q.str("typeId")))
                            && (queryType == 0 || text(info, "liveUrl").isEmpty());
                }
                if (fits) {
                    rows.add(listItem(info));
                }
            }
            rows.sort((a, b) -> text(b, "createdTime").compareTo(text(a, "createdTime")));
            return page(rows, q, "list");
        });
        server.get("info/collect", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject collect : store.findAll("infoCollects", "partyId", q.str("partyId"))) {
                JsonObject info = store.find("infos", "id", text(collect, "infoId"));
                if (info != null) {
                    rows.add(0, listItem(info));
                }
            }
            return page(rows, q, "list");
        });
        server.post("info/collect", q -> {
            String partyId = text(q.session(), "partyId");
            JsonObject info = info(q.str("infoId"));
            JsonObject collect = store.find("infoCollects", "partyId", partyId, "infoId", text(info, "id"));
            if (collect != null) {
                store.remove("infoCollects", collect);
            } else {
                collect = new JsonObject();
                collect.addProperty("partyId", partyId);
                collect.addProperty("infoId", text(info, "id"));
                store.add("infoCollects", collect);
            }
            return ok();
        });
        server.get("info/information", q -> {
            JsonObject info = info(q.str("infoId"));
            info.addProperty("views", number(info, "views") + 1);
            JsonObject answer = copy(ok(), info, "id", "title", "author", "source", "createdTime", "content",
                    "imageUrl", "videoUrl", "typeId", "liveUrl");
            // 0: collected by the asking user (the app shows the red star for 0)
            answer.addProperty("collect", store.find("infoCollects", "partyId", q.str("partyId"), "infoId", text(info, "id")) != null ? 0 : 1);
            answer.addProperty("commentsNum", store.findAll("infoComments", "infoId", text(info, "id")).size());
            return answer;
        });
        server.post("info/share", q -> {
            JsonObject user = q.session();
            String infoId = text(info(q.str("infoId")), "id");
            int exp = 0;
            if (store.find("infoShares", "partyId", text(user, "partyId"), "infoId", infoId) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("partyId", text(user, "partyId"));
                row.addProperty("infoId", infoId);
                store.add("infoShares", row);
                exp = SHARE_POINTS;
                store.addPoints(user, exp, "分享资讯");
            }
            JsonObject answer = ok();
            answer.addProperty("exp", exp);
            return answer;
        });
        server.get("info/comments", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject comment : store.findAll("infoComments", "infoId", q.str("infoId"))) {
                if (text(comment, "parentId").equals(text(comment, "id"))) {
                    List<JsonObject> children = children(text(comment, "id"));
                    JsonObject item = CircleApi.comment(store, comment);
                    JsonArray preview = new JsonArray();
                    for (JsonObject child : children.subList(0, Math.min(2, children.size()))) {
                        preview.add(CircleApi.comment(store, child));
                    }
                    item.add("childComments", preview);
                    item.addProperty("childCommentsNum", children.size());
                    rows.add(0, item);
                }
            }
            return page(rows, q, "commentList");
        });
        server.get("info/childComments", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject child : children(q.str("parentId"))) {
                rows.add(CircleApi.childComment(store, child));
            }
            JsonObject answer = page(rows, q, "commentList");
            JsonObject parent = store.find("infoComments", "id", q.str("parentId"));
            answer.addProperty("authorId", text(parent, "authorId"));
            return answer;
        });
        server.post("info/comment", q -> {
            JsonObject user = q.session();
            String infoId = text(info(q.str("infoId")), "id");
            if (q.str("content").isEmpty()) {
                throw new StubServer.Failure(400, "评论内容不能为空");
            }
            String id = store.nextId("infoComments", "id");
            String parentId = q.str("parentId").isEmpty() ? id : q.str("parentId");
            JsonObject parent = store.find("infoComments", "id", parentId);
            if (parent == null && !parentId.equals(id)) {
                throw new StubServer.Failure(400, "该评论已被删除");
            }
            long now = System.currentTimeMillis();
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date(now));
            int todays = 0;
            for (JsonObject row : store.findAll("infoComments", "authorId", text(user, "partyId"))) {
                todays += today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(createdTime(row)))) ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("infoId", infoId);
            row.addProperty("parentId", parent == null ? id : text(parent, "parentId"));
            row.addProperty("authorId", text(user, "partyId"));
            row.addProperty("content", q.str("content"));
            row.addProperty("replyUser", q.str("replyUser"));
            row.addProperty("createdTime", String.valueOf(now));
            store.add("infoComments", row);
            int exp = todays < COMMENTS_WITH_EXP ? COMMENT_EXP : 0;
            user.addProperty("exp", number(user, "exp") + exp);
            JsonObject answer = ok();
            answer.addProperty("exp", exp);
            answer.addProperty("commentId", id);
            answer.addProperty("authorId", text(user, "partyId"));
            answer.addProperty("authorNickName", text(user, "nickname"));
            answer.addProperty("authorHeadPhotoUrl", text(user, "headPhotoUrl"));
            answer.addProperty("createTime", String.valueOf(now));
            return answer;
        });
        server.delete("info/deleteComment", q -> {
            JsonObject user = q.session();
            JsonObject comment = store.find("infoComments", "id", q.str("commentId"));
            if (comment == null) {
                throw new StubServer.Failure(400, "该评论已被删除");
            }
            if (!text(comment, "authorId").equals(text(user, "partyId"))) {
                throw new StubServer.Failure(400, "只能删除自己的评论");
            }
            if (text(comment, "parentId").equals(text(comment, "id"))) {
                for (JsonObject child : children(text(comment, "id"))) {
                    store.remove("infoComments", child);
                }
            }
            store.remove("infoComments", comment);
            return ok();
        });
    }

    /** The channels a user has chosen, in order; the default ones while the user has chosen none. */
    private List<String> chosenGames(String partyId) {
        List<String> chosen = new ArrayList<>();
        for (JsonObject row : store.findAll("userGames", "partyId", partyId)) {
            chosen.add(text(row, "typeId"));
        }
        if (chosen.isEmpty()) {
            for (JsonObject row : store.findAll("infoGames", "default", "1")) {
                chosen.add(text(row, "typeId"));
            }
        }
        return chosen;
    }

    private static JsonObject game(JsonObject row) {
        return copy(new JsonObject(), row, "typeId", "type", "imageUrl");
    }

    private JsonObject info(String infoId) {
        JsonObject info = store.find("infos", "id", infoId);
        if (info == null) {
            throw new StubServer.Failure(400, "该资讯不存在");
        }
        return info;
    }

    private static JsonObject listItem(JsonObject info) {
        JsonObject item = copy(new JsonObject(), info, "id", "title", "imageUrl", "createdTime", "liveUrl", "duration");
        for (String field : new String[]{"infoType", "views", "displayViews", "pageview"}) {
            item.addProperty(field, number(info, field));
        }
        return item;
    }

    /** The replies under a top comment, oldest first. */
    private List<JsonObject> children(String parentId) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject row : store.findAll("infoComments", "parentId", parentId)) {
            if (!text(row, "id").equals(parentId)) {
                children.add(row);
            }
        }
        return children;
    }

    private static long createdTime(JsonObject row) {
        try {
            return Long.parseLong(text(row, "createdTime"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page (pageNumber from 1, pageSize) of rows under the given name, with pages{totalPages,totalSize}. */
    static JsonObject page(List<JsonObject> rows, Request q, String name) {
        int size = Math.max(1, q.num("pageSize", 10));
        JsonArray items = new JsonArray();
        for (JsonObject row : StubServer.page(rows, q, size)) {
            items.add(row);
        }
        JsonObject answer = ok();
        answer.add(name, items);
        answer.add("pages", pages(rows.size(), size));
        return answer;
    }
}
