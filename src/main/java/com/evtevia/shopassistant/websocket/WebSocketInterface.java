/*
 * Callback contract for WebSocket chat events: connection, chat errors with their error bean, map
 * and chat bean, received message maps, closure and retry.
 */
package com.evtevia.shopassistant.websocket;

import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.MetaErrorBean;

import java.util.HashMap;
import java.util.Map;

public interface WebSocketInterface {
    void onConnected();

    void onChatError(MetaErrorBean metaErrorBean, HashMap<String, String> hashMap, MessageListBean.ChatBean chatBean);

    void onMessageReceived(Map<String, Object> resultMap);

    void onClosed();

    void onRetry();
}
