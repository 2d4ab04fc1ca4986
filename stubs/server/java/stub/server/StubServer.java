package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real service), which can't be had: a small HTTP server
 * on 127.0.0.1 with a free port, answering the endpoints under pashanhuapp/ver3.7/ that the app
 * calls, from the state in its {@link Store}. Every answer is HTTP 200 with one flat JSON object
 * {"code":..,"message":..,payload fields}; code 401 is a dead session, 400 has each endpoint's
 * meaning. It also takes the Aliyun OSS SDK's uploads (PUT /objectKey) and keeps them, and serves
 * what it keeps (GET /objectKey).
 * <p>
 * The app finds it through the system property {@code fenterio.server} (its root URL, see
 * {@link #url()}). Each area's endpoints are in a class {@code stub.server.XxxApi} that implements
 * {@link Area}; the frame registers every such class found beside it, so an area adds only its file.
 */
public final class StubServer {

    public static final String PREFIX = "/pashanhuapp/ver3.7/";

    /** Registers an area's routes on the server (in a public class named XxxApi). */
    public interface Area {
        void register(StubServer server);
    }

    /** Answers one call to an endpoint. */
    public interface Handler {
        JsonObject answer(Request request);
    }

    /** Thrown by a handler to answer with a code other than 200 (e.g. 400, or 401 for a dead session). */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static StubServer shared;

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::exchange);
        File here = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        String[] names = here.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith("Api.class")) {
                String area = "stub.server." + name.substring(0, name.length() - ".class".length());
                ((Area) Class.forName(area).getConstructor().newInstance()).register(this);
            }
        }
        http.start();
    }

    /** Starts a new server on 127.0.0.1 with a free port. */
    public static StubServer start() {
        try {
            return new StubServer();
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in server can't start", e);
        }
    }

    /**
     * The one server of this test run, started on first use, with {@code fenterio.server} set to its
     * root URL. Tests call this (and usually {@code reset()}) before they start the app.
     */
    public static synchronized StubServer running() {
        if (shared == null) {
            shared = start();
        }
        System.setProperty("fenterio.server", shared.url());
        return shared;
    }

    /** The root URL, e.g. http://127.0.0.1:54321/ (the value of the setting fenterio.server). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** Back to the seed data. */
    public void reset() {
        store.reset();
    }

    public void stop() {
        http.stop(0);
    }

    public void get(String path, Handler handler) {
        routes.put("GET " + path, handler);
    }

    public void post(String path, Handler handler) {
        routes.put("POST " + path, handler);
    }

    public void put(String path, Handler handler) {
        routes.put("PUT " + path, handler);
    }

    public void delete(String path, Handler handler) {
        routes.put("DELETE " + path, handler);
    }

    /** A success answer, to which the handler adds its payload fields. */
    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "成功");
        return answer;
    }

    /** Copies fields of a row into an answer, strings as "" when the row has none. */
    public static JsonObject copy(JsonObject answer, JsonObject row, String... fields) {
        for (String field : fields) {
            answer.add(field, row.has(field) && !row.get(field).isJsonNull() ? row.get(field) : new JsonPrimitive(""));
        }
        return answer;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        // the raw target, since URI reads a path that starts with // as host and path
        String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] out;
        synchronized (store) {
            if (path.startsWith(PREFIX)) {
                JsonObject answer;
                Handler handler = routes.get(method + " " + path.substring(PREFIX.length()));
                if (handler == null) {
                    System.err.println("stand-in server: no endpoint " + method + " " + path);
                    status = 404;
                    answer = failure(404, "no endpoint " + method + " " + path);
                } else {
                    try {
                        answer = handler.answer(new Request(exchange.getRequestURI().getRawQuery(),
                                new String(body, StandardCharsets.UTF_8), exchange.getRequestHeaders().getFirst("userLoginId"),
                                exchange.getRequestHeaders().getFirst("accessToken"), store));
                    } catch (Failure f) {
                        answer = failure(f.code, f.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        status = 500;
                        answer = failure(500, String.valueOf(e));
                    }
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (method.equals("PUT")) {
                // Aliyun OSS PutObject: with an IP endpoint the SDK 2.9.5 sends PUT //objectKey (the
                // bucket only in its Host header, ClientConfiguration.setIpWithHeader)
                store.objects.put(Request.decode(path.substring(1)), body);
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                out = new byte[0];
            } else {
                out = store.object(Request.decode(path.substring(1)));
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            }
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream response = exchange.getResponseBody()) {
            response.write(out);
        }
    }

    private static JsonObject failure(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server alone until stopped; prints its root URL (the value for fenterio.server). */
    public static void main(String[] args) {
        StubServer server = start();
        System.out.println("stand-in server: " + server.url());
    }
}
