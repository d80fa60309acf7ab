/*
 * Static wrappers for account endpoints: each builds a String parameter map where needed and
 * returns the Observable that RxUtils makes for the HTTP method, URL and response bean. Nothing
 * here subscribes, so callers choose the schedulers and handle the results. The password-reset
 * calls getForgetInfo, sendVerifyCode, verifyForgetCode and postForgetPassword each take the
 * session id and the form values as arguments, so the caller carries them from one step to the
 * next.
 */
package com.evtevia.shopassistant.api;

import android.os.Build;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.account.AccountInfoBean;
import com.evtevia.shopassistant.bean.account.AgreementBean;
import com.evtevia.shopassistant.bean.account.ForgetInfoBean;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.bean.account.LoginInitBean;
import com.evtevia.shopassistant.bean.account.SessionBean;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AccountServiceApi {

  public static Observable<LoginInitBean> getLoginInit() {
    return RxUtils.requestSimple(HttpMethod.GET,
    "https://shop.example/shop/apps/manageapp/manage/account/init", LoginInitBean.class);
  }

  public static Observable<SessionBean> getSessionId() {
    return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/api/site/account/login/get-sessionid", SessionBean.class);
  }

  /**
   * The stored shop id and store info are cleared as soon as this method is called. This happens
   * before the returned Observable is subscribed and whether or not the login later succeeds.
   */
  public static Observable<LoginBean> login(String account, String password) {

    SpManager.clearShopId();
    SpManager.clearStoreInfo();

    Map<String, String> params = new HashMap<>();
    params.put("account", account);
    params.put("password", password);

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/api/site/account/login/post", LoginBean.class,
    params);
  }

  /**
   * All eight keys go into the map, including any null values, which HashMap accepts; how nulls
   * are sent is left to RxUtils.
   */
  public static Observable<BaseResponse> postForgetPassword(String sessionId, String type, String account, String captcha, String verifyCode, String question, String answer, String password) {
    Map<String, String> params = new HashMap<>();
    params.put("session_id", sessionId);
    params.put("type", type);
    params.put("account", account);
    params.put("captcha_code", captcha);
    params.put("verify_code", verifyCode);
    params.put("question", question);
    params.put("answer", answer);
    params.put("password", password);

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/api/site/account/forget/post", BaseResponse.class, params);
  }

  /**
   * Like login, this clears the stored shop id and store info eagerly at call time, then posts the
   * given code.
   */
  public static Observable<LoginBean> loginByWechat(String code) {

    SpManager.clearShopId();
    SpManager.clearStoreInfo();

    Map<String, String> params = new HashMap<>();
    params.put("code", code);

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/manageapp/manage/account/wechat-login", LoginBean.class, params);
  }

  /**
   * Uses the same eager clearing of shop id and store info as the other login calls, then posts
   * the unionid.
   */
  public static Observable<LoginBean> loginByUnionId(String unionid) {


    SpManager.clearShopId();
    SpManager.clearStoreInfo();

    Map<String, String> params = new HashMap<>();
    params.put("unionid", unionid);

    return RxUtils.requestWithParams(HttpMethod.POST,
    "https://shop.example/shop/apps/manageapp/manage/account/wechat-login-unionid", LoginBean.class, params);
  }

  /**
   * 上传登录二维码数据
   *
   * @param code 二维码数据
   * @param uid  用户ID
   */
  public static Observable<BaseResponse> scanQrcode(String code, String uid) {
    Map<String, String> params = new HashMap<>();
    params.put("code", code);
    params.put("uid", uid);
    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/manageapp/manage/account/qrcode-scan", BaseResponse.class, params);
  }

  /**
   * 获取退出登录
   */
  public static Observable<BaseResponse> logout() {
    return RxUtils.requestSimple(HttpMethod.POST, "https://shop.example/api/site/account/logout", BaseResponse.class);
  }

  public static Observable<ForgetInfoBean> getForgetInfo() {
    return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/api/site/account/forget", ForgetInfoBean.class);
  }

  /**
   * 发送验证码
   */
  public static Observable<BaseResponse> sendVerifyCode(String account, boolean isMobile, String sessionId, String captcha) {
    Map<String, String> params = new HashMap<>();
    params.put("account", account);
    params.put("session_id", sessionId);
    params.put("action", "forget");
    params.put("captcha_code", captcha);
    params.put("type", isMobile ? "mobile" : "email");

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/api/site/account/verify-code/send", BaseResponse.class, params);
  }

  /**
   * 验证验证码和密保
   */
  public static Observable<BaseResponse> verifyForgetCode(String account, String type, String code, String question, String answer, String sessionId) {
    Map<String, String> params = new HashMap<>();
    params.put("account", account);
    params.put("type", type);
    params.put("verify_code", code);
    params.put("question", question);
    params.put("answer", answer);
    params.put("session_id", sessionId);

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/api/site/account/forget/verify-code", BaseResponse.class, params);
  }

  /**
   * 设置推送token
   */
  public static Observable<BaseResponse> setPushToken(String token) {
    // Sends the device brand from Build.BRAND under app_device alongside the token.
    Map<String, String> params = new HashMap<>();
    params.put("app_device", Build.BRAND);
    params.put("app_token", token);

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/manageapp/manage/token/set", BaseResponse.class, params);
  }

  /**
   * 提交修改后的密码
   */
  public static Observable<BaseResponse> changePassword(String originalPassword, String newPassword) {
    Map<String, String> params = new HashMap<>();
    params.put("original_password", originalPassword);
    params.put("new_password", newPassword);

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/api/site/account/change-password", BaseResponse.class, params);
  }

  /**
   * 获取帐号信息
   */
  public static Observable<AccountInfoBean> getAccountInfo() {
    return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/manage/setting/operator/get-login-user", AccountInfoBean.class);
  }

  public static Observable<BaseResponse> editOperator(String memberId, String name, String contact) {
    Map<String, String> params = new HashMap<>();
    params.put("member_id", memberId);
    params.put("name", name);
    params.put("contact", contact);

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/setting/operator/edit-manager", BaseResponse.class, params);
  }

  /**
   * 绑定微信
   */
  public static Observable<BaseResponse> bindWechat(String code, String uid) {
    Map<String, String> params = new HashMap<>();
    params.put("code", code);
    params.put("uid", uid);

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/manageapp/manage/account/wechat-bind", BaseResponse.class, params);
  }

  public static Observable<AgreementBean> getAgreement() {
    return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/apps/manageapp/manage/agreement/get", AgreementBean.class);
  }
}
