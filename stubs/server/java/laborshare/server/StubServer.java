// Stand-in for the app's backend server: JDK HttpServer answering /api/share/v1/* and serving /files/*.
package laborshare.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Every request is signed (else "300"), required keys must be present (else "300"), endpoints marked
 * with a token need a valid one (else "200"). Replies are HTTP 200 {"code","data","msg"}.
 */
public class StubServer {
    static final String API = "/api/share/v1/";
    private static final Map<String, String> MESSAGES = Map.of("0", "success", "100", "system error",
            "200", "token invalid or expired", "300", "parameter error", "404", "no such endpoint");

    /** Handles one request that already passed the signature, required-key and token checks. */
    interface Handler {
        Reply handle(Request r) throws Exception;
    }

    /** A reply: envelope code and data object. */
    record Reply(String code, JsonObject data) {}

    private record Endpoint(boolean needsToken, String[] required, Handler handler) {}

    /** Answers an unsigned GET at the root (/?qt=...) with a bare JSON object, or null for 404 (the map's lookups). */
    interface PlainHandler {
        JsonObject handle(Request r) throws Exception;
    }

    /** How long an SMS code stays usable. */
    public volatile long codeLifetimeMillis = 5 * 60 * 1000L;

    /** How long a certification or a submitted job waits for the platform's review before it is approved. */
    public volatile long reviewMillis = 30 * 1000L;

