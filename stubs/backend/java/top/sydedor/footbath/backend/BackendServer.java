/*
 * Stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1 that serves
 * every HttpApi and HttpApi2 call the app makes (one port for both), plus the Qiniu upload stand-in's
 * POST /upload and GET /files/KEY, answering from a BackendState. Errors: 4xx with {"code","msg"}.
 */
package top.sydedor.footbath.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import top.sydedor.footbath.backend.BackendState.*;

/**
 * Serves the app's API from one in-memory BackendState, with every request handled under a lock on
 * that state. serve reads the path, query and body of a request. It then handles a file upload,
 * serves a stored file, or passes the request to route, which merges POSTed form fields into the
 * query and dispatches on a key made of the method and path, with numeric segments written as "#".
 * A thrown Fail becomes that status with a {"code","msg"} body, and a bad or missing number
 * becomes 400. start must run before uploadToken replies are used, because it sets the base URL
 * they carry.
 */
public class BackendServer {
    private static final long DAY = 86400000L;
    private final BackendState s;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;
    private String base;

    public BackendServer() {
        this(BackendState.load());
    }

    public BackendServer(BackendState state) {
        s = state;
    }

    public static void main(String[] args) throws IOException {
        String url = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening at " + url);
    }

    /** Starts on 127.0.0.1:port (0 = a free port); returns the base URL "http://127.0.0.1:PORT/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        synchronized (s) {
            s.rebase(base + "files");
        }
        return base;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String baseUrl() {
        return base;
    }

    public BackendState state() {
        return s;
    }

    /** The code the last sms call printed for this phone. */
    public String lastSmsCode(String phone) {
        synchronized (s) {
            return s.sms.get(phone);
        }
    }

