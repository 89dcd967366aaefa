/*
 * Replacement for the campus server behind Constant.API_HOST, which can't be reached from here. It
 * serves the app's API on 127.0.0.1 from a data file (data.json beside this file), and the files
 * beside that data file (placeholder images and APK). Paths in the data that start with "/" are
 * answered as URLs of this server.
 */
package campus;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampusServer {
    private final HttpServer server;
    private final File dataDir;
    private final JsonObject data;
    private final List<Map<String, String>> pageOpenLogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /**
     * Starts on a free port of 127.0.0.1.
     */
    public static CampusServer start(File dataFile) throws IOException {
        return new CampusServer(dataFile, 0);
    }

    private CampusServer(File dataFile, int port) throws IOException {
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL with a trailing slash, as Constant.API_HOST wants it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The values of each GET /log/logOpenPageNoArgs, in the order they came. */
    public List<Map<String, String>> getPageOpenLogs() {
        return pageOpenLogs;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            switch (path) {
                case "/app/up":
                    sendJson(exchange, checkUpdate(params.get("version")));
                    break;
                case "/app/auth/user":
                    sendJson(exchange, userInfo(params.get("authCode")));
                    break;
                case "/app/msg":
                    sendJson(exchange, messages(params.get("alipayUserId")));
                    break;
                case "/log/logOpenPageNoArgs":
                    Map<String, String> log = new HashMap<>();
                    for (String key : new String[]{"appName", "userId", "campusCode", "seedId"}) {
                        log.put(key, params.get(key));
                    }
                    pageOpenLogs.add(log);
                    send(exchange, 200, "text/plain; charset=utf-8", "success".getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    sendFile(exchange, path);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject checkUpdate(String version) {
        JsonObject datas = new JsonObject();
        boolean up = compareVersion(data.get("latestVersion").getAsString(), version) > 0;
        datas.addProperty("up", up);
        if (up) {
            JsonObject update = data.getAsJsonObject("update");
            datas.addProperty("title", update.get("title").getAsString());
            datas.addProperty("desc", update.get("desc").getAsString());
            datas.addProperty("url", absolute(update.get("url").getAsString()));
        }
        return ok(datas);
    }

    private JsonObject userInfo(String authCode) {
        if (authCode == null || authCode.isEmpty()) {
            return error("1001", "授权码无效，请重新登录");
        }
        JsonObject user = data.getAsJsonObject("user");
        JsonObject datas = new JsonObject();
        // The same auth code always maps to the same user id.
        datas.addProperty("alipayUserId", String.format("2088%012d", Math.abs((long) authCode.hashCode())));
        datas.addProperty("nickName", user.get("nickName").getAsString());
        datas.addProperty("avatar", absolute(user.get("avatar").getAsString()));
        return ok(datas);
    }

    private JsonObject messages(String alipayUserId) {
        if (alipayUserId == null || alipayUserId.isEmpty()) {
            return error("1002", "用户不存在");
        }
        JsonObject datas = new JsonObject();
        if (data.has("banner")) {
            JsonObject banner = data.getAsJsonObject("banner").deepCopy();
            banner.addProperty("img", absolute(banner.get("img").getAsString()));
            datas.add("banner", banner);
        }
        JsonArray msg = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("msg")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (item.has("img")) {
                item.addProperty("img", absolute(item.get("img").getAsString()));
            }
            msg.add(item);
        }
        datas.add("msg", msg);
        return ok(datas);
    }

    private String absolute(String path) {
        return path.startsWith("/") ? getBaseUrl() + path.substring(1) : path;
    }

    private static JsonObject ok(JsonObject datas) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "0");
        body.addProperty("message", "成功");
        body.add("datas", datas);
        return body;
    }

    private static JsonObject error(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    /** Dotted numbers compared part by part, a missing part counting as 0. */
    static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int result = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dataDir, path.substring(1));
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
