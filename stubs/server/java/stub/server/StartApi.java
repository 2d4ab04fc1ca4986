package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.server.Store.text;
import static stub.server.StubServer.ok;

/**
 * Stand-in for the app's backend (not the real service): what the app asks at its start. The cities
 * (rows of "cities" {id, city, hot "1"/"0"}) by name, and the version check against the rows of
 * "resources" {resourceTypeId, versionNo (the newest), minVersionNo (older ones must update),
 * resourceUrl (a path on this server, served from the store's objects)}.
 */
public class StartApi implements StubServer.Area {

    @Override
    public void register(final StubServer server) {
        final Store store = server.store();
        server.get("users/cities", q -> {
            String name = q.str("cityName");
            JsonArray cities = new JsonArray();
            JsonArray hot = new JsonArray();
            for (JsonElement row : store.list("cities")) {
                JsonObject city = row.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", text(city, "id"));
                item.addProperty("city", text(city, "city"));
                if (name.isEmpty() || text(city, "city").startsWith(name) || name.startsWith(text(city, "city"))) {
                    cities.add(item);
                }
                if (text(city, "hot").equals("1")) {
                    hot.add(item);
                }
            }
            JsonObject answer = ok();
            answer.add("cities", cities);
            answer.add("hotcities", hot);
            return answer;
        });
        server.get("resources/queryResourceVersion", q -> {
            JsonObject resource = store.find("resources", "resourceTypeId", q.str("resourceTypeId"));
            if (resource == null) {
                throw new StubServer.Failure(500, "没有该资源");
            }
            String version = q.str("versionNo");
            JsonObject answer = ok();
            answer.addProperty("isNotEqual", version.equals(text(resource, "versionNo")) ? "1" : "0");
            answer.addProperty("resourceUrl", server.url() + text(resource, "resourceUrl"));
            if (older(version, text(resource, "minVersionNo"))) {
                answer.addProperty("code", 400);
                answer.addProperty("message", "当前版本过低，请更新");
            }
            return answer;
        });
    }

    /** Whether version a is older than b, compared number by number ("3.6" < "3.10"). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parse(x[i]) : 0;
            int v = i < y.length ? parse(y[i]) : 0;
            if (u != v) {
                return u < v;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
