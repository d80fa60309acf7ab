/*
 * Sets up process-wide libraries when the application starts, then tracks activity starts and
 * stops to detect returns from the background. onCreate sets the static appContext first because
 * initUtils reads it. It skips initUtils and initPusher while the first-enter flag is true. The
 * lifecycle callbacks share startedActivityCount and isForeground: when the count drops to zero
 * the app is marked background, and the next start runs checkUpdate, while every start clears the
 * badge.
 */
package com.evtevia.shopassistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.ViewTarget;
import com.easy.module.image.GlideImageLoaderStrategy;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.api.ShopAssistantCookieStore;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.evtevia.shopassistant.push.base.Pusher;
import com.evtevia.shopassistant.push.base.PusherFactory;
import com.evtevia.shopassistant.utils.BadgeUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class InitApp extends Application implements Application.ActivityLifecycleCallbacks {

  public static Context appContext;

  public static Pusher pusher;

  public static Pusher getPusher() {
    if (pusher == null) {
      pusher = PusherFactory.create();
    }
    return pusher;
  }

  /**
   * Started minus stopped activities. For example, A starts (1), B starts (2) and A stops (1), so
   * the app stays foreground; then B stops (0), which marks it background.
   */
  private int startedActivityCount = 0;

  /**
   * Starts true, so the first activity start after launch runs no update check; only a return from
   * background does.
   */
  private boolean isForeground = true;

  @Override
  public void onCreate() {
    super.onCreate();
    // Defaults to true when the key has never been stored, so a fresh install skips initUtils and
    // initPusher.
    boolean isFirstEnter = SpManager.getBooleanWithDefault("SP_IS_FIRST_ENTER_APP", true);
    appContext = getApplicationContext();
    // 重置一下版本更新提示次数
    SpManager.putBoolean("update_hint", false);

    if (!isFirstEnter) {
      initUtils();
    }
    initGlide();
    initOkGo();
    initToasty();

    if (!isFirstEnter) {
      initPusher();
    }
    registerWeChat();
    // 重置一下存储的搜索内容键值
    SpManager.putString("goodsKey", "");
    SpManager.putString("goods_cate_ids", "");
    SpManager.putBoolean("inChat", false);
    registerActivityLifecycleCallbacks(this);
  }

  private void initGlide() {
    ViewTarget.setTagId(R.id.glide_tag);
    ImageLoader.getInstance().setLoaderStrategy(new GlideImageLoaderStrategy(this));
  }

  /**
   * Builds one OkHttpClient with basic request logging, 60 s read and write and 15 s connect
   * timeouts, and a cookie jar over ShopAssistantCookieStore, then installs it in OkGo so all OkGo
   * requests share it. Requests go to the network first, read the cache only when that fails, and
   * get up to 3 retries.
   */
  private void initOkGo() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
    loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
    loggingInterceptor.setColorLevel(Level.INFO);
    builder.addInterceptor(loggingInterceptor);
    builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
    builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
    builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
    builder.cookieJar(new CookieJarImpl(new ShopAssistantCookieStore(this)));
    OkHttpClient client = builder.build();
    OkGo.getInstance()
    .init(this)
    .setOkHttpClient(client)
    .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
    .setCacheTime(-1L)
    .setRetryCount(3);
  }

  @SuppressLint("MissingPermission")
  private void initUtils() {
    Utils.init(this);
    LogUtils.getConfig()
    .setGlobalTag("evtevia")
    .setLogHeadSwitch(true)
    .setBorderSwitch(true);
    // Crash logs go to a crash folder under the external cache dir; appContext must already be
    // set, which is why onCreate assigns it before calling initUtils.
    CrashUtils.init(new File(appContext.getExternalCacheDir(), "crash"), (crashInfo, e) -> LogUtils.e("escrash:" + crashInfo));
    SpManager.clearOrderKeywords();
  }

  private void initPusher() {
    getPusher().register(this);
    // The token fetch is scheduled only when an account is stored and runs 30 seconds later; the
    // Handler uses the main looper because onCreate runs on the main thread.
    if (!MyStringUtils.isEmpty(SpManager.getLoginAccount())) {
      new Handler().postDelayed(this::connectPusher, 30000L);
    }
  }

  private void initToasty() {
    Toasty.Config.getInstance()
    .setInfoColor(ContextCompat.getColor(this, R.color.toasty_info))
    .apply();
  }

  private boolean hasStartedActivities() {
    return startedActivityCount > 0;
  }

  private void connectPusher() {
    getPusher().fetchToken(this, null);
  }

  private void checkUpdate(Activity activity) {
    // update_hint is reset to false in every onCreate, so a dismissal holds only for the rest of
    // the current process.
    if (SpManager.getBoolean("update_hint")) {
      // 用户已经忽略，不再提示
      return;
    }

    // The request runs on the IO scheduler and the result is handled on the main thread, so the
    // dialog is shown from the UI thread with the activity that just started.
    ShopServiceApi.getAppUpdate()
    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<RemoteVersionData>() {
      @Override
      public void onSuccess(RemoteVersionData ret) {
        if (ret.getVersion() > 12) {
          PromptManager.showUpdateDialog(activity, ret.getFile(), false);
        }
      }
    });
  }

  private void registerWeChat() {
    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    api.registerApp("YOUR_WECHAT_APP_ID");
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    startedActivityCount++;
    if (!isForeground) {
      isForeground = true;
      checkUpdate(activity);
    }
    BadgeUtils.clearBadge(this);
  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {
    startedActivityCount--;
    if (!hasStartedActivities()) {
      isForeground = false;
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }
}
