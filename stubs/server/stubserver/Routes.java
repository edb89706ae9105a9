// Stands in for the app's backend server: its endpoints, routed by path alone on every host name,
// http and https alike; each computes its answer from the state in StubServer.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import stubserver.StubServer.Account;
import stubserver.StubServer.Address;
import stubserver.StubServer.Coupon;
import stubserver.StubServer.Order;
import stubserver.StubServer.Pack;
import stubserver.StubServer.Quote;
import stubserver.StubServer.RedPacket;
import stubserver.StubServer.TempPack;
import stubserver.Transport.Request;
import stubserver.Transport.Response;

import static stubserver.StubServer.*;

final class Routes {

    /** Where the web pages, images and the update file the server names live. */
    static final String WEB = "http://shop.example/";
    static final String APK_PATH = "download/merchant.apk";

    interface Handler {
        /** A JSONObject (payload fields, merged into the success envelope) or a raw Response. */
        Object handle(Call c) throws Exception;
    }

    static final Map<String, Handler> TABLE = new HashMap<>();

    static void on(Handler h, String... paths) {
        for (String p : paths) TABLE.put(p, h);
    }

    static Response dispatch(StubServer s, Request r) {
        String path = r.path.replace("%20", " ").trim();
        while (path.startsWith("/")) path = path.substring(1);
        String key = path.endsWith(".php") ? path.substring(path.lastIndexOf('/') + 1) : path;
        if (key.startsWith("img/")) return png(avatar(key.hashCode()));
        Handler h = TABLE.get(key);
        if (h == null) return json(404, fail(404, "接口不存在").envelope());
        synchronized (s) {
            try {
                Object out = h.handle(new Call(s, r));
                if (out instanceof Response) return (Response) out;
                JSONObject env = o("status", 1, "code", 0, "msg", "");
                if (out != null) env.putAll((JSONObject) out);
                return json(200, env);
            } catch (Fail f) {
                return json(200, f.envelope());
            } catch (Exception e) {
                return json(200, fail(500, "服务器繁忙：" + e).envelope());
            }
        }
    }

