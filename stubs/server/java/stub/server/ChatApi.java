/*
 * Stand-in shop server, not part of the app: the customer-service chat's HTTP paths
 * (/shop/apps/customer/customer/... and .../manage/..., ChatServiceApi) and the chat state they
 * share with the WebSocket (ChatSocket): agents, members, sessions (current, queue, end),
 * messages, quick replies, settings and new-order notices, seeded from seed-chat.json.
 * customerSays lets a test speak as a session's customer.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import stub.server.Data.Session;

import static stub.server.ShopServer.bool;
import static stub.server.ShopServer.byId;
import static stub.server.ShopServer.contains;
import static stub.server.ShopServer.fail;
import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.str;

public final class ChatApi {

    private static final String CC = "/shop/apps/customer/customer/";
    private static final String CM = "/shop/apps/customer/manage/";
    private static final Map<ShopServer, ChatSocket> SOCKETS = new ConcurrentHashMap<>();

    private ChatApi() {
    }

    static void register(ShopServer server) {
        final Data data = server.data;
        final JsonObject chat = data.section("chat");
        long now = System.currentTimeMillis() / 1000;
        for (String list : new String[]{"sessions", "messages"}) {
            for (JsonElement e : chat.getAsJsonArray(list)) {
                for (String k : new String[]{"start_time", "end_time", "create_time"}) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has(k) && o.get(k).getAsLong() < 0) {
                        o.addProperty(k, now + o.get(k).getAsLong());
                    }
                }
            }
        }
        for (JsonElement e : chat.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject s = session(data, str(m, "session_id"));
            boolean fromMember = str(m, "from_user").equals(str(s, "member_id"));
            m.addProperty("id", data.newId(12));
            m.addProperty("to_user", fromMember ? agentOf(s) : str(s, "member_id"));
            m.addProperty("client_type", fromMember ? 2 : 1);
            m.addProperty("client_session_id", "");
            if (!m.has("read")) {
                m.addProperty("read", 0);
            }
        }
        ChatSocket socket = ChatSocket.start(data);
        SOCKETS.put(server, socket);
        server.routeUpgrades(socket.getPort(), () -> {
            SOCKETS.remove(server);
            socket.close();
        });

        server.get(CC + "init", req -> {
            JsonObject agent = agent(data, req);
            JsonObject customer = new JsonObject();
            for (String k : new String[]{"id", "shop_id", "nickname", "avatar", "access", "work_status", "manual_work_status", "qrcode", "channels", "froms"}) {
                customer.add(k, agent.get(k));
            }
            int unread = 0;
            for (JsonObject s : sessions(data, s -> "current".equals(str(s, "state")) && str(agent, "id").equals(str(s, "agent_id")))) {
                unread += unread(data, s);
            }
            customer.addProperty("unread_message_count", unread);
            return ok("channels", socket.channels(str(agent, "id")), "settings", chat.get("settings"), "customer", customer);
        });

        server.get(CC + "get-sessions", req -> list(data, mine(data, req, "current"), req.param("keywords")));
        server.get(CC + "get-history-sessions", req -> list(data, mine(data, req, "end"), req.param("keywords")));
        server.post(CC + "search-sessions", req -> {
            String keywords = req.need("keywords", "请输入搜索关键词");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : sessions(data, mine(data, req, "current").or(mine(data, req, "end")))) {
                boolean said = messages(data, str(s, "id")).stream().anyMatch(m -> contains(plain(m), keywords));
                if (said || contains(str(member(data, str(s, "member_id")), "nickname"), keywords)) {
                    found.add(s);
                }
            }
            return rows(data, found);
        });

        server.get(CC + "get-queue-sessions", req -> {
            String shopId = str(agent(data, req), "shop_id");
            List<JsonObject> queue = sessions(data, s -> "queue".equals(str(s, "state")) && shopId.equals(str(s, "shop_id"))
                    && contains(str(s, "from"), req.param("from")) && contains(str(s, "channel"), req.param("channel")));
            Comparator<JsonObject> byStart = Comparator.comparingLong(s -> s.get("start_time").getAsLong());
            queue.sort("1".equals(req.param("priority")) ? byStart.reversed() : byStart);
            return rows(data, queue);
        });

        server.get(CC + "get-one-session", req -> {
            JsonObject s = session(data, req.need("id", "缺少会话"));
            if (!str(agent(data, req), "shop_id").equals(str(s, "shop_id"))) {
                throw fail("会话不存在");
            }
            return ok("session", row(data, s));
        });

        server.get(CC + "get-messages", req -> {
            JsonObject s = session(data, req.need("session_id", "缺少会话"));
            agent(data, req);
            List<JsonObject> all = messages(data, str(s, "id"));
            int end = all.size();
            String lastId = req.param("last_id");
            for (int i = 0; lastId != null && !lastId.isEmpty() && i < all.size(); i++) {
                if (lastId.equals(str(all.get(i), "id"))) {
                    end = i;
                }
            }
            int start = Math.max(0, end - 10);
            JsonArray list = new JsonArray();
            for (JsonObject m : all.subList(start, end)) {
                list.add(wire(data, m, false));
            }
            return ok("list", list, "count", all.size(), "pageSize", 10, "last_id", start > 0 ? str(all.get(start), "id") : "");
        });

        server.get(CC + "get-member-status", req -> {
            JsonObject agent = agent(data, req);
            String memberId = req.need("member_id", "缺少客户");
            for (JsonObject s : sessions(data, s -> "current".equals(str(s, "state")) && memberId.equals(str(s, "member_id")))) {
                if (str(agent, "id").equals(str(s, "agent_id"))) {
                    return ok("chat_status", 1);
                }
                return ok("chat_status", 2, "chat_customer", str(agent(data, str(s, "agent_id")), "nickname"));
            }
            return ok("chat_status", 3);
        });

        server.get(CC + "get-settings", req -> {
            agent(data, req);
            return ok("settings", chat.get("settings"));
        });

        server.get(CC + "get-online-channels", req -> ok("channels", socket.channels(str(agent(data, req), "id"))));

        server.post(CC + "send-wechat-message", req -> {
            agent(data, req);
            String id = req.need("message_id", "缺少消息");
            for (JsonElement e : chat.getAsJsonArray("messages")) {
                if (id.equals(str(e.getAsJsonObject(), "id"))) {
                    e.getAsJsonObject().addProperty("wechat_text", req.need("text", "消息内容不能为空"));
                    return ok("chat_status", 1);
                }
            }
            throw fail("消息不存在");
        });

        server.get(CM + "customer/list", req -> {
            JsonObject me = agent(data, req);
            String shopId = req.param("shop_id") == null || req.param("shop_id").isEmpty() ? str(me, "shop_id") : req.param("shop_id");
            JsonArray list = new JsonArray();
            for (JsonElement e : chat.getAsJsonArray("agents")) {
                JsonObject a = e.getAsJsonObject();
                if (a != me && shopId.equals(str(a, "shop_id")) && !("1".equals(req.param("only_online")) && a.get("work_status").getAsInt() == 0)) {
                    JsonObject row = new JsonObject();
                    row.add("uid", a.get("id"));
                    for (String k : new String[]{"shop_id", "nickname", "group_name", "work_status", "access"}) {
                        row.add(k, a.get(k));
                    }
                    row.addProperty("chat_online", sessions(data, s -> "current".equals(str(s, "state")) && str(a, "id").equals(str(s, "agent_id"))).size());
                    list.add(row);
                }
            }
            JsonArray merchants = new JsonArray();
            for (JsonElement e : chat.getAsJsonArray("merchants")) {
                if (str(me, "shop_id").equals(str(e.getAsJsonObject(), "parent_shop_id"))) {
                    merchants.add(e);
                }
            }
            return ok("list", list, "merch_list", merchants);
        });

        server.get(CM + "order/list", req -> {
            String lastId = req.param("last_order_id");
            boolean past = lastId == null || lastId.isEmpty();
            JsonArray list = new JsonArray();
            for (JsonElement e : notices(data, str(agent(data, req), "shop_id"))) {
                if (past) {
                    list.add(e);
                }
                past = past || lastId.equals(str(e.getAsJsonObject(), "id"));
            }
            return ok("list", list);
        });
        server.get(CM + "order/clear", req -> {
            for (JsonElement e : notices(data, str(agent(data, req), "shop_id"))) {
                chat.getAsJsonArray("order_notices").remove(e);
            }
            return ok();
        });

        server.get(CM + "session/member/get-access", req -> {
            agent(data, req);
            JsonObject s = session(data, req.need("session_id", "缺少会话"));
            if (!str(s, "member_id").equals(req.param("member_id"))) {
                throw fail("会话不存在");
            }
            JsonObject merch = null;
            for (JsonElement e : chat.getAsJsonArray("merchants")) {
                if (str(e.getAsJsonObject(), "shop_id").equals(str(s, "shop_id"))) {
                    merch = e.getAsJsonObject();
                }
            }
            return ok("channel", str(s, "channel"), "channel_text", text(str(s, "channel")), "from", str(s, "from"),
                    "from_text", text(str(s, "from")), "from_data", s.get("from_data"), "merch", merch,
                    "start_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(s.get("start_time").getAsLong() * 1000)));
        });

        server.get(CM + "session/member/get-info", req -> {
            agent(data, req);
            JsonObject m = member(data, req.need("member_id", "缺少客户"));
            if (m == null) {
                throw fail("客户不存在");
            }
            JsonObject basic = new JsonObject();
            for (String k : new String[]{"nickname", "mobile", "avatar", "level_name"}) {
                basic.add(k, m.get(k));
            }
            return ok("basic", basic);
        });

        server.post(CM + "settings/assign/set", req -> settings(data, req, "assign", "queue", "rule"));
        server.post(CM + "settings/system/set", req -> settings(data, req, "system", "input_status", "order_notice"));
    }

    /** Speaks as the session's customer: the text is stored and sent to the session's agent. */
    public static void customerSays(ShopServer server, String sessionId, String text) {
        synchronized (server.data) {
            JsonObject s = session(server.data, sessionId);
            JsonObject body = new JsonObject();
            body.addProperty("text", text);
            SOCKETS.get(server).push(agentOf(s), wire(server.data, store(server.data, s, str(s, "member_id"), 2, "", "text", body), true), null);
        }
    }

    // ---- chat state, shared with ChatSocket ----

    static JsonObject agent(Data data, String id) {
        return byId(data.section("chat").getAsJsonArray("agents"), id);
    }

    /** The caller's agent in the chosen shop, else a Fail. */
    static JsonObject agent(Data data, ShopServer.Req req) {
        Session session = data.inShop(req);
        for (JsonElement e : data.section("chat").getAsJsonArray("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "shop_id").equals(str(session.shop, "id")) && str(a, "uid").equals(str(session.account, "uid"))) {
                return a;
            }
        }
        throw fail("客服信息未找到");
    }

    static JsonObject member(Data data, String id) {
        return byId(data.section("chat").getAsJsonArray("members"), id);
    }

    static JsonObject session(Data data, String id) {
        JsonObject s = byId(data.section("chat").getAsJsonArray("sessions"), id);
        if (s == null) {
            throw fail("会话不存在");
        }
        return s;
    }

    /** The session's agent id, "0" while it waits in the queue. */
    static String agentOf(JsonObject session) {
        String id = str(session, "agent_id");
        return id == null || id.isEmpty() ? "0" : id;
    }

    static List<JsonObject> sessions(Data data, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.section("chat").getAsJsonArray("sessions")) {
            if (which.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The session's messages, oldest first. */
    static List<JsonObject> messages(Data data, String sessionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.section("chat").getAsJsonArray("messages")) {
            if (sessionId.equals(str(e.getAsJsonObject(), "session_id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Stores a message of the session from user (the member or an agent); returns it. */
    static JsonObject store(Data data, JsonObject session, String from, int clientType, String clientSessionId, String type, JsonObject body) {
        JsonObject m = new JsonObject();
        m.addProperty("id", data.newId(12));
        m.addProperty("session_id", str(session, "id"));
        m.addProperty("from_user", from);
        m.addProperty("to_user", from.equals(str(session, "member_id")) ? agentOf(session) : str(session, "member_id"));
        m.addProperty("client_type", clientType);
        m.addProperty("client_session_id", clientSessionId);
        m.addProperty("msg_type", type);
        m.add("body", body);
        m.addProperty("create_time", System.currentTimeMillis() / 1000);
        m.addProperty("read", 0);
        data.section("chat").getAsJsonArray("messages").add(m);
        return m;
    }

    /** A message as the app's ChatBean reads it; text bodies base64-encoded on the socket. */
    static JsonObject wire(Data data, JsonObject m, boolean socket) {
        JsonObject out = m.deepCopy();
        JsonObject s = session(data, str(m, "session_id"));
        JsonObject from = "2".equals(str(m, "client_type")) ? member(data, str(m, "from_user")) : agent(data, str(m, "from_user"));
        out.addProperty("uri_type", "message");
        out.addProperty("shop_id", str(s, "shop_id"));
        out.addProperty("channel", str(s, "channel"));
        out.addProperty("from", str(s, "from"));
        out.addProperty("nickname", str(from, "nickname"));
        out.addProperty("avatar", str(from, "avatar"));
        if (socket && "text".equals(str(m, "msg_type"))) {
            out.getAsJsonObject("body").addProperty("text", java.util.Base64.getEncoder().encodeToString(plain(m).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        out.getAsJsonObject("body").addProperty("need_wechat_message", socket && "1".equals(str(s, "wechat")));
        return out;
    }

    /** The text of a text message, a label for the other kinds. */
    static String plain(JsonObject m) {
        String type = str(m, "msg_type");
        return "text".equals(type) ? str(m.getAsJsonObject("body"), "text") : "[" + text(type) + "]";
    }

    /** Messages from the member to the session's agent that the agent has not read. */
    static int unread(Data data, JsonObject session) {
        int n = 0;
        for (JsonObject m : messages(data, str(session, "id"))) {
            n += "2".equals(str(m, "client_type")) && "0".equals(str(m, "read")) ? 1 : 0;
        }
        return n;
    }

    static JsonArray notices(Data data, String shopId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.section("chat").getAsJsonArray("order_notices")) {
            if (shopId.equals(str(e.getAsJsonObject(), "shop_id"))) {
                out.add(e);
            }
        }
        return out;
    }

    private static Predicate<JsonObject> mine(Data data, ShopServer.Req req, String state) {
        String agentId = str(agent(data, req), "id");
        return s -> state.equals(str(s, "state")) && agentId.equals(str(s, "agent_id"));
    }

    private static Map<String, Object> list(Data data, Predicate<JsonObject> which, String keywords) {
        return rows(data, sessions(data, which.and(s -> contains(str(member(data, str(s, "member_id")), "nickname"), keywords))));
    }

    private static Map<String, Object> rows(Data data, List<JsonObject> sessions) {
        JsonArray out = new JsonArray();
        for (JsonObject s : sessions) {
            out.add(row(data, s));
        }
        return ok("sessions", out);
    }

    /** A session as a ConversationList.Conversation row. */
    private static JsonObject row(Data data, JsonObject s) {
        JsonObject member = member(data, str(s, "member_id"));
        JsonObject agent = agent(data, agentOf(s));
        List<JsonObject> messages = messages(data, str(s, "id"));
        JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        long waiting = 0;
        for (JsonObject m : messages) {
            if (waiting == 0 && "2".equals(str(m, "client_type")) && "0".equals(str(m, "read"))) {
                waiting = m.get("create_time").getAsLong();
            }
        }
        int unread = unread(data, s);
        JsonObject row = new JsonObject();
        for (String k : new String[]{"id", "shop_id", "member_id", "channel", "from", "from_data", "start_time", "end_time"}) {
            row.add(k, s.get(k));
        }
        row.addProperty("customer_id", agentOf(s));
        row.addProperty("customer_nickname", str(agent, "nickname"));
        row.addProperty("nickname", str(member, "nickname"));
        row.addProperty("member_nickname", str(member, "nickname"));
        row.addProperty("avatar", str(member, "avatar"));
        row.addProperty("is_end", "end".equals(str(s, "state")) ? 1 : 0);
        row.addProperty("is_online", bool(member, "online") ? 1 : 0);
        row.addProperty("is_star", "0");
        row.addProperty("is_show", 1);
        row.addProperty("is_wechat_session", "1".equals(str(s, "wechat")) ? 1 : 0);
        row.addProperty("count", unread);
        row.addProperty("read", unread > 0 ? "0" : "1");
        row.addProperty("message", last == null ? "" : plain(last));
        row.addProperty("last_message_time", last == null ? s.get("start_time").getAsLong() : last.get("create_time").getAsLong());
        row.addProperty("last_time", waiting);
        row.addProperty("list_time_seconds", waiting == 0 ? 0 : System.currentTimeMillis() / 1000 - waiting);
        return row;
    }

    private static Map<String, Object> settings(Data data, ShopServer.Req req, String group, String... keys) {
        agent(data, req);
        JsonObject settings = data.section("chat").getAsJsonObject("settings").getAsJsonObject(group);
        for (String k : keys) {
            String v = req.param(k);
            if (v != null) {
                if (!"0".equals(v) && !"1".equals(v)) {
                    throw fail("设置值无效");
                }
                if ("system".equals(group)) {
                    settings.addProperty(k, Integer.valueOf(v));
                } else {
                    settings.addProperty(k, v);
                }
            }
        }
        return ok();
    }

    private static String text(String code) {
        switch (code == null ? "" : code) {
            case "wxapp": return "微信小程序";
            case "wechat": return "微信公众号";
            case "wap": return "H5";
            case "goods": return "商品";
            case "order": return "订单";
            case "shop_page": return "店铺页面";
            case "image": return "图片";
            case "coupon": return "优惠券";
            case "voice": return "语音";
            default: return code;
        }
    }
}
