package com.evtevia.shopassistant.home;

import android.content.Intent;
import android.os.Bundle;

import android.support.v7.widget.RecyclerView;

import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home and me tests: a logged-in shop, WeChat's answer, started screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HomeTestBase {

    final AppDriver app = new AppDriver().start();
    /** The home screen opened by enter(). */
    ActivityController<NavActivity> nav;

    /** Every test runs in one JVM: clear the statics of the home screen a new app process would not have. */
    @Before
    public void freshProcess() {
        NavActivity.instance = null;
        NavActivity.meTabIndex = 4;
        NavActivity.ordersTabIndex = 2;
        NavActivity.chatTabIndex = 3;
    }

    @After
    public void stop() {
        try {
            if (nav != null) nav.pause().stop().destroy();
        } catch (RuntimeException alreadyGone) {
            // finished by the app
        }
        app.stop();
    }

    /** Logs in and chooses the shop as LoginActivity and ShopListActivity do, then opens the home screen. */
    NavActivity enter(String shopId) {
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        LoginBean login = AccountServiceApi.login("demo_admin", "demo1234").blockingFirst();
        SpManager.setUid(String.valueOf(login.uid));
        SpManager.setLoginAccount("demo_admin");
        SpManager.setLoginPassword("demo1234");
        SpManager.setAccount("account");
        SpManager.setShopId(shopId);
        ShopServiceApi.switchShop(shopId).blockingFirst();
        SpManager.savePowerInfo(ShopServiceApi.getPermission().blockingFirst());
        SpManager.setStore(false);
        boolean chat = ShopServiceApi.getDashboard().blockingFirst().has_customer;
        nav = Robolectric.buildActivity(NavActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavActivity.class)
                .putExtra("has_customer", chat)).setup();
        app.current = nav.get();
        app.idle();
        return nav.get();
    }

    /** WeChat's answer to the app's SendAuth request, as the WeChat app delivers it to WXEntryActivity. */
    void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, "com.tencent.mm"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(true, entry.isFinishing());
        app.idle();
    }

    /** The last screen the app started of class cls (the started list is emptied). */
    Intent started(Class<?> cls) {
        Intent found = null;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        assertNotNull(cls.getSimpleName() + " not started", found);
        return found;
    }

    /** Waits for the list rows of the current screen, then taps row index. */
    void tapRow(int index) {
        RecyclerView list = app.view(R.id.recycler_list);
        app.waitUntil("list rows", () -> list.getChildCount() > index);
        list.getChildAt(index).performClick();
        app.idle();
    }

    void waitText(int id, String expected) {
        try {
            app.waitUntil(expected, () -> expected.equals(app.text(id)));
        } catch (AssertionError e) {
            assertEquals(expected, app.text(id));
        }
    }

    void waitToast(String expected) {
        app.waitUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
