/*
 * Maintains one WebSocket chat connection for the shop assistant and frames every outgoing request
 * as a protobuf MsgPb. Each MsgPb carries a key=value&... meta string and a JSON payload built
 * from a command map. The public send methods build a cmd map, usually with body and to_user, plus
 * an optional meta map, and pass them to sendPacket, which fills shared defaults and writes bytes
 * to the client. connect() builds the client, and on open it sends /auth/verify; the reply sets
 * authenticated, which isReady() requires. Incoming frames are decoded in onMessage, matched
 * against pending callbacks by msg_id, and reported to the WebSocketInterface.
 */
package com.evtevia.shopassistant.websocket;

import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.imui.commons.models.ICoupon;

import com.easy.module.utils.GsonUtil;
import com.evtevia.shopassistant.bean.chat.ChatInitBean;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.MetaErrorBean;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.utils.CommentUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.SpManager;
import com.google.protobuf.ByteString;
import com.protobuf.MsgProtobuf;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.handshake.ServerHandshake;

/**
 * Its state is shared between the public send methods and the socket callbacks defined in
 * connect().
 */
public class WebSocketUtil {

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static WebSocketUtil instance;
    /**
     * Replaced on every connect() that passes the connecting check and nulled by disconnect().
     * sendPacket drops packets while it is null, not open, or closing.
     */
    private JWebSClient client;
    /**
     * 渠道来源
     */
    private String channel = "assistant";
    /**
     * 客户类型
     */
    private int clientType = 1;
    /**
     * 客户id
     */
    private String memberId;
    /**
     * Set only by an /auth/verify reply without an error, and cleared in onClose.
     */
    private boolean authenticated = false;
    /**
     * Pending one-shot reply handlers keyed by the generated msg_id. sendPacket adds them, and
     * onMessage runs and removes them. An entry whose reply never arrives stays in the map.
     */
    private Map<String, Runnable> callbacks = new ConcurrentHashMap<>();
    /**
     * Member from the first getInstance call. It supplies the auth id and the fallback values for
     * meta from and for the payload's from_user, avatar and nickname.
     */
    private ChatInitBean.MemberBean member;

    /**
     * 会话id
     */
    private String sessionId;
    private boolean connecting = false;


    /**
     * The session id is the channel plus the creation time in milliseconds, for example
     * assistant::123456 for a clock reading of 123456. It stays fixed for the life of the
     * singleton, across reconnects.
     */
    private WebSocketUtil(ChatInitBean.MemberBean memberBean){
        member = memberBean;
        memberId = member.id;
        sessionId = channel + "::" + System.currentTimeMillis();
    }


    /**
     * Commands sent this way carry only default meta, so their msg_type comes from the last URI
     * segment.
     */
    private void sendCommand(String uri, Map<String, Object> cmd) {
        sendPacket(uri, cmd, null, null, null);
    }

    /**
     * The runnable fires once, when a reply carries the msg_id generated for this packet.
     */
    private void sendCommand(String uri, Map<String, Object> cmd, final Runnable runnable) {
        sendPacket(uri, cmd, null, null, runnable);
    }


