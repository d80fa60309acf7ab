/*
 * Holds a store's per-day figures as a list of rows. Every figure, including the date, stays the
 * string the reply sent, so readers parse numbers themselves.
 */
package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of store-statistic/get-daily-data: per-day figures of a store, newest first.
 */
public class StoreDatasBean extends BaseResponse {
    public List<OverviewData> overview_data_list;

    public static class OverviewData {
        public String date;
        public String pay_price;
        public String real_price;
        public String pay_order_count;
        public String pay_member_count;
        public String pay_goods_count;
    }
}
