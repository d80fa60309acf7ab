package com.evtevia.shopassistant.bean.order;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of GET order/op/change-price: the order's totals and goods lines before a price change.
 */
public class OrderChangePriceListBean extends BaseResponse {
    public OrderBean order;
    public List<OrderGoodsBean> order_goods;

    public static class OrderBean {
        public String pay_price;
        public String dispatch_price;
    }

    public static class OrderGoodsBean {
        public String id;
        public String title;
        public String thumb;
        public String unit;
        public String total;
        public String price_unit;
        /** current line price; replaced locally by the edited price */
        public String price;
        public String price_original;
    }
}
