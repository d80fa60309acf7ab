/*
 * Provides static factories for the write-off endpoints covering coupons, orders, bookings and
 * timegoods. Each one puts its arguments into a String map and delegates to
 * RxUtils.requestWithParams or requestSimple, so every call carries the session, shop and client
 * headers that RxUtils adds. The JSON is parsed into the named bean class. Nothing is sent here;
 * the caller subscribes to the returned Observable.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.writeoff.OrderConfirmBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingErrorBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordListBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponRecordBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordListBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 核销
 */
public class WriteoffServiceApi {


    /**
     * 获取优惠券信息
     *
     * @param code
     * @return
     */
    public static Observable<WriteoffCouponBean> getCouponVerifyInfo(String code) {
        // The scanned coupon code goes as the single "code" query parameter; the bean it returns
        // supplies what confirmCouponVerify later posts.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://mall-server.example/shop/manage/member/coupon/get-verify-info", WriteoffCouponBean.class, params);
    }

    /**
     * 优惠券核销确认
     *
     * @param params
     * @return
     */
    public static Observable<BaseResponse> confirmCouponVerify(Map<String, String> params) {
        // The caller's map is forwarded unchanged as POST parameters. Parsing into plain
        // BaseResponse means only the error code and message are available.
        return RxUtils.requestWithParams(HttpMethod.POST, "https://mall-server.example/shop/manage/member/coupon/confirm-verify", BaseResponse.class, params);
    }


    /**
     * 优惠券核销记录
     *
     * @param page
     * @return
     */
    public static Observable<WriteoffCouponRecordBean> getCouponVerifyLogs(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        // Coupon logs use a fixed page size of 20, while the order, booking and timegoods lists
        // use 15; page is passed through as given.
        params.put("pagesize", "20");
        return RxUtils.requestWithParams(HttpMethod.GET, "https://mall-server.example/shop/manage/member/coupon/get-verify-logs", WriteoffCouponRecordBean.class, params);
    }


    /**
     * 获取订单核销信息
     *
     * @param finish_code
     * @return
     */
    public static Observable<OrderConfirmBean> getOrderFinishInfo(String finish_code) {
        Map<String, String> params = new HashMap<>();
        params.put("finish_code", finish_code);
        // Lookup uses GET on the same path that finishOrderVerify POSTs to, so only the HTTP
        // method separates reading the order from confirming it.
        return RxUtils.requestWithParams(HttpMethod.GET, "https://mall-server.example/shop/manage/order/verify/finish", OrderConfirmBean.class, params);
    }

    /**
     * 订单核销
     *
     * @param finish_code
     * @param order_id
     * @return
     */
    public static Observable<BaseResponse> finishOrderVerify(String finish_code, String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("finish_code", finish_code);
        // Both the scanned finish_code and the order_id from the lookup are sent, so the lookup
        // must come before this call.
        params.put("order_id", order_id);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://mall-server.example/shop/manage/order/verify/finish", BaseResponse.class, params);
    }

    /**
     * 订单核销记录
     *
     * @param page
     * @param search
     * @return
     */
    public static Observable<WriteoffRecordListBean> getVerifyLogList(String page, String search) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        // search is put even when it is null or empty; this endpoint names the filter "search".
        params.put("search", search);
        params.put("pagesize", "15");

