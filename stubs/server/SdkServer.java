// Stand-in for the SDK's game server (not the real one): in-memory accounts, mail codes,
// orders, goods and notices, serving only the endpoints the SDK calls.
// Run: java stubs/server/SdkServer.java <port>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;

public class SdkServer {

    static class User {
        String uid, userName, email = "", password = "";
        Map<String, String> binds = new LinkedHashMap<>();
        boolean pendingDelete;
    }

    static class Order {
        final String orderNo, uid, goodsId, gameOrderNo;
        String state = "created";
        Order(String orderNo, String uid, String goodsId, String gameOrderNo) {
            this.orderNo = orderNo; this.uid = uid; this.goodsId = goodsId; this.gameOrderNo = gameOrderNo;
        }
    }

    // Thrown by handlers to answer with an error.
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
        Fail(String msg) { this(1, msg); }
    }

    static final Map<String, String> CHANNELS = Map.ofEntries(
            Map.entry("6", "facebook"), Map.entry("8", "google"), Map.entry("9", "naver"),
            Map.entry("10", "twitter"), Map.entry("11", "line"), Map.entry("13", "email"),
            Map.entry("14", "vk"), Map.entry("16", "apple"), Map.entry("17", "play"),
            Map.entry("21", "taptap"), Map.entry("24", "qoo"));

    final List<User> users = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();      // token -> uid
    final Map<String, String> mailCodes = new HashMap<>();   // account -> latest code
    final Map<String, String> devices = new HashMap<>();     // deviceId -> uid
    final Map<String, Order> orders = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextUid = 100001, nextOrder = 1;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        SdkServer sdk = new SdkServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", sdk::serve);
        server.start();
        System.out.println("SdkServer listening on " + port);
        System.out.flush();
    }

    void serve(HttpExchange ex) throws IOException {
        String body;
        try {
            Map<String, String> p = params(ex);
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            Object data = handle(ex.getRequestURI().getPath(), p, ip);
            body = "{\"code\":0,\"msg\":\"ok\",\"data\":" + json(data) + "}";
        } catch (Fail f) {
            body = "{\"code\":" + f.code + ",\"msg\":" + json(f.getMessage()) + "}";
        } catch (RuntimeException e) {
            body = "{\"code\":1,\"msg\":" + json("server error: " + e) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // Query string plus form body, URL-decoded; body values win.
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    synchronized Object handle(String path, Map<String, String> p, String ip) {
        switch (path) {
            case "/v1/system/init": return init(ip);
            case "/v1/user/sendCode": return sendCode(p);
            case "/v1/user/register": return register(p);
            case "/v1/user/login": return login(p);
            case "/v1/user/guestLogin": return guestLogin(p);
            case "/v1/user/thirdLogin": return thirdLogin(p);
            case "/v1/user/autoLogin": return userJson(byToken(p));
            case "/v1/user/resetPassword": return resetPassword(p);
            case "/v1/user/bindEmail": return bindEmail(p);
            case "/v1/user/delete": return delete(p);
            case "/v1/user/undelete": return undelete(p);
            case "/v1/system/goodsList":
                return List.of(Map.of("goodsId", "gem_60"), Map.of("goodsId", "gem_300"));
            case "/v1/pay/createOrder": return createOrder(p);
            case "/v1/pay/verify": return verify(p);
            default: throw new Fail(404, "unknown path " + path);
        }
    }

    Object init(String ip) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("version", obj("versionName", "1.0", "updateUrl", ""));
        d.put("productConfig", obj("regMailVerify", true, "regInvite", obj("open", 1),
                "agreement1Url", "", "agreement2Url", ""));
        d.put("otherpayType", "");
        d.put("payFast", List.of(obj("type", "google", "name", "Google Play")));
        d.put("isNotGift", 0);
        d.put("showShare", 1);
        d.put("requestIp", ip);
        d.put("showDiscount", 0);
        d.put("nodes", obj("removeEmail", false));
        d.put("loginTypes", List.of("13", "1", "6", "8", "17", "9", "10", "11", "14", "16", "21", "24", "12"));
        d.put("notices", List.of(
                obj("title", " Welcome ", "content", "<p>Welcome to the game.</p>"),
                obj("title", "Maintenance", "content", "<p>Servers restart at 04:00.</p>")));
        return d;
    }

    Object sendCode(Map<String, String> p) {
        String account = p.getOrDefault("account", ""), type = p.getOrDefault("type", "");
        if (account.isEmpty()) throw new Fail("email is empty");
        if (!type.equals("1") && !type.equals("4")) throw new Fail("unknown code type");
        if (type.equals("1") && byEmail(account) != null) throw new Fail("email already registered");
        if (type.equals("4") && byEmail(account) == null) throw new Fail("account not found");
        String code = String.format("%06d", random.nextInt(1_000_000));
        mailCodes.put(account, code);
        System.out.println("mail code " + account + " " + code);
        System.out.flush();
        return Map.of();
    }

    Object register(Map<String, String> p) {
        String email = p.getOrDefault("email", ""), password = p.getOrDefault("password", "");
        if (email.isEmpty()) throw new Fail("email is empty");
        if (password.isEmpty()) throw new Fail("password is empty");
        if (byEmail(email) != null) throw new Fail("email already registered");
        checkCode(email, p.getOrDefault("code", ""));
        User u = newUser(email);
        u.email = email;
        u.password = password;
        u.binds.put("email", email);
        return userJson(u);
    }

    Object login(Map<String, String> p) {
        User u = byEmail(p.getOrDefault("account", ""));
        if (u == null) throw new Fail("account not found");
        if (!u.password.equals(p.getOrDefault("password", ""))) throw new Fail("wrong password");
        return userJson(u);
    }

    Object guestLogin(Map<String, String> p) {
        String device = p.getOrDefault("deviceId", "");
        if (device.isEmpty()) throw new Fail("deviceId is empty");
        User u = byUid(devices.get(device));
        if (u == null) {
            u = newUser(null);
            u.userName = "guest_" + u.uid;
            devices.put(device, u.uid);
        }
        return userJson(u);
    }

    Object thirdLogin(Map<String, String> p) {
        String channel = CHANNELS.get(p.getOrDefault("openType", ""));
        if (channel == null) throw new Fail("unknown openType " + p.getOrDefault("openType", ""));
        String buid = p.getOrDefault("uid", "");
        if (buid.isEmpty() || p.getOrDefault("accessToken", "").isEmpty()) throw new Fail("sign-in failed");
        for (User u : users) if (buid.equals(u.binds.get(channel))) return userJson(u);
        String name = p.getOrDefault("userName", "");
        User u = newUser(name.isEmpty() ? channel + "_" + buid : name);
        u.binds.put(channel, buid);
        return userJson(u);
    }

    Object resetPassword(Map<String, String> p) {
        String account = p.getOrDefault("account", "");
        User u = byEmail(account);
        if (u == null) throw new Fail("account not found");
        checkCode(account, p.getOrDefault("code", ""));
        String password = p.getOrDefault("password", "");
        if (password.isEmpty()) throw new Fail("password is empty");
        u.password = password;
        return Map.of();
    }

    Object bindEmail(Map<String, String> p) {
        User u = byToken(p);
        String email = p.getOrDefault("email", ""), password = p.getOrDefault("password", "");
        if (!u.email.isEmpty()) throw new Fail("email already bound");
        if (email.isEmpty()) throw new Fail("email is empty");
        if (byEmail(email) != null) throw new Fail("email already registered");
        checkCode(email, p.getOrDefault("code", ""));
        u.email = email;
        if (!password.isEmpty()) u.password = password;
        u.binds.put("email", email);
        return userJson(u);
    }

    Object delete(Map<String, String> p) {
        byToken(p).pendingDelete = true;
        return Map.of("pendingDelete", true);
    }

    Object undelete(Map<String, String> p) {
        User u = byToken(p);
        if (!u.pendingDelete) throw new Fail("no deletion pending");
        u.pendingDelete = false;
        return Map.of("pendingDelete", false);
    }

    Object createOrder(Map<String, String> p) {
        User u = byToken(p);
        String goodsId = p.getOrDefault("goodsId", "");
        if (goodsId.isEmpty()) throw new Fail("goodsId is empty");
        Order o = new Order("QG" + nextOrder++, u.uid, goodsId, p.getOrDefault("gameOrderNo", ""));
        orders.put(o.orderNo, o);
        System.out.println("order " + o.orderNo + " " + goodsId + " " + u.uid);
        System.out.flush();
        return Map.of("orderNo", o.orderNo);
    }

    Object verify(Map<String, String> p) {
        User u = byToken(p);
        Order o = orders.get(p.getOrDefault("orderNo", ""));
        if (o == null || !o.uid.equals(u.uid)) throw new Fail("unknown order");
        if (!o.goodsId.equals(p.getOrDefault("productId", ""))) throw new Fail("product mismatch");
        if (p.getOrDefault("purchaseToken", "").isEmpty()) throw new Fail("purchaseToken is empty");
        o.state = "paid";
        System.out.println("paid " + o.orderNo);
        System.out.flush();
        return obj("orderNo", o.orderNo, "state", o.state);
    }

    // --- helpers ---

    User newUser(String userName) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.userName = userName;
        users.add(u);
        return u;
    }

    User byEmail(String email) {
        if (email.isEmpty()) return null;
        for (User u : users) if (email.equals(u.email)) return u;
        return null;
    }

    User byUid(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    User byToken(Map<String, String> p) {
        User u = byUid(tokens.get(p.getOrDefault("token", "")));
        if (u == null) throw new Fail("token invalid");
        return u;
    }

    // A matching code is consumed.
    void checkCode(String account, String code) {
        if (code.isEmpty() || !code.equals(mailCodes.get(account))) throw new Fail("wrong mail code");
        mailCodes.remove(account);
    }

    // Login answer: issues a fresh token.
    Object userJson(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.uid);
        Map<String, Object> bindInfo = new LinkedHashMap<>();
        u.binds.forEach((ch, buid) -> bindInfo.put(ch, obj("isBind", true, "buid", buid)));
        return obj("uid", u.uid, "userName", u.userName, "token", token, "bindInfo", bindInfo);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // --- tiny JSON writer ---

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                write(sb.append(sep), String.valueOf(e.getKey()));
                write(sb.append(':'), e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List<?> l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) write(i > 0 ? sb.append(',') : sb, l.get(i));
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
