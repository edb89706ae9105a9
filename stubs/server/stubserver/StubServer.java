// Stands in for the app's backend server (shopapp / merchant-api / push service / web pages):
// a small working replacement with real in-memory state, reached through the JVM's proxy settings.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSONObject;

/**
 * The stand-in server: its state, the server's own rules (prices, coupons, cancel fees, payments) and
 * the methods tests read and seed it with. Transport is in {@link Transport}, the endpoints in {@link Routes}.
 */
public class StubServer {

    // ---- price rule: 起步价 for the first BASE_KM km, then PRICE_PER_KM per started km; weight over FREE_WEIGHT_KG
    public static final double BASE_PRICE = 8.0;
    public static final double BASE_KM = 3.0;
    public static final double PRICE_PER_KM = 2.0;
    public static final int FREE_WEIGHT_KG = 5;
    public static final double PRICE_PER_KG = 1.0;
    public static final double MAX_GOODS_COST = 10000;
    /** A pack (拼单) holds at most this many orders. */
    public static final int MAX_PACK_SIZE = 3;
    public static final int MAX_ADDRESSES = 20;
    /** check-sphere: a point is served when it lies within this distance of a served city's centre. */
    public static final double SERVICE_RADIUS_KM = 50;
    /** Cancelling is free before a courier takes the order and within this many minutes after. */
    public static final int FREE_CANCEL_MINUTES = 5;
    /** Afterwards the cancel fee is this share of the order's freight. */
    public static final double CANCEL_FEE_RATE = 0.2;
    /** Red packet (one per user per day): this share of the order money, between the two bounds. */
    public static final double RED_PACKET_RATE = 0.1;
    public static final double RED_PACKET_MIN = 1.0;
    public static final double RED_PACKET_MAX = 5.0;
    public static final int TRADE_PAGE_SIZE = 10;

    // ---- orderState values (as OrderDetailResponse.OrderState)
    public static final int STATE_WAIT_PAY = -2;
    public static final int STATE_WAIT_TAKE = 0;
    public static final int STATE_WAIT_PICK = 1;
    public static final int STATE_CANCEL = 2;
    public static final int STATE_DELIVERY = 3;
    public static final int STATE_DONE = 6;
    // ---- order list filter `orderType` (OrderStatus.getStatus())
    public static final int LIST_ALL = 0;
    public static final int LIST_UNDONE = 1;
    public static final int LIST_DONE = 2;
    public static final int LIST_CANCEL = 3;
    public static final int LIST_WAIT_PAY = 4;
    // ---- onlinePayType (PaymentType)
    public static final int PAY_BALANCE = 1;
    public static final int PAY_WX = 6;
    public static final int PAY_ALIPAY = 9;

    /** Served cities: name, province, centre (BD-09 lat, lon), index letter. The server's own data. */
    static final Object[][] CITIES = {
            {"北京市", "北京市", 39.915, 116.404, "B"}, {"上海市", "上海市", 31.230, 121.474, "S"},
            {"广州市", "广东省", 23.129, 113.264, "G"}, {"深圳市", "广东省", 22.543, 114.058, "S"},
            {"杭州市", "浙江省", 30.274, 120.155, "H"}, {"南京市", "江苏省", 32.060, 118.797, "N"},
            {"武汉市", "湖北省", 30.593, 114.305, "W"}, {"成都市", "四川省", 30.573, 104.066, "C"},
            {"长沙市", "湖南省", 28.228, 112.939, "C"}, {"西安市", "陕西省", 34.341, 108.940, "X"}};
    static final String[] CATEGORIES = {"餐饮", "生鲜", "鲜花", "蛋糕", "超市", "医药", "文件", "其他"};
    static final String[] COUPON_TITLES = {"", "一口价券", "满减券", "立减券", "折扣券"};
    static final String[] COURIER_NAMES = {"张师傅", "李师傅", "王师傅", "赵师傅", "刘师傅", "陈师傅", "杨师傅"};

    // ---- state
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** Packs worked out by packorder, waiting for packsendorder (id = one of mainPackOrderIds). */
    final Map<String, TempPack> tempPacks = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Coupon> redeemCodes = new LinkedHashMap<>();
    final Map<String, RedPacket> redPackets = new HashMap<>();
    final List<Ad> ads = new ArrayList<>();
    final Map<String, String> pushClients = new LinkedHashMap<>();
    final List<Map<String, String>> receipts = new ArrayList<>();
    /** basicconfig: the newest app version code, the force-update flag and where its file is served. */
    public int androidSystemVersion = 192;
    public int upgrade = 0;
    public String apkDownload = Routes.WEB + Routes.APK_PATH;
    private long seq = 100000;
    private final Random random = new Random();
    private Transport transport;

