/*
 * Drives the home screen's me tab through the app driver against the stub ShopServer and checks
 * both what the screens show and what the server's data holds afterwards. Each test starts from a
 * shop entered with enter or openMe, then acts through clicks, input dialogs and confirm buttons,
 * waiting for views to settle after each server round trip. Server data such as app.server.data is
 * changed before the screen that reads it opens, so the app sees the change on its first load. The
 * private helpers at the end handle selecting the me tab, finding the update dialog among the
 * shown dialogs and answering an input dialog.
 */
package com.evtevia.shopassistant.home;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.splash.ShopListActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.utils.download.MyDownloadService;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;
import com.evtevia.shopassistant.weight.UnderLineEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stub.HostSetting;
import stub.server.ShopServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavMeTest extends HomeTestBase {

    /** Job 11: one's own name and contact, edited on the me screen and kept by the server. */
    @Test
    public void editNameAndContact() {
        openMe("101");
        // Joining the three labels with single spaces lets one assertion cover account, level and
        // contact, and a mismatch shows all three at once.
        assertEquals("demo_admin 超级管理员 13800138000",
                app.text(R.id.tv_mobile) + " " + app.text(R.id.tv_account_level) + " " + app.text(R.id.tv_contact));
        app.click(R.id.rl_username);
        // The row opens an input dialog; answer fills it and presses its positive button.
        answer("王小悦");
        // waitText blocks until the server round trip has updated the label, because reading it at
        // once could still give the old name.
        waitText(R.id.tv_name, "王小悦");
        app.click(R.id.rl_contact);
        answer("13900139000");
        waitText(R.id.tv_contact, "13900139000");
        // After both edits, tv_username must hold the name entered through the first dialog as
        // well.
        assertEquals("王小悦", app.text(R.id.tv_username));
        app.shot("me-edited");
        // The operator record is checked as a string, so the key order inside it does not matter
        // but the exact quoting and spacing of each pair does.
        String operator = app.server.data.shop("101").get("operator").toString();
        // The name entered at rl_username is expected under contact and the number entered at
        // rl_contact under mobile; the whole record is the failure message.
        assertTrue(operator, operator.contains("\"contact\":\"王小悦\"") && operator.contains("\"mobile\":\"13900139000\""));
    }

    /** Job 16: the account cancellation message. */
    @Test
    public void accountCancellation() {
        openMe("101");
        app.click(R.id.rl_close_account);
        // app.dialog() gives the dialog now on screen, and sub_title holds its message.
        TextView message = app.dialog().findViewById(R.id.sub_title);
        assertEquals("您的帐号注销申请已经提交成功，请等待审核...", message.getText().toString());
        app.dialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(app.dialog().isShowing());
    }

    /** Job 12 from the me screen: a cancelled answer binds nothing, then another WeChat is bound. */
    @Test
    public void bindWechatFromMe() {
        openMe("101");
        waitText(R.id.tv_wechat, "微信：演示店长的微信");
        assertEquals("重新绑定", app.text(R.id.tv_wechat_bind));
        // A null answer stands for a cancelled WeChat reply, which must end in the failure toast
        // with no dialog left open.
        wechatAnswers(null);
        waitToast("登录失败");
        assertFalse(app.dialog().isShowing());
        // The second answer carries a code that the stub server links to another WeChat identity,
        // so binding replaces the account's unionid.
        wechatAnswers("wx-code-new-user");
        waitText(R.id.tv_wechat, "微信：王悦的新微信");
        assertEquals("o6new-unionid-0002", ShopServer.str(app.server.data.account, "unionid"));
    }

    /** Job 12 from the prompt the home screen shows to an account without WeChat. */
    @Test
    public void bindWechatFromPrompt() {
        // The unionid is removed before enter because the prompt for an account without WeChat is
        // decided when home opens.
        app.server.data.account.remove("unionid");
        enter("101");
        TextView title = app.dialog().findViewById(R.id.title);
        assertEquals("没有绑定微信", title.getText().toString());
        // Confirming the prompt starts the WeChat request that the next line answers.
        app.dialog().findViewById(R.id.tv_confirm).performClick();
        wechatAnswers("wx-code-new-user");
        waitToast("绑定成功");
        assertEquals("o6new-unionid-0002", ShopServer.str(app.server.data.account, "unionid"));
        waitText(R.id.tv_wechat, "微信：王悦的新微信");
        // Switching to the me tab after binding shows that the new binding reaches that tab as
        // well.
        tab(NavActivity.meTabIndex);
        assertEquals("微信：王悦的新微信", app.text(R.id.tv_wechat));
    }

    /** Job 9 from the shop list: the session ends and the login screen opens. */
    @Test
    public void logoutFromShopList() {
        // A fresh session id is stored before login, so the login call below runs under that
        // session.
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        AccountServiceApi.login("demo_admin", "demo1234").blockingFirst();
        SpManager.setLoginAccount("demo_admin");
        // The session id is read now because logout clears the stored login, and the server
        // session is looked up by it afterwards.
        String session = SpManager.getSessionId();
        app.launch(ShopListActivity.class, new Intent().putExtra("isFromLogin", true));
        // This control leads, once its dialog is confirmed, to the login screen.
        app.click(R.id.storelist_submit);
        app.dialog().findViewById(R.id.tv_confirm).performClick();
        app.follow(LoginActivity.class);
        assertTrue(TextUtils.isEmpty(SpManager.getLoginAccount()));
        // The server keeps the session entry after logout, but its account is null.
        assertNull(app.server.data.sessions.get(session).account);
    }

    /** Job 9 from the me screen; logging in again on the login screen it opens reaches the shop list. */
    @Test
    public void logoutFromMe() {
        // The home activity is kept so the test can check that logging out finishes it.
        NavActivity home = openMe("101");
        String session = SpManager.getSessionId();
        app.click(R.id.tv_exit);
        app.dialog().findViewById(R.id.tv_confirm).performClick();
        app.follow(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertTrue(TextUtils.isEmpty(SpManager.getLoginAccount()));
        assertNull(app.server.data.sessions.get(session).account);
        // Typing waits until ll_agreement is visible, so the fields are filled only after the
        // login screen has set itself up.
        app.waitUntil("account init", () -> app.view(R.id.ll_agreement).getVisibility() == View.VISIBLE);
        ((UnderLineEditText) app.view(R.id.et_account)).setText("demo_admin");
        ((UnderLineEditText) app.view(R.id.et_password)).setText("demo1234");
        ((IconRadioButton) app.view(R.id.radio_agreement)).setChecked(true);
        app.click(R.id.tv_login);
        app.follow(ShopListActivity.class);
    }

    /** Job 15: a new version offered on start (put off), then from me: downloaded and offered to install. */
    @Test
    public void updateOnStartAndFromMe() throws Exception {
        // Raising the server's app_update version before openMe makes the app offer the update on
        // start.
        app.server.data.section("app_update").addProperty("version", 13);
        openMe("101");
        MaterialDialog offer = updateOffer();
        assertEquals("下次提示", offer.getActionButton(DialogAction.NEGATIVE).getText().toString());
        offer.getActionButton(DialogAction.NEGATIVE).performClick();
        // Putting the offer off stores update_hint as true.
        assertTrue(SpManager.getBoolean("update_hint"));

        // A manual check from the me screen shows the offer again even though it was put off.
        app.click(R.id.tv_version_check);
        app.waitUntil("update dialog", () -> updateOffer() != null);
        updateOffer().getActionButton(DialogAction.POSITIVE).performClick();
        // Robolectric records started services without running them, so the download service is
        // built and given the recorded intent by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyDownloadService.class, service).create().startCommand(0, 1);

        // the system's download manager: fetch the file to the destination, then say it is done
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The service's request is the first one the shadow DownloadManager holds, at index 0.
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        // HostSetting.rewrite points the request URI at the test server, and the fetched bytes are
        // written to the request's destination.
        try (InputStream in = new URL(HostSetting.rewrite(shadowOf(request).getUri().toString())).openStream()) {
            Files.copy(in, apk.toPath());
        }
        // Status, mounted storage and the write permission are set so the completion path sees a
        // finished download it may read.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The broadcast names download id 0 as the completed one.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // idle runs the receiver, which should start the install screen.
        app.idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The file on disk must match the server's apk attachment byte for byte.
        assertArrayEquals(app.server.data.attachments.get("apk/shopassistant-latest.apk"), Files.readAllBytes(apk.toPath()));
    }

    /** Job 15: no update while the server has none; a new version offered on return from the background, until put off. */
    @Test
    public void updateOnReturnFromBackground() {
        openMe("101");
        app.click(R.id.tv_version_check);
        // With no newer version on the server, a manual check reports the current version as the
        // latest.
        waitToast("您当前为最新版本");
        app.server.data.section("app_update").addProperty("version", 13);
        // Pausing, stopping, restarting and resuming nav stands for leaving and returning from the
        // background, which must show the offer.
        nav.pause().stop().restart().resume();
        app.waitUntil("update dialog", () -> updateOffer() != null);
        updateOffer().getActionButton(DialogAction.NEGATIVE).performClick();
        // After it is put off, a second return must show no offer; idle lets any check the resume
        // started finish first.
        nav.pause().stop().restart().resume();
        app.idle();
        assertNull(updateOffer());
    }

    /**
     * Enters the shop, selects the me tab and waits for tv_name to be filled, which shows the
     * profile has loaded; returns the home activity.
     */
    private NavActivity openMe(String shopId) {
        NavActivity home = enter(shopId);
        tab(NavActivity.meTabIndex);
        waitText(R.id.tv_name, "王悦");
        return home;
    }

    /**
     * Clicks the bottom tab at the index and runs the main-thread work the click posted.
     */
    private void tab(int index) {
        ((MyCommonTabLayout) app.view(R.id.tab_nav_bottom)).getTabView(index).performClick();
        app.idle();
    }

    /** The update offer on screen, or null. */
    private MaterialDialog updateOffer() {
        // ShadowDialog keeps every dialog shown so far, closed ones too, so only those still
        // showing are checked; each of those is cast to MaterialDialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && "更新提示".equals(((MaterialDialog) d).getTitleView().getText().toString())) {
                return (MaterialDialog) d;
            }
        }
        // null when no dialog titled as the update offer is open.
        return null;
    }

    /** Types text into the input dialog and confirms it. */
    private void answer(String text) {
        MaterialDialog dialog = (MaterialDialog) app.dialog();
        // getInputEditText is the text field of a MaterialDialog input dialog.
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
