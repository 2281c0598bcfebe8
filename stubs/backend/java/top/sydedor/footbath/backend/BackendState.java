/*
 * Stand-in for the app's backend, which can't be had here: its in-memory state, seeded from
 * backend-seed.json on the class path (seed times are hours before the load). Non-transient fields
 * carry the app's JSON names; transient ones are server-side only (the seed still fills them).
 */
package top.sydedor.footbath.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendState {
    public static class Timed {
        public long created;
    }

    public static class User {
        public int id, role, gender;
        public String nickname, intro, avatar, phone, code;
        public transient String password;
        public transient int upline, storeId;
        public transient long bound;
        public transient BigDecimal locked = BigDecimal.ZERO;
    }

    public static class Store {
        public int id;
        public String name, cover, des, phone, landline, address;
        public double lat, lng;
        public transient String city, area, password;
        public transient List<String> pictures = new ArrayList<>();
    }

    public static class Service {
        public int id, storeId;
        public String name, cover;
        public double price;
        public int during;
        public String des;
    }

    public static class Order extends Timed {
        public int orderId, status;
        public String extraNickname, orderNum, goodName;
        public BigDecimal totalPrice, couponMoney, realPrice;
        public transient int buyerId, payerId, sellerId, storeId, goodId, goodType;
        public transient String inviter;
    }

    public static class Comment extends Timed {
        public int rate;
        public String comment, nickname;
        public transient int storeId, orderId;
    }

    public static class BiRecord extends Timed {
        public String des;
        public int bi;
        public transient int uid;
    }

    /** owner: "u" + member id, "w" + hand-worker id, "s" + store id; type 0 in, 1 out. */
    public static class ChangeLog extends Timed {
        public String des;
        public BigDecimal money;
        public transient String owner, kind;
        public transient int type;
    }

    public static class Withdraw extends Timed {
        public BigDecimal money;
        public String account;
        public int status;
        public transient String owner, name;
    }

    public static class Feedback {
        public int uid;
        public String title, content, contact;
    }

    public static class Banner {
        public String img;
        public int targetType;
    }

    public static class City {
        public String city;
    }

    public List<City> cities = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Store> stores = new ArrayList<>();
    public List<Service> services = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<BiRecord> biRecords = new ArrayList<>();
    public List<ChangeLog> changeLogs = new ArrayList<>();
    public List<Withdraw> withdraws = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public BigDecimal vipPrice, svipPrice;
    final Map<String, String> sms = new HashMap<>();
    final Set<String> tokens = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();

    public static BackendState load() {
        Gson seed = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
        BackendState s = seed.fromJson(new InputStreamReader(
                BackendState.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8),
                BackendState.class);
        long now = System.currentTimeMillis(), h = 3600000L;
        for (User u : s.users) u.bound = now - u.bound * h;
        for (Comment c : s.comments) c.created = now - c.created * h;
        for (BiRecord b : s.biRecords) b.created = now - b.created * h;
        for (ChangeLog l : s.changeLogs) l.created = now - l.created * h;
        for (Order o : s.orders) {
            o.created = now - o.created * h;
            if (o.payerId == 0) o.payerId = o.buyerId;
            s.fill(o);
        }
        for (Withdraw w : s.withdraws) {
            w.created = now - w.created * h;
            s.log(w.owner, 1, "withdraw", w.money, "提现", w.created);
        }
        return s;
    }

    /** Points seed image paths ("files:...") at this server's /files, holding the pictures shipped beside the seed. */
    void rebase(String filesUrl) throws IOException {
        for (Banner b : banners) b.img = url(b.img, filesUrl);
        for (Service v : services) v.cover = url(v.cover, filesUrl);
        for (User u : users) u.avatar = url(u.avatar, filesUrl);
        for (Store st : stores) {
            st.cover = url(st.cover, filesUrl);
            for (int i = 0; i < st.pictures.size(); i++) st.pictures.set(i, url(st.pictures.get(i), filesUrl));
        }
    }

    private String url(String v, String base) throws IOException {
        if (v == null || !v.startsWith("files:")) return v;
        String key = v.substring(6);
        files.put(key, BackendServer.read(BackendState.class.getResourceAsStream("/" + key)));
        return base + "/" + key;
    }

    void fill(Order o) {
        o.realPrice = o.totalPrice.subtract(o.couponMoney);
        o.orderNum = String.format("FB%08d", o.orderId);
        o.extraNickname = store(o.storeId).name;
        Service v = service(o.goodId);
        o.goodName = o.goodType == 2 ? "VIP会员" : o.goodType == 3 ? "钻石会员" : v.name;
    }

    ChangeLog log(String owner, int type, String kind, BigDecimal money, String des, long created) {
        ChangeLog l = new ChangeLog();
        l.owner = owner;
        l.type = type;
        l.kind = kind;
        l.money = money;
        l.des = des;
        l.created = created;
        changeLogs.add(l);
        return l;
    }

    void bi(int uid, int bi, String des) {
        BiRecord b = new BiRecord();
        b.uid = uid;
        b.bi = bi;
        b.des = des;
        b.created = System.currentTimeMillis();
        biRecords.add(b);
    }

    public User user(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByCode(String code) {
        for (User u : users) if (code.equalsIgnoreCase(u.code)) return u;
        return null;
    }

    public Store store(int id) {
        for (Store st : stores) if (st.id == id) return st;
        return null;
    }

    public Service service(int id) {
        for (Service v : services) if (v.id == id) return v;
        return null;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.orderId == id) return o;
        return null;
    }

    /** Whether x is u or one of u's downlines (walking x's uplines). */
    public boolean below(User x, User u) {
        for (int i = 0; x != null && i <= users.size(); i++, x = userById(x.upline)) if (x.id == u.id) return true;
        return false;
    }

    public int coins(int uid) {
        int n = 0;
        for (BiRecord b : biRecords) if (b.uid == uid) n += b.bi;
        return n;
    }

    /** in - out of an owner's change logs; for a hand worker less what is locked. */
    public BigDecimal balance(String owner) {
        BigDecimal b = sum(owner, 0, null, 0).subtract(sum(owner, 1, null, 0));
        if (owner.startsWith("w")) b = b.subtract(userById(Integer.parseInt(owner.substring(1))).locked);
        return b;
    }

    BigDecimal sum(String owner, int type, String kind, long since) {
        BigDecimal n = BigDecimal.ZERO;
        for (ChangeLog l : changeLogs)
            if (l.owner.equals(owner) && l.type == type && l.created >= since && (kind == null || kind.equals(l.kind)))
                n = n.add(l.money);
        return n;
    }

    /** Paid orders of a store (status 1 and 2), summed from a time on. */
    BigDecimal storeIncome(int storeId, long since) {
        BigDecimal n = BigDecimal.ZERO;
        for (Order o : orders) if (o.storeId == storeId && o.status > 0 && o.created >= since) n = n.add(o.totalPrice);
        return n;
    }

    public BigDecimal storeBalance(int storeId) {
        BigDecimal n = storeIncome(storeId, 0);
        for (Withdraw w : withdraws) if (w.owner.equals("s" + storeId)) n = n.subtract(w.money);
        return n;
    }

    /**
     * The payment provider's notice, which no app call sends: a service order becomes status 1,
     * a VIP order status 2 with the buyer's role raised (2 binds the inviter, 3 the store).
     */
    public synchronized boolean markPaid(int orderId) {
        Order o = order(orderId);
        if (o == null || o.status != 0) return false;
        o.status = o.goodType == 0 ? 1 : 2;
        User u = userById(o.buyerId);
        if (o.goodType == 2) {
            u.role = 2;
            User up = o.inviter == null ? null : user(o.inviter);
            if (up != null && u.upline == 0 && !below(up, u)) {
                u.upline = up.id;
                u.bound = System.currentTimeMillis();
            }
        } else if (o.goodType == 3) {
            u.role = 3;
            u.storeId = o.storeId;
        }
        return true;
    }
}
