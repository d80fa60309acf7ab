/*
 * Builds the shop and store management requests as static methods, each returning an RxJava
 * Observable from RxUtils. Methods without arguments pass a fixed URL and the result class to
 * RxUtils.requestSimple. The others first copy their arguments into a String-to-String map and
 * hand it to RxUtils.requestWithParams along with the URL and result class. Every request uses
 * HttpMethod.GET, and nothing is kept between calls, so the methods can be called in any order.
 */
package com.evtevia.shopassistant.api.shop;

import android.text.TextUtils;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.number.GoodChartBean;
import com.evtevia.shopassistant.bean.number.GoodsPayBean;
import com.evtevia.shopassistant.bean.number.StaticIndexBean;
import com.evtevia.shopassistant.bean.number.StoreStatisticsBean;
import com.evtevia.shopassistant.bean.number.StoreStatisticsScreenBean;
import com.evtevia.shopassistant.bean.shop.AppListBean;
import com.evtevia.shopassistant.bean.shop.NoticeListBean;
import com.evtevia.shopassistant.bean.shop.SettingsBean;
import com.evtevia.shopassistant.bean.shop.ShopDatasBean;
import com.evtevia.shopassistant.bean.shop.ShopListBean;
import com.evtevia.shopassistant.bean.shop.ShopStoreInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreDashboardBean;
import com.evtevia.shopassistant.bean.shop.StoreDatasBean;
import com.evtevia.shopassistant.bean.shop.StoreDealInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreOrdersBean;
import com.evtevia.shopassistant.bean.shop.WriteOffScoreBean;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields; every method builds its own parameter map or uses the caller's, so calls share no
 * state inside this class.
 */
public class ShopServiceApi {