    /**
     * Serializes one request and sends it as a binary frame. cmd is changed in place with
     * defaults, and meta is filled only where keys are absent, so caller values win. If the client
     * is unavailable nothing is sent and no callback is registered.
     */
    private void sendPacket(String uri, Map<String, Object> cmd, Map<String, Object> meta, ChatInitBean.FromDataBean GoodsBean, final Runnable runnable) {
        if (client == null || !client.isOpen() || client.isClosing()) {
            return;
        }
        MsgProtobuf.MsgPb.Builder msg = MsgProtobuf.MsgPb.newBuilder();
        msg.setSeq("0");
        msg.setVersion(1);
        msg.setUri(uri);
        // Only the auth request uses command code 's'; heartbeat and every other URI use 'j'.
        if ("/auth/verify".equals(uri)) {
            msg.setCmd((int) 's');
        } else if ("/heartbeat".equals(uri)) {
            msg.setCmd((int) 'j');
        } else {
            msg.setCmd((int) 'j');
        }
        String msgType = "";
        // msg_type comes from cmd first, else from the last path segment, so /service/set_read
        // gives set_read. The id is the current time in milliseconds and becomes msg_id when meta
        // has none.
        String id = String.valueOf(System.currentTimeMillis());
        if (cmd.containsKey("msg_type")) {
            msgType = cmd.get("msg_type").toString();
        } else if ("/".equals(uri.substring(0, 1))) {
            String[] a = uri.split("/");
            msgType = a[a.length - 1];
        }
        if (meta == null) {
            meta = new HashMap<>();
        }
        if (!meta.containsKey("msg_type")) {
            meta.put("msg_type", msgType);
        }

        if (!meta.containsKey("uri_type")) {
            // uri_type is message only for /service/send_message, so typing, session and status
            // requests are labelled command.
            meta.put("uri_type", "/service/send_message".equals(uri) ? "message" : "command");
        }
        if (!meta.containsKey("client_type")) {
            meta.put("client_type", clientType);
        }
        if (!meta.containsKey("from")) {
            meta.put("from", member.id);
        }
        if (!meta.containsKey("channel")) {
            meta.put("channel", channel);
        }
        if (!meta.containsKey("client_session_id")) {
            meta.put("client_session_id", sessionId);
        }
        if (!meta.containsKey("msg_id")) {
            meta.put("msg_id", id);
        }
        // Pairs are joined as key=value& in HashMap iteration order, which is not fixed, and the
        // trailing & is cut off. After the defaults above, meta always holds at least seven keys,
        // so the cut never runs on an empty buffer.
        StringBuffer metaBuffer = new StringBuffer();
        for (Map.Entry<String, Object> entry : meta.entrySet()) {
            metaBuffer.append(entry.getKey());
            metaBuffer.append("=");
            metaBuffer.append(entry.getValue());
            metaBuffer.append("&");
        }
        msg.setMeta(metaBuffer.substring(0, metaBuffer.length() - 1));

        // A stored customer, when present, overrides the member for the payload's from_user,
        // avatar and nickname, while meta from stays member.id.
        ConversationInitResult.Customer mCustomer = SpManager.getCustomer();
        // 一些常规数据
        if (!cmd.containsKey("shop_id")) {
            cmd.put("shop_id", MyStringUtils.toNumber(SpManager.getShopId()));
        }
        if (!cmd.containsKey("from_user")) {
            cmd.put("from_user", mCustomer != null ? mCustomer.getId() : member.id);
        }
        if (!cmd.containsKey("avatar")) {
            cmd.put("avatar", mCustomer != null ? mCustomer.getAvatar() : member.avatar);
        }
        if (!cmd.containsKey("nickname")) {
            cmd.put("nickname", mCustomer != null ? mCustomer.getNickname() : member.nickname);
        }
        // from_data is attached only when the caller passed a goods bean and SpManager holds no
        // from-data string.
        if (!cmd.containsKey("from_data") && TextUtils.isEmpty(SpManager.getFromData()) && GoodsBean != null) {
            cmd.put("from_data", CommentUtils.toMap(GoodsBean));
        }
        // Registered before the send, keyed by id. id equals the sent msg_id because every caller
        // that passes a runnable leaves msg_id out of meta.
        if (runnable != null) {
            this.callbacks.put(id, runnable);
        }
        String payLoadStr = GsonUtil.toJson(cmd, false);
        ByteString payLoad = ByteString.copyFrom(payLoadStr.getBytes());
        msg.setPayload(payLoad);
        byte[] bytes = msg.build().toByteArray();

        client.send(bytes);
    }

    /**
     * Not synchronized. The member argument is used only when the instance is first created.
     */
    public static WebSocketUtil getInstance(ChatInitBean.MemberBean memberBean){
        if(instance == null){
            instance = new WebSocketUtil(memberBean);
        }
        return instance;
    }

    public void connect(String host, final WebSocketInterface customerData) {
        // Set before the client is built and cleared in onOpen and onClose, so repeat calls return
        // while a connect is under way.
        if(connecting) return;
        connecting = true;
        URI uri = URI.create(host);
        // Callbacks of this client report to the customerData passed in this call.
        client = new JWebSClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // onConnected runs before the auth request is sent, and connecting is cleared only
                // after both.
                super.onOpen(handshakedata);
                customerData.onConnected();
                sendAuth();
                connecting = false;

            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Close details go out as a map with code, reason and remote keys through
                // onMessageReceived, the same callback used for repeat_login.
                super.onClose(code, reason, remote);
                Map<String , Object> data = new HashMap<>();
                data.put("code" , code);
                data.put("reason" , reason);
                data.put("remote" , remote);
                customerData.onMessageReceived(data);
                // isReady() stays false until the next /auth/verify reply; connect() can run again.
                authenticated = connecting = false;
            }

