/*
 * A plain stand-in of the LY billing and sign-in server, for local runs and tests. Written for
 * this project from its callers (LYSDK login verify, CSSuperSDKSDK.reqCharge). JDK only.
 *
 *   java stubs/lyserver/LYServer.java [port]     (default 8089, bound to 127.0.0.1)
 *
 * Paths (GET, UTF-8 URL-decoded query params, JSON replies):
 *   /user/verify     channelID, extension -> {"state":1,"data":{"userID":n,"token":"..."}}
 *                                            or {"state":0,"msg":"no login data"}
 *   /pay/ysdk/query  reqCharge params     -> {"state":1,"money":<balance>}
 *   /pay/ysdk/pay    reqCharge params     -> {"state":1} if settles, else {"state":0}
 */
package lyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LYServer {
    /** Game-currency balance reported by /pay/ysdk/query. */
    public static volatile int balance = 0;
    /** Whether /pay/ysdk/pay settles the order (state 1) or leaves it unpaid (state 0). */
    public static volatile boolean settles = false;
    /** Query params of the last request per path, e.g. lastQuery.get("/pay/ysdk/query"). */
    public static final Map<String, Map<String, String>> lastQuery = new ConcurrentHashMap<>();

    private static final Pattern OPENID = Pattern.compile("\"openid\"\\s*:\\s*\"([^\"]+)\"");
    private static final Map<String, Integer> userIds = new HashMap<>();
    private static int nextUserId = 1000;

    private final HttpServer server;
    private final ExecutorService executor;

    private LYServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static LYServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", LYServer::handle);
        server.start();
        return new LYServer(server, executor);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        LYServer s = start(port);
        System.out.println("LYServer listening on http://127.0.0.1:" + s.getPort());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "{\"state\":0,\"msg\":\"GET only\"}");
                return;
            }
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/user/verify":
                    lastQuery.put(path, q);
                    send(ex, 200, verify(q));
                    break;
                case "/pay/ysdk/query":
                    lastQuery.put(path, q);
                    send(ex, 200, "{\"state\":1,\"money\":" + balance + "}");
                    break;
                case "/pay/ysdk/pay":
                    lastQuery.put(path, q);
                    send(ex, 200, settles ? "{\"state\":1}" : "{\"state\":0}");
                    break;
                default:
                    send(ex, 404, "{\"state\":0,\"msg\":\"not found\"}");
            }
        } finally {
            ex.close();
        }
    }

    private static String verify(Map<String, String> q) {
        String extension = q.get("extension");
        Matcher m = extension == null ? null : OPENID.matcher(extension);
        if (m == null || !m.find()) {
            return "{\"state\":0,\"msg\":\"no login data\"}";
        }
        int userId = userIdFor(m.group(1));
        String token = UUID.randomUUID().toString().replace("-", "");
        return "{\"state\":1,\"data\":{\"userID\":" + userId + ",\"token\":\"" + token + "\"}}";
    }

    private static synchronized int userIdFor(String openId) {
        Integer id = userIds.get(openId);
        if (id == null) {
            id = nextUserId++;
            userIds.put(openId, id);
        }
        return id;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return Collections.unmodifiableMap(out);
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return Collections.unmodifiableMap(out);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
