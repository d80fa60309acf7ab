/*
 * Static wrappers for the message center: a paged list with 30 entries per page, a clear call
 * issued as a GET with no parameters, and a detail lookup by id. Each returns the RxUtils
 * Observable for its response bean.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterDetailBean;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MsgCenterServiceApi {

  public static Observable<MsgCenterListBean> getMessageList(String page) {
    Map<String, String> params = new HashMap<>();
    params.put("page", page);
    params.put("pagesize", "30");

    return RxUtils.requestWithParams(HttpMethod.GET,
    "https://shop.example/shop/apps/manageapp/manage/message/list", MsgCenterListBean.class, params);
  }

  public static Observable<BaseResponse> clearMessages() {
    return RxUtils.requestSimple(HttpMethod.GET,
    "https://shop.example/shop/apps/manageapp/manage/message/clear", BaseResponse.class);
  }

  public static Observable<MsgCenterDetailBean> getMessageDetail(int msgId) {
    Map<String, String> params = new HashMap<>();
    // Concatenating an empty string turns the int into its decimal text, e.g. 42 becomes "42".
    params.put("id", msgId + "");

    return RxUtils.requestWithParams(HttpMethod.GET,
    "https://shop.example/shop/apps/manageapp/manage/message/detail", MsgCenterDetailBean.class, params);
  }

}
