/*
 * Models one page of chat messages from a response: a count, last_id, a page size and a list of
 * ChatBean entries, each with user, session, timing and flag fields plus a BodyBean payload.
 * BodyBean gathers every payload shape in one class, so only the fields that fit a given message
 * are filled. The few methods turn raw fields into display text: getMsgDesc builds a one-line
 * preview, CouponBean implements ICoupon to render amount, threshold and expiry text, and the
 * order, goods and from-data beans join a split price. All fields are public and set directly,
 * with no validation.
 */
package com.evtevia.shopassistant.bean.chat;

import cn.jiguang.imui.commons.models.ICoupon;

import com.blankj.utilcode.util.EncodeUtils;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.utils.MyStringUtils;

import java.util.List;

public class MessageListBean extends BaseResponse {

    public int count;
    public String last_id;
    public List<ChatBean> list;
    public int pageSize;

    public static class ChatBean {

        public int shop_id;
        public String channel;
        public String from;
        public String from_user;
        public String to_user;
        public int client_type;
        public int choose_customer_id;
        public String session_id;
        public String uri_type;
        public String msg_type;
        public String time;
        public int create_time;
        public BodyBean body;
        public String avatar;
        public String nickname;
        public int read;
        public int is_robot;
        public String id;
        public String client_session_id;

        /**
         * Builds a short preview line: only uri_type "message" is handled, a text body is
         * base64-decoded and turned into a String with the platform default charset, each listed
         * media type maps to a fixed bracketed label, and anything else, including another
         * uri_type or an unlisted msg_type, yields "..". For example msg_type "voice" returns
         * "[语音]" without touching body.
         */
        public String getMsgDesc() {
            if ("message".equals(uri_type)) {
                // A String switch throws NullPointerException on null, so msg_type must be set
                // whenever uri_type is "message"; for "text", body and body.text must be present
                // as well.
                switch (msg_type) {
                    case "text":
                        return new String(EncodeUtils.base64Decode(body.text));

                    case "voice":
                        return "[语音]";

                    case "image":
                        return "[图片]";

                    case "coupon":
                        return "[优惠券]";

                    case "order":
                        return "[订单]";

                    case "goods":
                        return "[商品]";
                    default:
                        break;
                }
            }
            return "..";

        }


        @Override
        public String toString() {
            return "ChatBean{" +
                    "shop_id=" + shop_id +
                    ", channel='" + channel + '\'' +
                    ", from='" + from + '\'' +
                    ", from_user='" + from_user + '\'' +
                    ", to_user='" + to_user + '\'' +
                    ", client_type=" + client_type +
                    ", choose_customer_id=" + choose_customer_id +
                    ", session_id='" + session_id + '\'' +
                    ", uri_type='" + uri_type + '\'' +
                    ", msg_type='" + msg_type + '\'' +
                    ", time='" + time + '\'' +
                    ", create_time=" + create_time +
                    ", body=" + body +
                    ", avatar='" + avatar + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", read=" + read +
                    ", is_robot=" + is_robot +
                    ", id='" + id + '\'' +
                    '}';
        }

        /**
         * Holds every payload shape side by side; which fields carry data depends on the message,
         * and the rest stay null, 0 or false.
         */
        public static class BodyBean {

            public String text;
            public int count;
            public String image;
            public int image_width;
            public int image_height;
            public String voice;
            public String duration;
            public String status;
            public CouponBean coupon;
            public OrderBean order;
            public GoodsBean goods;
            public String tip_message;
            public FromDataBean from_data;
            public List<String> session_ids;
            public String message_id;
            public String channel;
            public List<String> channels;
            public List<ChatReplyBean> list;
            public boolean sync_offline;

            public boolean need_wechat_message;

            public String welcome_message;

            public static class CouponBean implements ICoupon {

                public String id;
                public String shop_id;
                public String title;
                public String type;
                public String amount;
                public String enough;
                public String stock;
                public String expiry_begin_time;
                public String expiry_end_time;
                public String is_universal;
                public String from;
                public String to;
                public String expiry_fixed_time;
                public String expiry_fixed_time_start;
                public String create_time;
                public ExpireText expire_text;
                public String type_text;

