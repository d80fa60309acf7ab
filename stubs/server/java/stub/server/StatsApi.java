/*
 * Stand-in shop server, not part of the app: shop and store statistics computed from OrdersApi's
 * paid orders (by pay_time; their goods lines and members), the face-to-face pay codes (the orders
 * paid with them are OrdersApi's, by facepay_code_id), the message centre and the shop notices.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import stub.server.Data.Session;
import stub.server.ShopServer.Req;

import static stub.server.ShopServer.bool;
import static stub.server.ShopServer.byId;
import static stub.server.ShopServer.day;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.money;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.page;
import static stub.server.ShopServer.png;
import static stub.server.ShopServer.str;

final class StatsApi {

    private StatsApi() {
    }

    /** Figures of a set of paid orders. */
    static final class Fig {
        double price;
        double real;
        int orders;
        int goods;
        int verified;
        final Set<String> members = new HashSet<>();
    }

    static void register(ShopServer server) throws IOException {
        final Data data = server.data;
        final JsonArray codes = data.seed.getAsJsonArray("facepay_codes");
        final JsonArray messages = data.seed.getAsJsonArray("messages");
        for (JsonElement c : codes) {
            qrcode(data, c.getAsJsonObject());
        }

        // --- shop statistics (ShopServiceApi) ---
        server.get("/shop/manage/statistics/index", req -> {
            Session s = data.inShop(req);
            LocalDate day = LocalDate.now().minusDays("1".equals(req.param("is_yesterday")) ? 1 : 0);
            Fig f = fig(data, s, day, day);
            JsonObject counts = new JsonObject();
            JsonObject rates = new JsonObject();
            for (String k : new String[]{"date", "order_pay_price", "order_pay_count"}) {
                counts.add(k, new JsonArray());
            }
            rates.add("date", new JsonArray());
            rates.add("order_member_count", new JsonArray());
            for (LocalDate d = day.minusDays(6); !d.isAfter(day); d = d.plusDays(1)) {
                Fig g = fig(data, s, d, d);
                String label = String.format("%02d/%02d", d.getMonthValue(), d.getDayOfMonth());
                counts.getAsJsonArray("date").add(label);
                counts.getAsJsonArray("order_pay_price").add(g.price);
                counts.getAsJsonArray("order_pay_count").add(g.orders);
                rates.getAsJsonArray("date").add(label);
                rates.getAsJsonArray("order_member_count").add(g.members.size());
            }
            return ok("order_pay_price", f.price, "order_pay_count", String.valueOf(f.orders),
                    "order_member_count", String.valueOf(f.members.size()),
                    "order_count_chart", wrap("7", counts), "pay_rate_chart", wrap("7", rates));
        });

        server.get("/shop/manage/statistics/goods/number", req -> {
            Session s = data.inShop(req);
            LocalDate day = date(req.need("date", "请选择日期"));
            JsonObject result = new JsonObject();
            result.addProperty("goods_paid_count", fig(data, s, day, day).goods);
            return ok("data", result);
        });

        server.get("/shop/manage/statistics/goods/chart", req -> {
            Session s = data.inShop(req);
            LocalDate[] r = range(req.param("start"), req.param("end"));
            return ok("data", wrap("graph", daily(data, s, r[0], r[1], f -> {
                JsonObject o = new JsonObject();
                o.addProperty("goods_paid_count", f.goods);
                return o;
            })));
        });

        Function<Fig, JsonObject> trade = f -> {
            JsonObject o = new JsonObject();
            o.addProperty("order_pay_price", money(f.price));
            o.addProperty("order_pay_count", String.valueOf(f.orders));
            o.addProperty("goods_paid_count", String.valueOf(f.goods));
            o.addProperty("order_member_pay_count", String.valueOf(f.members.size()));
            return o;
        };
        server.get("/shop/manage/statistics/trade", req -> {
            Session s = data.inShop(req);
            LocalDate[] r = range(req.param("start"), req.param("end"));
            return ok("total", trade.apply(fig(data, s, r[0], r[1])), "data", daily(data, s, r[0], r[1], trade));
        });

        server.get("/shop/manage/statistics/trade/get-all-pay-price", req -> {
            Session s = data.inShop(req);
            return ok("all_order_price", fig(data, s, LocalDate.MIN, LocalDate.MAX).price);
        });

        // Rankings: one row per key "0", "1", ... beside "error", best first. type 1 today, 2
        // yesterday, 3 the last 7 days, 4 start..end.
        ShopServer.Handler top = req -> {
            Session s = data.inShop(req);
            LocalDate today = LocalDate.now();
            String type = req.param("type") == null ? "1" : req.param("type");
            LocalDate[] r = "2".equals(type) ? new LocalDate[]{today.minusDays(1), today.minusDays(1)}
                    : "3".equals(type) ? new LocalDate[]{today.minusDays(6), today}
                    : "4".equals(type) ? range(req.param("start"), req.param("end")) : new LocalDate[]{today, today};
            boolean goods = req.path.endsWith("get-top-good");
            Map<String, Double> sums = new HashMap<>();
            Map<String, JsonObject> rows = new HashMap<>();
            for (JsonObject o : paid(data, s, r[0], r[1])) {
                if (!goods) {
                    sums.merge(str(o, "member_id"), o.get("pay_price").getAsDouble(), Double::sum);
                    rows.put(str(o, "member_id"), row("id", str(o, "member_id"), "nickname", str(o, "member_nickname"), "avatar", ""));
                }
                for (JsonElement e : goods ? o.getAsJsonArray("order_goods") : new JsonArray()) {
                    JsonObject g = e.getAsJsonObject();
                    sums.merge(str(g, "goods_id"), g.get("total").getAsDouble(), Double::sum);
                    rows.put(str(g, "goods_id"), row("goods_id", str(g, "goods_id"), "title", str(g, "title"),
                            "thumb", str(g, "thumb").replace(str(data.settings, "attachment_root"), "")));
                }
            }
            List<Map.Entry<String, Double>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue().compareTo(a.getValue()));
            Map<String, Object> reply = ok();
            for (int i = 0; i < Math.min(10, ranked.size()); i++) {
                JsonObject row = rows.get(ranked.get(i).getKey());
                double v = ranked.get(i).getValue();
                row.addProperty(goods ? "pay_number_count" : "pay_price", goods ? String.valueOf((int) v) : money(v));
                reply.put(String.valueOf(i), row);
            }
            return reply;
        };
        server.get("/shop/manage/statistics/goods/get-top-good", top);
        server.get("/shop/manage/statistics/member/get-top-member", top);

        // --- store statistics (store mode) ---
        server.get("/shop/apps/store/store/store-statistic/detail", req -> {
            Session s = data.inStore(req);
            LocalDate day = LocalDate.now().minusDays("yesterday".equals(req.param("type")) ? 1 : 0);
            Fig f = fig(data, s, day, day);
            return ok("pay_price", money(f.price), "pay_order_count", String.valueOf(f.orders),
                    "pay_member_count", String.valueOf(f.members.size()), "verify_order_count", String.valueOf(f.verified));
        });

        Function<Fig, JsonObject> screen = f -> {
            JsonObject o = new JsonObject();
            o.addProperty("pay_price", money(f.price));
            o.addProperty("pay_order_count", String.valueOf(f.orders));
            o.addProperty("pay_member_count", String.valueOf(f.members.size()));
            o.addProperty("pay_goods_count", String.valueOf(f.goods));
            o.addProperty("real_price", money(f.real));
            return o;
        };
        server.get("/shop/apps/store/manage/store-statistic/get-all-screen", req -> {
            Session s = data.inStore(req);
            JsonObject time = JsonParser.parseString(req.need("time", "请选择日期")).getAsJsonObject();
            LocalDate[] r = range(str(time, "start_time"), str(time, "end_time"));
            JsonObject o = screen.apply(fig(data, s, r[0], r[1]));
            o.addProperty("error", 0);
            return o;
        });

        server.get("/shop/apps/store/store/store-statistic/get-daily-data", req -> {
            Session s = data.inStore(req);
            LocalDate[] r = range(req.param("time[0]"), req.param("time[1]"));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : daily(data, s, r[0], r[1], screen).entrySet()) {
                JsonObject day = e.getValue().getAsJsonObject();
                day.addProperty("date", e.getKey());
                list.add(day);
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newestFirst.add(list.get(i));
            }
            return ok("overview_data_list", newestFirst);
        });

        // --- face-to-face pay codes ---
        server.get("/shop/apps/facepay/manage/helper/init", req -> {
            Session s = data.inShop(req);
            JsonObject mine = new JsonObject();
            for (JsonObject c : data.ofShop(codes, s)) {
                JsonObject code = new JsonObject();
                code.addProperty("id", str(c, "id"));
                code.addProperty("qrcode", data.attachmentUrl("facepay/" + str(c, "token") + ".png"));
                mine.add(str(c, "type"), code);
            }
            return ok("codes", mine);
        });

        server.post("/shop/apps/facepay/manage/code/reset", req -> {
            JsonObject c = code(data, codes, req);
            c.addProperty("token", data.newId(4));
            qrcode(data, c);
            return ok("message", "重置成功");
        });

        server.post("/shop/apps/facepay/manage/code/delete", req -> {
            codes.remove(code(data, codes, req));
            return ok("message", "删除成功");
        });

        // --- message centre ---
        server.get("/shop/apps/manageapp/manage/message/list", req -> {
            Session s = data.inShop(req);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : data.ofShop(messages, s)) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "title", "body", "create_time"}) {
                    row.add(k, m.get(k));
                }
                row.addProperty("is_read", bool(m, "read") ? 1 : 0);
                found.add(0, row);
            }
            return ok("count", found.size(), "list", page(found, req));
        });

        server.get("/shop/apps/manageapp/manage/message/clear", req -> {
            Session s = data.inShop(req);
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (str(messages.get(i).getAsJsonObject(), "shop_id").equals(str(s.shop, "id"))) {
                    messages.remove(i);
                }
            }
            return ok("message", "清空成功");
        });

        server.get("/shop/apps/manageapp/manage/message/detail", req -> {
            JsonObject m = byId(data.ofShop(messages, data.inShop(req)), req.param("id"));
            if (m == null) {
                throw fail("消息不存在");
            }
            m.addProperty("read", true);
            return ok("id", m.get("id"), "title", m.get("title"), "body", m.get("body"),
                    "create_time", m.get("create_time"), "data", m.get("data"));
        });

        // --- shop notices ---
        server.get("/shop/manage/site/notice/list", req -> {
            Session s = data.inShop(req);
            List<JsonObject> found = new ArrayList<>();
            JsonArray notices = s.shop.getAsJsonArray("notices");
            for (JsonElement e : notices == null ? new JsonArray() : notices) {
                JsonObject n = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", n.get("id"));
                row.add("title", n.get("title"));
                row.add("create_time", n.get("date"));
                row.add("content_text", n.get("content"));
                found.add(row);
            }
            return ok("count", found.size(), "page", req.intParam("page", 1), "pageSize", req.intParam("pagesize", 15), "list", page(found, req));
        });
    }

    /** The caller's orders, of its store in store mode. */
    private static List<JsonObject> mine(Data data, Session s) {
        List<JsonObject> out = OrdersApi.orders(data, s);
        out.removeIf(o -> s.store != null && !str(s.store, "id").equals(str(o, "store_id")));
        return out;
    }

    /** The caller's paid orders (refunded ones too) paid between two days, both included. */
    static List<JsonObject> paid(Data data, Session s, LocalDate from, LocalDate to) {
        List<JsonObject> out = mine(data, s);
        out.removeIf(o -> "0".equals(str(o, "status")) || "-1".equals(str(o, "status")) || !in(OrdersApi.time(o, "pay_time").toLocalDate(), from, to));
        return out;
    }

    /** Figures of the caller's orders paid (verified, by used_at) between two days, both included. */
    static Fig fig(Data data, Session s, LocalDate from, LocalDate to) {
        Fig f = new Fig();
        for (JsonObject o : mine(data, s)) {
            f.verified += o.has("used_at") && in(day(o.get("used_at").getAsLong()), from, to) ? 1 : 0;
        }
        for (JsonObject o : paid(data, s, from, to)) {
            double price = o.get("pay_price").getAsDouble();
            f.price += price;
            f.real += "2".equals(str(o, "is_refund")) ? 0 : price;
            f.orders++;
            f.members.add(str(o, "member_id"));
            for (JsonElement g : o.getAsJsonArray("order_goods")) {
                f.goods += g.getAsJsonObject().get("total").getAsInt();
            }
        }
        f.price = Math.round(f.price * 100) / 100.0;
        return f;
    }

    /** One object per day from..to keyed by date (oldest first), with the figures named by the function. */
    private static JsonObject daily(Data data, Session s, LocalDate from, LocalDate to, Function<Fig, JsonObject> figures) {
        JsonObject out = new JsonObject();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            out.add(d.toString(), figures.apply(fig(data, s, d, d)));
        }
        return out;
    }

    private static boolean in(LocalDate d, LocalDate from, LocalDate to) {
        return !d.isBefore(from) && !d.isAfter(to);
    }

    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (RuntimeException e) {
            throw fail("日期格式错误");
        }
    }

    /** start..end; a missing bound is today, and a start after the end is refused. */
    private static LocalDate[] range(String start, String end) {
        LocalDate[] r = {start == null || start.isEmpty() ? LocalDate.now() : date(start),
                end == null || end.isEmpty() ? LocalDate.now() : date(end)};
        if (r[0].isAfter(r[1])) {
            throw fail("开始日期不能晚于结束日期");
        }
        return r;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The caller's face-pay code named by the id parameter. */
    private static JsonObject code(Data data, JsonArray codes, Req req) {
        JsonObject c = byId(data.ofShop(codes, data.inShop(req)), req.param("id"));
        if (c == null) {
            throw fail("收款码不存在");
        }
        return c;
    }

    /** Stores a QR-like picture of the code's token (three finder squares, modules from the token). */
    private static void qrcode(Data data, JsonObject code) throws IOException {
        int n = 25;
        int m = 8;
        BufferedImage img = new BufferedImage((n + 4) * m, (n + 4) * m, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        Random random = new Random(str(code, "token").hashCode());
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean dark = random.nextBoolean();
                if ((x < 8 || x >= n - 8) && y < 8 || x < 8 && y >= n - 8) {
                    int d = Math.max(Math.abs(x - (x < 8 ? 3 : n - 4)), Math.abs(y - (y < 8 ? 3 : n - 4)));
                    dark = d == 3 || d <= 1;
                }
                if (dark) {
                    g.fillRect((x + 2) * m, (y + 2) * m, m, m);
                }
            }
        }
        g.dispose();
        data.attachments.put("facepay/" + str(code, "token") + ".png", png(img));
    }
}
