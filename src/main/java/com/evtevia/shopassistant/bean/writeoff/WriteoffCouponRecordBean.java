/*
 * Holds one page of coupon write-off rows. Each row pairs the coupon's own fields (title, type,
 * amount, enough) with the holder's nickname, real name and mobile, the use time, the store name
 * and the verifying user.
 */
package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of member/coupon/get-verify-logs: one page of written-off coupons.
 */
public class WriteoffCouponRecordBean extends BaseResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String title;
        public String type;
        public String amount;
        public String enough;
        public String nickname;
        public String realname;
        public String mobile;
        public String used_time;
        public String store_name;
        public String verify_user;
    }
}
