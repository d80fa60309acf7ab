/*
 * Stand-in shop server, not part of the app: the home and me paths (NavActivity, NavIndexFragment,
 * NavMeFragment, QrcodeLoginConfirmActivity): the dashboard figures (StatsApi's, of OrdersApi's
 * orders) and pending counts (OrdersApi's tabs); the operator's own contact; the app update and the APK
 * it names; WeChat login and binding (wechat_users stands in for WeChat's code exchange, one use
 * per code); the PC login codes the app scans (pc_login_codes: code -> waiting | confirmed).
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.server.Data.Session;
import stub.server.ShopServer.Req;

import static stub.server.ShopServer.bool;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.money;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.str;

final class HomeApi {

    private HomeApi() {
    }

    static void register(ShopServer server) throws IOException {
        final Data data = server.data;
        final JsonObject update = data.section("app_update");
        data.attachments.put(str(update, "file").substring(str(data.settings, "attachment_root").length()), apk(update));
        final JsonObject wechat = data.section("wechat_users");
        final JsonObject pcCodes = data.section("pc_login_codes");

        server.get("/shop/manage/dashboard/has-customer", req -> {
            if (!bool(data.inShop(req).shop, "has_customer")) {
                throw fail("店铺未开通客服");
            }
            return ok();
        });

        server.get("/shop/manage/dashboard/deal-info", req -> {
            Session s = data.inShop(req);
            int days = Arrays.asList("today", "yesterday", "7day").indexOf(req.param("type"));
            if (days < 0) {
                throw fail("不支持的时间范围");
            }
            LocalDate today = LocalDate.now();
            StatsApi.Fig f = StatsApi.fig(data, s, today.minusDays(days == 2 ? 6 : days), today.minusDays(days == 1 ? 1 : 0));
            Map<String, Object> sell = new LinkedHashMap<>();
            sell.put("yesterday_turnover", money(f.price));
            sell.put("yesterday_order_num", f.orders);
            sell.put("yesterday_goods_num", f.goods);
            sell.put("yesterday_pay_member_num", f.members.size());
            return ok("sell_data", sell);
        });

        // The pending counts are the sizes of the orders area's tabs.
        server.get("/shop/manage/order/index", req -> {
            List<JsonObject> orders = OrdersApi.orders(data, data.inShop(req));
            Map<String, Long> counts = new LinkedHashMap<>();
            for (String tab : new String[]{"pay", "express", "refund"}) {
                counts.put(tab, orders.stream().filter(o -> OrdersApi.inTab(o, tab)).count());
            }
            return ok("order_status", counts);
        });

        server.post("/shop/manage/setting/operator/edit-manager", req -> {
            JsonObject operator = data.inShop(req).shop.getAsJsonObject("operator");
            if (!str(operator, "manage_id").equals(req.param("member_id"))) {
                throw fail("操作员不存在");
            }
            operator.addProperty("contact", req.need("name", "请输入姓名").trim());
            operator.addProperty("mobile", req.need("contact", "请输入联系方式").trim());
            return ok("message", "修改成功");
        });

        server.get("/shop/apps/manageapp/manage/update/check", req -> ok("version", update.get("version"),
                "version_name", str(update, "version_name"), "release", str(update, "release"), "file", str(update, "file")));

        server.post("/shop/apps/manageapp/manage/account/wechat-login", req -> {
            if (!str(wechatUser(wechat, req), "unionid").equals(str(data.account, "unionid"))) {
                throw fail("该微信未绑定账号，请用账号密码登录后绑定");
            }
            return AccountApi.logIn(data, req);
        });

        server.post("/shop/apps/manageapp/manage/account/wechat-bind", req -> {
            Session s = ownUid(data, req);
            JsonObject user = wechatUser(wechat, req);
            s.account.addProperty("unionid", str(user, "unionid"));
            s.account.addProperty("open_nickname", str(user, "nickname"));
            return ok("message", "绑定成功");
        });

        server.post("/shop/apps/manageapp/manage/account/qrcode-scan", req -> {
            ownUid(data, req);
            String code = req.need("code", "缺少code");
            String status = str(pcCodes, code);
            if (status == null) {
                throw fail("二维码已失效，请刷新后重新扫描");
            }
            if (!"waiting".equals(status)) {
                throw fail("二维码已使用");
            }
            pcCodes.addProperty(code, "confirmed");
            return ok("message", "登录成功");
        });
    }

    /** The caller's logged-in session, when the request's uid is its account. */
    private static Session ownUid(Data data, Req req) {
        Session s = data.login(req);
        if (!s.account.get("uid").getAsString().equals(req.param("uid"))) {
            throw fail("账号信息不一致，请重新登录");
        }
        return s;
    }

    /** WeChat's user for the request's code; the code is used up. */
    private static JsonObject wechatUser(JsonObject users, Req req) {
        JsonElement user = users.remove(req.need("code", "缺少code"));
        if (user == null) {
            throw fail("微信授权已失效，请重试");
        }
        return user.getAsJsonObject();
    }

    /** An APK-shaped zip naming the release. */
    private static byte[] apk(JsonObject update) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write((str(update, "version_name") + " (" + update.get("version") + ")").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
