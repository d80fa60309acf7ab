/*
 * Static wrappers for order management: listing with search conditions, detail, shipping, price
 * changes, remarks, pickup verification and status changes. Several paths serve both a GET that
 * reads current data and a POST that submits changes, namely op/send, op/change-price and
 * op/remark. getOrderList writes defaults into the caller's OrderSearchCondition before building
 * its parameters, so those defaults remain on the object after the call.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.order.OrderChangePriceListBean;
import com.evtevia.shopassistant.bean.order.OrderDetailBean;
import com.evtevia.shopassistant.bean.order.OrderListBean;
import com.evtevia.shopassistant.bean.order.OrderRemarksListBean;
import com.evtevia.shopassistant.bean.order.OrderSendInfoBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class OrderServiceApi {


  /** 获取订单列表 */
  public static Observable<OrderListBean> getOrderList(String type, OrderSearchCondition condition) {
    Map<String, String> params = new HashMap<>();
    // keywords and goods_title are put as given, null included, with no default.
    params.put("keywords", condition.keywords);
    params.put("goods_title", condition.goodsTitle);

    // Only null triggers the page default, so an empty string is sent as is. pageSize,
    // keywordsType, memberId and facepayCodeId are replaced when empty too; for example page ""
    // stays "" while pageSize "" becomes "15".
    if (condition.page == null) {
      condition.page = "1";
    }
    params.put("page", condition.page);

    if (condition.pageSize == null || condition.pageSize.length() <= 0) {
      condition.pageSize = "15";
    }
    params.put("pagesize", condition.pageSize);

    if (condition.keywordsType == null || condition.keywordsType.length() <= 0) {
      condition.keywordsType = "order_no";
    }
    params.put("keywords_type", condition.keywordsType);

    // memberId and facepayCodeId fall back to empty strings, so their keys are always present with
    // non-null values.
    if (condition.memberId == null || condition.memberId.length() <= 0) {
      condition.memberId = "";
    }
    params.put("member_id", condition.memberId);

    if (condition.facepayCodeId == null || condition.facepayCodeId.length() <= 0) {
      condition.facepayCodeId = "";
    }
    params.put("facepay_code_id", condition.facepayCodeId);

    // The list URL ends with type appended verbatim, with no check or encoding here.
    return RxUtils.requestWithParams(HttpMethod.GET,
    "https://shop.example/shop/manage/order/list/" + type, OrderListBean.class, params);
  }

  /** 获取订单列表条件类 */
  public static class OrderSearchCondition {
    public String keywords;
    public String keywordsType;
    public String goodsTitle;
    public String memberId;
    public String pageSize;
    public String facepayCodeId;
    public String page;
  }

  /**
   * 获取订单详情
   *
   * @param id 订单ID
   */
  public static Observable<OrderDetailBean> getOrderDetail(String id) {
    Map<String, String> params = new HashMap<>();
    params.put("id", id);

    return RxUtils.requestWithParams(HttpMethod.GET,
    "https://shop.example/shop/manage/order/detail/one", OrderDetailBean.class, params);
  }

  /**
   * 获取订单发货信息
   *
   * @param id 订单ID
   */
  public static Observable<OrderSendInfoBean> getSendInfo(String id) {
    Map<String, String> params = new HashMap<>();
    params.put("id", id);

    return RxUtils.requestWithParams(HttpMethod.GET,
    "https://shop.example/shop/manage/order/op/send", OrderSendInfoBean.class, params);
  }

  /**
   * 获取订单价格修改记录
   *
   * @param id 订单ID
   */
  public static Observable<OrderChangePriceListBean> getChangePrice(String id) {
    Map<String, String> params = new HashMap<>();
    params.put("id", id);

    return RxUtils.requestWithParams(HttpMethod.GET,
    "https://shop.example/shop/manage/order/op/change-price", OrderChangePriceListBean.class, params);
  }

  /**
   * 提交新的价格
   *
   * @param params 需要的参数
   */
  public static Observable<BaseResponse> changePrice(Map<String, String> params) {
    // Same path as getChangePrice, posted instead of read; the caller's map is passed through
    // unchanged.
    return RxUtils.requestWithParams(HttpMethod.POST,
    "https://shop.example/shop/manage/order/op/change-price", BaseResponse.class, params);
  }

  /**
   * 核销订单
   *
   * @param id       订单ID
   * @param code     核销码
   * @param password 当前帐号密码
   */
  public static Observable<BaseResponse> fetchOrder(String id, String password, String code) {
    Map<String, String> params = new HashMap<>();
    params.put("id", id);
    params.put("password", password);
    // The code argument is sent under the key mobile, not code.
    params.put("mobile", code);

    return RxUtils.requestWithParams(HttpMethod.POST,
    "https://shop.example/shop/manage/order/op/fetch", BaseResponse.class, params);
  }

  /**
   * 发货或者编辑快递信息
   *
   * @param params 发货所需信息
   */
  public static Observable<BaseResponse> shipOrder(Map<String, String> params) {
    // Shares op/send with getSendInfo; the map goes through unchanged, so the caller supplies
    // every shipping field.
    return RxUtils.requestWithParams(HttpMethod.POST,
    "https://shop.example/shop/manage/order/op/send", BaseResponse.class, params);
  }

  /**
   * 获取订单备注列表
   *
   * @param id 订单ID
   */
  public static Observable<OrderRemarksListBean> getOrderRemarks(String id) {
    Map<String, String> params = new HashMap<>();
    params.put("id", id);

    return RxUtils.requestWithParams(HttpMethod.GET,
    "https://shop.example/shop/manage/order/op/remark", OrderRemarksListBean.class, params);
  }

  /**
   * 添加订单备注
   *
   * @param id     订单ID
   * @param remark 备注内容
   */
  public static Observable<BaseResponse> addRemark(String id, String remark) {
    Map<String, String> params = new HashMap<>();
    params.put("id", id);
    params.put("remark", remark);

    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/order/op/remark", BaseResponse.class, params);
  }

  /**
   * 改变订单状态
   *
   * @param type 是否改变为已支付，true:改变为已支付，false:改变为已完成
   */
  public static Observable<BaseResponse> payOrFinish(String id, String password, boolean type) {
    Map<String, String> params = new HashMap<>();
    params.put("id", id);
    params.put("password", password);

    return RxUtils.requestWithParams(HttpMethod.POST,
    type?"https://shop.example/shop/manage/order/op/pay" : "https://shop.example/shop/manage/order/op/finish", BaseResponse.class, params);
  }


}