    /**
     * 获取店铺下去有哪些小程序
     */
    public static Observable<AppListBean> getAppList() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/apps/manage/perm/has", AppListBean.class);
    }

    /**
     * 获取店铺设置
     */
    public static Observable<SettingsBean> getSettings() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/api/site/settings/get", SettingsBean.class);
    }


    /**
     * 获取店铺基础信息
     */
    public static Observable<StoreDashboardBean> getDashboard() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/manage/dashboard", StoreDashboardBean.class);
    }

    /**
     * 获取销售概况
     */
    public static Observable<ShopDatasBean> getTradeStatistics(String start, String end) {
        // Both bounds are always added, even when null or empty, unlike getTopRank, which leaves
        // out empty bounds.
        Map<String, String> params = new HashMap<>();
        params.put("start", start);
        params.put("end", end);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/statistics/trade", ShopDatasBean.class, params);
    }

    /**
     * 获取交易订单
     */
    public static Observable<StoreDealInfoBean> getDealInfo(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/dashboard/deal-info", StoreDealInfoBean.class, params);
    }

    /**
     * 店铺列表
     */
    public static Observable<ShopListBean> getShopList(Map<String, String> params) {
        // Writes "source" = "assistant" into the map the caller passed, so the caller's map is
        // changed and must be mutable. An immutable map such as Collections.emptyMap() would throw
        // UnsupportedOperationException here, and any existing "source" value is replaced.
        params.put("source", "assistant");
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/api/site/account/shops/list", ShopListBean.class, params);
    }

    /**
     * 获取商城概况
     */
    public static Observable<StaticIndexBean> getStaticIndex(String is_yesterday) {
        Map<String, String> params = new HashMap<>();
        params.put("is_yesterday", is_yesterday);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/statistics/index", StaticIndexBean.class, params);
    }

    /**
     * 获取订单概况
     */
    public static Observable<StoreOrdersBean> getStoreOrders() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/manage/order/index", StoreOrdersBean.class);
    }

    /**
     * 切换店铺
     *
     * @param store_id
     */
    public static Observable<BaseResponse> switchShop(String store_id) {
        // Unlike switchStore, which sends only id, switching shops also sends enter_flag, which is
        // always "1".
        Map<String, String> headers = new HashMap<>();
        headers.put("id", store_id);
        headers.put("enter_flag", "1");
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/api/site/account/shops/switch", BaseResponse.class, headers);
    }


    /**
     * 获取门店每日数据
     */
    public static Observable<StoreDatasBean> getDailyData(String day1, String day2, String type) {
        Map<String, String> headers = new HashMap<>();
        // The two days go under the indexed keys "time[0]" and "time[1]" as a two-element time
        // range. screen_type is fixed to "day", and the caller's type becomes screen_condition.
        headers.put("time[0]", day1);
        headers.put("time[1]", day2);
        headers.put("screen_type", "day");
        headers.put("screen_condition", type);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/store/store/store-statistic/get-daily-data", StoreDatasBean.class, headers);
    }


    /**
     * 多商户根据id获取店铺信息
     */
    public static Observable<ShopStoreInfoBean> getShopInfo(Map<String, String> params) {
        // The caller's map is forwarded unchanged; nothing is added or checked here, so the caller
        // decides every key.
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/api/site/account/shops/index/shop-info", ShopStoreInfoBean.class, params);
    }


    /**
     * 门店统计详情
     */
    public static Observable<StoreStatisticsBean> getStoreStatistics(String screen_type) {
        Map<String, String> params = new HashMap<>();
        // A null screen_type leaves "type" out of the request; an empty string is not filtered and
        // is sent as it is.
        if (screen_type != null) {
            params.put("type", screen_type);
        }
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/store/store/store-statistic/detail", StoreStatisticsBean.class, params);
    }


    /**
     * 门店统计筛选数据
     */
    public static Observable<StoreStatisticsScreenBean> getStoreStatisticsScreen(String day1, String day2) {
        // Builds the JSON object by string concatenation. For day1 = A and day2 = B, the "time"
        // value is {"start_time":"A","end_time":"B"}. The days are inserted without escaping, so
        // they must not contain quotes or backslashes.
        String json = "{\"start_time\":\"" + day1 + "\",\"end_time\":\"" + day2 + "\"}";
        Map<String, String> params = new HashMap<>();
        params.put("time", json);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/store/manage/store-statistic/get-all-screen", StoreStatisticsScreenBean.class, params);
    }

    /**
     * 切换门店
     */
    public static Observable<BaseResponse> switchStore(String store_id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", store_id);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/api/site/account/shops/switch-store", BaseResponse.class, params);
    }


    /**
     * 商品或会员排行榜，flag为1时取商品
     */
    public static Observable<String> getTopRank(String type, String start, String end, int flag) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // TextUtils.isEmpty is true for both null and "", so a bound that is null or blank is left
        // out and only the bounds that are set are sent.
        if (!TextUtils.isEmpty(start)) {
            params.put("start", start);
        }
        if (!TextUtils.isEmpty(end)) {
            params.put("end", end);
        }
        String url;
        // Only flag == 1 selects the goods ranking; 0, 2 or any other value falls through to the
        // member ranking, so getTopRank(t, s, e, 2) queries get-top-member.
        if (flag == 1) {
            url = "https://shop.example/shop/manage/statistics/goods/get-top-good";
        } else {
            url = "https://shop.example/shop/manage/statistics/member/get-top-member";
        }
        // The result type is String rather than a bean class, so the Observable emits the response
        // as a String for the caller to interpret.
        return RxUtils.requestWithParams(HttpMethod.GET, url, String.class, params);
    }


    /**
     * 核销员排行榜
     */
    public static Observable<WriteOffScoreBean> getVerifyRank(Map<String, String> params) {
        // Like getShopInfo, this takes the caller's complete parameter map and adds nothing.
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/store/store/store-statistic/verify-rank", WriteOffScoreBean.class, params);
    }


    /**
     * 首页会员查询
     */
    public static Observable<BaseResponse> hasCustomer() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/manage/dashboard/has-customer", BaseResponse.class);
    }


    /**
     * 商品图表
     */
    public static Observable<GoodChartBean> getGoodsChart(String start, String end) {
        Map<String, String> params = new HashMap<>();
        params.put("start", start);
        params.put("end", end);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/statistics/goods/chart", GoodChartBean.class, params);
    }

    /**
     * 商品销售数据
     */
    public static Observable<GoodsPayBean> getGoodsNumber(String date) {
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/statistics/goods/number", GoodsPayBean.class, params);
    }

    /**
     * 销售总额统计
     */
    public static Observable<BaseResponse> getAllPayPrice() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/manage/statistics/trade/get-all-pay-price", BaseResponse.class);
    }


    /**
     * 获取权限
     */
    public static Observable<PowerBean> getPermission() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/manage/perm/get", PowerBean.class);
    }


    /**
     * 获取公告列表
     */
    public static Observable<NoticeListBean> getNoticeList(String page) {
        Map<String, String> headers = new HashMap<>();
        headers.put("page", page);
        // Page size is fixed at 15, and page is the caller's string, so paging depends entirely on
        // the page counter the caller keeps.
        headers.put("pagesize", "15");
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/site/notice/list", NoticeListBean.class, headers);
    }

    /**
     * 获取版本更新
     */
    public static Observable<RemoteVersionData> getAppUpdate() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/apps/manageapp/manage/update/check", RemoteVersionData.class);
    }


}
