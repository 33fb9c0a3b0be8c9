// Stand-in for the app maker's servers (base, footprint, vip, security, upload and image hosts): one JDK-only HTTPS server on this machine.
//
// Run: java StandInServer.java <stateDir> <keystore.p12> <password> [assetsDir] [address]
// Listens on port 443 of address (127.0.0.1 unless given) for every host name (the hosts file maps them there); the
// path decides. It keeps what the app sends in files under <stateDir> and answers from them. Answers are
// {"data": ...}; errors are HTTP 500 with {"error":{"code":N,"message":"..."}}. Calls the app makes with
// security = true get {"data":"...","sign":""}: the stand-in holds no key to sign them, so the app's check refuses
// them. It stops after 30 idle minutes.
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    static final long IDLE_LIMIT_MS = 30 * 60 * 1000L;
    static Path state;
    static Path assets;
    static volatile long lastRequest = System.currentTimeMillis();

    public static void main(String[] args) throws Exception {
        state = Path.of(args[0]);
        Files.createDirectories(state);
        assets = args.length > 3 ? Path.of(args[3]) : null;
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        String address = args.length > 4 ? args[4] : "127.0.0.1";
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("stand-in server on " + address + ":443, state in " + state.toAbsolutePath());
        while (System.currentTimeMillis() - lastRequest < IDLE_LIMIT_MS) {
            Thread.sleep(60_000);
        }
        System.out.println("stand-in server idle for 30 minutes, stopping");
        server.stop(0);
        System.exit(0);
    }

    // ---------------------------------------------------------------- requests

    static class Req {
        HttpExchange ex;
        String method, path, host;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The JSON body as a map; an encrypted (secured) or empty body gives an empty map. */
        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            try {
                Object o = Json.parse(new String(body, StandardCharsets.UTF_8));
                if (o instanceof Map) return (Map<String, Object>) o;
            } catch (RuntimeException ignored) {
            }
            return new LinkedHashMap<>();
        }

        String origin() {
            return "https://" + host;
        }
    }

    static class Answer extends RuntimeException {
        final int status;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8));
        }

        Answer(int status, byte[] body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static Answer data(Object payload) {
        return new Answer(200, Json.write(map("data", payload)));
    }

    static Answer error(int code, String message) {
        return new Answer(500, Json.write(map("error", map("code", code, "message", message))));
    }

    /** An answer the app asked for with security = true: the payload, plain, under a sign the stand-in can't make. */
    static Answer secured(Req r, Object payload) {
        String inner = Json.write(map("qzRequestId", r.header("qz-request-id"), "data", Json.write(payload)));
        String data = Base64.getEncoder().encodeToString(inner.getBytes(StandardCharsets.UTF_8));
        return new Answer(200, Json.write(map("data", data, "sign", "")));
    }

    static void handle(HttpExchange ex) throws IOException {
        lastRequest = System.currentTimeMillis();
        Answer a;
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "localhost" : host.replaceFirst(":443$", "");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String part : rawQuery.split("&")) {
                    int eq = part.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
                    r.query.put(k, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            r.body = ex.getRequestBody().readAllBytes();
            a = route(r);
        } catch (Answer answer) {
            a = answer;
        } catch (Exception e) {
            e.printStackTrace();
            a = error(500, "服务器错误");
        }
        a.headers.forEach((k, v) -> {
            if (k.startsWith("x-oss-")) exactHeader(ex.getResponseHeaders(), k, v);
            else ex.getResponseHeaders().set(k, v);
        });
        if (!a.headers.containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(a.body);
        }
    }

    /**
     * The object store's headers go out in lower case, as the app looks them up (it reads headerFields by the exact
     * name). Headers.set would write "X-oss-...", so the name goes into its map as it is.
     */
    @SuppressWarnings("unchecked")
    static void exactHeader(Headers headers, String name, String value) {
        try {
            java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            long offset = unsafe.objectFieldOffset(Headers.class.getDeclaredField("map"));
            ((Map<String, List<String>>) unsafe.getObject(headers, offset)).put(name, List.of(value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Answer route(Req r) throws IOException {
        String p = r.path;
        // the goods service's order paths: Network.baseUrl + "/goods" + "/order/..." (or a caller's own url)
        if (p.startsWith("/goods/order")) p = p.substring("/goods".length());
        Matcher status = Pattern.compile("/order/([^/]+)/status").matcher(p);
        if (p.startsWith("/oss/object/")) return object(r, p.substring("/oss/object/".length()));
        if (status.matches()) return orderStatus(r, status.group(1));
        Matcher code = Pattern.compile("/order/([^/]+)/code.png").matcher(p);
        if (code.matches()) return orderCode(code.group(1));
        switch (p) {
            // ---- base: client, sessions and reports
            case "/base/client/session": return session(r);
            case "/base/client":
            case "/base/client/warm/app/flush/client": return record(r, "clients");
            case "/base/pushtoken": return pushToken(r);
            case "/base/notification/text/v2": return data(stored("notification.json", map()));
            case "/base/notification/text/report": return record(r, "notification-reports");
            case "/base/ad/report": return record(r, "ad-reports");
            case "/base/market/sign/deeplink/xiaomi": throw error(501, "无法签名应用市场链接");
            case "/configuration": { // a ticket it holds none for: answered as a server without that configuration
                Object configuration = stored("configuration/" + safe(r.query.getOrDefault("ticket", "")) + ".json", null);
                return configuration != null ? data(configuration) : error(404, "没有这个配置");
            }
            case "/app/version/advanced": return data(stored("version-advanced.json", map("advanced", false)));
            case "/ad/home": return data(stored("ad-home.json", map()));
            // ---- sign-in and account
            case "/login/tourist": return loginTourist(r);
            case "/login/wx":
            case "/login/wx/info":
            case "/login/wx/qrcode/signature": throw error(501, "微信登录不可用");
            case "/login/edit/user/secret": return secured(r, map("user", user(r), "token", r.header("qz-token")));
            case "/user/message": return data(stored("messages/" + safe(userId(r)) + ".json", map()));
            case "/user/close/account/dialog": return data(stored("close-account-dialog.json", map()));
            case "/user/close/account": return closeAccount(r);
            case "/captcha/init": return captchaInit(r);
            case "/captcha/verify": throw error(404, "验证不存在");
            case "/captcha/page": return captchaPage(r);
            // ---- VIP and orders
            case "/vip/state/v2/secret": return secured(r, user(r).get("vipInfo"));
            case "/vip/reward": return data(map());
            case "/vip/reward/obtain": throw error(404, "奖励不存在");
            case "/order/preorder": return preorder(r);
            case "/order": return order(r);
            // ---- cloud storage and uploads
            case "/cloud/storage/catalogue": return secured(r, stored("catalogue/" + safe(userId(r)) + ".json", new ArrayList<>()));
            case "/cloud/storage/catalogue/update": return catalogueUpdate(r);
            case "/cloud/storage/time": return secured(r, System.currentTimeMillis());
            case "/oss/sign/sts": return signSts(r);
            case "/oss/sign/once": return signOnce(r);
            case "/oss/upload": return upload(r);
            // ---- location services
            case "/rest/regeo/": return regeo(r);
            case "/rest/config/common": return data(stored("location-config.json", map("sdkList", new ArrayList<>())));
            case "/rest/geo/exception/event": return record(r, "geo-exceptions");
            case "/log/crash/file": return record(r, "crash-files");
            // ---- for tests only: sets a user's VIP (the only way VIP changes here)
            case "/stand-in/test/vip": return testVip(r);
            case "/stand-in/test/captcha": return record(r, "captcha-challenges");
            case "/stand-in/test/configuration": store("configuration/" + safe(String.valueOf(r.json().get("ticket"))) + ".json", r.json().get("configuration")); return data(true);
            // ---- for tests only: {"name","value"} sets what a state file (ad-home.json, notification.json) holds
            case "/stand-in/test/state": store(safe(String.valueOf(r.json().get("name"))), r.json().get("value")); return data(map());
            case "/stand-in/test/pay": return testPay(r);
            default: return new Answer(404, Json.write(map("error", map("code", 404, "message", "没有这个接口: " + r.path))));
        }
    }

    // ---------------------------------------------------------------- store

    static Object stored(String name, Object empty) throws IOException {
        Path f = state.resolve(name);
        return Files.exists(f) ? Json.parse(Files.readString(f)) : empty;
    }

    static synchronized void store(String name, Object value) throws IOException {
        Path f = state.resolve(name);
        Files.createDirectories(f.getParent());
        Files.writeString(f, Json.write(value));
    }

    static synchronized void appendLine(String name, Object value) throws IOException {
        Path f = state.resolve(name);
        Files.createDirectories(f.getParent());
        Files.writeString(f, Json.write(value) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    /** Keeps a report as one line of reports/<name>.jsonl, with who sent it and when. */
    static Answer record(Req r, String name) throws IOException {
        appendLine("reports/" + name + ".jsonl",
                map("time", System.currentTimeMillis(), "client", r.header("qz-client"), "body", r.json()));
        return data(true);
    }

    static Answer session(Req r) throws IOException {
        Map<String, Object> body = r.json();
        Object id = body.get("sessionId");
        if (id == null || id.toString().isEmpty()) {
            id = UUID.randomUUID().toString();
            body.put("sessionId", id);
        }
        appendLine("reports/sessions.jsonl", map("client", r.header("qz-client"), "body", body));
        return data(map("sessionId", id));
    }

    static Answer pushToken(Req r) throws IOException {
        Map<String, Object> body = r.json();
        body.put("client", r.header("qz-client"));
        body.put("token", r.header("qz-token"));
        store("pushtokens/" + safe(r.header("qz-client")) + ".json", body);
        return data(true);
    }

    // ---------------------------------------------------------------- users

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> users() throws IOException {
        return (Map<String, Object>) stored("users.json", map());
    }

    /** The signed-in user of the request (by its qz-token); none is an error 401. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> user(Req r) throws IOException {
        String token = r.header("qz-token");
        if (!token.isEmpty()) {
            for (Object u : users().values()) {
                Map<String, Object> user = (Map<String, Object>) u;
                if (token.equals(user.get("token"))) return (Map<String, Object>) user.get("user");
            }
        }
        throw error(401, "请先登录");
    }

    static String userId(Req r) throws IOException {
        return (String) user(r).get("userId");
    }

    /** A tourist is the device: the same client gets the same user back, with a new token. */
    @SuppressWarnings("unchecked")
    static Answer loginTourist(Req r) throws IOException {
        String client = r.header("qz-client");
        if (client.isEmpty()) throw error(400, "缺少设备信息");
        synchronized (StandInServer.class) {
            Map<String, Object> users = users();
            String userId = UUID.nameUUIDFromBytes(client.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            Map<String, Object> entry = (Map<String, Object>) users.get(userId);
            if (entry == null) {
                Map<String, Object> vip = map("validVip", false, "vipType", 0, "expireTime", 0, "vipCount", 0,
                        "trialPeriod", false, "businessVipType", 0);
                entry = map("client", client, "user", map("userId", userId, "vipInfo", vip,
                        "vipInfoList", new ArrayList<>(), "wxAccountId", "", "avatarUrl", "", "isBind", 0));
            }
            entry.put("token", UUID.randomUUID().toString().replace("-", ""));
            users.put(userId, entry);
            store("users.json", users);
            return data(map("user", entry.get("user"), "token", entry.get("token")));
        }
    }

    @SuppressWarnings("unchecked")
    static Answer closeAccount(Req r) throws IOException {
        String ticket = String.valueOf(r.json().get("ticket"));
        Map<String, Object> tickets = (Map<String, Object>) stored("captcha-tickets.json", map());
        if (tickets.remove(ticket) == null) throw error(403, "验证已失效");
        String userId = userId(r);
        synchronized (StandInServer.class) {
            store("captcha-tickets.json", tickets);
            Map<String, Object> users = users();
            users.remove(userId);
            store("users.json", users);
        }
        return data(true);
    }

    /** The captcha lets every request through (type 0) with a ticket it keeps for the call that follows. */
    @SuppressWarnings("unchecked")
    static Answer captchaInit(Req r) throws IOException {
        String ticket = UUID.randomUUID().toString();
        synchronized (StandInServer.class) {
            Map<String, Object> tickets = (Map<String, Object>) stored("captcha-tickets.json", map());
            tickets.put(ticket, r.json().get("scene"));
            store("captcha-tickets.json", tickets);
        }
        if (takeChallenge(String.valueOf(r.json().get("scene")))) {
            return data(map("type", 4, "ticket", "", "captchaId", "", "rawContent", r.origin() + "/captcha/page?ticket=" + ticket));
        }
        return data(map("type", 0, "ticket", ticket, "captchaId", "", "rawContent", ""));
    }

    /** Whether a test asked (/stand-in/test/captcha {"scene"}) that the next init of this scene shows the web challenge. */
    static synchronized boolean takeChallenge(String scene) throws IOException {
        Path f = state.resolve("reports/captcha-challenges.jsonl");
        if (!Files.exists(f)) return false;
        List<String> lines = new ArrayList<>(Files.readAllLines(f));
        boolean asked = lines.removeIf(line -> scene.equals(((Map<?, ?>) ((Map<?, ?>) Json.parse(line)).get("body")).get("scene")));
        Files.write(f, lines);
        return asked;
    }

    /** The web challenge: a page that hands the ticket back through the app's bridge (verifyCaptcha). */
    static Answer captchaPage(Req r) {
        String ticket = Json.write(r.query.getOrDefault("ticket", ""));
        Answer a = new Answer(200, "<!DOCTYPE html><html><head><title>安全验证</title></head><body><script>"
                + "function go(b){b.callHandler('verifyCaptcha',{ticket:" + ticket + "});}"
                + "if(window.WebViewJavascriptBridge){go(window.WebViewJavascriptBridge);}"
                + "else{window.WVJBCallbacks=[go];var f=document.createElement('iframe');f.style.display='none';"
                + "f.src='wvjbscheme://__BRIDGE_LOADED__';document.documentElement.appendChild(f);}"
                + "</script></body></html>");
        a.headers.put("Content-Type", "text/html; charset=utf-8");
        return a;
    }

    @SuppressWarnings("unchecked")
    static Answer testVip(Req r) throws IOException {
        Map<String, Object> body = r.json();
        synchronized (StandInServer.class) {
            Map<String, Object> users = users();
            Map<String, Object> entry = (Map<String, Object>) users.get(String.valueOf(body.get("userId")));
            if (entry == null) throw error(404, "用户不存在");
            ((Map<String, Object>) entry.get("user")).put("vipInfo", body.get("vipInfo"));
            ((Map<String, Object>) entry.get("user")).put("vipInfoList", List.of(body.get("vipInfo")));
            store("users.json", users);
            return data(entry.get("user"));
        }
    }

    // ---------------------------------------------------------------- orders

    static Answer preorder(Req r) throws IOException {
        Map<String, Object> body = r.json();
        String orderNo = Long.toString(System.currentTimeMillis()) + (int) (Math.random() * 1000);
        store("orders/" + orderNo + ".json", map("orderNo", orderNo, "goodsId", body.get("goodsId"),
                "amount", body.get("amount"), "client", r.header("qz-client"), "paid", false));
        return data(map("orderNo", orderNo));
    }

    /**
     * Places an order: only WeChat's QR-code (native) payment, whose code the user scans with WeChat elsewhere, is
     * answered (its price from the state file goods.json, {goodsId: price}); paying in the WeChat app can't be here.
     */
    @SuppressWarnings("unchecked")
    static Answer order(Req r) throws IOException {
        Map<String, Object> body = r.json();
        if (!"wxpay_native".equals(body.get("payChannel"))) throw error(501, "微信支付不可用");
        String orderNo = String.valueOf(body.get("orderNo"));
        Map<String, Object> order = (Map<String, Object>) stored("orders/" + safe(orderNo) + ".json", null);
        if (order == null) throw error(404, "订单不存在");
        Object price = ((Map<String, Object>) stored("goods.json", map())).getOrDefault(String.valueOf(order.get("goodsId")), 0);
        return data(map("codeUrl", r.origin() + "/order/" + safe(orderNo) + "/code.png",
                "price", ((Number) price).doubleValue() * ((Number) order.get("amount")).doubleValue()));
    }

    /** The order's code picture: a plain placeholder square (no QR code is drawn here). */
    static Answer orderCode(String orderNo) throws IOException {
        if (stored("orders/" + safe(orderNo) + ".json", null) == null) throw error(404, "订单不存在");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_BYTE_GRAY), "png", png);
        Answer a = new Answer(200, png.toByteArray());
        a.headers.put("Content-Type", "image/png");
        return a;
    }

    /** For tests only: the order is paid, as when the user scans its code with WeChat and pays. */
    @SuppressWarnings("unchecked")
    static Answer testPay(Req r) throws IOException {
        String name = "orders/" + safe(String.valueOf(r.json().get("orderNo"))) + ".json";
        synchronized (StandInServer.class) {
            Map<String, Object> order = (Map<String, Object>) stored(name, null);
            if (order == null) throw error(404, "订单不存在");
            order.put("paid", true);
            store(name, order);
        }
        return data(true);
    }

    @SuppressWarnings("unchecked")
    static Answer orderStatus(Req r, String orderNo) throws IOException {
        Map<String, Object> order = (Map<String, Object>) stored("orders/" + safe(orderNo) + ".json", null);
        if (order == null) throw error(404, "订单不存在");
        return data(map("cost", 0, "goodsName", String.valueOf(order.get("goodsId")), "success", order.get("paid")));
    }

    // ---------------------------------------------------------------- cloud storage and files

    @SuppressWarnings("unchecked")
    static Answer catalogueUpdate(Req r) throws IOException {
        Map<String, Object> body = r.json();
        String name = "catalogue/" + safe(userId(r)) + ".json";
        synchronized (StandInServer.class) {
            List<Object> list = (List<Object>) stored(name, new ArrayList<>());
            list.add(map("presignedUrl", body.get("url"), "position", body.get("position"),
                    "shardingKey", body.get("shardingKey"), "operationId", body.get("operationId"),
                    "uts", String.valueOf(System.currentTimeMillis())));
            store(name, list);
        }
        return data(true);
    }

    /** A signed address for one object (group/uuid): the write the app then makes goes to /oss/object/. */
    @SuppressWarnings("unchecked")
    static Answer signSts(Req r) throws IOException {
        Map<String, Object> body = r.json();
        String key = body.get("group") + "/" + body.get("uuid");
        StringBuilder query = new StringBuilder();
        for (Object o : (List<Object>) body.getOrDefault("params", new ArrayList<>())) {
            Map<String, Object> param = (Map<String, Object>) o;
            query.append(query.length() == 0 ? "?" : "&").append(param.get("key"));
            if (param.get("value") != null) query.append('=').append(param.get("value"));
        }
        String token = UUID.randomUUID().toString();
        return data(map("securityToken", token, "authorization", "stand-in " + token, "host", r.origin(),
                "key", key, "url", r.origin() + "/oss/object/" + key + query));
    }

    /** Objects: PUT writes, POST ?append&position=N appends at N (409 elsewhere), GET reads. */
    static Answer object(Req r, String key) throws IOException {
        if (key.contains("..")) throw error(400, "路径错误");
        Path f = state.resolve("objects").resolve(key);
        synchronized (StandInServer.class) {
            switch (r.method) {
                case "GET": {
                    // A missing object gets a 404 with an empty body here, whereas Alibaba Cloud
                    // OSS answers with an XML NoSuchKey error.
                    if (!Files.exists(f)) return new Answer(404, "");
                    Answer a = new Answer(200, Files.readAllBytes(f));
                    a.headers.put("Content-Type", "application/octet-stream");
                    return a;
                }
                case "PUT":
                case "POST": {
                    Files.createDirectories(f.getParent());
                    long size = Files.exists(f) ? Files.size(f) : 0;
                    // Appending works here on any file, even one written by PUT; OSS refuses to
                    // append to an object that no append created.
                    if (r.method.equals("POST") && r.query.containsKey("append")) {
                        long position = Long.parseLong(r.query.getOrDefault("position", "0"));
                        if (position != size) {
                            // OSS sends this 409 with an XML PositionNotEqualToLength error body;
                            // here only the next-position header comes back.
                            Answer a = new Answer(409, "");
                            a.headers.put("x-oss-next-append-position", Long.toString(size));
                            return a;
                        }
                        Files.write(f, r.body, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    } else {
                        Files.write(f, r.body);
                    }
                    Answer a = new Answer(200, "");
                    // This header also goes out after a PUT here, while OSS gives it only in
                    // answer to an append.
                    a.headers.put("x-oss-next-append-position", Long.toString(Files.size(f)));
                    return a;
                }
                default:
                    return new Answer(405, "");
            }
        }
    }

    /** The upload form for one file; the uploader then posts it to /oss/upload. */
    static Answer signOnce(Req r) {
        String uuid = r.query.getOrDefault("uuid", UUID.randomUUID().toString());
        String group = r.query.getOrDefault("group", "");
        String dir = "upload/" + (group.isEmpty() ? "" : group + "/");
        return data(map("accessId", "stand-in", "policy", "", "signature", "", "callback", "",
                "expire", System.currentTimeMillis() / 1000 + 3600, "dir", dir, "host", r.origin() + "/oss/upload",
                "key", dir + uuid));
    }

    static Answer upload(Req r) throws IOException {
        Map<String, byte[]> parts = multipart(r);
        byte[] file = parts.get("file");
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        if (file == null || key.isEmpty() || key.contains("..")) throw error(400, "缺少文件");
        Path f = state.resolve("objects").resolve(key);
        Files.createDirectories(f.getParent());
        Files.write(f, file);
        Map<String, Object> info = map();
        parts.forEach((k, v) -> { if (k.startsWith("x:")) info.put(k, new String(v, StandardCharsets.UTF_8)); });
        appendLine("reports/uploads.jsonl", map("key", key, "info", info));
        String uuid = parts.containsKey("x:uuid") ? new String(parts.get("x:uuid"), StandardCharsets.UTF_8) : key;
        return data(map("uuid", uuid, "url", r.origin() + "/oss/object/" + key));
    }

    static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.header("Content-Type"));
        if (!m.find()) return parts;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int at = indexOf(b, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past "\r\n"
            int next = indexOf(b, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                int end = next - 2; // before "\r\n"
                byte[] value = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(b, headEnd + 4, value, 0, value.length);
                parts.put(name.group(1), value);
            }
            at = next;
        }
        return parts;
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- reverse geocoding

    /**
     * Country, province and city of the point, from the area data the app ships (the bounding boxes in W_GEO and CN_GEO,
     * the names in the GeoJSON files). Names the app reports with the point are kept and answer that point later.
     */
    @SuppressWarnings("unchecked")
    static Answer regeo(Req r) throws IOException {
        Map<String, Object> body = r.json();
        double lat = ((Number) body.getOrDefault("latitude", 0)).doubleValue();
        double lng = ((Number) body.getOrDefault("longitude", 0)).doubleValue();
        String point = String.format("%.4f,%.4f", lat, lng);
        Map<String, Object> known = (Map<String, Object>) stored("regeo.json", map());
        if (body.get("country") != null || body.get("province") != null || body.get("city") != null) {
            String reported = "";
            for (String k : new String[]{"country", "province", "city", "district", "town", "street", "streetNumber"}) {
                if (body.get(k) != null) reported += body.get(k);
            }
            synchronized (StandInServer.class) {
                known.put(point, reported);
                store("regeo.json", known);
            }
            return data(reported);
        }
        if (known.containsKey(point)) return data(known.get(point));
        String country = areaName("W_GEO/country.txt", "GeoJSONCountry", lat, lng, null);
        String province = areaName("CN_GEO/province_city.txt", "GeoJSONProvince", lat, lng, 2);
        String city = areaName("CN_GEO/province_city.txt", "GeoJSONCity", lat, lng, 6);
        return data(country + province + (city.equals(province) ? "" : city));
    }

    /** The name of the first area (code, lng/lat box per line) holding the point; codes of codeLength only. */
    @SuppressWarnings("unchecked")
    static String areaName(String boxes, String folder, double lat, double lng, Integer codeLength) throws IOException {
        if (assets == null || !Files.exists(assets.resolve(boxes))) return "";
        for (String line : Files.readAllLines(assets.resolve(boxes))) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 5 || (codeLength != null && f[0].length() != codeLength)) continue;
            double minLng = Double.parseDouble(f[1]), minLat = Double.parseDouble(f[2]);
            double maxLng = Double.parseDouble(f[3]), maxLat = Double.parseDouble(f[4]);
            if (lng < minLng || lng > maxLng || lat < minLat || lat > maxLat) continue;
            Path geo = assets.resolve(folder).resolve(f[0] + ".json");
            if (!Files.exists(geo)) return "";
            Map<String, Object> json = (Map<String, Object>) Json.parse(Files.readString(geo));
            List<Object> features = (List<Object>) json.get("features");
            if (features == null || features.isEmpty()) return "";
            Map<String, Object> props = (Map<String, Object>) ((Map<String, Object>) features.get(0)).get("properties");
            Object name = props == null ? null : props.get("name");
            return name == null ? "" : name.toString();
        }
        return "";
    }

    // ---------------------------------------------------------------- JSON

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A small JSON reader and writer: objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != j.s.length()) throw new IllegalArgumentException("trailing text at " + j.i);
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("end of text");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected '" + c + "' at " + i);
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(b, e.getKey().toString());
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                quote(b, v.toString());
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
