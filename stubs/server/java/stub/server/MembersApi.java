/*
 * Stand-in shop server, not part of the app: a shop's members with their levels, balance and
 * points, coupons, trade figures and distributor (commission) state (MemberServiceApi). The seed's
 * "members" section holds per shop id its levels, issuable coupons and members; a member's held
 * coupons and trade (its last visit) are the server's own and not sent with the member. The trade
 * figures are worked out from the member's orders (OrdersApi's).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.server.ShopServer.Req;

import static stub.server.ShopServer.byId;
import static stub.server.ShopServer.contains;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.money;
import static stub.server.ShopServer.now;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.page;
import static stub.server.ShopServer.str;

final class MembersApi {

    private static final List<String> PRIVATE = Arrays.asList("coupons", "trade");
    private static final List<String> ROW = Arrays.asList("id", "avatar", "nickname", "mobile", "level_name", "balance", "credit");
    private static final String AGENT = "/shop/apps/commission/manage/agent/";

    private MembersApi() {
    }

    static void register(ShopServer server) {
        final Data data = server.data;

        server.get("/shop/manage/member/list", req -> {
            List<JsonElement> found = new ArrayList<>();
            String keywords = req.param("keywords");
            for (JsonElement e : shop(data, req).getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if (contains(str(m, "nickname"), keywords) || contains(str(m, "realname"), keywords) || contains(str(m, "mobile"), keywords)) {
                    JsonObject row = new JsonObject();
                    ROW.forEach(k -> row.add(k, m.get(k)));
                    found.add(row);
                }
            }
            return ok("total", found.size(), "list", page(found, req));
        });

        server.get("/shop/manage/member/get", req -> {
            JsonObject m = member(data, req, "id");
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : m.entrySet()) {
                if (!PRIVATE.contains(e.getKey())) out.add(e.getKey(), e.getValue());
            }
            out.addProperty("coupon_count", heldCoupons(data, req, m, "0").size());
            return ok("data", out);
        });

        // The member's paid orders (refunded ones too) and completed refunds among OrdersApi's orders; the last order of any status.
        server.get("/shop/manage/member/get-trade", req -> {
            JsonObject m = member(data, req, "member_id");
            double paid = 0, refunded = 0;
            int paidCount = 0, refundCount = 0;
            String last = "";
            for (JsonObject o : OrdersApi.orders(data, data.inShop(req))) {
                if (!str(m, "id").equals(str(o, "member_id"))) continue;
                if (str(o, "create_time").compareTo(last) > 0) last = str(o, "create_time");
                if ("0".equals(str(o, "status")) || "-1".equals(str(o, "status"))) continue;
                paid += o.get("pay_price").getAsDouble();
                paidCount++;
                if ("2".equals(str(o, "is_refund"))) {
                    refunded += o.get("pay_price").getAsDouble();
                    refundCount++;
                }
            }
            JsonObject statistics = new JsonObject();
            statistics.addProperty("order_money", money(paid));
            statistics.addProperty("order_count", String.valueOf(paidCount));
            statistics.addProperty("refund_money", money(refunded));
            statistics.addProperty("refund_count", String.valueOf(refundCount));
            return ok("statistics", statistics, "last_order_time", last, "last_view_time", str(m.getAsJsonObject("trade"), "last_view_time"));
        });

        server.get("/shop/manage/member/level/simple-list", req -> ok("list", shop(data, req).get("levels")));

        server.post("/shop/manage/member/change-level", req -> {
            JsonObject m = member(data, req, "member_id");
            JsonObject level = find(shop(data, req).getAsJsonArray("levels"), req.need("level_id", "请选择会员等级"), "会员等级不存在");
            m.add("level_id", level.get("id"));
            m.add("level_name", level.get("name"));
            return ok("message", "设置成功");
        });

        server.post("/shop/manage/member/recharge/balance", req -> recharge(data, req, "balance"));
        server.post("/shop/manage/member/recharge/credit", req -> recharge(data, req, "credit"));

        server.get("/shop/manage/member/coupon/record", req -> {
            List<JsonElement> held = heldCoupons(data, req, member(data, req, "member_id"), req.param("status"));
            return ok("total", held.size(), "list", page(held, req));
        });

        server.get("/shop/manage/member/coupon/list", req -> {
            if (req.param("member_id") != null && !req.param("member_id").isEmpty()) member(data, req, "member_id");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : shop(data, req).getAsJsonArray("coupons")) {
                if (contains(str(e.getAsJsonObject(), "title"), req.param("keywords"))) found.add(e);
            }
            return ok("total", found.size(), "list", page(found, req));
        });

        server.post("/shop/manage/member/coupon/send", req -> {
            List<JsonObject> members = new ArrayList<>();
            for (int i = 0; req.param("member_id[" + i + "]") != null; i++) {
                members.add(find(shop(data, req).getAsJsonArray("members"), req.param("member_id[" + i + "]"), "会员不存在"));
            }
            List<String> coupons = new ArrayList<>();
            for (int i = 0; req.param("coupon_id[" + i + "]") != null; i++) {
                String id = str(find(shop(data, req).getAsJsonArray("coupons"), req.param("coupon_id[" + i + "]"), "优惠券不存在"), "id");
                int count = req.intParam("coupon_count[" + i + "]", 0);
                if (count <= 0) throw fail("请填写发放数量");
                for (int n = 0; n < count; n++) coupons.add(id);
            }
            if (members.isEmpty() || coupons.isEmpty()) throw fail(members.isEmpty() ? "请选择会员" : "请选择优惠券");
            for (JsonObject m : members) {
                for (String id : coupons) {
                    JsonObject held = new JsonObject();
                    held.addProperty("id", data.newId(4));
                    held.addProperty("coupon_id", id);
                    held.addProperty("status", "0");
                    m.getAsJsonArray("coupons").add(held);
                }
            }
            return ok("message", "发放成功");
        });

        server.post(AGENT + "manual-commission", req -> {
            JsonObject c = member(data, req, "member_id").getAsJsonObject("commission");
            if ("1".equals(str(c, "status"))) throw fail("该会员已是分销商");
            becomeAgent(c);
            return ok("message", "设置成功");
        });

        server.post(AGENT + "change-status", req -> {
            JsonObject c = member(data, req, "member_id").getAsJsonObject("commission");
            String status = req.param("status");
            if (str(c, "status") == null) throw fail("该会员未申请成为分销商");
            if ("1".equals(status)) {
                becomeAgent(c);
            } else if ("-1".equals(status)) {
                c.addProperty("status", "-1");
            } else {
                throw fail("状态错误");
            }
            return ok("message", "设置成功");
        });

        server.post(AGENT + "delete", req -> {
            JsonObject m = member(data, req, "member_id");
            if (str(m.getAsJsonObject("commission"), "status") == null) throw fail("该会员不是分销商");
            m.add("commission", new JsonObject());
            return ok("message", "删除成功");
        });
    }

    /** The section of the caller's shop (empty when the seed has none). */
    private static JsonObject shop(Data data, Req req) {
        JsonObject shop = data.section("members").getAsJsonObject(str(data.inShop(req).shop, "id"));
        if (shop != null) return shop;
        JsonObject empty = new JsonObject();
        for (String k : new String[]{"levels", "coupons", "members"}) empty.add(k, new JsonArray());
        return empty;
    }

    private static JsonObject member(Data data, Req req, String key) {
        return find(shop(data, req).getAsJsonArray("members"), req.need(key, "缺少会员ID"), "会员不存在");
    }

    private static JsonObject find(JsonArray list, String id, String missing) {
        JsonObject o = byId(list, id);
        if (o == null) throw fail(missing);
        return o;
    }

    /** The member's coupons with the given status (all when empty), each as its coupon plus id and status. */
    private static List<JsonElement> heldCoupons(Data data, Req req, JsonObject m, String status) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("coupons")) {
            JsonObject held = e.getAsJsonObject();
            if (status == null || status.isEmpty() || status.equals(str(held, "status"))) {
                JsonObject c = find(shop(data, req).getAsJsonArray("coupons"), str(held, "coupon_id"), "优惠券不存在").deepCopy();
                c.add("id", held.get("id"));
                c.add("coupon_id", held.get("coupon_id"));
                c.add("status", held.get("status"));
                out.add(c);
            }
        }
        return out;
    }

    /** Adds sum (negative to deduct) to the member's balance or credit, refusing to go below zero. */
    private static Object recharge(Data data, Req req, String field) {
        JsonObject m = member(data, req, "member_id");
        boolean isBalance = "balance".equals(field);
        BigDecimal sum;
        try {
            sum = new BigDecimal(req.need("sum", "请输入数量").trim());
        } catch (NumberFormatException e) {
            throw fail("请输入正确的数量");
        }
        String remark = req.param("remark") == null ? "" : req.param("remark");
        if (sum.signum() == 0 || (!isBalance && sum.stripTrailingZeros().scale() > 0)) throw fail("请输入正确的数量");
        if (remark.length() > 40) throw fail("备注不能超过40个字");
        BigDecimal now = new BigDecimal(str(m, field)).add(sum);
        if (now.signum() < 0) throw fail((isBalance ? "余额" : "积分") + "不足");
        m.addProperty(field, isBalance ? now.setScale(2, RoundingMode.HALF_UP).toPlainString() : now.stripTrailingZeros().toPlainString());
        return ok("message", "操作成功");
    }

    /** Makes the commission record a distributor's, keeping any totals it has. */
    private static void becomeAgent(JsonObject c) {
        c.addProperty("status", "1");
        c.addProperty("become_time", now());
        String[][] defaults = {{"level_name", "默认等级"}, {"agent_nickname", "总店"}, {"is_black", "0"}, {"commission_total", "0.00"},
                {"commission_pay", "0.00"}, {"wait_recorded", "0.00"}, {"commission_order", "0"},
                {"level1_num", "0"}, {"level2_num", "0"}, {"level3_num", "0"}};
        for (String[] d : defaults) {
            if (str(c, d[0]) == null) c.addProperty(d[0], d[1]);
        }
    }

}
