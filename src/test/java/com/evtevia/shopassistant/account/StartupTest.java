/*
 * Covers what happens from launcher start to a chosen shop. This includes the first-run consent
 * dialog, loading settings after consent, restoring a session from a saved account, going straight
 * home with a saved shop while registering the push token, and each outcome of the login form.
 * Every test sets up SpManager before launching SplashActivity and then follows whichever activity
 * the app starts. Effects on the server side are checked by reading ShopServer's session data
 * directly.
 */
package com.evtevia.shopassistant.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.splash.ShopListActivity;
import com.evtevia.shopassistant.module.splash.SplashActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.evtevia.shopassistant.weight.UnderLineEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.push.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: first launch, consent, restoring the session, logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final AppDriver app = new AppDriver().start();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Uses a MAIN intent with the LAUNCHER category, as the home screen sends it.
     */
    private SplashActivity launch() {
        return app.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void cancellingConsentLeavesTheApp() {
        // No first-enter flag is stored, so the consent dialog shows on this launch.
        SplashActivity splash = launch();
        app.dialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // The flag is read with a default of true, so an absent flag counts as a first launch.
        // Cancelling must finish the splash screen without storing the flag.
        assertTrue(SpManager.getBooleanWithDefault("SP_IS_FIRST_ENTER_APP", true));
    }

    @Test
    public void agreeingLoadsSettingsThenAsksToLogIn() {
        launch();
        app.dialog().findViewById(R.id.tv_agree).performClick();
        app.follow(LoginActivity.class);
        // Agreeing triggers the settings load, which stores the attachment root, and clears the
        // first-launch flag.
        assertEquals("https://shop.example/attachment/", SpManager.getAttachmentRoot());
        assertFalse(SpManager.getBooleanWithDefault("SP_IS_FIRST_ENTER_APP", true));
    }

    @Test
    public void savedAccountRestoresTheSession() {
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        SpManager.setAccount("account");
        SpManager.setLoginAccount("demo_admin");
        SpManager.setLoginPassword("demo1234");
        launch();
        ShopListActivity shops = app.follow(ShopListActivity.class);
        RecyclerView list = shops.findViewById(R.id.recycler_list);
        app.waitUntil("shops", () -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 4);
    }

    @Test
    public void savedShopGoesHomeAndHandsThePushTokenToTheServer() {
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        SpManager.setAccount("account");
        SpManager.setLoginAccount("demo_admin");
        SpManager.setLoginPassword("demo1234");
        launch();
        ShopListActivity shops = app.follow(ShopListActivity.class);
        app.waitUntil("shops", () -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) shops.findViewById(R.id.recycler_list)).getAdapter()).getData().size() == 4);
        // Waiting for four shops above ensures the session restore has finished before a shop id
        // is saved. With that id stored, the second launch goes to NavActivity instead of the shop
        // list.
        SpManager.setShopId("102");
        launch();
        app.follow(NavActivity.class);
        String token = PushService.getToken(RuntimeEnvironment.getApplication());
        // The token is registered asynchronously, so the test polls every server session for the
        // token the push service gives this app.
        app.waitUntil("push token", () -> app.server.data.sessions.values().stream().anyMatch(s -> token.equals(s.pushToken)));
    }

    private LoginActivity loginScreen(String password, boolean agree) {
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        launch();
        LoginActivity login = app.follow(LoginActivity.class);
        // The test waits for the agreement row to become visible, and treats that as the point
        // where the form is ready to fill.
        app.waitUntil("account init", () -> app.view(R.id.ll_agreement).getVisibility() == View.VISIBLE);
        ((UnderLineEditText) app.view(R.id.et_account)).setText("demo_admin");
        ((UnderLineEditText) app.view(R.id.et_password)).setText(password);
        ((IconRadioButton) app.view(R.id.radio_agreement)).setChecked(agree);
        app.click(R.id.tv_login);
        return login;
    }

    @Test
    public void loggingInReachesTheShopList() {
        loginScreen("demo1234", true);
        app.follow(ShopListActivity.class);
        assertEquals("account", SpManager.getAccount());
        assertEquals("demo_admin", SpManager.getLoginAccount());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        loginScreen("nope", true);
        // The server's error text appears in the prompt bar instead of a toast.
        app.waitUntil("prompt", () -> app.view(R.id.rl_prompt).getVisibility() == View.VISIBLE);
        assertEquals("账号或密码错误", app.text(R.id.tv_prompt));
    }

    @Test
    public void untickedAgreementIsRefusedBeforeAnyRequest() {
        LoginActivity login = loginScreen("demo1234", false);
        // The toast is checked without waiting, so the unticked box must be caught on the click
        // itself.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请阅读并同意"));
        app.idle();
        // After idling, no next activity has been started.
        assertNull(shadowOf(login).getNextStartedActivity());
        // No server session has an account attached, which shows that no login request reached the
        // server.
        assertTrue(app.server.data.sessions.values().stream().noneMatch(s -> s.account != null));
    }
}
