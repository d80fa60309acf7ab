/*
 * Static wrappers for member, coupon and agent-commission endpoints; each fills a String parameter
 * map and returns the RxUtils Observable typed to the response bean, leaving subscription and
 * threading to callers. Paged lists set a constant page size here: 15 for members and coupon
 * records and 50 for addable coupons. The caller supplies the page number as a string.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.member.CouponCanAddListBean;
import com.evtevia.shopassistant.bean.member.MemberCouponListBean;
import com.evtevia.shopassistant.bean.member.MemberDealBean;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.bean.member.MemberLevelSimpleListBean;
import com.evtevia.shopassistant.bean.member.MemberListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MemberServiceApi {

  /**
   * 获取会员详情
   *
   * @param id member ID
   */
  public static Observable<MemberInfoBean> getMemberInfo(String id) {
    // The detail lookup sends the member id under the key id, while the trade, level, recharge and
    // agent calls use member_id.
    Map<String, String> params = new HashMap<>();
    params.put("id", id);
    return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/member/get", MemberInfoBean.class, params);
  }

  /**
   * 获取会员交易记录列表
   *
   * @param id 会员ID
   */
  public static Observable<MemberDealBean> getMemberTrade(String id) {
    Map<String, String> params = new HashMap<>();
    params.put("member_id", id);
    return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/member/get-trade", MemberDealBean.class, params);
  }

  /**
   * 获取会员等级列表
   */
  public static Observable<MemberLevelSimpleListBean> getLevelSimpleList() {
    return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/manage/member/level/simple-list", MemberLevelSimpleListBean.class);
  }

  /**
   * 获取会员列表
   *
   * @param page     页数
   * @param keywords 关键字词
   */
  public static Observable<MemberListBean> getMemberList(String page, String keywords) {
    Map<String, String> params = new HashMap<>();
    params.put("page", page);
    // keywords is put even when null or empty.
    params.put("keywords", keywords);
    params.put("pagesize", "15");
    return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/member/list", MemberListBean.class, params);
  }

  /**
   * 修改会员等级
   *
   * @param id      会员ID
   * @param levelId 要修改的等级ID
   */
  public static Observable<BaseResponse> changeLevel(String id, String levelId) {
    Map<String, String> params = new HashMap<>();
    params.put("member_id", id);
    params.put("level_id", levelId);
    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/member/change-level", BaseResponse.class, params);
  }

  /**
   * 会员充值
   *
   * @param id          会员ID
   * @param rechargeNum 充值数目
   * @param remark      备注说明
   * @param isBalance   是否是余额充值
   */
  public static Observable<BaseResponse> recharge(String id, String rechargeNum, String remark, boolean isBalance) {
    // Both recharge kinds send the same three keys and only the endpoint changes: balance when
    // isBalance is true, credit otherwise. The chosen endpoint decides how rechargeNum is applied.
    Map<String, String> params = new HashMap<>();
    params.put("member_id", id);
    params.put("sum", rechargeNum);
    params.put("remark", remark);
    return RxUtils.requestWithParams(HttpMethod.POST, isBalance ? "https://shop.example/shop/manage/member/recharge/balance" : "https://shop.example/shop/manage/member/recharge/credit", BaseResponse.class, params);
  }

  /**
   * 设置/取消代理商
   *
   * @param id     会员ID
   * @param status 是否是代理商  1：是
   */
  public static Observable<BaseResponse> changeAgentStatus(String id, boolean status) {
    Map<String, String> params = new HashMap<>();
    params.put("member_id", id);
    // false maps to -1 rather than 0, so cancelling an agent sends status=-1.
    params.put("status", status ? "1" : "-1");
    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/commission/manage/agent/change-status", BaseResponse.class, params);
  }

  /**
   * 删除代理商
   *
   * @param id 会员ID
   */
  public static Observable<BaseResponse> deleteAgent(String id) {
    // Agent deletion and manual commission go to the commission app endpoints rather than member
    // management, yet still identify the agent by member_id.
    Map<String, String> params = new HashMap<>();
    params.put("member_id", id);
    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/commission/manage/agent/delete", BaseResponse.class, params);
  }

  /**
   * 手动结算佣金
   *
   * @param id 会员ID
   */
  public static Observable<BaseResponse> manualCommission(String id) {
    Map<String, String> params = new HashMap<>();
    params.put("member_id", id);
    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/commission/manage/agent/manual-commission", BaseResponse.class, params);
  }

  /**
   * 获取可添加的优惠券列表
   *
   * @param id 会员ID
   */
  public static Observable<CouponCanAddListBean> getCouponCanAddList(String id, String page, String keywords) {
    Map<String, String> params = new HashMap<>();
    params.put("member_id", id);
    params.put("page", page);
    params.put("keywords", keywords);
    params.put("pagesize", "50");
    return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/member/coupon/list", CouponCanAddListBean.class, params);
  }


  /**
   * 发放优惠券
   */
  public static Observable<BaseResponse> sendCoupon(Map<String, String> params) {
    // The caller's map is sent as given, so it must already hold every coupon field the endpoint
    // expects; nothing is added or checked here.
    return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/member/coupon/send", BaseResponse.class, params);
  }

  /**
   * 获取会员已发放优惠券记录列表
   */
  public static Observable<MemberCouponListBean> getMemberCouponRecords(String id, String page) {
    Map<String, String> params = new HashMap<>();
    params.put("member_id", id);
    params.put("page", page);
    params.put("pagesize", "15");
    // status is always 0, so every call asks for the same filtered record set, and no parameter
    // lets a caller request another status.
    params.put("status", "0");
    return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/member/coupon/record", MemberCouponListBean.class, params);
  }
}