        return RxUtils.requestWithParams(HttpMethod.GET, "https://mall-server.example/shop/manage/order/verify/verify-log", WriteoffRecordListBean.class, params);
    }

    /**
     * 订单核销记录数量
     *
     * @return
     */
    public static Observable<WriteoffRecordCountBean> getVerifyCount() {
        // No parameters; the request carries only the headers RxUtils adds.
        return RxUtils.requestSimple(HttpMethod.GET, "https://mall-server.example/shop/manage/order/verify/verify-count", WriteoffRecordCountBean.class);
    }


    /*
     * 预约
     * */


    /**
     * 预约统计
     *
     * @return
     */
    public static Observable<WriteoffBookingRecordCountBean> getBookingStatistics() {
        // Same as the order count: a GET with no parameters, parsed into the booking count bean.
        return RxUtils.requestSimple(HttpMethod.GET, "https://mall-server.example/shop/apps/booking/manage/index/liststatistic", WriteoffBookingRecordCountBean.class);
    }

    /**
     * 预约核销记录
     *
     * @param page
     * @param search
     * @return
     */
    public static Observable<WriteoffBookingRecordListBean> getBookingRecordList(String page, String search) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        // The booking list sends the search text under "keyword", unlike the order and timegoods
        // lists, which use "search".
        params.put("keyword", search);
        params.put("pagesize", "15");
        return RxUtils.requestWithParams(HttpMethod.GET, "https://mall-server.example/shop/apps/booking/manage/index/listbookingmobile", WriteoffBookingRecordListBean.class, params);
    }

    /**
     * 批量核销预约
     *
     * @param order_id
     * @param password
     * @return
     */
    public static Observable<BaseResponse> batchVerifyBooking(String order_id, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        // order_id and password are sent together as POST form parameters.
        params.put("password", password);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://mall-server.example/shop/apps/booking/manage/index/listbatch", BaseResponse.class, params);
    }

    /**
     * 预约核销
     *
     * @param finish_code
     * @param order_id
     * @param password
     * @return
     */
    public static Observable<BaseResponse> finishBooking(String finish_code, String order_id, String password) {
        Map<String, String> params = new HashMap<>();
        // The single-booking finish sends the same password as the batch call plus finish_code;
        // HashMap ignores the order of these puts.
        params.put("password", password);
        params.put("finish_code", finish_code);
        params.put("order_id", order_id);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://mall-server.example/shop/apps/booking/manage/index/finish", BaseResponse.class, params);
    }

    /**
     * 预约核销（移动端）
     * @param finish_code
     * @param order_id
     * @return
     */
    public static Observable<WriteoffBookingErrorBean> finishBookingMobile(String finish_code, String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("finish_code", finish_code);
        params.put("order_id", order_id);
        // This variant sends no password and parses the reply into WriteoffBookingErrorBean
        // instead of BaseResponse.
        return RxUtils.requestWithParams(HttpMethod.POST, "https://mall-server.example/shop/apps/booking/manage/index/finish-mobile", WriteoffBookingErrorBean.class, params);
    }

    /*
     * timegoods
     * */

    /**
     * 获取核销信息
     *
     * @param code
     * @param item
     * @return
     */
    public static Observable<WriteoffTimeGoodsBean> getTimeGoodsWriteoffInfo(String code, String item) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // The item argument is sent under the key "other", not "item".
        params.put("other", item);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://mall-server.example/shop/apps/timegoods/manage/check/writeoff-info", WriteoffTimeGoodsBean.class, params);
    }

    /**
     * 核销接口
     *
     * @param params
     * @return
     */
    public static Observable<BaseResponse> wxappWriteoff(Map<String, String> params) {
        // Like confirmCouponVerify, the caller builds the whole parameter map and it is posted
        // unchanged.
        return RxUtils.requestWithParams(HttpMethod.POST, "https://mall-server.example/shop/apps/timegoods/manage/check/wxapp-writeoff", BaseResponse.class, params);
    }

    /**
     * timegoods 核销记录数量及类型
     *
     * @return
     */
    public static Observable<WriteoffTimeGoodsRecordCountBean> getTimeGoodsStatistics() {
        // A GET with no parameters, used for the timegoods counts and types.
        return RxUtils.requestSimple(HttpMethod.GET, "https://mall-server.example/shop/apps/timegoods/manage/check/statistics", WriteoffTimeGoodsRecordCountBean.class);
    }

    /**
     * timegoods 核销记录
     *
     * @param page
     * @param search
     * @return
     */
    public static Observable<WriteoffTimeGoodsRecordListBean> getTimeGoodsRecordList(String page, String search) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("search", search);
        // Timegoods records use "search" and a page size of 15, like the order log list.
        params.put("pagesize", "15");
        return RxUtils.requestWithParams(HttpMethod.GET, "https://mall-server.example/shop/apps/timegoods/manage/check/list", WriteoffTimeGoodsRecordListBean.class, params);
    }

}