                /**
                 * Type "0" puts the currency sign before the amount and any other type appends the
                 * discount suffix; amount "10" gives "￥10" with type "0" and "10折" otherwise.
                 */
                @Override
                public String getAmount() {
                    if ("0".equals(type))
                        return "￥" + amount;
                    else
                        return amount + "折";
                }

                @Override
                public String getEnough() {
                    // enough must parse as a float: "50" gives "满￥50可用", while "0" or a negative
                    // value selects the no-threshold label; null or non-numeric text throws.
                    if (Float.parseFloat(enough) > 0.0f) {
                        return "满￥" + enough + "可用";
                    } else {
                        return "无门槛优惠券";
                    }
                }

                @Override
                public String getExpireDays() {
                    // expiry_fixed_time must be an integer string and expire_text must be
                    // non-null. A positive value formats from and to as day counts, so from "1"
                    // and to "7" give "1天至7天内有效"; zero or less joins them as a plain range.
                    if (Integer.parseInt(expiry_fixed_time) > 0) {
                        return expire_text.from + "天至" + expire_text.to + "天内有效";
                    } else {
                        return expire_text.from + "至" + expire_text.to + "有效";

                    }
                }

                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public String getId() {
                    return id;
                }
            }

            /**
             * Holds the two ends that getExpireDays prints; whether they are read as day counts or
             * as a plain range is chosen by the coupon's expiry_fixed_time.
             */
            public static class ExpireText {

                public String from;
                public String to;

            }

            public static class FromDataBean {

                public String title;
                public String thumb;
                public int count;
                public String order_no;
                public String price1;
                public String price2;
                public String create_time;
                public String status_text;
                public String id;
                public boolean send;
                public int price;

                /**
                 * Joins price1 and price2 with a dot, so "12" and "5" give "12.5"; when
                 * MyStringUtils.isEmpty(price2) is true only price1 is returned. The int price
                 * field is not used here.
                 */
                public String getPrice() {
                    return price1+ (MyStringUtils.isEmpty(price2) ? "" : "." + price2);
                }
            }

            public static class OrderBean {

                public int count = 0;
                public String id;
                public String title;
                public String thumb;
                public String create_time;
                public String pay_time;
                public String send_time;
                public String finish_time;
                public String order_no;
                public String price;
                public String price1;
                public String price2;
                public String status_text;

                public List<GoodsInfoBean> goods_info;

                /**
                 * Same dot join as FromDataBean.getPrice over price1 and price2; the String price
                 * field is not consulted.
                 */
                public String getPrice(){
                    return price1+ (MyStringUtils.isEmpty(price2) ? "" : "." + price2);
                }

                public static class GoodsInfoBean {
                    public int id;
                    public String goods_id;
                    public String title;
                    public String thumb;
                    public String total;
                    public String unit;
                    public String goods_code;
                    public String option_id;
                    public String option_title;
                    public int price_original;
                    public int price_discount;
                    public int price;
                    public String price1;
                    public String price2;
                    public String price_unit;
                    public Object extra;

                    /**
                     * Same join for one line item; the int price, price_original and
                     * price_discount fields play no part in the result.
                     */
                    public String getPrice(){
                        return price1+ (MyStringUtils.isEmpty(price2) ? "" : "." + price2);
                    }
                }
            }

            public static class GoodsBean {

                public String id;
                public String thumb;
                public String title;
                public String price;
                public String price1;
                public String price2;

                /**
                 * Same join over price1 and price2; the separate price field is not read, so the
                 * two can differ when set independently.
                 */
                public String getPrice(){
                    return price1+ (MyStringUtils.isEmpty(price2) ? "" : "." + price2);
                }

                @Override
                public String toString() {
                    return "GoodsBean{" +
                            "id='" + id + '\'' +
                            ", thumb='" + thumb + '\'' +
                            ", title='" + title + '\'' +
                            ", price='" + price + '\'' +
                            ", price1='" + price1 + '\'' +
                            ", price2='" + price2 + '\'' +
                            '}';
                }
            }

        }
    }
}