    public List<Feedback> feedbacks() {
        return s.feedbacks;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out = null;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = read(ex.getRequestBody());
            synchronized (s) {
                if (path.equals("upload")) {
                    if (!s.tokens.contains(q.get("token"))) throw new Fail(401, "上传凭证无效");
                    s.files.put(q.get("key"), body);
                    JsonObject o = new JsonObject();
                    o.addProperty("key", q.get("key"));
                    o.addProperty("hash", hex(MessageDigest.getInstance("SHA-1").digest(body)));
                    out = o.toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("files/")) {
                    out = s.files.get(path.substring(6));
                    if (out == null) throw new Fail(404, "文件不存在");
                    type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                } else {
                    if (ex.getRequestMethod().equals("POST")) q.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    Object r = route(ex.getRequestMethod(), path.split("/"), q);
                    if (r != null) out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            code = f.code;
            out = error(code, f.getMessage());
        } catch (NumberFormatException | NullPointerException e) {
            code = 400;
            out = error(code, "参数错误");
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = error(code, "服务异常");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out == null ? -1 : out.length);
        if (out != null) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    private static byte[] error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static Map<String, String> form(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Dispatches on "METHOD/path" with numeric segments as "#" (the last one is id). */
    private Object route(String m, String[] p, Map<String, String> q) throws NoSuchAlgorithmException {
        StringBuilder k = new StringBuilder(m);
        int id = 0;
        for (int i = 1; i < p.length; i++) {
            if (p[i].matches("-?\\d+")) {
                id = Integer.parseInt(p[i]);
                k.append("/#");
            } else {
                k.append('/').append(p[i]);
            }
        }
        if (p.length < 2 || !p[0].equals("v1")) k.setLength(0);
        switch (k.toString()) {
            // users
            case "POST/users/sms": return sms(q.get("phone"), num(q, "smsType"));
            case "POST/users/validateCode": checkCode(q); return null;
            case "POST/users/reg": return register(q);
            case "POST/users/findPwd": checkCode(q); user(q.get("phone")).password = q.get("password"); s.sms.remove(q.get("phone")); return null;
            case "POST/users/login": return login(q);
            case "POST/users/#/profile": return profile(userById(id), q);
            case "POST/users/#/password": {
                User u = userById(id);
                if (!u.password.equals(q.get("oldPassword"))) throw fail("原密码错误");
                u.password = q.get("password");
                return null;
            }
            case "GET/users/#/bind": {
                User u = userById(id);
                if (u.upline == 0) throw new Fail(404, "暂无邀请人");
                return s.userById(u.upline);
            }
            case "POST/users/#/bind": return bind(userById(id), s.user(q.get("phone")));
            case "POST/users/#/bindByCode": return bind(userById(id), s.userByCode(q.get("code")));
            case "GET/users/#/children": return page(downLines(userById(id), num(q, "childLevel"), false), q);
            case "GET/users/#/teamChildren": return page(downLines(userById(id), num(q, "childLevel"), true), q);
            case "GET/users/#/childrenCount": return downCount(userById(id), false);
            case "GET/users/#/teamChildrenCount": return downCount(userById(id), true);
            case "GET/users/#/bi": {
                JsonObject o = new JsonObject();
                o.addProperty("bi", s.coins(userById(id).id));
                return o;
            }
            case "GET/users/#/biList": {
                List<BiRecord> l = new ArrayList<>();
                for (BiRecord b : s.biRecords) if (b.uid == userById(id).id) l.add(b);
                return page(newest(l), q);
            }
            case "POST/users/#/biGift": return biGift(userById(id), q.get("phones"));
            case "GET/users/#/wallet": return wallet(userById(id));
            case "GET/users/#/workWallet": return workWallet(userById(id));
            // bases, banners, vips
            case "GET/bases/uploadToken": {
                JsonObject o = new JsonObject();
                String token = UUID.randomUUID().toString();
                s.tokens.add(token);
                o.addProperty("domain", base + "files");
                o.addProperty("token", token);
                return o;
            }
            case "POST/bases/feedback": {
                Feedback f = new Feedback();
                f.uid = num(q, "uid");
                f.title = q.get("title");
                f.content = q.get("content");
                f.contact = q.get("contact");
                if (f.content == null || f.content.trim().isEmpty()) throw fail("请填写反馈内容");
                s.feedbacks.add(f);
                return null;
            }
            case "GET/banners": return s.banners;
            case "GET/vips/sVipInfo": {
                User u = userById(num(q, "uid"));
                if (u.role != 3 || s.store(u.storeId) == null) throw new Fail(404, "未绑定门店");
                return store(s.store(u.storeId), 0, 0);
            }
            // orders
            case "POST/orders": return createOrder(q);
            case "GET/orders": {
                int uid = num(q, "uid"), status = num(q, "status");
                List<Order> l = new ArrayList<>();
                for (Order o : s.orders)
                    if ((o.buyerId == uid || o.payerId == uid) && (status == -1 || o.status == status)) l.add(o);
                return page(newest(l), q);
            }
            case "GET/orders/byStore": {
                List<Order> l = new ArrayList<>();
                for (Order o : s.orders) if (o.storeId == num(q, "storeId")) l.add(o);
                return page(newest(l), q);
            }
            case "GET/orders/#": {
                order(id);
                JsonObject o = new JsonObject();
                for (Comment c : s.comments) if (c.orderId == id) o.add("comment", gson.toJsonTree(c));
                return o;
            }
            case "POST/orders/#/pay": return pay(order(id), num(q, "payType"));
            case "POST/orders/#/comment": return comment(order(id), userById(num(q, "uid")), num(q, "rate"), q.get("comment"));
            // wallets
            case "GET/wallets/changeLogs": return logs("u", q);
            case "GET/wallets/workChangeLogs": return logs("w", q);
            case "POST/wallets/withdraws": return withdraw("u" + userById(num(q, "uid")).id, q);
            case "POST/wallets/workWithdraws": {
                User u = userById(num(q, "uid"));
                if (u.role != 1) throw fail("该账号不是技师账号");
                return withdraw("w" + u.id, q);
            }
            case "POST/wallets/storeWithdraws": return withdraw("s" + store(num(q, "storeId")).id, q);
            case "GET/wallets/withdraws": return withdraws("u", q);
            case "GET/wallets/workWithdraws": return withdraws("w", q);
            case "GET/wallets/storeWithdraws": return withdraws("s", q);
            // stores (HttpApi2, and HttpApi.fetchComments)
            case "POST/stores/login": {
                for (Store st : s.stores)
                    if (st.phone.equals(q.get("account")) && st.password.equals(q.get("password"))) return store(st, 0, 0);
                throw new Fail(401, "账号或密码错误");
            }
            case "POST/stores/#/password": {
                Store st = store(id);
                if (!st.password.equals(q.get("oldPassword"))) throw fail("原密码错误");
                st.password = q.get("password");
                return null;
            }
            case "GET/stores/openedCityList": return s.cities;
            case "GET/stores": return page(stores(q), q);
            case "GET/stores/areaGroups": {
                Map<String, JsonArray> g = new LinkedHashMap<>();
                for (JsonObject o : stores(q)) {
                    String area = store(o.get("id").getAsInt()).area;
                    if (!g.containsKey(area)) g.put(area, new JsonArray());
                    g.get(area).add(o);
                }
                JsonArray a = new JsonArray();
                for (Map.Entry<String, JsonArray> e : g.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("area", e.getKey());
                    o.add("storeDtos", e.getValue());
                    a.add(o);
                }
                return a;
            }
            case "GET/stores/comments": return page(comments(store(num(q, "storeId")).id), q);
            case "GET/stores/#/detail": {
                Store st = store(id);
                JsonObject o = new JsonObject();
                o.add("store", store(st, dbl(q, "lat"), dbl(q, "lng")));
                List<Service> l = new ArrayList<>();
                for (Service v : s.services) if (v.storeId == id) l.add(v);
                o.add("services", gson.toJsonTree(l));
                JsonArray pics = new JsonArray();
                for (String img : st.pictures) {
                    JsonObject b = new JsonObject();
                    b.addProperty("img", img);
                    b.addProperty("targetType", 0);
                    pics.add(b);
                }
                o.add("pictures", pics);
                List<Comment> c = comments(id);
                o.add("comments", gson.toJsonTree(c.subList(0, Math.min(10, c.size()))));
                return o;
            }
            case "GET/stores/#/tradeDetail": {
                Store st = store(id);
                long now = System.currentTimeMillis();
                JsonObject o = new JsonObject();
                o.add("store", store(st, dbl(q, "lat"), dbl(q, "lng")));
                o.addProperty("balance", s.storeBalance(id));
                o.addProperty("total", s.storeIncome(id, 0));
                o.addProperty("today", s.storeIncome(id, today()));
                o.addProperty("week", s.storeIncome(id, now - 7 * DAY));
                o.addProperty("month", s.storeIncome(id, now - 30 * DAY));
                o.addProperty("year", s.storeIncome(id, now - 365 * DAY));
                return o;
            }
            case "GET/stores/#/technicians": {
                store(id);
                JsonArray a = new JsonArray();
                for (User u : s.users)
                    if (u.role == 1 && u.storeId == id) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", u.id);
                        o.addProperty("name", u.nickname);
                        o.addProperty("avatar", u.avatar);
                        a.add(o);
                    }
                return a;
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private static int num(Map<String, String> q, String key) {
        return Integer.parseInt(q.get(key));
    }

    private static double dbl(Map<String, String> q, String key) {
        return q.containsKey(key) ? Double.parseDouble(q.get(key)) : 0;
    }

    private static BigDecimal money(Map<String, String> q, String key) {
        return q.containsKey(key) ? new BigDecimal(q.get(key)) : BigDecimal.ZERO;
    }

    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static <T> List<T> page(List<T> l, Map<String, String> q) {
        int from = Math.min(Math.max(num(q, "offset"), 0), l.size());
        return new ArrayList<>(l.subList(from, (int) Math.min((long) from + Math.max(num(q, "limit"), 0), l.size())));
    }

    private static <T extends Timed> List<T> newest(List<T> l) {
        Collections.reverse(l);
        Collections.sort(l, (a, b) -> Long.compare(b.created, a.created));
        return l;
    }

    private User userById(int id) {
        User u = s.userById(id);
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    private User user(String phone) {
        User u = phone == null ? null : s.user(phone);
        if (u == null) throw fail("该手机号未注册");
        return u;
    }

    private Store store(int id) {
        Store st = s.store(id);
        if (st == null) throw new Fail(404, "门店不存在");
        return st;
    }

    private Order order(int id) {
        Order o = s.order(id);
        if (o == null) throw new Fail(404, "订单不存在");
        return o;
    }

    /** A store with its rate (mean of its comments) and distance in km from lat/lng (0 without a fix). */
    private JsonObject store(Store st, double lat, double lng) {
        JsonObject o = gson.toJsonTree(st).getAsJsonObject();
        List<Comment> c = comments(st.id);
        float rateSum = 0;
        for (Comment x : c) rateSum += x.rate;
        o.addProperty("rate", c.isEmpty() ? 0 : Math.round(rateSum * 10 / c.size()) / 10f);
        double d = 0;
        if (lat != 0 || lng != 0) {
            double f1 = Math.toRadians(lat), f2 = Math.toRadians(st.lat);
            double a = Math.pow(Math.sin((f2 - f1) / 2), 2)
                    + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(Math.toRadians(st.lng - lng) / 2), 2);
            d = Math.round(2 * 6371 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
        }
        o.addProperty("distance", d);
        return o;
    }

    /** Stores of the city (all when none is given), sort 0 by distance, 1 by rate. */
    private List<JsonObject> stores(Map<String, String> q) {
        String city = q.get("city");
        List<JsonObject> l = new ArrayList<>();
        for (Store st : s.stores)
            if (city == null || city.isEmpty() || city.contains(st.city) || st.city.contains(city))
                l.add(store(st, dbl(q, "lat"), dbl(q, "lng")));
        final String key = "1".equals(q.get("sort")) ? "rate" : "distance";
        final int sign = key.equals("rate") ? -1 : 1;
        Collections.sort(l, (a, b) -> sign * Double.compare(a.get(key).getAsDouble(), b.get(key).getAsDouble()));
        return l;
    }

    private List<Comment> comments(int storeId) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : s.comments) if (c.storeId == storeId) l.add(c);
        return newest(l);
    }

    private Object sms(String phone, int type) {
        if (phone == null || !phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (type == 0 && s.user(phone) != null) throw fail("该手机号已注册");
        if (type == 1) user(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        s.sms.put(phone, code);
        System.out.println("[backend] 短信验证码 " + phone + ": " + code);
        return null;
    }

    private void checkCode(Map<String, String> q) {
        String code = s.sms.get(q.get("phone"));
        if (code == null || !code.equals(q.get("code"))) throw fail("验证码错误");
    }

    private User register(Map<String, String> q) {
        String phone = q.get("phone"), invite = q.get("inviteCode");
        checkCode(q);
        if (s.user(phone) != null) throw fail("该手机号已注册");
        String pwd = q.get("password");
        if (pwd == null || pwd.isEmpty()) throw fail("请输入密码");
        User up = null;
        if (invite != null && !invite.trim().isEmpty()) {
            up = s.userByCode(invite.trim());
            if (up == null) throw fail("邀请码不存在");
        }
        User u = new User();
        for (User x : s.users) u.id = Math.max(u.id, x.id);
        u.id++;
        u.phone = phone;
        u.password = pwd;
        u.nickname = "用户" + phone.substring(7);
        do {
            u.code = String.format("FB%04X", random.nextInt(0x10000));
        } while (s.userByCode(u.code) != null);
        if (up != null) {
            u.upline = up.id;
            u.bound = System.currentTimeMillis();
        }
        s.users.add(u);
        s.sms.remove(phone);
        return u;
    }

    private User login(Map<String, String> q) {
        User u = s.user(q.get("account"));
        if (u == null || !u.password.equals(q.get("password"))) throw new Fail(401, "账号或密码错误");
        boolean worker = num(q, "role") == 1;
        if (worker && u.role != 1) throw fail("该账号不是技师账号");
        if (!worker && u.role == 1) throw fail("技师账号请选择技师身份登录");
        return u;
    }

    private Object profile(User u, Map<String, String> q) {
        if (q.containsKey("nickname")) u.nickname = q.get("nickname");
        if (q.containsKey("intro")) u.intro = q.get("intro");
        if (q.containsKey("gender")) u.gender = num(q, "gender");
        if (q.containsKey("avatar")) u.avatar = q.get("avatar");
        return null;
    }

    private User bind(User u, User up) {
        if (up == null) throw fail("邀请人不存在");
        if (up.id == u.id) throw fail("不能绑定自己");
        if (u.upline != 0) throw fail("已绑定邀请人");
        if (s.below(up, u)) throw fail("不能绑定自己的下线");
        u.upline = up.id;
        u.bound = System.currentTimeMillis();
        return up;
    }

    /** Users bound below u at depth level + 1; members as children, hand workers as the team. */
    private List<User> below(User u, int level, boolean team) {
        List<Integer> ids = Collections.singletonList(u.id);
        List<User> found = new ArrayList<>();
        for (int d = 0; d <= level; d++) {
            found = new ArrayList<>();
            List<Integer> next = new ArrayList<>();
            for (User x : s.users)
                if (ids.contains(x.upline)) {
                    found.add(x);
                    next.add(x.id);
                }
            ids = next;
        }
        List<User> l = new ArrayList<>();
        for (User x : found) if ((x.role == 1) == team) l.add(x);
        return l;
    }

    private List<JsonObject> downLines(User u, int level, boolean team) {
        List<JsonObject> l = new ArrayList<>();
        for (User x : below(u, level, team)) {
            JsonObject o = new JsonObject();
            o.addProperty("nickname", x.nickname);
            o.addProperty("phone", x.phone);
            o.addProperty("created", x.bound);
            l.add(o);
        }
        return l;
    }

    private JsonObject downCount(User u, boolean team) {
        JsonObject o = new JsonObject();
        o.addProperty("child", below(u, 0, team).size());
        o.addProperty("child1", below(u, 1, team).size());
        o.addProperty("child2", below(u, 2, team).size());
        return o;
    }

    private Object biGift(User u, String phones) {
        List<User> to = new ArrayList<>();
        for (String p : (phones == null ? "" : phones).split(",")) {
            if (p.trim().isEmpty()) continue;
            User x = s.user(p.trim());
            if (x == null) throw fail("手机号" + p.trim() + "未注册");
            to.add(x);
        }
        if (to.isEmpty()) throw fail("请添加手机号");
        if (s.coins(u.id) < to.size() * 1000) throw fail("金币不足");
        for (User x : to) {
            s.bi(u.id, -1000, "赠送给" + x.phone);
            s.bi(x.id, 1000, u.phone + "赠送");
        }
        return null;
    }

    private JsonObject wallet(User u) {
        String w = "u" + u.id;
        long now = System.currentTimeMillis();
        JsonObject wallet = new JsonObject(), statics = new JsonObject(), o = new JsonObject();
        wallet.addProperty("balance", s.balance(w));
        wallet.addProperty("consumeIn", s.sum(w, 0, "consume", 0));
        wallet.addProperty("hongbaoIn", s.sum(w, 0, "hongbao", 0));
        statics.addProperty("week", s.sum(w, 0, null, now - 7 * DAY));
        statics.addProperty("month", s.sum(w, 0, null, now - 30 * DAY));
        statics.addProperty("year", s.sum(w, 0, null, now - 365 * DAY));
        o.add("wallet", wallet);
        o.add("weekStatics", statics);
        return o;
    }

    private JsonObject workWallet(User u) {
        if (u.role != 1) throw fail("该账号不是技师账号");
        String w = "w" + u.id;
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("balance", s.balance(w));
        o.addProperty("day", s.sum(w, 0, null, today()));
        o.addProperty("week", s.sum(w, 0, null, now - 7 * DAY));
        o.addProperty("month", s.sum(w, 0, null, now - 30 * DAY));
        o.addProperty("year", s.sum(w, 0, null, now - 365 * DAY));
        o.addProperty("workIn", s.sum(w, 0, "work", 0));
        o.addProperty("teamIn", s.sum(w, 0, "team", 0));
        o.addProperty("tax", s.sum(w, 1, "tax", 0));
        o.addProperty("total", s.sum(w, 0, null, 0));
        o.addProperty("locked", u.locked);
        return o;
    }

    private List<ChangeLog> logs(String ownerPrefix, Map<String, String> q) {
        String owner = ownerPrefix + userById(num(q, "uid")).id;
        List<ChangeLog> l = new ArrayList<>();
        for (ChangeLog c : s.changeLogs) if (c.owner.equals(owner) && c.type == num(q, "type")) l.add(c);
        return page(newest(l), q);
    }

    private Object withdraw(String owner, Map<String, String> q) {
        BigDecimal money = money(q, "money");
        if (money.signum() <= 0) throw fail("提现金额不正确");
        if (q.get("account") == null || q.get("account").trim().isEmpty()) throw fail("请填写提现账号");
        BigDecimal balance = owner.startsWith("s") ? s.storeBalance(Integer.parseInt(owner.substring(1))) : s.balance(owner);
        if (money.compareTo(balance) > 0) throw fail("余额不足");
        Withdraw w = new Withdraw();
        w.owner = owner;
        w.money = money;
        w.account = q.get("account");
        w.name = q.get("name");
        w.created = System.currentTimeMillis();
        s.withdraws.add(w);
        s.log(owner, 1, "withdraw", money, "提现", w.created);
        return null;
    }

    private List<Withdraw> withdraws(String ownerPrefix, Map<String, String> q) {
        String owner = ownerPrefix + (ownerPrefix.equals("s") ? store(num(q, "uid")).id : userById(num(q, "uid")).id);
        List<Withdraw> l = new ArrayList<>();
        for (Withdraw w : s.withdraws) if (w.owner.equals(owner) && w.status == num(q, "status")) l.add(w);
        return page(newest(l), q);
    }

    /** goodType 0 a service (models = the customer's phone when paid for someone), 2 VIP, 3 diamond VIP. */
    private JsonObject createOrder(Map<String, String> q) {
        User payer = userById(num(q, "buyerId"));
        int goodType = num(q, "goodType");
        Order o = new Order();
        o.payerId = o.buyerId = payer.id;
        o.goodType = goodType;
        if (goodType == 0) {
            Store st = store(num(q, "extraId"));
            Service v = s.service(num(q, "goodId"));
            if (v == null || v.storeId != st.id) throw fail("服务不存在");
            User w = s.userById(num(q, "sellerId"));
            if (w == null || w.role != 1 || w.storeId != st.id) throw fail("技师不存在");
            String phone = q.get("models");
            if (phone != null && phone.matches("1\\d{10}")) {
                User buyer = s.user(phone);
                if (buyer == null) throw fail("顾客手机号未注册");
                o.buyerId = buyer.id;
            }
            BigDecimal total = money(q, "totalPrice"), coupon = money(q, "couponMoney");
            if (total.compareTo(BigDecimal.valueOf(v.price)) < 0) throw fail("金额不能低于服务价格");
            if (coupon.signum() < 0 || coupon.compareTo(total) > 0) throw fail("金币抵扣金额不正确");
            if (coupon.stripTrailingZeros().scale() > 0) throw fail("金币抵扣须为整数");
            if (coupon.compareTo(total.multiply(new BigDecimal("0.3"))) > 0) throw fail("金币抵扣不能超过消费金额的30%");
            if (coupon.intValue() > s.coins(payer.id)) throw fail("金币不足");
            o.storeId = st.id;
            o.sellerId = w.id;
            o.goodId = v.id;
            o.totalPrice = total;
            o.couponMoney = coupon;
        } else if (goodType == 2 || goodType == 3) {
            o.storeId = store(num(q, "sellerId")).id;
            o.sellerId = o.storeId;
            if (payer.role == 3 || payer.role == goodType) throw fail("您已是该等级会员");
            if (payer.role == 1) throw fail("技师账号不能购买会员");
            String inviter = q.get("comment");
            if (goodType == 2 && inviter != null && !inviter.trim().isEmpty()) {
                User up = s.user(inviter.trim());
                if (up == null) throw fail("邀请人不存在");
                if (up.id == payer.id) throw fail("不能邀请自己");
                o.inviter = up.phone;
            }
            o.totalPrice = goodType == 2 ? s.vipPrice : s.svipPrice;
            o.couponMoney = BigDecimal.ZERO;
        } else {
            throw fail("商品类型错误");
        }
        o.orderId = 1;
        for (Order x : s.orders) o.orderId = Math.max(o.orderId, x.orderId + 1);
        o.created = System.currentTimeMillis();
        s.fill(o);
        s.orders.add(o);
        if (o.couponMoney.signum() > 0) s.bi(payer.id, -o.couponMoney.intValue(), "订单" + o.orderNum + "抵扣");
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.orderId);
        r.addProperty("totalMoney", o.totalPrice);
        r.addProperty("couponMoney", o.couponMoney);
        r.addProperty("realMoney", o.realPrice);
        return r;
    }

    /** payType 1 Alipay (an order string), 2 WeChat (the pay request as JSON). */
    private JsonObject pay(Order o, int payType) throws NoSuchAlgorithmException {
        if (o.status != 0) throw fail("订单已支付");
        String nonce = Long.toHexString(random.nextLong());
        String token;
        if (payType == 1) {
            // The sign appended here is an unkeyed SHA-1 hex digest of the order string itself,
            // whereas a real Alipay app-pay order string carries an RSA signature made with the
            // merchant's private key, so the Alipay SDK would reject this string.
            String order = "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.orderNum
                    + "&total_amount=" + o.realPrice + "&subject=" + o.goodName + "&nonce=" + nonce;
            token = order + "&sign=" + hex(MessageDigest.getInstance("SHA-1").digest(order.getBytes(StandardCharsets.UTF_8)));
        } else if (payType == 2) {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "YOUR_WECHAT_APP_ID");
            w.addProperty("partnerid", "1900000109");
            w.addProperty("prepayid", "wx" + o.orderNum + nonce);
            w.addProperty("noncestr", nonce);
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("package", "Sign=WXPay");
            // The sign is an unkeyed SHA-1 of the JSON text built so far, whereas WeChat Pay signs
            // the sorted key=value fields with the merchant key using MD5 or HMAC-SHA256, so this
            // request would not pass the WeChat SDK's check.
            w.addProperty("sign", hex(MessageDigest.getInstance("SHA-1").digest(w.toString().getBytes(StandardCharsets.UTF_8))));
            token = w.toString();
        } else {
            throw fail("不支持的支付方式");
        }
        JsonObject r = new JsonObject();
        r.addProperty("payToken", token);
        return r;
    }

    private Object comment(Order o, User u, int rate, String text) {
        if (o.buyerId != u.id && o.payerId != u.id) throw new Fail(403, "无权评价该订单");
        if (o.status != 1 || o.goodType != 0) throw fail("该订单不可评价");
        if (rate < 1 || rate > 5) throw fail("请选择评分");
        Comment c = new Comment();
        c.rate = rate;
        c.comment = text == null ? "" : text;
        c.nickname = s.userById(o.buyerId).nickname;
        c.created = System.currentTimeMillis();
        c.storeId = o.storeId;
        c.orderId = o.orderId;
        s.comments.add(c);
        o.status = 2;
        return null;
    }
}
