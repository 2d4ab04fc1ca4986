package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stub.server.Store.number;
import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.pages;
import static stub.server.StubServer.parse;

/**
 * Stand-in for the app's backend (not the real service): the circle endpoints (sociality/...,
 * group/..., the about-me list of messages and nearby places).
 * <p>
 * Lists of the store: "circleArticles" {id, authorId, content (as the app escapes it), images "k,k",
 * topic "#a#,#b#", linkman "id,id", address, longitude, latitude, groupId, isTop, createdTime (ms)},
 * "articlePraises" {articleId, partyId}, "articleComments" {id, articleId, authorId, content,
 * parentId ("" for a comment on the article), createdTime}, "topics" {topicId, topic "#name#", topicDesc, imageUrl,
 * type}, "groups" {groupId, groupName, content, imageUrl, typeId, leader, discussionId},
 * "groupGames" {typeId, type}, "groupMembers" {groupId, partyId}, "concerns" and "blacklist"
 * {partyId, personId}, "places" {nearPlace, nearDescribe, nearLongitude, nearLatitude},
 * "messages" {partyId (who gets it), messageType ("1" about me, "5" new fan), type ("comment",
 * "praise"), messageBody, messageFrom, fromUserId, headPhotoUrl, content, docId, docImageUrl,
 * createdTime, read} (counted and listed by PersonalApi too). A user's "firstSeen" marks that the
 * first-follow offer was made.
 */
