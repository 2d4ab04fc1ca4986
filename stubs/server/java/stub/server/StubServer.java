package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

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

    private final MockWebServer http = new MockWebServer();
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    /** Calls being answered, and when the last one was answered (see reset()). */
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswered;

    private StubServer() throws Exception {
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                answering.incrementAndGet();
                try {
                    return exchange(request);
                } finally {
                    lastAnswered = System.currentTimeMillis();
                    answering.decrementAndGet();
                }
            }
        });
        File here = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        String[] names = here.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith("Api.class")) {
                String area = "stub.server." + name.substring(0, name.length() - ".class".length());
                ((Area) Class.forName(area).getConstructor().newInstance()).register(this);
            }
        }
        http.start(InetAddress.getLoopbackAddress(), 0);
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
        return "http://127.0.0.1:" + http.getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /**
     * Back to the seed data, once the calls still coming in (from the screens of a test that has
     * ended) are answered from the state they were made in: answered after it, a dead session's 401
     * would sign the next test's user out.
     */
    public void reset() {
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end
                && (answering.get() > 0 || System.currentTimeMillis() - lastAnswered < 50); ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        store.reset();
    }

    /** Sets the handler of a GET endpoint and gives the one it replaces. */
    public Handler get(String path, Handler handler) {
        return routes.put("GET " + path, handler);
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

    private MockResponse exchange(RecordedRequest request) {
        String method = request.getMethod();
        // the raw target: the OSS SDK sends PUT //objectKey for an IP endpoint
        String[] target = request.getPath().split("\\?", 2);
        String path = target[0].replaceAll("/+", "/");
        byte[] body = request.getBody().readByteArray();
        MockResponse response = new MockResponse();
        synchronized (store) {
            if (path.startsWith(PREFIX)) {
                JsonObject answer;
                Handler handler = routes.get(method + " " + path.substring(PREFIX.length()));
                if (handler == null) {
                    System.err.println("stand-in server: no endpoint " + method + " " + path);
                    response.setResponseCode(404);
                    answer = failure(404, "no endpoint " + method + " " + path);
                } else {
                    try {
                        answer = handler.answer(new Request(target.length > 1 ? target[1] : null,
                                new String(body, StandardCharsets.UTF_8), request.getHeader("userLoginId"),
                                request.getHeader("accessToken"), store));
                    } catch (Failure f) {
                        answer = failure(f.code, f.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        response.setResponseCode(500);
                        answer = failure(500, String.valueOf(e));
                    }
                }
                return response.setHeader("Content-Type", "application/json;charset=UTF-8").setBody(answer.toString());
            } else if (method.equals("PUT")) {
                // Aliyun OSS PutObject: the bucket is only in the Host header
                // (ClientConfiguration.setIpWithHeader)
                store.objects.put(Request.decode(path.substring(1)), body);
                return response.setHeader("ETag", "\"" + md5(body) + "\"");
            } else {
                byte[] out = store.object(Request.decode(path.substring(1)));
                return out == null ? response.setResponseCode(404) : response.setBody(new Buffer().write(out));
            }
        }
    }

    /** The rows of the page asked for (pageNumber, from 1) of the given size. */
    public static <T> List<T> page(List<T> rows, Request q, int size) {
        int from = Math.min(rows.size(), (Math.max(1, q.num("pageNumber", 1)) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The paging block of a list answer. */
    public static JsonObject pages(int total, int size) {
        JsonObject pages = new JsonObject();
        pages.addProperty("totalSize", total);
        pages.addProperty("totalPages", (total + size - 1) / size);
        pages.addProperty("pageSize", size);
        return pages;
    }

    /** The time now, written as the app's times are. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** A number sent as text ("" or not a number: 0). */
    public static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The distance in km between two places given in degrees. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double c = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng1 - lng2));
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }

    private static JsonObject failure(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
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
