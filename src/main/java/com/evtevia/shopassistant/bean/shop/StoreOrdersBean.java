package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

/**
 * Reply of order/index: counts of orders waiting for pay, shipping and refund.
 */
public class StoreOrdersBean extends BaseResponse {
    public OrderStatusBean order_status;

    public static class OrderStatusBean {
        public String pay;
        public String express;
        public String refund;
    }
}
