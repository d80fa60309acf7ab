/*
 * Carries the coupons a response lists and adapts each one to ICoupon, turning raw string fields
 * into display text. The getters parse numbers only when they are called, so getExpireDays needs a
 * numeric expiry_fixed_time and a set expire_text, and getEnough needs a numeric enough; otherwise
 * they throw.
 */
package com.evtevia.shopassistant.bean.member;

import cn.jiguang.imui.commons.models.ICoupon;

import com.easy.module.net.BaseResponse;

import java.util.List;

public class CouponCanAddListBean extends BaseResponse {

    public List<ListBean> list;

    public static class ListBean implements ICoupon {

        public String id;
        public ListBeanMerch merch;
        public String type;
        public String title;
        public String enough;
        public String amount;
        public int count = 0;
        public String type_text;
        public ExpireTextBean expire_text;
        public String expiry_begin_time;
        public String expiry_end_time;
        public String expiry_fixed_time;
        public String expiry_fixed_time_start;

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getExpireDays() {
            // A positive expiry_fixed_time picks the relative form, with from and to read as day
            // counts: from 1 and to 7 give 1天至7天内有效. Zero or below joins them as a plain range.
            // Text such as 1.5 throws NumberFormatException.
            if (Integer.parseInt(expiry_fixed_time) > 0) {
                return expire_text.from + "天至" + expire_text.to + "天内有效";
            } else {
                return expire_text.from + "至" + expire_text.to + "有效";
            }

        }

        @Override
        public String getEnough() {
            // Any positive value keeps the raw string as written, so 100 gives 满￥100可用. 0 or a
            // negative value gives the no-threshold text.
            if (Float.parseFloat(enough) > 0) {
                return "满￥" + enough + "可用";
            } else {
                return "无门槛优惠券";
            }
        }

        @Override
        public String getAmount() {
            // Only type exactly "0" adds the ￥ prefix. Any other value, null included, treats
            // amount as a rate, so 8.5 becomes 8.5折.
            if ("0".equals(type)) {
                return "￥" + amount;
            } else {
                return amount + "折";
            }

        }

        @Override
        public String getId() {
            return id;
        }


        public static class ListBeanMerch {

            public String id;
            public String shop_id;
            public String name;
            public String contact_name;
            public String contact_tel;
        }

        public static class ExpireTextBean {
            /**
             * from : 1
             * to : 1
             */

            public String from;
            public String to;
        }
    }
}
