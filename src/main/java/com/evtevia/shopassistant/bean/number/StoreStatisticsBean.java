package com.evtevia.shopassistant.bean.number;

import com.easy.module.net.BaseResponse;

/**
 * Reply of store-statistic/detail (store mode statistics for one screen type).
 */
public class StoreStatisticsBean extends BaseResponse {
    public String pay_price; // 付款金额
    public String pay_order_count; // 付款订单数
    public String pay_member_count; // 付款人数
    public String verify_order_count; // 核销订单数
}
