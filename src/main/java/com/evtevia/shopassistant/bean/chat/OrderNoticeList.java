package com.evtevia.shopassistant.bean.chat;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of customer order/list: new-order notices shown in the chat tab.
 */
public class OrderNoticeList extends BaseResponse {
    public List<Order> list;

    public static class Order {
        public String id;
        public String order_no;
        public String create_time;
        public String goods_title;
        public String goods_thumb;
        public String goods_count;
        public String pay_price;
    }
}