    // ================= lifecycle =================

    /** Starts a stand-in on a free loopback port, in daemon threads. */
    public static StubServer start() {
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer();
        try {
            s.transport = new Transport(s);
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
        return s;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println(s.port());
        Thread.currentThread().join();
    }

    public int port() {
        return transport.port();
    }

    /** Points the JVM's http and https proxies at this stand-in and trusts its certificate. */
    public void useAsProxy() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        File ks = Transport.keystore();
        System.setProperty("javax.net.ssl.trustStore", ks.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(Transport.PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    // ================= test-facing accessors =================

    /** Creates an account as registration does; the password is stored the way login compares it. */
    public synchronized Account createAccount(String phone, String password) {
        Account a = new Account(phone, String.valueOf(++seq));
        a.pwdHash = md5(password);
        accounts.put(phone, a);
        return a;
    }

    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    /** Saves the merchant profile as setmyinfo does, so the profile dialog no longer shows. */
    public synchronized void completeProfile(String phone, String businessName, String city, String address,
                                             double lat, double lon) {
        saveProfile(account(phone), businessName, phone, CATEGORIES[0], city, address, lat, lon);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String captchaCode(String udid) {
        return captchas.get(udid);
    }

    public synchronized double balance(String phone) {
        return account(phone).balance;
    }

    public synchronized void setBalance(String phone, double balance) {
        account(phone).balance = r2(balance);
    }

    /** A balance movement with its trade record, as a balance payment (income false) or a refund (true) makes. */
    public synchronized void addTrade(String phone, double amount, boolean income, String description, String orderId) {
        trade(account(phone), amount, income, description, orderId);
    }

    /** The user's orders, newest first. */
    public synchronized List<Order> orders(String phone) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.owner.equals(phone)) list.add(0, o);
        }
        return list;
    }

    public synchronized Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) return o;
        }
        return null;
    }

    /** Moves an order on as its courier would; a courier is assigned when the order gets taken. */
    public synchronized void setOrderState(String id, int state) {
        Order o = order(id);
        if (state >= STATE_WAIT_PICK && state != STATE_CANCEL && o.courierName == null) {
            int i = (int) (Long.parseLong(o.id) % COURIER_NAMES.length);
            o.courierId = String.valueOf(9000 + i);
            o.courierName = COURIER_NAMES[i];
            o.courierMobile = "1390000" + (1000 + i);
            o.courierLat = (o.sLat + o.rLat) / 2;
            o.courierLon = (o.sLon + o.rLon) / 2;
            o.takenAt = System.currentTimeMillis();
        }
        o.state = state;
    }

    /**
     * Places a one-receiver order from the merchant's shop (its profile), priced as batchsend does. The balance pays
     * it when it covers the price (the order then waits for a courier); otherwise, and for WeChat / Alipay, the
     * order waits for its payment.
     */
    public synchronized Order placeOrder(String phone, String receiveName, double rLat, double rLon, int payType) {
        Account a = account(phone);
        Quote q = new Quote();
        q.sender = Routes.o("sendAddress", a.address, "sendCity", a.city, "sendPhone", a.mobilePhone, "slat", a.lat, "slon", a.lon);
        q.item = Routes.o("receiveName", receiveName, "receiveMobile", "13900000000", "receiveAddress", receiveName + "收货地址",
                "receiveCity", a.city, "goodsName", "文件", "goodsCost", 100);
        q.rLat = rLat;
        q.rLon = rLon;
        q.weight = 1;
        q.km = km(a.lat, a.lon, rLat, rLon);
        q.freight = freight(q.km, q.weight);
        Order o = Routes.order(this, a, q);
        o.payType = payType;
        orders.add(o);
        if (payType == PAY_BALANCE && a.balance >= o.price) {
            trade(a, o.price, false, "订单支付", o.id);
            o.paid = true;
            o.state = STATE_WAIT_TAKE;
        }
        return o;
    }

    /** Gives the user a coupon valid from today for 30 days; threshold 0 = no minimum order money. */
    public synchronized Coupon addCoupon(String phone, int type, double money, double threshold) {
        Coupon c = newCoupon(type, money, threshold);
        account(phone).coupons.add(c);
        return c;
    }

    /** A redeem code that add-coupon turns into a coupon, once. */
    public synchronized void addRedeemCode(String code, int type, double money, double threshold) {
        redeemCodes.put(code, newCoupon(type, money, threshold));
    }

    public synchronized int addBlacklisted(String phone, String courierName, String courierPhone) {
        Blacklisted b = new Blacklisted((int) ++seq, courierName, courierPhone);
        account(phone).blacklist.add(b);
        return b.id;
    }

    /** An ad for ad/list; position 12 = popup, 13 = heads-up banner. */
    public synchronized void addAd(int position, String imageUrl, String advertisingUrl, String title) {
        ads.add(new Ad(position, imageUrl, advertisingUrl, title));
    }

    /** Takes every ad down (the ad list is the same for all users). */
    public synchronized void clearAds() {
        ads.clear();
    }

    public synchronized Map<String, String> pushClients() {
        return new LinkedHashMap<>(pushClients);
    }

    public synchronized List<Map<String, String>> receipts() {
        return new ArrayList<>(receipts);
    }

    // ================= the server's rules =================

    String nextId() {
        return String.valueOf(++seq);
    }

    String newCode(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    Coupon newCoupon(int type, double money, double threshold) {
        Coupon c = new Coupon();
        c.number = "C" + nextId();
        c.type = type;
        c.money = money;
        c.threshold = threshold;
        c.title = type > 0 && type < COUPON_TITLES.length ? COUPON_TITLES[type] : "优惠券";
        c.start = day(0);
        c.end = day(30);
        return c;
    }

    void saveProfile(Account a, String businessName, String mobile, String category, String city, String address,
                     double lat, double lon) {
        a.businessName = businessName;
        a.mobilePhone = mobile;
        a.goodsCategory = category;
        a.city = city;
        a.province = province(city, lat, lon);
        a.address = address;
        a.lat = lat;
        a.lon = lon;
        a.shopInfoOk = 1;
    }

    /** The city table's entry for a name ("深圳" or "深圳市"), else the one nearest to the point. */
    static Object[] city(String name, double lat, double lon) {
        String n = name == null ? "" : name.replace("市", "");
        Object[] best = CITIES[0];
        for (Object[] c : CITIES) {
            if (!n.isEmpty() && c[0].toString().replace("市", "").equals(n)) return c;
            if (km(lat, lon, (Double) c[2], (Double) c[3]) < km(lat, lon, (Double) best[2], (Double) best[3])) best = c;
        }
        return best;
    }

    static String province(String city, double lat, double lon) {
        return (String) city(city, lat, lon)[1];
    }

    static boolean inServiceArea(double lat, double lon) {
        for (Object[] c : CITIES) {
            if (km(lat, lon, (Double) c[2], (Double) c[3]) <= SERVICE_RADIUS_KM) return true;
        }
        return false;
    }

    /** Great-circle distance in km, rounded to 2 decimals. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return r2(2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    static double freight(double km, double weightKg) {
        double f = BASE_PRICE;
        if (km > BASE_KM) f += Math.ceil(km - BASE_KM) * PRICE_PER_KM;
        if (weightKg > FREE_WEIGHT_KG) f += Math.ceil(weightKg - FREE_WEIGHT_KG) * PRICE_PER_KG;
        return r2(f);
    }

    /** What the coupon takes off this freight, or -1 when it can't be used. */
    static double discount(Coupon c, double freight) {
        String today = day(0);
        if (c.usedBy != null || today.compareTo(c.start) < 0 || today.compareTo(c.end) > 0) return -1;
        if (c.threshold > 0 && freight < c.threshold) return -1;
        switch (c.type) {
            case 1: return r2(Math.max(0, freight - c.money));      // 一口价: pay couponMoney
            case 2:                                                   // 满减
            case 3: return r2(Math.min(c.money, freight));          // 立减
            case 4: return r2(freight * (1 - c.money / 10));        // 折扣: couponMoney 折
            default: return -1;
        }
    }

    /** The usable coupon with the largest discount, or null. */
    static Coupon best(Account a, double freight, List<String> exclude) {
        Coupon best = null;
        double max = 0;
        for (Coupon c : a.coupons) {
            double d = discount(c, freight);
            if (d > max && !exclude.contains(c.number)) {
                max = d;
                best = c;
            }
        }
        return best;
    }

    int couponCount(Account a) {
        int n = 0;
        for (Coupon c : a.coupons) {
            if (c.usedBy == null && day(0).compareTo(c.end) <= 0) n++;
        }
        return n;
    }

    /** Cancel fee for the order now: 0 until a courier took it and FREE_CANCEL_MINUTES after, then a share. */
    static double cancelFee(Order o) {
        if (o.state != STATE_WAIT_PICK) return 0;
        long minutes = (System.currentTimeMillis() - o.takenAt) / 60000;
        return minutes < FREE_CANCEL_MINUTES ? 0 : r2(o.freight * CANCEL_FEE_RATE);
    }

    void trade(Account a, double amount, boolean income, String description, String orderId) {
        Trade t = new Trade();
        t.id = nextId();
        t.date = now();
        t.amount = r2(amount);
        t.income = income;
        t.description = description;
        t.orderId = orderId == null ? "" : orderId;
        a.trades.add(0, t);
        a.balance = r2(a.balance + (income ? amount : -amount));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** All server times come from System.currentTimeMillis() (a test host may run it on its own clock). */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    static String day(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    // ================= state records =================

    public static class Account {
        public final String phone;
        public final String senderId;
        public String pwdHash;
        public String token;
        public double balance;
        public double enterpriseBalance;
        public boolean haveEnterprise;
        public int vipLevel;
        public String businessName = "", mobilePhone, goodsCategory = "";
        public String province = "", city = "", county = "", address = "";
        public double lat, lon;
        /** 0 until setmyinfo saved the merchant profile. */
        public int shopInfoOk;
        public final JSONObject settings = new JSONObject(true);
        public final List<Address> addresses = new ArrayList<>();
        public final List<Coupon> coupons = new ArrayList<>();
        /** Newest first. */
        public final List<Trade> trades = new ArrayList<>();
        public final List<Blacklisted> blacklist = new ArrayList<>();

        Account(String phone, String senderId) {
            this.phone = phone;
            this.senderId = senderId;
            this.mobilePhone = phone;
            settings.put("is_send_sms", 0);
            settings.put("is_sign_code", 0);
            settings.put("is_voice", 1);
            settings.put("balance_remind", 0);
            settings.put("make_phone_call", 0);
        }
    }

    public static class Address {
        public String id, contact = "", province, city, county = "", address, addressDesc, mobilePhone;
        public double lat, lon;
    }

    public static class Coupon {
        public String number, title, start, end;
        public int type;
        /** Face value: money off, the fixed price (type 1) or the 折 (type 4). */
        public double money;
        /** Minimum freight (0 = none). */
        public double threshold;
        /** The order that used it, or null. */
        public String usedBy;
    }

    public static class Trade {
        public String id, date, description, orderId;
        public double amount;
        public boolean income;
    }

    public static class Blacklisted {
        public final int id;
        public final String name, phone;

        Blacklisted(int id, String name, String phone) {
            this.id = id;
            this.name = name;
            this.phone = phone;
        }
    }

    public static class Order {
        public String id, owner, goodsNum, insertDate, claimPickupDate = "";
        public int state;
        public String sProvince, sCity, sAddress, sendMobile;
        public double sLat, sLon;
        public String rProvince, rCity, rCounty, rAddress, address, addressDetails, receiveName, receiveMobile;
        public double rLat, rLon;
        public String goodsName = "", remark = "", transport = "0";
        public double goodsCost, goodsWeight, distance;
        /** freight + serviceFees - youhui - redPacket = price (what was or is to be paid). */
        public double freight, serviceFees, youhui, redPacket, price;
        public String couponNo, couponTxt;
        public int payType;
        public boolean paid;
        /** 101 once a price rise (secondservicefees) was paid. */
        public int payoffType;
        public Pack pack;
        public String courierId, courierName, courierMobile;
        public double courierLat, courierLon;
        public long takenAt;
        public double cancelMoney;
        public String cancelReason, transitId;
    }

    public static class Pack {
        public String id, number;
        public int type;
        public final List<Order> orders = new ArrayList<>();
    }

    /** One receiver of a quote: where, how far (from the sender, or from the previous stop in a pack), what it costs. */
    static class Quote {
        JSONObject sender, item;
        int sort;
        double rLat, rLon, km, weight, freight, tip, youhui;
        Coupon coupon;
    }

    static class TempPack {
        String owner;
        int type;
        final List<Quote> quotes = new ArrayList<>();
    }

    static class RedPacket {
        String code, owner, day;
        double money;
        boolean used;
    }

    static class Ad {
        final int position;
        final String imageUrl, advertisingUrl, title;

        Ad(int position, String imageUrl, String advertisingUrl, String title) {
            this.position = position;
            this.imageUrl = imageUrl;
            this.advertisingUrl = advertisingUrl;
            this.title = title;
        }
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? Collections.<T>emptyList() : list.subList(from, Math.min(list.size(), from + size));
    }
}
