/*
 * Stand-in shop server, not part of the app: write-off of order, booking, coupon and time-goods codes
 * with their records, counts and the staff ranking (WriteoffServiceApi, ShopServiceApi.getAppList and
 * getVerifyRank), from the "writeoff" section of seed-writeoff.json and the orders area's "orders" (those
 * with a finish_code; a booking's own data in booking_info). A used code carries used_at (epoch seconds)
 * and verify_user; seeded uses give used_days_ago instead. Using an order's code finishes the order.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import stub.server.Data.Session;
import stub.server.ShopServer.Req;

import static stub.server.ShopServer.byId;
import static stub.server.ShopServer.contains;
import static stub.server.ShopServer.dateTime;
import static stub.server.ShopServer.day;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.money;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.page;
import static stub.server.ShopServer.png;
import static stub.server.ShopServer.str;

final class WriteoffApi {

    private static final String ORDER = "/shop/manage/order/verify/";
    private static final String BOOKING = "/shop/apps/booking/manage/index/";
    private static final String COUPON = "/shop/manage/member/coupon/";
    private static final String TIMEGOODS = "/shop/apps/timegoods/manage/check/";

    private WriteoffApi() {
    }

    static void register(ShopServer server) throws IOException {
        final Data data = server.data;
        final JsonObject w = data.section("writeoff");
        final JsonArray orders = data.seed.getAsJsonArray("orders");
        final JsonArray coupons = w.getAsJsonArray("coupons");
        final JsonArray goods = w.getAsJsonArray("timegoods");
        final JsonArray logs = w.getAsJsonArray("timegoods_logs");
        long now = System.currentTimeMillis() / 1000;
        for (JsonArray list : new JsonArray[]{orders, coupons, logs}) {
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("used_days_ago")) {
                    o.addProperty("used_at", now - o.remove("used_days_ago").getAsLong() * 86400);
                    if (list == orders) {
                        o.addProperty("finish_time", time(o));
                    }
                }
            }
        }

        for (Map.Entry<String, JsonElement> e : w.getAsJsonObject("images").entrySet()) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.decode(e.getValue().getAsString()));
            g.fillRect(0, 0, 64, 64);
            data.attachments.put(e.getKey(), png(img));
        }

        server.get("/shop/apps/manage/perm/has", req -> {
            JsonObject apps = w.getAsJsonObject("apps").getAsJsonObject(shopId(data, req));
            if (apps == null) {
                apps = new JsonObject();
                apps.addProperty("timegoods", false);
                apps.addProperty("booking", false);
            }
            return ok("list", apps);
        });

        // Orders and bookings (type 9) share the finish-code lookup.
        server.get(ORDER + "finish", req -> {
            JsonObject o = find(orders, data, req, "finish_code", req.need("finish_code", "请输入核销码"), "核销码不存在");
            if (spent(o) && !"9".equals(str(o, "type"))) {
                throw fail("该订单已核销，请勿重复核销");
            }
            JsonObject r = OrdersApi.listed(o.deepCopy());
            JsonObject booking = r.getAsJsonObject("booking_info");
            if (booking != null) {
                String form = booking.remove("form").toString();
                booking.addProperty("data_form", new JsonPrimitive(form).toString());
            }
            r.addProperty("error", 0);
            return r;
        });

        server.post(ORDER + "finish", req -> {
            JsonObject o = find(orders, data, req, "id", req.param("order_id"), "订单不存在");
            if (!req.need("finish_code", "核销码不存在").equals(str(o, "finish_code")) || "9".equals(str(o, "type"))) {
                throw fail("核销码不存在");
            }
            if (spent(o)) {
                throw fail("该订单已核销，请勿重复核销");
            }
            use(data, req, o);
            return ok("message", "核销成功");
        });

        server.post(BOOKING + "finish-mobile", req -> {
            JsonObject o = find(orders, data, req, "id", req.param("order_id"), "订单不存在");
            String refused = !"9".equals(str(o, "type")) || !req.need("finish_code", "预约码不存在").equals(str(o, "finish_code"))
                    ? "预约码不存在" : spent(o) ? "该预约已核销，请勿重复核销" : null;
            if (refused != null) {
                Map<String, Object> r = ok("status", "0", "description", refused, "message", refused);
                r.put("error", 1);
                return r;
            }
            use(data, req, o);
            return ok("status", "1", "description", "核销成功");
        });

        server.get(ORDER + "verify-log", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : used(orders, data, req, o -> !"9".equals(str(o, "type")) && matches(o, req.param("search")))) {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"id", "order_no", "buyer_name", "buyer_mobile", "pay_price"}) {
                    r.add(k, o.get(k));
                }
                int n = 0;
                for (JsonElement g : o.getAsJsonArray("order_goods")) {
                    n += g.getAsJsonObject().get("total").getAsInt();
                }
                r.addProperty("goods_num", n);
                r.addProperty("create_time", time(o));
                r.add("goods_info", o.get("order_goods"));
                list.add(r);
            }
            return ok("list", page(list, req), "total", list.size());
        });

        server.get(ORDER + "verify-count", req -> {
            int[] c = counts(used(orders, data, req, o -> !"9".equals(str(o, "type"))), o -> 1);
            return ok("today", c[0], "seven", c[1], "fourteen", c[2], "thirty", c[3]);
        });

        server.get(BOOKING + "listbookingmobile", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : used(orders, data, req, o -> "9".equals(str(o, "type")) && matches(o, req.param("keyword")))) {
                JsonObject g = o.getAsJsonArray("order_goods").get(0).getAsJsonObject();
                JsonObject r = o.getAsJsonObject("booking_info").deepCopy();
                r.remove("form");
                r.add("order_id", o.get("id"));
                r.add("order_no", o.get("order_no"));
                r.add("create_time", o.get("create_time"));
                r.add("title", g.get("title"));
                r.add("thumb", g.get("thumb"));
                r.add("booking_option_title", g.get("booking_option_title"));
                r.addProperty("writeoff_time", time(o));
                list.add(r);
            }
            return ok("list", page(list, req), "total", list.size());
        });

        server.get(BOOKING + "liststatistic", req -> dayCounts(counts(used(orders, data, req, o -> "9".equals(str(o, "type"))), o -> 1)));

        server.get(COUPON + "get-verify-info", req -> {
            JsonObject c = coupon(coupons, data, req);
            JsonObject r = new JsonObject();
            for (String k : new String[]{"title", "type", "amount", "enough"}) {
                r.add(k, c.get(k));
            }
            return ok("coupon", r);
        });

        server.post(COUPON + "confirm-verify", req -> {
            JsonObject c = coupon(coupons, data, req);
            Session s = data.inShop(req);
            c.addProperty("used_at", System.currentTimeMillis() / 1000);
            c.addProperty("verify_user", str(s.account, "nickname"));
            c.addProperty("store_name", s.store == null ? "" : str(s.store, "store_name"));
            return ok("message", "核销成功");
        });

        server.get(COUPON + "get-verify-logs", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : used(coupons, data, req, c -> true)) {
                JsonObject r = c.deepCopy();
                r.addProperty("used_time", time(c));
                list.add(r);
            }
            return ok("list", page(list, req), "total", list.size());
        });

        server.get(TIMEGOODS + "writeoff-info", req -> {
            JsonObject g = usage(find(goods, data, req, "code", req.need("code", "请输入核销码"), "核销码不存在"), logs);
            if (g.get("is_limit_times").getAsInt() == 1 && g.get("times").getAsInt() <= 0) {
                throw fail("该商品核销次数已用完");
            }
            if (g.has("confirm") && !"1".equals(req.param("other"))) {
                throw fail(-9999, str(g, "confirm"));
            }
            JsonObject shop = data.shop(str(g, "shop_id"));
            g.add("shop_name", shop.get("name"));
            for (JsonElement e : data.stores(shop)) {
                if (e.getAsJsonObject().get("id").equals(g.get("store_id"))) {
                    g.add("store_name", e.getAsJsonObject().get("store_name"));
                }
            }
            return ok("data", g);
        });

        server.post(TIMEGOODS + "wxapp-writeoff", req -> {
            JsonObject g = usage(find(goods, data, req, "id", req.param("id"), "商品不存在"), logs);
            int times = req.intParam("times", 0);
            boolean limited = g.get("is_limit_times").getAsInt() == 1;
            if (times < 1 || (g.get("time_space").getAsInt() > 0 && times != 1)) {
                throw fail("核销次数不正确");
            }
            if (limited && times > g.get("times").getAsInt()) {
                throw fail("核销次数超过剩余次数");
            }
            if (g.get("can_write_off").getAsInt() == 0) {
                throw fail("距上次使用时间间隔不足");
            }
            JsonObject l = new JsonObject();
            l.add("goods_id", g.get("id"));
            l.addProperty("times", times);
            l.addProperty("surplus", limited ? g.get("times").getAsInt() - times : 0);
            l.addProperty("remark", req.param("remark") == null ? "" : req.param("remark"));
            l.addProperty("used_at", System.currentTimeMillis() / 1000);
            logs.add(l);
            return ok("message", "核销成功");
        });

        server.get(TIMEGOODS + "list", req -> {
            List<JsonObject> list = new ArrayList<>();
            String shop = shopId(data, req);
            for (JsonObject l : byTime(logs)) {
                JsonObject g = byId(goods, str(l, "goods_id"));
                if (shop.equals(str(g, "shop_id")) && (contains(str(g, "name"), req.param("search")) || contains(str(g, "order_no"), req.param("search")))) {
                    JsonObject r = l.deepCopy();
                    for (String k : new String[]{"order_id", "order_no", "name", "option_name", "image", "effective_time", "is_limit_times", "original_times"}) {
                        r.add(k, g.get(k));
                    }
                    r.add("surplus_times", l.get("surplus"));
                    r.addProperty("create_time", time(l));
                    r.addProperty("write_off_time", time(l));
                    list.add(r);
                }
            }
            return ok("list", page(list, req), "total", list.size());
        });

        server.get(TIMEGOODS + "statistics", req -> {
            String shop = shopId(data, req);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject l : byTime(logs)) {
                if (shop.equals(str(byId(goods, str(l, "goods_id")), "shop_id"))) {
                    mine.add(l);
                }
            }
            return dayCounts(counts(mine, l -> l.get("times").getAsInt()));
        });

        server.get("/shop/apps/store/store/store-statistic/verify-rank", req -> {
            Session s = data.inShop(req);
            LocalDate from = LocalDate.parse(req.need("time[0]", "请选择日期"));
            LocalDate to = LocalDate.parse(req.need("time[1]", "请选择日期"));
            Map<String, JsonObject> rank = new LinkedHashMap<>();
            for (JsonObject o : used(orders, data, req, o -> s.store == null || s.store.get("id").equals(o.get("store_id")))) {
                LocalDate day = day(o.get("used_at").getAsLong());
                JsonObject u = o.getAsJsonObject("verify_user");
                if (day.isBefore(from) || day.isAfter(to) || !(contains(str(u, "name"), req.param("keywords")) || contains(str(u, "contact"), req.param("keywords")))) {
                    continue;
                }
                JsonObject r = rank.computeIfAbsent(str(u, "name"), k -> u.deepCopy());
                r.addProperty("order_count", (r.has("order_count") ? r.get("order_count").getAsInt() : 0) + 1);
                double price = (r.has("order_price") ? r.get("order_price").getAsDouble() : 0) + o.get("pay_price").getAsDouble();
                r.addProperty("order_price", money(price));
            }
            List<JsonObject> list = new ArrayList<>(rank.values());
            list.sort(Comparator.comparingInt((JsonObject r) -> -r.get("order_count").getAsInt())
                    .thenComparingDouble(r -> -r.get("order_price").getAsDouble()));
            return ok("list", page(list, req), "total", list.size());
        });
    }

    /** A copy of the time goods with its uses counted from the logs: times left, used_times, last_time, can_write_off. */
    private static JsonObject usage(JsonObject g, JsonArray logs) {
        int used = 0;
        long last = 0;
        for (JsonElement e : logs) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("goods_id").equals(g.get("id"))) {
                used += l.get("times").getAsInt();
                last = Math.max(last, l.get("used_at").getAsLong());
            }
        }
        long space = g.get("time_space").getAsLong() * (g.get("cycle_time_type").getAsInt() > 0 ? 86400 : 3600);
        JsonObject r = g.deepCopy();
        r.addProperty("times", g.get("is_limit_times").getAsInt() == 1 ? g.get("original_times").getAsInt() - used : 0);
        r.addProperty("used_times", used);
        r.addProperty("last_time", last == 0 ? "-" : dateTime(last));
        r.addProperty("can_write_off", space == 0 || System.currentTimeMillis() / 1000 - last >= space ? 1 : 0);
        return r;
    }

    private static String shopId(Data data, Req req) {
        return str(data.inShop(req).shop, "id");
    }

    /** The item of the caller's shop whose key equals value, else a Fail with message. */
    private static JsonObject find(JsonArray items, Data data, Req req, String key, String value, String message) {
        for (JsonObject o : data.ofShop(items, data.inShop(req))) {
            if (value != null && value.trim().equals(str(o, key))) {
                return o;
            }
        }
        throw fail(message);
    }

    /** True when the keyword is empty or in the order number or a goods title. */
    private static boolean matches(JsonObject order, String keyword) {
        boolean found = contains(str(order, "order_no"), keyword);
        for (JsonElement g : order.getAsJsonArray("order_goods")) {
            found |= contains(str(g.getAsJsonObject(), "title"), keyword);
        }
        return found;
    }

    private static JsonObject coupon(JsonArray coupons, Data data, Req req) {
        JsonObject c = find(coupons, data, req, "code", req.need("code", "请输入核销码"), "优惠券不存在");
        if (c.has("used_at")) {
            throw fail("该优惠券已使用");
        }
        return c;
    }

    /** True when the order's code was used, or the order was finished another way. */
    private static boolean spent(JsonObject o) {
        return o.has("used_at") || "3".equals(str(o, "status"));
    }

    /** Marks an order or booking written off now by the logged-in account: the order is finished, its booking code used. */
    private static void use(Data data, Req req, JsonObject o) {
        Session s = data.inShop(req);
        JsonObject u = new JsonObject();
        u.addProperty("name", str(s.account, "nickname"));
        u.addProperty("contact", str(s.account, "mobile"));
        o.add("verify_user", u);
        o.addProperty("used_at", System.currentTimeMillis() / 1000);
        o.addProperty("status", "3");
        o.addProperty("status_text", "已完成");
        o.addProperty("finish_time", time(o));
        for (JsonElement e : o.has("booking") ? o.getAsJsonArray("booking") : new JsonArray()) {
            JsonObject b = e.getAsJsonObject();
            if (str(o, "finish_code").equals(str(b, "verify_code"))) {
                b.addProperty("status", "1");
                b.addProperty("status_text", "已使用");
            }
        }
    }

    /** The caller's shop's used items that pass the filter, latest first. */
    private static List<JsonObject> used(JsonArray items, Data data, Req req, Predicate<JsonObject> filter) {
        String shop = shopId(data, req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : byTime(items)) {
            if (shop.equals(str(o, "shop_id")) && filter.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The items with used_at, latest first. */
    private static List<JsonObject> byTime(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            if (e.getAsJsonObject().has("used_at")) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> -o.get("used_at").getAsLong()));
        return list;
    }

    /** Sums of weight over the items used today and in the last 7, 14 and 30 days. */
    private static int[] counts(List<JsonObject> used, ToIntFunction<JsonObject> weight) {
        int[] days = {1, 7, 14, 30};
        int[] c = new int[4];
        for (JsonObject o : used) {
            long ago = day(System.currentTimeMillis() / 1000).toEpochDay() - day(o.get("used_at").getAsLong()).toEpochDay();
            for (int i = 0; i < 4; i++) {
                c[i] += ago < days[i] ? weight.applyAsInt(o) : 0;
            }
        }
        return c;
    }

    private static Map<String, Object> dayCounts(int[] c) {
        return ok("today", c[0], "day_7", c[1], "day_14", c[2], "day_30", c[3]);
    }

    private static String time(JsonObject o) {
        return dateTime(o.get("used_at").getAsLong());
    }
}