public class CircleApi implements StubServer.Area {

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.get("sociality/queryArticle", this::queryArticle);
        server.get("sociality/queryArticleAround", this::queryArticleAround);
        server.get("sociality/queryArticleDetailById", this::articleDetail);
        server.post("sociality/addArticle", this::addArticle);
        server.post("sociality/deleteArticle", this::deleteArticle);
        server.post("sociality/articlePraise", q -> praise(q, true));
        server.post("sociality/articleDispraise", q -> praise(q, false));
        server.post("sociality/addComment", this::addComment);
        server.post("sociality/deleteComment", this::deleteComment);
        server.get("sociality/queryChildComments", this::childComments);
        server.get("sociality/queryPraiseList", this::praiseList);
        server.get("sociality/queryTopicList", this::topicList);
        server.post("sociality/isFirst", this::isFirst);
        server.get("sociality/queryRecommendUser", this::recommendUser);
        server.post("sociality/oneClickConcern", this::oneClickConcern);
        server.post("sociality/concernFriend", q -> concern(q, true));
        server.post("sociality/cancelConcern", q -> concern(q, false));
        server.post("sociality/intoBlackList", q -> black(q, true));
        server.post("sociality/cancelBlackList", q -> black(q, false));
        server.get("sociality/queryFriendList", this::friendList);
        server.post("sociality/getSpecificLocation", this::specificLocation);
        server.post("group/info", this::createGroup);
        server.get("group/info", this::groupInfo);
        server.put("group/info", this::updateGroup);
        server.get("group/list", this::groupList);
        server.get("group/user", this::groupUser);
        server.get("group/game", q -> {
            JsonObject answer = ok();
            answer.add("games", store.list("groupGames"));
            return answer;
        });
        server.post("group/member", this::joinGroup);
        server.delete("group/member", this::leaveGroup);
        server.get("message/queryMoment", this::queryMoment);
    }

    // ---- articles ----

    /** type "1" own, "2" followed (and own), "3" friendId's, "4"/"5" a topic's newest/hottest, "6"/"7" a group's. */
    private JsonObject queryArticle(Request q) {
        String me = text(q.session(), "partyId");
        String type = q.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("circleArticles")) {
            JsonObject a = e.getAsJsonObject();
            String author = text(a, "authorId");
            boolean take;
            switch (type) {
                case "1":
                    take = author.equals(me);
                    break;
                case "2":
                    take = author.equals(me) || store.related("concerns", me, author);
                    break;
                case "3":
                    take = author.equals(q.str("friendId"));
                    break;
                case "4":
                case "5":
                    take = hasTopic(a, q.str("topicId"));
                    break;
                case "6":
                case "7":
                    take = text(a, "groupId").equals(q.str("groupId"));
                    break;
                default:
                    take = true;
            }
            if (take && genderMatches(author, q.str("queryGender")) && !store.related("blacklist", me, author)) {
                rows.add(a);
            }
        }
        sort(rows, type.equals("5") || type.equals("7"));
        JsonObject answer = page(rows, q, me, 0, 0, false);
        JsonObject topic = store.find("topics", "topicId", q.str("topicId"));
        copy(answer, topic == null ? new JsonObject() : topic, "topicDesc");
        answer.addProperty("topicImageUrl", text(topic, "imageUrl"));
        answer.addProperty("topicType", number(topic, "type"));
        JsonObject owner = store.user(q.str("friendId").isEmpty() ? me : q.str("friendId"));
        answer.addProperty("userNickname", text(owner, "nickname"));
        answer.addProperty("userHeadPhotoUrl", text(owner, "headPhotoUrl"));
        answer.addProperty("backgroundUrl", text(owner, "articleBackgroundImageUrl"));
        return answer;
    }

    /** The square: everyone's articles, newest first, with the distance from the given place. */
    private JsonObject queryArticleAround(Request q) {
        String me = q.str("partyId");
        if (!me.isEmpty()) {
            q.session();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("circleArticles")) {
            JsonObject a = e.getAsJsonObject();
            if (genderMatches(text(a, "authorId"), q.str("queryGender")) && !store.related("blacklist", me, text(a, "authorId"))) {
                rows.add(a);
            }
        }
        sort(rows, false);
        return page(rows, q, me, parse(q.str("longitude")), parse(q.str("latitude")), !q.str("longitude").isEmpty());
    }

    private JsonObject page(List<JsonObject> rows, Request q, String me, double lng, double lat, boolean located) {
        int size = Math.max(1, q.num("pageSize", 10));
        JsonArray articles = new JsonArray();
        for (JsonObject a : StubServer.page(rows, q, size)) {
            JsonObject item = article(a, me);
            item.addProperty("distance", located ? String.format("%.2f", km(a, lng, lat)) : "");
            articles.add(item);
        }
        JsonObject answer = ok();
        answer.add("articles", articles);
        answer.add("pages", pages(rows.size(), size));
        return answer;
    }

    /** An article as the feeds show it to the viewer me. */
    private JsonObject article(JsonObject a, String me) {
        String id = text(a, "id");
        JsonObject author = store.user(text(a, "authorId"));
        JsonObject item = copy(new JsonObject(), a, "id", "authorId", "content", "images", "address", "createdTime", "groupId");
        item.addProperty("isTop", number(a, "isTop"));
        item.addProperty("authorNickname", text(author, "nickname"));
        item.addProperty("authorHeadPhotoUrl", text(author, "headPhotoUrl"));
        item.addProperty("authorCertification", number(author, "certification"));
        item.addProperty("level", number(author, "level"));
        item.addProperty("gender", text(author, "gender"));
        item.addProperty("haveTeam", "N");
        item.addProperty("concern", store.related("concerns", me, text(a, "authorId")) ? "Y" : "N");
        JsonObject group = store.find("groups", "groupId", text(a, "groupId"));
        item.addProperty("groupName", text(group, "groupName"));
        JsonArray praisers = new JsonArray();
        boolean praised = false;
        for (JsonObject p : store.findAll("articlePraises", "articleId", id)) {
            JsonObject user = store.user(text(p, "partyId"));
            JsonObject person = new JsonObject();
            person.addProperty("id", text(user, "partyId"));
            person.addProperty("nickname", text(user, "nickname"));
            person.addProperty("headPhotoUrl", text(user, "headPhotoUrl"));
            person.addProperty("praiseGender", text(user, "gender"));
            praisers.add(person);
            praised |= text(p, "partyId").equals(me);
        }
        item.add("praisedPersons", praisers);
        item.addProperty("praiseNum", praisers.size());
        item.addProperty("isPraise", praised ? "Y" : "N");
        JsonArray comments = new JsonArray();
        for (JsonObject c : topComments(id)) {
            JsonObject comment = copy(new JsonObject(), c, "content");
            comment.addProperty("authorNickname", text(store.user(text(c, "authorId")), "nickname"));
            comments.add(comment);
        }
        item.add("comments", comments);
        item.addProperty("commentsNum", comments.size());
        JsonArray links = new JsonArray();
        for (String partyId : text(a, "linkman").split(",")) {
            JsonObject user = store.user(partyId);
            if (user != null) {
                links.add(copy(new JsonObject(), user, "partyId", "nickname"));
            }
        }
        item.add("linkList", links);
        JsonArray topics = new JsonArray();
        for (String name : text(a, "topic").split(",")) {
            JsonObject topic = store.find("topics", "topic", name);
            if (topic != null) {
                JsonObject t = copy(new JsonObject(), topic, "topicId");
                t.addProperty("topicName", name.substring(1, name.length() - 1));
                topics.add(t);
            }
        }
        item.add("topicList", topics);
        return item;
    }

    /** The detail of an article with a page of its comments; a deleted one answers empty texts. */
    private JsonObject articleDetail(Request q) {
        String me = text(q.session(), "partyId");
        JsonObject a = store.find("circleArticles", "id", q.str("articleId"));
        if (a == null) {
            JsonObject answer = ok();
            for (String field : new String[]{"createdTime", "content", "distance", "images", "authorId", "authorNickname",
                    "authorHeadPhotoUrl", "address", "concern", "isPraise", "haveTeam", "gender"}) {
                answer.addProperty(field, "");
            }
            answer.add("comments", new JsonArray());
            answer.add("praisedPersons", new JsonArray());
            answer.add("pages", pages(0, 10));
            return answer;
        }
        JsonObject answer = article(a, me);
        copy(answer, ok(), "code", "message");
        answer.addProperty("distance", "");
        List<JsonObject> all = topComments(text(a, "id"));
        int size = Math.max(1, q.num("pageSize", 10));
        JsonArray comments = new JsonArray();
        for (JsonObject c : StubServer.page(all, q, size)) {
            JsonObject comment = comment(store, c);
            JsonArray children = new JsonArray();
            List<JsonObject> replies = store.findAll("articleComments", "parentId", text(c, "id"));
            for (JsonObject r : replies.subList(0, Math.min(2, replies.size()))) {
                children.add(comment(store, r));
            }
            comment.add("childComments", children);
            comment.addProperty("childCommentsNum", replies.size());
            comments.add(comment);
        }
        answer.add("comments", comments);
        answer.addProperty("commentsNum", all.size());
        answer.add("pages", pages(all.size(), size));
        return answer;
    }

    /** A comment (of the circle or of the news) as the app reads it, with its author's name, photo, level and gender. */
    static JsonObject comment(Store store, JsonObject c) {
        JsonObject user = store.user(text(c, "authorId"));
        JsonObject comment = copy(new JsonObject(), c, "id", "authorId", "content", "parentId", "createdTime");
        comment.addProperty("authorNickname", text(user, "nickname"));
        comment.addProperty("authorHeadPhotoUrl", text(user, "headPhotoUrl"));
        comment.addProperty("authorCertification", number(user, "certification"));
        comment.addProperty("gender", text(user, "gender"));
        comment.addProperty("level", number(user, "level"));
        return comment;
    }

    private JsonObject addArticle(Request q) {
        JsonObject me = q.session();
        if (q.str("content").isEmpty()) {
            throw new StubServer.Failure(400, "说点什么吧");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", store.nextId("circleArticles", "id"));
        a.addProperty("authorId", text(me, "partyId"));
        for (String field : new String[]{"content", "topic", "linkman", "address", "longitude", "latitude"}) {
            a.addProperty(field, q.str(field));
        }
        a.addProperty("images", q.str("articleImageList"));
        a.addProperty("groupId", q.str("group"));
        a.addProperty("isTop", q.num("isTop", 0));
        a.addProperty("createdTime", String.valueOf(System.currentTimeMillis()));
        for (String name : q.str("topic").split(",")) {
            if (name.length() > 2 && store.find("topics", "topic", name) == null) {
                JsonObject topic = new JsonObject();
                topic.addProperty("topicId", store.nextId("topics", "topicId"));
                topic.addProperty("topic", name);
                store.add("topics", topic);
            }
        }
        store.add("circleArticles", a);
        return ok();
    }

    private JsonObject deleteArticle(Request q) {
        JsonObject a = own("circleArticles", "id", q.str("articleId"), text(q.session(), "partyId"), "authorId");
        store.remove("circleArticles", a);
        return ok();
    }

    private JsonObject praise(Request q, boolean on) {
        JsonObject me = q.session();
        JsonObject a = existing("circleArticles", "id", q.str("articleId"), "动态已被删除");
        JsonObject row = store.find("articlePraises", "articleId", text(a, "id"), "partyId", text(me, "partyId"));
        if (on == (row != null)) {
            throw new StubServer.Failure(400, on ? "已经赞过了" : "还没有赞过");
        }
        if (on) {
            row = new JsonObject();
            row.addProperty("articleId", text(a, "id"));
            row.addProperty("partyId", text(me, "partyId"));
            store.add("articlePraises", row);
            aboutMe(a, me, "praise", "赞了你的动态");
        } else {
            store.remove("articlePraises", row);
        }
        return ok();
    }

    private JsonObject addComment(Request q) {
        JsonObject me = q.session();
        JsonObject a = existing("circleArticles", "id", q.str("articleId"), "动态已被删除");
        if (q.str("content").isEmpty()) {
            throw new StubServer.Failure(400, "说些什么吧~");
        }
        if (!q.str("parentId").isEmpty()) {
            existing("articleComments", "id", q.str("parentId"), "评论已被删除");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId("articleComments", "id"));
        c.addProperty("articleId", text(a, "id"));
        c.addProperty("authorId", text(me, "partyId"));
        c.addProperty("content", q.str("content"));
        c.addProperty("parentId", q.str("parentId"));
        c.addProperty("createdTime", String.valueOf(System.currentTimeMillis()));
        store.add("articleComments", c);
        aboutMe(a, me, "comment", q.str("content"));
        JsonObject answer = ok();
        answer.addProperty("commentId", text(c, "id"));
        answer.addProperty("authorId", text(me, "partyId"));
        answer.addProperty("authorNickName", text(me, "nickname"));
        answer.addProperty("authorHeadPhotoUrl", text(me, "headPhotoUrl"));
        answer.addProperty("createTime", text(c, "createdTime"));
        answer.addProperty("exp", 0);
        return answer;
    }

    /** The comment's author, or the article's, may delete it; its replies go with it. */
    private JsonObject deleteComment(Request q) {
        String me = text(q.session(), "partyId");
        JsonObject c = existing("articleComments", "id", q.str("commentId"), "评论已被删除");
        JsonObject a = store.find("circleArticles", "id", text(c, "articleId"));
        if (!text(c, "authorId").equals(me) && !text(a, "authorId").equals(me)) {
            throw new StubServer.Failure(400, "无权删除");
        }
        for (JsonObject r : store.findAll("articleComments", "parentId", text(c, "id"))) {
            store.remove("articleComments", r);
        }
        store.remove("articleComments", c);
        return ok();
    }

    private JsonObject childComments(Request q) {
        q.session();
        JsonObject parent = store.find("articleComments", "id", q.str("parentId"));
        List<JsonObject> replies = store.findAll("articleComments", "parentId", q.str("parentId"));
        int size = Math.max(1, q.num("pageSize", 10));
        JsonArray list = new JsonArray();
        for (JsonObject r : StubServer.page(replies, q, size)) {
            list.add(childComment(store, r));
        }
        JsonObject answer = ok();
        answer.addProperty("authorId", text(parent, "authorId"));
        answer.add("commentList", list);
        answer.add("pages", pages(replies.size(), size));
        return answer;
    }

    /** A reply (of the circle or of the news) as the list of a comment's replies shows it. */
    static JsonObject childComment(Store store, JsonObject r) {
        JsonObject user = store.user(text(r, "authorId"));
        JsonObject item = new JsonObject();
        item.addProperty("childId", text(r, "id"));
        item.addProperty("childAuthorId", text(r, "authorId"));
        item.addProperty("childNickname", text(user, "nickname"));
        item.addProperty("childHeadPhoto", text(user, "headPhotoUrl"));
        item.addProperty("childContent", text(r, "content"));
        item.addProperty("childCertification", number(user, "certification"));
        item.addProperty("createdTime", text(r, "createdTime"));
        item.addProperty("gender", text(user, "gender"));
        return item;
    }

    private JsonObject praiseList(Request q) {
        JsonObject a = existing("circleArticles", "id", q.str("articleId"), "动态已被删除");
        JsonArray persons = article(a, q.str("partyId")).getAsJsonArray("praisedPersons");
        JsonObject answer = ok();
        answer.add("praisedPersons", persons);
        answer.add("pages", pages(persons.size(), Math.max(1, persons.size())));
        return answer;
    }

    /** Topics by their number of articles, most first. */
    private JsonObject topicList(Request q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("topics")) {
            JsonObject topic = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonElement a : store.list("circleArticles")) {
                count += hasTopic(a.getAsJsonObject(), text(topic, "topicId")) ? 1 : 0;
            }
            topic.addProperty("dynamicsNum", count);
            copy(topic, topic, "topicDesc", "imageUrl");
            topic.addProperty("type", number(topic, "type"));
            rows.add(topic);
        }
        rows.sort(Comparator.comparingInt((JsonObject t) -> number(t, "dynamicsNum")).reversed());
        int size = Math.max(1, q.num("pageSize", 10));
        JsonArray topics = new JsonArray();
        for (JsonObject topic : StubServer.page(rows, q, size)) {
            topics.add(topic);
        }
        JsonObject answer = ok();
        answer.add("topics", topics);
        answer.add("pages", pages(rows.size(), size));
        return answer;
    }

    // ---- people ----

    /** "Y" the first time a user who follows nobody asks. */
    private JsonObject isFirst(Request q) {
        JsonObject me = q.session();
        boolean first = !text(me, "firstSeen").equals("Y") && store.findAll("concerns", "partyId", text(me, "partyId")).isEmpty();
        me.addProperty("firstSeen", "Y");
        JsonObject answer = ok();
        answer.addProperty("isFirst", first ? "Y" : "N");
        return answer;
    }

    /** Users the viewer neither follows nor blacklisted, most fans first; grouped as certified and others. */
    private JsonObject recommendUser(Request q) {
        String me = text(q.session(), "partyId");
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : store.list("users")) {
            String id = text(e.getAsJsonObject(), "partyId");
            if (!id.equals(me) && !store.related("concerns", me, id) && !store.related("blacklist", me, id)) {
                users.add(e.getAsJsonObject());
            }
        }
        users.sort(Comparator.comparingInt((JsonObject u) -> store.findAll("concerns", "personId", text(u, "partyId")).size()).reversed());
        JsonArray all = new JsonArray();
        JsonArray certified = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonObject u : users) {
            JsonObject bean = new JsonObject();
            bean.addProperty("personId", text(u, "partyId"));
            bean.addProperty("nickName", text(u, "nickname"));
            bean.addProperty("userPhoto", text(u, "headPhotoUrl"));
            bean.addProperty("certification", number(u, "certification"));
            all.add(bean);
            (number(u, "certification") != 0 ? certified : others).add(bean);
        }
        JsonArray groups = new JsonArray();
        addGroup(groups, "1", "认证玩家", certified);
        addGroup(groups, "2", "活跃玩家", others);
        JsonObject answer = ok();
        answer.add("concernUserList", all);
        answer.add("detailsUserList", groups);
        return answer;
    }

    private void addGroup(JsonArray groups, String type, String name, JsonArray users) {
        if (users.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("detailsType", type);
            group.addProperty("typeName", name);
            group.add("detailsUserList", users);
            groups.add(group);
        }
    }

    private JsonObject oneClickConcern(Request q) {
        JsonObject me = q.session();
        for (JsonElement e : q.params.getAsJsonArray("friendIds")) {
            String friendId = text(e.getAsJsonObject(), "friendId");
            if (store.user(friendId) != null && !store.related("concerns", text(me, "partyId"), friendId)) {
                follow(me, friendId);
            }
        }
        return ok();
    }

    private JsonObject concern(Request q, boolean on) {
        JsonObject me = q.session();
        String friendId = q.str("friendId");
        existing("users", "partyId", friendId, "用户不存在");
        boolean already = store.related("concerns", text(me, "partyId"), friendId);
        if (friendId.equals(text(me, "partyId")) || on == already) {
            throw new StubServer.Failure(400, on ? "已关注" : "未关注");
        }
        if (on) {
            follow(me, friendId);
        } else {
            store.remove("concerns", store.find("concerns", "partyId", text(me, "partyId"), "personId", friendId));
        }
        return ok();
    }

    private void follow(JsonObject me, String friendId) {
        JsonObject row = new JsonObject();
        row.addProperty("partyId", text(me, "partyId"));
        row.addProperty("personId", friendId);
        store.add("concerns", row);
        JsonObject m = message(friendId, "5", me);
        m.addProperty("messageBody", text(me, "nickname") + "关注了你");
        store.add("messages", m);
    }

    private JsonObject black(Request q, boolean on) {
        String me = text(q.session(), "partyId");
        String personId = q.str("personId");
        existing("users", "partyId", personId, "用户不存在");
        JsonObject row = store.find("blacklist", "partyId", me, "personId", personId);
        if (on == (row != null)) {
            throw new StubServer.Failure(400, on ? "已在黑名单中" : "不在黑名单中");
        }
        if (on) {
            row = new JsonObject();
            row.addProperty("partyId", me);
            row.addProperty("personId", personId);
            store.add("blacklist", row);
        } else {
            store.remove("blacklist", row);
        }
        return ok();
    }

    /** status "C" whom personId follows, "F" personId's fans, else ("MC", "ENABLED", "") both ways. */
    private JsonObject friendList(Request q) {
        String me = text(q.session(), "partyId");
        String personId = q.str("personId").isEmpty() ? me : q.str("personId");
        String status = q.str("status").toUpperCase();
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement e : store.list("users")) {
            String id = text(e.getAsJsonObject(), "partyId");
            boolean follows = store.related("concerns", personId, id);
            boolean fan = store.related("concerns", id, personId);
            boolean take = status.equals("C") ? follows : status.equals("F") ? fan : follows && fan;
            String name = text(e.getAsJsonObject(), "nickname");
            if (take && name.contains(q.str("inputContent"))) {
                people.add(e.getAsJsonObject());
            }
        }
        int size = Math.max(1, q.num("pageSize", 20));
        JsonArray list = new JsonArray();
        for (JsonObject u : StubServer.page(people, q, size)) {
            String id = text(u, "partyId");
            JsonObject item = copy(new JsonObject(), u, "partyId", "nickname", "headPhotoUrl", "gender");
            boolean concern = store.related("concerns", me, id);
            item.addProperty("concern", concern ? "Y" : "N");
            item.addProperty("mutualConcern", concern && store.related("concerns", id, me) ? "Y" : "N");
            item.addProperty("status", "ENABLED");
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("friendList", list);
        answer.add("pages", pages(people.size(), size));
        return answer;
    }

    /** Places of the seed nearest to the given point first. */
    private JsonObject specificLocation(Request q) {
        q.session();
        final double lng = parse(q.str("longitude"));
        final double lat = parse(q.str("latitude"));
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement e : store.list("places")) {
            places.add(e.getAsJsonObject());
        }
        places.sort(Comparator.comparingDouble(p -> Math.hypot(parse(text(p, "nearLongitude")) - lng, parse(text(p, "nearLatitude")) - lat)));
        JsonArray list = new JsonArray();
        for (JsonObject p : places) {
            if (text(p, "nearPlace").contains(q.str("queryplace"))) {
                list.add(p);
            }
        }
        JsonObject answer = ok();
        answer.add("placeList", list);
        return answer;
    }

    // ---- groups ----

    private JsonObject createGroup(Request q) {
        JsonObject me = q.session();
        if (q.str("groupName").isEmpty() || q.str("typeId").isEmpty()) {
            throw new StubServer.Failure(400, "请填写小组名称和游戏类型");
        }
        if (store.find("groups", "groupName", q.str("groupName")) != null) {
            throw new StubServer.Failure(400, "小组名称已存在");
        }
        JsonObject g = new JsonObject();
        g.addProperty("groupId", store.nextId("groups", "groupId"));
        g.addProperty("groupName", q.str("groupName"));
        g.addProperty("content", q.str("content"));
        g.addProperty("typeId", q.str("typeId"));
        g.addProperty("leader", text(me, "partyId"));
        g.addProperty("discussionId", q.str("discussionId"));
        g.addProperty("imageUrl", "");
        store.add("groups", g);
        member(text(g, "groupId"), text(me, "partyId"));
        return ok();
    }

    private JsonObject groupInfo(Request q) {
        String me = text(q.session(), "partyId");
        JsonObject answer = ok();
        answer.add("group", group(existing("groups", "groupId", q.str("groupId"), "小组不存在"), me));
        return answer;
    }

    private JsonObject updateGroup(Request q) {
        String me = text(q.session(), "partyId");
        JsonObject g = own("groups", "groupId", q.str("groupId"), me, "leader");
        if (q.str("groupName").isEmpty()) {
            throw new StubServer.Failure(400, "请填写小组名称");
        }
        for (String field : new String[]{"groupName", "content", "typeId", "discussionId"}) {
            if (q.params.has(field)) {
                g.addProperty(field, q.str(field));
            }
        }
        return ok();
    }

    /** queryType 0 by typeId, 1 all (or by name), 2 the viewer's, 3 personId's. */
    private JsonObject groupList(Request q) {
        String me = text(q.session(), "partyId");
        int queryType = q.num("queryType", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            String id = text(g, "groupId");
            boolean take = queryType == 0 ? text(g, "typeId").equals(q.str("typeId"))
                    : queryType == 2 ? isMember(id, me)
                    : queryType == 3 ? isMember(id, q.str("personId"))
                    : text(g, "groupName").contains(q.str("name"));
            if (take) {
                rows.add(g);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject g) -> store.findAll("groupMembers", "groupId", text(g, "groupId")).size()).reversed());
        int size = Math.max(1, q.num("pageSize", 10));
        JsonArray groups = new JsonArray();
        for (JsonObject g : StubServer.page(rows, q, size)) {
            groups.add(group(g, me));
        }
        JsonObject answer = ok();
        answer.add("groups", groups);
        answer.add("pages", pages(rows.size(), size));
        return answer;
    }

    private JsonObject group(JsonObject g, String me) {
        String id = text(g, "groupId");
        JsonObject bean = copy(new JsonObject(), g, "groupId", "groupName", "content", "imageUrl", "typeId", "leader", "discussionId");
        bean.addProperty("type", text(store.find("groupGames", "typeId", text(g, "typeId")), "type"));
        bean.addProperty("personNum", store.findAll("groupMembers", "groupId", id).size());
        bean.addProperty("articleNum", store.findAll("circleArticles", "groupId", id).size());
        bean.addProperty("status", isMember(id, me) ? 0 : 1);
        return bean;
    }

    private JsonObject groupUser(Request q) {
        q.session();
        existing("groups", "groupId", q.str("groupId"), "小组不存在");
        List<JsonObject> members = store.findAll("groupMembers", "groupId", q.str("groupId"));
        int size = Math.max(1, q.num("pageSize", 10));
        JsonArray users = new JsonArray();
        for (JsonObject member : StubServer.page(members, q, size)) {
            JsonObject u = store.user(text(member, "partyId"));
            JsonObject item = copy(new JsonObject(), u, "partyId", "signature");
            item.addProperty("avatar", text(u, "headPhotoUrl"));
            item.addProperty("nickName", text(u, "nickname"));
            item.addProperty("certification", number(u, "certification"));
            users.add(item);
        }
        JsonObject answer = ok();
        answer.add("users", users);
        answer.add("pages", pages(members.size(), size));
        return answer;
    }

    private JsonObject joinGroup(Request q) {
        String me = text(q.session(), "partyId");
        JsonObject g = existing("groups", "groupId", q.str("groupId"), "小组不存在");
        if (isMember(text(g, "groupId"), me)) {
            throw new StubServer.Failure(400, "已加入该小组");
        }
        member(text(g, "groupId"), me);
        return ok();
    }

    /** A member leaves; the leader's leaving dissolves the group. */
    private JsonObject leaveGroup(Request q) {
        String me = text(q.session(), "partyId");
        JsonObject g = existing("groups", "groupId", q.str("groupId"), "小组不存在");
        String id = text(g, "groupId");
        if (!isMember(id, me)) {
            throw new StubServer.Failure(400, "未加入该小组");
        }
        for (JsonObject row : store.findAll("groupMembers", "groupId", id)) {
            if (text(g, "leader").equals(me) || text(row, "partyId").equals(me)) {
                store.remove("groupMembers", row);
            }
        }
        if (text(g, "leader").equals(me)) {
            store.remove("groups", g);
        }
        return ok();
    }

    private void member(String groupId, String partyId) {
        JsonObject row = new JsonObject();
        row.addProperty("groupId", groupId);
        row.addProperty("partyId", partyId);
        store.add("groupMembers", row);
    }

    private boolean isMember(String groupId, String partyId) {
        return store.find("groupMembers", "groupId", groupId, "partyId", partyId) != null;
    }

    // ---- messages ----

    private JsonObject queryMoment(Request q) {
        return messages(text(q.session(), "partyId"), "1", q);
    }

    private JsonObject messages(String me, String type, Request q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : store.findAll("messages", "partyId", me)) {
            if (text(m, "messageType").equals(type)) {
                rows.add(0, m);
            }
        }
        int size = Math.max(1, q.num("pageSize", 50));
        JsonArray list = new JsonArray();
        for (JsonObject m : StubServer.page(rows, q, size)) {
            m.addProperty("read", "Y");
            list.add(copy(new JsonObject(), m, "type", "messageBody", "messageFrom", "fromUserId", "headPhotoUrl", "content",
                    "docId", "docImageUrl", "createdTime"));
        }
        JsonObject answer = ok();
        answer.add("messages", list);
        answer.add("pages", pages(rows.size(), size));
        return answer;
    }

    /** Tells the article's author (not the actor) about a praise or comment. */
    private void aboutMe(JsonObject article, JsonObject actor, String type, String body) {
        if (text(article, "authorId").equals(text(actor, "partyId"))) {
            return;
        }
        JsonObject m = message(text(article, "authorId"), "1", actor);
        m.addProperty("type", type);
        m.addProperty("messageBody", body);
        m.addProperty("content", text(article, "content"));
        m.addProperty("docId", text(article, "id"));
        m.addProperty("docImageUrl", text(article, "images").split(",")[0]);
        store.add("messages", m);
    }

    private JsonObject message(String to, String messageType, JsonObject from) {
        JsonObject m = new JsonObject();
        m.addProperty("partyId", to);
        m.addProperty("messageType", messageType);
        m.addProperty("messageFrom", text(from, "nickname"));
        m.addProperty("fromUserId", text(from, "partyId"));
        m.addProperty("headPhotoUrl", text(from, "headPhotoUrl"));
        m.addProperty("createdTime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("read", "N");
        return m;
    }

    // ---- helpers ----

    private List<JsonObject> topComments(String articleId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.findAll("articleComments", "articleId", articleId)) {
            if (text(c, "parentId").isEmpty()) {
                rows.add(c);
            }
        }
        return rows;
    }

    private boolean hasTopic(JsonObject article, String topicId) {
        JsonObject topic = store.find("topics", "topicId", topicId);
        return topic != null && ("," + text(article, "topic") + ",").contains("," + text(topic, "topic") + ",");
    }

    private boolean genderMatches(String partyId, String gender) {
        return gender.isEmpty() || text(store.user(partyId), "gender").equalsIgnoreCase(gender);
    }

    /** Pinned first, then newest first; or by praises when hot. */
    private void sort(List<JsonObject> rows, final boolean hot) {
        Collections.reverse(rows);
        rows.sort(Comparator.comparingInt((JsonObject a) -> hot ? store.findAll("articlePraises", "articleId", text(a, "id")).size() : number(a, "isTop")).reversed());
    }

    private JsonObject existing(String list, String field, String value, String message) {
        JsonObject row = store.find(list, field, value);
        if (row == null) {
            throw new StubServer.Failure(400, message);
        }
        return row;
    }

    private JsonObject own(String list, String field, String value, String me, String ownerField) {
        JsonObject row = existing(list, field, value, "不存在或已被删除");
        if (!text(row, ownerField).equals(me)) {
            throw new StubServer.Failure(400, "无权操作");
        }
        return row;
    }

    /** Distance in km between an article's place and the given point. */
    private static double km(JsonObject article, double lng, double lat) {
        return StubServer.km(parse(text(article, "latitude")), parse(text(article, "longitude")), lat, lng);
    }
}
