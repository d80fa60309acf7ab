/*
 * Stand-in shop server, not part of the app: goods of a shop and of its stores (GoodsServiceApi):
 * lists by status, shelving, recycle bin, promotion, the add/edit forms and their lists, parameter
 * templates, groups, store prices and stock, and the audit of merchants' goods. Seeded from the
 * "goods" section of seed-goods.json.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stub.server.Data.Session;
import stub.server.ShopServer.Req;

import static stub.server.ShopServer.byId;
import static stub.server.ShopServer.contains;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.money;
import static stub.server.ShopServer.now;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.page;
import static stub.server.ShopServer.png;
import static stub.server.ShopServer.str;

final class GoodsApi {

    private static final String M = "/shop/manage/goods/";
    private static final String ST = "/shop/apps/store/store/goods/";
    private static final String MERCH = "/shop/apps/merch/manage/goods/";

    private final Data data;
    private final JsonObject section;
    private final JsonArray items;
    private int nextId = 1000;

    private GoodsApi(Data data) {
        this.data = data;
        section = data.section("goods");
        items = section.getAsJsonArray("items");
    }

    static void register(ShopServer server) throws IOException {
        GoodsApi g = new GoodsApi(server.data);
        for (Map.Entry<String, JsonElement> e : g.section.getAsJsonObject("images").entrySet()) {
            server.data.attachments.put(e.getKey(), picture(Color.decode(e.getValue().getAsString()), false));
        }

        server.get(M + "list", req -> g.list(req, rows(g, req, false)));
        server.get(ST + "list", req -> g.list(req, rows(g, req, true)));
        server.post(M + "change-on-sale-and-stock", req -> g.each(req, o -> o.addProperty("status", "1".equals(req.param("status")) ? "1" : "0")));
        server.post(M + "change-delete", req -> g.each(req, o -> o.addProperty("deleted", 1)));
        server.post(M + "change-recycle", req -> g.each(req, o -> o.addProperty("deleted", 0)));
        server.post(M + "change-real-delete", req -> g.each(req, o -> {
            if (o.get("deleted").getAsInt() != 1) {
                throw fail("只能彻底删除回收站中的商品");
            }
            g.items.remove(o);
        }));
        server.get(M + "generalize", req -> {
            JsonObject o = g.goods(req, req.param("id"));
            String qr = "images/qrcode-goods-" + str(o, "id") + ".png";
            server.data.attachments.put(qr, picture(new Color(0x222222), true));
            return ok("goods_url", "https://shop.example/wap/" + str(o, "shop_id") + "/goods/detail?id=" + str(o, "id"),
                    "buy_qrcode", server.data.attachmentUrl(qr));
        });
        server.get(M + "add", req -> g.template(req, null));
        server.get(M + "edit", req -> g.template(req, g.goods(req, req.param("goods_id"))));
        server.post(M + "add", req -> g.save(req, null));
        server.post(M + "edit", req -> g.save(req, g.goods(req, req.param("goods_id"))));
        server.get(M + "params/edit", req -> {
            server.data.inShop(req);
            JsonObject t = byId(g.section.getAsJsonArray("params_templates"), req.param("id"));
            if (t == null) {
                throw fail("参数模板不存在");
            }
            return ok("data", t);
        });
        server.get(M + "group/list", req -> {
            server.data.inShop(req);
            return ok("list", g.section.get("groups"));
        });
        server.post(ST + "batch-edit-option", req -> {
            Session s = g.data.inStore(req);
            for (String id : req.need("ids", "请选择商品").split(",")) {
                if (!"status".equals(req.param("field"))) {
                    throw fail("参数错误");
                }
                g.storeEntry(s, g.goods(req, id)).addProperty("status", "1".equals(req.param("value")) ? "1" : "0");
            }
            return ok("message", "操作成功");
        });
        server.get(ST + "edit", req -> {
            Session s = g.data.inStore(req);
            JsonObject o = g.goods(req, req.param("goods_id"));
            JsonObject e = g.storeEntry(s, o);
            JsonObject d = new JsonObject();
            d.addProperty("goods_type", str(o, "type"));
            d.addProperty("has_option", Integer.parseInt(str(o, "has_option")));
            d.add("price", o.get("price"));
            d.add("stock", o.get("stock"));
            d.addProperty("self_price", str(e, "self_price"));
            d.addProperty("self_stock", str(e, "self_stock"));
            d.add("dispatch_mode", e.get("dispatch_mode"));
            JsonObject store = new JsonObject();
            store.add("dispatch_mode", s.store.get("dispatch_mode"));
            return ok("data", d, "store", store);
        });
        server.get(ST + "get-goods-option", req -> {
            Session s = g.data.inStore(req);
            JsonObject o = g.goods(req, req.param("goods_id"));
            JsonObject own = g.storeEntry(s, o).getAsJsonObject("options");
            JsonArray list = new JsonArray();
            for (JsonElement el : o.getAsJsonArray("options")) {
                JsonObject opt = el.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "title", "price", "stock"}) {
                    row.add(k, opt.get(k));
                }
                JsonObject mine = own == null ? null : own.getAsJsonObject(str(opt, "id"));
                row.addProperty("self_price", mine == null ? "" : str(mine, "self_price"));
                row.addProperty("self_stock", mine == null ? "" : str(mine, "self_stock"));
                list.add(row);
            }
            return ok("data", list);
        });
        server.post(ST + "edit-goods", req -> g.saveStore(req));
        server.get(MERCH + "audit-list", g::auditList);
        server.get(MERCH + "merch-goods-list", g::auditList);
        server.post(MERCH + "agree", req -> {
            JsonObject o = g.pending(req);
            String group = req.param("group_id");
            if (group != null && !group.isEmpty()) {
                if (byId(g.section.getAsJsonArray("groups"), group) == null) {
                    throw fail("商品分组不存在");
                }
                o.getAsJsonArray("group_ids").add(group);
            }
            o.addProperty("audit_status", "1");
            o.addProperty("status", "1");
            return ok("message", "审核通过");
        });
        server.post(MERCH + "refuse", req -> {
            JsonObject o = g.pending(req);
            o.addProperty("audit_status", "2");
            o.addProperty("refuse_reason", req.need("refuse_reason", "请输入拒绝原因"));
            o.addProperty("audit_refuse_time", now());
            return ok("message", "已拒绝");
        });
    }

    private interface Action {
        void apply(JsonObject goods);
    }

    /** Applies the action to each of the goods named in goods_ids (comma separated). */
    private Object each(Req req, Action action) {
        for (String id : req.need("goods_ids", "请选择商品").split(",")) {
            action.apply(goods(req, id));
        }
        return ok("message", "操作成功");
    }

    /** The filtered goods of the caller's shop (storeMode: of its store) as list rows. */
    private static List<JsonElement> rows(GoodsApi g, Req req, boolean storeMode) {
        Session s = storeMode ? g.data.inStore(req) : g.data.inShop(req);
        String status = req.param("status");
        List<String> cates = req.param("category_ids") == null ? null : Arrays.asList(req.param("category_ids").split(","));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject o : g.data.ofShop(g.items, s)) {
            JsonObject e = storeMode && o.has("stores") ? o.getAsJsonObject("stores").getAsJsonObject(str(s.store, "id")) : null;
            if (!"1".equals(str(o, "audit_status")) || storeMode && (e == null || o.get("deleted").getAsInt() == 1) || !contains(str(o, "title"), req.param("title"))
                    || (cates != null && !intersects(o.getAsJsonArray("category_ids"), cates))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "title", "type", "price", "stock", "sales_count", "has_option", "status"}) {
                row.add(k, o.get(k));
            }
            row.addProperty("thumb", g.data.attachmentUrl(str(o, "thumb")));
            if (storeMode) {
                row.addProperty("self_price", str(e, "self_price"));
                row.addProperty("self_stock", str(e, "self_stock"));
                row.addProperty("price_type", empty(str(e, "self_price")) ? "0" : "1");
                row.addProperty("stock_type", empty(str(e, "self_stock")) ? "0" : "1");
                if (!str(e, "status").equals(status)) {
                    continue;
                }
            } else if (!shopStatus(o).equals(status)) {
                continue;
            }
            rows.add(row);
        }
        return rows;
    }

    /** Which list the goods are in: 1 on sale, 3 sold out, -2 warehouse, -1 recycle bin. */
    private static String shopStatus(JsonObject o) {
        if (o.get("deleted").getAsInt() == 1) {
            return "-1";
        }
        if ("1".equals(str(o, "status")) || "2".equals(str(o, "status"))) {
            return Double.parseDouble(str(o, "stock")) > 0 ? "1" : "3";
        }
        return "-2";
    }

    private Object list(Req req, List<JsonElement> rows) {
        Session s = data.inShop(req);
        int audit = 0;
        int refused = 0;
        for (JsonObject o : data.ofShop(items, s)) {
            audit += "0".equals(str(o, "audit_status")) ? 1 : 0;
            refused += "2".equals(str(o, "audit_status")) ? 1 : 0;
        }
        JsonObject merch = new JsonObject();
        merch.addProperty("audit_goods", audit);
        merch.addProperty("audit_refuse_goods", refused);
        JsonElement cates = section.get("categories");
        return ok("total", rows.size(), "list", page(rows, req), s.store == null ? "cate" : "category_list", cates,
                "merch_audit_goods_count", audit, "merch_audit_goods", merch);
    }

    private Object auditList(Req req) {
        Session s = data.inShop(req);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject o : data.ofShop(items, s)) {
            if (o.has("merch") && str(o, "audit_status").equals(req.param("audit_status"))
                    && contains(str(o, "title"), req.param("keywords"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "title", "price", "create_time", "audit_status"}) {
                    row.add(k, o.get(k));
                }
                row.addProperty("thumb", data.attachmentUrl(str(o, "thumb")));
                rows.add(row);
            }
        }
        return ok("total", rows.size(), "list", page(rows, req));
    }

    private JsonObject pending(Req req) {
        JsonObject o = goods(req, req.need("goods_id", "请选择商品"));
        if (!o.has("merch") || !"0".equals(str(o, "audit_status"))) {
            throw fail("该商品不在待审核状态");
        }
        return o;
    }

    /** The add (goods null) or edit form: the goods and every list its fields are chosen from. */
    private Object template(Req req, JsonObject goods) {
        data.inShop(req);
        JsonObject g = new JsonObject();
        if (goods == null) {
            g.addProperty("has_option", "0");
            g.addProperty("status", "1");
            g.addProperty("audit_status", "1");
        } else {
            for (Map.Entry<String, JsonElement> e : goods.entrySet()) {
                if (!Arrays.asList("specs", "options", "stores", "merch", "deleted").contains(e.getKey())) {
                    g.add(e.getKey(), e.getValue());
                }
            }
        }
        JsonObject audit = new JsonObject();
        audit.addProperty("audit_time", goods == null || !goods.has("merch") ? "" : str(goods.getAsJsonObject("merch"), "audit_time"));
        audit.addProperty("refuse_reason", goods == null ? "" : str(goods, "refuse_reason"));
        audit.addProperty("audit_refuse_time", goods == null ? "" : str(goods, "audit_refuse_time"));
        String defaultDispatch = "";
        for (JsonElement e : section.getAsJsonArray("dispatches")) {
            defaultDispatch = "1".equals(str(e.getAsJsonObject(), "is_default")) ? str(e.getAsJsonObject(), "id") : defaultDispatch;
        }
        return ok("goods", g, "merch", goods == null ? null : goods.get("merch"), "merch_goods_audit", audit,
                "specs", goods == null ? null : goods.get("specs"), "options", goods == null ? null : goods.get("options"),
                "cate_list", section.get("categories"), "dispatch_list", section.get("dispatches"),
                "form_list", section.get("forms"), "has_form", true, "virtual_list", section.get("virtual_cards"),
                "params_template", section.get("params_templates"), "is_support_virtual", 1, "is_free_dispatch", 0,
                "check_goods", section.get("check_goods"), "default_dispatch_id", defaultDispatch);
    }

    /** Stores the add/edit form (data[goods][..], data[specs][..], data[options][..]). */
    private Object save(Req req, JsonObject goods) {
        Session s = data.inShop(req);
        JsonObject form = nested(req.params).getAsJsonObject("data");
        JsonObject in = form == null ? null : form.getAsJsonObject("goods");
        if (in == null || empty(str(in, "title"))) {
            throw fail("请填写商品名称");
        }
        boolean options = "1".equals(str(in, "has_option"));
        JsonArray specs = form.getAsJsonArray("specs");
        JsonArray opts = form.getAsJsonArray("options");
        if (!options && !number(str(in, "price"))) {
            throw fail("请填写正确的商品价格");
        }
        if (options && (specs == null || opts == null)) {
            throw fail("请编辑多规格信息");
        }
        double min = Double.MAX_VALUE;
        int stock = 0;
        for (JsonElement op : options ? opts : new JsonArray()) {
            if (!number(str(op.getAsJsonObject(), "price"))) {
                throw fail("请填写正确的规格价格");
            }
            min = Math.min(min, Double.parseDouble(str(op.getAsJsonObject(), "price")));
            stock += number(str(op.getAsJsonObject(), "stock")) ? (int) Double.parseDouble(str(op.getAsJsonObject(), "stock")) : 0;
        }
        if (goods == null) {
            goods = new JsonObject();
            goods.addProperty("id", String.valueOf(nextId++));
            goods.addProperty("shop_id", str(s.shop, "id"));
            goods.addProperty("deleted", 0);
            goods.addProperty("audit_status", "1");
            goods.addProperty("sales_count", "0");
            goods.addProperty("create_time", now());
            goods.add("group_ids", new JsonArray());
            items.add(goods);
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!Arrays.asList("id", "shop_id", "params_value").contains(e.getKey())) {
                goods.add(e.getKey(), e.getValue());
            }
        }
        JsonArray cates = new JsonArray();
        for (String id : in.has("category_ids") ? str(in, "category_ids").split(",") : new String[0]) {
            cates.add(id);
        }
        goods.add("category_ids", in.has("category_ids") || !goods.has("category_ids") ? cates : goods.get("category_ids"));
        goods.remove("specs");
        goods.remove("options");
        if (options) {
            // new_spec_... ids of new specs, items and options become server ids, also inside options' specs
            Map<String, String> ids = new HashMap<>();
            for (JsonElement sp : specs) {
                newId(sp.getAsJsonObject(), ids);
                for (JsonElement it : sp.getAsJsonObject().getAsJsonArray("items")) {
                    newId(it.getAsJsonObject(), ids);
                }
            }
            for (JsonElement op : opts) {
                JsonObject o = op.getAsJsonObject();
                newId(o, ids);
                List<String> refs = new ArrayList<>();
                for (String ref : str(o, "specs").split(",")) {
                    refs.add(ids.getOrDefault(ref, ref));
                }
                o.addProperty("specs", String.join(",", refs));
            }
            goods.add("specs", specs);
            goods.add("options", opts);
            goods.addProperty("price", money(min));
            goods.addProperty("stock", String.valueOf(stock));
        }
        return ok("message", "保存成功", "goods_id", str(goods, "id"));
    }

    private Object saveStore(Req req) {
        Session s = data.inStore(req);
        JsonObject o = goods(req, req.need("goods_id", "请选择商品"));
        JsonObject e = storeEntry(s, o);
        JsonObject modes = new JsonObject();
        boolean any = false;
        for (String m : new String[]{"express", "store", "selffetch"}) {
            String v = "1".equals(req.param("dispatch_mode[" + m + "]")) ? "1" : "0";
            if ("1".equals(v) && !"1".equals(str(s.store.getAsJsonObject("dispatch_mode"), m))) {
                throw fail("门店未开启该配送方式");
            }
            any |= "1".equals(v);
            modes.addProperty(m, v);
        }
        if (!any) {
            throw fail("请至少保存一个配送方式");
        }
        if ("0".equals(str(o, "has_option"))) {
            e.addProperty("self_price", price(req.param("self_price")));
            e.addProperty("self_stock", price(req.param("self_stock")));
        } else {
            JsonObject own = new JsonObject();
            for (int i = 0; req.param("options[" + i + "][option_id]") != null; i++) {
                JsonObject row = new JsonObject();
                row.addProperty("self_price", price(req.param("options[" + i + "][self_price]")));
                row.addProperty("self_stock", price(req.param("options[" + i + "][self_stock]")));
                own.add(req.param("options[" + i + "][option_id]"), row);
            }
            e.add("options", own);
        }
        e.add("dispatch_mode", modes);
        return ok("message", "保存成功");
    }

    /** An own price or stock: empty (use the shop's) or a number. */
    private static String price(String v) {
        if (!empty(v) && !number(v)) {
            throw fail("请填写正确的价格和库存");
        }
        return v == null ? "" : v.trim();
    }

    private JsonObject storeEntry(Session s, JsonObject goods) {
        JsonObject stores = goods.getAsJsonObject("stores");
        JsonObject e = stores == null ? null : stores.getAsJsonObject(str(s.store, "id"));
        if (e == null) {
            throw fail("门店未销售该商品");
        }
        return e;
    }

    /** The caller's shop's goods with that id, else a Fail. */
    private JsonObject goods(Req req, String id) {
        JsonObject o = byId(data.ofShop(items, data.inShop(req)), id);
        if (o == null) {
            throw fail("商品不存在");
        }
        return o;
    }

    private void newId(JsonObject o, Map<String, String> ids) {
        String id = str(o, "id");
        if (empty(id) || id.startsWith("new_")) {
            String fresh = String.valueOf(nextId++);
            if (id != null) {
                ids.put(id, fresh);
            }
            o.addProperty("id", fresh);
        }
    }

    /** Form keys like data[goods][thumbs][0] as a tree; objects keyed 0..n become arrays. */
    private static JsonObject nested(Map<String, String> params) {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, String> p : params.entrySet()) {
            String[] path = p.getKey().replace("]", "").split("\\[");
            JsonObject at = root;
            for (int i = 0; i < path.length - 1; i++) {
                if (!at.has(path[i]) || !at.get(path[i]).isJsonObject()) {
                    at.add(path[i], new JsonObject());
                }
                at = at.getAsJsonObject(path[i]);
            }
            at.addProperty(path[path.length - 1], p.getValue());
        }
        return (JsonObject) arrays(root);
    }

    private static JsonElement arrays(JsonElement e) {
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = e.getAsJsonObject();
        boolean indexed = o.size() > 0;
        for (String k : o.keySet()) {
            indexed &= k.matches("\\d+") && Integer.parseInt(k) < o.size();
        }
        if (indexed) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < o.size(); i++) {
                a.add(arrays(o.get(String.valueOf(i))));
            }
            return a;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            out.add(m.getKey(), arrays(m.getValue()));
        }
        return out;
    }

    private static boolean intersects(JsonArray ids, List<String> wanted) {
        for (JsonElement e : ids) {
            if (wanted.contains(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean number(String s) {
        return s != null && s.trim().matches("\\d+(\\.\\d+)?");
    }

    /** A goods picture (a coloured square) or a QR-like code. */
    private static byte[] picture(Color color, boolean code) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(code ? Color.WHITE : color);
        g.fillRect(0, 0, 120, 120);
        g.setColor(code ? color : Color.WHITE);
        Random dots = new Random(7);
        for (int i = 0; i < 144; i++) {
            int x = i % 12;
            int y = i / 12;
            boolean corner = (x < 3 || x > 8) && y < 3 || x < 3 && y > 8;
            if (!code ? (x == 5 || x == 6) && (y == 5 || y == 6) : corner || dots.nextBoolean()) {
                g.fillRect(x * 10, y * 10, 10, 10);
            }
        }
        g.dispose();
        return png(img);
    }
}