    // ================= account and config =================
    static {
        on(c -> {
            Account a = c.s.accounts.get(c.p("userName"));
            if (a == null || !a.pwdHash.equalsIgnoreCase(c.p("userPwd"))) throw fail(2001, "用户名或密码错误");
            return login(c, a);
        }, "user/login.html");
        on(c -> {
            String phone = c.p("phone"), pwd = c.p("userPwd");
            phone(phone);
            if (c.s.accounts.containsKey(phone)) throw fail(2003, "该手机号已注册");
            if (c.p("code").isEmpty() || !c.p("code").equals(c.s.smsCodes.get(phone))) throw fail(2004, "验证码错误");
            if (pwd.isEmpty()) throw fail(2005, "请输入密码");
            c.s.smsCodes.remove(phone);
            Account a = c.s.createAccount(phone, "");
            a.pwdHash = hashOf(pwd);
            return login(c, a);
        }, "user/register.html");
        on(c -> {
            String phone = phone(c.p("phone"));
            if (c.s.accounts.containsKey(phone)) throw fail(2003, "该手机号已注册");
            c.s.smsCodes.put(phone, c.s.newCode(6));
            return o("msg", "验证码已发送");
        }, "user/sendmsg.html");
        on(c -> {
            String phone = phone(c.p("phone"));
            if (!c.s.accounts.containsKey(phone)) throw fail(2006, "该手机号未注册");
            c.s.smsCodes.put(phone, c.s.newCode(6));
            return o("msg", "验证码已发送");
        }, "user/sendresetmsg.html");
        on(c -> {
            Account a = c.s.accounts.get(c.p("number"));
            if (a == null) throw fail(2006, "该手机号未注册");
            if (c.p("code").isEmpty() || !c.p("code").equals(c.s.smsCodes.get(a.phone))) throw fail(2004, "验证码错误");
            if (c.p("pwd").isEmpty()) throw fail(2005, "请输入密码");
            c.s.smsCodes.remove(a.phone);
            a.pwdHash = hashOf(c.p("pwd"));
            return o("msg", "密码已重置");
        }, "user/getpwd.html");
        on(c -> o("userBasicInfo", user(c.s, c.user())), "user/account/basicinfo.html");
        on(c -> {
            c.user().token = null;
            return null;
        }, "user/account/logout.html");
        on(c -> {
            Account a = c.user();
            if (c.p("businessName").isEmpty() || c.p("city").isEmpty() || c.p("address").isEmpty())
                throw fail(2101, "请完善商户资料");
            int cat = c.pi("categoryId", 0);
            c.s.saveProfile(a, c.p("businessName"), c.p("mobilePhone").isEmpty() ? a.mobilePhone : c.p("mobilePhone"),
                    cat >= 1 && cat <= CATEGORIES.length ? CATEGORIES[cat - 1] : a.goodsCategory,
                    c.p("city"), c.p("address"), c.pd("lat", 0), c.pd("lon", 0));
            return null;
        }, "user/account/setmyinfo.html", "user/account/updatemyinfo.html");
        on(c -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < CATEGORIES.length; i++) {
                list.add(o("ClassID", String.valueOf(i + 1), "Name", CATEGORIES[i], "Sort", String.valueOf(i + 1)));
            }
            return o("categories", list);
        }, "user/account/goodscategory.html");
        on(c -> o("androidSystemVersion", c.s.androidSystemVersion,
                "apkDownload", c.s.apkDownload, "upgrade", c.s.upgrade,
                "systemVersion", String.join(".", String.valueOf(c.s.androidSystemVersion).split("")),
                "priceInfo", o("minAddPrice", 0, "maxAddPrice", 50, "addPriceStep", 5),
                "transport", arr(o("name", "不限", "value", "0"), o("name", "电动车", "value", "1"), o("name", "汽车", "value", "2")),
                "paytypes", arr(payType("余额支付", PAY_BALANCE, true), payType("微信支付", PAY_WX, false),
                        payType("支付宝支付", PAY_ALIPAY, false))), "user/basicconfig.html");
        on(c -> o("PremiumRate", "0"), "user/ajax/shop-config.html");
        on(c -> o("data", c.user().settings), "user/account/settings.html");
        on(c -> {
            Account a = c.user();
            for (String k : new ArrayList<>(a.settings.keySet())) {
                if (!c.p(k).isEmpty()) a.settings.put(k, c.pi(k, 0));
            }
            return o("data", a.settings);
        }, "user/account/edit-settings.html");
        on(c -> {
            JSONArray list = new JSONArray();
            for (StubServer.Ad ad : c.s.ads) {
                list.add(o("position", String.valueOf(ad.position), "imageUrl", ad.imageUrl,
                        "advertisingUrl", ad.advertisingUrl, "title", ad.title));
            }
            return o("data", list);
        }, "user/ad/list.html");
        on(c -> o("normalOrder", "单笔订单：一位自由快递人配送一个订单，按距离计价。",
                "multipleOrder", "约单批量：多个订单交给一位自由快递人，按路线依次配送。",
                "directedOrder", "定向拼单：同一方向的订单拼成一组，由一位自由快递人配送。",
                "isCanDirectedOrder", 1), "order/default/get-order-info-text.html");
        on(c -> o("data", o("isMatch", c.user().haveEnterprise ? 1 : 0)), "enterprise/default/check-enterprise-pay.html");
    }

    static JSONObject login(Call c, Account a) {
        a.token = md5(a.phone + ":" + System.nanoTime() + ":" + c.s.nextId());
        return o("userInfo", user(c.s, a));
    }

    static String hashOf(String pwd) {
        return pwd.matches("[0-9a-fA-F]{32}") ? pwd.toLowerCase() : md5(pwd);
    }

    static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail(2002, "请输入正确的手机号");
        return phone;
    }

    static JSONObject user(StubServer s, Account a) {
        int undone = 0, unpaid = 0;
        for (Order o : s.orders) {
            if (!o.owner.equals(a.phone)) continue;
            if (listed(LIST_UNDONE, o.state)) undone++;
            if (o.state == STATE_WAIT_PAY) unpaid++;
        }
        String enterprise = a.haveEnterprise ? "1" : "0";
        return o("userName", a.phone, "token", a.token, "balance", money(a.balance),
                "enterpriseBalance", money(a.enterpriseBalance), "haveEnterprise", enterprise, "isHaveEnterprise", enterprise,
                "enterpriseUrl", WEB + "enterprise/index.html?business_id=" + a.senderId, "senderId", a.senderId,
                "businessName", a.businessName, "mobilePhone", a.mobilePhone, "goodsCategory", a.goodsCategory,
                "couponCounts", s.couponCount(a), "approveStatus", a.shopInfoOk == 1 ? 3 : 0,
                "takeoutURL", WEB + "takeout/index.html?business_id=" + a.senderId,
                "invoiceURL", WEB + "invoice/index.html?business_id=" + a.senderId,
                "orderInfo", o("paddingCounts", undone, "unpayCounts", unpaid),
                "discountInfo", o("lv", a.vipLevel, "url", WEB + "user/vip.html"),
                "shopLocation", o("province", a.province, "city", a.city, "county", a.county, "address", a.address,
                        "lat", a.lat, "lon", a.lon, "shonInfoIsOk", a.shopInfoOk));
    }

    static JSONObject payType(String name, int type, boolean isDefault) {
        return o("payName", name, "payBenefit", "", "onlinePayType", type, "remark", "", "isdefault", isDefault, "disabled", false);
    }

    // ================= addresses, cities, geocoding =================
    /** Places the map's web service knows: name, city, district, BD-09 lat, lon. */
    static final Object[][] PLACES = {
            {"天安门广场", "北京市", "东城区", 39.9087, 116.3975}, {"王府井大街", "北京市", "东城区", 39.9149, 116.4108},
            {"朝阳门外大街", "北京市", "朝阳区", 39.9237, 116.4419}, {"国贸大厦", "北京市", "朝阳区", 39.9087, 116.4605},
            {"南京东路", "上海市", "黄浦区", 31.2402, 121.4840}, {"人民广场", "上海市", "黄浦区", 31.2317, 121.4754},
            {"天河城", "广州市", "天河区", 23.1320, 113.3236}, {"西湖", "杭州市", "西湖区", 30.2460, 120.1494}};

    static {
        on(c -> {
            Account a = c.user();
            JSONArray list = new JSONArray();
            for (Address d : page(a.addresses, c.pi("pageindex", 1), c.pi("pageSize", MAX_ADDRESSES))) list.add(address(a, d));
            return o("data", list);
        }, "user/account/address-list.html");
        on(c -> {
            Account a = c.user();
            if (a.addresses.size() >= MAX_ADDRESSES) throw fail(2201, "最多只能添加" + MAX_ADDRESSES + "个常用地址");
            Address d = new Address();
            d.id = c.s.nextId();
            fillAddress(c, d);
            a.addresses.add(d);
            return o("addressId", d.id, "data", o("addressId", d.id));
        }, "user/account/add-addresshandle.html");
        on(c -> {
            Address d = ownAddress(c);
            fillAddress(c, d);
            return o("addressId", d.id, "data", o("addressId", d.id));
        }, "user/account/edit-addresshandle.html");
        on(c -> {
            c.user().addresses.remove(ownAddress(c));
            return null;
        }, "user/account/del-address.html");
        on(c -> {
            Account a = c.user();
            int num = c.pi("num", 3);
            Set<String> seen = new LinkedHashSet<>();
            JSONArray list = new JSONArray();
            for (Order o : c.s.orders(a.phone)) {
                String title = o.address == null || o.address.isEmpty() ? o.rAddress : o.address;
                if (list.size() >= num || !contains(o.receiveName, c.p("contact")) || !contains(o.receiveMobile, c.p("mobile"))
                        || !contains(title, c.p("address")) || !contains(o.addressDetails, c.p("addressDetails"))
                        || !seen.add(o.receiveName + "|" + o.receiveMobile + "|" + title + "|" + o.addressDetails)) continue;
                list.add(o("contact", o.receiveName, "mobilePhone", o.receiveMobile, "address", title,
                        "additionaladdress", o.addressDetails, "addressDesc", o.addressDetails, "province", o.rProvince,
                        "city", o.rCity, "county", o.rCounty, "lat", o.rLat, "lon", o.rLon));
            }
            return o("data", list);
        }, "order/default/busorderaddrs.html");
        on(c -> {
            if (!inServiceArea(c.pd("lat", 0), c.pd("lon", 0))) throw fail(2301, "该地址不在服务范围内");
            return null;
        }, "user/account/check-sphere.html");
        on(c -> {
            if (c.p("reqName").equals("getSameCity")) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < CITIES.length; i++) {
                    b.append(i == 0 ? "" : "|").append(i + 1).append(',').append(i + 1).append(',').append(1000 + i)
                            .append(',').append(CITIES[i][1]).append(',').append(CITIES[i][0]).append(',');
                }
                return o("data", b.toString());
            }
            if (!c.p("reqName").equals("locationanaly")) throw fail(404, "接口不存在");
            return reverse(c.pd("lat", 0), c.pd("lon", 0));
        }, "ohterInterface.php");
        // The map's web service (geocoder, place suggestion): Baidu's envelope, status 0 = success.
        on(c -> {
            // Baidu's geocoding service refuses a request without a valid ak key, but no key is
            // read here. A location is answered only from the eight PLACES: the nearest one within
            // 1 km, in the served city nearest the point, gives the address. Failing that, the
            // answer is the city name and the raw coordinates. Baidu's reverse geocoder instead
            // gives a street address for any point it covers.
            if (!c.p("location").isEmpty()) {
                String[] ll = c.p("location").split(",");
                JSONObject r = reverse(parseDouble(ll[0]), parseDouble(ll.length > 1 ? ll[1] : "0"));
                return o("status", 0, "result", o("formatted_address", r.get("address"), "location",
                        o("lat", parseDouble(ll[0]), "lng", parseDouble(ll.length > 1 ? ll[1] : "0")),
                        "addressComponent", o("province", r.get("province"), "city", r.get("city"), "district", r.get("county"))));
            }
            if (c.p("address").isEmpty()) return o("status", 2, "message", "address is empty");
            // Baidu's geocoder places any address it can parse. Here the point is the one city()
            // returns for the given city, and it moves only when the address contains the name of
            // one of the PLACES in that city; a later match in the table overrides an earlier one.
            Object[] city = city(c.p("city"), 0, 0);
            double lat = (Double) city[2], lon = (Double) city[3];
            for (Object[] p : PLACES) {
                if (p[1].equals(city[0]) && c.p("address").contains((String) p[0])) {
                    lat = (Double) p[3];
                    lon = (Double) p[4];
                }
            }
            return o("status", 0, "result", o("location", o("lat", lat, "lng", lon)));
        }, "geocoder/v2/");
        // Baidu's place suggestion searches its own point database and returns its own uid for
        // each hit. Here the only candidates are the eight PLACES whose name contains the query
        // and whose city contains region with 市 removed, and each uid is P plus the absolute hash
        // of the name. An empty query lists nothing.
        on(c -> {
            JSONArray list = new JSONArray();
            String region = c.p("region").replace("市", "");
            for (Object[] p : PLACES) {
                if (!c.p("query").isEmpty() && ((String) p[0]).contains(c.p("query")) && p[1].toString().contains(region)) {
                    list.add(o("name", p[0], "location", o("lat", p[3], "lng", p[4]), "uid", "P" + Math.abs(p[0].hashCode()),
                            "province", province((String) p[1], 0, 0), "city", p[1], "district", p[2]));
                }
            }
            return o("status", 0, "message", "ok", "result", list);
        }, "place/v2/suggestion");
        on(c -> {
            JSONObject map = new JSONObject(true);
            for (Object[] city : CITIES) {
                if (!map.containsKey(city[4])) map.put((String) city[4], new JSONArray());
                map.getJSONArray((String) city[4]).add(city[0]);
            }
            return o("cityList", map);
        }, "order/default/get-city-list.html");
    }

    /** Reverse geocoding: the served city nearest the point, and the nearest known place of it within 1 km. */
    static JSONObject reverse(double lat, double lon) {
        Object[] city = city(null, lat, lon), place = null;
        for (Object[] p : PLACES) {
            double d = km(lat, lon, (Double) p[3], (Double) p[4]);
            if (p[1].equals(city[0]) && d <= 1 && (place == null || d < km(lat, lon, (Double) place[3], (Double) place[4]))) place = p;
        }
        return o("province", city[1], "city", city[0], "county", place == null ? "" : place[2], "address", place == null
                ? city[0] + String.format("（%.5f,%.5f）", lat, lon) : city[0] + "" + place[2] + place[0]);
    }

    static void fillAddress(Call c, Address d) {
        if (c.p("address").isEmpty()) throw fail(2202, "请填写地址");
        d.lat = c.pd("lat", 0);
        d.lon = c.pd("lon", 0);
        d.city = c.p("city");
        d.province = province(d.city, d.lat, d.lon);
        if (d.city.isEmpty()) d.city = (String) city(null, d.lat, d.lon)[0];
        d.mobilePhone = c.p("mobilePhone");
        d.address = c.p("address");
        d.addressDesc = c.p("addressDesc");
    }

    static Address ownAddress(Call c) {
        for (Address d : c.user().addresses) {
            if (d.id.equals(c.p("addressId"))) return d;
        }
        throw fail(2203, "地址不存在");
    }

    static JSONObject address(Account a, Address d) {
        return o("addressId", d.id, "bussiness_id", a.senderId, "contact", d.contact, "province", d.province, "city", d.city,
                "county", d.county, "address", d.address, "additionaladdress", d.addressDesc, "addressDesc", d.addressDesc,
                "mobilePhone", d.mobilePhone, "lat", d.lat, "lon", d.lon, "isdefault", 0);
    }

    static boolean contains(String value, String part) {
        return part.isEmpty() || (value != null && value.contains(part));
    }

    // ================= prices, orders, packs =================
    static {
        on(c -> {
            Account a = c.userOrNull();
            Quote q = new Quote();
            q.rLat = c.pd("rlat", 0);
            q.rLon = c.pd("rlon", 0);
            if (c.p("receiveAddress").isEmpty() || (q.rLat == 0 && q.rLon == 0)) throw fail(2403, "请选择收货地址");
            goodsCost(c.pd("goodsCost", 0));
            q.weight = Math.max(1, c.pd("goodsWeight", 1));
            q.km = km(c.pd("slat", 0), c.pd("slon", 0), q.rLat, q.rLon);
            q.freight = freight(q.km, q.weight);
            JSONObject res = o("distance", String.format("%.2f", q.km), "freight", money(q.freight), "goodsWeight", (int) q.weight,
                    "youhuiMoney", 0, "timeValue", "约" + arriveMinutes(q.km) + "分钟", "arriveDate", arriveDate(q.km));
            Coupon best = a == null ? null : best(a, q.freight, split(c.p("excludeNumber")));
            if (best != null) {
                double d = discount(best, q.freight);
                res.put("youhuiMoney", d);
                res.put("couponInfo", coupon(best, d, false));
            }
            return res;
        }, "order/default/selcost.html");
        on(c -> {
            Account a = c.userOrNull();
            boolean auto = c.pi("isAutoGetConpon", 0) == 1;
            List<Quote> qs = quotes(c, a, auto);
            JSONObject res = priceInfo(c, a, qs, 0);
            if (auto) {
                JSONArray list = new JSONArray();
                for (Quote q : qs) list.add(q.coupon == null ? null : coupon(q.coupon, q.youhui, true));
                res.put("autoConponList", list);
            }
            return res;
        }, "order/default/batchsendcost.html");
        on(c -> {
            Account a = c.user();
            List<Quote> qs = quotes(c, a, false);
            int payType = payType(c);
            RedPacket red = redPacket(c, a);
            List<Order> created = new ArrayList<>();
            for (Quote q : qs) created.add(order(c.s, a, q));
            return pay(c, a, created, payType, red);
        }, "order/default/batchsend.html");
        on(c -> {
            Account a = c.user();
            List<Quote> qs = quotes(c, null, false);
            if (qs.size() < 2) throw fail(2501, "拼单至少需要两个订单");
            boolean bestRoute = c.pi("isBestRoute", 0) == 1;
            JSONArray groups = new JSONArray();
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < qs.size(); i += MAX_PACK_SIZE) {
                TempPack t = new TempPack();
                t.owner = a.phone;
                t.type = c.pi("batchOrderType", 1);
                t.quotes.addAll(qs.subList(i, Math.min(qs.size(), i + MAX_PACK_SIZE)));
                if (bestRoute) bestRoute(t.quotes);
                JSONObject snd = t.quotes.get(0).sender;
                double lat = snd.getDoubleValue("slat"), lon = snd.getDoubleValue("slon");
                JSONArray group = new JSONArray();
                for (Quote q : t.quotes) {
                    q.km = km(lat, lon, q.rLat, q.rLon);
                    q.freight = freight(q.km, q.weight);
                    q.tip = 0; // 拼单不支持优惠券和加价 (OrderInfoTextResponse's text for packs)
                    lat = q.rLat;
                    lon = q.rLon;
                    group.add(o("sort", q.sort, "loc", o("lat", q.rLat, "lon", q.rLon), "receiveAddress", q.item.getString("receiveAddress"),
                            "receiveName", q.item.getString("receiveName"), "receiveMobile", q.item.getString("receiveMobile"),
                            "distance", String.format("%.2f", q.km), "freight", money(q.freight)));
                }
                String id = "T" + c.s.nextId();
                c.s.tempPacks.put(id, t);
                ids.append(ids.length() == 0 ? "" : ",").append(id);
                groups.add(group);
            }
            return o("packOrderInfo", o("packOrders", groups), "mainPackOrderIds", ids.toString());
        }, "order/pack/packorder.html");
        on(c -> {
            Account a = c.user();
            List<Quote> qs = new ArrayList<>();
            for (TempPack t : tempPacks(c, a)) qs.addAll(t.quotes);
            return priceInfo(c, a, qs, 2);
        }, "order/pack/calculateprice.html");
        on(c -> {
            Account a = c.user();
            List<TempPack> temps = tempPacks(c, a);
            int payType = payType(c);
            RedPacket red = redPacket(c, a);
            List<Order> created = new ArrayList<>();
            for (TempPack t : temps) {
                Pack p = new Pack();
                p.id = c.s.nextId();
                p.number = "PK" + p.id;
                p.type = t.type;
                for (Quote q : t.quotes) {
                    Order o = order(c.s, a, q);
                    o.pack = p;
                    p.orders.add(o);
                    created.add(o);
                }
            }
            JSONObject res = pay(c, a, created, payType, red);
            for (String id : split(c.p("mainPackOrderIds"))) c.s.tempPacks.remove(id);
            return res;
        }, "order/pack/packsendorder.html");
        on(c -> {
            Account a = c.user();
            for (RedPacket r : c.s.redPackets.values()) {
                if (r.owner.equals(a.phone) && r.day.equals(day(0))) throw fail(2601, "今天已经领过红包了");
            }
            RedPacket r = new RedPacket();
            r.code = "RP" + c.s.nextId();
            r.owner = a.phone;
            r.day = day(0);
            r.money = r2(Math.max(RED_PACKET_MIN, Math.min(RED_PACKET_MAX, c.pd("orderMoney", 0) * RED_PACKET_RATE)));
            c.s.redPackets.put(r.code, r);
            return o("data", o("money", r.money, "code", r.code));
        }, "order/activity/get-money.html");
        on(c -> {
            Account a = c.userOrNull();
            double lat = c.pd("lat", 0), lon = c.pd("lon", 0);
            Random rnd = new Random(Math.round(lat * 1000) * 100003 + Math.round(lon * 1000));
            int n = inServiceArea(lat, lon) ? 3 + rnd.nextInt(6) : 0;
            JSONArray list = new JSONArray();
            for (int i = 0; i < n; i++) {
                list.add(o("lat", String.valueOf(r6(lat + (rnd.nextDouble() - 0.5) * 0.02)),
                        "lon", String.valueOf(r6(lon + (rnd.nextDouble() - 0.5) * 0.02)),
                        "headImgUrl", WEB + "img/courier" + (i % COURIER_NAMES.length) + ".png"));
            }
            int waiting = 0;
            if (a != null) {
                for (Order o : c.s.orders) if (o.owner.equals(a.phone) && o.state == STATE_WAIT_TAKE) waiting++;
            }
            return o("data", o("count", n, "paddingCounts", waiting, "clickable", n > 0 ? 1 : 0, "list", list));
        }, "order/default/near-info.html");
    }

    static void goodsCost(double cost) {
        if (cost <= 0 || cost > MAX_GOODS_COST) throw fail(2404, "货物价值不正确");
    }

    static int arriveMinutes(double km) {
        return 30 + (int) Math.ceil(km * 4);
    }

    static String arriveDate(double km) {
        return new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(System.currentTimeMillis() + arriveMinutes(km) * 60000L));
    }

    /** The `data` param's receivers priced one by one from the sender; coupons checked (a given) or chosen (auto). */
    static List<Quote> quotes(Call c, Account a, boolean auto) {
        JSONObject data = JSON.parseObject(c.p("data"));
        JSONObject snd = data == null ? null : data.getJSONObject("orderSender");
        if (snd == null || blank(snd.getString("sendAddress")) || snd.getDoubleValue("slat") == 0 || snd.getDoubleValue("slon") == 0)
            throw fail(50000, "发货地址不够详细，请完善发货地址");
        JSONArray items = data.getJSONArray("order");
        if (items == null || items.isEmpty()) throw fail(2401, "请添加收货信息");
        if (items.size() > 5) throw fail(2402, "一次最多发送5单");
        List<String> taken = new ArrayList<>();
        List<Quote> qs = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Quote q = new Quote();
            q.sender = snd;
            q.item = items.getJSONObject(i);
            q.sort = i + 1;
            String[] loc = String.valueOf(q.item.getString("loc")).split(",");
            if (loc.length == 2) {
                q.rLon = parseDouble(loc[0]);
                q.rLat = parseDouble(loc[1]);
            }
            if (q.rLat == 0 && q.rLon == 0) throw fail(2403, "第" + q.sort + "单收货地址有误");
            if (q.item.containsKey("goodsCost")) goodsCost(q.item.getDoubleValue("goodsCost")); // SendOrderPayActivity sends none
            q.weight = Math.max(1, q.item.getDoubleValue("goodsWeight"));
            q.km = km(snd.getDoubleValue("slat"), snd.getDoubleValue("slon"), q.rLat, q.rLon);
            q.freight = freight(q.km, q.weight);
            q.tip = Math.max(0, q.item.getDoubleValue("serviceFees"));
            if (a != null) {
                String no = q.item.getString("couponNo");
                if (auto) {
                    q.coupon = best(a, q.freight, taken);
                } else if (!blank(no)) {
                    q.coupon = findCoupon(a, no);
                    if (q.coupon == null || taken.contains(no) || discount(q.coupon, q.freight) < 0)
                        throw fail(2405, "优惠券" + no + "不可用于第" + q.sort + "单");
                }
                if (q.coupon != null) {
                    taken.add(q.coupon.number);
                    q.youhui = discount(q.coupon, q.freight);
                }
            }
            qs.add(q);
        }
        return qs;
    }

    static JSONObject priceInfo(Call c, Account a, List<Quote> qs, int orders) {
        double f = 0, t = 0, y = 0;
        for (Quote q : qs) {
            f += q.freight;
            t += q.tip;
            y += q.youhui;
        }
        double total = r2(f + t - y);
        JSONArray details = arr(o("item", "配送费", "value", money(f)));
        if (t > 0) details.add(o("item", "加价", "value", money(t)));
        if (y > 0) details.add(o("item", "优惠券", "value", money(y), "reduce", true));
        boolean share = a != null && qs.size() == 1 && redPacketToday(c.s, a) == null;
        return o("payMoneyInfo", o("totalPayMoney", total, "totalIncreasemoney", r2(t), "totalSaveMoney", r2(y), "priceDetails", details),
                "discountInfo", o("isDiscount", 0, "discountPayMoney", total, "discountRate", 10, "discountTxt", ""),
                "activityInfo", share ? o("status", 1, "msg", "分享到微信，领取发单红包",
                        "shareConfig", o("title", "发单领红包", "content", "分享给好友，领取发单红包", "icon", WEB + "img/share.png",
                                "target_url", WEB + "activity/share.html")) : o("status", 0, "msg", ""));
    }

    static RedPacket redPacketToday(StubServer s, Account a) {
        for (RedPacket r : s.redPackets.values()) {
            if (r.owner.equals(a.phone) && r.day.equals(day(0))) return r;
        }
        return null;
    }

    /** Visits the stops in the order with the shortest route from the sender (all permutations; packs are small). */
    static void bestRoute(List<Quote> stops) {
        List<Quote> best = new ArrayList<>(stops);
        double[] min = {Double.MAX_VALUE};
        permute(new ArrayList<>(stops), 0, best, min);
        stops.clear();
        stops.addAll(best);
    }

    private static void permute(List<Quote> l, int k, List<Quote> best, double[] min) {
        if (k == l.size()) {
            double lat = l.get(0).sender.getDoubleValue("slat"), lon = l.get(0).sender.getDoubleValue("slon"), d = 0;
            for (Quote q : l) {
                d += km(lat, lon, q.rLat, q.rLon);
                lat = q.rLat;
                lon = q.rLon;
            }
            if (d < min[0]) {
                min[0] = d;
                best.clear();
                best.addAll(l);
            }
            return;
        }
        for (int i = k; i < l.size(); i++) {
            Collections.swap(l, k, i);
            permute(l, k + 1, best, min);
            Collections.swap(l, k, i);
        }
    }

    static List<TempPack> tempPacks(Call c, Account a) {
        List<TempPack> list = new ArrayList<>();
        for (String id : split(c.p("mainPackOrderIds"))) {
            TempPack t = c.s.tempPacks.get(id);
            if (t == null || !t.owner.equals(a.phone)) throw fail(2502, "拼单已失效，请重新计算");
            list.add(t);
        }
        if (list.isEmpty()) throw fail(2502, "拼单已失效，请重新计算");
        return list;
    }

    static int payType(Call c) {
        int t = c.pi("onlinePayType", 0);
        if (t != PAY_BALANCE && t != PAY_WX && t != PAY_ALIPAY) throw fail(3002, "暂不支持该支付方式");
        return t;
    }

    static RedPacket redPacket(Call c, Account a) {
        if (c.p("code").isEmpty()) return null;
        RedPacket r = c.s.redPackets.get(c.p("code"));
        if (r == null || !r.owner.equals(a.phone) || r.used) throw fail(2602, "红包无效或已使用");
        return r;
    }

    static Order order(StubServer s, Account a, Quote q) {
        JSONObject snd = q.sender, it = q.item;
        Order o = new Order();
        o.id = s.nextId();
        o.owner = a.phone;
        o.goodsNum = day(0).replace("-", "") + o.id;
        o.insertDate = now();
        o.claimPickupDate = str(it, "claimPickupDate");
        o.state = STATE_WAIT_PAY;
        o.sCity = str(snd, "sendCity");
        o.sLat = snd.getDoubleValue("slat");
        o.sLon = snd.getDoubleValue("slon");
        o.sProvince = blank(snd.getString("sendProvince")) ? province(o.sCity, o.sLat, o.sLon) : snd.getString("sendProvince");
        o.sAddress = str(snd, "sendAddress");
        o.sendMobile = str(snd, "sendPhone");
        o.rLat = q.rLat;
        o.rLon = q.rLon;
        o.rCity = str(it, "receiveCity");
        o.rProvince = blank(it.getString("receiveProvince")) ? province(o.rCity, o.rLat, o.rLon) : it.getString("receiveProvince");
        o.rCounty = str(it, "receiveCounty");
        o.rAddress = str(it, "receiveAddress");
        o.address = str(it, "address");
        o.addressDetails = str(it, "addressDetails");
        o.receiveName = str(it, "receiveName");
        o.receiveMobile = str(it, "receiveMobile");
        o.goodsName = str(it, "goodsName");
        o.remark = str(it, "remark");
        o.transport = blank(it.getString("transport")) ? "0" : it.getString("transport");
        o.goodsCost = it.getDoubleValue("goodsCost");
        o.goodsWeight = q.weight;
        o.distance = q.km;
        o.freight = q.freight;
        o.serviceFees = q.tip;
        o.youhui = q.youhui;
        if (q.coupon != null) {
            o.couponNo = q.coupon.number;
            o.couponTxt = q.coupon.title;
        }
        o.price = r2(o.freight + o.serviceFees - o.youhui);
        return o;
    }

    /**
     * Pays new orders: the balance (debited, one trade record per order, orders paid and waiting for a courier) or
     * WeChat / Alipay (a payment package; nothing is credited, the orders stay unpaid). Checks come first: on failure
     * nothing is stored.
     */
    static JSONObject pay(Call c, Account a, List<Order> created, int payType, RedPacket red) {
        if (red != null) {
            Order first = created.get(0);
            first.redPacket = Math.min(red.money, first.price);
            first.price = r2(first.price - first.redPacket);
        }
        double total = 0;
        for (Order o : created) total += o.price;
        total = r2(total);
        if (payType == PAY_BALANCE && a.balance < total) throw fail(3001, "余额不足，请充值");
        StringBuilder ids = new StringBuilder();
        for (Order o : created) {
            o.payType = payType;
            c.s.orders.add(o);
            if (o.couponNo != null) findCoupon(a, o.couponNo).usedBy = o.id;
            ids.append(ids.length() == 0 ? "" : ",").append(o.id);
            if (payType == PAY_BALANCE) {
                c.s.trade(a, o.price, false, "订单支付", o.id);
                o.paid = true;
                o.state = STATE_WAIT_TAKE;
            }
        }
        if (red != null) red.used = true;
        JSONObject res = o("sendCounts", o("successCounts", created.size(), "failCounts", 0, "cancelCounts", 0),
                "orderIds", ids.toString());
        if (payType == PAY_WX) res.put("payPackage", wxPackage(c.s, total, ids.toString()));
        if (payType == PAY_ALIPAY) res.putAll(alipay(total, ids.toString()));
        return res;
    }

    /**
     * WeChat Pay issues a prepay id only for an order placed with it, and the package is signed
     * with the merchant's API key. Here the prepay id is wx plus the next id, and the app and
     * partner ids are fixed. The sign is the upper-case MD5 of prepay id, nonce, seconds
     * timestamp, amount and ref run together.
     */
    static JSONObject wxPackage(StubServer s, double amount, String ref) {
        String nonce = s.newCode(16);
        long ts = System.currentTimeMillis() / 1000;
        String prepay = "wx" + s.nextId();
        return o("appid", "wxstubserver0001", "partnerid", "1900000001", "prepayid", prepay, "noncestr", nonce,
                "package", "Sign=WXPay", "timestamp", (int) ts, "success", true,
                "sign", md5(prepay + nonce + ts + money(amount) + ref).toUpperCase());
    }

    /**
     * Alipay's client takes an order string signed with the merchant's RSA private key. Here the
     * partner is fixed, and the sign is only the MD5 of the content, URL-encoded like the content
     * itself.
     */
    static JSONObject alipay(double amount, String ref) {
        String content = "partner=\"2088000000000000\"&out_trade_no=\"" + ref + "\"&subject=\"示例速运\"&total_fee=\"" + money(amount) + "\"";
        return o("content", encode(content), "sign", encode(md5(content)));
    }

    // ================= coupons and captcha =================
    static {
        on(c -> {
            Account a = c.user();
            JSONArray list = new JSONArray();
            if (c.pi("page", 1) == 1) {
                for (Coupon k : a.coupons) {
                    if (k.usedBy == null && day(0).compareTo(k.end) <= 0 && typeMatches(k, c.p("couponType"))) list.add(coupon(k, 0, false));
                }
            }
            return o("list", list);
        }, "user/account/coupon-page.html");
        on(c -> {
            Account a = c.user();
            double fright = c.pd("fright", 0);
            List<String> used = split(c.p("usedCoupon"));
            JSONArray enable = new JSONArray(), disable = new JSONArray();
            for (Coupon k : a.coupons) {
                if (k.usedBy != null || day(0).compareTo(k.end) > 0 || !typeMatches(k, c.p("couponType"))) continue;
                double d = used.contains(k.number) ? -1 : discount(k, fright);
                (d >= 0 ? enable : disable).add(coupon(k, Math.max(0, d), false));
            }
            return o("enableList", enable, "disableList", disable);
        }, "order/default/coupon-page.html");
        on(c -> {
            Account a = c.userOrNull();
            int n = 0;
            if (a != null) {
                List<String> used = split(c.p("used_coupon"));
                for (Coupon k : a.coupons) {
                    if (!used.contains(k.number) && discount(k, c.pd("fright", 0)) >= 0) n++;
                }
            }
            return o("count", String.valueOf(n));
        }, "order/default/coupon-count.html");
        on(c -> {
            Account a = c.userOrNull();
            double money = c.pd("orderMoney", 0);
            Coupon best = a == null ? null : best(a, money, split(c.p("excludeNumber")));
            return best == null ? null : o("data", coupon(best, discount(best, money), false));
        }, "order/coupon/get-optimal.html");
        on(c -> {
            Account a = c.user();
            String code = c.s.captchas.remove(c.udid());
            if (code == null || !code.equalsIgnoreCase(c.p("captchaCode").trim())) throw fail(3301, "验证码错误");
            Coupon k = c.s.redeemCodes.remove(c.p("couponNumber").trim());
            if (k == null) throw fail(3302, "兑换码无效或已被使用");
            a.coupons.add(k);
            return o("data", coupon(k, 0, false));
        }, "user/account/add-coupon.html");
        on(c -> {
            String code = c.s.newCode(4);
            c.s.captchas.put(c.udid(), code);
            return png(captcha(code));
        }, "captcha/get-coupon-captcha.html");
    }

    static boolean typeMatches(Coupon k, String type) {
        return type.isEmpty() || type.equals("0") || type.equals(String.valueOf(k.type));
    }

    static Coupon findCoupon(Account a, String number) {
        for (Coupon k : a.coupons) {
            if (k.number.equals(number)) return k;
        }
        return null;
    }

    /** A coupon as the client reads it; in autoConponList couponMoney carries the discount (the client copies it). */
    static JSONObject coupon(Coupon k, double youhui, boolean moneyIsDiscount) {
        return o("couponNumber", k.number, "couponType", k.type, "couponMoney", moneyIsDiscount ? youhui : k.money,
                "youhuiMoney", youhui, "couponTypeTxt", k.title, "couponDrawStartTime", k.start, "couponDrawEndTime", k.end,
                "kiloGramLimitMin", k.threshold > 0 ? "2" : "1", "kiloGramLimitMax", money(k.threshold));
    }

    // ================= an order after it was placed =================
    static {
        on(c -> {
            Account a = c.user();
            int type = c.pi("orderType", LIST_ALL), size = Math.max(1, c.pi("pagesize", 10)), page = Math.max(1, c.pi("page", 1));
            List<Object> rows = new ArrayList<>();
            int total = 0, unpaid = 0, unfinished = 0;
            for (Order o : c.s.orders(a.phone)) {
                if (o.state == STATE_WAIT_PAY) unpaid++;
                if (listed(LIST_UNDONE, o.state)) unfinished++;
                if (o.pack != null && o.pack.orders.get(0) != o || !listed(type, o.state)) continue;
                rows.add(o.pack != null ? o.pack : o);
                total += o.pack != null ? o.pack.orders.size() : 1;
            }
            JSONArray data = new JSONArray();
            for (Object row : page(rows, page, size)) data.add(row instanceof Pack ? packBean((Pack) row) : orderBean((Order) row));
            return o("data", data, "totalCount", String.valueOf(total), "currentPage", page,
                    "pageCount", Math.max(1, (rows.size() + size - 1) / size), "pageSize", String.valueOf(size),
                    "unPayCount", String.valueOf(unpaid), "unFinishedCount", String.valueOf(unfinished));
        }, "order/default/order.html");
        on(c -> o("data", detail(c.s, ownOrder(c))), "order/default/details.html");
        on(c -> {
            Order o = ownOrder(c);
            int st = o.state == STATE_WAIT_PAY || o.state == STATE_WAIT_TAKE ? 0 : o.state == STATE_WAIT_PICK ? 1 : 2;
            double fee = cancelFee(o);
            return o("orderStatus", st, "isPacks", o.pack != null ? 1 : 0,
                    "packTxt", o.pack != null ? "拼单订单将整组取消（共" + o.pack.orders.size() + "单）" : "",
                    "punishStatus", fee > 0 ? 1 : 0, "isClaimPickup", o.claimPickupDate.isEmpty() ? 0 : 1,
                    "receiveTime", FREE_CANCEL_MINUTES, "punishMoney", fee, "disclaimerTimes", 0);
        }, "order/default/cancelorderpunishment.html");
        on(c -> {
            Account a = c.user();
            Order o = ownOrder(c);
            if (o.state != STATE_WAIT_PAY && o.state != STATE_WAIT_TAKE && o.state != STATE_WAIT_PICK)
                throw fail(2702, "订单当前状态不能取消");
            for (Order g : o.pack != null ? new ArrayList<>(o.pack.orders) : Collections.singletonList(o)) {
                if (g.state != STATE_WAIT_PAY && g.state != STATE_WAIT_TAKE && g.state != STATE_WAIT_PICK) continue;
                g.cancelMoney = g.paid ? Math.min(cancelFee(g), g.price) : 0;
                g.cancelReason = c.p("cancel");
                g.transitId = c.s.nextId();
                if (g.paid && g.price - g.cancelMoney > 0) c.s.trade(a, g.price - g.cancelMoney, true, "取消订单退款", g.id);
                if (g.couponNo != null) findCoupon(a, g.couponNo).usedBy = null;
                g.state = STATE_CANCEL;
            }
            return null;
        }, "order/default/cancel-order.html");
        on(c -> {
            Account a = c.user();
            Order o = ownOrder(c);
            int fee = c.pi("serviceFees", 0);
            if (fee <= 0) throw fail(2801, "请输入加价金额");
            if (o.state != STATE_WAIT_TAKE || !o.paid || o.payType != PAY_BALANCE || o.pack != null || o.payoffType == 101)
                throw fail(2802, "该订单不能加价");
            if (a.balance < fee) throw fail(3001, "余额不足，请充值");
            c.s.trade(a, fee, false, "订单加价", o.id);
            o.serviceFees = r2(o.serviceFees + fee);
            o.price = r2(o.price + fee);
            o.payoffType = 101;
            return null;
        }, "order/default/secondservicefees.html");
        on(c -> {
            Account a = c.user();
            Order o = ownOrder(c);
            if (o.state != STATE_WAIT_PAY) throw fail(2901, "该订单无需支付");
            int t = payType(c);
            if (t == PAY_BALANCE && a.balance < o.price) throw fail(3001, "余额不足，请充值");
            o.payType = t;
            if (t == PAY_WX) return o("paypackage", wxPackage(c.s, o.price, o.id));
            if (t == PAY_ALIPAY) return alipay(o.price, o.id);
            c.s.trade(a, o.price, false, "订单支付", o.id);
            o.paid = true;
            o.state = STATE_WAIT_TAKE;
            return null;
        }, "order/default/pay-order.html");
    }

    static boolean listed(int type, int state) {
        switch (type) {
            case LIST_UNDONE: return state == STATE_WAIT_TAKE || state == STATE_WAIT_PICK || state == STATE_DELIVERY;
            case LIST_DONE: return state == STATE_DONE;
            case LIST_CANCEL: return state == STATE_CANCEL;
            case LIST_WAIT_PAY: return state == STATE_WAIT_PAY;
            default: return true;
        }
    }

    static Order ownOrder(Call c) {
        Account a = c.user();
        Order o = c.s.order(c.p("orderId"));
        if (o == null || !o.owner.equals(a.phone)) throw fail(2701, "订单不存在");
        return o;
    }

    static JSONObject orderBean(Order o) {
        JSONObject b = o("goodsid", o.id, "orderState", o.state, "insertDate", o.insertDate,
                "claimPickupDate", o.claimPickupDate.isEmpty() ? null : o.claimPickupDate,
                "senderAddress", o.sAddress, "receiveAddress", o.rAddress, "price", money(o.price), "orderMoney", money(o.price),
                "totalCancelMoney", money(o.cancelMoney), "courierName", o.courierName,
                "courierHeader", o.courierName == null ? null : WEB + "img/courier.png", "courierMobile", o.courierMobile,
                "onilinPayType", String.valueOf(o.payType), "payoffType", String.valueOf(o.payoffType), "isPay", o.paid ? "1" : "0",
                "goodsNum", o.goodsNum, "goodsName", o.goodsName, "goodsWeight", o.goodsWeight, "goodsCost", o.goodsCost,
                "youhuiMoney", money(o.youhui), "couponTypeTxt", o.couponTxt,
                "sProvince", o.sProvince, "sCity", o.sCity, "sAddress", o.sAddress, "sendMobile", o.sendMobile, "sLat", o.sLat, "sLon", o.sLon,
                "rProvince", o.rProvince, "rCity", o.rCity, "rAddress", o.rAddress, "receiveName", o.receiveName,
                "receiveMobile", o.receiveMobile, "rLat", o.rLat, "rLon", o.rLon);
        if (o.pack != null) {
            b.put("packsID", o.pack.id);
            b.put("packsNumber", o.pack.number);
        }
        return b;
    }

    static JSONObject packBean(Pack p) {
        JSONObject b = orderBean(p.orders.get(0));
        double money = 0, cancel = 0;
        JSONArray subs = new JSONArray();
        for (Order o : p.orders) {
            money += o.price;
            cancel += o.cancelMoney;
            subs.add(orderBean(o));
        }
        b.put("orderMoney", money(money));
        b.put("totalCancelMoney", money(cancel));
        b.put("packOrders", subs);
        return b;
    }

    static JSONObject detail(StubServer s, Order o) {
        String[] states = {"待支付", "", "待接单", "待取货", "已取消", "配送中", "", "", "已完成"};
        JSONObject d = o("goodsId", o.id, "orderCode", o.goodsNum, "goodsNum", o.goodsNum, "orderState", o.state,
                "stateText", states[o.state + 2], "senderAddress", o.sAddress, "receiveAddress", o.rAddress,
                "payWay", o.payType == PAY_WX ? "微信支付" : o.payType == PAY_ALIPAY ? "支付宝支付" : "余额支付",
                "charges", o.price, "onilinPayType", o.payType, "payType", o.payType, "payoffType", o.payoffType,
                "isPay", o.paid ? "1" : "0", "packsNumber", o.pack == null ? "" : o.pack.number, "packsID", o.pack == null ? null : o.pack.id,
                "transitId", o.transitId, "totalCancelMoney", money(o.cancelMoney),
                "anomalyDetail", "", "goodsName", o.goodsName, "goodDescription", o.remark, "receiveName", o.receiveName,
                "receiveMobile", o.receiveMobile, "peisongMoney", money(o.freight), "weather_fee", "0", "serviceFees", money(o.serviceFees),
                "cross_river_fee", "0", "youhuiMoney", money(o.youhui), "couponTypeTxt", o.couponTxt, "business_discount_fee", "0",
                "preferFee", money(o.redPacket), "insertDate", o.insertDate, "claimPickupDate", o.claimPickupDate,
                "distance", String.format("%.2f", o.distance), "goodsWeight", String.valueOf(o.goodsWeight),
                "goodsCost", String.valueOf(o.goodsCost), "transport", o.transport,
                "sendLatitude", String.valueOf(o.sLat), "sendLongitude", String.valueOf(o.sLon),
                "receiveLatitude", String.valueOf(o.rLat), "receiveLongitude", String.valueOf(o.rLon),
                "courierLatitude", String.valueOf(o.courierName == null ? o.sLat : o.courierLat),
                "courierLongitude", String.valueOf(o.courierName == null ? o.sLon : o.courierLon), "imgList", new JSONArray());
        if (o.courierId != null) {
            // the courier's figures from the orders he took: those delivered, and the share not cancelled after he
            // took them (no ratings are kept here)
            int taken = 0, done = 0, kept = 0;
            for (Order g : s.orders) {
                if (!o.courierId.equals(g.courierId)) continue;
                taken++;
                if (g.state == STATE_DONE) done++;
                if (g.state != STATE_CANCEL) kept++;
            }
            d.putAll(o("courierId", o.courierId, "courierName", o.courierName, "courierMobile", o.courierMobile,
                    "courierHeadUrl", WEB + "img/courier.png", "courierAllCount", String.valueOf(done),
                    "courierGoodComment", Math.round(100.0 * kept / taken) + "%"));
        }
        return d;
    }

    // ================= balance, recharge, blacklist, push, pages =================
    static {
        on(c -> {
            Account a = c.user();
            JSONArray list = new JSONArray();
            for (StubServer.Trade t : page(a.trades, c.pi("pageindex", 1), TRADE_PAGE_SIZE)) {
                list.add(o("Description", t.description, "InsertDate", t.date, "Amount", money(t.amount),
                        "TransactionType", t.income ? "1" : "5", "OrderID", t.orderId, "AccountsID", t.id,
                        "ExpenseType", t.income ? "收入" : "支出", "Number", t.orderId));
            }
            return o("balance", money(a.balance), "totalPages", Math.max(1, (a.trades.size() + TRADE_PAGE_SIZE - 1) / TRADE_PAGE_SIZE),
                    "pageSize", TRADE_PAGE_SIZE, "tradeRecord", list);
        }, "user/account/money-info.html");
        on(c -> {
            c.user();
            if (c.pd("price", 0) <= 0) throw fail(3101, "请输入充值金额");
            // payType wxpay (WxtradeI3Task): the WeChat prepay package under `paypackage`; app_pay: Alipay
            if (c.p("payType").equals("wxpay")) return o("paypackage", wxPackage(c.s, c.pd("price", 0), "R" + c.s.nextId()));
            return alipay(c.pd("price", 0), "R" + c.s.nextId());
        }, "user/account/sendpay.html");
        on(c -> {
            c.user();
            if (!c.p("reqName").equals("unionpaypurchase")) throw fail(404, "接口不存在");
            if (c.pd("total_fee", 0) <= 0) throw fail(3101, "请输入充值金额");
            // A UnionPay tn is issued by UnionPay's servers for an order the merchant registers.
            // This one is TN, the current time in milliseconds and the next id, and it is not
            // stored, so no later call can look it up.
            return o("tn", "TN" + System.currentTimeMillis() + c.s.nextId());
        }, "payInterface.php");
        on(c -> {
            Account a = c.user();
            String key = c.p("key");
            JSONArray list = new JSONArray();
            for (StubServer.Blacklisted b : a.blacklist) {
                if (contains(b.name, key) || contains(b.phone, key)) list.add(o("id", b.id, "name", b.name, "userName", b.phone));
            }
            return o("data", list);
        }, "user/black-list/index.html");
        on(c -> {
            Account a = c.user();
            if (!a.blacklist.removeIf(b -> String.valueOf(b.id).equals(c.p("id")))) throw fail(3201, "该快递员不在黑名单中");
            return null;
        }, "user/black-list/remove.html");
        on(c -> {
            if (c.p("clientId").isEmpty()) throw fail(3401, "clientId为空");
            c.s.pushClients.put(c.p("username"), c.p("clientId"));
            return null;
        }, "external/phone/setUserClient");
        on(c -> {
            c.s.receipts.add(new HashMap<>(c.params));
            return null;
        }, "external/phone/receiptCollect");
        on(c -> download(c.r), APK_PATH);
        String[][] pages = {{"user/agreement.html", "用户服务协议", "使用本平台发单即表示您同意本协议。"},
                {"", "自由快递人", "请下载最新版本的客户端。"},
                {"takeout/index.html", "一键导单", "暂无可导入的外卖订单。"},
                {"enterprise/index.html", "企业中心", "企业账户信息。"},
                {"invoice/index.html", "发票", "开具发票请联系客服。"},
                {"user/vip.html", "会员等级", "发单越多，等级越高。"},
                {"activity/share.html", "发单领红包", "分享给好友，领取发单红包。"}};
        for (String[] p : pages) on(c -> html(p[1], p[2]), p[0]);
    }

    /** The update file: fixed bytes, with Range support for the segmented downloader. */
    static Response download(Request r) {
        byte[] apk = new byte[64 * 1024];
        new Random(191).nextBytes(apk);
        Response resp;
        String range = r.header("range");
        if (range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", 2);
            int from = ab[0].isEmpty() ? 0 : Integer.parseInt(ab[0].trim());
            int to = ab.length < 2 || ab[1].trim().isEmpty() ? apk.length - 1 : Math.min(apk.length - 1, Integer.parseInt(ab[1].trim()));
            if (from > to) return new Response(416, "text/plain", new byte[0]);
            resp = new Response(206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, to + 1));
            resp.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        } else {
            resp = new Response(200, "application/vnd.android.package-archive", apk);
        }
        resp.headers.put("Accept-Ranges", "bytes");
        return resp;
    }

    static Response html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ================= images =================

    /** The code in seven-segment digits (no fonts needed in headless mode). */
    static BufferedImage captcha(String code) {
        BufferedImage img = new BufferedImage(24 * code.length() + 16, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1E5AA8));
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int i = 0; i < code.length(); i++) {
            int m = segs[code.charAt(i) - '0'], x = 10 + i * 24, y = 6, w = 14, h = 13, t = 3;
            if ((m & 1) != 0) g.fillRect(x, y, w, t);
            if ((m & 2) != 0) g.fillRect(x + w - t, y, t, h);
            if ((m & 4) != 0) g.fillRect(x + w - t, y + h, t, h);
            if ((m & 8) != 0) g.fillRect(x, y + 2 * h - t, w, t);
            if ((m & 16) != 0) g.fillRect(x, y + h, t, h);
            if ((m & 32) != 0) g.fillRect(x, y, t, h);
            if ((m & 64) != 0) g.fillRect(x, y + h - 1, w, t);
        }
        g.dispose();
        return img;
    }

    static BufferedImage avatar(int seed) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(0x3070B0 ^ (seed & 0x3F3F3F)));
        g.fillOval(4, 4, 56, 56);
        g.dispose();
        return img;
    }

    static Response png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Response r = new Response(200, "image/png", out.toByteArray());
        r.headers.put("Cache-Control", "no-cache");
        return r;
    }

    // ================= plumbing =================

    static final class Fail extends RuntimeException {
        final int code;
        final boolean offline;

        Fail(int code, String msg, boolean offline) {
            super(msg);
            this.code = code;
            this.offline = offline;
        }

        JSONObject envelope() {
            JSONObject j = o("status", 0, "code", code, "msg", getMessage());
            if (offline) j.put("UD_OnlineStatus", 0);
            return j;
        }
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg, false);
    }

    /** One request: its params from the query and the body (form, JSON object, or JSON array's first object). */
    static final class Call {
        final StubServer s;
        final Request r;
        final Map<String, String> params = new HashMap<>();

        Call(StubServer s, Request r) {
            this.s = s;
            this.r = r;
            form(r.query);
            String body = new String(r.body, StandardCharsets.UTF_8).trim();
            if (body.startsWith("{") || body.startsWith("[")) {
                Object json = JSON.parse(body);
                if (json instanceof JSONArray) json = ((JSONArray) json).isEmpty() ? null : ((JSONArray) json).get(0);
                if (json instanceof JSONObject) {
                    for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                        Object v = e.getValue();
                        if (v != null) params.put(e.getKey(), v instanceof JSON ? ((JSON) v).toJSONString() : String.valueOf(v));
                    }
                }
            } else if (!body.isEmpty()) {
                form(body);
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }

        /** The param, or "" when it is missing, empty or "null". */
        String p(String key) {
            String v = params.get(key);
            return v == null || v.equals("null") ? "" : v;
        }

        int pi(String key, int def) {
            return (int) Math.round(pd(key, def));
        }

        double pd(String key, double def) {
            String v = p(key).trim();
            return v.isEmpty() ? def : parseDouble(v);
        }

        String udid() {
            return first(r.header("udid"), p("UDID"));
        }

        /** The user the USERNAME / TOKEN headers name; a replaced token means offline. */
        Account userOrNull() {
            String name = r.header("username"), token = r.header("token");
            if (token.isEmpty()) return null;
            Account a = s.accounts.get(name);
            if (a == null || !token.equals(a.token)) throw new Fail(1001, "账号在其他设备上登录或登录失效", true);
            return a;
        }

        Account user() {
            Account a = userOrNull();
            if (a == null) throw fail(1002, "请先登录");
            return a;
        }
    }

    static String first(String a, String b) {
        return a == null || a.isEmpty() ? (b == null ? "" : b) : a;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    static String str(JSONObject j, String key) {
        String v = j.getString(key);
        return blank(v) ? "" : v;
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double r6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }

    static List<String> split(String list) {
        List<String> l = new ArrayList<>();
        for (String s : list.split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONArray arr(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    static Response json(int status, JSONObject body) {
        byte[] bytes = JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        return new Response(status, "application/json; charset=utf-8", bytes);
    }
}
