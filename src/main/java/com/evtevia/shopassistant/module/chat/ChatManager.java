package com.evtevia.shopassistant.module.chat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.imui.commons.models.ICoupon;

import com.evtevia.shopassistant.bean.chat.ChatInitBean;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.MetaErrorBean;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.websocket.WebSocketInterface;
import com.evtevia.shopassistant.websocket.WebSocketUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.HostSetting;

/**
 * The customer-service chat session: connects WebSocketUtil as the agent saved by the chat init
 * (SpManager chat customer), hands every socket event to the registered ChatListeners on the main
 * thread, sends the chat commands and runs the heartbeat and the queue / new-order count polls.
 * Reply callbacks (Runnables) also run on the main thread. Events of a connection that
 * disconnect() dropped are not handed on.
 */
public class ChatManager {

    /** Chat server; the chat init reply carries no address. */
    private static final String CHAT_URL = "wss://shop.example/ws";
    private static final long POLL_MS = 5000;
    private static final long HEARTBEAT_MS = 30000;

    private static ChatManager instance;

    /**
     * Chat events, all on the main thread.
     */
    public interface ChatListener {
        /** The socket opened; authentication follows. */
        void onConnected();

        /** Connecting failed or the socket reported an error. */
        default void onConnectFailed() {
        }

        /** Every reply and push: the error detail or null, the frame's meta and its payload. */
        void onMessage(MetaErrorBean error, HashMap<String, String> meta, MessageListBean.ChatBean message);

        /** The socket closed (code, reason, remote) or the agent logged in elsewhere (msg_type repeat_login). */
        void onDisconnected(Map<String, Object> info);