            @Override
            public void onError(Exception ex) {
                // Errors are printed and reported through onClosed; this method does not change
                // connecting or authenticated.
                super.onError(ex);
                ex.printStackTrace();
                customerData.onClosed();
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                try {
                    MsgProtobuf.MsgPb msg = MsgProtobuf.MsgPb.parseFrom(bytes.array());
                    // The payload is decoded as UTF-8 JSON into a ChatBean; later steps check it
                    // for null.
                    MessageListBean.ChatBean message = GsonUtil.fromJson(JWebSClient.decodeByteString(msg.getPayload(), "utf-8"), MessageListBean.ChatBean.class);
                    // Meta is parsed back from key=value&... Split with limit -1 keeps empty
                    // values, so a=&b=2 maps a to an empty string and b to 2. A pair without =
                    // fails the b[1] read, and the outer catch drops the whole message.
                    HashMap<String, String> metaMap = new HashMap<>(16);
                    if (!TextUtils.isEmpty(msg.getMeta())) {
                        String[] a = msg.getMeta().split("&");
                        for (int i = 0; i < a.length; i++) {
                            String[] b = a[i].split("=", -1);
                            metaMap.put(b[0], b[1]);
                        }
                    }
                    // The X-Reply-Error value is URL-decoded and then parsed as JSON into
                    // MetaErrorBean; otherwise the detail stays null.
                    boolean chatError = metaMap.containsKey("X-Reply-Error");
                    MetaErrorBean chatErrorDetail = null;
                    if(chatError){
                        String errorDetail = metaMap.get("X-Reply-Error").toString();
                        errorDetail = URLDecoder.decode(errorDetail, "UTF-8");
                        chatErrorDetail = GsonUtil.fromJson(errorDetail , MetaErrorBean.class);
                        Log.d("WebSocketUtil", "onMessage Error=" + errorDetail);
                    }
                    // An /auth/verify reply without an error marks the socket ready, calls onRetry
                    // and stops there. An auth reply with an error falls through to onChatError
                    // instead.
                    if (!chatError && !TextUtils.isEmpty(msg.getUri()) && "/auth/verify".equals(msg.getUri())) {
                        authenticated = true;
                        customerData.onRetry();
                        return;
                    }
                    // Each callback runs at most once: it is run and then removed. If the runnable
                    // throws, the catch below takes over, so the entry stays in the map and the
                    // rest of this frame's handling is skipped.
                    if (metaMap.containsKey("msg_id") && callbacks.containsKey(metaMap.get("msg_id").toString())) {
                        Runnable runnable = callbacks.get(metaMap.get("msg_id"));
                        runnable.run();
                        callbacks.remove(metaMap.get("msg_id"));
                    }
                    // A session_id equal to this all-zero string is not stored, so it never
                    // overwrites the saved chat session id.
                    if(message != null && !"000000000000000000000000".equals(message.session_id)){
                        SpManager.setChatSessionId(message.session_id);
                    }
                    // Every frame that is not an error-free auth reply reaches onChatError, with a
                    // null error detail when there was no X-Reply-Error.
                    customerData.onChatError(chatErrorDetail , metaMap , message);
                    // After onChatError, a repeat_login command is also reported through
                    // onMessageReceived as a one-key map.
                    if(message != null && "command".equals(message.uri_type)){
                        if("repeat_login".equals(message.msg_type)){
                            Map<String, Object> data = new HashMap<>();
                            data.put("msg_type", "repeat_login");
                            customerData.onMessageReceived(data);
                        }
                    }
                } catch (Exception ex) {
                    // Any parse or handler exception is only printed, and the frame is lost.
                    ex.printStackTrace();
                }
            }
        };
        connectInBackground();
    }


    private void connectInBackground() {
        // client.connect() runs on a new thread; exceptions are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    client.connect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }


    // 登录auth
    public void sendAuth() {
        // Requires an open client and is called from onOpen. The reply to this request is what
        // sets authenticated.
        if (client == null || !client.isOpen()) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("type", clientType);
        param.put("id", MyStringUtils.toNumber(member.id));
        param.put("shop_id", MyStringUtils.toNumber(SpManager.getShopId()));
        param.put("session_id", sessionId);
        param.put("channel", channel);
        sendCommand("/auth/verify", param);
    }

    // Closes the socket and drops the client
    public void disconnect() {
        try {
            // Afterwards isReady() is false because client is null; authenticated is reset only in
            // onClose.
            if (client != null) {
                client.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Cleared in finally, so the client is dropped even if close() throws. Later sends then
            // return early.
            client = null;
        }
    }

    public String getSessionId(){
        return sessionId;
    }

    public boolean isReady() {
        // True only after the server has accepted /auth/verify on the current client. The request
        // methods below return early while it is false.
        return client != null && client.isOpen() && authenticated;
    }

    public void sendCoupon(String fromUser, String memberId, String text, ICoupon mCoupon) {
        // The coupon becomes body.coupon, text is sent as meta msg_id, and fromUser as meta
        // session_id.
        Map<String, Object> coupon = CommentUtils.toMap(mCoupon);

        Map<String, Object> body = new HashMap<>();
        body.put("coupon", coupon);
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", MyStringUtils.toNumber(memberId));


        Map<String, Object> meta = new HashMap<>();
        meta.put("msg_type", "coupon");
        meta.put("msg_id", text);
        meta.put("session_id", fromUser);
        sendPacket("/service/send_message", cmd, meta, null, null);
    }


    public void sendTextMessage(String fromUser, String msgType, String memberId, String text,  ChatInitBean.FromDataBean GoodsBean) {

        // body.text carries the msgType argument, and text is used as meta msg_id. Passing a
        // GoodsBean can add from_data through sendPacket.
        Map<String, Object> body = new HashMap<>();

        body.put("text", msgType);

        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", MyStringUtils.toNumber(memberId));


        Map<String, Object> meta = new HashMap<>();
        meta.put("msg_type", "text");
        meta.put("msg_id", text);
        meta.put("session_id", fromUser);
        sendPacket("/service/send_message", cmd, meta, GoodsBean, null);
    }



    // 聊天-》发送商品信息
    public void sendGoods(String fromUser, String memberId, String text, ChatInitBean.FromDataBean GoodsBean) {
        // The same bean becomes body.goods and is also offered to sendPacket as the from_data
        // candidate.
        Map<String, Object> goods = CommentUtils.toMap(GoodsBean);

        Map<String, Object> body = new HashMap<>();
        body.put("goods", goods);
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", MyStringUtils.toNumber(memberId));


        Map<String, Object> meta = new HashMap<>();
        meta.put("msg_type", "goods");
        meta.put("msg_id", text);
        meta.put("session_id", fromUser);
        sendPacket("/service/send_message", cmd, meta, GoodsBean, null);
    }

    // 聊天-》正在输入
    public void sendTyping(String fromUser, String memberId, boolean isTyping) {
        // No msg_type is set in meta, so it is derived from the URI as typing or untyping.
        String typing = "/service/typing";
        if (!isTyping) {
            typing = "/service/untyping";
        }
        Map<String, Object> body = new HashMap<>();
        body.put("reason", 0);
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", MyStringUtils.toNumber(memberId));


        Map<String, Object> meta = new HashMap<>();
        meta.put("session_id", fromUser);
        sendPacket(typing, cmd, meta, null, null);
    }

    // 聊天-》图片发送
    public void sendImage(String fromUser, String memberId, String text, String imageurl, int imageW, int imageH) {

        Map<String, Object> body = new HashMap<>();
        body.put("image", imageurl);
        // Width and height are sent as strings, so 640 becomes "640".
        body.put("image_width", String.valueOf(imageW));
        body.put("image_height", String.valueOf(imageH));
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", MyStringUtils.toNumber(memberId));


        Map<String, Object> meta = new HashMap<>();
        meta.put("msg_type", "image");
        meta.put("msg_id", text);
        meta.put("session_id", fromUser);
        sendPacket("/service/send_message", cmd, meta, null, null);
    }


    // 聊天-》标注已读
    public void markRead(String fromUser, String memberId) {
        // Meta is all defaults, so msg_type is set_read, and session_id goes in the payload rather
        // than in meta.
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", MyStringUtils.toNumber(memberId));
        cmd.put("session_id", fromUser);
        sendCommand("/service/set_read", cmd);
    }

    // 聊天-》结束聊天
    public void stopSession(String fromUser, String memberId, final Runnable runnable) {
        // The runnable fires when the stop_session reply echoes this packet's msg_id.
        Map<String, Object> body = new HashMap<>();
        body.put("reason", 0);
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", MyStringUtils.toNumber(memberId));


        Map<String, Object> meta = new HashMap<>();
        meta.put("session_id", fromUser);
        sendPacket("/service/stop_session", cmd, meta, null, runnable);
    }

    // 聊天-》接收聊天
    public void receiveSession(String fromUser, String memberId) {

        // session_id is sent both at the top of the payload and inside body.
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("session_id", fromUser);


        Map<String, Object> body = new HashMap<>();
        body.put("member_id", MyStringUtils.toNumber(memberId));
        body.put("session_id", fromUser);
        cmd.put("body", body);
        sendCommand("/service/receive_session", cmd);
    }

    public void setWorkStatus(int workStatus, final Runnable finalRunnable, boolean needQueue) {
        // Here data is the inner body and body is the outer cmd map. sync_offline is "1" when
        // needQueue is true, else "0".
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        data.put("work_status", workStatus);
        data.put("client_session_id", sessionId);
        if (needQueue) {
            data.put("sync_offline", "1");
        } else {
            data.put("sync_offline", "0");
        }
        body.put("body", data);
        body.put("to_user", 0);
        sendCommand("/service/set_work_status", body, finalRunnable);
    }

    // 聊天-》创建聊天
    public void createSession(String fromUser, String memberId, int kfId) {

        // kfId goes to body.type, and memberId is sent both as to_user and as body.member_id.
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("session_id", fromUser);
        cmd.put("to_user", MyStringUtils.toNumber(memberId));


        Map<String, Object> body = new HashMap<>();
        body.put("type", kfId);
        body.put("member_id", MyStringUtils.toNumber(memberId));
        cmd.put("body", body);
        sendCommand("/service/create_session", cmd);
    }

    public void sendOrder(String fromUser, String memberId, String text, ChatInitBean.FromDataBean GoodsBean) {
        // The bean is mapped under body.order and is also passed to sendPacket as the from_data
        // candidate.
        Map<String, Object> order = CommentUtils.toMap(GoodsBean);

        Map<String, Object> body = new HashMap<>();
        body.put("order", order);
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", MyStringUtils.toNumber(memberId));


        Map<String, Object> meta = new HashMap<>();
        meta.put("msg_type", "order");
        meta.put("msg_id", text);
        meta.put("session_id", fromUser);
        sendPacket("/service/send_message", cmd, meta, GoodsBean, null);
    }

    /**
     * Sends the same identity fields as sendAuth minus channel, with command code 'j'. It has no
     * isReady check, only sendPacket's open check.
     */
    public void sendHeartbeat() {
        Map<String, Object> data = new HashMap<>();
        data.put("type", clientType);
        data.put("id", MyStringUtils.toNumber(member.id));
        data.put("shop_id", MyStringUtils.toNumber(SpManager.getShopId()));
        data.put("session_id", sessionId);
        sendCommand("/heartbeat", data);
    }


    /**
     * No to_user is set. msgType goes to body.message, and msg_type is derived as
     * find_common_talking.
     */
    public void findCommonTalking(String fromUser, String msgType) {
        Map<String, Object> body = new HashMap<>();
        body.put("message", msgType);
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        Map<String, Object> meta = new HashMap<>();
        meta.put("session_id", fromUser);
        sendPacket("/service/find_common_talking", cmd, meta, null, null);
    }

    public void requestCustomerStatus() {
        // Skipped until authenticated. from_user is set explicitly to the stored customer id, so
        // sendPacket's default does not apply.
        if (!isReady()) return;
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> cmd = new HashMap<>();
        body.put("client_session_id", sessionId);
        cmd.put("body", body);
        cmd.put("to_user", 0);
        cmd.put("from_user", MyStringUtils.toNumber(SpManager.getCustomerId()));
        sendCommand("/service/get_customer_status", cmd);
    }

    public void requestNewOrderCount() {
        // Like the other status requests, this is sent only when isReady() and is addressed to
        // user 0.
        if (!isReady()) return;
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", 0);
        sendCommand("/service/get_new_order_count", cmd);
    }

    public void requestQueueSessionsCount() {
        if (!isReady()) return;
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", 0);
        sendCommand("/service/get_queue_sessions_count", cmd);
    }

    public void passSession(String fromUser, String memberId , String shop_id, final Runnable runnable) {

        Map<String, Object> body = new HashMap<>();
        body.put("customer_id", memberId);
        // Long.parseLong throws NumberFormatException for a null or non-numeric shop_id before
        // anything is sent, while customer_id stays a string.
        body.put("shop_id", Long.parseLong(shop_id));
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("body", body);
        cmd.put("to_user", 0);


        Map<String, Object> meta = new HashMap<>();
        meta.put("session_id", fromUser);
        sendPacket("/service/pass_session", cmd, meta, null, runnable);
    }

}
