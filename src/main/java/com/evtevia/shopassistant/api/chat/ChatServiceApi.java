/*
 * Wraps the shop's customer-service chat endpoints as static calls. Each call returns an RxJava
 * Observable typed to the response bean it expects. Methods that take arguments put them into a
 * fresh HashMap of string parameters and pass the HTTP method, endpoint and bean class to
 * RxUtils.requestWithParams. Methods without arguments use RxUtils.requestSimple instead. The
 * class keeps no fields, so the calls share no state and can be made in any order; any link
 * between them comes from values the caller passes back in.
 */
package com.evtevia.shopassistant.api.chat;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.chat.ChatAccessInfo;
import com.evtevia.shopassistant.bean.chat.CustomerListBean;
import com.evtevia.shopassistant.bean.chat.CustomerSetting;
import com.evtevia.shopassistant.bean.chat.MemberInfo;
import com.evtevia.shopassistant.bean.chat.MemberStatusBean;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.OnlineChannelBean;
import com.evtevia.shopassistant.bean.chat.OrderNoticeList;
import com.evtevia.shopassistant.bean.chat.list.ConversationDetailResponse;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ChatServiceApi {
    /**
     * With no parameters this goes through requestSimple, and the reply is read only as a
     * BaseResponse; getOrderNotices below lists the notices from the sibling order/list endpoint.
     */
    public static Observable<BaseResponse> clearOrderNotices() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/apps/customer/manage/order/clear", BaseResponse.class);
    }

    public static Observable<ChatAccessInfo> getMemberAccess(String memberId, String sessionId) {
        // Keys use the server's snake_case names. A null argument is still put into the map, since
        // HashMap accepts null values; what happens to it after that is decided inside RxUtils.
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        params.put("session_id", sessionId);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/manage/session/member/get-access", ChatAccessInfo.class, params);
    }

    public static Observable<ConversationList> getSessions(String keywords) {
        // The keywords argument is sent unchanged under one key. getHistorySessions and
        // searchSessions send the same key to other endpoints, and searchSessions uses POST
        // instead of GET.
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-sessions", ConversationList.class, params);
    }

    public static Observable<CustomerListBean> getCustomerList(String shopId, boolean onlyOnline) {
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", shopId);
        // The map holds only strings, so the boolean is written as "1" or "0"; for example,
        // onlyOnline=true sends only_online=1.
        params.put("only_online", onlyOnline ? "1" : "0");
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/manage/customer/list", CustomerListBean.class, params);
    }

    public static Observable<CustomerSetting> getCustomerSettings() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-settings", CustomerSetting.class);
    }

    public static Observable<ConversationList> getHistorySessions(String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-history-sessions", ConversationList.class, params);
    }

    public static Observable<ConversationInitResult> initConversation() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/init", ConversationInitResult.class);
    }

    public static Observable<MemberInfo> getMemberInfo(String memberId) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/manage/session/member/get-info", MemberInfo.class, params);
    }

    public static Observable<MemberStatusBean> getMemberStatus(String memberId) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-member-status", MemberStatusBean.class, params);
    }

    public static Observable<MessageListBean> getMessages(String lastId, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("last_id", lastId);
        params.put("session_id", sessionId);
        // is_history is fixed at "0" on every call, so this method has no way to ask for history.
        // lastId and sessionId are forwarded as given.
        params.put("is_history", "0");
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-messages", MessageListBean.class, params);
    }

    public static Observable<OrderNoticeList> getOrderNotices(String lastOrderId) {
        Map<String, String> params = new HashMap<>();
        params.put("last_order_id", lastOrderId);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/manage/order/list", OrderNoticeList.class, params);
    }

    /**
     * This lookup sends the key plainly as id, not session_id as getMessages and getMemberAccess
     * do.
     */
    public static Observable<ConversationDetailResponse> getSession(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-one-session", ConversationDetailResponse.class, params);
    }

    public static Observable<OnlineChannelBean> getOnlineChannels() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-online-channels", OnlineChannelBean.class);
    }

    public static Observable<ConversationList> getQueueSessions(String priority, String from, String channel) {
        // All three filter keys are put into the map on every call, null values included.
        Map<String, String> params = new HashMap<>();
        params.put("priority", priority);
        params.put("from", from);
        params.put("channel", channel);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-queue-sessions", ConversationList.class, params);
    }

    public static Observable<BaseResponse> setAssignSettings(Map<String, String> data) {
        // The caller's map is handed straight to RxUtils without being copied, so its keys must
        // already match the assign/set endpoint; setSystemSettings does the same for the
        // system/set endpoint.
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/customer/manage/settings/assign/set", BaseResponse.class, data);
    }

    public static Observable<BaseResponse> setSystemSettings(Map<String, String> data) {
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/customer/manage/settings/system/set", BaseResponse.class, data);
    }

    public static Observable<ConversationList> searchSessions(String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        // This is the same single keywords key as getSessions, but sent by POST to
        // search-sessions.
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/customer/customer/search-sessions", ConversationList.class, params);
    }

    public static Observable<MemberStatusBean> sendWechatMessage(String messageId, String text) {
        Map<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        params.put("text", text);
        // message_id and text are posted as given, and the reply is parsed as MemberStatusBean,
        // the same type getMemberStatus returns.
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/customer/customer/send-wechat-message", MemberStatusBean.class, params);
    }
}
