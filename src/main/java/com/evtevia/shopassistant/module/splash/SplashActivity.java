/*
 * Runs the launch screen and decides where the app opens. On a first launch it shows a consent
 * dialog with two clickable links, and only after the user agrees does it set up utilities and
 * request shop settings; later launches go straight to that step. Once the settings request
 * succeeds or fails, checkPowerAndEnter takes one of three routes: a notification target via
 * handleNotifyIntent, a session check and re-login via checkSession when no shop is stored, or a
 * permission fetch followed by the main screen. Routing relies on state shared through SpManager
 * and on the static NavActivity.instance to tell whether the main screen is already open.
 */
package com.evtevia.shopassistant.module.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.InitApp;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.base.GetSessionIdHelper;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.account.SessionBean;
import com.evtevia.shopassistant.bean.shop.SettingsBean;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.module.chat.ChatManager;
import com.evtevia.shopassistant.module.msgCenter.MsgCenterDetailActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.push.base.Pusher;
import com.evtevia.shopassistant.push.base.PusherFactory;
import com.evtevia.shopassistant.utils.BadgeUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SplashActivity extends BaseActivity {

    private boolean firstEnter = true;
    /**
     * Static, so one Pusher is shared by every instance of this screen and by any caller of
     * getPusher; it stays null until getPusher first runs.
     */
    private static Pusher pusher;
    /**
     * Consent dialog built in showIntimateDialog; exitApp and agreeAndContinue cancel it, so they
     * rely on it having been created first.
     */
    private AlertDialog dialog;

    /**
     * Chooses how to reach a notification's message. Both extras are read as Objects and parsed
     * via toString, so an int 5 and a string "5" both give 5. If the main screen is open and
     * shop_id equals the stored shop, the detail opens at once. If the main screen is open for
     * another shop, say stored 7 and extra 12, chat is disconnected, the main screen closed and
     * shop 12 bound first. If there is no main screen, the session is checked before anything
     * opens.
     */
    private void handleNotifyIntent() {
        int msgId = Integer.parseInt(getIntent().getExtras().get("notify_msg_id").toString());
        int shopId = Integer.parseInt(getIntent().getExtras().get("shop_id").toString());
        if (NavActivity.instance != null && String.valueOf(shopId).equals(SpManager.getShopId())) {/*直接打开指定的消息*/
            openMsgDetail(msgId);
        } else if (NavActivity.instance != null) {
            //退出消息界面再跳转
            ChatManager.getInstance().disconnect();
            NavActivity.instance.finish();
            // Cleared so that openMsgDetail, reached later through bindShop, sees no main screen
            // and starts NavActivity beneath the detail.
            NavActivity.instance = null;
            bindShop(String.valueOf(shopId), msgId);
        } else {//主页未打开，先校验登录
            checkSession(String.valueOf(shopId), msgId);
        }
    }

    /**
     * Declining consent closes only this screen; the first-enter flag stays true, so the dialog
     * returns on the next launch.
     */
    private void exitApp() {
        dialog.cancel();
        finish();
    }

    /**
     * Both keys must be present with non-null values; a missing bundle or either missing key gives
     * false and the normal startup route.
     */
    private boolean hasNotifyExtras() {
        Bundle extras = getIntent().getExtras();
        return extras != null && extras.get("notify_msg_id") != null && extras.get("shop_id") != null;
    }

    /**
     * The flag is written before settings load starts, so a later launch skips the dialog whatever
     * happens to that request.
     */
    private void agreeAndContinue() {
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        dialog.cancel();

        loadSettings();
    }


    /**
     * Creates the Pusher on first use and returns that same object on every later call.
     */
    public static Pusher getPusher() {
        if (pusher == null) {
            pusher = PusherFactory.create();
        }
        return pusher;
    }


    @Override
    protected void initData() throws NullPointerException {

    }

    /**
     * Confirms a session, then logs in again with stored credentials before going on. shopId may
     * be empty, as checkPowerAndEnter passes when no shop is stored; a successful login then opens
     * the shop list instead of calling bindShop. msgId is only forwarded to bindShop.
     */
    private void checkSession(String shopId, int msgId) {
        GetSessionIdHelper.requestSessionId(new GetSessionIdHelper.GetSessionIdListener() {

            @Override
            public void onFailure(String message) {
                ActivityUtils.startActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void onSuccess(SessionBean SessionBean) {
                // The stored account type picks the login method: the literal "account" means
                // password login with the saved login account, anything else means login by the
                // saved unionid.
                if ("account".equals(SpManager.getAccount()) ) {

                    String loginAccount = SpManager.getLoginAccount();
                    if (!MyStringUtils.isEmpty(loginAccount)) {
                        AccountServiceApi.login(loginAccount, SpManager.getLoginPassword()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<LoginBean>() {
                            @Override
                            public void onSuccess(LoginBean loginBean) {
                                PromptManager.dismissLoadingDialog();
                                if (TextUtils.isEmpty(shopId)) {
                                    goToShopList();
                                } else {
                                    bindShop(shopId, msgId);
                                }
                            }

                            @Override
                            public void showErrorMessage(LoginBean loginBean) {
                                super.showErrorMessage(loginBean);
                                ActivityUtils.startActivity(LoginActivity.class);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                ActivityUtils.startActivity(LoginActivity.class);
                            }
                        });

                        // Returning here skips the code below, which opens login when no saved
                        // credential is available.
                        return;
                    }


                } else {

                    String unionId = SpManager.getUnionid();
                    if (!MyStringUtils.isEmpty(unionId)) {
                        AccountServiceApi.loginByUnionId(unionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<LoginBean>() {
                            @Override
                            public void onSuccess(LoginBean loginBean) {
                                PromptManager.dismissLoadingDialog();
                                if (TextUtils.isEmpty(shopId)) {
                                    goToShopList();
                                } else {
                                    bindShop(shopId, msgId);
                                }
                            }

                            @Override
                            public void showErrorMessage(LoginBean loginBean) {
                                super.showErrorMessage(loginBean);
                                // A server-reported failure clears the stored login info before
                                // opening login; the network-error path below leaves it in place.
                                SpManager.clearLoginInfo();
                                ActivityUtils.startActivity(LoginActivity.class);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                ActivityUtils.startActivity(LoginActivity.class);
                            }
                        });

                        return;
                    }

                }

                // Reached only when the saved login account or unionid is empty; the splash closes
                // because login replaces it.
                ActivityUtils.startActivity(LoginActivity.class);
                finish();
            }

        });
    }

    @Override
    protected void findViews() {
        // The app icon badge is cleared on every launch. The first-enter flag defaults to true, so
        // a fresh install with nothing stored shows the consent dialog; after agreement the flag
        // is false and settings load directly.
        BadgeUtils.clearBadge(mActivity);
        if (SpManager.getBooleanWithDefault("SP_IS_FIRST_ENTER_APP", true)) {
            showIntimateDialog();
        } else {

            loadSettings();
        }
    }



    /**
     * Registers this activity with the shared Pusher before asking it for a token; bindShop and
     * checkPowerAndEnter call this only once a shop is known.
     */
    final void initPush() {
        getPusher().register(this);
        getPusher().fetchToken(this, null);
    }

    @SuppressLint("MissingPermission")
    private void initUtils() {
        // Because this runs from loadSettings, none of this setup happens on a first launch until
        // the user agrees.
        Utils.init(this);
        LogUtils.getConfig()
                .setGlobalTag("assistant")
                .setLogHeadSwitch(true)
                .setBorderSwitch(true);

        // Crash reports are written to a crash folder under the external cache directory, and each
        // crash is also logged with the escrash prefix.
        CrashUtils.init(new File(InitApp.appContext.getExternalCacheDir(), "crash"), (crashInfo, e) -> {
            LogUtils.e("escrash:" + crashInfo);
        });

        // Saved order keywords are dropped on every startup that reaches loadSettings.
        SpManager.clearOrderKeywords();
    }

    private void onCancelClick(View view) {
        exitApp();
    }

    private void onAgreeClick(View view) {
        agreeAndContinue();
    }


    /**
     * Hands the address to whichever app handles ACTION_VIEW for it.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * The shop id is stored before the switch request, so later reads see the new shop while the
     * request is still running. On error code 0, push is set up and permissions are fetched; the
     * message detail opens whether that fetch succeeds or fails, but permissions are saved only on
     * success. Any other error code shows a toast and does not navigate.
     */
    final void bindShop(String shopId, int msgId) {
        SpManager.setShopId(shopId);
        ShopServiceApi.switchShop(shopId).subscribe(new SimpleNetObserver<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                PromptManager.dismissLoadingDialog();
                if (baseResponse.error == 0) {
                    initPush();
                    ShopServiceApi.getPermission().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<PowerBean>() {
                        @Override
                        public void onSuccess(PowerBean bean) {
                            SpManager.savePowerInfo(bean);
                            openMsgDetail(msgId);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            openMsgDetail(msgId);
                        }
                    });
                } else {
                    PromptManager.showErrorToast("店铺状态错误");
                }
            }
        });

    }

    /**
     * 获取配置
     */

    private void loadSettings() {
        initUtils();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    // Continues to checkPowerAndEnter after settings load, or after the
                    // request fails so startup is not left waiting.
                    ShopServiceApi.getSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<SettingsBean>() {
                        @Override
                        public void onSuccess(SettingsBean result) {
                            // The attachment root from the settings is saved before routing
                            // continues.
                            SpManager.setAttachmentRoot(result.settings.attachment_root);
                            checkPowerAndEnter();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            checkPowerAndEnter();
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void checkPowerAndEnter() {
        // A notify deep link or push is handled only when both notify extras are present; the
        // extras alone decide it, as handleNotifyIntent reads nothing else.
        if (hasNotifyExtras()) {
            handleNotifyIntent();
        } else if (MyStringUtils.isEmpty(SpManager.getShopId())) {
            checkSession(SpManager.getShopId(), -1);
        } else {
            // A stored shop lets startup skip login: push is set up, permissions are fetched, and
            // the main screen opens whether that fetch succeeds or fails.
            initPush();
            ShopServiceApi.getPermission().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<PowerBean>() {
                @Override
                public void onSuccess(PowerBean result) {
                    SpManager.savePowerInfo(result);
                    entry();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    entry();
                }
            });
        }
    }

    private void showIntimateDialog() {
        // show() comes before the window's layout is set, since AlertDialog fills its window with
        // its own content when first shown.
        dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();

        // Not cancelable, so back presses and outside taps do not dismiss it; only the two buttons
        // close it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {

            window.setContentView(R.layout.dialog_intimate);
            window.setGravity(Gravity.CENTER);
            // A transparent background leaves only the custom layout visible, while the dim flag
            // with amount 0.5 darkens the screen behind.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            TextView t1 = window.findViewById(R.id.tv_1);
            TextView cancel = window.findViewById(R.id.tv_cancel);
            TextView agree = window.findViewById(R.id.tv_agree);

            cancel.setOnClickListener(this::onCancelClick);
            agree.setOnClickListener(this::onAgreeClick);
            // This plain text is replaced at the end of the method by the same text carrying
            // clickable spans.
            t1.setText("感谢您选择我们APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》和《隐私政策》内的所有条款。\r\n" +
                    "我们将严格按照上述协议为您提供服务，保证您的信息安全!");
            // The span bounds set below are character offsets into this exact string, with the end
            // exclusive, so any wording change means recomputing them.
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            spannableBuilder.append("感谢您选择我们APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》和《隐私政策》内的所有条款。\r\n" +
                    "我们将严格按照上述协议为您提供服务，保证您的信息安全!");

            // Tapping a link opens its page and sets the first-enter flag back to true, so the
            // dialog shows again next launch unless the user then agrees.
            spannableBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String s = "https://shop.example/shop/apps/manageapp/manage/agreement";
                    openUrl(s);
                    SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", true);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                    super.updateDrawState(ds);

                    // The link colour comes from R.color.m, and the underline drawn by the
                    // superclass is turned off.
                    ds.setColor(getResources().getColor(R.color.m));
                    ds.setUnderlineText(false);

                }
            }, 61, 67, 0);

            // Second link, with the same click and drawing behaviour, opening a different page.
            spannableBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String s = "https://shop.example/shop/apps/manageapp/manage/privacy";
                    openUrl(s);
                    SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", true);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                    super.updateDrawState(ds);

                    ds.setColor(getResources().getColor(R.color.m));
                    ds.setUnderlineText(false);
                }
            }, 68, 74, 0);
            t1.setMovementMethod(LinkMovementMethod.getInstance());//设置了这个点击才有效果
            t1.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Clearing the task removes this splash along with anything else in it, so no finish() call is
     * needed; isFromLogin is passed as true to the shop list.
     */
    final void goToShopList() {
        Intent intent = new Intent(SplashActivity.this, ShopListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFromLogin", true);
        startActivity(intent);
    }

    /**
     * With no main screen open, NavActivity and the detail are started together as a stack, so
     * leaving the detail lands on the main screen; otherwise only the detail opens on top of it.
     * The splash closes either way.
     */
    final void openMsgDetail(int msgId) {
        Intent detailIntent = new Intent(this, MsgCenterDetailActivity.class);
        detailIntent.putExtra("id", msgId);
        detailIntent.putExtra("isFromList", false);
        if (NavActivity.instance == null) {
            Intent mainIntent = new Intent(SplashActivity.this, NavActivity.class);
            startActivities(new Intent[]{mainIntent, detailIntent});
        } else {
            startActivity(detailIntent);
        }
        finish();
    }

    /**
     * Starts NavActivity when none exists; otherwise relaunches using the intent the existing main
     * screen was started with. The splash finishes in both cases.
     */
    private void entry() {
        Activity navActivity = NavActivity.instance;
        if (navActivity == null) {
            startActivities(new Intent[]{new Intent(SplashActivity.this, NavActivity.class)});
        } else {
            ActivityUtils.startActivity(navActivity.getIntent());
        }
        finish();
    }
}
