/*
 * State of the stand-in shop server, not part of the app: the seed (stubs/server/seed.json, or the
 * file named by the system property shopassistant.seed) as Gson trees changed in place, plus the
 * sessions, password-reset attempts, captchas and stored attachments. Areas add their sections
 * to the seed and read them through seed / section().
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.ShopServer.bool;
import static stub.server.ShopServer.byId;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.str;

public final class Data {

    /** Per-client state made by get-sessionid, named by the session-id header. */
    public static final class Session {
        public final String id;
        /** Set by a login, cleared by logout / password change. */
        public JsonObject account;
        /** Set by shops/switch. */
        public JsonObject shop;
        /** Set by shops/switch-store (store mode), cleared by shops/switch. */
        public JsonObject store;
        public String pushToken;

        Session(String id) {
            this.id = id;
        }
    }

    /** One password-reset attempt, named by the session_id that /api/site/account/forget hands out. */
    static final class Forget {
        JsonObject account;
        String type;
        String code;
        long codeExpires;
        boolean verified;
    }

    /** Shop members that are the server's own (not ShopBean fields). */
    private static final Set<String> SHOP_PRIVATE = new HashSet<>(Arrays.asList(
            "role", "store_role", "stores", "operator", "notices", "has_customer", "has_facepay"));

    public final JsonObject seed;
    public final JsonObject account;
    public final JsonObject settings;
    public final JsonArray shops;
    public final Map<String, Session> sessions = new HashMap<>();
    /** Id of the session the account last logged in on. */
    String lastLogin;
    final Map<String, Forget> forgets = new HashMap<>();
    /** Captcha text per app session id ("" when the request had none). */
    final Map<String, String> captchas = new HashMap<>();
    /** Attachment bytes by path under attachment_root. */
    public final Map<String, byte[]> attachments = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Data(JsonObject seed) {
        this.seed = seed;
        account = seed.getAsJsonObject("account");
        settings = seed.getAsJsonObject("settings");
        shops = seed.getAsJsonArray("shops");
    }

    /** Reads seed.json, then adds the sections of each area's seed-*.json beside it. */
    static Data load() throws IOException {
        File file = new File(System.getProperty("shopassistant.seed", "stubs/server/seed.json"));
        JsonObject seed = read(file);
        File[] areas = file.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        if (areas != null) {
            Arrays.sort(areas);
            for (File area : areas) {
                for (Map.Entry<String, JsonElement> e : read(area).entrySet()) {
                    seed.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Data(seed);
    }

    private static JsonObject read(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** What the server "sent" (captchas, verify codes), as printed, newest last. */
    public final List<String> log = new ArrayList<>();

    public void log(String line) {
        System.out.println("[stub-server] " + line);
        log.add(line);
    }

    public JsonObject section(String name) {
        return seed.getAsJsonObject(name);
    }

    /** A random lower-case hex id of 2 * bytes characters. */
    public String newId(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    /** A random string of n decimal digits. */
    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The session named by the session-id header, or null. */
    public Session session(ShopServer.Req req) {
        String id = req.header("session-id");
        return id == null ? null : sessions.get(id);
    }

    /** Key of the caller's captcha: its session id from the header or the query, else "". */
    String captchaKey(ShopServer.Req req) {
        for (String id : new String[]{req.header("session-id"), req.param("session-id")}) {
            if (id != null && !id.isEmpty() && !"null".equals(id)) {
                return id;
            }
        }
        return "";
    }

    /** The caller's session with a logged-in account, else a Fail. */
    public Session login(ShopServer.Req req) {
        Session s = session(req);
        if (s == null || s.account == null) {
            throw fail("登录已失效，请重新登录");
        }
        return s;
    }

    /** The caller's logged-in session with a chosen shop (else the open shop its shop-id header names), else a Fail. */
    public Session inShop(ShopServer.Req req) {
        Session s = login(req);
        JsonObject named = s.shop == null ? shop(req.header("shop-id")) : null;
        if (named != null && !"3".equals(str(named, "showstatus"))) {
            s.shop = named;
        }
        if (s.shop == null) {
            throw fail("请先选择店铺");
        }
        return s;
    }

    /** The caller's session in store mode (its shop and a chosen store), else a Fail. */
    public Session inStore(ShopServer.Req req) {
        Session s = inShop(req);
        if (s.store == null) {
            throw fail("请先选择门店");
        }
        return s;
    }

    public JsonObject shop(String id) {
        return byId(shops, id);
    }

    /** The items of the session's shop (by their shop_id). */
    public List<JsonObject> ofShop(JsonArray items, Session s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            if (str(s.shop, "id").equals(str(e.getAsJsonObject(), "shop_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The shop as the app's ShopBean reads it (the server's own members left out). */
    public JsonObject publicShop(JsonObject shop) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : shop.entrySet()) {
            if (!SHOP_PRIVATE.contains(e.getKey())) {
                copy.add(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    /** The shop's stores (empty for a single shop). */
    public JsonArray stores(JsonObject shop) {
        JsonArray stores = shop.getAsJsonArray("stores");
        return stores == null ? new JsonArray() : stores;
    }

    /** The permission set of a role named in the seed's roles section. */
    public JsonObject perms(String role) {
        JsonObject r = section("roles").getAsJsonObject(role);
        return r == null ? new JsonObject() : r.getAsJsonObject("perms");
    }

    /** Full URL of an attachment path, under the settings' attachment_root. */
    public String attachmentUrl(String path) {
        return str(settings, "attachment_root") + path;
    }

    /** Unread entries of the seed's messages section (if any) for the shop. */
    public int unreadMessages(String shopId) {
        JsonArray messages = seed.getAsJsonArray("messages");
        int n = 0;
        if (messages != null) {
            for (JsonElement e : messages) {
                JsonObject m = e.getAsJsonObject();
                if (shopId.equals(str(m, "shop_id")) && !bool(m, "read")) {
                    n++;
                }
            }
        }
        return n;
    }
}