    /** Rows per page of the paged lists. */
    public volatile int pageSize = 10;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private ExecutorService pool;
    private final Store store = Store.load();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, PlainHandler> plainEndpoints = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Function<Request, String>> pages = new HashMap<>();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        putFile("laborshare.apk", "Placeholder update package from the LaborShare stand-in server (not a real APK)."
                .getBytes(StandardCharsets.UTF_8));
        registerEndpoints();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    public void start() {
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets the level offered by common/appLevel (e.g. to make the app see an update). */
    public void setAppLevel(String level, String content) {
        synchronized (store) {
            store.appLevel = level;
            store.appLevelContent = content;
        }
    }

    /** The last SMS code sent to this phone, or null: what the user would read on the phone. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    /** The reason (tipsType) of each report received, oldest first: what the platform's staff would read. */
    public java.util.List<String> reportReasons() {
        synchronized (store) {
            java.util.List<String> reasons = new java.util.ArrayList<>();
            for (JsonObject report : store.reports) reasons.add(report.get("tipsType").getAsString());
            return reasons;
        }
    }

    /** Stores a file served under /files/<name>; returns the name. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return name;
    }

    // ---- endpoints ------------------------------------------------------------------------

    /** Registers an endpoint: path below /api/share/v1/, token needed or not, required keys (space-separated). */
    void on(String path, boolean needsToken, String required, Handler handler) {
        endpoints.put(path, new Endpoint(needsToken, required.split(" "), handler));
    }

    /** Registers a web page (HTML) served under the path, outside the API; the handler gets the query parameters. */
    void page(String path, Function<Request, String> handler) {
        pages.put(path, handler);
    }

    /** Registers an unenveloped lookup answered at /?qt=<qt>. */
    void onPlain(String qt, PlainHandler handler) {
        plainEndpoints.put(qt, handler);
    }

    private void registerEndpoints() {
        on("common/appLevel", false, "deviceType level", r -> {
            if (compareLevels(r.param("level"), store.appLevel) < 0) {
                return ok(map("state", "1", "content", store.appLevelContent, "link", r.base() + "/files/laborshare.apk"));
            }
            return ok(map("state", "0", "content", "", "link", ""));
        });

        on("common/dict", false, "deviceType", r -> {
            JsonObject dict = store.dict.deepCopy();
            dict.addProperty("imgUrl", r.base() + "/files/");
            dict.addProperty("headUrl", r.base() + "/files/");
            return ok(dict);
        });

        on("common/code", false, "phone deviceType portType", r -> {
            String phone = r.param("phone");
            if (!validPhone(phone)) return fail("300");
            String code = store.sendCode(phone, codeLifetimeMillis);
            System.out.println("SMS to " + phone + ": " + code);
            return ok(map());
        });

        on("common/login", false, "phone code deviceType portType", r -> {
            String phone = r.param("phone");
            if (!validPhone(phone)) return ok(map("result", "4"));
            String result = store.useCode(phone, r.param("code"));
            if (!"0".equals(result)) return ok(map("result", result));
            return loggedIn(store.account(phone, r.param("source")));
        });

        on("common/passLogin", false, "phone password deviceType portType", r -> {
            String phone = r.param("phone");
            if (!validPhone(phone)) return ok(map("result", "4"));
            Store.Account account = store.accountsByPhone.get(phone);
            if (account == null || account.passwordHash == null
                    || !account.passwordHash.equals(Store.digest("SHA-256", r.param("password")))) {
                return ok(map("result", "1"));
            }
            return loggedIn(account);
        });

        on("common/updatePassword", true, "deviceType portType newPassword", r -> {
            r.account().passwordHash = Store.digest("SHA-256", r.param("newPassword"));
            return ok(map("result", "0"));
        });

        CommonApi.register(this, store);
        ServiceApi.register(this, store);
        IntegralApi.register(this, store);
        ForumApi.register(this, store);
        CentreApi.register(this, store);
        HomeApi.register(this, store);
        JobDetailApi.register(this, store);
        RecordsApi.register(this, store);
        MessageApi.register(this, store);
        OfficeApi.register(this, store);
        OfficeJobApi.register(this, store);
    }

    private Reply loggedIn(Store.Account account) {
        store.earn(account, "userRegister", "注册账号");
        store.earn(account, "dayLogin", "每日登录");
        return ok(map("result", "0", "token", store.issueToken(account),
                "personId", account.personId, "companyId", account.companyId));
    }

    // ---- helpers for handlers -------------------------------------------------------------

    Reply ok(Map<String, ?> data) {
        return new Reply("0", gson.toJsonTree(data).getAsJsonObject());
    }

    Reply ok(JsonObject data) {
        return new Reply("0", data);
    }

    static Reply fail(String code) {
        return new Reply(code, new JsonObject());
    }

    /** map("k1", v1, "k2", v2, ...) keeping the order. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Compares version names like "1.0" and "1.0.2" numerically, part by part (missing parts = 0). */
    static int compareLevels(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0, y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- transport -------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        String line = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                int status = serveFile(ex, path.substring("/files/".length()));
                System.out.println(line + " -> HTTP " + status);
                return;
            }
            if (pages.containsKey(path)) {
                String html;
                synchronized (store) {
                    html = pages.get(path).apply(Request.parse(ex, baseUrl()));
                }
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                System.out.println(line + " -> HTTP 200");
                return;
            }
            if ("/".equals(path)) {
                System.out.println(line + " -> HTTP " + servePlain(ex));
                return;
            }
            Reply reply;
            try {
                reply = dispatch(path, Request.parse(ex, baseUrl()));
            } catch (Exception e) {
                e.printStackTrace();
                reply = fail("100");
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", reply.code());
            envelope.add("data", reply.data());
            envelope.addProperty("msg", MESSAGES.getOrDefault(reply.code(), ""));
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            System.out.println(line + " -> " + reply.code());
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(String path, Request r) throws Exception {
        Endpoint ep = path.startsWith(API) ? endpoints.get(path.substring(API.length())) : null;
        if (ep == null) return fail("404");
        if (!r.signed()) return fail("300");
        for (String key : ep.required()) {
            if (r.param(key) == null || r.param(key).isEmpty()) return fail("300");
        }
        synchronized (store) {
            store.review(reviewMillis);
            r.account = store.byToken(r.param("token"));
            if (ep.needsToken() && r.account == null) return fail("200");
            return ep.handler().handle(r);
        }
    }

    private int servePlain(HttpExchange ex) throws IOException {
        JsonObject body = null;
        try {
            Request r = Request.parse(ex, baseUrl());
            PlainHandler handler = plainEndpoints.get(r.param("qt"));
            if (handler != null) {
                synchronized (store) {
                    body = handler.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return 404;
        }
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        return 200;
    }

    private int serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return 404;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".html") ? "text/html;charset=utf-8"
                : lower.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, data);
        return 200;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
