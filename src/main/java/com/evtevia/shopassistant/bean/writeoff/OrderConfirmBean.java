/*
 * Models an order returned for confirmation or write-off: buyer and member details, delivery
 * address, prices, payment, timestamps, remarks, invoice, booking details and the ordered goods.
 * Nearly every scalar, including prices and flags, is kept as a String, while GoodsInfoBean holds
 * its prices as int. Nested classes group the address, invoice, discount rule, booking and goods
 * data. Only InvoiceInfoBean adds logic, turning its raw fields into display text.
 */
package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.utils.MyStringUtils;

import java.util.List;
import java.util.Map;

public class OrderConfirmBean extends BaseResponse {
    public String id;
    public String shop_id;
    public String create_from_text;
    public String create_from;
    public String order_no;
    public String order_type;
    public String uid;
    public String member_id;
    public String member_avatar;
    public String member_mobile;
    public String member_nickname;
    public String member_realname;
    public String type;
    public String type_text;
    public String coupon_id;
    public String status;
    public String status_text;
    public String refund_price;
    public String city_distribution_status;
    public String city_distribution_type;
    public String city_distribution_type_text;
    public String city_distribution_is_sent;
    public String deleted;
    public String certification_info;
    public String auto_close_time;
    /**
     * Structured address data, kept alongside the flat address_* string fields that follow.
     */
    public AddressInfoBean address_info;
    public String address_id;
    public String address_province;
    public String address_city;
    public String address_area;
    public String address_detail;
    public String address_json_md5;
    /**
     * Declared as Object, so this class does not fix its shape, and callers must check its runtime
     * type before use.
     */
    public Object auto_delivery_content;
    public String goods_price;
    public String dispatch_price;
    public String original_goods_price;
    public String original_dispatch_price;
    public String pay_credit;
    public String original_credit;
    public String change_price;
    public String change_dispatch_price;
    public String change_price_count;
    public String original_price;
    public String dispatch_info;
    public String pay_type;
    public String pay_type_text;
    public String dispatch_type;
    public String dispatch_type_text;
    public String pay_time;
    public String pay_price;
    public String trade_no;
    public String out_trade_no;
    public String auto_finish_time;
    public String send_time;
    public String finish_time;
    public String close_time;
    public String close_type;
    public String create_time;
    public String is_refund;
    public String comment_status;
    public String payment_id;
    public String pay_channel;// 用户选的支付方式
    public String remark_buyer;
    public String remark_saler;
    public String remark_send;
    public String remark_close_buyer;
    public String remark_close_saler;
    public String is_city_distribution; //跑腿配送
    public String students_order;// 学分免单订单
    public String finish_code;// 订单核销码
    public Map<String,String> extra_price_package;
    /**
     * List of level_id and discount pairs, with the discount kept as text.
     */
    public List<ExtraDiscountRulesPackageBean> extra_discount_rules_package;
    public InvoiceInfoBean invoice_info;
    public String expect_send_time;
    public BookingInfo booking_info;// 预订信息

    public static class InvoiceInfoBean {
        public int is_company ;
        public int is_electronic ;
        public String number ;
        public String title ;
        /**
         * Falls back to the placeholder "暂无" when MyStringUtils.isEmpty reports the title as
         * empty, so the UI shows a placeholder rather than a blank.
         */
        public String getTitle() {
            return MyStringUtils.isEmpty(title) ? "暂无" : title;
        }
    
        /**
         * Checks is_electronic before is_company, so the electronic label wins. (1,1) gives
         * "电子发票", (0,1) gives "企业发票", and (0,0) or any other combination without a 1 gives "其他".
         */
        public String getTypeText() {
            if (is_electronic == 1) {
                return "电子发票";
            } else return is_company == 1 ? "企业发票" : "其他";
        }
    }
    public static class AddressInfoBean {
        public String name;
        /**
         * A boxed Integer, so it can be null when the value is absent; unboxing a null value
         * throws.
         */
        public Integer dispatch_type;
        public String province;
        public String city;
        public String area;
        public String   detail;
        public String   address_id;
        public String opening_day_text;
        public String lng;
        public String lat;
        public String province_code;
        public String city_code;
        public String area_code;
    }

    public static class ExtraDiscountRulesPackageBean {
        public int level_id;
        public String discount; // 折扣
    }
    
    /**
     * These buyer and form fields belong to the outer order, even though they are declared after
     * the nested classes.
     */
    public String buyer_name;
    public String buyer_mobile;
    public String form_data;
    // 商品信息
    public List<GoodsInfoBean> goods_info;
    /**
     * order_goods uses OrderGoodsBean, with string prices and refund data, while goods_info uses
     * GoodsInfoBean, with int prices; the two lists are separate fields.
     */
    public List<OrderGoodsBean> order_goods;

    /**
     * Booking details for the order, such as day, time slot, store, write-off state and
     * verification code, all kept as strings.
     */
    public static class BookingInfo {

        public String id;
        public String order_goods_id;
        public String goods_id;
        public String shop_id;
        public String this_day;
        public String day_time_info;
        public String times;
        public String time_info_id;
        public String queue_id;
        public String writeoff_time;
        public String writeoff_nam;
        public String auto_refund;
        public String status;
        public String writeoff_id;
        public String create_time;
        public String can_cancel;
        public String member_id;
        public String data_form;
        public String order_id;
        public String is_same_form;
        public String hour_star;
        public String hour_en;
        public String hour_time_inf;
        public String store_id;
        public String expire_time;
        public String start_book_time;
        public String verify_code;
    }

    public static class OrderGoodsBean {
        
        public String id;
        public String goods_id;
        public String title;
        public String thumb;
        public String option_title;
        public String option_id;
        public String unit;
        public String total;
        public String price_unit;
        public String price;
        public String price_original;
        public String price_discount;
        public String comment_status;
        public String status;
        public String refund_id;
        public String refund_status;
        public String refund_type;
        public String booking_option_title;
        /**
         * Refund types allowed for this goods line, as integer codes.
         */
        public List<Integer> allow_refund_type;
    }

    public static class GoodsInfoBean {
        public int id;
        public String goods_id;
        public String title;
        public String thumb;
        public String option_title;
        public String option_id;
        public String goods_code;
        /**
         * Price is an int here, unlike the String prices on the order and on OrderGoodsBean, so
         * only whole numbers fit.
         */
        public int price;

        public String unit;
        public String total;// 商品数量.
        public String price_unit;
        public int price_original;// 原价.
        public int price_discount;// 折扣后价格.
    
    }
    
}
