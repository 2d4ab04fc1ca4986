package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stub.server.Store.text;
import static stub.server.StubServer.copy;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;
import static stub.server.StubServer.pages;
import static stub.server.StubServer.parse;

/**
 * Stand-in for the app's backend (not the real service): finding and adding friends (contacts,
 * search, people nearby, the old friend calls) and the members of a chat discussion. Friends are
 * the rows of "concerns" {partyId, personId} (partyId follows personId), as the circle's
 * endpoints keep them; "blacklist" {partyId, personId} likewise. Each user's last known place is a
 * row of "userLocations" {partyId, longitude, latitude}.
 */
public class ChatApi implements StubServer.Area {

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.post("sociality/matchFriendList", this::matchFriendList);
        server.get("sociality/searchToAdd", this::searchToAdd);
        server.get("users/getPersonAround", this::personAround);
        server.post("sociality/addFriend", this::addFriend);
        server.post("sociality/deleteFriend", this::deleteFriend);
        server.get("sociality/queryOtherPerson", this::otherPerson);
        server.get("sociality/searchMorePerson", this::morePerson);
    }

    /** The users whose phone numbers are among the contacts sent. */
    private JsonObject matchFriendList(Request q) {
        String me = text(q.session(), "partyId");
        Set<String> phones = new HashSet<>();
        if (q.params.has("mobilePhoneList") && q.params.get("mobilePhoneList").isJsonArray()) {
            for (JsonElement phone : q.params.getAsJsonArray("mobilePhoneList")) {
                phones.add(text(phone.getAsJsonObject(), "mobilePhone"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!text(u, "mobilePhone").isEmpty() && phones.contains(text(u, "mobilePhone"))) {
                list.add(person(u, me, "mobilePhone"));
            }
        }
        JsonObject answer = ok();
        answer.add("partyIdList", list);
        return answer;
    }

    /** Users whose nickname holds the text, or whose phone number it is, a page at a time. */
    private JsonObject searchToAdd(Request q) {
        String me = text(q.session(), "partyId");
        String input = q.str("inputContent");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!input.isEmpty() && (text(u, "nickname").contains(input) || text(u, "mobilePhone").equals(input))) {
                found.add(u);
            }
        }
        int size = Math.max(1, q.num("pageSize", 20));
        JsonArray list = new JsonArray();
        for (JsonObject u : page(found, q, size)) {
            list.add(withDistance(person(u, me, "gender"), me, text(u, "partyId")));
        }
        JsonObject answer = ok();
        answer.add("userList", list);
        answer.add("pages", pages(found.size(), size));
        return answer;
    }

    /** The other users with a known place, nearest first (none while the user's own place is unknown). */
    private JsonObject personAround(Request q) {
        final String me = text(q.session(), "partyId");
        List<JsonObject> around = new ArrayList<>();
        if (store.find("userLocations", "partyId", me) != null) {
            for (JsonElement e : store.list("users")) {
                String id = text(e.getAsJsonObject(), "partyId");
                if (!id.equals(me) && store.find("userLocations", "partyId", id) != null
                        && !store.related("blacklist", me, id) && !store.related("blacklist", id, me)) {
                    around.add(e.getAsJsonObject());
                }
            }
        }
        around.sort(Comparator.comparingDouble((JsonObject u) -> km(me, text(u, "partyId"))));
        JsonArray list = new JsonArray();
        for (JsonObject u : around) {
            list.add(withDistance(person(u, me, "gender"), me, text(u, "partyId")));
        }
        JsonObject answer = ok();
        answer.add("userList", list);
        return answer;
    }

    /** The old add-friend call: the user follows friendId. */
    private JsonObject addFriend(Request q) {
        String me = text(q.session(), "partyId");
        String friendId = q.str("friendId");
        if (store.user(friendId) == null || friendId.equals(me)) {
            throw new StubServer.Failure(400, "用户不存在");
        }
        if (store.related("concerns", me, friendId)) {
            throw new StubServer.Failure(400, "已添加");
        }
        JsonObject row = new JsonObject();
        row.addProperty("partyId", me);
        row.addProperty("personId", friendId);
        store.add("concerns", row);
        return ok();
    }

    /** The old delete-friend call: the user no longer follows friendId. */
    private JsonObject deleteFriend(Request q) {
        JsonObject row = store.find("concerns", "partyId", text(q.session(), "partyId"), "personId", q.str("friendId"));
        if (row == null) {
            throw new StubServer.Failure(400, "不是好友");
        }
        store.remove("concerns", row);
        return ok();
    }

    /**
     * Another user's profile in the old friend terms: status "ENABLED" when both follow each other,
     * "AUDITING" while only the user follows, "REFUSED" when the other blacklisted the user, else "";
     * content and articleImageList are of the other's latest post.
     */
    private JsonObject otherPerson(Request q) {
        String me = text(q.session(), "partyId");
        String personId = q.str("personId");
        JsonObject person = store.user(personId);
        if (person == null) {
            throw new StubServer.Failure(400, "用户不存在");
        }
        JsonObject answer = copy(ok(), person, "nickname", "headPhotoUrl", "address");
        boolean follows = store.related("concerns", me, personId);
        answer.addProperty("status", store.related("blacklist", personId, me) ? "REFUSED"
                : follows && store.related("concerns", personId, me) ? "ENABLED" : follows ? "AUDITING" : "");
        List<JsonObject> posts = store.findAll("circleArticles", "authorId", personId);
        JsonObject latest = posts.isEmpty() ? new JsonObject() : posts.get(posts.size() - 1);
        answer.addProperty("content", text(latest, "content"));
        answer.addProperty("articleImageList", text(latest, "images"));
        return answer;
    }

    /** The members of a discussion (comma-joined partyIdList), in the order given. */
    private JsonObject morePerson(Request q) {
        q.session();
        JsonArray list = new JsonArray();
        for (String id : Arrays.asList(q.str("partyIdList").split(","))) {
            JsonObject u = store.user(id.trim());
            if (u != null) {
                list.add(copy(new JsonObject(), u, "partyId", "nickname", "headPhotoUrl"));
            }
        }
        JsonObject answer = ok();
        answer.add("userList", list);
        return answer;
    }

    /** A user as the add-friend lists show them: status "Y" when the user follows them. */
    private JsonObject person(JsonObject u, String me, String extra) {
        JsonObject item = copy(new JsonObject(), u, "partyId", "nickname", "headPhotoUrl", extra);
        item.addProperty("status", store.related("concerns", me, text(u, "partyId")) ? "Y" : "N");
        return item;
    }

    /** Adds the distance in km as the app reads it ("1.25", ".35"), "" when a place is unknown. */
    private JsonObject withDistance(JsonObject item, String me, String id) {
        double km = km(me, id);
        item.addProperty("distance", Double.isNaN(km) ? "" : new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(km));
        return item;
    }

    private double km(String a, String b) {
        JsonObject p = store.find("userLocations", "partyId", a);
        JsonObject r = store.find("userLocations", "partyId", b);
        if (p == null || r == null) {
            return Double.NaN;
        }
        return StubServer.km(parse(text(p, "latitude")), parse(text(p, "longitude")),
                parse(text(r, "latitude")), parse(text(r, "longitude")));
    }
}
