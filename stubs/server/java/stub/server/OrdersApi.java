/*
 * Stand-in shop server, not part of the app: the order paths (OrderServiceApi) and the booking
 * confirmations of card orders (WriteoffServiceApi listbatch / finish), on the seed's "orders"
 * (each with its goods, packages, remarks and bookings) and "express_companies". The same order
 * objects carry what other areas refer to: WriteoffApi's finish_code and use, facepay_code_id; they
 * are also what HomeApi counts and StatsApi figures. A seeded paid_days_ago moves the order's times
 * so that it was paid that many days before the server's today.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.server.Data.Session;
import stub.server.ShopServer.Req;

import static stub.server.ShopServer.byId;
import static stub.server.ShopServer.contains;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.now;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.page;
import static stub.server.ShopServer.str;

final class OrdersApi {

    /** Order members that are the server's own (not OrderListBean / OrderDetailBean fields). */
    private static final Set<String> PRIVATE = new HashSet<>(Arrays.asList(
            "shop_id", "packages", "remarks", "booking", "booking_data", "agents"));
    private static final String NO_TIME = "0000-00-00 00:00:00";

    private OrdersApi() {
    }

    static void register(ShopServer server) {
        final Data data = server.data;
        final String m = "/shop/manage/order/";
        for (JsonElement e : data.seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("paid_days_ago")) {
                LocalDate paid = LocalDate.now().minusDays(o.remove("paid_days_ago").getAsLong());
                long shift = ChronoUnit.DAYS.between(time(o, "pay_time").toLocalDate(), paid);
                for (String k : new String[]{"create_time", "pay_time", "send_time", "finish_time"}) {
                    if (o.has(k)) {
                        o.addProperty(k, time(o, k).plusDays(shift).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    }
                }
            }
        }

        server.getPrefix(m + "list/", req -> {
            Session s = data.inShop(req);
            String tab = req.path.substring((m + "list/").length());
            String field = req.param("keywords_type") == null ? "order_no" : req.param("keywords_type");
            boolean byGoods = "goods_name".equals(field);
            String keyword = byGoods ? req.param("goods_title") : req.param("keywords");
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject o : orders(data, s)) {
                if (inTab(o, tab) && same(o, req, "member_id") && same(o, req, "facepay_code_id")
                        && (byGoods ? anyGoods(o, keyword) : contains(str(o, field), keyword))) {
                    found.add(listed(o));
                }
            }
            return ok("count", found.size(), "page", req.intParam("page", 1), "pageSize", req.intParam("pagesize", 10),
                    "list", page(found, req));
        });

        server.get(m + "detail/one", req -> {
            JsonObject o = order(data, req, "id");
            JsonArray waits = new JsonArray();
            Set<String> sent = sentIds(o);
            for (JsonElement g : o.getAsJsonArray("order_goods")) {
                if (!sent.contains(str(g.getAsJsonObject(), "id"))) {
                    JsonObject copy = g.getAsJsonObject().deepCopy();
                    copy.addProperty("status_text", "1".equals(str(o, "status")) ? "待发货" : "");
                    waits.add(copy);
                }
            }
            JsonObject order = listed(o), store = new JsonObject();
            store.add("store", byId(data.stores(data.shop(str(o, "shop_id"))), str(o, "store_id")));
            store.addProperty("is_store", store.get("store").isJsonNull() ? 0 : 1);
            order.add("store", store);
            return ok("order", order, "goods_waits", waits, "package_send", o.get("packages"),
                    "booking", o.get("booking"), "booking_data", o.get("booking_data"), "commission", o.get("agents"));
        });

        server.get(m + "op/change-price", req -> {
            JsonObject o = order(data, req, "id");
            JsonObject sums = new JsonObject();
            sums.add("pay_price", o.get("pay_price"));
            sums.add("dispatch_price", o.get("dispatch_price"));
            return ok("order", sums, "order_goods", o.get("order_goods"));
        });

        server.post(m + "op/change-price", req -> {
            JsonObject o = order(data, req, "id");
            if (!"0".equals(str(o, "status"))) {
                throw fail("只有待付款订单可以改价");
            }
            BigDecimal dispatch = money(req.need("dispatch_price", "请输入运费"));
            JsonArray goods = o.getAsJsonArray("order_goods");
            List<BigDecimal> prices = new ArrayList<>();
            for (JsonElement e : goods) {
                JsonObject g = e.getAsJsonObject();
                BigDecimal price = money(str(g, "price"));
                for (int i = 0; req.param("change_items[" + i + "][id]") != null; i++) {
                    if (req.param("change_items[" + i + "][id]").equals(str(g, "id"))) {
                        price = money(str(g, "price_original")).add(money(req.param("change_items[" + i + "][price_change]")));
                    }
                }
                if (price.signum() < 0 || dispatch.signum() < 0) {
                    throw fail("改价后的价格不能小于0");
                }
                prices.add(price);
            }
            BigDecimal total = dispatch, change = BigDecimal.ZERO;
            for (int i = 0; i < goods.size(); i++) {
                JsonObject g = goods.get(i).getAsJsonObject();
                g.addProperty("price", prices.get(i).toPlainString());
                total = total.add(prices.get(i));
                change = change.add(prices.get(i)).subtract(money(str(g, "price_original")));
            }
            o.addProperty("dispatch_price", dispatch.toPlainString());
            o.addProperty("change_price", change.toPlainString());
            o.addProperty("pay_price", total.toPlainString());
            return ok("message", "改价成功");
        });

        server.get(m + "op/send", req -> {
            JsonObject o = order(data, req, "id");
            Set<String> sent = sentIds(o);
            JsonArray goods = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("order_goods")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                boolean done = sent.contains(str(g, "id"));
                g.addProperty("can_send", done ? 0 : 1);
                g.addProperty("package_status", done ? "已发货" : "");
                goods.add(g);
            }
            return ok("address", o.get("address_full"), "dispatch_type", o.get("dispatch_type"), "is_city_distribution", 0,
                    "buyer_name", o.get("buyer_name"), "buyer_mobile", o.get("buyer_mobile"),
                    "express", data.seed.get("express_companies"), "order_goods", goods);
        });

        server.post(m + "op/send", req -> {
            JsonObject o = order(data, req, "id");
            if (!"1".equals(str(o, "status"))) {
                throw fail("订单不是待发货状态");
            }
            JsonObject pack = new JsonObject();
            if (!"1".equals(req.param("no_express"))) {
                JsonObject company = byId(data.seed.getAsJsonArray("express_companies"), req.need("express_id", "请选择物流公司"));
                if (company == null) {
                    throw fail("物流公司不存在");
                }
                pack.add("express_id", company.get("id"));
                pack.add("express_name", company.get("name"));
                pack.add("express_code", company.get("code"));
                pack.addProperty("express_sn", req.need("express_sn", "请填写物流单号").trim());
            }
            Set<String> sent = sentIds(o), chosen = new HashSet<>();
            req.params.forEach((k, v) -> chosen.add(k.startsWith("order_goods_id[") ? v : null));
            JsonArray goods = new JsonArray();
            List<String> ids = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("order_goods")) {
                JsonObject g = e.getAsJsonObject();
                if (chosen.contains(str(g, "id")) && !sent.contains(str(g, "id"))) {
                    JsonObject copy = g.deepCopy();
                    copy.addProperty("status_text", "已发货");
                    goods.add(copy);
                    ids.add(str(g, "id"));
                }
            }
            if (ids.isEmpty()) {
                throw fail("请选择要发货的商品");
            }
            JsonArray packs = o.getAsJsonArray("packages");
            pack.addProperty("id", str(o, "id") + "-" + (packs.size() + 1));
            pack.add("order_id", o.get("id"));
            pack.addProperty("order_goods_ids", String.join(",", ids));
            pack.addProperty("no_express", req.param("no_express"));
            pack.addProperty("remark", req.param("remark"));
            pack.addProperty("send_time", now());
            pack.add("order_goods", goods);
            packs.add(pack);
            o.addProperty("send_time", now());
            if (sent.size() + ids.size() == o.getAsJsonArray("order_goods").size()) {
                o.addProperty("status", "2");
            }
            return ok("message", "发货成功");
        });

        server.get(m + "op/remark", req -> ok("list", order(data, req, "id").get("remarks")));

        server.post(m + "op/remark", req -> {
            Session s = data.inShop(req);
            JsonObject o = order(data, req, "id");
            JsonObject remark = new JsonObject();
            remark.addProperty("name", str(s.account, "nickname"));
            remark.addProperty("create_time", now());
            remark.addProperty("remark", req.need("remark", "请输入备注内容"));
            o.getAsJsonArray("remarks").add(remark);
            return ok("message", "备注成功");
        });

        server.post(m + "op/pay", req -> {
            JsonObject o = order(data, req, "id");
            return move(data, req, "id", "0", "9".equals(str(o, "type")) ? "2" : "2".equals(str(o, "dispatch_type")) ? "1.5" : "1", "pay_time");
        });
        server.post(m + "op/finish", req -> move(data, req, "id", "2", "3", "finish_time"));
        server.post(m + "op/fetch", req -> {
            JsonObject o = order(data, req, "id");
            if (!req.need("mobile", "请输入自提手机号").trim().equals(str(o, "buyer_mobile"))) {
                throw fail("自提手机号与订单不符");
            }
            return move(data, req, "id", "1.5", "3", "finish_time");
        });

        final String bk = "/shop/apps/booking/manage/index/";
        server.post(bk + "listbatch", req -> useBookings(data, req, null));
        server.post(bk + "finish", req -> useBookings(data, req, req.need("finish_code", "请输入核销码")));
    }

    /** The caller's shop's orders. */
    static List<JsonObject> orders(Data data, Session s) {
        return data.ofShop(data.seed.getAsJsonArray("orders"), s);
    }

    /** The caller's shop's order named by the parameter, else a Fail. */
    private static JsonObject order(Data data, Req req, String param) {
        String id = req.need(param, "缺少订单ID");
        JsonObject o = byId(orders(data, data.inShop(req)), id);
        if (o == null) {
            throw fail("订单不存在");
        }
        return o;
    }

    static boolean inTab(JsonObject o, String tab) {
        String st = str(o, "status");
        switch (tab) {
            case "pay": return st.equals("0");
            case "express": return st.equals("1") || st.equals("1.5");
            case "receive": return st.equals("2");
            case "finish": return st.equals("3");
            case "close": return st.equals("-1");
            case "refund": return "1".equals(str(o, "is_refund")) || "2".equals(str(o, "is_refund"));
            default: return true;
        }
    }

    /** True when the request's filter parameter is empty or equals the order's member of that name. */
    private static boolean same(JsonObject o, Req req, String key) {
        String v = req.param(key);
        return v == null || v.isEmpty() || v.equals(str(o, key));
    }

    private static boolean anyGoods(JsonObject o, String keyword) {
        for (JsonElement g : o.getAsJsonArray("order_goods")) {
            if (contains(str(g.getAsJsonObject(), "title"), keyword)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> sentIds(JsonObject o) {
        Set<String> ids = new HashSet<>();
        for (JsonElement p : o.getAsJsonArray("packages")) {
            ids.addAll(Arrays.asList(str(p.getAsJsonObject(), "order_goods_ids").split(",")));
        }
        return ids;
    }

    /** The order as the app reads it: its own members, the status texts and what may be done now. */
    static JsonObject listed(JsonObject o) {
        JsonObject out = new JsonObject();
        o.entrySet().stream().filter(e -> !PRIVATE.contains(e.getKey())).forEach(e -> out.add(e.getKey(), e.getValue()));
        String st = str(o, "status");
        boolean self = "2".equals(str(o, "dispatch_type"));
        String[] texts = {"0", "待付款", "1", "待发货", "1.5", "待自提", "2", "9".equals(str(o, "type")) ? "待使用" : "待收货",
                "3", "已完成", "-1", "已关闭"};
        for (int i = 0; i < texts.length; i += 2) {
            if (texts[i].equals(st)) {
                out.addProperty("status_text", texts[i + 1]);
            }
        }
        out.addProperty("pay_able", st.equals("0") ? 1 : 0);
        out.addProperty("change_price_able", st.equals("0") ? 1 : 0);
        out.addProperty("close_able", st.equals("0") ? 1 : 0);
        out.addProperty("send_able", st.equals("1") && !self && !"9".equals(str(o, "type")) ? 1 : 0);
        out.addProperty("receive_able", st.equals("2") ? 1 : 0);
        out.addProperty("selffetch_able", st.equals("1.5") ? 1 : 0);
        out.addProperty("remark_num", String.valueOf(o.getAsJsonArray("remarks").size()));
        BigDecimal original = BigDecimal.ZERO;
        for (JsonElement g : o.getAsJsonArray("order_goods")) {
            original = original.add(money(str(g.getAsJsonObject(), "price_original")));
        }
        out.addProperty("price_original", original);
        for (String key : new String[]{"pay_time", "send_time", "finish_time"}) {
            if (!o.has(key)) {
                out.addProperty(key, NO_TIME);
            }
        }
        return out;
    }

    /** Confirms with the login password, moving the order from one status to the next. */
    private static Object move(Data data, Req req, String param, String from, String to, String timeKey) {
        JsonObject o = order(data, req, param);
        checkPassword(data, req);
        if (!from.equals(str(o, "status"))) {
            throw fail("订单状态已改变，请刷新");
        }
        o.addProperty("status", to);
        o.addProperty(timeKey, now());
        if ("pay_time".equals(timeKey)) {
            o.addProperty("pay_type", "1");
            o.addProperty("pay_type_text", "后台确认");
        }
        return ok("message", "操作成功");
    }

    /** Marks the order's unused booking codes (or the one code given) used; all used finishes it. */
    private static Object useBookings(Data data, Req req, String code) {
        JsonObject o = order(data, req, "order_id");
        checkPassword(data, req);
        if (!"2".equals(str(o, "status"))) {
            throw fail("订单不是待使用状态");
        }
        int used = 0, left = 0;
        for (JsonElement e : o.getAsJsonArray("booking")) {
            JsonObject b = e.getAsJsonObject();
            if ("0".equals(str(b, "status")) && (code == null || code.equals(str(b, "verify_code")))) {
                b.addProperty("status", "1");
                b.addProperty("status_text", "已使用");
                used++;
            }
            left += "0".equals(str(b, "status")) ? 1 : 0;
        }
        if (used == 0) {
            throw fail(code == null ? "没有可使用的预约" : "核销码不存在或已使用");
        }
        if (left == 0) {
            o.addProperty("status", "3");
            o.addProperty("finish_time", now());
        }
        return ok("message", "确认使用成功");
    }

    /** Refuses the request unless its password is the caller's login password. */
    private static void checkPassword(Data data, Req req) {
        if (!req.need("password", "请输入系统登录密码").equals(str(data.inShop(req).account, "password"))) {
            throw fail("登录密码错误");
        }
    }

    private static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (RuntimeException e) {
            throw fail("价格格式错误");
        }
    }

    static LocalDateTime time(JsonObject o, String key) {
        return LocalDateTime.parse(str(o, key).replace(' ', 'T'));
    }

}
