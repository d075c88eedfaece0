/*
 * Stand-in for the account part of the app's server (login, registration with SMS codes,
 * passwords, profile, settings, app version, friends by invite code, SMS invitations, feedback)
 * and for the Aliyun OSS bucket "huxiji" that avatars are uploaded to (on a listener of its own,
 * reached by host name: the OSS SDK addresses such an endpoint as the bucket's own domain, PUT
 * /KEY, while an IP endpoint would need a Host header the app does not configure), and for
 * the download of the new version's package that api/version names (data/download). Text
 * messages are not really sent: they are kept in `sms` (and codes printed), so tests and the start can read them.
 */
package breathe.server;

import breathe.server.ApiServer.Fail;
import breathe.server.ApiServer.Ok;
import breathe.server.ApiServer.Req;
import breathe.server.ApiServer.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class AccountRoutes {

    private static final Map<ApiServer, AccountRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String[] PROFILE = {"alias", "birth", "gender", "height", "weight", "relation", "bm_use_alias"};
    private static final String MOBILE = "1\\d{10}";

    /** The account state of a server (for tests: the SMS codes and messages it "sent"). */
    public static AccountRoutes of(ApiServer s) {
        return BY_SERVER.get(s);
    }

    /** Last code issued by api/code, by mobile (or e-mail). */
    public final Map<String, String> codes = new HashMap<>();
    /** Invitations sent by api/ally/send: {number, text}. */
    public final List<String[]> sms = new ArrayList<>();
    /** Feedback from api/advise: {user id or "", content}. */
    public final List<String[]> advice = new ArrayList<>();
    /** The settings api/user/time answers, in order ({name, value}); a copy of the seed's. */
    public final JsonArray settings;
    /** The newest release api/version answers; a copy of the seed's. */
    public final JsonObject version;

    private final ApiServer s;
    private final JsonObject seed;
    /** Personal messages (api/user/article type 1) by user id: id, title, content, created_at. */
    private final Map<String, List<Map<String, String>>> messages = new ConcurrentHashMap<>();
    /** Friendships, one row per direction; relation is what owner is to friend. */
    private final List<String[]> allies = new ArrayList<>();
    private static final int A_ID = 0, A_OWNER = 1, A_FRIEND = 2, A_RELATION = 3;
    /** Objects stored by the OSS stand-in, by path "/key". */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private HttpServer oss;

    private AccountRoutes(ApiServer s) {
        this.s = s;
        this.seed = ApiServer.seed("account.json").getAsJsonObject();
        this.settings = seed.getAsJsonArray("settings").deepCopy();
        this.version = seed.getAsJsonObject("version").deepCopy();
    }

    static void register(ApiServer s) {
        AccountRoutes a = new AccountRoutes(s);
        BY_SERVER.put(s, a);
        a.seedUsers();
        a.routes();
        // for the health part: the ids of the user's friends (whose reports the user may read)
        s.hooks.put("friends", u -> {
            List<String> ids = new ArrayList<>();
            for (String[] x : a.allies) {
                if (x[A_OWNER].equals(u.id)) {
                    ids.add(x[A_FRIEND]);
                }
            }
            return ids;
        });
        s.hooks.put("messages", u -> new ArrayList<>(a.messages.getOrDefault(u.id, new ArrayList<>())));
        try {
            a.oss = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        a.oss.createContext("/", a::oss);
        a.oss.start();
        s.raw("/page/", a::page);
        s.raw("/download/", a::download);
    }

    private void seedUsers() {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("mobile").getAsString(), o.get("pwd").getAsString());
            u.profile.put("invite_code", o.get("invite_code").getAsString());
            if (o.has("email")) {
                u.profile.put("email", o.get("email").getAsString());
            }
            for (String k : PROFILE) {
                if (o.has(k)) {
                    u.profile.put(k, o.get(k).getAsString());
                }
            }
        }
    }

    private void routes() {
        s.route("api/code", req -> {
            String to = req.need("mobile", "请输入手机号");
            boolean email = "2".equals(req.p("type"));
            if (email ? !to.contains("@") : !to.matches(MOBILE)) {
                throw new Fail(email ? "请输入正确的邮箱" : "请输入正确的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(to, code);
            System.out.println("[SMS] " + to + " 验证码 " + code);
            return new Ok("验证码已发送", null);
        });

        s.route("api/register", req -> {
            String mobile = req.need("mobile", "请输入手机号");
            if (!mobile.matches(MOBILE)) {
                throw new Fail("请输入正确的手机号");
            }
            if (s.findByMobile(mobile) != null) {
                throw new Fail("该手机号已注册");
            }
            String pwd = checkPwd(req.need("pwd", "请输入密码"));
            User inviter = null;
            if (req.p("invite", null) != null && (inviter = byInvite(req.p("invite"))) == null) {
                throw new Fail("邀请码不存在");
            }
            checkProfile(req);
            User u = newUser(mobile, pwd);
            setProfile(u, req);
            if (inviter != null) {
                befriend(u, inviter);
            }
            return new Ok("注册成功", null);
        });

        s.route("api/login", req -> {
            String mobile = req.p("mobile", "");
            String pwd = req.p("pwd", "");
            if (mobile.isEmpty() || pwd.isEmpty()) {
                throw new Fail("请输入手机号和密码");
            }
            User u = mobile.contains("@") ? byEmail(mobile) : s.findByMobile(mobile);
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            if (!pwd.equals(u.pwd)) {
                throw new Fail("密码错误");
            }
            s.issueToken(u);
            return new Ok("登录成功", login(u));
        });

        s.route("api/ologin", req -> {
            String key = req.p("type", "1") + ":" + req.need("open_id", "授权失败");
            User u = null;
            for (User x : s.users.values()) {
                if (key.equals(x.profile.get("open_id"))) {
                    u = x;
                }
            }
            if (u == null) {
                u = newUser(null, null);
                u.profile.put("open_id", key);
                put(u, "alias", req.p("alias"));
                put(u, "avatar", req.p("avatar"));
            }
            s.issueToken(u);
            return new Ok("登录成功", login(u));
        });

        s.route("api/forgetPwd", req -> {
            String mobile = req.need("mobile", "请输入手机号");
            String code = req.need("code", "请输入验证码");
            String pwd = checkPwd(req.need("pwd", "请输入新密码"));
            User u = mobile.contains("@") ? byEmail(mobile) : s.findByMobile(mobile);
            if (u == null) {
                throw new Fail("该账号未注册");
            }
            if (!code.equals(codes.get(mobile))) {
                throw new Fail("验证码错误");
            }
            u.pwd = pwd;
            codes.remove(mobile);
            return new Ok("密码已重置", null);
        });

        s.route("api/user/upwd", req -> {
            User u = req.user();
            if (!req.p("old_password", "").equals(u.pwd)) {
                throw new Fail("原密码错误");
            }
            u.pwd = checkPwd(req.need("new_password", "请输入新密码"));
            return new Ok("密码修改成功", null);
        });

        s.route("api/user/logout", req -> {
            User u = req.user();
            s.tokens.remove(u.token);
            u.token = null;
            return new Ok("已退出登录", null);
        });

        s.route("api/user/update", req -> {
            User u = req.user();
            String mobile = req.p("mobile", null);
            if (mobile != null) {
                if (!mobile.matches(MOBILE)) {
                    throw new Fail("请输入正确的手机号");
                }
                User other = s.findByMobile(mobile);
                if (other != null && other != u) {
                    throw new Fail("该手机号已绑定其他账号");
                }
            }
            checkProfile(req);
            if (mobile != null) {
                u.mobile = mobile;
            }
            put(u, "avatar", req.p("avatar"));
            setProfile(u, req);
            return new Ok("修改成功", use(u));
        });

        s.route("api/user/off", req -> {
            User u = req.user();
            String on = req.p("on", "");
            String key = "1".equals(req.p("type")) ? "receive_flag" : "2".equals(req.p("type")) ? "receive_treatment" : null;
            if (key == null || !(on.equals("1") || on.equals("0"))) {
                throw new Fail("参数错误");
            }
            u.profile.put(key, on);
            return new Ok(on.equals("1") ? "已开启提醒" : "已关闭提醒", null);
        });

        s.route("api/advise", req -> {
            User u = req.userOrNull();
            advice.add(new String[]{u == null ? "" : u.id, req.need("content", "请输入反馈内容")});
            return new Ok("感谢您的反馈", null);
        });

        s.route("api/user/time", req -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (JsonElement e : settings) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("name", e.getAsJsonObject().get("name").getAsString());
                m.put("value", host(e.getAsJsonObject().get("value").getAsString()));
                out.add(m);
            }
            return out;
        });

        s.route("api/version", req -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version_code", version.get("version_code").getAsInt());
            m.put("version_name", version.get("version_name").getAsString());
            m.put("download_url", host(version.get("download_url").getAsString()));
            m.put("content", version.get("content").getAsString());
            return m;
        });

        s.route("api/ally/list", req -> {
            User u = req.user();
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] a : allies) {
                User f = s.users.get(a[A_FRIEND]);
                if (a[A_OWNER].equals(u.id) && f != null) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("id", a[A_ID]);
                    m.put("user_id", f.id);
                    m.put("bm_use_alias", pf(f, "bm_use_alias").isEmpty() ? pf(f, "alias") : pf(f, "bm_use_alias"));
                    m.put("avatar", avatar(f));
                    m.put("relation", a[A_RELATION]);
                    list.add(m);
                }
            }
            return Collections.singletonMap("list", list);
        });

        s.route("api/ally/add", req -> {
            User u = req.user();
            User f = byInvite(req.need("code", "请输入邀请码"));
            if (f == null) {
                throw new Fail("邀请码不存在");
            }
            if (f == u) {
                throw new Fail("不能添加自己");
            }
            if (ally(u.id, f.id) != null) {
                throw new Fail("对方已在您的亲友圈中");
            }
            befriend(u, f);
            message(f, "亲友添加提醒", (pf(u, "alias").isEmpty() ? u.mobile : pf(u, "alias")) + " 通过邀请码添加您为亲友");
            return new Ok("添加成功", null);
        });

        s.route("api/ally/delete", req -> {
            User u = req.user();
            String id = req.need("ally_id", "参数错误");
            String[] row = null;
            for (String[] a : allies) {
                if (a[A_ID].equals(id) && a[A_OWNER].equals(u.id)) {
                    row = a;
                }
            }
            if (row == null) {
                throw new Fail("该亲友不存在");
            }
            allies.remove(row);
            allies.remove(ally(row[A_FRIEND], u.id));
            return new Ok("删除成功", null);
        });

        s.route("api/ally/relation", req -> {
            User u = req.user();
            String[] row = ally(u.id, req.need("user_id", "参数错误"));
            if (row == null) {
                throw new Fail("该亲友不存在");
            }
            row[A_RELATION] = req.need("relation", "请选择关系");
            return new Ok("设置成功", null);
        });

        s.route("api/ally/detail", req -> {
            User u = req.user();
            Map<String, String> base = new LinkedHashMap<>();
            base.put("alias", pf(u, "bm_use_alias").isEmpty() ? pf(u, "alias") : pf(u, "bm_use_alias"));
            base.put("age", age(pf(u, "birth")));
            base.put("gender_name", genderName(pf(u, "gender")));
            base.put("weight", pf(u, "weight"));
            base.put("height", pf(u, "height"));
            Object character = hook("character", u);
            if (character == null) {
                Map<String, String> c = new LinkedHashMap<>();
                for (String k : new String[]{"pef", "fev1", "fvc"}) {
                    c.put(k + "_actual", "");
                    c.put(k + "_forecast", "");
                    c.put(k + "_percent", "");
                }
                character = c;
            }
            Object therapy = hook("therapy", u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("base", base);
            m.put("character", character);
            m.put("therapy", therapy == null ? new ArrayList<>() : therapy);
            return m;
        });

        s.route("api/ally/send", req -> {
            User u = req.user();
            String text = (pf(u, "alias").isEmpty() ? u.mobile : pf(u, "alias"))
                    + "邀请您使用呼吸健康管理，注册后在“我的亲友”中输入邀请码 " + pf(u, "invite_code") + " 即可互相关注。";
            List<String> failed = new ArrayList<>();
            int sent = 0;
            for (String n : req.need("phone", "请输入手机号").split(";")) {
                n = n.trim();
                if (n.matches(MOBILE)) {
                    sms.add(new String[]{n, text});
                    sent++;
                } else if (!n.isEmpty()) {
                    failed.add(n);
                }
            }
            if (sent == 0) {
                throw new Fail(failed.isEmpty() ? "请输入手机号" : "请输入正确的手机号");
            }
            return new Ok(failed.isEmpty() ? "邀请短信已发送" : "部分短信发送失败", failed);
        });
    }

    /** The endpoint of the OSS stand-in, for the setting breathe.oss.endpoint. */
    public String ossEndpoint() {
        return "http://localhost:" + oss.getAddress().getPort();
    }

    /** Sends a user a personal message, dated now. */
    public synchronized void message(User u, String title, String content) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", s.newId());
        m.put("title", title);
        m.put("content", content);
        m.put("created_at", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        messages.computeIfAbsent(u.id, k -> new ArrayList<>()).add(m);
    }

    /** A new account with its own invite code and the default switches. */
    public User newUser(String mobile, String pwd) {
        User u = s.addUser(mobile, pwd);
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            code = b.toString();
        } while (byInvite(code) != null);
        u.profile.put("invite_code", code);
        u.profile.put("receive_flag", "1");
        u.profile.put("receive_treatment", "0");
        return u;
    }

    private User byInvite(String code) {
        for (User u : s.users.values()) {
            if (code.equalsIgnoreCase(u.profile.get("invite_code"))) {
                return u;
            }
        }
        return null;
    }

    /** The account whose profile "email" is this address (e-mail recovery in api/code, api/forgetPwd). */
    private User byEmail(String email) {
        for (User u : s.users.values()) {
            if (email.equalsIgnoreCase(u.profile.get("email"))) {
                return u;
            }
        }
        return null;
    }

    private String[] ally(String owner, String friend) {
        for (String[] a : allies) {
            if (a[A_OWNER].equals(owner) && a[A_FRIEND].equals(friend)) {
                return a;
            }
        }
        return null;
    }

    private void befriend(User a, User b) {
        allies.add(new String[]{s.newId(), a.id, b.id, null});
        allies.add(new String[]{s.newId(), b.id, a.id, null});
    }

    private static String checkPwd(String pwd) {
        if (pwd.length() < 6 || pwd.contains(" ")) {
            throw new Fail("密码至少6位且不能包含空格");
        }
        return pwd;
    }

    /** Rejects a malformed birth date or gender before anything is stored. */
    private static void checkProfile(Req req) {
        String birth = req.p("birth", null);
        if (birth != null && age(birth).isEmpty()) {
            throw new Fail("出生日期格式错误");
        }
        String gender = req.p("gender", null);
        if (gender != null && !gender.equals("1") && !gender.equals("2")) {
            throw new Fail("性别参数错误");
        }
    }

    /** Stores the profile parameters given; absent and empty ones leave the field unchanged. */
    private static void setProfile(User u, Req req) {
        for (String k : PROFILE) {
            put(u, k, req.p(k));
        }
    }

    private static void put(User u, String k, String v) {
        if (v != null && !v.isEmpty()) {
            u.profile.put(k, v);
        }
    }

    private static String pf(User u, String k) {
        String v = u.profile.get(k);
        return v == null ? "" : v;
    }

    /** Whole years by year and month, as MyInfoActivity counts them; "" for no or a bad date. */
    static String age(String birth) {
        try {
            LocalDate b = LocalDate.parse(birth);
            LocalDate now = LocalDate.now();
            int age = now.getYear() - b.getYear() - (now.getMonthValue() < b.getMonthValue() ? 1 : 0);
            return String.valueOf(Math.max(age, 0));
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    private static String genderName(String gender) {
        return "1".equals(gender) ? "男" : "2".equals(gender) ? "女" : "";
    }

    private String host(String value) {
        return value.replace("{host}", "http://127.0.0.1:" + s.port());
    }

    /** An uploaded object key becomes its URL on the OSS stand-in; third-party URLs stay. */
    private String avatar(User u) {
        String a = pf(u, "avatar");
        return a.isEmpty() || a.startsWith("http") ? a : ossEndpoint() + "/" + a;
    }

    private Object hook(String name, User u) {
        Function<User, Object> h = s.hooks.get(name);
        return h == null ? null : h.apply(u);
    }

    /** The profile as api/user/update answers it (bean Use); relation null while never chosen. */
    private Map<String, Object> use(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("login", u.mobile == null ? "" : u.mobile);
        m.put("id", u.id);
        m.put("alias", pf(u, "alias"));
        m.put("avatar", avatar(u));
        m.put("bm_use_alias", pf(u, "bm_use_alias"));
        m.put("relation", u.profile.get("relation"));
        m.put("gender", pf(u, "gender"));
        m.put("gender_name", genderName(pf(u, "gender")));
        m.put("birth", pf(u, "birth"));
        m.put("age", age(pf(u, "birth")));
        m.put("height", pf(u, "height"));
        m.put("weight", pf(u, "weight"));
        return m;
    }

    /** The login entity (bean Login): profile, token, settings, default address, cart flag. */
    private Map<String, Object> login(User u) {
        Map<String, Object> m = use(u);
        m.put("birthday", m.remove("birth"));
        m.put("relation", pf(u, "relation"));
        m.put("token", u.token);
        m.put("invite_code", pf(u, "invite_code"));
        m.put("receive_flag", pf(u, "receive_flag"));
        m.put("receive_treatment", pf(u, "receive_treatment"));
        Object cart = hook("cart_has_goods", u);
        m.put("cart_has_goods", cart == null ? "0" : String.valueOf(cart));
        Object address = hook("address", u);
        if (address == null) {
            Map<String, String> a = new LinkedHashMap<>();
            for (String k : new String[]{"id", "consignee", "address", "city", "district", "mobile", "province"}) {
                a.put(k, "");
            }
            address = a;
        }
        m.put("address", address);
        return m;
    }

    /** OSS stand-in for bucket huxiji at its own domain, /KEY: PUT stores, GET serves. */
    private void oss(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Any PUT is stored under its path with no check of signature or headers, where Aliyun OSS
        // refuses unsigned or wrongly signed writes; the ETag is the upper-case hex MD5 of the
        // body, as OSS gives for a simple upload.
        if ("PUT".equals(ex.getRequestMethod())) {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            objects.put(path, body);
            String md5;
            try {
                StringBuilder b = new StringBuilder();
                for (byte x : MessageDigest.getInstance("MD5").digest(body)) {
                    b.append(String.format("%02X", x));
                }
                md5 = b.toString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", s.newId());
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        byte[] body = objects.get(path);
        // Unknown keys and other methods, HEAD among them, get a bare 404 with no body, where OSS
        // answers with an XML error document.
        if (body == null || !"GET".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        // The type comes only from a .png ending, else image/jpeg, not from the Content-Type sent
        // with the upload as OSS would keep it.
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        send(ex, body);
    }

    /** The pages that the api/user/time settings link to. */
    private void page(HttpExchange ex) throws IOException {
        JsonElement p = seed.getAsJsonObject("pages").get(ex.getRequestURI().getPath().substring("/page/".length()));
        if (p == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(ex, ("<html><head><meta charset=\"utf-8\"></head><body>" + p.getAsString() + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The new version's package that api/version's download_url names: a file in data/download. */
    private void download(HttpExchange ex) throws IOException {
        Path file = ApiServer.data("download").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        send(ex, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
