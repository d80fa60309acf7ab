/*
 * Robolectric tests of the home screen: each one first calls enter() from HomeTestBase with a shop
 * id, which logs in against the server that `app` holds and opens NavActivity into the inherited
 * `nav` field. Tests then click views and wait for text, toasts, dialogs, notifications or started
 * screens, and check the server's own data where the screen alone proves too little. The base
 * class resets NavActivity's tab-index statics before each test, so tab indexes start from the
 * same values every time. scan() and the tests that read `nav` need enter() to have run first,
 * because they act on nav.get().
 */
package com.evtevia.shopassistant.home;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.OrderServiceApi;
import com.evtevia.shopassistant.module.account.login.QrcodeLoginConfirmActivity;
import com.evtevia.shopassistant.module.chat.ChatManager;
import com.evtevia.shopassistant.module.facepay.FacePayActivity;
import com.evtevia.shopassistant.module.index.notice.NoticeListActivity;
import com.evtevia.shopassistant.module.member.MemberListActivity;
import com.evtevia.shopassistant.module.msgCenter.MsgCenterListActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.orders.list.OrderCommonListActivity;
import com.evtevia.shopassistant.module.shop.ShopStatisticsActivity;
import com.evtevia.shopassistant.module.splash.ShopListActivity;
import com.evtevia.shopassistant.module.splash.StoreListActivity;
import com.evtevia.shopassistant.module.writeoff.WriteoffActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;
import com.google.protobuf.ByteString;
import com.protobuf.MsgProtobuf.MsgPb;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import stub.server.ChatApi;
import stub.server.Data;
import stub.server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavHomeTest extends HomeTestBase {

    /** Job 17: the day's figures (of the seeded orders, and of one paid meanwhile) and pending counts, the day tabs, the buttons. */
    @Test
    public void dashboard() {
        // Shop 101 is logged in as demo_admin. waitText polls because the figures arrive after the
        // screen opens, and on timeout it asserts again so the failure shows the actual text.
        enter("101");
        waitText(R.id.tv_pay_amount, "287.00");
        assertEquals("悦享生活旗舰店", app.text(R.id.tv_shop_name));
        assertEquals("五一假期发货安排通知", app.text(R.id.tv_notice));
        // The three figures are joined with spaces so that one assertion checks the order count,
        // goods count and member count together.
        assertEquals("3 3 3", app.text(R.id.tv_pay_order_num) + " " + app.text(R.id.tv_pay_goods_num) + " " + app.text(R.id.tv_pay_member_num));
        waitText(R.id.tv_no_send_order, "2");
        assertEquals("1 1", app.text(R.id.tv_no_pay_order) + " " + app.text(R.id.tv_refund_order));
        app.shot("home-dashboard");
        // Each child of tab_date_select is one day tab. Clicking a child reloads the figures, so
        // every click is followed by a wait.
        ViewGroup days = app.view(R.id.tab_date_select);
        days.getChildAt(1).performClick();
        waitText(R.id.tv_pay_amount, "202.00");
        days.getChildAt(2).performClick();
        waitText(R.id.tv_pay_amount, "716.00");
        assertEquals("9 13 6", app.text(R.id.tv_pay_order_num) + " " + app.text(R.id.tv_pay_goods_num) + " " + app.text(R.id.tv_pay_member_num));
        // Paying order 5125 through the API while the screen is open changes the first day's
        // figures. Re-selecting tab 0 reloads them, from 287.00 and "3 3 3" to 325.00 and "4 4 3":
        // 38.00 more, one more order and one more good, and the same member count.
        OrderServiceApi.payOrFinish("5125", "demo1234", true).blockingFirst();
        days.getChildAt(0).performClick();
        waitText(R.id.tv_pay_amount, "325.00");
        assertEquals("4 4 3", app.text(R.id.tv_pay_order_num) + " " + app.text(R.id.tv_pay_goods_num) + " " + app.text(R.id.tv_pay_member_num));

        // buttons and screens are parallel arrays, so index i of one must stay matched to index i
        // of the other.
        int[] buttons = {R.id.tv_member, R.id.tv_writeoff, R.id.tv_statistics, R.id.tv_facepay, R.id.rl_msg_center, R.id.rl_notice, R.id.tv_refund_order};
        Class<?>[] screens = {MemberListActivity.class, WriteoffActivity.class, ShopStatisticsActivity.class, FacePayActivity.class,
                MsgCenterListActivity.class, NoticeListActivity.class, OrderCommonListActivity.class};
        Intent last = null;
        // started() empties the list of started screens on every pass, so each check sees only
        // what that one click launched.
        for (int i = 0; i < buttons.length; i++) {
            app.click(buttons[i]);
            last = started(screens[i]);
        }
        // The last click, tv_refund_order, opens the order list, and its url_path extra chooses
        // which list is shown.
        assertEquals("refund", last.getStringExtra("url_path"));
    }

    /** Job 17: 待发货 opens the orders tab's 待发货 list, holding as many orders as the home counts. */
    @Test
    public void waitSendCountIsTheOrdersTabList() {
        enter("101");
        waitText(R.id.tv_no_send_order, "2");
        // The wait-send row switches the bottom tab to the orders tab and then moves that tab's
        // pager, so the pager is awaited separately.
        app.click(R.id.ll_order_waitsend);
        assertEquals(NavActivity.ordersTabIndex, ((MyCommonTabLayout) app.view(R.id.tab_nav_bottom)).getCurrentTab());
        ViewPager pager = app.view(R.id.vp_orders);
        app.waitUntil("orders pager", () -> pager.getCurrentItem() == 1);
        // The fragment at pager index 1 holds the 待发货 list. Its adapter is set later, so the wait
        // checks for null before comparing its size with the home count of 2.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_list);
        app.waitUntil("待发货 list", () -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
    }

    /** Job 17 by role: a clerk of a shop without chat has four tabs, no member, statistics or figures, and sees its expiry; Back twice exits. */
    @Test
    public void clerkHome() {
        NavActivity home = enter("102");
        waitText(R.id.tv_expire_days, "店铺将在20天后到期，请及时续费");
        // The tab bar has one child per tab, so its child count is the number of tabs.
        assertEquals(4, ((ViewGroup) app.view(R.id.tab_nav_bottom)).getChildCount());
        for (int id : new int[]{R.id.tv_member, R.id.tv_statistics, R.id.rl_date, R.id.tv_facepay}) {
            assertEquals(View.GONE, app.view(id).getVisibility());
        }
        app.click(R.id.rl_expire_days);
        assertEquals("请登录PC端后台进行续费", ((TextView) app.dialog().findViewById(R.id.title)).getText().toString());
        // The same ACTION_DOWN event is sent twice. The first press only shows the toast and
        // leaves the screen open; the second finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitToast("再按一次退出程序");
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /** Job 17 without goods view or chat: three tabs, and 待发货 opens the orders tab, the second, at its 待发货 list. */
    @Test
    public void homeWithoutGoodsTab() {
        // The clerk's permissions on the server are changed before enter(), because enter()
        // fetches them with getPermission and stores them with savePowerInfo before the screen is
        // built.
        app.server.data.perms("clerk").addProperty("goodsView", false);
        enter("102");
        MyCommonTabLayout tabs = app.view(R.id.tab_nav_bottom);
        assertEquals(3, tabs.getChildCount());
        app.click(R.id.ll_order_waitsend);
        // With the goods tab gone, the orders tab sits at index 1 and not at the ordersTabIndex
        // value of 2 set before each test, so the literal 1 is checked.
        assertEquals(1, tabs.getCurrentTab());
        ViewPager pager = app.view(R.id.vp_orders);
        app.waitUntil("orders pager", () -> pager.getCurrentItem() == 1);
    }

    /** Job 8: from the home screen to the shop list, and into another shop. */
    @Test
    public void switchShop() {
        NavActivity home = enter("102");
        waitText(R.id.tv_shop_name, "街角咖啡小馆");
        app.click(R.id.ll_switch_shop);
        // The switch-shop row finishes the home screen before the shop list opens, so the list
        // cannot go back to a stale home.
        assertTrue(home.isFinishing());
        app.follow(ShopListActivity.class);
        tapRow(2);
        app.follow(NavActivity.class);
        waitText(R.id.tv_shop_name, "周末花事");
        // The row tapped is the third one. The server session's shop id shows the switch reached
        // the server, not only the title.
        assertEquals("103", ShopServer.str(session().shop, "id"));
    }

    /** Job 8 in store mode: from a store's home screen to the store list, and into another store. */
    @Test
    public void switchStore() {
        enter("101");
        // Store mode is entered by opening the store list of shop 101 directly, then picking its
        // second row.
        app.launch(StoreListActivity.class, new Intent().putExtra("shop_id", "101"));
        tapRow(1);
        app.follow(NavActivity.class);
        waitText(R.id.tv_shop_name, "西湖银泰店");
        // In store mode the switch row reads 切换门店, and its click leads to the store list instead
        // of the shop list.
        assertEquals("切换门店", app.text(R.id.tv_switch_shop));
        app.click(R.id.ll_switch_shop);
        app.follow(StoreListActivity.class);
        tapRow(2);
        app.follow(NavActivity.class);
        waitText(R.id.tv_shop_name, "滨江星光店");
        assertEquals("203", ShopServer.str(session().store, "id"));
    }

    /** Job 14: scanning a PC login code and confirming it. */
    @Test
    public void scanPcLoginCode() {
        enter("101");
        // The server keys the code by the token minus its ESQ prefix, which is why the check below
        // looks up 7f3a9c2e51d4.
        scan("https://shop.example/shop/apps/manageapp/manage/qrcode-login?token=ESQ7f3a9c2e51d4");
        QrcodeLoginConfirmActivity confirm = app.follow(QrcodeLoginConfirmActivity.class);
        app.shot("home-qrcode-confirm");
        app.click(R.id.tv_confirm);
        waitToast("扫描成功");
        assertTrue(confirm.isFinishing());
        assertEquals("confirmed", ShopServer.str(app.server.data.section("pc_login_codes"), "7f3a9c2e51d4"));
    }

    /** Job 14: codes that are not PC login codes are refused; a code the server does not know is refused by it. */
    @Test
    public void scanRefusesOtherCodes() {
        enter("101");
        // Both codes are refused by the app itself: one is not a login URL and the other has an
        // empty token after ESQ. No screen is started for either.
        for (String code : new String[]{"https://shop.example/goods/12", "https://shop.example/shop/apps/manageapp/manage/qrcode-login?token=ESQ"}) {
            scan(code);
            waitToast("无效的登录二维码");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // ESQ0000 passes the app's check, so the confirm screen opens, and the refusal comes from
        // the server on confirm.
        scan("https://shop.example/shop/apps/manageapp/manage/qrcode-login?token=ESQ0000");
        app.follow(QrcodeLoginConfirmActivity.class);
        app.click(R.id.tv_confirm);
        waitToast("二维码已失效，请刷新后重新扫描");
    }

    /**
     * Job 59: with the app in the background a customer's chat message posts a notification; back in it, the 客服 tab's badge
     * counts it. A login on another device is told by the status poll; back in, the agent's chat opened there ends this one's.
     */
    @Test
    public void chatBadgeAndNotification() throws InterruptedException {
        // Chat is used with shop 103, and the connection must be up before the screen goes to the
        // background.
        NavActivity home = enter("103");
        app.waitUntil("chat connected", () -> ChatManager.getInstance().isConnected());
        // Pausing and stopping the home screen puts the app in the background, which is when a
        // customer message posts a notification.
        nav.pause().stop();
        ChatApi.customerSays(app.server, "64a1c0e5f1b2c3d4e5f60001", "还在吗？");
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        app.waitUntil("notification", () -> shadowOf(notifications).size() == 1);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("[客服消息]林小姐 还在吗？", shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText());
        nav.restart().resume();
        MyCommonTabLayout tabs = app.view(R.id.tab_nav_bottom);
        // The badge is child 1 of the chat tab's view. It stays hidden until that tab has been
        // opened once.
        TextView badge = (TextView) ((ViewGroup) tabs.getTabView(NavActivity.chatTabIndex)).getChildAt(1);
        assertEquals(View.GONE, badge.getVisibility());
        tabs.getTabView(NavActivity.chatTabIndex).performClick();
        app.waitUntil("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());

        tabs.getTabView(0).performClick(); // the poll runs off the 客服 tab
        String mine = SpManager.getSessionId();
        // The stored session id is swapped only for this second login and then restored. The app
        // keeps polling with its old session, which the server now reports as logged in elsewhere.
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        AccountServiceApi.login("demo_admin", "demo1234").blockingFirst();
        SpManager.setSessionId(mine);
        waitAlert("当前登录的帐号已从其他地方登录");
        // The screen is destroyed and enter() runs again, so the chat reconnects under a fresh
        // login.
        nav.pause().stop().destroy();
        enter("103");
        app.waitUntil("chat connected again", () -> ChatManager.getInstance().isConnected());
        // A second raw WebSocket client goes to the same server at /ws. Replacing "http" gives ws
        // from http (and wss from https).
        WebSocketClient other = new WebSocketClient(URI.create(app.server.url().replace("http", "ws") + "/ws")) {
            @Override public void onOpen(ServerHandshake handshake) {
                // The auth frame names shop 103 with a different session id, so the server treats
                // it as the same agent opening chat on another device. The app's connection then
                // ends and shows the alert.
                send(MsgPb.newBuilder().setSeq("0").setVersion(1).setUri("/auth/verify").setCmd('s').setMeta("msg_id=1").setPayload(ByteString.copyFromUtf8(
                        "{\"type\":1,\"id\":601,\"shop_id\":103,\"session_id\":\"assistant::other\",\"channel\":\"assistant\"}")).build().toByteArray());
            }
            @Override public void onMessage(String message) { }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { }
        };
        // connectBlocking returns only after the handshake, so the auth frame has been sent before
        // the wait starts.
        other.connectBlocking();
        waitAlert("您当前客服账号已经在别处登录");
        other.closeBlocking();
    }

    /**
     * The dialog may not exist yet while the wait runs, so it is checked for null and for showing
     * before its sub_title is read.
     */
    private void waitAlert(String text) {
        app.waitUntil(text, () -> app.dialog() != null && app.dialog().isShowing()
                && text.equals(((TextView) app.dialog().findViewById(R.id.sub_title)).getText().toString()));
    }

    /** Scans code with the home screen's scan icon (the camera stand-in hands the code back). */
    private void scan(String code) {
        // The permissions are granted up front so that the scan icon starts the camera screen
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.common_title_right_icon);
        Intent request = started(CaptureActivity.class);
        // The CaptureActivity is built with the code as an extra and sets its result from it. That
        // result is then delivered to the home screen as if the camera had returned.
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, request.putExtra(CaptureActivity.EXTRA_CODE, code)).setup().get();
        shadowOf(nav.get()).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        app.idle();
    }

    private Data.Session session() {
        // The server-side session is looked up by the session id the app stored, and it shows
        // which shop or store the server believes is selected.
        return app.server.data.sessions.get(SpManager.getSessionId());
    }
}
