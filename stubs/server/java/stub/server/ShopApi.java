/*
 * Stand-in shop server, not part of the app: site settings, shop and store choice, permissions
 * and the shop dashboard (ShopServiceApi).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stub.server.Data.Session;

import static stub.server.ShopServer.bool;
import static stub.server.ShopServer.byId;
import static stub.server.ShopServer.contains;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.page;
import static stub.server.ShopServer.str;

final class ShopApi {

    private ShopApi() {
    }

    static void register(ShopServer server) {
        final Data data = server.data;

        server.get("/api/site/settings/get", req -> {
            JsonObject settings = new JsonObject();
            settings.add("attachment_root", data.settings.get("attachment_root"));
            return ok("settings", settings);
        });

        server.get("/api/site/account/shops/list", req -> {
            data.login(req);
            String keywords = req.param("keywords");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : data.shops) {
                if (contains(str(e.getAsJsonObject(), "name"), keywords)) {
                    found.add(data.publicShop(e.getAsJsonObject()));
                }
            }
            return ok("count", found.size(), "list", page(found, req));
        });

        server.get("/api/site/account/shops/switch", req -> {
            Session s = data.login(req);
            String id = req.param("id") != null ? req.param("id") : req.header("shop-id");
            JsonObject shop = data.shop(id);
            if (shop == null) {
                throw fail("店铺不存在");
            }
            if ("3".equals(str(shop, "showstatus"))) {
                throw fail("店铺已过期，请登录电脑端续费");
            }
            s.shop = shop;
            s.store = null;
            return ok("message", "切换成功");
        });

        server.get("/api/site/account/shops/switch-store", req -> {
            Session s = data.inShop(req);
            JsonObject store = byId(data.stores(s.shop), req.param("id"));
            if (store == null) {
                throw fail("门店不存在");
            }
            s.store = store;
            return ok("message", "切换成功");
        });

        server.get("/api/site/account/shops/index/shop-info", req -> {
            Session s = data.login(req);
            JsonObject shop = req.param("shop_id") != null ? data.shop(req.param("shop_id")) : s.shop;
            if (shop == null) {
                throw fail("店铺不存在");
            }
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : data.stores(shop)) {
                if (contains(str(e.getAsJsonObject(), "store_name"), req.param("name"))) {
                    found.add(e);
                }
            }
            JsonObject store = new JsonObject();
            store.addProperty("count", found.size());
            store.add("list", page(found, req));
            return ok("shop", data.publicShop(shop), "store", store);
        });

        server.get("/shop/manage/perm/get", req -> {
            Session s = data.inShop(req);
            JsonObject storePerms = s.store == null ? null : data.perms(str(s.shop, "store_role"));
            return ok("prems", data.perms(str(s.shop, "role")), "store_perms", storePerms);
        });

        server.get("/shop/manage/dashboard", req -> {
            Session s = data.inShop(req);
            JsonArray notices = s.shop.getAsJsonArray("notices");
            return ok("shop", data.publicShop(s.shop), "store", s.store,
                    "has_customer", bool(s.shop, "has_customer"), "has_facepay", bool(s.shop, "has_facepay"),
                    "app_qrcode_login", bool(data.settings, "app_qrcode_login"),
                    "notice", notices == null ? new JsonArray() : notices,
                    "unread_message", data.unreadMessages(str(s.shop, "id")));
        });
    }
}
