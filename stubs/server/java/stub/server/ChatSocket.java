/*
 * Stand-in chat WebSocket, not part of the app: a Java-WebSocket server (reached through
 * ShopServer's port at /ws) speaking the app's frames, protobuf MsgPb{seq, version, uri, cmd,
 * meta "k=v&...", payload JSON} (com.protobuf.MsgProtobuf). An agent connection authenticates
 * with /auth/verify, then sends the /service/... commands of websocket/WebSocketUtil; replies
 * carry the request's msg_id in meta, errors an URL-encoded {"message":...} in X-Reply-Error.
 * get_customer_status answers an agent's "status" (deleted, disabled), else kickout once the account
 * has logged in on another session since the client authenticated, else ok.
 * The state is ChatApi's (the server's Data, locked as the HTTP handlers lock it).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.protobuf.MsgProtobuf.MsgPb;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import static stub.server.ChatApi.agent;
import static stub.server.ChatApi.agentOf;
import static stub.server.ChatApi.session;
import static stub.server.ChatApi.sessions;
import static stub.server.ChatApi.wire;
import static stub.server.ShopServer.str;

final class ChatSocket extends WebSocketServer {

    /** One authenticated client of an agent, on the account's login session of that time. */
    private static final class Client {
        final String agentId;
        final String clientSessionId;
        final String channel;
        final String login;

        Client(String agentId, String clientSessionId, String channel, String login) {
            this.agentId = agentId;
            this.clientSessionId = clientSessionId;
            this.channel = channel;
            this.login = login;
        }
    }

    private final Data data;
    private final CountDownLatch started = new CountDownLatch(1);

    private ChatSocket(Data data) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.data = data;
        setReuseAddr(true);
    }

    static ChatSocket start(Data data) {
        ChatSocket socket = new ChatSocket(data);
        socket.start();
        try {
            if (!socket.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("chat socket did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return socket;
    }

    void close() {
        try {
            stop(500);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    /** An agent whose last client closes is offline (its chosen status is kept for the next login). */
    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Client client = conn.getAttachment();
        synchronized (data) {
            if (client != null && channels(client.agentId).size() == 0) {
                agent(data, client.agentId).addProperty("work_status", 0);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        try {
            MsgPb msg = MsgPb.parseFrom(bytes);
            Map<String, String> meta = new HashMap<>();
            for (String pair : msg.getMeta().split("&")) {
                String[] kv = pair.split("=", 2);
                meta.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            JsonObject cmd = JsonParser.parseString(msg.getPayload().toStringUtf8()).getAsJsonObject();
            JsonObject body = cmd.has("body") ? cmd.getAsJsonObject("body") : new JsonObject();
            synchronized (data) {
                try {
                    handle(conn, msg.getUri(), meta, cmd, body);
                } catch (ShopServer.Fail f) {
                    System.out.println("[stub-server] WS " + msg.getUri() + " -> error " + f.getMessage());
                    Client client = conn.getAttachment();
                    JsonObject error = new JsonObject();
                    error.addProperty("message", f.getMessage());
                    Map<String, String> replyMeta = replyMeta(meta, meta.get("msg_type"));
                    replyMeta.put("X-Reply-Error", URLEncoder.encode(error.toString(), "UTF-8"));
                    conn.send(frame(msg.getUri(), replyMeta, command(meta.get("msg_type"), client == null ? "0" : client.agentId, sid(meta, cmd, body))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handle(WebSocket conn, String uri, Map<String, String> meta, JsonObject cmd, JsonObject body) {
        Client client = conn.getAttachment();
        if ("/auth/verify".equals(uri)) {
            JsonObject agent = agent(data, str(cmd, "id"));
            if (agent == null || !str(agent, "shop_id").equals(str(cmd, "shop_id"))) {
                throw ShopServer.fail("客服信息未找到");
            }
            Client me = new Client(str(agent, "id"), str(cmd, "session_id"), str(cmd, "channel"), data.lastLogin);
            conn.setAttachment(me);
            agent.add("work_status", agent.get("manual_work_status"));
            // An older client of the agent on the same channel (another device) is told that it logged in again elsewhere.
            for (WebSocket c : getConnections()) {
                Client old = c.getAttachment();
                if (c != conn && c.isOpen() && old != null && old.agentId.equals(me.agentId) && Objects.equals(old.channel, me.channel)
                        && !Objects.equals(old.clientSessionId, me.clientSessionId)) {
                    c.send(frame("/service/repeat_login", replyMeta(new HashMap<>(), "repeat_login"), command("repeat_login", me.agentId, "")));
                }
            }
            conn.send(frame(uri, replyMeta(meta, "verify"), command("verify", str(agent, "id"), "")));
            return;
        }
        if (client == null) {
            throw ShopServer.fail("未登录");
        }
        JsonObject agent = agent(data, client.agentId);
        String type = uri.substring(uri.lastIndexOf('/') + 1);
        String sid = sid(meta, cmd, body);
        JsonObject reply = command(type, client.agentId, sid);
        JsonObject s;
        switch (uri) {
            case "/heartbeat":
            case "/service/typing":
            case "/service/untyping":
                return;
            case "/service/set_read":
                for (JsonObject m : ChatApi.messages(data, session(data, sid).get("id").getAsString())) {
                    if (client.agentId.equals(str(m, "to_user"))) {
                        m.addProperty("read", 1);
                    }
                }
                return;
            case "/service/set_work_status":
                int status = body.get("work_status").getAsInt();
                agent.addProperty("work_status", status);
                agent.addProperty("manual_work_status", status);
                JsonObject self = command(status == 0 ? "self_offline" : status == 1 ? "self_online" : "self_busy", client.agentId, "");
                self.getAsJsonObject("body").addProperty("channel", client.clientSessionId);
                self.getAsJsonObject("body").addProperty("sync_offline", "1".equals(str(body, "sync_offline")));
                push(client.agentId, self, conn);
                reply.getAsJsonObject("body").addProperty("status", "ok");
                break;
            case "/service/get_customer_status":
                String state = str(agent, "status");
                reply.getAsJsonObject("body").addProperty("status", "deleted".equals(state) || "disabled".equals(state) ? state
                        : Objects.equals(client.login, data.lastLogin) ? "ok" : "kickout");
                reply.getAsJsonObject("body").add("channels", channels(client.agentId));
                break;
            case "/service/get_new_order_count":
                reply.getAsJsonObject("body").addProperty("count", ChatApi.notices(data, str(agent, "shop_id")).size());
                break;
            case "/service/get_queue_sessions_count":
                reply.getAsJsonObject("body").addProperty("count", queue(str(agent, "shop_id")));
                break;
            case "/service/find_common_talking":
                String said = str(body, "message") == null ? "" : str(body, "message");
                JsonArray list = new JsonArray();
                for (int match = 1; match >= 0; match--) {
                    for (JsonElement e : data.section("chat").getAsJsonArray("replies")) {
                        boolean hit = false;
                        for (JsonElement k : e.getAsJsonObject().getAsJsonArray("keywords")) {
                            hit |= said.contains(k.getAsString());
                        }
                        if (hit == (match == 1)) {
                            JsonObject r = new JsonObject();
                            r.addProperty("content", encode(str(e.getAsJsonObject(), "content")));
                            r.addProperty("match", match);
                            list.add(r);
                        }
                    }
                }
                reply.getAsJsonObject("body").add("list", list);
                break;
            case "/service/send_message":
                s = mine(session(data, sid), client);
                JsonObject m = ChatApi.store(data, s, client.agentId, 1, client.clientSessionId, meta.get("msg_type"), body);
                push(client.agentId, wire(data, m, true), null, replyMeta(meta, meta.get("msg_type")));
                return;
            case "/service/stop_session":
                s = mine(session(data, sid), client);
                s.addProperty("state", "end");
                s.addProperty("end_time", System.currentTimeMillis() / 1000);
                break;
            case "/service/receive_session":
                s = session(data, sid);
                if (!"queue".equals(str(s, "state"))) {
                    throw ShopServer.fail("该会话已被接入");
                }
                if (sessions(data, c -> "current".equals(str(c, "state")) && client.agentId.equals(str(c, "agent_id"))).size() >= agent.get("access").getAsInt()) {
                    throw ShopServer.fail("已达到最大接待量");
                }
                s.addProperty("state", "current");
                s.addProperty("agent_id", client.agentId);
                for (JsonObject q : ChatApi.messages(data, sid)) {
                    q.addProperty("to_user", "2".equals(str(q, "client_type")) ? client.agentId : str(q, "to_user"));
                }
                reply.addProperty("msg_type", "refresh_sessions");
                break;
            case "/service/create_session":
                s = session(data, sid);
                for (JsonObject c : sessions(data, c -> "current".equals(str(c, "state")) && str(s, "member_id").equals(str(c, "member_id")))) {
                    if (c != s || !client.agentId.equals(str(c, "agent_id"))) {
                        throw ShopServer.fail("客户正在与其他客服会话");
                    }
                }
                s.addProperty("state", "current");
                s.addProperty("agent_id", client.agentId);
                s.addProperty("wechat", "2".equals(str(body, "type")) ? "1" : "0");
                s.addProperty("start_time", System.currentTimeMillis() / 1000);
                s.remove("end_time");
                break;
            case "/service/pass_session":
                s = mine(session(data, sid), client);
                JsonObject to = agent(data, str(body, "customer_id"));
                if (to == null || to == agent || !str(to, "shop_id").equals(str(body, "shop_id"))) {
                    throw ShopServer.fail("客服不存在");
                }
                if (to.get("work_status").getAsInt() == 0) {
                    throw ShopServer.fail("该客服已离线");
                }
                s.addProperty("agent_id", str(to, "id"));
                s.addProperty("shop_id", str(to, "shop_id"));
                break;
            default:
                throw ShopServer.fail("未知命令 " + uri);
        }
        conn.send(frame(uri, replyMeta(meta, type), reply));
    }

    /** The connected client channels (client session ids) of an agent. */
    JsonArray channels(String agentId) {
        JsonArray out = new JsonArray();
        for (WebSocket c : getConnections()) {
            Client client = c.getAttachment();
            if (c.isOpen() && client != null && client.agentId.equals(agentId)) {
                out.add(client.clientSessionId);
            }
        }
        return out;
    }

    /** Sends a payload to every client of the agent except one (null: all). */
    void push(String agentId, JsonObject payload, WebSocket except) {
        Map<String, String> meta = new LinkedHashMap<>();
        meta.put("msg_type", str(payload, "msg_type"));
        meta.put("msg_id", data.newId(6));
        push(agentId, payload, except, meta);
    }

    private void push(String agentId, JsonObject payload, WebSocket except, Map<String, String> meta) {
        byte[] frame = frame("message".equals(str(payload, "uri_type")) ? "/service/send_message" : "/service/" + str(payload, "msg_type"), meta, payload);
        for (WebSocket c : getConnections()) {
            Client client = c.getAttachment();
            if (c != except && c.isOpen() && client != null && client.agentId.equals(agentId)) {
                c.send(frame);
            }
        }
    }

    private int queue(String shopId) {
        return sessions(data, s -> "queue".equals(str(s, "state")) && shopId.equals(str(s, "shop_id"))).size();
    }

    private static JsonObject mine(JsonObject session, Client client) {
        if (!"current".equals(str(session, "state")) || !client.agentId.equals(agentOf(session))) {
            throw ShopServer.fail("会话已结束");
        }
        return session;
    }

    /** The session a command names: in meta, in the command or in its body. */
    private static String sid(Map<String, String> meta, JsonObject cmd, JsonObject body) {
        String sid = meta.get("session_id") != null ? meta.get("session_id") : str(cmd, "session_id");
        return sid != null ? sid : str(body, "session_id") != null ? str(body, "session_id") : "";
    }

    private static JsonObject command(String type, String agentId, String sid) {
        JsonObject c = new JsonObject();
        c.addProperty("uri_type", "command");
        c.addProperty("msg_type", type);
        c.addProperty("from_user", "0");
        c.addProperty("to_user", agentId);
        c.addProperty("client_type", 0);
        c.addProperty("client_session_id", "");
        c.addProperty("session_id", sid);
        c.addProperty("create_time", System.currentTimeMillis() / 1000);
        c.add("body", new JsonObject());
        return c;
    }

    private static Map<String, String> replyMeta(Map<String, String> request, String type) {
        Map<String, String> meta = new LinkedHashMap<>();
        meta.put("msg_type", type == null || type.isEmpty() ? "reply" : type);
        meta.put("msg_id", request.get("msg_id") == null || request.get("msg_id").isEmpty() ? "0" : request.get("msg_id"));
        return meta;
    }

    private static byte[] frame(String uri, Map<String, String> meta, JsonObject payload) {
        StringBuilder m = new StringBuilder();
        for (Map.Entry<String, String> e : meta.entrySet()) {
            m.append(m.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return MsgPb.newBuilder().setSeq("0").setVersion(1).setUri(uri).setCmd('j').setMeta(m.toString())
                .setPayload(ByteString.copyFrom(payload.toString(), StandardCharsets.UTF_8)).build().toByteArray();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