        /** Authentication passed; newBuild and completion are those given to connect. */
        void onChatReady(boolean newBuild, Runnable completion);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ChatListener> listeners = new CopyOnWriteArrayList<>();
    /** One object for the socket's whole life, refreshed from the saved agent on each connect. */
    private final ChatInitBean.MemberBean member = new ChatInitBean.MemberBean();
    private List<String> onlineChannels = new ArrayList<>();
    /** "online", "busy" or "leave"; null until set. */
    private String workStatus;
    /** Raised by disconnect(); events of an older connection are dropped. */
    private int generation;
    /** A socket is opening or authenticating: another connect would leave it open beside a new one, both handing on every push. */
    private boolean opening;
    private boolean pendingNewBuild;
    private Runnable pendingCompletion;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            if (isConnected()) {
                socket().sendHeartbeat();
                main.postDelayed(this, HEARTBEAT_MS);
            }
        }
    };
    private final Runnable orderPoll = new Runnable() {
        @Override
        public void run() {
            socket().requestNewOrderCount();
            main.postDelayed(this, POLL_MS);
        }
    };
    private final Runnable queuePoll = new Runnable() {
        @Override
        public void run() {
            socket().requestQueueSessionsCount();
            main.postDelayed(this, POLL_MS);
        }
    };

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    private WebSocketUtil socket() {
        return WebSocketUtil.getInstance(member);
    }

    public void addChatListener(ChatListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(ChatListener listener) {
        addChatListener(listener);
    }

    public void removeChatListener(ChatListener listener) {
        listeners.remove(listener);
    }

    public void removeListener(ChatListener listener) {
        removeChatListener(listener);
    }

    /** The saved agent as the socket's member (the same object every time). */
    public ChatInitBean.MemberBean getMemberInfo() {
        ConversationInitResult.Customer customer = SpManager.getChatCustomerInfo();
        if (customer != null) {
            member.id = String.valueOf(customer.getId());
            member.shop_id = String.valueOf(customer.getShop_id());
            member.nickname = customer.getNickname();
            member.avatar = customer.getAvatar();
        }
        return member;
    }

    /**
     * Opens the socket unless it is up; when it is up and authenticated the listeners get
     * onChatReady at once. Needs the agent saved by the chat init.
     */
    public void connect(Activity activity, boolean newBuild, Runnable completion) {
        pendingNewBuild = newBuild;
        if (completion != null) {
            pendingCompletion = completion;
        }
        if (isConnected()) {
            notifyReady();
            return;
        }
        if (SpManager.getChatCustomerInfo() == null) {
            return;
        }
        if (opening) {
            return;
        }
        opening = true;
        getMemberInfo();
        // wss://shop.example/... goes through the host setting as https://, then back to ws(s)://.
        String url = HostSetting.rewrite(CHAT_URL.replaceFirst("^wss:", "https:")).replaceFirst("^http", "ws");
        socket().connect(url, new Events(generation));
    }

    public void disconnect() {
        generation++;
        opening = false;
        main.removeCallbacks(heartbeat);
        socket().disconnect();
    }

    /** Disconnects and forgets the agent's chat state (status, channels, polls). */
    public void logout() {
        disconnect();
        stopOrderCountPolling();
        stopQueueCountPolling();
        workStatus = null;
        onlineChannels = new ArrayList<>();
        pendingCompletion = null;
    }

    /** Connected and authenticated. */
    public boolean isConnected() {
        return socket().isReady();
    }

    /** The agent set himself offline (manual work status 0). */
    public boolean isIdle() {
        ConversationInitResult.Customer customer = SpManager.getChatCustomerInfo();
        return customer != null && customer.getManual_work_status() == 0;
    }

    public String getClientSessionId() {
        return socket().getSessionId();
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getStatus() {
        return workStatus;
    }

    public void setStatus(String status) {
        workStatus = status;
    }

    /** The agent's connected client channels (for example "pc::..."); never null. */
    public List<String> getOnlineChannels() {
        return onlineChannels;
    }

    public void setOnlineChannels(List<String> channels) {
        onlineChannels = channels == null ? new ArrayList<>() : channels;
    }

    /** The screens keep their own session list and open chat; nothing here needs them. */
    public void setSessions(List<ConversationList.Conversation> sessions) {
    }

    public void setCurrentTarget(String targetId) {
    }

    /** The chat screen closed. */
    public void release() {
    }

    /** Leaves the chat screen: clears the in-chat flag, finishes the activity if asked, then runs then. */
    public void notifyLeave(Activity activity, boolean finish, Runnable then) {
        SpManager.putBoolean("inChat", false);
        if (finish && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        if (then != null) {
            then.run();
        }
    }

    /** One tick of NavActivity's poll: asks for the agent's status (answered as get_customer_status). */
    public void poll() {
        socket().requestCustomerStatus();
    }

    /** Asks for the agent's status and online channels. */
    public void refreshChannelStatus() {
        socket().requestCustomerStatus();
    }

    /** status: 0 leave, 1 online, 2 busy; offline also takes the agent's other clients offline. */
    public void changeWorkStatus(int status, Runnable done, boolean offline) {
        socket().setWorkStatus(status, onMain(done), offline);
    }

    public void sendText(String sessionId, String targetId, String msgId, String text) {
        socket().sendTextMessage(sessionId, text, targetId, msgId, null);
    }

    public void sendImage(String sessionId, String targetId, String msgId, String url, int width, int height) {
        socket().sendImage(sessionId, targetId, msgId, url, width, height);
    }

    public void sendGoods(String sessionId, String targetId, String msgId, ChatInitBean.FromDataBean goods) {
        socket().sendGoods(sessionId, targetId, msgId, goods);
    }

    public void sendOrder(String sessionId, String targetId, String msgId, ChatInitBean.FromDataBean order) {
        socket().sendOrder(sessionId, targetId, msgId, order);
    }

    public void sendCoupon(String sessionId, String targetId, String msgId, ICoupon coupon) {
        socket().sendCoupon(sessionId, targetId, msgId, coupon);
    }

    /** Asks for the quick replies matching text (answered as find_common_talking). */
    public void sendQuickReply(String sessionId, String text) {
        socket().findCommonTalking(sessionId, text);
    }

    public void sendReadReceipt(String sessionId, String targetId) {
        socket().markRead(sessionId, targetId);
    }

    public void sendTypingStatus(String sessionId, String targetId, boolean typing) {
        socket().sendTyping(sessionId, targetId, typing);
    }

    /** Starts a new session with the member; type is the restart type the agent chose. */
    public void startConversation(String sessionId, String targetId, int type) {
        socket().createSession(sessionId, targetId, type);
    }

    public void acceptQueueSession(String sessionId, String memberId) {
        socket().receiveSession(sessionId, memberId);
    }

    public void stopSession(String sessionId, String memberId, Runnable done) {
        socket().stopSession(sessionId, memberId, onMain(done));
    }

    /** Ends the session from the chat screen, which gives the agent's own id first. */
    public void closeSession(String agentId, String sessionId, Runnable done) {
        socket().stopSession(sessionId, agentId, onMain(done));
    }

    /** Hands the session to another agent (customerId) of the shop shopId. */
    public void transferSession(String sessionId, String customerId, String shopId, Runnable done) {
        socket().passSession(sessionId, customerId, shopId, onMain(done));
    }

    public void startOrderCountPolling() {
        main.removeCallbacks(orderPoll);
        main.post(orderPoll);
    }

    public void stopOrderCountPolling() {
        main.removeCallbacks(orderPoll);
    }

    public void startOrderNotice() {
        startOrderCountPolling();
    }

    public void stopOrderNotice() {
        stopOrderCountPolling();
    }

    public void startQueueCountPolling() {
        main.removeCallbacks(queuePoll);
        main.post(queuePoll);
    }

    public void stopQueueCountPolling() {
        main.removeCallbacks(queuePoll);
    }

    private Runnable onMain(Runnable runnable) {
        return runnable == null ? null : () -> main.post(runnable);
    }

    /** The listeners, less activities already destroyed (NavActivity never removes itself). */
    private List<ChatListener> live() {
        for (ChatListener listener : listeners) {
            if (listener instanceof Activity && ((Activity) listener).isDestroyed()) {
                listeners.remove(listener);
            }
        }
        return listeners;
    }

    private void notifyReady() {
        Runnable completion = pendingCompletion;
        pendingCompletion = null;
        for (ChatListener listener : live()) {
            listener.onChatReady(pendingNewBuild, completion);
        }
    }

    /** Socket events of one connection, handed on on the main thread while it is current. */
    private class Events implements WebSocketInterface {
        private final int gen;

        Events(int gen) {
            this.gen = gen;
        }

        private void post(Runnable runnable) {
            main.post(() -> {
                if (gen == generation) {
                    runnable.run();
                }
            });
        }

        @Override
        public void onConnected() {
            post(() -> {
                for (ChatListener listener : live()) {
                    listener.onConnected();
                }
            });
        }

        @Override
        public void onChatError(MetaErrorBean error, HashMap<String, String> meta, MessageListBean.ChatBean message) {
            post(() -> {
                if (error == null && message != null && message.body != null && message.body.channels != null
                        && "get_customer_status".equals(message.msg_type) && "ok".equals(message.body.status)) {
                    onlineChannels = new ArrayList<>(message.body.channels);
                }
                for (ChatListener listener : live()) {
                    listener.onMessage(error, meta, message);
                }
            });
        }

        @Override
        public void onMessageReceived(Map<String, Object> info) {
            post(() -> {
                if (info.containsKey("code")) {
                    opening = false;
                    main.removeCallbacks(heartbeat);
                }
                for (ChatListener listener : live()) {
                    listener.onDisconnected(info);
                }
            });
        }

        @Override
        public void onClosed() {
            post(() -> {
                opening = false;
                for (ChatListener listener : live()) {
                    listener.onConnectFailed();
                }
            });
        }

        @Override
        public void onRetry() {
            post(() -> {
                opening = false;
                main.removeCallbacks(heartbeat);
                main.postDelayed(heartbeat, HEARTBEAT_MS);
                notifyReady();
            });
        }
    }
}
