package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

/**
 * Reply of dashboard/deal-info: sales figures of the chosen day range.
 */
public class StoreDealInfoBean extends BaseResponse {
    public SellDataBean sell_data;

    public static class SellDataBean {
        public String yesterday_turnover;
        public String yesterday_order_num;
        public String yesterday_goods_num;
        public String yesterday_pay_member_num;
    }
}
