/*
 * Stand-in for the app's server (which can't be had). It runs on 127.0.0.1 for the tests and the
 * start command, answers the endpoints declared by the Retrofit services in
 * com.lornelio.malt.api.services in the JSON shapes the models in com.lornelio.malt.api.model read,
 * and keeps its state in memory, seeded from stubs/backend/seed.json. What a real SMS gateway and
 * the real WeChat would do is offered as Java methods (lastSmsCode, wechatAuthorize, wechatPaid).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {

    static final String OK = "SUCCESS";
    static final String TOKEN_EXPIRED = "16";
    static final String MAINTENANCE = "12345678";
    static final List<String> PAID = Arrays.asList("PAID", "WAIT_CONFIRM", "CONFIRMED", "WAIT_PICK", "PICKING");
    static final List<String> SOLD = Arrays.asList("PAID", "WAIT_CONFIRM", "CONFIRMED", "WAIT_PICK", "PICKING",
            "SHIPPED", "SIGNED", "COMPLETED");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern ORDER_PATH = Pattern.compile("v2/order/([^/]+)");
    private static final Pattern RELATIVE_TIME = Pattern.compile("now(?:([+-])(\\d+)([dhms]))?");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private final long startedAt = System.currentTimeMillis();
    private HttpServer server;
    private ExecutorService pool;

    private final Seed config;
    private long tokenTtlMillis;
    private long smsIntervalMillis;
    private long orderPayMillis;
    private String maintenance;
    private final Map<String, Long> slowAnswers = new HashMap<>();
    private int seq = 1000;

    private final Map<String, Seed.Member> members = new LinkedHashMap<>();
    private final Map<String, Seed.WechatAccount> wechatAccounts = new LinkedHashMap<>();
    private final Map<String, String> wechatCodes = new HashMap<>();
    private final Map<String, Seed.Supplier> suppliers = new LinkedHashMap<>();
    private final Map<String, Seed.Goods> goods = new LinkedHashMap<>();
    private final Map<String, Seed.CouponTemplate> templates = new LinkedHashMap<>();
    private final Map<String, Seed.UserCoupon> userCoupons = new LinkedHashMap<>();
    private final Map<String, Seed.InviteCode> inviteCodes = new LinkedHashMap<>();
    private final List<Seed.Advert> adverts = new ArrayList<>();
    private final List<Seed.Message> messages = new ArrayList<>();
    private final Map<String, Seed.Order> orders = new LinkedHashMap<>();
    private final Map<String, Seed.CartLine> cart = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Long> verifiedPhones = new HashMap<>();
    private final Map<String, Long> pendingWechat = new HashMap<>();
    private final Map<String, Long> clearedRelations = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> publicRoutes = new HashSet<>();

    interface Route {
        JsonObject handle(Req r);
    }

    static class Req {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        JsonObject body;
        Seed.Member me;
        String token;
    }

    static class Session {
        String memberNo;
        long issuedAt;
    }

    static class Sms {
        String code;
        long sentAt;
        int failures;
    }

    /** A refused request: answered with HTTP 200 and this code and message. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Start and stop
    // ---------------------------------------------------------------------------------------------

    public static Backend start() {
        return start(0);
    }

    public static Backend start(int port) {
        return start(port, null);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed from the given file (null = default). */
    public static Backend start(int port, File seedFile) {
        try {
            Backend backend = new Backend(readSeed(seedFile));
            backend.listen(port);
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start: " + e, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-http");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
    }

    private static Seed readSeed(File seedFile) throws IOException {
        if (seedFile == null && System.getProperty("backend.seed") != null) {
            seedFile = new File(System.getProperty("backend.seed"));
        }
        if (seedFile == null) {
            InputStream in = Backend.class.getResourceAsStream("seed.json");
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return new Gson().fromJson(reader, Seed.class);
                }
            }
            seedFile = findSeedFile();
        }
        try (Reader reader = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Seed.class);
        }
    }

    /** stubs/backend/seed.json under the working directory or above the compiled classes. */
    private static File findSeedFile() throws IOException {
        File here = new File("stubs/backend/seed.json");
        if (here.isFile()) {
            return here;
        }
        try {
            File dir = new File(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/backend/seed.json");
                if (candidate.isFile()) {
                    return candidate;
                }
            }
        } catch (Exception ignored) {
            // fall through
        }
        throw new IOException("stubs/backend/seed.json not found (set -Dbackend.seed=FILE)");
    }

    private Backend(Seed seed) {
        this.config = seed;
        String ttl = System.getProperty("backend.tokenTtlSeconds");
        tokenTtlMillis = 1000L * (ttl != null ? Long.parseLong(ttl) : seed.tokenTtlSeconds);
        smsIntervalMillis = 1000L * seed.smsIntervalSeconds;
        orderPayMillis = 60_000L * seed.orderPayMinutes;
        load(seed);
        declareRoutes();
    }

    private void load(Seed seed) {
        if (seed.platform != null) {
            members.put(seed.platform.memberNo, seed.platform);
        }
        for (Seed.Member m : seed.members) {
            members.put(m.memberNo, m);
            for (Seed.Address a : m.addresses) {
                if (a.uuid == null) {
                    a.uuid = nextId("A");
                }
            }
        }
        for (Seed.WechatAccount w : seed.wechatAccounts) {
            wechatAccounts.put(w.openid, w);
            for (String code : w.authCodes) {
                wechatCodes.put(code, w.openid);
            }
        }
        for (Seed.Supplier s : seed.suppliers) {
            suppliers.put(s.id, s);
        }
        for (Seed.Goods g : seed.goods) {
            goods.put(g.uuid, g);
        }
        for (Seed.CouponTemplate t : seed.couponTemplates) {
            t.effectAt = time(t.effectTime);
            t.expireAt = time(t.expiredTime);
            templates.put(t.uuid, t);
        }
        for (Seed.UserCoupon c : seed.userCoupons) {
            userCoupons.put(c.uuid, c);
            templates.get(c.templateId).issued++;
        }
        for (Seed.InviteCode c : seed.inviteCodes) {
            inviteCodes.put(c.code, c);
        }
        adverts.addAll(seed.adverts);
        for (Seed.Message m : seed.messages) {
            m.createdAt = time(m.createTime);
            if (m.uuid == null) {
                m.uuid = nextId("M");
            }
            messages.add(m);
        }
        for (Seed.CartLine line : seed.carts) {
            if (line.cartNo == null) {
                line.cartNo = nextId("C");
            }
            line.addedPrice = priceFor(members.get(line.memberNo), goods.get(line.itemId));
            cart.put(line.cartNo, line);
        }
        for (Seed.Order o : seed.orders) {
            Seed.Member m = members.get(o.memberNo);
            o.createdAt = time(o.createTime);
            o.paidAt = o.payTime == null ? 0 : time(o.payTime);
            o.refundedAt = o.refundTime == null ? 0 : time(o.refundTime);
            o.createTime = format(o.createdAt);
            o.payTime = o.payTime == null ? null : format(o.paidAt);
            o.expireAt = o.createdAt + orderPayMillis;
            if (o.payNo == null) {
                o.payNo = "P" + o.orderNo;
            }
            for (Seed.OrderItem item : o.items) {
                snapshot(item, goods.get(item.itemId), priceFor(m, goods.get(item.itemId)));
            }
            Seed.UserCoupon coupon = o.couponId == null ? null : userCoupons.get(o.couponId);
            price(o, coupon == null ? null : templates.get(coupon.templateId));
            o.stockHeld = "WAIT_PAY".equals(o.status);
            orders.put(o.orderNo, o);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Test-side API (what the SMS gateway, WeChat and the back office would do)
    // ---------------------------------------------------------------------------------------------

    /** The last SMS code sent to this phone (login or bind), or null. */
    public String lastSmsCode(String phone) {
        synchronized (lock) {
            return lastSms.get(phone);
        }
    }

    /**
     * WeChat authorises the app for this WeChat user and hands it a fresh single-use auth code (the
     * code the app's WeChat entry activity receives).
     */
    public String wechatAuthorize(String openid) {
        synchronized (lock) {
            if (!wechatAccounts.containsKey(openid)) {
                throw new IllegalArgumentException("unknown WeChat account " + openid);
            }
            // The code made here has no time limit and stays valid until one login or bind uses
            // it, since only useWechatCode removes it. A real WeChat authorisation code lapses if
            // it is not used within five minutes.
            String code = "wx" + randomDigits(10);
            wechatCodes.put(code, openid);
            return code;
        }
    }

    /** Adds a WeChat user that the stand-in WeChat knows; returns a fresh auth code for it. */
    public String addWechatAccount(String openid, String unionid, String nickname, String avatar) {
        synchronized (lock) {
            Seed.WechatAccount account = new Seed.WechatAccount();
            account.openid = openid;
            account.unionid = unionid;
            account.nickname = nickname;
            account.headimgurl = avatar;
            wechatAccounts.put(openid, account);
        }
        return wechatAuthorize(openid);
    }

    /**
     * WeChat's payment notice: the order paid through the given prepay id (or its order number or
     * pay number) moves to PAID. False when no such prepayment is waiting or the order expired.
     */
    public boolean wechatPaid(String prepayIdOrOrderNo) {
        synchronized (lock) {
            sweep();
            for (Seed.Order o : orders.values()) {
                if (o.prepayId == null || !"WAIT_PAY".equals(o.status)) {
                    continue;
                }
                // The order turns PAID here with no check of a signature, the merchant id or the
                // amount paid, and it can be matched by order number or pay number as well as by
                // prepay id. WeChat Pay itself tells the merchant's server through a signed HTTP
                // notice that carries the paid amount, not through a direct call like this one.
                if (prepayIdOrOrderNo.equals(o.prepayId) || prepayIdOrOrderNo.equals(o.orderNo)
                        || prepayIdOrOrderNo.equals(o.payNo)) {
                    o.status = "PAID";
                    o.paidAt = System.currentTimeMillis();
                    o.payTime = format(o.paidAt);
                    System.out.println("WeChat pay notice: order " + o.orderNo + " paid");
                    return true;
                }
            }
            return false;
        }
    }

    /** The supplier ships a paid order. False unless the order is paid and not yet shipped. */
    public boolean ship(String orderNo, String logisticCompany, String logisticNumber) {
        synchronized (lock) {
            Seed.Order o = orders.get(orderNo);
            if (o == null || !PAID.contains(o.status)) {
                return false;
            }
            o.status = "SHIPPED";
            o.logisticCompanyType = logisticCompany;
            o.logisticNumber = logisticNumber;
            return true;
        }
    }

    /** The platform account (customer service) writes to a member in the want-to-buy chat. */
    public void platformSays(String memberNo, String content) {
        synchronized (lock) {
            Seed.Member p = config.platform;
            addMessage("MSG", p.memberNo, p.nick, p.avatar, memberNo, content);
        }
    }

    /** A system message to one member, or to all when memberNo is null. */
    public void addSystemMessage(String memberNo, String content) {
        synchronized (lock) {
            Seed.Member p = config.platform;
            addMessage("SYS", p.memberNo, p.nick, p.avatar, memberNo == null ? "ALL" : memberNo, content);
        }
    }

    /** Token lifetime for all sessions, old and new (also -Dbackend.tokenTtlSeconds). */
    public void setTokenTtlSeconds(long seconds) {
        synchronized (lock) {
            tokenTtlMillis = seconds * 1000L;
        }
    }

    /** Shortest time between two SMS to the same phone for the same purpose. */
    public void setSmsIntervalSeconds(long seconds) {
        synchronized (lock) {
            smsIntervalMillis = seconds * 1000L;
        }
    }

    /** Time to pay for orders placed from now on; unpaid orders then close. */
    public void setOrderPaySeconds(long seconds) {
        synchronized (lock) {
            orderPayMillis = seconds * 1000L;
        }
    }

    /** While set, every call answers the maintenance code 12345678 with this message; null ends it. */
    public void setMaintenance(String message) {
        synchronized (lock) {
            maintenance = message;
        }
    }

    /** Calls to this path (as "v2/content/resource/query") answer this much later, as on a slow network. */
    public void setSlowAnswer(String path, long millis) {
        synchronized (lock) {
            slowAnswers.put(path, millis);
        }
    }

    /** A session for a member, as a login would give (for tests that start logged in). */
    public String issueToken(String memberNo) {
        synchronized (lock) {
            if (!members.containsKey(memberNo)) {
                throw new IllegalArgumentException("unknown member " + memberNo);
            }
            return newSession(memberNo);
        }
    }

    /** The member as the app's UserInfo JSON (with sessionId when token is given). */
    public String memberJson(String memberNo, String token) {
        synchronized (lock) {
            return gson.toJson(userJson(members.get(memberNo), token));
        }
    }

    /** The member with this phone, or null. */
    public String memberNoByPhone(String phone) {
        synchronized (lock) {
            Seed.Member m = memberByPhone(phone);
            return m == null ? null : m.memberNo;
        }
    }

    /** An order as the app's OrderInfo JSON, or null. */
    public String orderJson(String orderNo) {
        synchronized (lock) {
            Seed.Order o = orders.get(orderNo);
            return o == null ? null : gson.toJson(orderJson(o));
        }
    }

    /** A goods' stock. */
    public int stock(String goodsId) {
        synchronized (lock) {
            return goods.get(goodsId).store;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP
    // ---------------------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=UTF-8";
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String raw = readAll(ex.getRequestBody());
            if ("GET".equals(method) && path.startsWith("img/")) {
                out = image(path);
                type = "image/png";
            } else {
                Req req = new Req();
                req.method = method;
                req.path = path;
                req.query = parseQuery(ex.getRequestURI().getRawQuery());
                req.body = parseBody(raw);
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.startsWith("Bearer ")) {
                    req.token = auth.substring(7).trim();
                }
                JsonObject answer;
                long slow;
                synchronized (lock) {
                    sweep();
                    answer = dispatch(req);
                    slow = slowAnswers.getOrDefault(path, 0L);
                }
                Thread.sleep(slow);
                if (answer.has("httpStatus")) {
                    status = answer.remove("httpStatus").getAsInt();
                }
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                if (Boolean.getBoolean("backend.log")) {
                    System.out.println("[backend] " + method + " /" + path + " " + raw + " -> " + status + " "
                            + gson.toJson(answer));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            JsonObject error = fail("500", String.valueOf(e));
            out = gson.toJson(error).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(Req req) {
        if (maintenance != null) {
            return fail(MAINTENANCE, maintenance);
        }
        String key = req.method + " " + req.path;
        Route route = routes.get(key);
        if (route == null && "GET".equals(req.method)) {
            Matcher m = ORDER_PATH.matcher(req.path);
            if (m.matches()) {
                key = "GET v2/order/{orderNo}";
                route = routes.get(key);
                req.query.put("orderNo", m.group(1));
            }
        }
        if (route == null) {
            for (String known : routes.keySet()) {
                if (known.endsWith(" " + req.path)) {
                    return withStatus(fail("405", "method not allowed"), 405);
                }
            }
            return withStatus(fail("404", "no such endpoint: " + req.path), 404);
        }
        if (!publicRoutes.contains(key)) {
            if (req.token == null || req.token.isEmpty()) {
                return withStatus(fail("401", "Unauthorized"), 401);
            }
            Session session = sessions.get(req.token);
            if (session == null || System.currentTimeMillis() - session.issuedAt >= tokenTtlMillis) {
                sessions.remove(req.token);
                return fail(TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            req.me = members.get(session.memberNo);
        }
        try {
            return route.handle(req);
        } catch (Refusal refusal) {
            return fail(refusal.code, refusal.getMessage());
        }
    }

    private static JsonObject withStatus(JsonObject o, int status) {
        o.addProperty("httpStatus", status);
        return o;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(k, v);
        }
        return map;
    }

    /** A JSON object body; an empty body is {}, a form body is read as flat fields. */
    private static JsonObject parseBody(String raw) throws IOException {
        String text = raw.trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (text.startsWith("{")) {
            return unwrap(JsonParser.parseString(text)).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : parseQuery(text).entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    /** org.json objects put through reflection come as {"nameValuePairs":{..}} or {"values":[..]}. */
    private static JsonElement unwrap(JsonElement e) {
        if (e != null && e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.size() == 1) {
                for (String k : new String[]{"nameValuePairs", "map"}) {
                    if (o.has(k) && o.get(k).isJsonObject()) {
                        return unwrap(o.get(k));
                    }
                }
                for (String k : new String[]{"values", "myArrayList"}) {
                    if (o.has(k) && o.get(k).isJsonArray()) {
                        return o.get(k);
                    }
                }
            }
        }
        return e;
    }

    /** A PNG for /img/NAME.png, its colour taken from the name, so image URLs resolve locally. */
    private static byte[] image(String path) throws IOException {
        int hash = path.hashCode();
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (hash & 0x7f7f7f)));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.fillOval(30, 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------------
    // Routes
    // ---------------------------------------------------------------------------------------------

    private void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private void publicRoute(String method, String path, Route route) {
        route(method, path, route);
        publicRoutes.add(method + " " + path);
    }

    private void declareRoutes() {
        String member = "v2/ecommerce/plb/member/";
        // sign-in and account (UserService)
        publicRoute("POST", member + "app/loginVerifyCode", r -> sendSms("LOGIN", r));
        publicRoute("POST", member + "app/bindVerifyCode", r -> sendSms("BIND", r));
        publicRoute("POST", member + "app/login", this::login);
        publicRoute("POST", member + "app/weixinLogin", this::loginWeixin);
        publicRoute("POST", member + "app/bindPhoneAndChannelId", this::bindPhoneAndChannel);
        publicRoute("POST", member + "app/bindChannelAndPhone", this::bindChannelAndPhone);
        publicRoute("POST", "v2/content/resource/query", this::queryAdverts);
        route("POST", member + "app/signOut", this::signOut);
        route("GET", member + "getMemberInfo", r -> loginAnswer(r.me, r.token));
        route("POST", member + "update/sale/code", this::updateSaleCode);
        route("GET", "v2/order/cart/count", this::cartCount);
        route("GET", "v2/content/message/unRead/count", this::unreadCount);
        route("GET", "v2/content/message/relation/list", r -> relations(r, 1, 1000));
        route("POST", "v2/content/message/sys/search", this::searchMessages);
        route("POST", "v2/content/message/user/del", this::deleteMessages);
        route("POST", "v2/content/message/relation/msg/search", this::chatHistory);
        route("POST", "v2/content/message/user/send", this::sendMessage);
        route("POST", "v2/content/message/user/buy", this::postWantToBuy);
        // shops, goods, coupons
        route("POST", member + "validMerchantList", r -> listSuppliers(r, false));
        route("POST", member + "bindMerchantList", r -> listSuppliers(r, true));
        route("GET", member + "merchantInfoByNo", this::merchantInfo);
        route("POST", "v2/order/supplier/count", this::supplierSales);
        route("POST", "v2/content/item/supplier/search", this::searchGoods);
        route("POST", "v2/content/item/ids", this::goodsByIds);
        route("POST", "v2/coupon/tmp/query", this::couponTemplates);
        route("GET", "v2/coupon/user/draw", this::drawCoupon);
        route("GET", "v2/coupon/user/query", this::userCoupons);
        // cart
        route("POST", "v2/order/cart/list", this::listCart);
        route("POST", "v2/order/cart", this::addCartItem);
        route("PUT", "v2/order/cart", this::updateCart);
        route("POST", "v2/order/cart/del", this::removeCartItems);
        route("POST", "v2/order/cart/pre", this::previewCart);
        // addresses
        route("GET", member + "queryFullAddressByMemberNo", this::listAddresses);
        route("GET", member + "getMemberAddress", this::defaultAddress);
        route("POST", member + "saveMemberAddress", this::saveAddress);
        route("POST", member + "updateDefaultMemberAddress", this::setDefaultAddress);
        route("POST", member + "deleteMemberAddress", this::deleteAddress);
        // orders
        route("POST", "v2/order/settle", this::settleCart);
        route("POST", "v2/order", this::placeSingleOrder);
        route("POST", "v2/order/pay", this::payOrder);
        route("GET", "v2/order/{orderNo}", this::orderDetail);
        route("POST", "v2/order/query", this::queryOrders);
        route("POST", "v2/order/member/refund", this::refund);
        route("POST", "v2/order/delivery/confirm", this::confirmDelivery);
        route("GET", "v2/order/user/sum", this::orderSummary);
        // performance, invite codes
        route("POST", "v2/order/statistic/saler/bydate", this::performanceByDate);
        route("POST", "v2/order/statistic/saler/home", this::performanceHome);
        route("POST", member + "invalidateCodeList", this::inviteCodeList);
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in and account
    // ---------------------------------------------------------------------------------------------

    private JsonObject sendSms(String purpose, Req r) {
        String phone = phone(r.body);
        if ("BIND".equals(purpose)) {
            Seed.Member holder = memberByPhone(phone);
            if (holder != null && holder.openid != null) {
                throw new Refusal("PHONE_BOUND", "该手机号已绑定其他微信");
            }
        }
        String key = purpose + ":" + phone;
        Sms previous = smsCodes.get(key);
        long now = System.currentTimeMillis();
        if (previous != null && now - previous.sentAt < smsIntervalMillis) {
            throw new Refusal("SMS_TOO_FREQUENT", "验证码发送太频繁，请稍后再试");
        }
        Sms sms = new Sms();
        sms.code = randomDigits(6);
        sms.sentAt = now;
        smsCodes.put(key, sms);
        lastSms.put(phone, sms.code);
        System.out.println("SMS to " + phone + ": " + sms.code);
        return ok();
    }

    /** Checks an SMS code; a wrong code counts, five wrong codes void it. Consumed by useSms. */
    private void checkSms(String purpose, String phone, String code) {
        Sms sms = smsCodes.get(purpose + ":" + phone);
        if (sms == null || System.currentTimeMillis() - sms.sentAt > config.smsTtlSeconds * 1000L) {
            throw new Refusal("VERIFY_CODE_EXPIRED", "验证码已失效，请重新获取");
        }
        if (code == null || !code.trim().equals(sms.code)) {
            if (++sms.failures >= 5) {
                smsCodes.remove(purpose + ":" + phone);
            }
            throw new Refusal("VERIFY_CODE_ERROR", "验证码错误");
        }
    }

    private void useSms(String purpose, String phone) {
        smsCodes.remove(purpose + ":" + phone);
    }

    private JsonObject login(Req r) {
        String phone = phone(r.body);
        checkSms("LOGIN", phone, str(r.body, "verifyCode"));
        useSms("LOGIN", phone);
        Seed.Member m = memberByPhone(phone);
        if (m == null) {
            m = newMember();
            m.cellphone = phone;
            m.nick = "用户" + phone.substring(7);
        }
        if (m.openid == null) {
            // No WeChat yet: no session; the app goes on to bind WeChat (bindChannelAndPhone).
            verifiedPhones.put(phone, System.currentTimeMillis());
            return loginAnswer(m, "");
        }
        return loginAnswer(m, newSession(m.memberNo));
    }

    private JsonObject loginWeixin(Req r) {
        Seed.WechatAccount wx = useWechatCode(str(r.body, "code"));
        Seed.Member m = memberByOpenid(wx);
        if (m != null && m.cellphone != null) {
            return loginAnswer(m, newSession(m.memberNo));
        }
        // No phone yet: the WeChat profile comes back without a session; the app goes on to bind a
        // phone (bindPhoneAndChannel with this channelUserId).
        pendingWechat.put(wx.openid, System.currentTimeMillis());
        JsonObject answer = ok();
        answer.addProperty("token", "");
        answer.add("memberInfo", m != null ? userJson(m, null) : wechatUserJson(wx));
        return answer;
    }

    private JsonObject bindPhoneAndChannel(Req r) {
        String openid = str(r.body, "channelUserId");
        Long since = openid == null ? null : pendingWechat.get(openid);
        if (since == null || System.currentTimeMillis() - since > 30 * 60_000L) {
            throw new Refusal("WX_NOT_AUTHORIZED", "微信授权已失效，请重新登录");
        }
        Seed.WechatAccount wx = wechatAccounts.get(openid);
        String phone = phone(r.body);
        Seed.Member m = memberByPhone(phone);
        if (m != null && m.openid != null && !m.openid.equals(openid)) {
            throw new Refusal("PHONE_BOUND", "该手机号已绑定其他微信");
        }
        Seed.Member byWechat = memberByOpenid(wx);
        if (byWechat != null && byWechat != m && byWechat.cellphone != null) {
            throw new Refusal("WX_BOUND", "该微信已绑定其他手机号");
        }
        Seed.InviteCode invite = checkInvite(str(r.body, "invitationCode"), m != null ? m : byWechat);
        checkSms("BIND", phone, str(r.body, "verifyCode"));
        useSms("BIND", phone);
        pendingWechat.remove(openid);
        if (m == null) {
            m = byWechat != null ? byWechat : newMember();
        } else if (byWechat != null && byWechat != m) {
            members.remove(byWechat.memberNo);
        }
        m.cellphone = phone;
        linkWechat(m, wx);
        applyInvite(invite, m);
        return loginAnswer(m, newSession(m.memberNo));
    }

    private JsonObject bindChannelAndPhone(Req r) {
        String phone = phone(r.body);
        Long since = verifiedPhones.get(phone);
        Seed.Member m = memberByPhone(phone);
        if (since == null || m == null || System.currentTimeMillis() - since > 30 * 60_000L) {
            throw new Refusal("PHONE_NOT_VERIFIED", "手机号验证已失效，请重新登录");
        }
        String code = str(r.body, "code");
        String openid = code == null ? null : wechatCodes.get(code);
        if (openid == null) {
            throw new Refusal("WX_CODE_INVALID", "微信授权失败，请重试");
        }
        Seed.WechatAccount wx = wechatAccounts.get(openid);
        Seed.Member byWechat = memberByOpenid(wx);
        if (byWechat != null && byWechat != m && byWechat.cellphone != null) {
            throw new Refusal("WX_BOUND", "该微信已绑定其他手机号");
        }
        if (m.openid != null && !m.openid.equals(openid)) {
            throw new Refusal("PHONE_BOUND", "该手机号已绑定其他微信");
        }
        Seed.InviteCode invite = checkInvite(str(r.body, "invitationCode"), m);
        useWechatCode(code);
        verifiedPhones.remove(phone);
        if (byWechat != null && byWechat != m) {
            members.remove(byWechat.memberNo);
        }
        linkWechat(m, wx);
        applyInvite(invite, m);
        return loginAnswer(m, newSession(m.memberNo));
    }

    private JsonObject signOut(Req r) {
        sessions.remove(r.token);
        String token = str(r.body, "token");
        if (token != null && sessions.containsKey(token) && sessions.get(token).memberNo.equals(r.me.memberNo)) {
            sessions.remove(token);
        }
        return ok();
    }

    private JsonObject updateSaleCode(Req r) {
        Seed.InviteCode invite = checkInvite(str(r.body, "code"), r.me);
        if (invite == null) {
            throw new Refusal("INVITE_CODE_INVALID", "邀请码无效");
        }
        applyInvite(invite, r.me);
        return ok();
    }

    private Seed.InviteCode checkInvite(String code, Seed.Member m) {
        if (code == null || code.trim().isEmpty() || code.trim().replace("0", "").isEmpty()) {
            return null;
        }
        Seed.InviteCode invite = inviteCodes.get(code.trim().toUpperCase(Locale.ROOT));
        if (invite == null) {
            throw new Refusal("INVITE_CODE_INVALID", "邀请码无效");
        }
        if (!"INIT".equals(invite.status)) {
            throw new Refusal("INVITE_CODE_USED", "邀请码已被使用");
        }
        if (m != null && m.memberNo.equals(invite.owner)) {
            throw new Refusal("INVITE_CODE_OWN", "不能绑定自己的邀请码");
        }
        if (m != null && isVip(m)) {
            throw new Refusal("INVITE_CODE_BOUND", "已绑定邀请码");
        }
        return invite;
    }

    /** Binds the code to the member, which unlocks private prices and gives the member codes to hand out. */
    private void applyInvite(Seed.InviteCode invite, Seed.Member m) {
        if (invite == null) {
            return;
        }
        invite.status = "USED";
        invite.usedBy = m.memberNo;
        m.invitationCode = invite.code;
        m.invitationMember = invite.owner;
        int owned = 0;
        for (Seed.InviteCode c : inviteCodes.values()) {
            if (m.memberNo.equals(c.owner)) {
                owned++;
            }
        }
        for (int i = owned; i < config.inviteCodesPerMember; i++) {
            Seed.InviteCode c = new Seed.InviteCode();
            do {
                c.code = randomCode(6);
            } while (inviteCodes.containsKey(c.code));
            c.owner = m.memberNo;
            c.status = "INIT";
            inviteCodes.put(c.code, c);
        }
    }

    private JsonObject inviteCodeList(Req r) {
        JsonArray list = new JsonArray();
        for (Seed.InviteCode c : inviteCodes.values()) {
            if (r.me.memberNo.equals(c.owner)) {
                JsonObject o = new JsonObject();
                o.addProperty("code", c.code);
                o.addProperty("status", c.status);
                list.add(o);
            }
        }
        return okList(list, list.size());
    }

    private JsonObject queryAdverts(Req r) {
        String type = str(r.body, "type");
        if (type == null) {
            throw new Refusal("PARAM_ERROR", "缺少广告类型");
        }
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Seed.Advert a : adverts) {
            long start = time(a.startTime);
            long end = time(a.endTime);
            if (type.equals(a.type) && now > start && now < end) {
                JsonObject o = new JsonObject();
                o.addProperty("bannerId", a.bannerId);
                o.addProperty("imgUrl", url(a.imgUrl));
                o.addProperty("redirectUrl", a.redirectUrl);
                o.addProperty("canClose", a.canClose);
                o.addProperty("startTime", start);
                o.addProperty("endTime", end);
                list.add(o);
            }
        }
        return okList(list, list.size());
    }

    private JsonObject cartCount(Req r) {
        JsonObject o = ok();
        o.addProperty("count", cartOf(r.me).size());
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Messages and want-to-buy
    // ---------------------------------------------------------------------------------------------

    private Seed.Message addMessage(String type, String senderId, String nick, String img, String reciver,
                                    String content) {
        Seed.Message m = new Seed.Message();
        m.uuid = nextId("M");
        m.type = type;
        m.platform = "SALE";
        m.senderId = senderId;
        m.senderNick = nick;
        m.senderImg = img;
        m.reciver = reciver;
        m.content = content;
        m.createdAt = System.currentTimeMillis();
        m.createTime = format(m.createdAt);
        messages.add(m);
        return m;
    }

    private boolean visible(Seed.Message m, String memberNo) {
        if (m.hiddenFor.contains(memberNo)) {
            return false;
        }
        if ("MSG".equals(m.type)) {
            String other = memberNo.equals(m.senderId) ? m.reciver : m.senderId;
            Long cleared = clearedRelations.get(memberNo + "|" + other);
            return cleared == null || m.createdAt > cleared;
        }
        return true;
    }

    private List<Seed.Message> systemMessages(String memberNo) {
        List<Seed.Message> list = new ArrayList<>();
        for (Seed.Message m : messages) {
            if ("SYS".equals(m.type) && ("ALL".equals(m.reciver) || memberNo.equals(m.reciver))
                    && visible(m, memberNo)) {
                list.add(m);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        return list;
    }

    private List<Seed.Message> chat(String memberNo, String other) {
        List<Seed.Message> list = new ArrayList<>();
        for (Seed.Message m : messages) {
            if ("MSG".equals(m.type) && visible(m, memberNo)
                    && (memberNo.equals(m.senderId) && other.equals(m.reciver)
                    || other.equals(m.senderId) && memberNo.equals(m.reciver))) {
                list.add(m);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(a.createdAt, b.createdAt));
        return list;
    }

    private JsonObject messageJson(Seed.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", m.uuid);
        o.addProperty("type", m.type);
        o.addProperty("platform", m.platform);
        o.addProperty("senderId", m.senderId);
        o.addProperty("senderNick", m.senderNick);
        o.addProperty("senderImg", url(m.senderImg));
        o.addProperty("reciver", m.reciver);
        o.addProperty("content", m.content);
        o.addProperty("createTime", m.createdAt);
        return o;
    }

    /** One row per conversation partner: uuid is the partner's id (the chat's relationId). */
    private JsonObject relations(Req r, int current, int pageSize) {
        String me = r.me.memberNo;
        Map<String, Seed.Message> latest = new LinkedHashMap<>();
        for (Seed.Message m : messages) {
            if (!"MSG".equals(m.type) || !(me.equals(m.senderId) || me.equals(m.reciver)) || !visible(m, me)) {
                continue;
            }
            String other = me.equals(m.senderId) ? m.reciver : m.senderId;
            Seed.Message seen = latest.get(other);
            if (seen == null || m.createdAt >= seen.createdAt) {
                latest.put(other, m);
            }
        }
        List<Map.Entry<String, Seed.Message>> rows = new ArrayList<>(latest.entrySet());
        Collections.sort(rows, (a, b) -> Long.compare(b.getValue().createdAt, a.getValue().createdAt));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Seed.Message> row : page(rows, current, pageSize)) {
            Seed.Member other = members.get(row.getKey());
            Seed.Message m = row.getValue();
            JsonObject o = messageJson(m);
            o.addProperty("uuid", row.getKey());
            o.addProperty("senderId", row.getKey());
            o.addProperty("senderNick", other != null ? other.nick : m.senderNick);
            o.addProperty("senderImg", url(other != null ? other.avatar : m.senderImg));
            o.addProperty("reciver", me);
            list.add(o);
        }
        return okList(list, rows.size());
    }

    private JsonObject searchMessages(Req r) {
        int current = integer(r.body, "current", 1);
        int pageSize = integer(r.body, "pageSize", 10);
        String me = r.me.memberNo;
        String reciver = str(r.body, "reciver");
        String senderId = str(r.body, "senderId");
        if (reciver != null && !reciver.equals(me) || senderId != null && !senderId.equals(me)) {
            throw new Refusal("FORBIDDEN", "无权查看他人的消息");
        }
        if ("Y".equals(str(r.body, "hasBiz"))) {
            return relations(r, current, pageSize);
        }
        String type = str(r.body, "type");
        if ("BUY".equals(type)) {
            List<Seed.Message> posts = new ArrayList<>();
            for (Seed.Message m : messages) {
                if ("BUY".equals(m.type) && me.equals(m.senderId) && visible(m, me)) {
                    posts.add(m);
                }
            }
            Collections.sort(posts, (a, b) -> Long.compare(b.createdAt, a.createdAt));
            JsonArray list = new JsonArray();
            for (Seed.Message m : page(posts, current, pageSize)) {
                JsonObject o = messageJson(m);
                o.addProperty("brand", m.brand);
                o.addProperty("name", m.name);
                o.addProperty("desc", m.content);
                o.addProperty("time", format(m.createdAt).substring(0, 16));
                list.add(o);
            }
            return okList(list, posts.size());
        }
        if (type != null && !"SYS".equals(type)) {
            throw new Refusal("PARAM_ERROR", "未知的消息类型 " + type);
        }
        List<Seed.Message> all = systemMessages(me);
        JsonArray list = new JsonArray();
        for (Seed.Message m : page(all, current, pageSize)) {
            if (!m.readBy.contains(me)) {
                m.readBy.add(me);
            }
            list.add(messageJson(m));
        }
        return okList(list, all.size());
    }

    private JsonObject chatHistory(Req r) {
        String other = str(r.body, "relationId");
        if (other == null) {
            throw new Refusal("PARAM_ERROR", "缺少会话对象");
        }
        List<Seed.Message> all = chat(r.me.memberNo, other);
        JsonArray list = new JsonArray();
        for (Seed.Message m : page(all, integer(r.body, "current", 1), integer(r.body, "pageSize", 500))) {
            if (!m.readBy.contains(r.me.memberNo)) {
                m.readBy.add(r.me.memberNo);
            }
            list.add(messageJson(m));
        }
        return okList(list, all.size());
    }

    private JsonObject sendMessage(Req r) {
        String content = str(r.body, "content");
        String to = str(r.body, "reciver");
        String senderId = str(r.body, "senderId");
        if (senderId != null && !senderId.equals(r.me.memberNo)) {
            throw new Refusal("FORBIDDEN", "不能以他人身份发送消息");
        }
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("PARAM_ERROR", "必须输入发送内容");
        }
        if (to == null || !members.containsKey(to) || to.equals(r.me.memberNo)) {
            throw new Refusal("PARAM_ERROR", "接收人不存在");
        }
        String type = str(r.body, "type");
        Seed.Message m = addMessage(type == null ? "MSG" : type, r.me.memberNo, r.me.nick, r.me.avatar, to, content);
        m.readBy.add(r.me.memberNo);
        return ok();
    }

    private JsonObject postWantToBuy(Req r) {
        String brand = str(r.body, "brand");
        String name = str(r.body, "name");
        String content = str(r.body, "content");
        String senderId = str(r.body, "senderId");
        if (senderId != null && !senderId.equals(r.me.memberNo)) {
            throw new Refusal("FORBIDDEN", "不能以他人身份发布求购");
        }
        if (brand == null || brand.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            throw new Refusal("PARAM_ERROR", "请填写品牌和名称");
        }
        Seed.Message m = addMessage("BUY", r.me.memberNo, r.me.nick, r.me.avatar, config.platform.memberNo,
                content == null ? "" : content);
        m.brand = brand;
        m.name = name;
        return ok();
    }

    private JsonObject deleteMessages(Req r) {
        String me = r.me.memberNo;
        int deleted = 0;
        for (String uuid : strings(r.body, "uuids")) {
            boolean relation = false;
            for (Seed.Message m : messages) {
                if ("MSG".equals(m.type) && (me.equals(m.senderId) && uuid.equals(m.reciver)
                        || uuid.equals(m.senderId) && me.equals(m.reciver))) {
                    relation = true;
                    break;
                }
            }
            if (relation) {
                clearedRelations.put(me + "|" + uuid, System.currentTimeMillis());
                deleted++;
                continue;
            }
            for (Seed.Message m : messages) {
                boolean mine = me.equals(m.senderId) || me.equals(m.reciver) || "ALL".equals(m.reciver);
                if (uuid.equals(m.uuid) && mine && !m.hiddenFor.contains(me)) {
                    m.hiddenFor.add(me);
                    deleted++;
                }
            }
        }
        if (deleted == 0) {
            throw new Refusal("NOT_FOUND", "消息不存在");
        }
        return ok();
    }

    private JsonObject unreadCount(Req r) {
        String me = r.me.memberNo;
        int unread = 0;
        for (Seed.Message m : messages) {
            boolean toMe = "SYS".equals(m.type) && "ALL".equals(m.reciver) || me.equals(m.reciver);
            if (toMe && !"BUY".equals(m.type) && !m.readBy.contains(me) && visible(m, me)) {
                unread++;
            }
        }
        JsonObject o = ok();
        o.addProperty("total", unread);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Shops, goods, coupons
    // ---------------------------------------------------------------------------------------------

    private JsonObject listSuppliers(Req r, boolean boundOnly) {
        List<Seed.Supplier> list = new ArrayList<>();
        for (Seed.Supplier s : suppliers.values()) {
            if ("NORMAL".equals(s.status) && (!boundOnly || r.me.boundSuppliers.contains(s.id))) {
                list.add(s);
            }
        }
        JsonArray out = new JsonArray();
        for (Seed.Supplier s : page(list, integer(r.body, "current", 1), integer(r.body, "pageSize", 10))) {
            out.add(supplierJson(s));
        }
        return okList(out, list.size());
    }

    private JsonObject merchantInfo(Req r) {
        Seed.Supplier s = suppliers.get(r.query.get("memberNo"));
        if (s == null) {
            throw new Refusal("NOT_FOUND", "商家不存在");
        }
        JsonObject o = ok();
        o.add("info", supplierJson(s));
        return o;
    }

    private JsonObject supplierSales(Req r) {
        Seed.Supplier s = suppliers.get(str(r.body, "supplierId"));
        if (s == null) {
            throw new Refusal("NOT_FOUND", "商家不存在");
        }
        long count = s.salesBefore;
        for (Seed.Order o : orders.values()) {
            if (s.id.equals(o.supplierId) && SOLD.contains(o.status)) {
                for (Seed.OrderItem item : o.items) {
                    count += item.qty;
                }
            }
        }
        JsonObject o = ok();
        o.addProperty("count", String.valueOf(count));
        return o;
    }

    private JsonObject searchGoods(Req r) {
        String supplierId = str(r.body, "supplierId");
        String keyword = str(r.body, "brand");
        String hasOnline = str(r.body, "hasOnline");
        String audit = str(r.body, "audit");
        String platform = str(r.body, "platform");
        List<Seed.Goods> found = new ArrayList<>();
        for (Seed.Goods g : goods.values()) {
            Seed.Supplier s = suppliers.get(g.supplierId);
            if (g.deleted || s == null || !"NORMAL".equals(s.status)
                    || supplierId != null && !supplierId.equals(g.supplierId)
                    || hasOnline != null && !hasOnline.equals(g.hasOnline)
                    || audit != null && !audit.equals(g.audit)
                    || platform != null && g.platform != null && !"ALL".equals(g.platform)
                    && !platform.equals(g.platform)) {
                continue;
            }
            if (keyword != null && !keyword.trim().isEmpty()) {
                String k = keyword.trim().toLowerCase(Locale.ROOT);
                String text = (g.brand + " " + g.name + " " + g.kind).toLowerCase(Locale.ROOT);
                if (!text.contains(k)) {
                    continue;
                }
            }
            found.add(g);
        }
        JsonArray list = new JsonArray();
        for (Seed.Goods g : page(found, integer(r.body, "current", 1), integer(r.body, "pageSize", 10))) {
            list.add(goodsJson(g));
        }
        return okList(list, found.size());
    }

    private JsonObject goodsByIds(Req r) {
        JsonArray list = new JsonArray();
        for (String id : strings(r.body, "uuids")) {
            Seed.Goods g = goods.get(id);
            if (g != null) {
                list.add(goodsJson(g));
            }
        }
        if (list.size() == 0) {
            throw new Refusal("NOT_FOUND", "商品不存在");
        }
        return okList(list, list.size());
    }

    private JsonObject couponTemplates(Req r) {
        String supplierId = str(r.body, "supplierId");
        String status = str(r.body, "status");
        long now = System.currentTimeMillis();
        List<Seed.CouponTemplate> found = new ArrayList<>();
        for (Seed.CouponTemplate t : templates.values()) {
            if ((supplierId == null || supplierId.equals(t.supplierId)) && now < t.expireAt
                    && (status == null || status.equals(t.status))) {
                found.add(t);
            }
        }
        JsonArray list = new JsonArray();
        for (Seed.CouponTemplate t : page(found, integer(r.body, "current", 1), integer(r.body, "pageSize", 10))) {
            JsonObject o = couponJson(t, t.uuid, t.status);
            o.addProperty("hasReceived", couponOf(r.me, t) != null);
            list.add(o);
        }
        return okList(list, found.size());
    }

    private JsonObject drawCoupon(Req r) {
        Seed.CouponTemplate t = templates.get(r.query.get("uuid"));
        if (t == null) {
            throw new Refusal("NOT_FOUND", "优惠券不存在");
        }
        String result;
        long now = System.currentTimeMillis();
        if (couponOf(r.me, t) != null) {
            result = "RECEIVED";
        } else if (!"NORMAL".equals(t.status) || now < t.effectAt || now >= t.expireAt) {
            result = "MISMATCH";
        } else if (t.issued >= t.quantity) {
            result = "OVER";
        } else {
            Seed.UserCoupon c = new Seed.UserCoupon();
            c.uuid = nextId("UC");
            c.templateId = t.uuid;
            c.memberNo = r.me.memberNo;
            c.status = "NORMAL";
            userCoupons.put(c.uuid, c);
            t.issued++;
            if (!r.me.boundSuppliers.contains(t.supplierId)) {
                r.me.boundSuppliers.add(t.supplierId);
            }
            result = "SUCCESS";
        }
        JsonObject o = ok();
        o.addProperty("result", result);
        return o;
    }

    private JsonObject userCoupons(Req r) {
        String status = r.query.get("status");
        String supplierId = r.query.get("supplierId");
        if (!"NORMAL".equals(status) && !"CLOSED".equals(status)) {
            throw new Refusal("PARAM_ERROR", "未知的券状态 " + status);
        }
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Seed.UserCoupon c : userCoupons.values()) {
            Seed.CouponTemplate t = templates.get(c.templateId);
            if (!r.me.memberNo.equals(c.memberNo) || supplierId != null && !supplierId.equals(t.supplierId)) {
                continue;
            }
            boolean usable = "NORMAL".equals(c.status) && now < t.expireAt;
            if (usable == "NORMAL".equals(status)) {
                list.add(couponJson(t, c.uuid, usable ? "NORMAL" : "CLOSED"));
            }
        }
        return okList(list, list.size());
    }

    private Seed.UserCoupon couponOf(Seed.Member m, Seed.CouponTemplate t) {
        for (Seed.UserCoupon c : userCoupons.values()) {
            if (m.memberNo.equals(c.memberNo) && t.uuid.equals(c.templateId)) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Cart
    // ---------------------------------------------------------------------------------------------

    private List<Seed.CartLine> cartOf(Seed.Member m) {
        List<Seed.CartLine> lines = new ArrayList<>();
        for (Seed.CartLine line : cart.values()) {
            if (m.memberNo.equals(line.memberNo)) {
                lines.add(line);
            }
        }
        return lines;
    }

    private Seed.CartLine ownLine(Req r, String cartNo) {
        Seed.CartLine line = cartNo == null ? null : cart.get(cartNo);
        if (line == null || !r.me.memberNo.equals(line.memberNo)) {
            throw new Refusal("NOT_FOUND", "购物车商品不存在");
        }
        return line;
    }

    private JsonObject listCart(Req r) {
        JsonArray list = new JsonArray();
        for (Seed.CartLine line : cartOf(r.me)) {
            Seed.Goods g = goods.get(line.itemId);
            Seed.Supplier s = suppliers.get(g.supplierId);
            BigDecimal price = priceFor(r.me, g);
            JsonObject o = new JsonObject();
            o.addProperty("cartNo", line.cartNo);
            o.addProperty("itemId", g.uuid);
            o.addProperty("itemName", g.name);
            o.addProperty("brand", g.brand);
            o.addProperty("kind", g.kind);
            o.addProperty("year", g.year);
            o.addProperty("degree", g.degree);
            o.addProperty("volume", g.volume);
            o.addProperty("itemImg", g.itemImgs.isEmpty() ? "" : url(g.itemImgs.get(0)));
            o.addProperty("supplierId", g.supplierId);
            o.addProperty("supplierName", s.name);
            o.addProperty("qty", line.qty);
            o.addProperty("stock", g.store);
            o.addProperty("hasOnline", g.hasOnline);
            o.addProperty("hasDel", g.deleted ? "Y" : "N");
            o.addProperty("available", available(g) ? "Y" : "N");
            o.addProperty("price", price.doubleValue());
            o.addProperty("salePrice", money(price));
            o.addProperty("latestSalePrice", money(price));
            o.addProperty("salePriceGaps", money(price.subtract(line.addedPrice)));
            o.addProperty("listPrice", money(g.marketPrice));
            o.addProperty("estArrivalDate", g.estArrivalDate);
            list.add(o);
        }
        return okList(list, list.size());
    }

    private JsonObject addCartItem(Req r) {
        Seed.Goods g = goods.get(str(r.body, "itemId"));
        if (g == null || g.deleted) {
            throw new Refusal("NOT_FOUND", "商品不存在");
        }
        String supplierId = str(r.body, "supplierId");
        if (supplierId != null && !supplierId.equals(g.supplierId)) {
            throw new Refusal("PARAM_ERROR", "商品不属于该商家");
        }
        if (!available(g)) {
            throw new Refusal("GOODS_UNAVAILABLE", "商品已下架或售罄");
        }
        int qty = integer(r.body, "qty", 1);
        if (qty < 1) {
            throw new Refusal("PARAM_ERROR", "数量不正确");
        }
        Seed.CartLine line = null;
        for (Seed.CartLine l : cartOf(r.me)) {
            if (l.itemId.equals(g.uuid)) {
                line = l;
            }
        }
        int total = qty + (line == null ? 0 : line.qty);
        if (total > g.store) {
            throw new Refusal("STOCK_NOT_ENOUGH", "库存不足");
        }
        if (line == null) {
            line = new Seed.CartLine();
            line.cartNo = nextId("C");
            line.memberNo = r.me.memberNo;
            line.itemId = g.uuid;
            line.addedPrice = priceFor(r.me, g);
            cart.put(line.cartNo, line);
        }
        line.qty = total;
        JsonObject o = ok();
        o.addProperty("total", cartOf(r.me).size());
        return o;
    }

    private JsonObject updateCart(Req r) {
        Seed.CartLine line = ownLine(r, str(r.body, "cartNo"));
        int qty = integer(r.body, "qty", 0);
        Seed.Goods g = goods.get(line.itemId);
        if (qty < 1) {
            throw new Refusal("PARAM_ERROR", "数量不正确");
        }
        if (qty > g.store) {
            throw new Refusal("STOCK_NOT_ENOUGH", "库存不足");
        }
        line.qty = qty;
        JsonObject inner = ok();
        inner.addProperty("total", qty);
        JsonObject o = ok();
        o.add("list", inner);
        o.addProperty("total", qty);
        return o;
    }

    private JsonObject removeCartItems(Req r) {
        List<String> ids = strings(r.body, "ids");
        for (String id : ids) {
            ownLine(r, id);
        }
        if (ids.isEmpty()) {
            throw new Refusal("PARAM_ERROR", "请选择商品");
        }
        for (String id : ids) {
            cart.remove(id);
        }
        return ok();
    }

    /** Brings the cart up to date: quantities beyond stock are cut to the stock. */
    private JsonObject previewCart(Req r) {
        List<Seed.CartLine> lines = cartOf(r.me);
        for (Seed.CartLine line : lines) {
            Seed.Goods g = goods.get(line.itemId);
            if (g.store > 0 && line.qty > g.store) {
                line.qty = g.store;
            }
        }
        JsonObject o = ok();
        o.addProperty("total", lines.size());
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Addresses
    // ---------------------------------------------------------------------------------------------

    private JsonObject listAddresses(Req r) {
        List<Seed.Address> sorted = new ArrayList<>(r.me.addresses);
        Collections.sort(sorted, (a, b) -> Boolean.compare("YES".equals(b.defaultAddress), "YES".equals(a.defaultAddress)));
        JsonArray list = new JsonArray();
        for (Seed.Address a : sorted) {
            list.add(addressJson(r.me, a));
        }
        return okList(list, list.size());
    }

    private JsonObject defaultAddress(Req r) {
        JsonObject o = ok();
        for (Seed.Address a : r.me.addresses) {
            if ("YES".equals(a.defaultAddress)) {
                o.add("address", addressJson(r.me, a));
            }
        }
        return o;
    }

    private JsonObject saveAddress(Req r) {
        String memberNo = str(r.body, "memberNo");
        if (memberNo != null && !memberNo.equals(r.me.memberNo)) {
            throw new Refusal("FORBIDDEN", "不能修改他人的地址");
        }
        String[] required = {"receiver", "contactPhone", "province", "city", "detailAddress"};
        for (String k : required) {
            String v = str(r.body, k);
            if (v == null || v.trim().isEmpty()) {
                throw new Refusal("PARAM_ERROR", "请填写完整的收货信息: " + k);
            }
        }
        if (!PHONE.matcher(str(r.body, "contactPhone")).matches()) {
            throw new Refusal("PARAM_ERROR", "联系电话不正确");
        }
        Seed.Address a = null;
        String uuid = str(r.body, "uuid");
        if (uuid != null) {
            a = ownAddress(r, uuid);
        } else {
            a = new Seed.Address();
            a.uuid = nextId("A");
            r.me.addresses.add(a);
        }
        a.receiver = str(r.body, "receiver");
        a.contactPhone = str(r.body, "contactPhone");
        a.province = str(r.body, "province");
        a.city = str(r.body, "city");
        a.region = str(r.body, "region");
        a.detailAddress = str(r.body, "detailAddress");
        if ("YES".equals(str(r.body, "defaultAddress")) || r.me.addresses.size() == 1) {
            makeDefault(r.me, a);
        } else if (a.defaultAddress == null) {
            a.defaultAddress = "NO";
        }
        return ok();
    }

    private JsonObject setDefaultAddress(Req r) {
        makeDefault(r.me, ownAddress(r, str(r.body, "uuid")));
        return ok();
    }

    private JsonObject deleteAddress(Req r) {
        Seed.Address a = ownAddress(r, str(r.body, "uuid"));
        r.me.addresses.remove(a);
        if ("YES".equals(a.defaultAddress) && !r.me.addresses.isEmpty()) {
            makeDefault(r.me, r.me.addresses.get(0));
        }
        return ok();
    }

    private Seed.Address ownAddress(Req r, String uuid) {
        for (Seed.Address a : r.me.addresses) {
            if (a.uuid.equals(uuid)) {
                return a;
            }
        }
        throw new Refusal("NOT_FOUND", "地址不存在");
    }

    private static void makeDefault(Seed.Member m, Seed.Address chosen) {
        for (Seed.Address a : m.addresses) {
            a.defaultAddress = a == chosen ? "YES" : "NO";
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Orders and pay
    // ---------------------------------------------------------------------------------------------

    private JsonObject settleCart(Req r) {
        List<String> cartNos = strings(r.body, "cartNos");
        if (cartNos.isEmpty()) {
            throw new Refusal("PARAM_ERROR", "请选择商品");
        }
        Map<Seed.Goods, Integer> lines = new LinkedHashMap<>();
        for (String cartNo : new LinkedHashSet<>(cartNos)) {
            Seed.CartLine line = ownLine(r, cartNo);
            Seed.Goods g = goods.get(line.itemId);
            Integer before = lines.get(g);
            lines.put(g, (before == null ? 0 : before) + line.qty);
        }
        Seed.Order o = createOrder(r, lines);
        for (String cartNo : cartNos) {
            cart.remove(cartNo);
        }
        JsonObject answer = ok();
        answer.addProperty("orderNo", o.orderNo);
        answer.addProperty("payNo", o.payNo);
        answer.addProperty("totalPayAmount", money(o.payAmount));
        JsonArray images = new JsonArray();
        for (Seed.OrderItem item : o.items) {
            images.add(url(item.itemImg));
        }
        answer.add("itemImages", images);
        return answer;
    }

    private JsonObject placeSingleOrder(Req r) {
        JsonElement detail = unwrap(r.body.get("orderItemDetail"));
        if (detail == null || !detail.isJsonObject() || detail.getAsJsonObject().size() == 0) {
            throw new Refusal("PARAM_ERROR", "请选择商品");
        }
        Map<Seed.Goods, Integer> lines = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : detail.getAsJsonObject().entrySet()) {
            Seed.Goods g = goods.get(e.getKey());
            if (g == null) {
                throw new Refusal("NOT_FOUND", "商品不存在");
            }
            lines.put(g, asInt(e.getValue(), 0));
        }
        Seed.Order o = createOrder(r, lines);
        JsonObject answer = ok();
        answer.add("order", orderJson(o));
        return answer;
    }

    /** Checks the lines, address and coupon, prices the order, holds the stock and uses the coupon. */
    private Seed.Order createOrder(Req r, Map<Seed.Goods, Integer> lines) {
        Seed.Supplier s = suppliers.get(str(r.body, "supplierId"));
        if (s == null || !"NORMAL".equals(s.status)) {
            throw new Refusal("NOT_FOUND", "商家不存在或已停业");
        }
        for (Map.Entry<Seed.Goods, Integer> e : lines.entrySet()) {
            Seed.Goods g = e.getKey();
            if (!s.id.equals(g.supplierId)) {
                throw new Refusal("PARAM_ERROR", "同一订单只支持单个店铺的商品");
            }
            if (!available(g)) {
                throw new Refusal("GOODS_UNAVAILABLE", "订单包含失效商品: " + g.name);
            }
            if (e.getValue() < 1) {
                throw new Refusal("PARAM_ERROR", "数量不正确");
            }
            if (e.getValue() > g.store) {
                throw new Refusal("STOCK_NOT_ENOUGH", "库存不足: " + g.name);
            }
        }
        JsonElement addressElement = unwrap(r.body.get("address"));
        JsonObject address = addressElement != null && addressElement.isJsonObject()
                ? addressElement.getAsJsonObject() : null;
        if (address == null || str(address, "province") == null || str(address, "address") == null) {
            throw new Refusal("PARAM_ERROR", "请选择收货地址");
        }
        String contactName = str(r.body, "userContactName");
        String contactPhone = str(r.body, "userContactPhone");
        if (contactName == null || contactPhone == null) {
            throw new Refusal("PARAM_ERROR", "请填写收货人和联系电话");
        }
        Seed.Order o = new Seed.Order();
        o.memberNo = r.me.memberNo;
        o.supplierId = s.id;
        for (Map.Entry<Seed.Goods, Integer> e : lines.entrySet()) {
            Seed.OrderItem item = new Seed.OrderItem();
            item.itemId = e.getKey().uuid;
            item.qty = e.getValue();
            snapshot(item, e.getKey(), priceFor(r.me, e.getKey()));
            o.items.add(item);
        }
        Seed.CouponTemplate template = null;
        String couponId = str(r.body, "couponId");
        Seed.UserCoupon coupon = couponId == null ? null : userCoupons.get(couponId);
        if (couponId != null) {
            long now = System.currentTimeMillis();
            template = coupon == null ? null : templates.get(coupon.templateId);
            if (coupon == null || !r.me.memberNo.equals(coupon.memberNo) || !"NORMAL".equals(coupon.status)
                    || now < template.effectAt || now >= template.expireAt) {
                throw new Refusal("COUPON_INVALID", "优惠券不可用");
            }
            if (!s.id.equals(template.supplierId)) {
                throw new Refusal("COUPON_INVALID", "优惠券不适用于该商家");
            }
        }
        price(o, template);
        if (template != null && o.goodsAmount.compareTo(template.full) <= 0) {
            throw new Refusal("COUPON_INVALID", "未满足优惠券使用条件");
        }
        o.orderNo = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + nextId("");
        o.payNo = "P" + o.orderNo;
        o.status = "WAIT_PAY";
        o.createdAt = System.currentTimeMillis();
        o.createTime = format(o.createdAt);
        o.expireAt = o.createdAt + orderPayMillis;
        o.contactName = contactName;
        o.contactPhone = contactPhone;
        o.address = new Seed.OrderAddress();
        o.address.province = str(address, "province");
        o.address.city = str(address, "city");
        o.address.region = str(address, "region");
        o.address.address = str(address, "address");
        o.address.street = str(address, "street");
        o.address.remark = str(address, "remark");
        for (Map.Entry<Seed.Goods, Integer> e : lines.entrySet()) {
            e.getKey().store -= e.getValue();
        }
        o.stockHeld = true;
        if (coupon != null) {
            coupon.status = "USED";
            coupon.orderNo = o.orderNo;
            o.couponId = coupon.uuid;
        }
        if (!r.me.boundSuppliers.contains(s.id)) {
            r.me.boundSuppliers.add(s.id);
        }
        orders.put(o.orderNo, o);
        return o;
    }

    /** goods = sum of price x qty; delivery = first piece + each further piece; pay = goods + delivery - coupon. */
    private void price(Seed.Order o, Seed.CouponTemplate coupon) {
        BigDecimal goodsAmount = BigDecimal.ZERO;
        BigDecimal delivery = BigDecimal.ZERO;
        for (Seed.OrderItem item : o.items) {
            Seed.Goods g = goods.get(item.itemId);
            goodsAmount = goodsAmount.add(item.price.multiply(BigDecimal.valueOf(item.qty)));
            delivery = delivery.add(nz(g.expressFee)).add(nz(g.expressStepFee).multiply(BigDecimal.valueOf(item.qty - 1)));
        }
        o.goodsAmount = goodsAmount;
        o.deliveryAmount = delivery;
        o.couponAmount = coupon == null ? BigDecimal.ZERO : coupon.discount;
        o.payAmount = goodsAmount.add(delivery).subtract(o.couponAmount).max(new BigDecimal("0.01"));
    }

    private void snapshot(Seed.OrderItem item, Seed.Goods g, BigDecimal price) {
        item.itemName = g.name;
        item.brand = g.brand;
        item.itemImg = g.itemImgs.isEmpty() ? "" : g.itemImgs.get(0);
        item.year = g.year;
        item.degree = g.degree;
        item.volume = g.volume;
        item.kind = g.kind;
        item.listPrice = g.marketPrice;
        if (item.price == null) {
            item.price = price;
        }
    }

    private Seed.Order ownOrder(Req r, String orderNo) {
        Seed.Order o = orderNo == null ? null : orders.get(orderNo);
        if (o == null || !r.me.memberNo.equals(o.memberNo)) {
            throw new Refusal("NOT_FOUND", "订单不存在");
        }
        return o;
    }

    private JsonObject payOrder(Req r) {
        Seed.Order o = ownOrder(r, str(r.body, "orderNo"));
        String payType = str(r.body, "payType");
        if (!"WECHAT".equals(payType)) {
            throw new Refusal("PAY_TYPE_UNSUPPORTED", "暂不支持该支付方式");
        }
        String payNo = str(r.body, "payNo");
        if (payNo != null && !payNo.equals(o.payNo)) {
            throw new Refusal("PARAM_ERROR", "支付单号不匹配");
        }
        if (!"WAIT_PAY".equals(o.status)) {
            throw new Refusal("ORDER_STATUS_ERROR", "CLOSED".equals(o.status) ? "订单已失效" : "订单已支付");
        }
        Seed.WechatPay wx = config.wechatPay;
        // The prepay id is made up locally, and no order is placed with WeChat Pay. With the real
        // service, the merchant's server gets the prepay id back from WeChat Pay's unified order
        // call, and the app can pay only against an id that WeChat issued.
        o.prepayId = "wx" + new SimpleDateFormat("ddHHmmss", Locale.ROOT).format(new Date()) + randomDigits(12);
        Map<String, String> sign = new TreeMap<>();
        sign.put("appid", wx.appId);
        sign.put("partnerid", wx.mchId);
        sign.put("prepayid", o.prepayId);
        sign.put("package", "Sign=WXPay");
        sign.put("noncestr", randomCode(32));
        sign.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject payInfo = new JsonObject();
        for (Map.Entry<String, String> e : sign.entrySet()) {
            payInfo.addProperty(e.getKey(), e.getValue());
        }
        payInfo.addProperty("sign", wechatSign(sign, wx.apiKey));
        payInfo.addProperty("orderNo", o.orderNo);
        payInfo.addProperty("body", suppliers.get(o.supplierId).name + "-" + o.items.get(0).itemName
                + (o.items.size() > 1 ? "等" + o.items.size() + "件" : ""));
        System.out.println("WeChat prepay " + o.prepayId + " for order " + o.orderNo + " (" + money(o.payAmount) + ")");
        JsonObject answer = ok();
        answer.add("payInfo", payInfo);
        return answer;
    }

    /** WeChat's APP pay signature: MD5 of the sorted key=value pairs and the API key, upper case. */
    private static String wechatSign(Map<String, String> sorted, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject orderDetail(Req r) {
        JsonObject answer = ok();
        answer.add("order", orderJson(ownOrder(r, r.query.get("orderNo"))));
        return answer;
    }

    private JsonObject queryOrders(Req r) {
        List<String> statuses = strings(r.body, "orderStatus");
        JsonElement paging = unwrap(r.body.get("pagination"));
        JsonObject pagination = paging != null && paging.isJsonObject() ? paging.getAsJsonObject() : r.body;
        List<Seed.Order> found = new ArrayList<>();
        for (Seed.Order o : orders.values()) {
            if (r.me.memberNo.equals(o.memberNo) && (statuses.isEmpty() || statuses.contains(o.status))) {
                found.add(o);
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        JsonArray list = new JsonArray();
        for (Seed.Order o : page(found, integer(pagination, "current", 1), integer(pagination, "pageSize", 10))) {
            list.add(orderJson(o));
        }
        return okList(list, found.size());
    }

    private JsonObject refund(Req r) {
        Seed.Order o = ownOrder(r, str(r.body, "id"));
        if (!PAID.contains(o.status)) {
            throw new Refusal("ORDER_STATUS_ERROR", "SHIPPED".equals(o.status) ? "订单已发货，无法取消" : "订单当前状态不能退款");
        }
        o.status = "CLOSED";
        o.refundedAt = System.currentTimeMillis();
        o.refundTime = format(o.refundedAt);
        release(o);
        return ok();
    }

    private JsonObject confirmDelivery(Req r) {
        Seed.Order o = ownOrder(r, str(r.body, "id"));
        if (!"SHIPPED".equals(o.status)) {
            throw new Refusal("ORDER_STATUS_ERROR", "订单尚未发货");
        }
        o.status = "COMPLETED";
        return ok();
    }

    private JsonObject orderSummary(Req r) {
        int waitPay = 0;
        int waitShipped = 0;
        int waitSigned = 0;
        for (Seed.Order o : orders.values()) {
            if (!r.me.memberNo.equals(o.memberNo)) {
                continue;
            }
            if ("WAIT_PAY".equals(o.status)) {
                waitPay++;
            } else if (PAID.contains(o.status)) {
                waitShipped++;
            } else if ("SHIPPED".equals(o.status)) {
                waitSigned++;
            }
        }
        JsonObject o = ok();
        o.addProperty("sumWaitPay", waitPay);
        o.addProperty("sumWaitShipped", waitShipped);
        o.addProperty("sumWaitSigned", waitSigned);
        return o;
    }

    /** Unpaid orders past their pay time close; their stock and coupon come back. */
    private void sweep() {
        long now = System.currentTimeMillis();
        for (Seed.Order o : orders.values()) {
            if ("WAIT_PAY".equals(o.status) && now >= o.expireAt) {
                o.status = "CLOSED";
                release(o);
            }
        }
    }

    private void release(Seed.Order o) {
        if (o.stockHeld) {
            for (Seed.OrderItem item : o.items) {
                goods.get(item.itemId).store += item.qty;
            }
        }
        o.stockHeld = false;
        Seed.UserCoupon coupon = o.couponId == null ? null : userCoupons.get(o.couponId);
        if (coupon != null && o.orderNo.equals(coupon.orderNo)) {
            coupon.status = "NORMAL";
            coupon.orderNo = null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Performance
    // ---------------------------------------------------------------------------------------------

    /** A salesman's sales: own orders and those of members who bound one of the salesman's codes. */
    private boolean countsFor(Seed.Member salesman, Seed.Order o) {
        Seed.Member buyer = members.get(o.memberNo);
        return salesman.memberNo.equals(o.memberNo)
                || buyer != null && salesman.memberNo.equals(buyer.invitationMember);
    }

    private JsonObject performance(Seed.Member salesman, long from, long to, String date) {
        int orderCount = 0;
        int refundCount = 0;
        BigDecimal sales = BigDecimal.ZERO;
        BigDecimal refunds = BigDecimal.ZERO;
        for (Seed.Order o : orders.values()) {
            if (!countsFor(salesman, o)) {
                continue;
            }
            if (SOLD.contains(o.status) && o.paidAt >= from && o.paidAt < to) {
                orderCount++;
                sales = sales.add(o.payAmount);
            }
            if (o.refundedAt > 0 && o.refundedAt >= from && o.refundedAt < to) {
                refundCount++;
                refunds = refunds.add(o.payAmount);
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("date", date);
        p.addProperty("availableOrderCount", orderCount);
        p.addProperty("availableSalesAmount", money(sales));
        p.addProperty("refundOrderCount", refundCount);
        p.addProperty("refundSalesAmount", money(refunds));
        return p;
    }

    private JsonObject performanceByDate(Req r) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        day.setLenient(false);
        long from;
        long to;
        try {
            from = day.parse(str(r.body, "dateFrom")).getTime();
            to = day.parse(str(r.body, "dateTo")).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new Refusal("PARAM_ERROR", "日期格式应为 yyyy-MM-dd");
        }
        if (to < from) {
            throw new Refusal("PARAM_ERROR", "结束日期不能早于开始日期");
        }
        if (daysBetween(from, to) > 90) {
            throw new Refusal("PARAM_ERROR", "查询范围不能超过90天");
        }
        JsonArray list = new JsonArray();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(to);
        while (c.getTimeInMillis() >= from) {
            long start = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_MONTH, 1);
            JsonObject p = performance(r.me, start, c.getTimeInMillis(), day.format(new Date(start)));
            c.add(Calendar.DAY_OF_MONTH, -2);
            if (p.get("availableOrderCount").getAsInt() + p.get("refundOrderCount").getAsInt() > 0) {
                list.add(p);
            }
        }
        return okList(list, list.size());
    }

    private JsonObject performanceHome(Req r) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 1);
        long end = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, -7);
        long weekStart = c.getTimeInMillis();
        c.setTimeInMillis(end - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long monthStart = c.getTimeInMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        JsonObject o = ok();
        o.add("monthStatistic", performance(r.me, monthStart, end, day.format(new Date(monthStart))));
        o.add("sevenDayStatistic", performance(r.me, weekStart, end, day.format(new Date(weekStart))));
        return o;
    }

    private static long daysBetween(long from, long to) {
        return Math.round((to - from) / 86_400_000d);
    }

    // ---------------------------------------------------------------------------------------------
    // Members and sessions
    // ---------------------------------------------------------------------------------------------

    private Seed.Member newMember() {
        Seed.Member m = new Seed.Member();
        do {
            m.memberNo = "1" + randomDigits(7);
        } while (members.containsKey(m.memberNo));
        members.put(m.memberNo, m);
        return m;
    }

    private Seed.Member memberByPhone(String phone) {
        for (Seed.Member m : members.values()) {
            if (phone.equals(m.cellphone)) {
                return m;
            }
        }
        return null;
    }

    private Seed.Member memberByOpenid(Seed.WechatAccount wx) {
        for (Seed.Member m : members.values()) {
            if (wx.openid.equals(m.openid) || wx.unionid != null && wx.unionid.equals(m.unionid)) {
                return m;
            }
        }
        return null;
    }

    private Seed.WechatAccount useWechatCode(String code) {
        String openid = code == null ? null : wechatCodes.remove(code);
        if (openid == null) {
            throw new Refusal("WX_CODE_INVALID", "微信授权失败，请重试");
        }
        return wechatAccounts.get(openid);
    }

    private static void linkWechat(Seed.Member m, Seed.WechatAccount wx) {
        m.openid = wx.openid;
        m.unionid = wx.unionid;
        if (m.nick == null || m.nick.startsWith("用户")) {
            m.nick = wx.nickname;
        }
        if (m.avatar == null) {
            m.avatar = wx.headimgurl;
        }
        if (m.gender == null) {
            m.gender = wx.sex;
        }
    }

    private String newSession(String memberNo) {
        Session s = new Session();
        s.memberNo = memberNo;
        s.issuedAt = System.currentTimeMillis();
        String token;
        do {
            token = randomCode(32);
        } while (sessions.containsKey(token));
        sessions.put(token, s);
        return token;
    }

    private JsonObject loginAnswer(Seed.Member m, String token) {
        JsonObject o = ok();
        o.addProperty("token", token);
        o.add("memberInfo", userJson(m, token));
        return o;
    }

    private JsonObject userJson(Seed.Member m, String token) {
        JsonObject o = new JsonObject();
        if (token != null && !token.isEmpty()) {
            o.addProperty("sessionId", token);
        }
        o.addProperty("memberNo", m.memberNo);
        o.addProperty("nick", m.nick);
        o.addProperty("avatar", url(m.avatar));
        o.addProperty("cellphone", m.cellphone);
        o.addProperty("channelUserId", m.openid);
        o.addProperty("channelUniId", m.unionid);
        o.addProperty("gender", m.gender);
        o.addProperty("invalidationCode", m.invitationCode);
        o.addProperty("InvalidationMember", m.invitationMember);
        return o;
    }

    private JsonObject wechatUserJson(Seed.WechatAccount wx) {
        JsonObject o = new JsonObject();
        o.addProperty("nick", wx.nickname);
        o.addProperty("avatar", url(wx.headimgurl));
        o.addProperty("channelUserId", wx.openid);
        o.addProperty("channelUniId", wx.unionid);
        o.addProperty("gender", wx.sex);
        return o;
    }

    private static boolean isVip(Seed.Member m) {
        return m != null && m.invitationCode != null && !m.invitationCode.replace("0", "").trim().isEmpty();
    }

    /** Members with a bound invite code buy at the private price. */
    private static BigDecimal priceFor(Seed.Member m, Seed.Goods g) {
        if (isVip(m) && g.privatePrice != null && g.privatePrice.signum() > 0) {
            return g.privatePrice;
        }
        return g.normalPrice;
    }

    private static boolean available(Seed.Goods g) {
        return !g.deleted && "Y".equals(g.hasOnline) && "PASS".equals(g.audit) && g.store > 0;
    }

    // ---------------------------------------------------------------------------------------------
    // JSON shapes
    // ---------------------------------------------------------------------------------------------

    private JsonObject supplierJson(Seed.Supplier s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("uuid", s.id);
        o.addProperty("memberNo", s.id);
        o.addProperty("name", s.name);
        o.addProperty("description", s.description);
        o.addProperty("intro", s.intro);
        o.addProperty("city", s.city);
        o.addProperty("phone", s.phone);
        o.addProperty("status", s.status);
        o.addProperty("avatar", url(s.avatar));
        o.addProperty("registerTime", s.registerTime);
        o.addProperty("createTime", s.createTime);
        o.addProperty("businessLicense", url(s.businessLicense));
        o.addProperty("foodLicense", url(s.foodLicense));
        o.addProperty("certificate", url(s.certificate));
        o.addProperty("checkBook", url(s.checkBook));
        o.addProperty("remark", s.remark);
        List<String> pics = new ArrayList<>();
        for (String pic : s.itemPics) {
            pics.add(url(pic));
        }
        o.addProperty("itemPics", String.join(",", pics));
        return o;
    }

    private JsonObject goodsJson(Seed.Goods g) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", g.uuid);
        o.addProperty("name", g.name);
        o.addProperty("brand", g.brand);
        o.addProperty("kind", g.kind);
        o.addProperty("year", g.year);
        o.addProperty("degree", g.degree);
        o.addProperty("volume", g.volume);
        o.addProperty("supplierId", g.supplierId);
        o.addProperty("supplierName", suppliers.get(g.supplierId).name);
        o.addProperty("platform", g.platform);
        o.addProperty("hasOnline", g.hasOnline);
        o.addProperty("store", g.store);
        o.addProperty("marketPrice", nz(g.marketPrice).doubleValue());
        o.addProperty("normalPrice", nz(g.normalPrice).doubleValue());
        o.addProperty("privatePrice", nz(g.privatePrice).doubleValue());
        o.addProperty("weixinPrice", nz(g.weixinPrice).doubleValue());
        o.addProperty("expressFee", nz(g.expressFee).doubleValue());
        o.addProperty("expressStepFee", nz(g.expressStepFee).doubleValue());
        o.addProperty("freightFee", nz(g.freightFee).doubleValue());
        o.add("itemImgs", urls(g.itemImgs));
        o.add("detailImgs", urls(g.detailImgs));
        return o;
    }

    private JsonObject couponJson(Seed.CouponTemplate t, String uuid, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", uuid);
        o.addProperty("templateId", t.uuid);
        o.addProperty("subject", t.subject);
        o.addProperty("status", status);
        o.addProperty("full", t.full.doubleValue());
        o.addProperty("discount", t.discount.doubleValue());
        o.addProperty("effectTime", t.effectAt);
        o.addProperty("expiredTime", t.expireAt);
        o.addProperty("supplierId", t.supplierId);
        o.addProperty("supplierName", suppliers.get(t.supplierId).name);
        return o;
    }

    private JsonObject addressJson(Seed.Member m, Seed.Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", a.uuid);
        o.addProperty("memberNo", m.memberNo);
        o.addProperty("receiver", a.receiver);
        o.addProperty("contactPhone", a.contactPhone);
        o.addProperty("province", a.province);
        o.addProperty("city", a.city);
        o.addProperty("region", a.region);
        o.addProperty("detailAddress", a.detailAddress);
        o.addProperty("address", join(a.province, a.city, a.region, a.detailAddress));
        o.addProperty("defaultAddress", a.defaultAddress);
        return o;
    }

    private JsonObject orderJson(Seed.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderNo", o.orderNo);
        j.addProperty("payNo", o.payNo);
        j.addProperty("orderStatus", o.status);
        j.addProperty("supplierId", o.supplierId);
        j.addProperty("supplierName", suppliers.get(o.supplierId).name);
        j.addProperty("createTime", o.createTime);
        j.addProperty("payTime", o.payTime);
        j.addProperty("expireTime", o.expireAt);
        j.addProperty("totalAmount", money(o.goodsAmount));
        j.addProperty("deliveryAmount", money(o.deliveryAmount));
        j.addProperty("couponAmount", money(o.couponAmount));
        j.addProperty("totalPayAmount", o.payAmount.doubleValue());
        j.addProperty("userContactName", o.contactName);
        j.addProperty("userContactPhone", o.contactPhone);
        if (o.address != null) {
            j.addProperty("pickAddress", join(o.address.province, o.address.city, o.address.region,
                    o.address.street, o.address.address));
        }
        j.addProperty("logisticCompanyType", o.logisticCompanyType);
        j.addProperty("logisticNumber", o.logisticNumber);
        JsonArray details = new JsonArray();
        for (Seed.OrderItem item : o.items) {
            JsonObject d = new JsonObject();
            d.addProperty("orderNo", o.orderNo);
            d.addProperty("itemId", item.itemId);
            d.addProperty("itemName", item.itemName);
            d.addProperty("brand", item.brand);
            d.addProperty("itemImg", url(item.itemImg));
            d.addProperty("year", item.year);
            d.addProperty("degree", item.degree);
            d.addProperty("volume", item.volume);
            d.addProperty("kind", item.kind);
            d.addProperty("qty", item.qty);
            d.addProperty("price", item.price.doubleValue());
            d.addProperty("salePrice", money(item.price));
            d.addProperty("latestSalePrice", money(item.price));
            d.addProperty("listPrice", money(item.listPrice));
            d.addProperty("supplierId", o.supplierId);
            d.addProperty("supplierName", suppliers.get(o.supplierId).name);
            details.add(d);
        }
        j.add("orderDetails", details);
        return j;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("message", "成功");
        return o;
    }

    private static JsonObject okList(JsonElement list, int total) {
        JsonObject o = ok();
        o.add("list", list);
        o.addProperty("total", total);
        return o;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Small helpers
    // ---------------------------------------------------------------------------------------------

    private String phone(JsonObject body) {
        String phone = str(body, "phone");
        if (phone == null || !PHONE.matcher(phone.trim()).matches()) {
            throw new Refusal("PHONE_INVALID", "请输入正确的手机号");
        }
        return phone.trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e instanceof JsonNull) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int integer(JsonObject o, String key, int fallback) {
        return asInt(o == null ? null : o.get(key), fallback);
    }

    private static int asInt(JsonElement e, int fallback) {
        try {
            return e == null || e instanceof JsonNull ? fallback : (int) Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            throw new Refusal("PARAM_ERROR", "数字格式不正确: " + e);
        }
    }

    /** A list of strings from a JSON array, a wrapped array, a JSON-array string or a comma list. */
    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = unwrap(o.get(key));
        if (e != null && e.isJsonPrimitive()) {
            String text = e.getAsString().trim();
            e = text.startsWith("[") ? JsonParser.parseString(text) : null;
            if (e == null) {
                for (String part : text.split(",")) {
                    if (!part.trim().isEmpty()) {
                        list.add(part.trim());
                    }
                }
            }
        }
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int current, int pageSize) {
        int size = Math.max(1, Math.min(pageSize, 1000));
        int from = (Math.max(1, current) - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Seeded image paths are served by this server; absolute URLs stay as they are. */
    private String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return baseUrl() + path.replaceFirst("^/+", "");
    }

    private JsonArray urls(List<String> paths) {
        JsonArray array = new JsonArray();
        for (String path : paths) {
            array.add(new JsonPrimitive(url(path)));
        }
        return array;
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }

    private static BigDecimal nz(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    private static String money(BigDecimal value) {
        return nz(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String nextId(String prefix) {
        return prefix + (++seq);
    }

    private String randomDigits(int n) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < n; i++) {
            text.append(random.nextInt(10));
        }
        return text.toString();
    }

    private String randomCode(int n) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < n; i++) {
            text.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        return text.toString();
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    /** A seed time: "now", "now-3d", "now+2h", "now-15m", "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss". */
    private long time(String text) {
        if (text == null) {
            return 0;
        }
        Matcher m = RELATIVE_TIME.matcher(text.trim());
        if (m.matches()) {
            if (m.group(1) == null) {
                return startedAt;
            }
            long unit = "d".equals(m.group(3)) ? 86_400_000L : "h".equals(m.group(3)) ? 3_600_000L
                    : "m".equals(m.group(3)) ? 60_000L : 1000L;
            long offset = Long.parseLong(m.group(2)) * unit;
            return "+".equals(m.group(1)) ? startedAt + offset : startedAt - offset;
        }
        try {
            String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern, Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in seed: " + text);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Start command: java backend.Backend [port], then lines on stdin play SMS, WeChat and shop
    // ---------------------------------------------------------------------------------------------

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend at " + backend.baseUrl()
                + "  (stdin: sms PHONE | wxcode OPENID | paid ORDERNO|PREPAYID | ship ORDERNO | quit)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "sms":
                        System.out.println(backend.lastSmsCode(words[1]));
                        break;
                    case "wxcode":
                        System.out.println(backend.wechatAuthorize(words[1]));
                        break;
                    case "paid":
                        System.out.println(backend.wechatPaid(words[1]));
                        break;
                    case "ship":
                        System.out.println(backend.ship(words[1], "SF", "SF" + backend.randomDigits(12)));
                        break;
                    case "quit":
                        backend.stop();
                        return;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
    }
}
