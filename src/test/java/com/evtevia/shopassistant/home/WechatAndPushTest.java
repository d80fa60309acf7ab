/*
 * Covers WeChat login and notification messages that start the app, driving the login, splash and
 * home screens against the stub server. Login tests get a server session, open the login screen
 * and feed WeChat answers; notification tests seed SpManager with a saved login and launch
 * SplashActivity with notify_msg_id and shop_id extras. Screens the app starts are gathered with
 * opened and picked out by class with of, so the tests do not rely on their start order. Results
 * are checked on screen and in the server's sessions and seed data.
 */
package com.evtevia.shopassistant.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.module.msgCenter.MsgCenterDetailActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.splash.ShopListActivity;
import com.evtevia.shopassistant.module.splash.SplashActivity;
import com.evtevia.shopassistant.utils.SpManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.Data;
import stub.server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WechatAndPushTest extends HomeTestBase {

    /** Job 3: WeChat's answer logs the bound account in and opens the shop list. */
    @Test
    public void loginWithWechat() {
        openLogin();
        wechatAnswers("wx-code-demo-admin");
        app.follow(ShopListActivity.class);
        // The first shop row is chosen, after which SpManager holds the account and unionid that
        // the WeChat login stored.
        tapRow(0);
        assertEquals("wechat o6demo-unionid-0001", SpManager.getAccount() + " " + SpManager.getUnionid());
    }

    /** Job 3 refused: a cancelled answer, a WeChat bound to no account, a used code. */
    @Test
    public void wechatLoginRefused() {
        LoginActivity login = openLogin();
        // The order matters: the first use of this code finds no bound account, and the same code
        // sent again is refused as already used.
        wechatAnswers(null);
        waitToast("登录失败");
        wechatAnswers("wx-code-new-user");
        waitToast("该微信未绑定账号，请用账号密码登录后绑定");
        wechatAnswers("wx-code-new-user");
        waitToast("微信授权已失效，请重试");
        // All three refusals leave the login screen open.
        assertEquals(false, login.isFinishing());
    }

    /** Job 20 with the app closed: the saved login is renewed, the shop chosen, home opened under the message. */
    @Test
    public void notificationWhenClosed() {
        // Saved login, account and shop 101 stand for an app that has been used before and is now
        // closed.
        SpManager.setLoginAccount("demo_admin");
        SpManager.setLoginPassword("demo1234");
        SpManager.setAccount("account");
        SpManager.setShopId("101");
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        // The message names shop 102, unlike the saved 101, so the session must switch to the
        // message's shop.
        app.launch(SplashActivity.class, new Intent().putExtra("notify_msg_id", "7").putExtra("shop_id", "102"));
        // Two screens are expected: the message detail and home beneath it.
        List<Intent> opened = opened(2);
        // The id arrives as the string "7" and must reach the detail screen as the int 7.
        assertEquals(7, of(opened, MsgCenterDetailActivity.class).getIntExtra("id", 0));
        Data.Session session = app.server.data.sessions.get(SpManager.getSessionId());
        assertEquals("102", ShopServer.str(session.shop, "id"));
        assertNotNull(session.pushToken);
        // Robolectric only records started activities, so the home intent is launched by hand to
        // check the screen it opens.
        app.launch(NavActivity.class, of(opened, NavActivity.class));
        waitText(R.id.tv_shop_name, "街角咖啡小馆");
        assertEquals(4, ((ViewGroup) app.view(R.id.tab_nav_bottom)).getChildCount());
    }

    /** Job 20 while running: the deep link to another shop replaces home; one to the same shop just opens the message, read on opening. */
    @Test
    public void notificationWhileRunning() {
        NavActivity home = enter("101");
        // Each launch copies this intent with new Intent(link), so extras from one launch do not
        // stay on the next.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shopassistant.example/notify"));
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        app.launch(SplashActivity.class, new Intent(link).putExtra("notify_msg_id", "8").putExtra("shop_id", "102"));
        List<Intent> opened = opened(2);
        // The running home for shop 101 finishes because the message belongs to shop 102.
        assertTrue(home.isFinishing());
        assertEquals(8, of(opened, MsgCenterDetailActivity.class).getIntExtra("id", 0));
        assertEquals("102", ShopServer.str(app.server.data.sessions.get(SpManager.getSessionId()).shop, "id"));

        app.launch(NavActivity.class, of(opened, NavActivity.class));
        // With home now on shop 102, a message for the same shop opens only the detail screen,
        // which is followed directly.
        app.launch(SplashActivity.class, new Intent(link).putExtra("notify_msg_id", "5").putExtra("shop_id", "102"));
        app.follow(MsgCenterDetailActivity.class);
        waitText(R.id.txtContent, "您有一笔新订单待处理。");
        assertEquals("新订单提醒", app.text(R.id.txtMsgTitle));
        // Message 5 in the server's seed data is marked read once its detail opens.
        assertTrue(ShopServer.bool(ShopServer.byId(app.server.data.seed.getAsJsonArray("messages"), "5"), "read"));
    }

    /** Job 20: a notify link that carries no message starts the app as the launcher does. */
    @Test
    public void notifyLinkWithoutMessage() {
        SpManager.setLoginAccount("demo_admin");
        SpManager.setLoginPassword("demo1234");
        SpManager.setAccount("account");
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        // A link with no message id or shop id must lead to the shop list as a normal start does.
        app.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shopassistant.example/notify")));
        app.follow(ShopListActivity.class);
    }

    private LoginActivity openLogin() {
        // A server session id is stored before the login screen opens, as the login flow expects
        // one.
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        LoginActivity login = app.launch(LoginActivity.class, new Intent());
        // Waits until the WeChat login row is visible, which shows the screen is ready for an
        // answer.
        app.waitUntil("WeChat login", () -> app.view(R.id.ll_wechat_login).getVisibility() == View.VISIBLE);
        return login;
    }

    private static Intent of(List<Intent> intents, Class<?> cls) {
        for (Intent i : intents) {
            // Matches on the intent's component class name; an intent with no component would
            // throw here.
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // Fails the test, naming the screen, when no gathered intent opens that class.
        throw new AssertionError(cls.getSimpleName() + " not opened");
    }

    /** Waits for the app to start n screens. */
    private List<Intent> opened(int n) {
        List<Intent> intents = new ArrayList<>();
        app.waitUntil(n + " screens", () -> {
            // Each poll drains every started activity recorded so far; getNextStartedActivity
            // removes what it returns, so each intent is gathered once.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                intents.add(i);
            }
            return intents.size() >= n;
        });
        // The count must be exactly n, so a third screen started in the same drain fails the test.
        assertEquals(n, intents.size());
        return intents;
    }
}
