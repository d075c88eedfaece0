/*
 * Stand-in for the app's API server, which cannot be had: a small working replacement on the
 * JDK's HTTP server, bound to the loopback address. Every call is POST /server.php/api/v1/api/...
 * with query parameters (passwords come as form fields in the body); every reply is
 * {"code":int,"msg":String,"data":...}. State lives in memory, seeded from the JSON files in
 * stubs/server/data; each part registers its own routes.
 */
package breathe.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    public static final String PREFIX = "/server.php/api/v1/";

    /** A route's answer; returning a value means code 1 with that value as data. */
    public interface Route {
        Object handle(Req req);
    }

    /** Thrown by a route to answer with another code. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this(0, msg);
        }
    }

    /** A reply with its own message. */
    public static class Ok {
        final String msg;
        final Object data;

        public Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A reply that is a page of HTML, not the JSON envelope. */
    public static class Html {
        final String body;

        public Html(String body) {
            this.body = body;
        }
    }

    public static class User {
        public final String id;
        public String mobile;
        public String pwd;
        public String token;
        /** Profile fields by their JSON names (alias, birth, gender, height, weight, relation...). */
        public final Map<String, String> profile = new ConcurrentHashMap<>();

        public User(String id, String mobile, String pwd) {
            this.id = id;
            this.mobile = mobile;
            this.pwd = pwd;
        }
    }

    public class Req {
        public final String path;
        final Map<String, List<String>> params;

        Req(String path, Map<String, List<String>> params) {
            this.path = path;
            this.params = params;
        }

        /** First value of a query parameter, or null when absent. */
        public String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** The parameter, or def when it is absent or empty. */
        public String p(String name, String def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : v;
        }

        /** The parameter, which must be given and not empty. */
        public String need(String name, String msg) {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(msg);
            }
            return v;
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(p(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                throw new Fail("参数错误");
            }
        }

        /** The signed-in user; code 2 when the token is missing or unknown. */
        public User user() {
            User u = userOrNull();
            if (u == null) {
                throw new Fail(2, "登录已过期，请重新登录");
            }
            return u;
        }

        public User userOrNull() {
            String token = p("token");
            return token == null ? null : tokens.get(token);
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /**
     * What one part answers about a user for another part's replies. Names in use: "address"
     * (shop: the default address as a map, empty strings when none), "cart_has_goods" (shop: "1"/"0"),
     * "character" (health: PEF/FEV1/FVC actual, forecast, percent), "therapy" (health: the plans as
     * goods_name/spec/frequence maps), "friends" (account: ids of the user's friends), "messages"
     * (account: the user's personal messages for api/user/article type 1).
     */
    public final Map<String, java.util.function.Function<User, Object>> hooks = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The raw query string of the latest call to each path (what a request log would record). */
    public final Map<String, String> queries = new ConcurrentHashMap<>();
    private final HttpServer http;
    private int nextId = 1;

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        HealthRoutes.register(this);
        ShopRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves a path outside the API prefix (for example the OSS upload stand-in). */
    public void raw(String pathPrefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(pathPrefix, handler);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public User addUser(String mobile, String pwd) {
        User u = new User(newId(), mobile, pwd);
        users.put(u.id, u);
        return u;
    }

    public User findByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public String issueToken(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u.token;
    }

    /** stubs/server/data/NAME (or NAME in the folder named by breathe.server.data). */
    public static Path data(String name) {
        return Paths.get(System.getProperty("breathe.server.data", "stubs/server/data")).resolve(name);
    }

    /** Reads the seed file data(NAME). */
    public static JsonElement seed(String name) {
        try (Reader r = Files.newBufferedReader(data(name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + name, e);
        }
    }

    public ApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is pointed at (ends with /). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Route route = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
        if (route == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        queries.put(path.substring(PREFIX.length()), raw == null ? "" : raw);
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            Object data;
            synchronized (this) {
                data = route.handle(new Req(path, query(raw == null ? form : raw + "&" + form)));
            }
            if (data instanceof Html) {
                send(ex, 200, "text/html; charset=utf-8", ((Html) data).body);
                return;
            }
            reply.put("code", 1);
            if (data instanceof Ok) {
                reply.put("msg", ((Ok) data).msg);
                reply.put("data", ((Ok) data).data);
            } else {
                reply.put("msg", "成功");
                reply.put("data", data);
            }
        } catch (Fail f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply));
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Starts the server on the port given (default 8080) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = new ApiServer(port).start();
        System.out.println("API server at " + s.baseUrl());
        System.out.println("OSS endpoint " + AccountRoutes.of(s).ossEndpoint());
    }
}
