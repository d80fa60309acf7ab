/*
 * Models a single page of the order list: paging numbers plus the orders on that page, each with
 * its goods and merchant. Two methods turn coded strings into meaning: ListBean.isRefund reads
 * is_refund, and OrderGoodsBean.getRefundTypeText maps refund_type to display text.
 * OrderDetailBean reuses OrderGoodsBean for its waiting and packaged goods, so this shape matters
 * to both responses.
 */
package com.evtevia.shopassistant.bean.order;

import com.easy.module.net.BaseResponse;

import java.util.List;

public class OrderListBean extends BaseResponse {

    public int pageSize;
    public int page;
    public int count;
    public List<ListBean> list;

    public static class ListBean {

        /**
         * A boxed Float, so it is null rather than 0 when the response omits it.
         */
        public Float NZD_price;
        public String id;
        public String order_no;
        public String type;
        public String type_text;
        public String status;
        public String status_text;
        public MerchBean merch;
        public String pay_price;
        public String pay_type;
        public String pay_type_text;
        public String create_time;
        public String dispatch_price;
        public String groups_success;
        public String buyer_mobile;
        public int change_price_able;
        public String city_distribution_type;
        public String city_distribution_type_text;
        public String city_distribution_status;
        public String city_distribution_is_sent;
        public String out_trade_no;
        public String trade_no;
        public String dispatch_type;
        public String dispatch_type_text;
        public int send_able;
        public String order_type;
        public int pay_able;
        public String buyer_name;
        public int receive_able;
        public int selffetch_able;
        public int close_able;
        public String is_refund;

        public String commission;
        public String remark_saler;
        public String remark_num;
        public String remark_buyer;
        public String store_id;
        public String team_id;
        public String store_name;
        public String auto_delivery;
        public String member_id;
        public String member_nickname;
        public String member_realname;
        public String create_from;
        public String create_from_text;
        public String member_mobile;

        public boolean isRefund() {
            // Only is_refund "1" or "2" counts as a refund. Null, "0" or anything else returns
            // false.
            return "1".equals(is_refund) || "2".equals(is_refund);
        }

        public List<OrderGoodsBean> order_goods;

        public  static  class OrderGoodsBean {

            public String id;
            public String goods_id;
            public String option_title;
            public String thumb;
            public String price;
            public String price_original;
            public String price_discount;
            public String price_unit;
            /**
             * An int here, while the same field is a String in OrderDetailBean's own goods type.
             */
            public int total;
            public String title;
            public String unit;
            public String goods_code;
            public String status_text;
            public String refund_id;
            public String refund_status;
            public String order_id;
            public String package_id;
            public String deduct_credit;
            public String booking_option_title;
            public String add_credit;
            public String refund_type;

            public String getRefundTypeText(){
                // The null check must come first, because a switch on a null String throws
                // NullPointerException.
                if(refund_type == null)return "无维权";
                // Codes 1 to 3 map to refund-only, refund-and-return and exchange texts. 0 and any
                // unknown code, such as 9, fall back to 无维权.
                switch (refund_type){
                    case "0":
                        return "无维权";
                    case "1":
                        return "仅退款";
                    case "2":
                        return "退款退货";
                    case "3":
                        return "换货";
                    default:
                        return "无维权";
                }
            }

        }

        public static class MerchBean {

            public String id;
            public String shop_id;
            public String name;
            public String contact_name;
            public String contact_tel;
        }
    }
}
