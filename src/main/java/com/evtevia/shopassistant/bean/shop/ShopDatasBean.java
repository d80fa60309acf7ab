package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;
import com.google.gson.JsonObject;

/**
 * Reply of statistics/trade: totals of a date range and per-day figures (data, keyed by date).
 */
public class ShopDatasBean extends BaseResponse {
    public TotalBean total;
    /** kept as JSON: toString() gives the object text the screen parses */
    public JsonObject data;

    public static class TotalBean {
        public String order_pay_price;
        public String order_pay_count;
        public String goods_paid_count;
        public String order_member_pay_count;
    }
}
