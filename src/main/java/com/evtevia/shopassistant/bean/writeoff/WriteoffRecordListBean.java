/*
 * Holds one page of written-off orders. Each order row carries its number, buyer, goods count and
 * pay price as strings, plus a nested goods_info list with one GoodsInfoBean per goods line, so an
 * order with several goods has several entries.
 */
package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of order/verify/verify-log: one page of written-off orders with their goods.
 */
public class WriteoffRecordListBean extends BaseResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String id;
        public String order_no;
        public String create_time;
        public String buyer_name;
        public String buyer_mobile;
        public String goods_num;
        public String pay_price;
        public List<GoodsInfoBean> goods_info;

        public static class GoodsInfoBean {
            public String title;
            public String option_title;
            public String thumb;
            public String total;
            public String price_unit;
        }
    }
}
