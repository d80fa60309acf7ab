/*
 * Models the detail response for a single order: the order itself, its form answers, merchant, a
 * commission split across three agent levels, group status, bookings, goods still waiting and
 * shipped packages. Fields are public and filled by name from the response. Several goods lists
 * reuse OrderListBean.ListBean.OrderGoodsBean, so a change to that class also changes how these
 * lists parse. The only logic is in CommissionBean.getCommissionStatusText and OrderBean.isRefund.
 */
package com.evtevia.shopassistant.bean.order;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.shop.StoreBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class OrderDetailBean extends BaseResponse {

    public OrderBean order;

    public OrderFormDataBean order_form_data;

    /**
     * Keyed by the JSON object's own keys. Each value has the same shape as order_form_data, so
     * OrderFormDataBean serves both.
     */
    public Map<String, OrderFormDataBean> order_goods_form_data;

    public OrderDetailMerchBean merch;

    public CommissionBean commission;
    /**
     * groups : {"is_head":0,"team_id":0,"success":1}
     */

    public GroupsBean groups;

    public List<String> booking_data;
    public List<Booking> booking;

    /**
     * Uses the order-list goods type, so total parses as an int here and getRefundTypeText is
     * available for these items.
     */
    public List<OrderListBean.ListBean.OrderGoodsBean> goods_waits;
    public List<PackageSendBean> package_send;

    public static class GoodsWaitsBean {
        public String goods_code;
        public String goods_id;
        public String id;
        public String option_title;
        public String price;
        public String price_discount;
        public String price_original;
        public String price_unit;
        public String refund_id;
        public String refund_status;
        public String status_text;
        public String thumb;
        public String title;
        public String total;
        public String unit;
    }

    /**
     * One shipment: the express fields describe the carrier, and order_goods lists the goods it
     * carries.
     */
    public static class PackageSendBean {

        public String shop_id;
        public String order_id;
        public String order_goods_ids;
        public String id;
        public String remark;
        public String member_id;
        public String express_id;
        public String express_code;
        public String express_name;
        public String express_sn;
        public String finish_time;
        public String no_express;
        public String send_time;
        /**
         * Int flags kept as sent; nothing in this class interprets them.
         */
        public int cancel_able;
        public int edit_able;

        public static class OrderGoodsBeanX {
            public String id;
            public String goods_id;
            public String title;
            public String thumb;
            public String price;
            public String price_original;
            public String price_discount;
            public String price_unit;
            public String option_title;
            public String total;
            public String unit;
            public String goods_code;
            public String status_text;
            public String refund_status;
            public String refund_id;
        }

        /**
         * The same goods type as goods_waits, so both lists parse identically.
         */
        public List<OrderListBean.ListBean.OrderGoodsBean> order_goods;
    }

    public static class CommissionBean {

        /**
         * A primitive int, so a missing key leaves 0, and getCommissionStatusText then reports the
         * pending text.
         */
        public int commission_status;
        /**
         * The three level beans have identical fields but are separate classes, so one cannot
         * stand in for another's type.
         */
        public AgentLevel1Bean agent_level1;
        public AgentLevel2Bean agent_level2;
        public AgentLevel3Bean agent_level3;

        /**
         * Only exactly 0 maps to 待入账. Any other value, such as 1 or -1, maps to 已入账.
         */
        public String getCommissionStatusText() {
            return commission_status == 0 ? "待入账" : "已入账";
        }

        public static class AgentLevel1Bean {

            public String nickname;
            public String avatar;
            public String mobile;
            public String level;
            public String commission;
        }

        public static class AgentLevel2Bean {

            public String nickname;
            public String avatar;
            public String mobile;
            public String level;
            public String commission;
        }

        public static class AgentLevel3Bean {

            public String nickname;
            public String avatar;
            public String mobile;
            public String level;
            public String commission;
        }
    }

    /**
     * The fields are Strings although the sample shows numbers. Gson reads a JSON number into a
     * String field as its text, so 0 becomes "0".
     */
    public static class GroupsBean {
        /**
         * is_head : 0
         * team_id : 0
         * success : 1
         */

        public String is_head;
        public String team_id;
        public String success;
    }

    public static class OrderDetailMerchBean {

        public int id;
        public String name;
        public String contact_name;
        public String contact_tel;
    }

    public static class VirtualCardDataBean {
        /**
         * data : [[{"name":"规格","field":"specValue","value":""}],[{"name":"优惠券","field":"couponName","value":""}],[{"name":"卡号","field":"cardNumber","value":""}],[{"name":"卡密","field":"password","value":""}]]
         * virtual_card_id : 18
         */

        public String virtual_card_id;
        public List<List<DataBean>> data;

        public static class DataBean {
            /**
             * name : 规格
             * field : specValue
             * value :
             */

            public String name;
            public String field;
            public String value;
        }
    }

    public static class OrderGoodsFormDataBean {

        @SerializedName("1637")
        public Field1637Bean field1637;

        public static class Field1637Bean {

            public String id;
            public String scene_id;
            public List<ContentBeanX> content;

            public static class ContentBeanX {
                /**
                 * id : 1
                 * title : Delivery
                 * value : 0.00
                 */

                public int id;
                public String title;
                public String value;
            }
        }
    }

    /**
     * Describes one filled form: form names the form, and content holds one entry per field.
     */
    public static class OrderFormDataBean {

        public String id;
        public String scene_id;
        public OrderFormDataFormBean form;
        public List<OrderFormDataContentBean> content;
        public String form_id;

        public static class OrderFormDataFormBean {
            public String id;
            public String name;

        }

        /**
         * value holds every string given for one field. text and type are kept as sent.
         */
        public static class OrderFormDataContentBean {
            public String id;
            public String title;
            public String text;
            public String type;
            public List<String> value;
        }

        public static class OrderFormDataImageBean {
            public String img;
        }
    }

    public static class OrderStoreWriteoffBean {

        public String id;
        public String name;
        public String uid;
    }

    /**
     * Links the order to a store, reusing StoreBean from the shop package, together with the
     * write-off record.
     */
    public static class OrderStoreBean {

        public int is_store;
        public OrderStoreWriteoffBean write_off;
        public StoreBean store;
    }

    public static class Booking {

        public String id;
        public String status;
        public String status_text;
        public String data_form;
        public String verify_code;
    }

    public static class OrderBean {

        public String id;
        public String order_no;
        public String type;
        public String type_text;
        public String status;
        public String status_text;
        public String remark_buyer;
        public String remark_num;

        public String pay_price;
        /**
         * A boxed Float, so it stays null when the key is absent. price_original, a primitive,
         * falls back to 0 instead.
         */
        public Float NZD_price;
        public String goods_price;
        public String dispatch_price;
        public String pay_type;
        public String pay_type_text;
        public String create_time;
        public String pay_time;
        public String send_time;
        public String finish_time;
        public String address_full;
        public String buyer_name;
        public String buyer_mobile;
        public String dispatch_type;
        public String dispatch_type_text;
        public int pay_able;
        public int receive_able;
        public int selffetch_able;
        public int send_able;
        public String groups_success;
        public int change_price_able;
        public String city_distribution_type;
        public String city_distribution_type_text;
        public String city_distribution_status;
        public String city_distribution_is_sent;
        public String distribution_status_text;
        public String expect_send_time;
        public String auto_delivery;
        /**
         * Declared as Object, so Gson fills it with generic maps, lists, strings, numbers or
         * booleans. Callers must check the runtime type before use.
         */
        public Object invoice_info;
        public List<OrderGoodsBean> order_goods;
        public OrderStoreBean store;
        public int has_saler_remark;

        public int close_able;
        public String member_id;
        public String member_nickname;
        public String member_mobile;
        public List<AutoDeliveryContentBean> auto_delivery_content;
        public String order_type;
        public String out_trade_no;
        public String finish_code;
        public String trade_no;
        public String store_id;
        public String store_name;
        public float price_original;
        /**
         * Maps each name to its price text, both kept as Strings.
         */
        public Map<String, String> extra_price_package;
        public String change_price;
        public String change_dispatch_price;
        public SelfMentionInfoBean self_mention_info;
        public String member_realname;
        public String team_is_success;
        public String create_from;
        public String create_from_text;

        /**
         * Returns true for every order without reading any field. OrderListBean.ListBean.isRefund
         * checks is_refund instead.
         */
        public boolean isRefund() {
            return true;
        }

        public static class AutoDeliveryContentBean {
            public String title;
            public String content;
        }

        public static class InvoiceInfoBean {
            public int is_company;
            public int is_electronic;
            public String title;
            public String number;
        }

        public static class CertificationInfoBean {
            public String id;
            public String id_card;
            public String id_card_back;
            public String id_card_front;
            public String mobile;
            public String real_name;
        }

        public static class SelfMentionInfoBean {
            public String id;
            public String name;
            public String nickname;
            public String username;
            public List<String> order_id;
        }

        public static class ExtraPricePackageBean {
            public String name;
            public String price;
        }

        /**
         * Separate from the order-list goods type: total is a String here, there is no refund-type
         * text, and each item carries its own form data.
         */
        public static class OrderGoodsBean {

            public String id;
            public String goods_id;
            public String option_title;
            public String thumb;
            public String price;
            public String price_original;
            public String price_discount;
            public String price_unit;
            public String total;
            public String title;
            public String unit;
            public String goods_code;
            public String status_text;
            public String refund_id;
            public String refund_status;
            public OrderFormDataBean order_form_data;

        }
    }
}
