/*
 * Drives the customer-service chat from NavActivity's chat tab. It covers agent status, current
 * and recent conversations, search, the waiting queue, sending text, pictures, coupons, quick
 * replies and goods, transfers, visitor info, order notices, dispatch and queue rules, and several
 * refusals and failures. openChatTab logs in and switches shop with blocking API calls instead of
 * using the screens, then launches NavActivity; online also waits until the agent is online with
 * two current conversations. Helpers read the app's lists through their adapters and the server's
 * "chat" section as JSON, so each check can compare what the app shows with what the server
 * stored. ChatApi.customerSays injects customer messages from the server side.
 */
package com.evtevia.shopassistant.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MsgListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.chat.MyMessage;
import com.evtevia.shopassistant.module.chat.ChatAccessInfoActivity;
import com.evtevia.shopassistant.module.chat.ChatCustomerSettingActivity;
import com.evtevia.shopassistant.module.chat.ChatManager;
import com.evtevia.shopassistant.module.chat.ConversationListAdapter;
import com.evtevia.shopassistant.module.chat.CustomerDispatchRuleActivity;
import com.evtevia.shopassistant.module.chat.MerchListActivity;
import com.evtevia.shopassistant.module.chat.MessageListActivity;
import com.evtevia.shopassistant.module.chat.OrderNoticeListActivity;
import com.evtevia.shopassistant.module.chat.QueueRuleSettingActivity;
import com.evtevia.shopassistant.module.chat.SearchConversationActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;
import com.evtevia.shopassistant.weight.chat.ChatView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stub.server.ChatApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service chat (jobs 49-58), from the 客服 tab as the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /**
     * Server ids of three conversations, used as-is. GIFT is row 0 of the current list, TULIP is
     * row 1, and LILY is waiting in the queue.
     */
    private static final String TULIP = "64a1c0e5f1b2c3d4e5f60001", GIFT = "64a1c0e5f1b2c3d4e5f60002", LILY = "64a1c0e5f1b2c3d4e5f60003";

    private final AppDriver app = new AppDriver().start();
    /**
     * Set by openChatTab. After visiting other screens, tests put app.current back to it, because
     * the conversation lists live in its window.
     */
    private NavActivity nav;

    /** The chat hub is a process singleton: it is logged out as a new process would find it. */
    @After
    public void stop() {
        ChatManager.getInstance().logout();
        app.stop();
    }

    /** Logs in and picks the shop as LoginActivity and ShopListActivity do, then taps the 客服 tab. */
    private void openChatTab(String shopId) {
        // Repeats the app's login order: session id first, then login for the uid, then the shop
        // id and the server-side switch, then permissions. blockingFirst makes each call finish
        // before the next one starts.
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        SpManager.setUid(String.valueOf(AccountServiceApi.login("demo_admin", "demo1234").blockingFirst().uid));
        SpManager.setShopId(shopId);
        ShopServiceApi.switchShop(shopId).blockingFirst();
        SpManager.savePowerInfo(ShopServiceApi.getPermission().blockingFirst());
        // NavActivity receives has_customer from the dashboard reply. For shop "102" the bottom
        // bar ends up with four tabs (see chatTabOnlyForAgents).
        nav = app.launch(NavActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavActivity.class)
                .putExtra("has_customer", ShopServiceApi.getDashboard().blockingFirst().has_customer));
        MyCommonTabLayout tabs = app.view(R.id.tab_nav_bottom);
        // The chat tab is tapped only if the bar has a child at chatTabIndex. Otherwise
        // NavActivity stays on its default tab.
        if (tabs.getChildCount() > NavActivity.chatTabIndex) {
            tabs.getTabView(NavActivity.chatTabIndex).performClick();
            app.idle();
        }
    }

    private void online() {
        openChatTab("103");
        // Both conditions must hold at once: the status text shows online and the current list
        // holds 2 conversations.
        app.waitUntil("online with 2 conversations", () -> "在线".equals(app.text(R.id.txt_status)) && rows(R.id.recycler_list_current) == 2);
    }

    /**
     * Reads the adapter's size once, without waiting. Callers wrap it in waitUntil wherever the
     * list loads asynchronously.
     */
    private int rows(int listId) {
        RecyclerView list = app.view(listId);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // getChildAt only counts rows that are laid out, not adapter items, so this waits until
        // the row at the position has a view.
        app.waitUntil("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the popup holding the view, once it shows. */
    private View popup(int viewId) {
        // Polls the latest popup until it is showing and contains the view, so an earlier popup
        // that is still the latest does not satisfy the wait.
        app.waitUntil("popup", () -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && pop.getContentView().findViewById(viewId) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void confirm() {
        // Clicks confirm on the latest dialog with no wait, so callers use it only right after the
        // click that opens the dialog.
        app.dialog().findViewById(R.id.tv_confirm).performClick();
        app.idle();
    }

    /** The first view under root showing the text (the stand-in chat input's buttons have no ids). */
    private View find(View root, String text) {
        // Searches depth-first, checking each view before its children in child order, and returns
        // the first match or null. tap relies on a match existing.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void tap(String text) {
        // Only the current activity's window is searched, so app.current must be the chat screen
        // when "+" or a menu entry is tapped.
        find(app.current.getWindow().getDecorView(), text).performClick();
        app.idle();
    }

    /** Opens the conversation at the position of the current list, as a tap on its row does. */
    private MessageListActivity chat(int position) {
        // The row is found through nav's window whatever app.current is. follow then makes the
        // chat screen current, and the wait ensures the history has loaded.
        row(nav.getWindow().getDecorView(), R.id.recycler_list_current, position).performClick();
        MessageListActivity chat = app.follow(MessageListActivity.class);
        app.waitUntil("history", () -> !messages(chat).isEmpty());
        return chat;
    }

    @SuppressWarnings("unchecked")
    private List<MyMessage> messages(MessageListActivity chat) {
        ChatView view = chat.findViewById(R.id.chat_view);
        // Index 0 of this list is the newest message, which sent and the refusal tests rely on.
        return ((MsgListAdapter<MyMessage>) view.getMessageListView().getAdapter()).getMessageList();
    }

    private void send(MessageListActivity chat, String text) {
        ((ChatView) chat.findViewById(R.id.chat_view)).getChatInputView().getInputView().setText(text);
        tap("发送");
    }

    /** Picks a new picture from the chat's + menu, as the gallery hands it back. */
    private void sendPicture(MessageListActivity chat) throws IOException {
        // Writes a real 40×30 PNG, because the picker decodes it. The path is queued in
        // PictureSelector.nextFiles for the picker to return and cleared afterwards, so it is not
        // handed to a later pick.
        File picture = File.createTempFile("gift", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        PictureSelector.nextFiles.add(picture.getPath());
        tap("+");
        tap("图片");
        // follow builds the picker screen that the menu started, and returnResult passes its
        // result to the chat screen.
        app.returnResult(app.follow(PictureSelectorActivity.class), chat);
        PictureSelector.nextFiles.clear();
    }

    private boolean sent(MessageListActivity chat, String text) {
        // The newest message must carry the text and be marked SEND_SUCCEED, which the app sets
        // once the server accepts the send.
        MyMessage last = messages(chat).get(0);
        return last.getText().equals(text) && last.getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED;
    }

    private JsonObject server(String list, String id) {
        // Scans the named list in the server's chat section for the entry whose "id" matches,
        // returning null when none does. field expects the entry to exist.
        for (JsonElement e : app.server.data.section("chat").getAsJsonArray(list)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private String field(String list, String id, String key) {
        JsonElement v = server(list, id).get(key);
        // Returns null for a missing key and the string form otherwise, so a stored number 2
        // compares equal to "2".
        return v == null ? null : v.getAsString();
    }

    private List<JsonObject> serverMessages(String sessionId) {
        List<JsonObject> out = new ArrayList<>();
        // Keeps the server's stored order, so the last matching entry is the newest message in
        // that conversation.
        for (JsonElement e : app.server.data.section("chat").getAsJsonArray("messages")) {
            if (sessionId.equals(e.getAsJsonObject().get("session_id").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject lastServerMessage(String sessionId) {
        List<JsonObject> all = serverMessages(sessionId);
        return all.get(all.size() - 1);
    }

    private void pickStatus(int rowId) {
        // Opens the status popup, waits until it holds the requested row, and then taps that row.
        app.click(R.id.lin_work_status);
        popup(rowId).findViewById(rowId).performClick();
        app.idle();
    }

    @Test
    public void job49_goOnlineBusyOffline() {
        online();
        pickStatus(R.id.lin_busy);
        app.waitUntil("busy", () -> "忙碌".equals(app.text(R.id.txt_status)));
        // Choosing busy is stored as manual_work_status "2".
        assertEquals("2", field("agents", "601", "manual_work_status"));
        pickStatus(R.id.lin_offline);
        // Going offline sets work_status to 0 and shows the stop-receiving panel. Going back
        // online sets work_status to 1.
        app.waitUntil("offline", () -> "离线".equals(app.text(R.id.txt_status)) && "0".equals(field("agents", "601", "work_status")));
        assertEquals(View.VISIBLE, app.view(R.id.cl_stop_receive).getVisibility());
        pickStatus(R.id.lin_online);
        app.waitUntil("online", () -> "在线".equals(app.text(R.id.txt_status)) && "1".equals(field("agents", "601", "work_status")));
        app.shot("chat-49-online");
    }

    @Test
    public void job50_currentRecentSearchAndEnd() {
        online();
        // The counter in the tab label reflects the two current conversations.
        assertEquals("会话(2)", app.text(R.id.tv_current_sessions));
        assertEquals("王先生", text(row(nav.getWindow().getDecorView(), R.id.recycler_list_current, 0), R.id.txtUserName));
        app.click(R.id.tab_history_sessions);
        app.waitUntil("recent", () -> rows(R.id.recycler_list_history) == 1);
        assertEquals("周阿姨", text(row(nav.getWindow().getDecorView(), R.id.recycler_list_history, 0), R.id.txtUserName));
        app.click(R.id.tab_current_sessions);

        app.click(R.id.iconTxt_search);
        SearchConversationActivity search = app.follow(SearchConversationActivity.class);
        // Searches by a word from a message. The count reads 1, and the matching conversation is
        // checked at child position 1 of the result list.
        app.type(R.id.search_keywords, "郁金香");
        ((EditText) app.view(R.id.search_keywords)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitUntil("search result", () -> "1".equals(app.text(R.id.txt_search_result_count)));
        assertEquals("林小姐", text(row(search.getWindow().getDecorView(), R.id.recycler_list, 1), R.id.txtUserName));
        app.shot("chat-50-search");

        // follow made the search screen current, so it is set back to nav for the list lookups
        // below.
        app.current = nav;
        // Ends the conversation in current row 0, which is GIFT. Success needs both the list
        // dropping to 1 row and the server marking the session "end".
        row(nav.getWindow().getDecorView(), R.id.recycler_list_current, 0).findViewById(R.id.tv_stop_session).performClick();
        confirm();
        app.waitUntil("ended", () -> rows(R.id.recycler_list_current) == 1 && "end".equals(field("sessions", GIFT, "state")));
    }

    @Test
    public void job51_takeQueuedConversation() {
        online();
        // The queue badge shows "(2)" waiting conversations.
        app.waitUntil("queue count", () -> "(2)".equals(app.text(R.id.txt_waiting_count)));
        app.click(R.id.lin_queue);
        View queue = popup(R.id.tv_start_conversation);
        assertEquals("陈女士", text(row(queue, R.id.rv_list, 0), R.id.txtUserName));
        // The start button stays disabled until a queued row is chosen.
        assertFalse("start with no row chosen", queue.findViewById(R.id.tv_start_conversation).isEnabled());
        row(queue, R.id.rv_list, 0).performClick();
        queue.findViewById(R.id.tv_start_conversation).performClick();
        MessageListActivity chat = app.follow(MessageListActivity.class);
        // The opened chat is the queued conversation LILY.
        assertEquals(LILY, chat.getIntent().getStringExtra("sessionId"));
        app.current = nav;
        // Taking the conversation moves it from the queue to the current list (3 rows, queue
        // "(1)") and assigns agent "601" on the server.
        app.waitUntil("taken", () -> rows(R.id.recycler_list_current) == 3 && "(1)".equals(app.text(R.id.txt_waiting_count)));
        assertEquals("601", field("sessions", LILY, "agent_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the picker decodes the picture, which native graphics cannot do here
    public void job52_chatSendTextPictureReceiveAndEnd() throws Exception {
        online();
        MessageListActivity chat = chat(0);
        assertEquals("我的礼盒发货了吗", messages(chat).get(0).getText());
        // An empty send is dropped: the list still holds only the history message, checked without
        // waiting.
        send(chat, "");
        assertEquals(1, messages(chat).size());

        send(chat, "今天下午就发出");
        app.waitUntil("text sent", () -> sent(chat, "今天下午就发出"));
        // The server stores the text under body.text of the newest message.
        assertEquals("今天下午就发出", lastServerMessage(GIFT).getAsJsonObject("body").get("text").getAsString());

        sendPicture(chat);
        // Three checks: the server's newest message is an image, and the app's newest is a sent
        // image (its type compared by ordinal) that succeeded.
        app.waitUntil("picture sent", () -> "image".equals(lastServerMessage(GIFT).get("msg_type").getAsString())
                && messages(chat).get(0).getType() == IMessage.MessageType.SEND_IMAGE.ordinal()
                && messages(chat).get(0).getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED);

        tap("+");
        tap("二维码");
        // The QR entry sends an image message whose path names shop 103.
        app.waitUntil("own QR sent", () -> "images/shop-103.png".equals(lastServerMessage(GIFT).getAsJsonObject("body").get("image").getAsString()));

        // A customer message pushed by the server appears as the chat's newest message.
        ChatApi.customerSays(app.server, GIFT, "太好了，谢谢");
        app.waitUntil("customer message", () -> "太好了，谢谢".equals(messages(chat).get(0).getText()));
        RecyclerView current = nav.findViewById(R.id.recycler_list_current);
        // A message to the other conversation raises TULIP's unread count in nav's list to 2,
        // while this chat stays open.
        ChatApi.customerSays(app.server, TULIP, "还在吗？");
        app.waitUntil("unread counted", () -> ((ConversationListAdapter) current.getAdapter()).getData().stream()
                .anyMatch(c -> c.getId().equals(TULIP) && c.getCount() == 2));

        tap("+");
        tap("结束");
        confirm();
        // Ending from the menu needs confirmation, and then finishes the screen and marks the
        // session "end" on the server.
        app.waitUntil("ended", () -> chat.isFinishing() && "end".equals(field("sessions", GIFT, "state")));
    }

    @Test
    public void job52_restartEndedConversation() {
        online();
        app.click(R.id.tab_history_sessions);
        // History row 0 is an ended conversation, so its chat screen offers a restart button.
        row(nav.getWindow().getDecorView(), R.id.recycler_list_history, 0).performClick();
        MessageListActivity chat = app.follow(MessageListActivity.class);
        app.waitUntil("start offered", () -> app.view(R.id.txt_start_conversation).getVisibility() == View.VISIBLE);
        app.click(R.id.txt_start_conversation);
        confirm();
        app.waitUntil("restarted", () -> app.view(R.id.lin_end_status).getVisibility() == View.GONE);
        // Restarting hides the end-status bar and sets the session back to "current", after which
        // a send succeeds.
        assertEquals("current", field("sessions", "64a1c0e5f1b2c3d4e5f60005", "state"));
        send(chat, "周阿姨您好");
        app.waitUntil("sent", () -> sent(chat, "周阿姨您好"));
    }

    @Test
    public void job53_sendCoupon() {
        online();
        MessageListActivity chat = chat(1);
        tap("+");
        tap("优惠券");
        View coupons = popup(R.id.txt_coupon_title);
        // The first coupon's title is remembered so that the local message and the server's stored
        // coupon can both be compared with it.
        String title = text(row(coupons, R.id.rv_list, 0), R.id.txt_coupon_title);
        row(coupons, R.id.rv_list, 0).performClick();
        coupons.findViewById(R.id.tv_send).performClick();
        // The test waits for the server to store a coupon message before reading the local one.
        app.waitUntil("coupon sent", () -> "coupon".equals(lastServerMessage(TULIP).get("msg_type").getAsString()));
        assertEquals(title, messages(chat).get(0).getCoupon().getTitle());
        app.shot("chat-53-coupon");
        assertEquals(title, lastServerMessage(TULIP).getAsJsonObject("body").getAsJsonObject("coupon").get("title").getAsString());
    }

    @Test
    public void job54_quickReply() {
        online();
        MessageListActivity chat = chat(1);
        tap("+");
        tap("快捷回复");
        View replies = popup(R.id.txt_content);
        // The first quick reply's text is sent unchanged as a plain text message.
        assertEquals("亲，下午三点前下单当天发货哦", text(row(replies, R.id.rv_list, 0), R.id.txt_content));
        row(replies, R.id.rv_list, 0).performClick();
        replies.findViewById(R.id.tv_send).performClick();
        app.idle();
        app.waitUntil("reply sent", () -> "亲，下午三点前下单当天发货哦".equals(lastServerMessage(TULIP).getAsJsonObject("body").get("text").getAsString()));
    }

    @Test
    public void job55_transferToMerchant() {
        online();
        MessageListActivity chat = chat(1);
        tap("+");
        tap("转接");
        View agents = popup(R.id.tv_select_merch);
        // The transfer popup first lists the online agents of this shop, and exactly one is
        // expected.
        app.waitUntil("online agents", () -> ((RecyclerView) agents.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1);
        assertEquals("阿花", text(row(agents, R.id.rv_list, 0), R.id.tv_nickname));

        // Choosing another merchant opens MerchListActivity. The pick comes back as an activity
        // result, and the popup's list then shows that merchant's agents.
        agents.findViewById(R.id.tv_select_merch).performClick();
        MerchListActivity merchants = app.follow(MerchListActivity.class);
        row(merchants.getWindow().getDecorView(), R.id.recycler_list, 0).findViewById(R.id.tv_select_merch).performClick();
        app.returnResult(merchants, chat);
        app.waitUntil("merchant agents", () -> "鲜果铺客服".equals(text(row(agents, R.id.rv_list, 0), R.id.tv_nickname)));
        row(agents, R.id.rv_list, 0).performClick();
        agents.findViewById(R.id.tv_send).performClick();
        confirm();
        // A confirmed transfer closes the chat, reassigns the session to agent "701", and moves it
        // to shop "301".
        app.waitUntil("passed", () -> chat.isFinishing() && "701".equals(field("sessions", TULIP, "agent_id")));
        assertEquals("301", field("sessions", TULIP, "shop_id"));
        app.current = nav;
        // The transferred conversation leaves nav's current list.
        app.waitUntil("left the list", () -> rows(R.id.recycler_list_current) == 1);
    }

    @Test
    public void job56_visitorInfoAndViewedGoods() {
        online();
        MessageListActivity gift = chat(0);
        // The visitor screen for GIFT shows the order the customer came from, and tapping the
        // order number opens its detail.
        app.click(R.id.txt_access);
        app.follow(ChatAccessInfoActivity.class);
        app.waitUntil("source order", () -> "ES2025055003".equals(app.text(R.id.txt_order_no)));
        app.click(R.id.txt_order_no);
        OrderDetailActivity order = app.follow(OrderDetailActivity.class);
        app.waitUntil("order detail", () -> order.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE);
        // Destroys the GIFT chat screen before the second conversation is opened from nav's list.
        app.close(gift);
        MessageListActivity chat = chat(1);
        app.click(R.id.txt_access);
        ChatAccessInfoActivity info = app.follow(ChatAccessInfoActivity.class);
        // For TULIP the visitor screen shows the member level and the goods viewed, with the
        // source shown as goods.
        app.waitUntil("visitor", () -> "金卡会员".equals(app.text(R.id.txt_user_level)) && "粉色郁金香花束".equals(app.text(R.id.txt_goods_title)));
        assertEquals("商品", app.text(R.id.txtSource));
        app.shot("chat-56-visitor");
        app.click(R.id.txt_send_goods);
        // The send-goods tap returns its result to the chat screen, which sends goods "3001" to
        // the server.
        app.returnResult(info, chat);
        app.waitUntil("goods sent", () -> "goods".equals(lastServerMessage(TULIP).get("msg_type").getAsString())
                && messages(chat).get(0).getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED);
        assertEquals("3001", lastServerMessage(TULIP).getAsJsonObject("body").getAsJsonObject("goods").get("id").getAsString());
    }

    @Test
    public void job57_newOrderNotices() throws Exception {
        online();
        // The unread-notice badge shows 2 before the list is opened.
        app.waitUntil("notice count", () -> "2".equals(app.text(R.id.txtUnReadCount)));
        app.click(R.id.rl_order_notice);
        OrderNoticeListActivity notices = app.follow(OrderNoticeListActivity.class);
        app.waitUntil("notices", () -> rows(R.id.recycler_list) == 2);
        row(notices.getWindow().getDecorView(), R.id.recycler_list, 0).performClick();
        OrderDetailActivity order = app.follow(OrderDetailActivity.class);
        app.waitUntil("order detail", () -> order.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE);
        app.current = notices;
        // The notice screen is made current again after the order detail. Clearing, once
        // confirmed, empties both the app's list and the server's order_notices.
        app.click(R.id.txt_clear_notice);
        confirm();
        app.waitUntil("cleared", () -> rows(R.id.recycler_list) == 0);
        assertEquals(0, app.server.data.section("chat").getAsJsonArray("order_notices").size());
        app.click(R.id.lin_more_order);
        // Takes the intent that the more-orders tap started, without building a new activity from
        // it.
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a singleTask screen that runs already gets the start as a new intent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(more.getComponent(), 0).launchMode);
        // Delivers the intent to the running NavActivity as onNewIntent, which must switch to the
        // orders tab.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(nav, more);
        assertEquals(NavActivity.ordersTabIndex, ((MyCommonTabLayout) nav.findViewById(R.id.tab_nav_bottom)).getCurrentTab());
    }

    @Test
    public void job58_dispatchAndQueueRules() {
        online();
        app.click(R.id.iconTxt_setting);
        ChatCustomerSettingActivity settings = app.follow(ChatCustomerSettingActivity.class);
        // Waits for both values to load: the queue rule text and a channel list that starts with
        // "assistant::".
        app.waitUntil("settings", () -> "等待时间优先".equals(app.text(R.id.txt_queue_rule)) && app.text(R.id.txt_online_channels).startsWith("assistant::"));
        app.click(R.id.lin_queue_rule);
        QueueRuleSettingActivity queue = app.follow(QueueRuleSettingActivity.class);
        app.click(R.id.lin_newest_first);
        // Each rule screen hands its choice back as an activity result, and the settings screen
        // saves it.
        app.returnResult(queue, settings);
        app.waitUntil("queue rule", () -> "最新会话优先".equals(app.text(R.id.txt_queue_rule)));
        app.click(R.id.lin_dispatch_rule);
        CustomerDispatchRuleActivity dispatch = app.follow(CustomerDispatchRuleActivity.class);
        app.click(R.id.lin_average);
        app.returnResult(dispatch, settings);
        app.waitUntil("dispatch rule", () -> "平均分配".equals(app.text(R.id.txt_dispatch_rule)));
        // Both choices are stored on the server as "1" under settings.assign.
        JsonObject assign = app.server.data.section("chat").getAsJsonObject("settings").getAsJsonObject("assign");
        assertEquals("1", assign.get("queue").getAsString());
        assertEquals("1", assign.get("rule").getAsString());
        // Finishes the settings screen and reopens it, so the rules shown on the new screen can
        // only come from the server.
        settings.finish();
        app.current = nav;
        app.click(R.id.iconTxt_setting);
        app.follow(ChatCustomerSettingActivity.class);
        app.waitUntil("saved rules", () -> "平均分配".equals(app.text(R.id.txt_dispatch_rule)) && "最新会话优先".equals(app.text(R.id.txt_queue_rule)));
    }

    @Test
    public void chatTabOnlyForAgents() {
        // Shop "102" is not a chat shop, so the bar has four tabs and no chat tab is tapped.
        openChatTab("102");
        assertEquals(4, ((MyCommonTabLayout) app.view(R.id.tab_nav_bottom)).getChildCount());
        openChatTab("101");
        // Shop "101" has the chat tab, but this agent sees the not-a-service-agent panel.
        app.waitUntil("not an agent", () -> app.view(R.id.rlNotCustomer).getVisibility() == View.VISIBLE);
        assertEquals("您还不是客服人员", app.text(R.id.tvNotCustomerError));
    }

    @Test
    public void offlineAgentCannotTransferOrEnd() {
        online();
        // Both transfer and end are refused while offline. The session stays "current" and the
        // chat screen stays open.
        pickStatus(R.id.lin_offline);
        app.waitUntil("offline", () -> "0".equals(field("agents", "601", "work_status")));
        MessageListActivity chat = chat(1);
        tap("+");
        tap("转接");
        assertEquals("服务器未连接，无法操作", ShadowToast.getTextOfLatestToast());
        // Clears the earlier toast, so the next assertion can only match a toast raised by the end
        // tap.
        ShadowToast.reset();
        tap("+");
        tap("结束");
        assertEquals("服务器未连接，无法操作", ShadowToast.getTextOfLatestToast());
        assertEquals("current", field("sessions", TULIP, "state"));
        assertTrue(!chat.isFinishing());
    }

    @Test
    public void messageTheServerRefusesShowsFailed() {
        online();
        MessageListActivity chat = chat(1);
        // Ends the session directly in the server's data, so the next send is refused. The refusal
        // text becomes the newest message, and the sent text just below it is marked SEND_FAILED.
        server("sessions", TULIP).addProperty("state", "end");
        send(chat, "还在吗");
        app.waitUntil("refused", () -> "会话已结束".equals(messages(chat).get(0).getText()));
        assertEquals("还在吗", messages(chat).get(1).getText());
        assertEquals(IMessage.MessageStatus.SEND_FAILED, messages(chat).get(1).getMessageStatus());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the picker decodes the picture, which native graphics cannot do here
    public void pictureTheUploadCannotReachShowsFailed() throws Exception {
        online();
        MessageListActivity chat = chat(0);
        // Stops the server before picking, so the upload cannot connect and the image message must
        // end up SEND_FAILED.
        app.server.stop();
        sendPicture(chat);
        app.waitUntil("picture failed", () -> messages(chat).stream().anyMatch(m -> m.getType() == IMessage.MessageType.SEND_IMAGE.ordinal()
                && m.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED));
    }

    @Test
    public void transferToAgentWhoLeftIsRefused() {
        online();
        MessageListActivity chat = chat(1);
        tap("+");
        tap("转接");
        View agents = popup(R.id.tv_select_merch);
        row(agents, R.id.rv_list, 0).performClick();
        // Agent 602 is marked offline between the pick and the send. The transfer is then refused,
        // and the session keeps agent "601".
        server("agents", "602").addProperty("work_status", 0);
        agents.findViewById(R.id.tv_send).performClick();
        confirm();
        app.waitUntil("refused", () -> "该客服已离线".equals(messages(chat).get(0).getText()));
        assertEquals("601", field("sessions", TULIP, "agent_id"));
    }
}
