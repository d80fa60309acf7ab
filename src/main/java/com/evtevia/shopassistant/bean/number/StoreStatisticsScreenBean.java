package com.evtevia.shopassistant.bean.number;

import com.easy.module.net.BaseResponse;

/**
 * Reply of store-statistic/get-all-screen (store statistics over a date range).
 */
public class StoreStatisticsScreenBean extends BaseResponse {
    // Keys match the store daily-data fields that ShopStatisticsDetailActivity charts.
    public String pay_price; // 付款金额
    public String pay_order_count; // 付款订单数
    public String pay_member_count; // 付款人数
    public String pay_goods_count; // 付款件数
    public String real_price; // 实际收入
}
